// Test/start helper (not a stand-in itself): installs the host and add-on stand-ins in the Robolectric process, starts a plug-in
// by its start broadcast, and sends requests through the host stand-in (or from another caller straight to the plug-in).
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashMap;
import java.util.Map;

public final class Host {
    private Host() {}

    static Application app;
    static final Map<ComponentName, IBinder> BINDERS = new HashMap<>();
    static final Map<String, Integer> UIDS = new HashMap<>();
    static MxFrameworkService hostService;
    /** The add-on stand-in (its state can be read in tests). */
    public static MxAddonService addon;
    static final String MX_PACKAGE = "com.symbol.mxmf.csp.mx";

    /** Makes the host services (both packages), the add-on, proxy and secure-storage services bindable in this process. */
    public static void install(Application application) {
        app = application;
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);   // binds connect inside bindService, also on the main thread
        BINDERS.clear();
        UIDS.clear();
        MxFrameworkService.REGISTRY.clear();
        UIDS.put(app.getPackageName(), Process.myUid());
        pm().setNameForUid(Process.myUid(), app.getPackageName());
        hostService = Robolectric.buildService(MxFrameworkService.class).create().get();
        for (String pkg : new String[] {MxFrameworkService.ZALVIDOR, MxFrameworkService.SYMBOL}) {
            ComponentName cn = new ComponentName(pkg, pkg + ".MxFrameworkService");
            uidOf(pkg);
            pm().addServiceIfNotPresent(cn);
            Intent i = new Intent().setComponent(cn);
            bind(i, cn, hostService.onBind(i));
        }
        uidOf(MX_PACKAGE);   // the host's own MX package: its versionName is the MX version (as the system-information stand-in reports it)
        pm().getInternalMutablePackageInfo(MX_PACKAGE).versionName = System.getProperty("mx.version", ProxyServices.MX_VERSION).replace("MX_OSX_", "");
        uidOf(MxAddonService.PACKAGE);
        addon = new MxAddonService();
        bind(new Intent(MxAddonService.ACTION).setPackage(MxAddonService.PACKAGE),
                new ComponentName(MxAddonService.PACKAGE, MxAddonService.class.getName()), addon);
        ProxyServices.install(app);
        stubs.host.securestorage.SecureStorageService.install(app);
        new java.io.File("/enterprise/usr/persist/cspmgr/dsd").mkdirs();   // the device folder for DSD files (004 registers there)
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 60000);   // a device always has a screen timeout
    }

    /** Makes an intent bindable: bindService with an equal intent connects to the binder. */
    public static void bind(Intent intent, ComponentName cn, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, binder);
    }

    /** Sends the start broadcast, starts each service it asks for (create + start command) and lets them run to rest. */
    public static void start(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
        ShadowApplication sa = shadowOf(app);
        for (Intent i; (i = sa.getNextStartedService()) != null; idle()) {   // (binds are listed too: only the app's own services start)
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                Robolectric.buildService(serviceClass(i.getComponent()), i).create().startCommand(0, 1);
            }
        }
    }

    /** The registration the host took for a characteristic name, or null. */
    public static MxFrameworkService.Registration registration(String name) {
        return MxFrameworkService.REGISTRY.get(name);
    }

    /** Sends a request through the host stand-in (the one the named characteristic registered with) and returns the reply. */
    public static String request(String name, String xml) {
        MxFrameworkService.Registration r = registration(name);
        return hostService.process(r == null ? MxFrameworkService.ZALVIDOR : r.host, xml);
    }

    /** Sends a request straight to the named characteristic's plug-in as another caller package (not the host). */
    public static String requestFrom(String callerPackage, String name, String xml) {
        return MxFrameworkService.call(app, registration(name).service, callerPackage, xml);
    }

    /** The uid of a package, installing a package with a new uid if it is unknown. */
    public static int uidOf(String pkg) {
        Integer uid = UIDS.get(pkg);
        if (uid != null) return uid;
        uid = 10100 + UIDS.size();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pm().installPackage(pi);
        pm().setNameForUid(uid, pkg);
        pm().setPackagesForUid(uid, pkg);
        UIDS.put(pkg, uid);
        return uid;
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Before a bind of a plug-in's own service: creates that service once and makes its binder bindable. */
    static void bindable(ComponentName cn) {
        if (BINDERS.containsKey(cn)) return;
        Intent i = new Intent().setComponent(cn);
        Service s = Robolectric.buildService(serviceClass(cn), i).create().get();
        IBinder b = s.onBind(i);
        BINDERS.put(cn, b);
        bind(i, cn, b);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName cn) {
        try {
            return (Class<? extends Service>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(cn.flattenToShortString(), e);
        }
    }

    private static ShadowPackageManager pm() {
        return shadowOf(app.getPackageManager());
    }
}
