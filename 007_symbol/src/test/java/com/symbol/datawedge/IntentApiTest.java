/*
 * Drives the service only by broadcasting request intents and reading back the result and
 * notification broadcasts it sends. A keyboard client registered at boot collects scanned data as
 * keystrokes. Each request asks for a result and carries the identifier t1, which replies echo.
 * Results are checked through RESULT, and failures through the RESULT_CODE in RESULT_INFO. Every
 * test boots fresh with an unassociated app in front, so the default profile is active at the
 * start.
 */
package com.symbol.datawedge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The intent API (api/): commands, queries, profile management, SET_CONFIG/GET_CONFIG, notifications. */
@RunWith(RobolectricTestRunner.class)
public class IntentApiTest {
    private static final String ACTION = "com.symbol.datawedge.api.ACTION";
    private ScanningService service;
    /**
     * Data received by the registered keyboard client, one entry per scan.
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

    /**
     * Puts value under key according to its type; a value of any other type, or null, leaves the
     * key out, so the request is sent without it.
     */
    private static Intent request(String key, Object value) {
        // SEND_RESULT asks for a reply; the last test shows that none comes without it.
        Intent i = new Intent(ACTION).putExtra("SEND_RESULT", "true").putExtra("COMMAND_IDENTIFIER", "t1");
        if (value instanceof String) i.putExtra(key, (String) value);
        else if (value instanceof String[]) i.putExtra(key, (String[]) value);
        else if (value instanceof Bundle) i.putExtra(key, (Bundle) value);
        else if (value instanceof Boolean) i.putExtra(key, (Boolean) value);
        return i;
    }

    /** Sends i to the app and returns the replies it broadcasts (RESULT_ACTION, NOTIFICATION_ACTION). */
    private List<Intent> send(Intent i) throws Exception {
        // Only broadcasts sent after this count are considered, since Robolectric keeps every
        // broadcast sent during the test.
        int before = shadowOf(DW.app()).getBroadcastIntents().size();
        DW.app().sendBroadcast(i);
        // The 400 ms let the service handle the request and send its reply.
        DW.settle(400);
        List<Intent> all = shadowOf(DW.app()).getBroadcastIntents();
        List<Intent> replies = new ArrayList<Intent>();
        // Other broadcasts, such as a profile's intent output, are filtered out so callers see
        // only replies.
        for (Intent r : all.subList(before, all.size()))
            if (r.getAction().equals("com.symbol.datawedge.api.RESULT_ACTION") || r.getAction().equals("com.symbol.datawedge.api.NOTIFICATION_ACTION"))
                replies.add(r);
        return replies;
    }

    private Intent reply(Intent i) throws Exception {
        List<Intent> r = send(i);
        // Fails the test unless exactly one reply came.
        assertEquals(1, r.size());
        return r.get(0);
    }

    private static String code(Intent reply) {
        Bundle info = reply.getBundleExtra("RESULT_INFO");
        Object c = info == null ? null : info.get("RESULT_CODE");
        // The code is either a single String or a String array when a request answers per
        // parameter; the array is joined by Arrays.toString, for example
        // "[PARAMETER_NOT_SUPPORTED]". With no RESULT_INFO the result is null.
        return c instanceof String[] ? Arrays.toString((String[]) c) : (String) c;
    }

    @Test
    public void softTriggerScansAndScannerPluginSwitches() throws Exception {
        Scanner.present("A-1", "LABEL-TYPE-CODE128");
        Intent r = reply(request("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", "START_SCANNING"));
        assertEquals("SUCCESS", r.getStringExtra("RESULT"));
        assertEquals("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", r.getStringExtra("COMMAND"));
        assertEquals("t1", r.getStringExtra("COMMAND_IDENTIFIER"));
        // The scanned data reached the keyboard client within the 400 ms settle, before the reply
        // was read.
        assertEquals(Arrays.asList("A-1"), keystrokes);

        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN", "DISABLE_PLUGIN")).getStringExtra("RESULT"));
        // A second disable fails and names the reason in RESULT_CODE.
        r = reply(request("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN", "DISABLE_PLUGIN"));
        assertEquals("SCANNER_ALREADY_DISABLED", code(r));
        Scanner.present("A-2", "LABEL-TYPE-CODE128");
        send(request("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", "START_SCANNING"));
        // While the plugin is disabled the trigger reads nothing, so the count stays at one.
        assertEquals(1, keystrokes.size());
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN", "ENABLE_PLUGIN")).getStringExtra("RESULT"));
        send(request("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", "TOGGLE_SCANNING"));
        // A-2, presented while the plugin was disabled, is read by the first trigger pull after
        // the plugin is enabled again; TOGGLE_SCANNING starts that scan.
        assertEquals(Arrays.asList("A-1", "A-2"), keystrokes);
        assertEquals("PARAMETER_INVALID", code(reply(request("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", "JUMP"))));
    }

    @Test
    public void switchSetAndResetProfilesAndScanners() throws Exception {
        // The profile is created with a name only and no app association, so SWITCH_TO_PROFILE may
        // select it.
        service.createProfile("Dock");
        Intent r = reply(request("com.symbol.datawedge.api.SWITCH_TO_PROFILE", "Dock"));
        assertEquals("SUCCESS", r.getStringExtra("RESULT"));
        assertEquals("Dock", service.getActiveProfile().getProfileName());
        assertEquals("PROFILE_NOT_FOUND", code(reply(request("com.symbol.datawedge.api.SWITCH_TO_PROFILE", "Nowhere"))));
        // DWDemo is tied to the demo activity, and a profile with an app association is refused by
        // SWITCH_TO_PROFILE.
        assertEquals("PROFILE_HAS_APP_ASSOCIATION", code(reply(request("com.symbol.datawedge.api.SWITCH_TO_PROFILE", "DWDemo"))));

        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.SET_DEFAULT_PROFILE", "Dock")).getStringExtra("RESULT"));
        assertEquals(service.getDbHelper().getProfileIdByName("Dock"), service.getTracker().getDefaultProfileID());
        assertEquals("PROFILE_ALREADY_SET", code(reply(request("com.symbol.datawedge.api.SET_DEFAULT_PROFILE", "Dock"))));
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.RESET_DEFAULT_PROFILE", "")).getStringExtra("RESULT"));
        // Resetting puts the default back to id 0, the id expected for Profile0 here.
        assertEquals(0, service.getTracker().getDefaultProfileID());

        // More than one reply may come back, so every reply is checked instead of asserting
        // exactly one.
        for (Intent r2 : send(request("com.symbol.datawedge.api.SWITCH_SCANNER", "1")))
            assertEquals("SUCCESS", r2.getStringExtra("RESULT"));
        // Extra time for the scanner switch to take effect before its index is read.
        DW.settle(300);
        assertEquals(1, service.getActiveProfile().getScannerPlugin().getScannerIndex());
        Bundle params = new Bundle();
        params.putString("picklist", "2");
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.SWITCH_SCANNER_PARAMS", params)).getStringExtra("RESULT"));
        // The parameter is sent as the string "2" and read back from the scanner as the int 2.
        assertEquals(2, service.getActiveProfile().getScannerPlugin().getCurrentScannerParameters().getValue("picklist"));
        params.putString("warp_drive", "1");
        // Although picklist is still in the bundle, the code array holds a single entry,
        // PARAMETER_NOT_SUPPORTED.
        assertEquals("[PARAMETER_NOT_SUPPORTED]", code(reply(request("com.symbol.datawedge.api.SWITCH_SCANNER_PARAMS", params))));
    }

    @Test
    public void queriesAnswer() throws Exception {
        Intent r = reply(request("com.symbol.datawedge.api.GET_PROFILES_LIST", ""));
        // The list holds the two profiles present after a fresh boot, in this order.
        assertEquals(Arrays.asList("Profile0 (default)", "DWDemo"), Arrays.asList(r.getStringArrayExtra("com.symbol.datawedge.api.RESULT_GET_PROFILES_LIST")));
        assertEquals("Profile0 (default)", reply(request("com.symbol.datawedge.api.GET_ACTIVE_PROFILE", "")).getStringExtra("com.symbol.datawedge.api.RESULT_GET_ACTIVE_PROFILE"));
        // Versions come back as a Bundle keyed by component name.
        Bundle versions = reply(request("com.symbol.datawedge.api.GET_VERSION_INFO", "")).getBundleExtra("com.symbol.datawedge.api.RESULT_GET_VERSION_INFO");
        assertEquals("6.0", versions.getString("DATAWEDGE"));
        assertEquals("1.0 (stand-in)", versions.getString("BARCODE_SCANNING"));
        assertEquals("ENABLED", reply(request("com.symbol.datawedge.api.GET_DATAWEDGE_STATUS", "")).getStringExtra("com.symbol.datawedge.api.RESULT_GET_DATAWEDGE_STATUS"));
        // Scanners come back as a list of Bundles, one per scanner, each with its name and
        // identifier.
        ArrayList<Bundle> scanners = reply(request("com.symbol.datawedge.api.ENUMERATE_SCANNERS", "")).getParcelableArrayListExtra("com.symbol.datawedge.api.RESULT_ENUMERATE_SCANNERS");
        assertEquals("2D Barcode Imager", scanners.get(0).getString("SCANNER_NAME"));
        assertEquals("INTERNAL_IMAGER", scanners.get(0).getString("SCANNER_IDENTIFIER"));
        // No scan is in progress, so the scanner reports that it is waiting.
        assertEquals("WAITING", reply(request("com.symbol.datawedge.api.GET_SCANNER_STATUS", "")).getStringExtra("com.symbol.datawedge.api.RESULT_SCANNER_STATUS"));
    }

    @Test
    public void profileManagementAndDisabledApps() throws Exception {
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.CREATE_PROFILE", "Dock")).getStringExtra("RESULT"));
        assertEquals("PROFILE_ALREADY_EXISTS", code(reply(request("com.symbol.datawedge.api.CREATE_PROFILE", "Dock"))));
        // CLONE_PROFILE takes a two-element array, source name then new name; RENAME_PROFILE takes
        // the old name then the new name.
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.CLONE_PROFILE", new String[] {"Dock", "Dock 2"})).getStringExtra("RESULT"));
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.RENAME_PROFILE", new String[] {"Dock 2", "Yard"})).getStringExtra("RESULT"));
        // A rename onto an existing name is refused with the same code as a duplicate create.
        assertEquals("PROFILE_ALREADY_EXISTS", code(reply(request("com.symbol.datawedge.api.RENAME_PROFILE", new String[] {"Yard", "Dock"}))));
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.DELETE_PROFILE", "Yard")).getStringExtra("RESULT"));
        assertEquals("OPERATION_NOT_ALLOWED", code(reply(request("com.symbol.datawedge.api.DELETE_PROFILE", "Profile0 (default)"))));
        assertTrue(service.getDbHelper().getProfileIdByName("Dock") > 0);
        // Dock survives the clone, rename and delete; only Yard is gone.
        assertEquals(-1, service.getDbHelper().getProfileIdByName("Yard"));

        Bundle app = new Bundle();
        app.putString("PACKAGE_NAME", "com.example.camera");
        app.putStringArray("ACTIVITY_LIST", new String[] {"*"});
        Bundle list = new Bundle();
        list.putString("CONFIG_MODE", "UPDATE");
        // APP_LIST is an array of Bundles, each holding a package and its activities, where "*"
        // stands for all of them.
        list.putParcelableArray("APP_LIST", new Parcelable[] {app});
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.SET_DISABLED_APP_LIST", list)).getStringExtra("RESULT"));
        Intent r = reply(request("com.symbol.datawedge.api.GET_DISABLED_APP_LIST", ""));
        // The reply carries the list back as an ArrayList of Bundles rather than an array.
        ArrayList<Bundle> disabled = r.getParcelableArrayListExtra("com.symbol.datawedge.api.RESULT_GET_DISABLED_APP_LIST");
        assertEquals("com.example.camera", disabled.get(0).getString("PACKAGE_NAME"));
        DW.foreground("com.example.camera", "com.example.camera.Shoot");
        DW.settle(1200);
        // In a disabled app there is either no active profile or a disabled one, and the check
        // accepts both.
        assertFalse(service.getActiveProfile() != null && service.getActiveProfile().mProfileEnabled);

        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.RESTORE_CONFIG", "")).getStringExtra("RESULT"));
        // Restoring the configuration removes the profiles the test created.
        assertEquals(-1, service.getDbHelper().getProfileIdByName("Dock"));
    }

    @Test
    public void setConfigThenGetConfig() throws Exception {
        Bundle params = new Bundle();
        params.putString("intent_output_enabled", "true");
        params.putString("intent_action", "com.example.SCAN");
        // Values are passed as strings, even the boolean and the number.
        params.putString("intent_delivery", "2");
        Bundle plugin = new Bundle();
        plugin.putString("PLUGIN_NAME", "INTENT");
        plugin.putBundle("PARAM_LIST", params);
        Bundle app = new Bundle();
        app.putString("PACKAGE_NAME", "com.example.stock");
        app.putStringArray("ACTIVITY_LIST", new String[] {"*"});
        Bundle config = new Bundle();
        config.putString("PROFILE_NAME", "Stock");
        config.putString("PROFILE_ENABLED", "true");
        // Stock does not exist after boot, so this mode creates it and applies the plugin and the
        // app list in the same request.
        config.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");
        config.putBundle("PLUGIN_CONFIG", plugin);
        config.putParcelableArray("APP_LIST", new Bundle[] {app});
        Intent r = reply(request("com.symbol.datawedge.api.SET_CONFIG", config));
        // The assertion message prints all the reply's extras, so a failure shows its code.
        assertEquals(String.valueOf(r.getExtras()), "SUCCESS", r.getStringExtra("RESULT"));

        DW.foreground("com.example.stock", "com.example.stock.Main");
        DW.settle(1200);
        assertEquals("Stock", service.getActiveProfile().getProfileName());
        Scanner.present("S-9", "LABEL-TYPE-CODE39");
        List<Intent> out = send(request("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", "START_SCANNING"));
        boolean delivered = false;
        // The scan data goes out as a broadcast with the configured action, which send filters
        // out, so all broadcasts are searched here.
        for (Intent b : shadowOf(DW.app()).getBroadcastIntents())
            delivered |= "com.example.SCAN".equals(b.getAction()) && "S-9".equals(b.getStringExtra("com.symbol.datawedge.data_string"));
        assertTrue(delivered);

        Bundle get = new Bundle();
        get.putString("PROFILE_NAME", "Stock");
        Bundle which = new Bundle();
        which.putString("PLUGIN_NAME", "INTENT");
        // Asks GET_CONFIG for the INTENT plugin of Stock; the answer gives PLUGIN_CONFIG as a list
        // of Bundles, and its first entry is read.
        get.putBundle("PLUGIN_CONFIG", which);
        Bundle result = reply(request("com.symbol.datawedge.api.GET_CONFIG", get)).getBundleExtra("com.symbol.datawedge.api.RESULT_GET_CONFIG");
        Bundle intentConfig = (Bundle) result.getParcelableArrayList("PLUGIN_CONFIG").get(0);
        assertEquals("com.example.SCAN", intentConfig.getBundle("PARAM_LIST").getString("intent_action"));

        // plugin is the same Bundle sent before, now renamed to an unknown plugin; with APP_LIST
        // removed, the request holds only that plugin.
        plugin.putString("PLUGIN_NAME", "WARP");
        config.putString("CONFIG_MODE", "UPDATE");
        config.remove("APP_LIST");
        assertEquals("FAILURE", reply(request("com.symbol.datawedge.api.SET_CONFIG", config)).getStringExtra("RESULT"));

        // The failure stays the reply when a later plugin and an APP_LIST succeed.
        Bundle intentPlugin = new Bundle();
        intentPlugin.putString("PLUGIN_NAME", "INTENT");
        intentPlugin.putBundle("PARAM_LIST", params);
        // A list replaces the single plugin Bundle, with WARP first and then a valid INTENT
        // config; the app Bundle is reused with a new package.
        config.putParcelableArrayList("PLUGIN_CONFIG", new ArrayList<Bundle>(Arrays.asList(plugin, intentPlugin)));
        app.putString("PACKAGE_NAME", "com.example.till");
        config.putParcelableArray("APP_LIST", new Bundle[] {app});
        r = reply(request("com.symbol.datawedge.api.SET_CONFIG", config));
        assertEquals("FAILURE", r.getStringExtra("RESULT"));
        // Here the code is a single String, not an array.
        assertEquals("PLUGIN_NOT_SUPPORTED", code(r));
    }

    @Test
    public void scannerParameterSetIsWhatGetConfigReturns() throws Exception {
        Bundle params = new Bundle();
        // Scanner parameters go in the BARCODE plugin's PARAM_LIST, like any other plugin's
        // parameters.
        params.putString("scanner_selection", "auto");
        params.putString("decoder_ean8", "false");
        Bundle plugin = new Bundle();
        plugin.putString("PLUGIN_NAME", "BARCODE");
        plugin.putBundle("PARAM_LIST", params);
        Bundle config = new Bundle();
        config.putString("PROFILE_NAME", "Profile0 (default)");
        config.putString("CONFIG_MODE", "UPDATE");
        config.putBundle("PLUGIN_CONFIG", plugin);
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.SET_CONFIG", config)).getStringExtra("RESULT"));

        // The same config Bundle, now without parameters, serves as the GET_CONFIG request for the
        // default profile's BARCODE plugin.
        plugin.remove("PARAM_LIST");
        Bundle result = reply(request("com.symbol.datawedge.api.GET_CONFIG", config)).getBundleExtra("com.symbol.datawedge.api.RESULT_GET_CONFIG");
        Bundle barcode = (Bundle) result.getParcelableArrayList("PLUGIN_CONFIG").get(0);
        // The value comes back as the same string that was set.
        assertEquals("false", barcode.getBundle("PARAM_LIST").getString("decoder_ean8"));
    }

    @Test
    public void setConfigTakesAListOfPluginConfigs() throws Exception {
        Bundle params = new Bundle();
        params.putString("bdf_enabled", "true");
        params.putString("bdf_prefix", ">");
        Bundle bdf = new Bundle();
        bdf.putString("PLUGIN_NAME", "BDF");
        // OUTPUT_PLUGIN_NAME ties this BDF config to the keystroke output.
        bdf.putString("OUTPUT_PLUGIN_NAME", "KEYSTROKE");
        bdf.putBundle("PARAM_LIST", params);
        Bundle config = new Bundle();
        config.putString("PROFILE_NAME", "Profile0 (default)");
        config.putString("CONFIG_MODE", "UPDATE");
        // PLUGIN_CONFIG is given as an ArrayList of Bundles instead of a single Bundle.
        config.putParcelableArrayList("PLUGIN_CONFIG", new ArrayList<Bundle>(Arrays.asList(bdf)));
        assertEquals("SUCCESS", reply(request("com.symbol.datawedge.api.SET_CONFIG", config)).getStringExtra("RESULT"));

        Scanner.present("L-1", "LABEL-TYPE-CODE128");
        send(request("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", "START_SCANNING"));
        // The prefix from the bdf parameters comes before the data the keyboard receives.
        assertEquals(Arrays.asList(">L-1"), keystrokes);
    }

    @Test
    public void notificationsReachRegisteredApps() throws Exception {
        Bundle reg = new Bundle();
        reg.putString("com.symbol.datawedge.api.APPLICATION_NAME", "com.example.notes");
        reg.putString("com.symbol.datawedge.api.NOTIFICATION_TYPE", "PROFILE_SWITCH");
        // Registers the notes app for profile switch notifications; send is used because the
        // number of replies is not checked here.
        send(request("com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION", reg));
        service.createProfile("Dock");
        List<Intent> n = send(request("com.symbol.datawedge.api.SWITCH_TO_PROFILE", "Dock"));
        Bundle note = null;
        // The notification comes among the replies as a NOTIFICATION_ACTION broadcast; if none
        // came, note stays null and the next line fails.
        for (Intent i : n)
            if (i.getAction().equals("com.symbol.datawedge.api.NOTIFICATION_ACTION"))
                note = i.getBundleExtra("com.symbol.datawedge.api.NOTIFICATION");
        assertEquals("PROFILE_SWITCH", note.getString("NOTIFICATION_TYPE"));
        assertEquals("Dock", note.getString("PROFILE_NAME"));

        send(request("com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION", reg));
        // After unregistering, a switch back to the default profile must bring no notification.
        for (Intent i : send(request("com.symbol.datawedge.api.SWITCH_TO_PROFILE", "Profile0 (default)")))
            assertNotEquals("com.symbol.datawedge.api.NOTIFICATION_ACTION", i.getAction());
    }

    @Test
    public void noReplyWithoutSendResult() throws Exception {
        service.createProfile("Dock");
        Intent i = request("com.symbol.datawedge.api.SWITCH_TO_PROFILE", "Dock");
        // Without SEND_RESULT the request is still carried out, but nothing is broadcast back.
        i.removeExtra("SEND_RESULT");
        assertTrue(send(i).isEmpty());
        assertEquals("Dock", service.getActiveProfile().getProfileName());
    }
}
