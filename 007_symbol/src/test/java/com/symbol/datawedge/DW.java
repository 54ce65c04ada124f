package com.symbol.datawedge;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Looper;

import com.symbol.scanning.Scanner;
import com.symbol.swipeassist.SwipeAssistService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Boots the app under Robolectric as the device does (boot broadcast, scanning service with its
 * database, the swipe-button service bound in the same package), and plays the device's part:
 * the app in front, time passing for the tracker thread. Used by the tests and by Start.
 */
public final class DW {
    /** The device's home screen app. */
    public static final String HOME_PACKAGE = "com.android.launcher3";

    private DW() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends BOOT_COMPLETED and creates the service the receiver starts. */
    public static ScanningService boot() throws Exception {
        resetSingletons();
        // A device that boots with nothing waiting in the import folders (other runs may have left files there).
        for (String dir : new String[] {dwDatabaseHelper.DATAWEDGE_AUTO_IMPORT_FOLDER, dwDatabaseHelper.DATAWEDGE_ENTERPRISERESET_FOLDER}) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++)
                files[i].delete();
        }
        Application app = app();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = HOME_PACKAGE;
        launcher.activityInfo.name = HOME_PACKAGE + ".Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        SwipeAssistService sa = Robolectric.buildService(SwipeAssistService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SwipeAssistService.class), sa.onBind(new Intent()));
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        ScanningService service = Robolectric.buildService(ScanningService.class, started).create().startCommand(0, 1).get();
        settle(300);
        return service;
    }

    /** Registers a keyboard client with the service (as the device's keyboard does); returns the keystrokes it is sent. */
    public static List<String> keyboard(ScanningService service) throws Exception {
        final List<String> keystrokes = new ArrayList<String>();
        IKeyEventNotification.Stub.asInterface(service.onBind(new Intent())).registerCallback(new IIMSCallback.Stub() {
            public void inject(String data, Bundle params) { keystrokes.add(data); }
            public void setVFRunning(boolean running) { }
        });
        return keystrokes;
    }

    /** A label in front of the scanner, read by a pull of the hardware trigger. */
    public static void scan(String data, String labelType) throws Exception {
        Scanner.present(data, labelType);
        Scanner.pressTrigger(0, true);
        settle(300);
        Scanner.pressTrigger(0, false);
    }

    /** Makes pkg/activity the app in front, as getRunningTasks reports it. */
    public static void foreground(String pkg, String activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, activity);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Lets the tracker thread and the device stand-ins run for ms, running what they post to the main thread. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies file into the auto-import folder and reports it there as the kernel does (MOVED_TO to
     * the service's FileObserver, on its own thread): Robolectric's FileObserver reports only
     * create/modify/delete, which the service does not watch.
     */
    public static void dropIntoAutoImport(ScanningService service, File file) throws Exception {
        File dir = new File(dwDatabaseHelper.DATAWEDGE_AUTO_IMPORT_FOLDER);
        dir.mkdirs();
        Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        Field f = ScanningService.class.getDeclaredField("mFileObserver");
        f.setAccessible(true);
        final FileObserver observer = (FileObserver) f.get(service);
        final String name = file.getName();
        Thread t = new Thread(new Runnable() {
            public void run() { observer.onEvent(FileObserver.MOVED_TO, name); }
        });
        t.start();
        while (t.isAlive())
            settle(100);
        settle(1200);
    }

    public static void shutdown(ScanningService service) {
        service.onDestroy();
    }

    /** The app keeps singletons in static fields; a new boot in the same class loader starts from none. */
    static void resetSingletons() throws Exception {
        String[][] fields = {
            {"com.symbol.datawedge.ScanningService", "instance"},
            {"com.symbol.datawedge.dwDatabaseHelper", "mInstance"},
            {"com.symbol.datawedge.dwDatabaseHelper", "DATAWEDGE_WORKING_FOLDER"},
            {"com.symbol.datawedge.dwProfilesDbAdapter", "mInstance"},
            {"com.symbol.datawedge.dwAppListDbAdapter", "mInstance"},
            {"com.symbol.datawedge.plugins.dwPrefsDbAdapter", "mInstance"},
            {"com.symbol.datawedge.plugins.dwScannerDbAdapter", "mInstance"},
            {"com.symbol.datawedge.plugins.dwCriteriaDbAdapter", "mInstance"},
            {"com.symbol.swipeassist.SwipeAssistService", "instance"},
            {"com.symbol.swipeassist.ui.UIManager", "instance"},
        };
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        BootCompleteReceiver.bootCompleted = false;
        Scanner.reset();
    }
}
