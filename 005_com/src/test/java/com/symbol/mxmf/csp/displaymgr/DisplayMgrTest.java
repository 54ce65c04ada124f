/*
 * Robolectric tests that drive the DisplayMgr handler through the host stub and check both the XML
 * reply and the device state it leaves. Each test builds a wap-provisioningdoc with display and
 * parm, then sends it with Host.request, or with Host.requestFrom to pose as another caller. The
 * state checked is SCREEN_OFF_TIMEOUT, STAY_ON_WHILE_PLUGGED_IN, the static ScreenBlanking fields
 * and the addon proxy's screenshot flag. start must run first: it resets the static fields,
 * installs the host and sends the registration broadcast. A timeout of 60000 ms is the untouched
 * baseline that refused requests are checked against.
 */
package com.symbol.mxmf.csp.displaymgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.zebra.screenblanking.ScreenBlanking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;
import stubs.host.ProxyServices;

@RunWith(RobolectricTestRunner.class)
public class DisplayMgrTest {

    /**
     * Builds the request document, and a null version leaves the attribute out. For example,
     * display("5.0", x) opens with characteristic type="DisplayMgr" version="5.0". The body goes
     * in as raw text, so parms, parm-queries and nested characteristics can all be passed.
     */
    private static String display(String version, String body) {
        return "<wap-provisioningdoc><characteristic type=\"DisplayMgr\"" + (version == null ? "" : " version=\"" + version + "\"") + ">"
                + body + "</characteristic></wap-provisioningdoc>";
    }

    /**
     * The value is not escaped, so names and values must already be valid in an XML attribute. For
     * example, parm("A", "1") gives <parm name="A" value="1"/>.
     */
    private static String parm(String name, String value) {
        return "<parm name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    /**
     * Reads the stored screen-off timeout in milliseconds, or -1 if it was never set. Replies
     * speak in seconds, so a reply value of 120 matches 120000 here.
     */
    private static int timeout() {
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }

    /**
     * ScreenBlanking's fields are static and outlive a single test, so they are reset here so that
     * one test's enabled state cannot leak into the next.
     */
    @Before
    public void start() {
        ScreenBlanking.enabled = false;
        ScreenBlanking.configuration = null;
        Host.install(RuntimeEnvironment.getApplication());
        // The registration broadcast comes after install; registersWithTheHost relies on it having
        // written the DisplayMgr DSD file.
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
    }

    @Test
    public void registersWithTheHost() {
        assertTrue(new java.io.File(Host.registration("DisplayMgr").dsdFile).isFile());
    }

    /** A value between two supported ones is rounded to the nearer (ties up), written, and the reply says so; 0 keeps it. */
    @Test
    public void timeoutIsRoundedWrittenAndZeroKeepsIt() throws Exception {
        // 100 comes back as 120 in the reply and is stored as 120000 ms, and 45 is stored as 60000
        // ms, as the rounding rule above describes.
        String reply = Host.request("DisplayMgr", display("5.0", parm("TimeoutInterval", "100")));
        assertTrue(reply, reply.contains("name=\"TimeoutInterval\" value=\"120\"") && !reply.contains("error"));
        assertEquals(120000, timeout());
        Host.request("DisplayMgr", display(null, parm("TimeoutInterval", "45")));
        assertEquals(60000, timeout());
        // A value of 0 leaves the previously stored 60000 ms in place.
        Host.request("DisplayMgr", display(null, parm("TimeoutInterval", "0")));
        assertEquals(60000, timeout());
    }

    @Test
    public void timeoutOutOfRangeIsRefused() throws Exception {
        // 10 and 3600 fall outside the accepted range and abc is not a number. Each reply echoes
        // the rejected value inside a parm-error, and the final 60000 shows none of them was
        // written.
        for (String value : new String[] { "10", "3600", "abc" }) {
            String reply = Host.request("DisplayMgr", display(null, parm("TimeoutInterval", value)));
            assertTrue(reply, reply.contains("parm-error") && reply.contains("value=\"" + value + "\""));
        }
        assertEquals(60000, timeout());
    }

    @Test
    public void screenshotUsageGoesToTheAddonService() throws Exception {
        // A set followed by a query of the same parm gives two ScreenShotUsage 2 parms in the
        // reply: first the echoed set, then the answered query. Value 2 leaves the addon service's
        // screenshot flag false.
        String reply = Host.request("DisplayMgr", display(null, parm("ScreenShotUsage", "2") + "<parm-query name=\"ScreenShotUsage\"/>"));
        assertFalse(ProxyServices.addonProxy.screenshotEnabled);
        assertTrue(reply, reply.contains("<parm name=\"ScreenShotUsage\" value=\"2\"/><parm name=\"ScreenShotUsage\" value=\"2\"/>"));
    }

    @Test
    public void screenshotUsageNeedsMx45() throws Exception {
        // MX 4.3.0 is below 4.5, so both the set and the query are refused. The flag staying true
        // shows the addon service was never called.
        ProxyServices.sysInfo.mxVersion = "MX_OSX_4.3.0";
        String reply = Host.request("DisplayMgr", display(null, parm("ScreenShotUsage", "2")));
        assertTrue(reply, reply.contains("Function is not supported"));
        assertTrue(ProxyServices.addonProxy.screenshotEnabled);
        reply = Host.request("DisplayMgr", display(null, "<parm-query name=\"ScreenShotUsage\"/>"));
        assertTrue(reply, reply.contains("Function is not supported"));
    }

    @Test
    public void queriesAnswerVersionTimeoutAndScreenshotUsage() throws Exception {
        String reply = Host.request("DisplayMgr", display(null,
                "<parm-query name=\"Version\"/><parm-query name=\"TimeoutInterval\"/><parm-query name=\"ScreenShotUsage\"/>"));
        // The baseline answers are version 5.0, a timeout of 60 seconds and screenshot usage 1,
        // given in the order the queries were asked.
        assertTrue(reply, reply.contains("<parm name=\"Version\" value=\"5.0\"/><parm name=\"TimeoutInterval\" value=\"60\"/>"
                + "<parm name=\"ScreenShotUsage\" value=\"1\"/>"));
    }

    @Test
    public void screenBlankingAndStayAwake() throws Exception {
        // Signal 2 becomes the source "Input 2", polarity 1 becomes uponActive true, and a
        // debounce of 500 becomes a delay of 500. The details come before the ScreenBlanking parm
        // that enables it.
        String details = "<characteristic type=\"screen-blanking-details\">" + parm("ScreenBlankingSignal", "2")
                + parm("ScreenBlankingSignalPolarity", "1") + parm("ScreenBlankingDebounceDelay", "500") + "</characteristic>";
        String reply = Host.request("DisplayMgr", display(null, details + parm("ScreenBlanking", "2") + parm("StayAwake", "1")
                + "<parm-query name=\"StayAwake\"/>"));
        assertTrue(reply, !reply.contains("error") && reply.contains("<parm name=\"StayAwake\" value=\"1\"/><parm name=\"StayAwake\" value=\"1\"/>"));
        assertTrue(ScreenBlanking.enabled);
        assertEquals("Input 2", ScreenBlanking.configuration.source);
        assertTrue(ScreenBlanking.configuration.uponActive);
        assertEquals(500, (int) ScreenBlanking.configuration.delay);
        // StayAwake 1 stores 7, which sets all three Android plug-type bits (AC, USB and
        // wireless).
        assertEquals(7, Settings.Global.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN));

        // ScreenBlanking 1 turns blanking off, and StayAwake 2 stores 0.
        Host.request("DisplayMgr", display(null, parm("ScreenBlanking", "1") + parm("StayAwake", "2")));
        assertFalse(ScreenBlanking.enabled);
        assertEquals(0, Settings.Global.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN));
    }

    @Test
    public void screenBlankingDetailsQueryIsAnsweredBesideTheDisplayMgrQuery() throws Exception {
        String reply = Host.request("DisplayMgr", display(null, "<parm-query name=\"TimeoutInterval\"/>"
                + "<characteristic type=\"screen-blanking-details\"><parm-query name=\"Version\"/></characteristic>"));
        // The nested details characteristic answers its own Version query in place, directly after
        // the DisplayMgr parm answer.
        assertTrue(reply, reply.contains("<parm name=\"TimeoutInterval\" value=\"60\"/>"
                + "<characteristic type=\"screen-blanking-details\"><parm name=\"Version\" value=\"5.0\"/>"));
    }

    /** Enabling needs all details; a bad detail stops the request before anything is applied. */
    @Test
    public void screenBlankingDetailsAreChecked() throws Exception {
        // Enabling without a details characteristic fails.
        String reply = Host.request("DisplayMgr", display(null, parm("ScreenBlanking", "2")));
        assertTrue(reply, reply.contains("Missing screen blanking details"));
        // Signal 3 is unknown. The TimeoutInterval 30 in the same request is not applied, so
        // checking runs before anything is written.
        reply = Host.request("DisplayMgr", display(null, "<characteristic type=\"screen-blanking-details\">"
                + parm("ScreenBlankingSignal", "3") + "</characteristic>" + parm("TimeoutInterval", "30")));
        assertTrue(reply, reply.contains("Unknown screen blanking input"));
        assertFalse(ScreenBlanking.enabled);
        assertEquals(60000, timeout());
    }

    @Test
    public void callerOtherThanTheHostIsRefused() throws Exception {
        // A caller package other than the host is refused, and nothing is written.
        String reply = Host.requestFrom("com.example.client", "DisplayMgr", display(null, parm("TimeoutInterval", "30")));
        assertTrue(reply, reply.contains("Caller is Unauthorized"));
        assertEquals(60000, timeout());
    }

    @Test
    public void dsdVersionAboveSupportedIsRefused() throws Exception {
        // A DSD version of 5.1 is above the supported 5.0, so the whole request is refused.
        String reply = Host.request("DisplayMgr", display("5.1", parm("TimeoutInterval", "30")));
        assertTrue(reply, reply.contains("higher than current supported DSD 5.0"));
        assertEquals(60000, timeout());
    }

    /** A request in which no characteristic can be read (here cut short) gets the error document, not an exception. */
    @Test
    public void requestWithoutDisplayMgrIsAnError() throws Exception {
        // An unclosed root yields no readable characteristic, so the reply names the type mismatch
        // instead of the handler throwing.
        String reply = Host.requestFrom("com.symbol.mxmf", "DisplayMgr", "<wap-provisioningdoc>");
        assertTrue(reply, reply.contains("Characteristic Types is not DisplayMgr"));
    }
}
