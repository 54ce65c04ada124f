package com.symbol.mxmf.csp.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.host.Host;

/** Broadcast -> MxWifiConfigCSPService registers -> host -> Wi-Fi requests (surefire sets the Fusion stand-in's loader). */
@RunWith(RobolectricTestRunner.class)
public class WifiConfigCSPTest {

    /**
     * Read directly from the application, so assertions see what the plug-in actually configured,
     * not only what its reply claims.
     */
    private WifiManager wm;

    /**
     * The outer type must be exactly "Wi-Fi": the host looks the plug-in up by this attribute, and
     * any other name yields a host-side "Unknown characteristic" error instead of reaching the
     * plug-in.
     */
    private static String wifi(String body) {
        return "<wap-provisioningdoc><characteristic type=\"Wi-Fi\">" + body + "</characteristic></wap-provisioningdoc>";
    }

    /**
     * NetworkAction sits beside the network-profile characteristic, not inside it, so the action
     * applies to the profile that follows.
     */
    private static String profile(String action, String body) {
        return wifi("<parm name=\"NetworkAction\" value=\"" + action + "\"/><characteristic type=\"network-profile\">" + body + "</characteristic>");
    }

    /**
     * SecurityMode 1 with WPAMode 2 is the combination the add test later reads back as WPAMode 2;
     * the passphrase travels in clear in key-details.
     */
    private static String wpa2(String ssid, String passphrase) {
        return "<parm name=\"SSID\" value=\"" + ssid + "\"/><parm name=\"SecurityMode\" value=\"1\"/><parm name=\"WPAMode\" value=\"2\"/>"
                + "<characteristic type=\"key-details\"><parm name=\"KeyType\" value=\"Passphrase\"/><parm name=\"PassphraseWPAClear\" value=\"" + passphrase + "\"/></characteristic>";
    }

    /**
     * Contains no parms, so the reply is expected to list the plug-in's current settings, which
     * tests search for values they set earlier.
     */
    private static final String QUERY = "<wap-provisioningdoc><characteristic-query type=\"Wi-Fi\"/></wap-provisioningdoc>";

    @Before
    public void start() {
        // Deleting it first means the isFile check in systemRegulatoryAndChannels proves this
        // run's registration produced the file, not an earlier run.
        new java.io.File("/tmp/Wi-Fi.dsd").delete();   // the service copies it again before it registers
        // Clears the host registry, binders and uids, so no registration from an earlier test
        // carries over; it must precede start.
        Host.install(RuntimeEnvironment.getApplication());
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
        wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Registration; system settings, country and channels applied and read back; Wi-Fi switched off. */
    @Test
    public void systemRegulatoryAndChannels() throws Exception {
        // registration returns null when the plug-in never registered, so this line fails with a
        // NullPointerException in that case too.
        assertTrue(new java.io.File(Host.registration("Wi-Fi").dsdFile).isFile());
        String reply = Host.request("Wi-Fi", wifi("<characteristic type=\"System\"><parm name=\"WifiSleepPolicy\" value=\"AlwaysOn\"/>"
                + "<parm name=\"NetworkNotification\" value=\"true\"/></characteristic><parm name=\"UseRegulatory\" value=\"1\"/>"
                + "<characteristic type=\"Regulatory\"><parm name=\"Country\" value=\"de\"/></characteristic><characteristic type=\"Radio\">"
                + "<characteristic type=\"ChannelSelection\"><parm name=\"2.4GHzChannels\" value=\"1,6,11\"/></characteristic></characteristic>"));
        // The reply is the assertion message, so a failure prints the whole document.
        assertFalse(reply, reply.contains("error"));
        // AlwaysOn is expected to be stored as 2, which is Android's WIFI_SLEEP_POLICY_NEVER.
        assertEquals(2, Settings.Global.getInt(RuntimeEnvironment.getApplication().getContentResolver(), "wifi_sleep_policy"));
        String query = Host.request("Wi-Fi", QUERY);
        // Country was sent as "de" and must come back as "DE", so the plug-in stores it
        // upper-cased.
        assertTrue(query, query.contains("name=\"Country\" value=\"DE\"") && query.contains("name=\"2.4GHzChannels\" value=\"1,6,11\"")
                && query.contains("name=\"WifiSleepPolicy\" value=\"AlwaysOn\"") && query.contains("name=\"NetworkNotification\" value=\"true\""));
        // The reply is ignored here; the effect is checked through WifiManager instead.
        Host.request("Wi-Fi", wifi("<characteristic type=\"System\"><parm name=\"WiFiAction\" value=\"disable\"/></characteristic>"));
        assertFalse(wm.isWifiEnabled());
    }

    /** Add a WPA2 profile with static IP details, query it, remove it; RemoveAll. */
    @Test
    public void addQueryRemoveProfiles() throws Exception {
        // UseDHCP 0 together with ip-details requests a static address rather than DHCP.
        String reply = Host.request("Wi-Fi", profile("Add", wpa2("Lab", "secret123") + "<parm name=\"UseDHCP\" value=\"0\"/>"
                + "<characteristic type=\"ip-details\"><parm name=\"IpAddress\" value=\"192.168.1.20\"/><parm name=\"NetMask\" value=\"255.255.255.0\"/></characteristic>"));
        assertFalse(reply, reply.contains("error"));
        List<WifiConfiguration> networks = wm.getConfiguredNetworks();
        // Exactly one network is expected, which depends on each test starting with no configured
        // networks.
        assertEquals(1, networks.size());
        // Android keeps ASCII SSIDs and pre-shared keys in double quotes, so the plug-in must add
        // them.
        assertEquals("\"Lab\"", networks.get(0).SSID);
        assertEquals("\"secret123\"", networks.get(0).preSharedKey);
        String query = Host.request("Wi-Fi", QUERY);
        // The query reports the SSID without the quotes Android stores.
        assertTrue(query, query.contains("name=\"SSID\" value=\"Lab\"") && query.contains("name=\"WPAMode\" value=\"2\"")
                && query.contains("name=\"UseDHCP\" value=\"0\"") && query.contains("name=\"IpAddress\" value=\"192.168.1.20\""));

        // The SSID alone identifies the profile to remove.
        Host.request("Wi-Fi", profile("Remove", "<parm name=\"SSID\" value=\"Lab\"/>"));
        assertTrue(wm.getConfiguredNetworks().isEmpty());

        Host.request("Wi-Fi", profile("Add", wpa2("A", "password1")));
        // SecurityMode 0 adds an open network with no key-details, giving two different profile
        // types for RemoveAll to clear.
        Host.request("Wi-Fi", profile("Add", "<parm name=\"SSID\" value=\"B\"/><parm name=\"SecurityMode\" value=\"0\"/>"));
        assertEquals(2, wm.getConfiguredNetworks().size());
        // RemoveAll is sent at Wi-Fi level with no network-profile child.
        Host.request("Wi-Fi", wifi("<parm name=\"NetworkAction\" value=\"RemoveAll\"/>"));
        assertTrue(wm.getConfiguredNetworks().isEmpty());
    }

    /** Advanced options go to the Fusion API only with UseAdvancedOptions 1. */
    @Test
    public void advancedOptions() throws Exception {
        // Without UseAdvancedOptions 1 in the same request, the AdvancedOptions block is refused
        // as a whole.
        String refused = Host.request("Wi-Fi", wifi("<characteristic type=\"AdvancedOptions\"><parm name=\"CCKM\" value=\"1\"/></characteristic>"));
        assertTrue(refused, refused.contains("UseAdvancedOptions is not set 1"));
        String reply = Host.request("Wi-Fi", wifi("<parm name=\"UseAdvancedOptions\" value=\"1\"/><characteristic type=\"AdvancedOptions\">"
                + "<parm name=\"CCKM\" value=\"1\"/><parm name=\"FT\" value=\"maybe\"/></characteristic>"));
        // Only FT is named as invalid; the query below shows CCKM from the same request was still
        // applied and FT reads 0.
        assertTrue(reply, reply.contains("name=\"FT\"") && reply.contains("Invalid param value"));
        String query = Host.request("Wi-Fi", QUERY);
        assertTrue(query, query.contains("name=\"CCKM\" value=\"1\"") && query.contains("name=\"FT\" value=\"0\""));
    }

    /** Version queries; every reply carries the DSD version the code names. */
    @Test
    public void versionQueries() throws Exception {
        // The request declares version 4.2, but the reply is expected to carry 4.8, so the
        // request's version is not echoed back.
        String reply = Host.request("Wi-Fi", "<wap-provisioningdoc><characteristic type=\"Wi-Fi\" version=\"4.2\"><parm-query name=\"Version\"/>"
                + "<parm-query name=\"FusionVersion\"/></characteristic></wap-provisioningdoc>");
        assertTrue(reply, reply.contains("version=\"4.8\"") && reply.contains("name=\"Version\" value=\"1.0\"") && reply.contains("name=\"FusionVersion\" value=\"1.0\""));
    }

    /** A bad security mode or a short passphrase is a parm error, and the refused profile is not configured; an unknown nested characteristic a characteristic error. */
    @Test
    public void rejectedParms() throws Exception {
        String badMode = Host.request("Wi-Fi", profile("Add", "<parm name=\"SSID\" value=\"Lab\"/><parm name=\"SecurityMode\" value=\"7\"/>"));
        assertTrue(badMode, badMode.contains("Wrong value of SecurityMode"));
        // "short" has five characters, fewer than the eight a WPA passphrase needs.
        String shortKey = Host.request("Wi-Fi", profile("Add", wpa2("Lab", "short")));
        assertTrue(shortKey, shortKey.contains("parm-error") && shortKey.contains("name=\"PassphraseWPAClear\""));
        // Neither refused Add may leave a partly configured network behind.
        assertTrue(wm.getConfiguredNetworks().isEmpty());
        String unknown = Host.request("Wi-Fi", wifi("<characteristic type=\"Bogus\"><parm name=\"X\" value=\"1\"/></characteristic>"));
        // Bogus is nested inside Wi-Fi, so the plug-in reports it with desc "unknown", not the
        // host's "Unknown characteristic"; the pattern accepts both attribute orders because the
        // serializer's order is not fixed here.
        assertTrue(unknown, unknown.matches(".*<characteristic-error (desc=\"unknown\" type=\"Bogus\"|type=\"Bogus\" desc=\"unknown\")>.*"));
    }
}
