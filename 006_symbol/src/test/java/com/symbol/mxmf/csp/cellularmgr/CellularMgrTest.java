/*
 * Robolectric tests of the CellularMgr handler through the host stub, plus one direct test of
 * CellularDataIf. start only installs the host. register sends the registration broadcast
 * separately, so a test can first change the MX version or the phone type. Results are read from
 * Settings.Global DATA_ROAMING, Settings.Secure BACKGROUND_DATA and the settings proxy's UI flags.
 * A reading of -1 from the helpers means the setting was never written, which is how refused
 * requests prove they changed nothing.
 */
package com.symbol.mxmf.csp.cellularmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

import stubs.host.Host;
import stubs.host.ProxyServices;

@RunWith(RobolectricTestRunner.class)
public class CellularMgrTest {
    /**
     * Set in start and used by global and secure to reach the content resolver.
     */
    private Application app;

    /**
     * Same shape as display in the DisplayMgr tests: a null version omits the attribute, and the
     * body is inserted as raw text.
     */
    private static String cellular(String version, String body) {
        return "<wap-provisioningdoc><characteristic type=\"CellularMgr\"" + (version == null ? "" : " version=\"" + version + "\"") + ">"
                + body + "</characteristic></wap-provisioningdoc>";
    }

    private static String parm(String name, String value) {
        return "<parm name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    /**
     * The default of -1 tells "never written" apart from a stored 0.
     */
    private int global(String name) {
        return Settings.Global.getInt(app.getContentResolver(), name, -1);
    }

    private int secure(String name) {
        return Settings.Secure.getInt(app.getContentResolver(), name, -1);
    }

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
    }

    /**
     * Kept out of start so that usageNeedsMx44 and noPhoneNoCellularMgr can prepare the device
     * before registration.
     */
    private void register() {
        Host.start("com.zalvidor.emdk.mxframework.intent.READY_FOR_CSP_REGISTRATION");
    }

    /** Registration, then the four settings through the host and the settings service. */
    @Test
    public void registerAndSetThroughHost() {
        register();
        assertTrue(new File(Host.registration("CellularMgr").dsdFile).isFile());
        // DataRoamingState 1 stores DATA_ROAMING 1, and BackgroundDataState 2 stores
        // BACKGROUND_DATA 0. Usage 2 for both parms clears the two UI flags.
        String reply = Host.request("CellularMgr", cellular("4.4", parm("DataRoamingState", "1") + parm("BackgroundDataState", "2")
                + parm("DataRoamingUsage", "2") + parm("BackgroundDataUsage", "2")));
        assertFalse(reply, reply.contains("error"));
        assertEquals(1, global(Settings.Global.DATA_ROAMING));
        assertEquals(0, secure(Settings.Secure.BACKGROUND_DATA));
        assertFalse(ProxyServices.settings.dataRoamingUI);
        assertFalse(ProxyServices.settings.backgroundDataUI);

        // DataRoamingState 2 turns roaming off (0), and BACKGROUND_DATA is still 0 after
        // BackgroundDataState 0.
        Host.request("CellularMgr", cellular(null, parm("DataRoamingState", "2") + parm("BackgroundDataState", "0")));
        assertEquals(0, global(Settings.Global.DATA_ROAMING));
        assertEquals(0, secure(Settings.Secure.BACKGROUND_DATA));
    }

    @Test
    public void versionQueryAndCharacteristicQuery() {
        register();
        String reply = Host.request("CellularMgr", cellular(null, "<parm-query name=\"Version\"/>"));
        assertTrue(reply, reply.contains("name=\"Version\" value=\"4.4\""));
        // A characteristic-query is answered with a characteristic-error, not with settings.
        reply = Host.request("CellularMgr", "<wap-provisioningdoc><characteristic-query type=\"CellularMgr\"/></wap-provisioningdoc>");
        assertTrue(reply, reply.contains("characteristic-error") && reply.contains("Characteristic query not supported"));
    }

    /** One bad value rejects the request with its parm error, and nothing is set. */
    @Test
    public void badValueChangesNothing() {
        register();
        // The valid DataRoamingState does not reach the device, because DATA_ROAMING stays at -1.
        // The whole request is checked before any value is applied.
        String reply = Host.request("CellularMgr", cellular(null, parm("DataRoamingState", "1") + parm("BackgroundDataUsage", "5")));
        assertTrue(reply, reply.contains("parm-error") && reply.contains("BackgroundDataUsage's value is not valid."));
        assertEquals(-1, global(Settings.Global.DATA_ROAMING));
    }

    /** Below MX 4.4 the two usage parms get a parm error and the other parms still apply. */
    @Test
    public void usageNeedsMx44() {
        // Set before register. The reply reports the version as 4.3. Unlike
        // badValueChangesNothing, here the unsupported usage parm gets its own parm-error while
        // DataRoamingState still applies, and dataRoamingUI keeps its default of true.
        ProxyServices.sysInfo.mxVersion = "MX_OSX_4.3.1";
        register();
        String reply = Host.request("CellularMgr", cellular(null, parm("DataRoamingUsage", "2") + parm("DataRoamingState", "1")));
        assertTrue(reply, reply.contains("parm-error") && reply.contains("not supported in OSX verion: 4.3"));
        assertTrue(ProxyServices.settings.dataRoamingUI);
        assertEquals(1, global(Settings.Global.DATA_ROAMING));
    }

    @Test
    public void refusals() {
        register();
        String set = parm("DataRoamingState", "1");
        // Both an unauthorized caller and a DSD version of 4.5 (above the supported 4.4) are
        // refused, and DATA_ROAMING stays -1.
        assertTrue(Host.requestFrom("com.example.client", "CellularMgr", cellular(null, set)).contains("Caller is Unauthorized"));
        assertTrue(Host.request("CellularMgr", cellular("4.5", set)).contains("The DSD version is higher than current supported DSD"));
        assertEquals(-1, global(Settings.Global.DATA_ROAMING));
    }

    @Test
    public void noPhoneNoCellularMgr() {
        // With the phone type set to none before registration, every request is refused as
        // unsupported.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        register();
        String reply = Host.request("CellularMgr", cellular(null, parm("DataRoamingState", "1")));
        assertTrue(reply, reply.contains("Cellular Manager is not supported on this device"));
        assertEquals(-1, global(Settings.Global.DATA_ROAMING));
    }

    /** Refuses setDataEnabled, as a device does, to a caller without MODIFY_PHONE_STATE. */
    @Implements(TelephonyManager.class)
    public static class ShadowPermissionTelephonyManager extends ShadowTelephonyManager {
        @Implementation
        @Override
        public void setDataEnabled(boolean enabled) {
            // The check runs against the Robolectric application, so it fails until the test
            // grants the permission. super then records the new data state.
            if (RuntimeEnvironment.getApplication().checkCallingOrSelfPermission(Manifest.permission.MODIFY_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Needs MODIFY_PHONE_STATE");
            }
            super.setDataEnabled(enabled);
        }
    }

    /** Switching mobile data tells whether it took effect: false when the call is refused. */
    @Test
    @Config(shadows = ShadowPermissionTelephonyManager.class)
    public void cellularDataSwitchReportsFailure() {
        // Calls CellularDataIf directly, without the host. The first call returns false while the
        // permission is missing. After the grant it returns true, and isDataEnabled reading false
        // shows the shadow stored the change.
        CellularDataIf cellularData = new CellularDataIf(app);
        assertFalse(cellularData.setCellularDataEnabled(false));
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_PHONE_STATE);
        assertTrue(cellularData.setCellularDataEnabled(false));
        assertFalse(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
    }
}
