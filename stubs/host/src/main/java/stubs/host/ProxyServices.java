// Stand-in: the device's system proxy services (settings, system information, privileged commands, threat detection, add-on proxy) that
// the plug-ins bind. install() makes fresh ones bindable in this (Robolectric) process under the actions and packages the
// callers use (the action is the interface name, the package the interface's package), and resolvable by that action.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.robolectric.shadows.ShadowApplication;

import stubs.host.proxy.AddonProxyManager;
import stubs.host.proxy.CommandRunner;
import stubs.host.proxy.SecureSettingsService;
import stubs.host.proxy.SettingsService;
import stubs.host.proxy.SystemInfo;
import stubs.host.proxy.ThreatDetectionService;

public final class ProxyServices {
    public static final String OSX = "com.symbol.osx.proxyframework";
    public static final String ZALVIDOR = "com.zalvidor.emdk.proxyframework";
    public static final String THREAT = "com.zalvidor.emdk.threatdetectionservice";
    /** The MX version reported when -Dmx.version is not given. */
    public static final String MX_VERSION = "MX_OSX_6.0.0";

    /** The stand-ins of the last install(), for a start or test to set up or read back. */
    public static SettingsService settings;
    public static SecureSettingsService secureSettings;
    public static SystemInfo sysInfo;
    public static CommandRunner commandRunner;
    public static ThreatDetectionService threats;
    public static AddonProxyManager addonProxy;

    private ProxyServices() {}

    /** Makes the proxy service stand-ins bindable in this (Robolectric) process. */
    public static void install(Application app) {
        settings = new SettingsService(app);
        secureSettings = new SecureSettingsService(app);
        sysInfo = new SystemInfo(System.getProperty("mx.version", MX_VERSION));
        commandRunner = new CommandRunner();
        threats = new ThreatDetectionService(app);
        addonProxy = new AddonProxyManager();
        bindable(app, OSX, "ISettingsService", "SettingsService", settings);
        bindable(app, ZALVIDOR, "ISettingsService", "SettingsService", secureSettings);
        bindable(app, OSX, "ISystemInformationReporting", "SystemInformationReportingService", sysInfo.osx);
        bindable(app, ZALVIDOR, "ISystemInformationReporting", "SystemInformationReportingService", sysInfo.zalvidor);
        bindable(app, OSX, "IPrivilegedCommandRunner", "PrivilegedCommandRunnerService", commandRunner.osx);
        bindable(app, ZALVIDOR, "IPrivilegedCommandRunner", "PrivilegedCommandRunnerService", commandRunner.zalvidor);
        bindable(app, THREAT, "IThreatDetectionService", "ThreatDetectionService", threats);
        bindable(app, OSX, "IMxAddonServiceManager", "MxAddonProxyManagerService", addonProxy);
        bindable(app, OSX, "IMxAddonProxyManager", "MxAddonProxyManagerService", addonProxy);
    }

    /** Binds action PKG.IFACE (alone, with package PKG, with or as component PKG/.CLS) to binder; resolves the action. */
    private static void bindable(Application app, String pkg, String iface, String cls, IBinder binder) {
        String action = pkg + "." + iface;
        ComponentName component = new ComponentName(pkg, pkg + "." + cls);
        ShadowApplication shadow = shadowOf(app);
        for (Intent intent : new Intent[] {new Intent(action), new Intent(action).setPackage(pkg),
                new Intent().setComponent(component), new Intent(action).setComponent(component)}) {
            shadow.setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        }
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = pkg;
        info.serviceInfo.name = component.getClassName();
        info.serviceInfo.exported = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action).setPackage(pkg), info);
    }
}
