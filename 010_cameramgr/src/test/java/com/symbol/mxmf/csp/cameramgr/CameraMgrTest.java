/*
 * Drives the CameraMgr plug-in through the Host helpers. Before each test it deletes the copied
 * DSD file, installs the host and starts it with the registration-ready action. Each test sends
 * provisioning documents built by camera() through Host.request or Host.requestFrom, then checks
 * the reply text and the camera status that Host.addon reports.
 */
package com.symbol.mxmf.csp.cameramgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class CameraMgrTest {

    /**
     * A null version leaves the version attribute out, so the request carries no DSD version;
     * camera("4.3", body) yields <characteristic type="CameraMgr" version="4.3"> around body.
     */
    private static String camera(String version, String body) {
        return "<wap-provisioningdoc><characteristic type=\"CameraMgr\"" + (version == null ? "" : " version=\"" + version + "\"") + ">"
                + body + "</characteristic></wap-provisioningdoc>";
    }

    @Before
    public void start() {
        new java.io.File("/tmp/CameraMgr.dsd").delete();   // the service copies it again before it registers
        Host.install(RuntimeEnvironment.getApplication());
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
    }

    /** Registration, then a block through the host that later queries read back. */
    @Test
    public void blockFrontCameraThroughHost() throws Exception {
        // The DSD file must exist after registration, which shows the copy the delete in start()
        // forces has happened again.
        assertTrue(new java.io.File(Host.registration("CameraMgr").dsdFile).isFile());
        // Version 4.3 equals the highest accepted DSD version named in the refusal text below, so
        // this request is applied.
        Host.request("CameraMgr", camera("4.3", "<parm name=\"UseFrontCamera\" value=\"2\"/>"));
        String reply = Host.request("CameraMgr", camera(null, "<parm-query name=\"UseFrontCamera\"/><parm-query name=\"UseRearCamera\"/>"));
        // In these tests parm value 2 shows as status 1, and an untouched camera shows status 0
        // while its query answers value 1.
        assertEquals(reply, 1, Host.addon.getFrontCameraStatus());
        assertTrue(reply, reply.contains("name=\"UseFrontCamera\" value=\"2\"") && reply.contains("name=\"UseRearCamera\" value=\"1\""));
    }

    /** One invalid value rejects the request: a parm error and no camera changed. */
    @Test
    public void invalidValueChangesNothing() throws Exception {
        // The rear value 2 is valid on its own, but the front value 7 makes the whole request
        // fail, so the rear status stays 0.
        String reply = Host.request("CameraMgr", camera(null, "<parm name=\"UseRearCamera\" value=\"2\"/><parm name=\"UseFrontCamera\" value=\"7\"/>"));
        assertTrue(reply, reply.contains("parm-error") && reply.contains("Invalid value"));
        assertEquals(0, Host.addon.getBackCameraStatus());
        // a query in the refused request reads the camera as it is, not as the refused parm asked
        reply = Host.request("CameraMgr", camera(null, "<parm name=\"UseRearCamera\" value=\"2\"/><parm name=\"UseFrontCamera\" value=\"7\"/><parm-query name=\"UseRearCamera\"/>"));
        assertTrue(reply, reply.contains("name=\"UseRearCamera\" value=\"1\""));
    }

    @Test
    public void callerOtherThanHostIsRefused() throws Exception {
        // The same request from a package other than the host is answered with an authorization
        // error before any parm is applied.
        String reply = Host.requestFrom("com.example.client", "CameraMgr", camera(null, "<parm name=\"UseFrontCamera\" value=\"2\"/>"));
        assertTrue(reply, reply.contains("Caller is Unauthorized"));
        assertEquals(0, Host.addon.getFrontCameraStatus());
    }

    @Test
    public void dsdVersionAboveSupportedIsRefused() throws Exception {
        String reply = Host.request("CameraMgr", camera("4.4", "<parm name=\"UseFrontCamera\" value=\"2\"/>"));
        assertTrue(reply, reply.contains("higher than current supported DSD 4.3"));
        // versions compare part by part: 4.10 is newer than 4.3
        reply = Host.request("CameraMgr", camera("4.10", "<parm name=\"UseFrontCamera\" value=\"2\"/>"));
        // Compared as text, "4.10" would sort below "4.3"; the refusal shows each part is compared
        // as a number, 10 against 3.
        assertTrue(reply, reply.contains("higher than current supported DSD 4.3"));
        // Neither refused request reached the front camera.
        assertEquals(0, Host.addon.getFrontCameraStatus());
    }
}
