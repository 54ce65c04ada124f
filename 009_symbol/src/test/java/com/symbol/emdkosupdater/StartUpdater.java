package com.symbol.emdkosupdater;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.symbol.emdkosupdatelib.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import stubs.host.Host;
import stubs.host.ProxyServices;

/**
 * The start runner of 009 (start.properties): the device described by the .properties files named
 * on the command line (manufacturer, model, release, battery, installed packages as
 * pkg:version,..., the answer to the updater's dialog), and a .xml file placed as the external
 * configuration /enterprise/usr/emdkosupdateconfig.xml for the run. Makes the device folders
 * /cache and /storage/sdcard0, opens MainActivity, prints the status it reaches, the commands the
 * privileged runner was given, what BindToMxService sends, the files the update wrote (removed
 * after the run) and the results file, and saves the main screen as target/start/MainActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUpdater {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        Properties p = new Properties();
        File external = new File("/enterprise/usr/emdkosupdateconfig.xml");
        boolean placed = false;
        for (String file : stubs.host.Start.files()) {
            if (file.endsWith(".xml")) {
                external.getParentFile().mkdirs();
                Files.copy(new File(file).toPath(), external.toPath(), StandardCopyOption.REPLACE_EXISTING);
                placed = true;
                System.out.println("== configuration " + external + " <- " + file);
            } else {
                try (FileInputStream in = new FileInputStream(file)) {
                    p.load(in);
                }
            }
        }
        try {
            ShadowBuild.setManufacturer(p.getProperty("manufacturer", android.os.Build.MANUFACTURER));
            device(app, p.getProperty("model", "Device-A"), p.getProperty("release", "15"), Integer.parseInt(p.getProperty("battery", "80")));
            for (String pkg : p.getProperty("installed", "").split(",")) {
                if (pkg.contains(":")) install(app, pkg.split(":")[0], pkg.split(":")[1]);
            }
            for (File f : DEVICE_FILES) f.getParentFile().mkdirs();
            System.out.println("== device: " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + ", Android "
                    + android.os.Build.VERSION.RELEASE + ", battery " + p.getProperty("battery", "80") + "%, installed: " + p.getProperty("installed", ""));
            MainActivity a = open(p.getProperty("answer", "cancel"));
            System.out.println("== status (textViewStatus):\n" + status(a));
            System.out.println("== privileged runner commands: " + ProxyServices.commandRunner.commands);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("SOS") && item.msg.contains("<")) System.out.println("== BindToMxService sends: " + item.msg.substring(item.msg.indexOf('<')));
                if (item.tag.equals("TA") && item.msg.startsWith("ProcessXML")) System.out.println("== BindToMxService -> host: " + item.msg);
                if (item.tag.equals("Utils")) System.out.println("== script (EnableDebug): " + item.msg);
            }
            for (String name : new String[] {FileUtils.getEmdkOsUpdatePropFileName(), FileUtils.getRecoveryCommandFileName(), FileUtils.getScriptFileName()}) {
                File f = new File(FileUtils.getAppScriptFolderPath(app), name);
                System.out.println("== " + name + (f.exists() ? ":\n" + new String(Files.readAllBytes(f.toPath())) : ": (none)"));
            }
            for (File f : DEVICE_FILES) {
                System.out.println("== " + f + (f.exists() ? ": " + f.length() + " bytes" : ": (none)"));
            }
            File results = new File(FileUtils.getEmdkResultsFilePath());
            System.out.println("== results file " + results.getName() + ":\n" + (results.exists() ? new String(Files.readAllBytes(results.toPath())) : "(none)"));
            System.out.println("== screenshot: " + screenshot(a));
        } finally {
            for (File f : DEVICE_FILES) f.delete();   // so that no later run or test finds them
            if (placed) {
                external.delete();
                new File(external.getParent(), FileUtils.getScriptFileName()).delete();   // the EnableDebug copy of the script
            }
        }
    }

    /** The files UpdateManager writes in the device folders /cache and /storage/sdcard0, which the runner makes. */
    static final File[] DEVICE_FILES = {new File("/cache", FileUtils.getEmdkOsUpdatePropFileName()), new File("/storage/sdcard0", FileUtils.getUpdatePkgName())};

    /** The device: Build model and release, the battery level its sticky battery broadcast reports. */
    static void device(Application app, String model, String release, int battery) {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);   // as on Android: unbindService calls no onServiceDisconnected
        ShadowBuild.setModel(model);
        ShadowBuild.setVersionRelease(release);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, battery).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    static void install(Application app, String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the launcher screen and lets the update run to its end; then starts the services it started. */
    static MainActivity open(String answer) throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(answer);
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; settle(answer)) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                Robolectric.buildService(com.symbol.emdkosupdatelib.BindToMxService.class, i).create().startCommand(0, 1);
            }
        }
        return a;
    }

    static String status(MainActivity a) {
        return ((TextView) a.findViewById(R.id.textViewStatus)).getText().toString();
    }

    /** Runs the main looper until no thread runs the updater's code (at most 60 s), answering its dialogs with answer. */
    static void settle(String answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (answer != null && d != null && d.isShowing()) {
                int button = answer.equals("overwrite") ? DialogInterface.BUTTON_POSITIVE
                        : answer.equals("skip") ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_NEGATIVE;
                System.out.println("== dialog \"" + shadowOf(d).getTitle() + "\": " + shadowOf(d).getMessage() + " -> " + answer);
                d.getButton(button).performClick();
                d.dismiss();
            }
            quiet = busy() ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (t.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.symbol.emdkosupdate")) return true;
            }
        }
        return false;
    }

    private static String screenshot(MainActivity a) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(new File("009_symbol").isDirectory() ? "009_symbol/target/start" : "target/start", "MainActivity.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out.getPath();
    }
}
