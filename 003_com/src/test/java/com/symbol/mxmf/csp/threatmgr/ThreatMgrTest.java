/*
 * Tests that drive the ThreatMgr plug-in end to end through the Host stub. Each test builds a
 * provisioning document with threatMgr and parm and sends it with Host.request. It then checks the
 * reply text, the threat records kept in ProxyServices.threats.threats, or the broadcasts recorded
 * by Robolectric. Records are looked up by dump name, which can differ from the ThreatName sent:
 * MaxPasswordAttempts is stored as MaxPasswordLimit, and DeviceisRooted as RootedDevice. start
 * runs before every test, so registration always comes before the first request.
 */
package com.symbol.mxmf.csp.threatmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.host.Host;
import stubs.host.ProxyServices;

@RunWith(RobolectricTestRunner.class)
public class ThreatMgrTest {

    /**
     * A null version leaves the attribute out. For example, threatMgr("4.3", "") gives a ThreatMgr
     * characteristic with version="4.3" and an empty body.
     */
    private static String threatMgr(String version, String body) {
        return "<wap-provisioningdoc><characteristic type=\"ThreatMgr\"" + (version == null ? "" : " version=\"" + version + "\"") + ">"
                + body + "</characteristic></wap-provisioningdoc>";
    }

    /**
     * The value is pasted in unescaped, so it must not contain quotes or angle brackets.
     */
    private static String parm(String name, String value) {
        return "<parm name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    private static JSONObject threat(String dumpName) {
        return ProxyServices.threats.threats.get(dumpName);
    }

    /**
     * Used by two tests. It enables MaxPasswordAttempts with action 1 and three counter measures
     * under DSD version 4.3.
     */
    private static String configureMaxPasswordAttempts() {
        return Host.request("ThreatMgr", threatMgr("4.3", parm("ThreatAction", "1") + parm("ThreatName", "MaxPasswordAttempts")
                + "<characteristic type=\"CounterMeasure\">" + parm("LockDevice", "1") + parm("UninstallApplication", "1")
                + parm("UninstallPackage", "com.example.app") + "</characteristic>"));
    }

    @Before
    public void start() {
        // Installs the host on a fresh application, then broadcasts the ready action that makes
        // the plug-in register.
        Host.install(RuntimeEnvironment.getApplication());
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
    }

    /** Registration, then a threat with its counter measures handed to the threat-detection service. */
    @Test
    public void configureThreatThroughHost() throws Exception {
        // Registration must already have written the plug-in's DSD file to disk.
        assertTrue(new java.io.File(Host.registration("ThreatMgr").dsdFile).isFile());
        String reply = configureMaxPasswordAttempts();
        JSONObject kept = threat("MaxPasswordLimit");
        // The message joins the reply and the record, so a failure shows both.
        assertTrue(reply + kept, kept.getBoolean("enable"));
        // The stored record shows the LockDevice counter measure as "Brick Device".
        assertTrue(kept.toString(), kept.toString().contains("Brick Device") && kept.toString().contains("com.example.app"));
        assertFalse(reply, reply.contains("error"));
    }

    /** From MX 4.3 (system-information service) MDMClientRemoval waits for MDMPackage, which must be an installed package. */
    @Test
    public void mdmClientRemovalTakesInstalledPackage() throws Exception {
        // With no version attribute, an MDMPackage that is not installed is answered with an error
        // and the threat stays disabled.
        String bad = Host.request("ThreatMgr", threatMgr(null, parm("ThreatAction", "1") + parm("ThreatName", "MDMClientRemoval") + parm("MDMPackage", "com.example.none")));
        assertTrue(bad, bad.contains("Not a valid package name"));
        assertFalse(threat("MDMClientRemoval").getBoolean("enable"));
        // The test's own package name is used as the package expected to be accepted.
        Host.request("ThreatMgr", threatMgr(null, parm("ThreatAction", "1") + parm("ThreatName", "MDMClientRemoval") + parm("MDMPackage", "com.symbol.mxmf.csp.threatmgr")));
        assertTrue(threat("MDMClientRemoval").getBoolean("enable"));
        // The accepted package is also handed to the service as the MDM client name.
        assertEquals("com.symbol.mxmf.csp.threatmgr", ProxyServices.threats.mdmClientName);
    }

    /** What was configured reads back through the dump: all threats (characteristic-query) and one by name. */
    @Test
    public void readThreatConfigurationBack() {
        configureMaxPasswordAttempts();
        // A characteristic-query on ThreatMgr returns every threat's settings, not only those
        // configured in this test.
        String all = Host.request("ThreatMgr", "<wap-provisioningdoc><characteristic-query type=\"ThreatMgr\"/></wap-provisioningdoc>");
        assertTrue(all, all.contains(parm("ThreatAction", "1") + parm("ThreatName", "MaxPasswordAttempts") + "<characteristic type=\"CounterMeasure\">"));
        // DeviceisRooted comes back with action 2 even though this test never sets it.
        assertTrue(all, all.contains(parm("ThreatAction", "2") + parm("ThreatName", "DeviceisRooted")));
        assertTrue(all, all.contains(parm("LockDevice", "1")) && all.contains(parm("UninstallPackage", "com.example.app")));
        // Naming a threat narrows the reply to that threat's counter measures, so no other threat
        // appears.
        String one = Host.request("ThreatMgr", threatMgr(null, parm("ThreatName", "MaxPasswordAttempts") + "<characteristic-query type=\"CounterMeasure\"/>"));
        assertTrue(one, one.contains(parm("LockDevice", "1")) && !one.contains("DeviceisRooted"));
    }

    @Test
    public void signalThreatOccurrenceBroadcastsMessage() {
        // Signalling a threat with a message broadcasts that message.
        Host.request("ThreatMgr", threatMgr(null, parm("SignalOccurrenceOfThreat", "1") + parm("SendThreatMsg", "console alert")));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, because earlier ones, such as the ready action
        // from start, are also in the list.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.zalvidor.emdk.mdmadmin.GOT_MDM_CONSOLE", last.getAction());
        assertEquals("console alert", last.getStringExtra("msg"));
    }

    @Test
    public void versionQuery() {
        String reply = Host.request("ThreatMgr", threatMgr(null, "<parm-query name=\"Version\"/>"));
        // A Version parm-query is answered as an ordinary parm carrying 4.3.
        assertTrue(reply, reply.contains(parm("Version", "4.3")));
    }

    /** An unknown threat name or action value is a parm error; nothing is configured. */
    @Test
    public void unknownThreatNameAndBadActionAreRejected() throws Exception {
        // BatteryRemoved is not an accepted threat name.
        String unknown = Host.request("ThreatMgr", threatMgr(null, parm("ThreatAction", "1") + parm("ThreatName", "BatteryRemoved")));
        assertTrue(unknown, unknown.contains("parm-error") && unknown.contains("Param value is not supported"));
        // An action of 3 is rejected by the ThreatAction parm itself.
        String badAction = Host.request("ThreatMgr", threatMgr(null, parm("ThreatAction", "3") + parm("ThreatName", "DeviceisRooted")));
        assertTrue(badAction, badAction.contains("<parm-error") && badAction.contains("name=\"ThreatAction\""));
        // Neither rejected request may leave any threat enabled.
        for (JSONObject t : ProxyServices.threats.threats.values()) assertFalse(t.toString(), t.getBoolean("enable"));
    }

    @Test
    public void callerOtherThanHostIsRefused() throws Exception {
        // The same document sent from another package is refused, and the threat stays off.
        String reply = Host.requestFrom("com.example.client", "ThreatMgr", threatMgr(null, parm("ThreatAction", "1") + parm("ThreatName", "DeviceisRooted")));
        assertTrue(reply, reply.contains("Caller is Unauthorized"));
        assertFalse(threat("RootedDevice").getBoolean("enable"));
    }

    @Test
    public void dsdVersionAboveSupportedIsRefused() throws Exception {
        // A DSD version of 6.0, above the supported 4.3, is refused before anything is configured.
        String reply = Host.request("ThreatMgr", threatMgr("6.0", parm("ThreatAction", "1") + parm("ThreatName", "DeviceisRooted")));
        assertTrue(reply, reply.contains("higher than current supported DSD 4.3"));
        assertFalse(threat("RootedDevice").getBoolean("enable"));
    }
}
