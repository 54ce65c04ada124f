/*
 * Runs a browser-settings service under Robolectric and checks it end to end. Each test starts
 * from a fresh @Before: the DSD copy is removed, Host is installed on the application, and the
 * start broadcast is sent. Requests then go through Host.request or Host.requestFrom. Replies are
 * checked as text with lookahead regexes, and the applied settings are read back through
 * Host.addon.
 */
package com.symbol.mxmf.csp.browsermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.host.Host;

/** Each job through the start path: start broadcast, registration with the host stand-in, requests through the host. */
@RunWith(RobolectricTestRunner.class)
public class BrowserMgrTest {
    /**
     * %s fills in SetSaveFormData. The &amp; is XML escaping, so the service receives a plain
     * ampersand in the homepage. The tests read "1" as on and "2" as off.
     */
    private static final String SET = "<wap-provisioningdoc><characteristic type=\"BrowserMgr\" version=\"4.3\">"
            + "<parm name=\"SetDefaultHomepage\" value=\"http://example.com/start?a=1&amp;b=2\"/>"
            + "<parm name=\"SetRememberPasswords\" value=\"2\"/><parm name=\"SetSaveFormData\" value=\"%s\"/>"
            + "</characteristic></wap-provisioningdoc>";

    @Before
    public void start() {
        // Deleting the file first means registersWithHostAndCopiesDsd proves that the copy
        // happened during this run.
        new File("/tmp/BrowserMgr.dsd").delete();   // the service copies it again before it registers
        Host.install(RuntimeEnvironment.getApplication());
        // Once this broadcast is sent, Host.registration is expected to hold the service's entry.
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
    }

    private static String request(String body) {
        return Host.request("BrowserMgr", "<wap-provisioningdoc>" + body + "</wap-provisioningdoc>");
    }

    /** Whether the reply holds a tag with these attributes (name, value pairs), in any order. */
    private static boolean has(String reply, String tag, String... attrs) {
        // The required space after the tag keeps "parm" from matching <parm-query or <parm-error.
        StringBuilder pattern = new StringBuilder("<" + tag + " ");
        for (int i = 0; i < attrs.length; i += 2) {
            // Each pair becomes a lookahead that scans only up to the next '>', so the attributes
            // may appear in any order within that one tag. The value is quoted literally. For
            // example, ("name", "A") gives (?=[^>]*\bname="\QA\E"). The arguments must come in
            // pairs, or attrs[i + 1] is out of bounds.
            pattern.append("(?=[^>]*\\b" + attrs[i] + "=\"" + java.util.regex.Pattern.quote(attrs[i + 1]) + "\")");
        }
        return java.util.regex.Pattern.compile(pattern.toString()).matcher(reply).find();
    }

    @Test
    public void registersWithHostAndCopiesDsd() {
        assertNotNull(Host.registration("BrowserMgr"));
        assertTrue(new File(Host.registration("BrowserMgr").dsdFile).isFile());
    }

    @Test
    public void setsSettingsAndReadsThemBack() {
        String reply = Host.request("BrowserMgr", String.format(SET, "1"));
        assertFalse(reply, reply.contains("parm-error"));
        // The setting holds the decoded ampersand.
        assertEquals("http://example.com/start?a=1&b=2", Host.addon.getHomePage());
        assertFalse(Host.addon.getRememberPasswords());
        assertTrue(Host.addon.getSaveFormData());

        reply = request("<characteristic type=\"BrowserMgr\"><parm-query name=\"SetRememberPasswords\"/>"
                + "<parm-query name=\"SetSaveFormData\"/></characteristic>");
        // A parm-query inside the characteristic is answered with plain parm tags that carry the
        // current values.
        assertTrue(reply, has(reply, "parm", "name", "SetRememberPasswords", "value", "2"));
        assertTrue(reply, has(reply, "parm", "name", "SetSaveFormData", "value", "1"));

        reply = request("<characteristic-query type=\"BrowserMgr\"/>");
        // A characteristic-query returns every setting, and the homepage comes back escaped again
        // because the reply is XML text.
        assertTrue(reply, has(reply, "parm", "name", "SetDefaultHomepage", "value", "http://example.com/start?a=1&amp;b=2"));
        assertTrue(reply, has(reply, "parm", "name", "SetRememberPasswords", "value", "2"));
    }

    @Test
    public void invalidOnOffValueIsRejectedAndNotApplied() {
        // "3" is neither on nor off, so the reply echoes it as a parm-error carrying its name,
        // value and description.
        String reply = Host.request("BrowserMgr", String.format(SET, "3"));
        assertTrue(reply, has(reply, "parm-error", "name", "SetSaveFormData", "value", "3", "desc", "Invalid parm value."));
        // The rejected value must not change SaveFormData.
        assertTrue(Host.addon.getSaveFormData());
        assertFalse(Host.addon.getRememberPasswords());
    }

    @Test
    public void answersVersionQuery() {
        String reply = request("<characteristic type=\"BrowserMgr\"><parm-query name=\"Version\"/></characteristic>");
        assertTrue(reply, has(reply, "parm", "name", "Version", "value", "4.3"));
    }

    @Test
    public void refusesOtherCallersAndNewerDsd() {
        // A caller from another package gets an error for the whole characteristic, and the
        // homepage staying "" shows none of its parms were applied.
        String reply = Host.requestFrom("com.example.other", "BrowserMgr", String.format(SET, "2"));
        assertTrue(reply, has(reply, "characteristic-error", "desc", "Caller is Unauthorized"));
        assertEquals("", Host.addon.getHomePage());

        // 4.4 is above the supported 4.3. The error reports the version the service does support.
        reply = request("<characteristic type=\"BrowserMgr\" version=\"4.4\"><parm name=\"SetSaveFormData\" value=\"2\"/></characteristic>");
        assertTrue(reply, has(reply, "characteristic-error", "version", "4.3", "desc", "The DSD version is higher than current supported DSD"));
        // Still true shows that the "2" in the refused request was not applied.
        assertTrue(Host.addon.getSaveFormData());
    }
}
