/*
 * Runs DevAdmin requests through the Host helpers against a device with one installed admin app.
 * Each test first clears the two static handles on MxDevAdminCSPService, installs the admin
 * receiver and the host, then sends the registration-ready start. Requests are built by devAdmin()
 * and appAsAdmin(). The effects are read from Settings, from
 * ProxyServices.settings.screenLockType, from ProxyServices.sysInfo and from the
 * DevicePolicyManager's view of ADMIN. DevAdminStart reuses installAdmin() before its own start
 * run.
 */
package com.symbol.mxmf.csp.devadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.host.Host;
import stubs.host.ProxyServices;

@RunWith(RobolectricTestRunner.class)
public class DevAdminTest {

    /**
     * One component serves three roles: the receiver registered in installAdmin(), the
     * DevAdminClass value sent in appAsAdmin(), and the admin that active() checks, so all three
     * must stay the same.
     */
    static final ComponentName ADMIN = new ComponentName("com.example.admin", "com.example.admin.AdminReceiver");

    /** An app with a device-admin receiver (the settings service lists these as the device's admins). */
    static void installAdmin() {
        Context app = RuntimeEnvironment.getApplication();
        // addReceiverIfNotPresent keeps the receiver from being added twice when installAdmin()
        // runs both from DevAdminStart and from start().
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(ADMIN);
        // The ACTION_DEVICE_ADMIN_ENABLED filter is what marks the receiver as a device-admin
        // receiver.
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(ADMIN, new IntentFilter(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
    }

    /**
     * Builds a DevAdmin request in the same form as the camera requests; a null version omits the
     * version attribute.
     */
    private static String devAdmin(String version, String body) {
        return "<wap-provisioningdoc><characteristic type=\"DevAdmin\"" + (version == null ? "" : " version=\"" + version + "\"") + ">"
                + body + "</characteristic></wap-provisioningdoc>";
    }

    /**
     * Nests the action parm and a DevAdminDetails characteristic with package and class inside
     * AppAsDevAdmin; the tests use action "1" to activate and "2" to remove.
     */
    private static String appAsAdmin(String action, String pkg) {
        return devAdmin(null, "<characteristic type=\"AppAsDevAdmin\"><parm name=\"DevAdminAction\" value=\"" + action + "\"/>"
                + "<characteristic type=\"DevAdminDetails\"><parm name=\"DevAdminPkg\" value=\"" + pkg + "\"/>"
                + "<parm name=\"DevAdminClass\" value=\"" + ADMIN.getClassName() + "\"/></characteristic></characteristic>");
    }

    private static boolean active() {
        return ((DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(ADMIN);
    }

    @Before
    public void start() {
        MxDevAdminCSPService.settingsService = null;   // static handles: bind this run's fresh stand-ins
        MxDevAdminCSPService.systemInfoReporting = null;
        installAdmin();
        Host.install(RuntimeEnvironment.getApplication());
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
    }

    /** Registration, the three settings set through the host, then read back by queries with the version. */
    @Test
    public void setsDevAdminParmsAndQueriesReadThemBack() throws Exception {
        assertTrue(new File(Host.registration("DevAdmin").dsdFile).isFile());
        Host.request("DevAdmin", devAdmin("6.0", "<parm name=\"ScreenLockTimeoutInterval\" value=\"30\"/>"
                + "<parm name=\"UnknownSourcesStatus\" value=\"1\"/><parm name=\"ScreenLockType\" value=\"3\"/>"));
        Context app = RuntimeEnvironment.getApplication();
        // The timeout is sent in seconds and stored in milliseconds: 30 becomes 30000.
        assertEquals(30000, Settings.Secure.getInt(app.getContentResolver(), "lock_screen_lock_after_timeout"));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS));
        // Lock type 3 is stored by the settings service as "unlock_set_pin".
        assertEquals("unlock_set_pin", ProxyServices.settings.screenLockType);
        String reply = Host.request("DevAdmin", devAdmin(null, "<parm-query name=\"ScreenLockTimeoutInterval\"/>"
                + "<parm-query name=\"UnknownSourcesStatus\"/><parm-query name=\"ScreenLockType\"/><parm-query name=\"Version\"/>"));
        // Queries report the values in their request form (30 seconds, not 30000), and Version
        // reports the 6.0 the set request carried.
        assertTrue(reply, reply.contains("name=\"ScreenLockTimeoutInterval\" value=\"30\"") && reply.contains("name=\"UnknownSourcesStatus\" value=\"1\"")
                && reply.contains("name=\"ScreenLockType\" value=\"3\"") && reply.contains("name=\"Version\" value=\"6.0\""));
    }

    /** An installed admin app made active, listed by the admin query, then removed. */
    @Test
    public void appAsDevAdminActivatesListsAndRemoves() throws Exception {
        String reply = Host.request("DevAdmin", appAsAdmin("1", ADMIN.getPackageName()));
        // Success needs both an active admin and a reply with no error text.
        assertTrue(reply, active() && !reply.contains("error"));
        reply = Host.request("DevAdmin", devAdmin(null, "<characteristic-query type=\"AppAsDevAdmin\"/>"));
        assertTrue(reply, reply.contains("name=\"DevAdminAction\" value=\"1\"") && reply.contains("value=\"" + ADMIN.getClassName() + "\""));
        reply = Host.request("DevAdmin", appAsAdmin("2", ADMIN.getPackageName()));
        assertFalse(reply, active() || reply.contains("error"));
    }

    @Test
    public void unknownAdminIsRefused() throws Exception {
        // The named package is not installed, so the reply carries a parm error and nothing
        // becomes active.
        String reply = Host.request("DevAdmin", appAsAdmin("1", "com.example.none"));
        assertTrue(reply, reply.contains("parm-error") && reply.contains("Package name is invalid"));
        assertFalse(active());
    }

    @Test
    public void screenLockTypeNeedsMx60() throws Exception {
        // An MX version of 5.1 is below the 6.0 that ScreenLockType needs, so the lock type stays
        // at unlock_set_none.
        ProxyServices.sysInfo.mxVersion = "MX_OSX_5.1.0";
        String reply = Host.request("DevAdmin", devAdmin(null, "<parm name=\"ScreenLockType\" value=\"2\"/>"));
        assertTrue(reply, reply.contains("not supported below OSx6.0"));
        assertEquals("unlock_set_none", ProxyServices.settings.screenLockType);
    }

    /** A bad lock type gets its parm error, and the failure does not silence the next request's queries. */
    @Test
    public void badLockTypeGetsParmError() throws Exception {
        String reply = Host.request("DevAdmin", devAdmin(null, "<parm name=\"ScreenLockType\" value=\"9\"/>"));
        // The refused value 9 is echoed in the parm-error.
        assertTrue(reply, reply.contains("parm-error") && reply.contains("value=\"9\""));
        assertEquals("unlock_set_none", ProxyServices.settings.screenLockType);
        reply = Host.request("DevAdmin", devAdmin(null, "<parm-query name=\"ScreenLockType\"/>"));
        // The lock type left at unlock_set_none is reported as value 1, and the earlier failure
        // does not stop this query from being answered.
        assertTrue(reply, reply.contains("name=\"ScreenLockType\" value=\"1\""));
    }

    @Test
    public void callerOtherThanHostIsRefused() throws Exception {
        String reply = Host.requestFrom("com.example.client", "DevAdmin", devAdmin(null, "<parm name=\"ScreenLockType\" value=\"4\"/>"));
        assertTrue(reply, reply.contains("Caller is Unauthorized"));
        assertEquals("unlock_set_none", ProxyServices.settings.screenLockType);
    }

    @Test
    public void dsdVersionAbove60IsRefused() throws Exception {
        String reply = Host.request("DevAdmin", devAdmin("6.1", "<parm name=\"ScreenLockType\" value=\"4\"/>"));
        // 6.1 is above the supported 6.0, so the whole request is refused and the lock type stays
        // unchanged.
        assertTrue(reply, reply.contains("higher than current supported DSD 6.0"));
        assertEquals("unlock_set_none", ProxyServices.settings.screenLockType);
    }
}
