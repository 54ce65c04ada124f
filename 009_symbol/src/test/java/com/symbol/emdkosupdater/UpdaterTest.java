package com.symbol.emdkosupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.symbol.emdkosupdatelib.BindToMxService;
import com.symbol.emdkosupdatelib.FileUtils;
import com.symbol.emdkosupdatelib.Utils;
import com.symbol.emdkosupdatelib.VersionValidator;
import com.symbol.mxmf.IMxFrameworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.host.Host;
import stubs.host.ProxyServices;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    private Application app;

    @Before
    public void supportedDevice() {
        app = RuntimeEnvironment.getApplication();
        Host.install(app);
        StartUpdater.device(app, "Device-A", "15", 80);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    /** Job 1: the update marks the listed components, writes the property file and runs the script through the privileged runner. */
    @Test
    public void updateRunsScriptThroughPrivilegedRunner() throws Exception {
        String status = StartUpdater.status(StartUpdater.open(null));
        String folder = FileUtils.getAppScriptFolderPath(app);
        assertEquals(Arrays.asList("/system/bin/sh " + folder + "/emdkupdatescript"), ProxyServices.commandRunner.commands);
        String prop = read(folder + "/emdkosupdate.prop");
        assertTrue(prop, prop.contains("persist.emdkosupdate.EMDK=true") && prop.contains("persist.emdkosupdate.DataWedge=true"));
        assertTrue(status, status.contains(app.getString(R.string.status_update_progress)));
        // The runner returned without a reboot into recovery, so the run ends failed.
        assertTrue(read(FileUtils.getEmdkResultsFilePath()).contains("<Result code=\"FAILURE\">" + app.getString(R.string.error_failed_send_update_request)));
    }

    /** Job 2: with no update zip on the sdcard and RemoveInstaller on, BindToMxService sends EMDKConfig_Uninstall.xml to the host. */
    @Test
    public void bindToMxServiceSendsProfileToHost() throws Exception {
        final List<String> sent = new ArrayList<>();
        ComponentName host = new ComponentName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService");
        Host.bind(new Intent().setComponent(host), host, new IMxFrameworkService.Stub() {
            @Override public String processXML(String xml) { sent.add(xml); return "<wap-provisioningdoc/>"; }
            @Override public String processXmlRequest(String xml, Map params) { return null; }
            @Override public String getValue(String key) { return null; }
        });
        Robolectric.buildService(BindToMxService.class).create().startCommand(0, 1);
        StartUpdater.settle(null);
        assertEquals(Arrays.asList("<wap-provisioningdoc><characteristic type=\"EmdkOSUpdate\"><parm name=\"RemoveInstaller\" value=\"true\" /></characteristic></wap-provisioningdoc>"), sent);
    }

    /** Versions compare part by part as numbers, a missing part as 0; an absent package is older than any version. */
    @Test
    public void versionComparison() throws Exception {
        StartUpdater.install(app, "com.symbol.emdk.emdkservice", "4.0.10");
        VersionValidator validator = new VersionValidator(app);
        assertTrue(validator.comparePackageVersion("com.symbol.emdk.emdkservice", Utils.FILETYPE.APK, "4.0.2") > 0);
        assertEquals(0, validator.comparePackageVersion("com.symbol.emdk.emdkservice", Utils.FILETYPE.APK, "4.0.10.0"));
        assertTrue(validator.comparePackageVersion("com.symbol.emdk.emdkservice", Utils.FILETYPE.APK, "4.1") < 0);
        assertTrue(validator.comparePackageVersion("com.example.absent", Utils.FILETYPE.APK, "1.0") < 0);
    }

    /** A privileged runner that cannot be bound ends the update with the binding error. */
    @Test
    public void unbindableRunnerStopsUpdate() throws Exception {
        shadowOf(app).declareActionUnbindable("com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner");
        assertTrue(StartUpdater.status(StartUpdater.open(null)).contains(app.getString(R.string.error_binding_service)));
        assertTrue(read(FileUtils.getEmdkResultsFilePath()).contains("<Result code=\"FAILURE\">" + app.getString(R.string.error_binding_service)));
    }

    /** Below 30 % battery the update stops before the runner is bound. */
    @Test
    public void lowBatteryStopsUpdate() throws Exception {
        StartUpdater.device(app, "Device-A", "15", 29);
        assertTrue(StartUpdater.status(StartUpdater.open(null)).contains(app.getString(R.string.error_battery_low)));
        assertTrue(ProxyServices.commandRunner.commands.isEmpty());
        assertTrue(read(FileUtils.getEmdkResultsFilePath()).contains("code=\"LOW_BATTERY_LEVEL\""));
    }

    /** A model the configuration does not list, or a listed model on another OS release, stops the update. */
    @Test
    public void unsupportedDeviceStopsUpdate() throws Exception {
        StartUpdater.device(app, "Device-B", "15", 80);
        assertTrue(StartUpdater.status(StartUpdater.open(null)).contains(app.getString(R.string.error_supported_device)));
        assertTrue(read(FileUtils.getEmdkResultsFilePath()).contains("code=\"NOT_SUPPORTED_DEVICE\""));
        StartUpdater.device(app, "Device-A", "14", 80);
        assertTrue(StartUpdater.status(StartUpdater.open(null)).contains(app.getString(R.string.error_supported_os)));
        assertTrue(read(FileUtils.getEmdkResultsFilePath()).contains("code=\"NOT_SUPPORTED_OS\""));
        assertTrue(ProxyServices.commandRunner.commands.isEmpty());
    }
}
