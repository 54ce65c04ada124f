/*
 * Drives scans and a card swipe through the default profile (id 0) and checks what each output
 * produces. Each test boots a ScanningService with a notes app in front and changes settings
 * through set. set writes rows for profile 0 and then calls onProfileChanged. Data is fed in with
 * scan or MSR.swipe. Keyboard output is checked against the keystrokes list taken at boot, intent
 * output against the application's Robolectric shadow, and IP output against loopback sockets the
 * test opens itself. Settings written by set are never cleared inside a test, so each call adds to
 * the ones before it.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.symbol.datawedge.plugins.dwActionsDbAdapter;
import com.symbol.datawedge.plugins.dwPrefsDbAdapter;
import com.symbol.datawedge.plugins.dwRulesDbAdapter;
import com.symbol.msr.MSR;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

/** A scan through the default profile's chain: basic and advanced formatting, then keystroke, intent or IP output. */
@RunWith(RobolectricTestRunner.class)
public class PluginChainTest {
    /**
     * Replaced in cardSwipeGoesThroughTheSameChain, which reboots after changing MSR support;
     * shutdown acts on whichever instance is current.
     */
    private ScanningService service;
    /**
     * Compared whole at the end of a test, so it must hold every keyboard output of that test in
     * order; keystrokesPauseAfterControlCharacters shows one scan can add more than one entry.
     */
    private List<String> keystrokes;

    @Before
    public void boot() throws Exception {
        DW.foreground("com.example.notes", "com.example.notes.Main");
        service = DW.boot();
        keystrokes = DW.keyboard(service);
    }

    @After
    public void shutdown() {
        DW.shutdown(service);
    }

    /** Stores settings of the default profile as its settings screens do, then lets the profile reload. */
    private void set(String table, String pluginId, String... kv) throws Exception {
        // Rows always go to profile 0 under pluginId; the calls for input and output tables pass
        // null as pluginId.
        dwPrefsDbAdapter db = new dwPrefsDbAdapter(table, DW.app());
        db.open();
        // kv holds key/value pairs, so its length must be even; an odd length throws
        // ArrayIndexOutOfBoundsException on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2)
            db.setParamValue(0, pluginId, kv[i], kv[i + 1]);
        // The reload is requested once, after all pairs are stored, so it picks up the whole batch
        // together.
        service.onProfileChanged();
        DW.settle(1200);
    }

    private void scan(String data) throws Exception {
        // Every scan here uses the same label type, so only the data differs between cases.
        DW.scan(data, "LABEL-TYPE-CODE128");
        DW.settle(100);
    }

    @Test
    public void basicFormattingAddsPrefixSuffixTabAndHex() throws Exception {
        set("plugin_process_bdf", "plugin_output_keystroke", "bdf_enabled", "true", "bdf_prefix", "<", "bdf_suffix", ">", "bdf_send_tab", "true");
        // Trace: enabled with prefix <, suffix > and tab on gives <AB> followed by a tab.
        scan("AB");
        set("plugin_process_bdf", "plugin_output_keystroke", "bdf_send_hex", "true", "bdf_send_tab", "false", "bdf_send_enter", "true");
        // Prefix and suffix stay from the call before; hex turns A and B into 41 and 42, and enter
        // replaces tab, giving <4142> and a newline.
        scan("AB");
        set("plugin_process_bdf", "plugin_output_keystroke", "bdf_send_data", "false");
        // With data off, only prefix, suffix and the still-enabled enter remain: <> and a newline.
        scan("AB");
        assertEquals(Arrays.asList("<AB>\t", "<4142>\n", "<>\n"), keystrokes);
    }

    @Test
    public void advancedFormattingRuleActsOnMatchingDataOnly() throws Exception {
        dwRulesDbAdapter rules = new dwRulesDbAdapter(DW.app());
        rules.open();
        dwRulesDbAdapter.ruleRow rule = new dwRulesDbAdapter.ruleRow();
        rule.profile_id = 0;
        rule.plugin_id = "plugin_output_keystroke";
        rule.name = "Lot numbers";
        rule.string = "12";
        // The rule string 12 decides which scans this rule handles: 12345 carries it, 99345 does
        // not.
        int ruleId = (int) rules.createRule(rule);
        dwActionsDbAdapter actions = new dwActionsDbAdapter(DW.app());
        actions.open();
        // The action listed first for the new rule is removed, so the rule's actions are only the
        // three steps added below.
        actions.deleteAction(actions.fetchAllActionsByRule(ruleId).getInt(0));
        // Steps run in index order: skip 2 characters, send #, send the rest. For 12345 that skips
        // 12, sends #, then 345, giving #345. Send remaining has no parameter, so its null is not
        // stored.
        String[][] steps = {{"Skip ahead", "2"}, {"Send string", "#"}, {"Send remaining", null}};
        for (int i = 0; i < steps.length; i++) {
            dwActionsDbAdapter.actionRow a = new dwActionsDbAdapter.actionRow();
            a.ruleId = ruleId;
            a.type = steps[i][0];
            a.index = i;
            int actionId = (int) actions.createAction(a);
            if (steps[i][1] != null)
                actions.setParamValue(actionId, "action_param_1", steps[i][1]);
        }
        set("plugin_process_adf", "plugin_output_keystroke", "adf_enabled", "true");
        scan("12345");
        scan("99345");
        // One entry only: the non-matching 99345 adds no keystrokes while advanced formatting is
        // on.
        assertEquals(Arrays.asList("#345"), keystrokes);
    }

    @Test
    public void cardSwipeGoesThroughTheSameChain() throws Exception {
        // MSR support is read before boot, so the running service is stopped, the property is
        // overridden and determineMSR is rerun before a fresh service boots.
        DW.shutdown(service);
        ShadowSystemProperties.override(ScanningService.MSR_SUPPORT_PROP_SYM, "MSR");
        ScanningService.MSRCheck.determineMSR();
        service = DW.boot();
        // The new service needs its own keystroke list.
        keystrokes = DW.keyboard(service);
        set("plugin_input_msr", null, "msr_input_enabled", "true");
        set("plugin_process_bdf", "plugin_output_keystroke", "bdf_enabled", "true", "bdf_suffix", "|");
        // The expected output wraps the first argument in % and ?, wraps the second in ; and ?,
        // joins them with a carriage return, and appends the | suffix once for the whole swipe.
        MSR.swipe("B4111111111111111^DOE/JOHN^2512", "4111111111111111=2512");
        DW.settle(200);
        assertEquals(Arrays.asList("%B4111111111111111^DOE/JOHN^2512?\r;4111111111111111=2512?|"), keystrokes);
        // isMSRAvailable is static, so it is set back here to keep the MSR state from carrying
        // into later tests in the same JVM.
        ScanningService.MSRCheck.isMSRAvailable = false;
    }

    @Test
    public void keystrokesPauseAfterControlCharacters() throws Exception {
        set("plugin_output_keystroke", null, "keystroke_delay_control_chars", "20");
        scan("AB\tCD");
        // The tab is a control character, so with the control-character delay set to 20 the output
        // splits after it: AB plus tab, then CD.
        assertEquals(Arrays.asList("AB\t", "CD"), keystrokes);
    }

    @Test
    public void intentOutputStartsActivityServiceOrBroadcast() throws Exception {
        IntentFilter filter = new IntentFilter("com.example.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName receiverService = new ComponentName("com.example.stock", "com.example.stock.ScanService");
        // Registering a service with a filter for the action and the default category gives the
        // service-delivery case a component to resolve to.
        shadowOf(DW.app().getPackageManager()).addServiceIfNotPresent(receiverService);
        shadowOf(DW.app().getPackageManager()).addIntentFilterForService(receiverService, filter);
        set("plugin_output_keystroke", null, "ime_output_enabled", "false");
        set("plugin_output_intent", null, "intent_output_enabled", "true", "intent_action", "com.example.SCAN", "intent_category", Intent.CATEGORY_DEFAULT, "intent_delivery", "0");
        // Delivery 0 starts an activity, and the scanned data arrives in the data_string extra.
        scan("S1");
        assertEquals("S1", shadowOf(DW.app()).getNextStartedActivity().getStringExtra("com.symbol.datawedge.data_string"));
        set("plugin_output_intent", null, "intent_delivery", "1");
        scan("S2");
        Intent started = shadowOf(DW.app()).getNextStartedService();
        // Started services with another action are skipped; a null here means none matched.
        while (started != null && !"com.example.SCAN".equals(started.getAction()))
            started = shadowOf(DW.app()).getNextStartedService();
        assertEquals("S2", started.getStringExtra("com.symbol.datawedge.data_string"));
        set("plugin_output_intent", null, "intent_delivery", "2");
        scan("S3");
        String broadcast = null;
        // If several broadcasts carry the action, the last one read decides the value.
        for (Intent b : shadowOf(DW.app()).getBroadcastIntents())
            if ("com.example.SCAN".equals(b.getAction()))
                broadcast = b.getStringExtra("com.symbol.datawedge.data_string");
        assertEquals("S3", broadcast);
        // Keyboard output was turned off first, so none of the three scans may add keystrokes.
        assertTrue(keystrokes.isEmpty());
    }

    @Test
    public void ipOutputSendsOverTcpOrUdp() throws Exception {
        // Port 0 takes a free port on loopback with a backlog of 5; the 5 second timeout makes
        // accept fail instead of hanging if nothing connects.
        ServerSocket tcp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        tcp.setSoTimeout(5000);
        set("plugin_output_ip", null, "ip_output_enabled", "true", "ip_output_protocol", "0", "ip_output_address", "127.0.0.1", "ip_output_port", String.valueOf(tcp.getLocalPort()), "ip_output_ip_wedge_enabled", "false");
        scan("T-1");
        Socket s = tcp.accept();
        // readAllBytes returns only once the sender closes, so this checks that the whole payload
        // is exactly T-1.
        assertEquals("T-1", new String(s.getInputStream().readAllBytes(), "UTF-8"));
        s.close();
        tcp.close();

        DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        udp.setSoTimeout(5000);
        set("plugin_output_ip", null, "ip_output_protocol", "1", "ip_output_port", String.valueOf(udp.getLocalPort()));
        scan("U-2");
        // A 100-byte buffer fits U-2, and getLength limits the decode to the bytes actually
        // received.
        DatagramPacket p = new DatagramPacket(new byte[100], 100);
        udp.receive(p);
        assertEquals("U-2", new String(p.getData(), 0, p.getLength(), "UTF-8"));
        udp.close();
    }
}
