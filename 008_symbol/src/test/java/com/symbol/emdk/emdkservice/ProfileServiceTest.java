/*
 * Tests the session, version, feature-ready and profile calls of IEMDKService as a client app
 * makes them through the binder. Before each test, bind opens a client, loads calls/EMDKConfig.xml
 * into config and requires initEMDKManager to return error code 0. The call helper maps a method
 * name to setProfile, getProfile or getVersion, and sends any other name to
 * initializeProfileService, whose boolean comes back as a string. Tests load the config first,
 * then check reply XML fragments, files in the autoimport folder, broadcast intents and
 * compatibility results. Feature status arrives through callbacks that are read after settle.
 */
package com.symbol.emdk.emdkservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Session, versions, feature readiness and profiles, through the binder as a client app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileServiceTest {
    /**
     * setProfile writes dwprofile_<name>.db here; the tests delete and check files by that
     * pattern.
     */
    static final String AUTOIMPORT = "/enterprise/device/settings/datawedge/autoimport/";
    Application app;
    EmdkClient client;
    /**
     * Text of EMDKConfig.xml, passed to initializeProfileService as the profile source.
     */
    String config;

    @Before
    public void bind() throws Exception {
        app = RuntimeEnvironment.getApplication();
        client = EmdkClient.bind(app, "com.example.emdkclient");
        config = new String(Files.readAllBytes(new File("calls/EMDKConfig.xml").toPath()), StandardCharsets.UTF_8);
        assertEquals(0, client.call(new Callable<SvcResult>() {
            @Override public SvcResult call() throws Exception { return client.service.initEMDKManager(); }
        }).errorCode);
    }

    /**
     * Any name not matched below, including initializeProfileService itself, goes to
     * initializeProfileService with args[0]; setProfile gets null XML when only a name is given.
     */
    String call(final String method, final String... args) throws Exception {
        return client.call(new Callable<String>() {
            @Override public String call() throws Exception {
                IEMDKService s = client.service;
                if (method.equals("setProfile")) return s.setProfile(args[0], args.length > 1 ? args[1] : null);
                if (method.equals("getProfile")) return s.getProfile(args[0]);
                if (method.equals("getVersion")) return s.getVersion(args[0]);
                return String.valueOf(s.initializeProfileService(args[0]));
            }
        });
    }

    @Test
    public void versionsOfTheScannerLibraryAndTheHost() throws Exception {
        assertEquals(com.symbol.scanning.Scanner.getScannerVersion().ScanningFrameWorkVersion, call("getVersion", "BARCODE"));
        // The MX version is the host's MX_VERSION without its MX_OSX_ prefix.
        assertEquals(stubs.host.ProxyServices.MX_VERSION.replace("MX_OSX_", ""), call("getVersion", "MX"));
    }

    @Test
    public void profileFeatureReadyOnceTheHostIsUp() throws Exception {
        final List<SvcResult> status = new CopyOnWriteArrayList<SvcResult>();
        client.call(new Callable<SvcResult>() {
            @Override public SvcResult call() throws Exception {
                // Registering for PROFILE has to produce exactly one callback, with error code 0,
                // within the settle time.
                return client.service.registerFeatureReadyStatus(FEATURE_TYPE.PROFILE.ordinal(), new ISvcFeatureStatusCallback.Stub() {
                    @Override public void onStatus(int feature, SvcResult result) { status.add(result); }
                });
            }
        });
        EmdkClient.settle(300);
        assertEquals(1, status.size());
        assertEquals(0, status.get(0).errorCode);
    }

    @Test
    public void aFeatureThisServiceDoesNotKnowIsAnsweredNotSupported() throws Exception {
        final List<SvcResult> status = new CopyOnWriteArrayList<SvcResult>();
        client.call(new Callable<SvcResult>() {
            @Override public SvcResult call() throws Exception {
                // values().length is one past the last ordinal, so no feature has it, and the
                // answer is FEATURE_NOT_SUPPORTED.
                return client.service.registerFeatureReadyStatus(FEATURE_TYPE.values().length, new ISvcFeatureStatusCallback.Stub() {
                    @Override public void onStatus(int feature, SvcResult result) { status.add(result); }
                });
            }
        });
        EmdkClient.settle(300);
        assertEquals(1, status.size());
        assertEquals(ProfileHandler.STATUS_CODE.FEATURE_NOT_SUPPORTED.ordinal(), status.get(0).errorCode);
    }

    @Test
    public void setProfileExportsTheDataCapturePartAndSwitchesToIt() throws Exception {
        // Deleting the file first means the later isFile check can only pass if this setProfile
        // wrote it.
        new File(AUTOIMPORT + "dwprofile_ScanProfile.db").delete();
        assertEquals("true", call("initializeProfileService", config));
        assertTrue(call("setProfile", "ScanProfile").contains("<parm name=\"code\" value=\"0\"/><parm name=\"description\" value=\"Success\"/>"));
        assertTrue(new File(AUTOIMPORT + "dwprofile_ScanProfile.db").isFile());
        // The last broadcast sent must be the switch to the profile just set, carrying its name as
        // an extra.
        Intent sw = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.zalvidor.emdk.datawedge.api.ACTION_SWITCHTOPROFILE", sw.getAction());
        assertEquals("ScanProfile", sw.getStringExtra("com.zalvidor.emdk.datawedge.api.EXTRA_PROFILENAME"));
        assertTrue(call("getProfile", "ScanProfile").contains("<parm name=\"decoder_ean13\" value=\"true\"/>"));
    }

    @Test
    public void profilesWorkAgainAfterUninitializing() throws Exception {
        call("initializeProfileService", config);
        // Uninitializing and then initializing again must leave setProfile working.
        client.call(() -> { client.service.unInitializeProfileService(); return null; });
        call("initializeProfileService", config);
        assertTrue(call("setProfile", "ScanProfile").contains("<parm name=\"description\" value=\"Success\"/>"));
    }

    @Test
    public void theMxPartGoesToTheHostAndThePlugInRegisteredThere() throws Exception {
        call("initializeProfileService", config);
        // Before a Clock plug-in is registered, the host rejects that characteristic as unknown.
        assertTrue(call("setProfile", "ClockProfile").contains("<characteristic-error desc=\"Unknown characteristic\" type=\"Clock\"/>"));
        // The plug-in is registered as 4.3, but the reply keeps the profile's own version, 4.2.
        EmdkClient.registerPlugIn(app, "Clock", "4.3");
        String reply = call("setProfile", "ClockProfile");
        assertTrue(reply, reply.contains("<characteristic type=\"Clock\" version=\"4.2\"><parm name=\"AutoTime\" value=\"false\"/>"
                + "<parm name=\"TimeZone\" value=\"GMT+01:00\"/></characteristic>"));
    }

    @Test
    public void failuresCarryTheirExtendedStatusCode() throws Exception {
        call("initializeProfileService", config);
        assertEquals("Failed,STATUS_CODE=1,EXTENDED_STATUS_CODE=1", call("getProfile", "NoSuchProfile"));
        // A missing profile yields extended code 1, and a name containing slashes yields 16.
        assertEquals("Failed,STATUS_CODE=1,EXTENDED_STATUS_CODE=16", call("getProfile", "A/B/C/D"));
    }

    @Test
    public void aCallerTheHostDoesNotAllowCannotSetProfiles() throws Exception {
        // uid 10999 is mapped to a package name that the host does not allow; the client shares
        // the service but calls as this uid, and its setProfile reply carries code 19.
        int uid = 10999;
        shadowOf(app.getPackageManager()).setNameForUid(uid, "com.example.unlisted");
        final EmdkClient unlisted = new EmdkClient(client.service, uid);
        unlisted.call(new Callable<SvcResult>() {
            @Override public SvcResult call() throws Exception { return unlisted.service.initEMDKManager(); }
        });
        String reply = unlisted.call(new Callable<String>() {
            @Override public String call() throws Exception {
                unlisted.service.initializeProfileService(config);
                return unlisted.service.setProfile("ScanProfile", null);
            }
        });
        assertTrue(reply, reply.contains("<parm name=\"code\" value=\"19\"/>"));
    }

    @Test
    public void aProfileNameLeavingTheImportFolderIsRefused() throws Exception {
        call("initializeProfileService", config);
        // Neither the path the ../ segments would reach nor a literal file in the autoimport
        // folder may be created.
        String evil = "../../../../tmp/evil";
        String xml = "<wap-provisioningdoc><characteristic type=\"Profile\"><parm name=\"ProfileName\" value=\"" + evil + "\"/>"
                + "<characteristic type=\"Barcode\" version=\"6.0\"><parm name=\"emdk_name\" value=\"b\"/>"
                + "<parm name=\"scanner_input_enabled\" value=\"true\"/></characteristic></characteristic></wap-provisioningdoc>";
        call("setProfile", evil, xml);
        assertFalse(new File("/tmp/evil.db").exists());
        assertFalse(new File(AUTOIMPORT + "dwprofile_" + evil + ".db").exists());
    }

    /**
     * Null XML makes the service check the named profile from the loaded config; otherwise the
     * given XML is checked.
     */
    SvcProfileResult compatibility(final String profile, final String xml) throws Exception {
        return client.call(new Callable<SvcProfileResult>() {
            @Override public SvcProfileResult call() throws Exception { return client.service.processProfileCompatibility(profile, xml); }
        });
    }

    /**
     * Builds a one-feature profile named Clock; the replace in the test renames both the profile
     * and the characteristic type to Gps.
     */
    static String clockProfile(String version) {
        return "<wap-provisioningdoc><characteristic type=\"Profile\"><parm name=\"ProfileName\" value=\"Clock\"/><characteristic type=\"Clock\""
                + " version=\"" + version + "\"><parm name=\"AutoTime\" value=\"true\"/></characteristic></characteristic></wap-provisioningdoc>";
    }

    @Test
    public void compatibilityComparesEachFeaturesDsdVersionWithTheHosts() throws Exception {
        call("initializeProfileService", config);
        SvcProfileResult scan = compatibility("ScanProfile", null);
        // ScanProfile has two features, and both pass the check.
        assertEquals(2, scan.totalFeatureCount);
        assertEquals(2, scan.successFeaturesCount);
        // No plug-in is registered for Gps, so nothing succeeds and the error text reads
        // Compatiblity is unknown, spelled as the service writes it.
        SvcProfileResult unknown = compatibility("NoPlugIn", clockProfile("4.2").replace("Clock", "Gps"));
        assertEquals(0, unknown.successFeaturesCount);
        assertTrue(unknown.profileString.contains("characteristic-error desc=\"Compatiblity is unknown\""));
        EmdkClient.registerPlugIn(app, "Clock", "4.3");
        assertEquals(SvcProfileResult.ErrorCode.SUCCESS, compatibility("ClockProfile", null).errorCode);   // 4.2
        assertEquals(SvcProfileResult.ErrorCode.SUCCESS, compatibility("Clock", clockProfile("4.3")).errorCode);
        // Worked: 4.10 against 4.3 compares the minor parts as numbers, 10 above 3, so 4.10 counts
        // as higher and fails.
        SvcProfileResult newer = compatibility("Clock", clockProfile("4.10"));
        assertEquals(SvcProfileResult.ErrorCode.FAILURE, newer.errorCode);
        assertTrue(newer.profileString, newer.profileString.contains("desc=\"The DSD Version is higher than current supported DSD 4.3\""));
    }
}
