package com.symbol.datawedge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.symbol.msr.MSR;
import com.symbol.scanning.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * The start of part 007 (./start 007_symbol FILE..., runner named in 007_symbol/start.properties):
 * boots the app, opens its launcher screen and saves a screenshot, then runs the commands of each
 * file (system property start.files) and prints what the app delivers:
 * <pre>
 *   foreground PACKAGE ACTIVITY     the app in front (the tracker picks its profile)
 *   scan LABEL-TYPE DATA            a barcode in front of the scanner, read by a trigger pull
 *   swipe TRACK1|TRACK2|TRACK3      a card through the card reader
 *   intent ACTION [KEY=VALUE ...]   a broadcast to the app (intent API)
 *   command CMD-XML [DATA-XML]      IDWServiceBinder.processCommand, as part 008 calls it
 *   screen CLASS                    opens one of the app's screens and saves its screenshot
 *   wait MS                         lets the app run
 * </pre>
 * Output: keystrokes injected (keyboard client), intents the app starts or broadcasts, replies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private int seenBroadcasts;
    private int seenServices;

    @Test
    public void run() throws Exception {
        DW.foreground(DW.HOME_PACKAGE, DW.HOME_PACKAGE + ".Launcher");
        ScanningService service = DW.boot();
        IKeyEventNotification keyboard = IKeyEventNotification.Stub.asInterface(service.onBind(new Intent()));
        keyboard.registerCallback(new IIMSCallback.Stub() {
            public void inject(String data, Bundle params) {
                System.out.println("[keystroke] " + printable(data));
            }

            public void setVFRunning(boolean running) {
            }
        });
        screen("com.symbol.datawedge.dwProfiles");
        String files = System.getProperty("start.files", "");
        for (String f : files.isEmpty() ? new String[0] : files.split(File.pathSeparator)) {
            for (String line : Files.readAllLines(new File(f).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                System.out.println("> " + line);
                run(service, line);
                DW.settle(400);
                printDeliveries(service);
            }
        }
        DW.shutdown(service);
    }

    private void run(ScanningService service, String line) throws Exception {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "foreground":
                DW.foreground(w[1], w[2]);
                DW.settle(1200);
                ScanningProfile p = service.getActiveProfile();
                System.out.println("active profile: " + (p == null ? "none" : p.getProfileName()));
                break;
            case "scan":
                Scanner.present(line.split("\\s+", 3)[2], w[1]);
                Scanner.pressTrigger(0, true);
                DW.settle(300);
                Scanner.pressTrigger(0, false);
                break;
            case "swipe":
                MSR.swipe(line.split("\\s+", 2)[1].split("\\|"));
                break;
            case "intent":
                Intent i = new Intent(w[1]);
                for (int k = 2; k < w.length; k++) {
                    String[] kv = w[k].split("=", 2);
                    i.putExtra(kv[0], kv[1]);
                }
                DW.app().sendBroadcast(i);
                break;
            case "command":
                IDWServiceBinder binder = IDWServiceBinder.Stub.asInterface(service.onBind(new Intent(ScanningService.DW_BIND_KEY_EVENT_ACTION)));
                String[] xml = line.substring("command".length()).trim().split("\\s+(?=<)", 2);
                System.out.println("reply: " + binder.processCommand(xml[0], xml.length > 1 ? xml[1] : ""));
                break;
            case "screen":
                screen(w[1]);
                break;
            case "wait":
                DW.settle(Long.parseLong(w[1]));
                break;
            default:
                System.out.println("unknown command " + w[0]);
        }
    }

    /** Prints the activities started and the broadcasts sent by the app since the last look. */
    private void printDeliveries(ScanningService service) {
        ShadowApplication app = shadowOf(DW.app());
        Intent started;
        while ((started = app.getNextStartedActivity()) != null)
            System.out.println("[start activity] " + describe(started));
        while ((started = app.getNextStartedService()) != null)
            System.out.println("[start service] " + describe(started));
        List<Intent> broadcasts = app.getBroadcastIntents();
        for (; seenBroadcasts < broadcasts.size(); seenBroadcasts++)
            System.out.println("[broadcast] " + describe(broadcasts.get(seenBroadcasts)));
    }

    private static String describe(Intent i) {
        StringBuilder sb = new StringBuilder(String.valueOf(i.getAction()));
        Bundle b = i.getExtras();
        if (b != null)
            for (String k : new java.util.TreeSet<String>(b.keySet()))
                if (!(b.get(k) instanceof java.io.Serializable) || b.get(k) instanceof String || b.get(k) instanceof Boolean || b.get(k) instanceof Integer)
                    sb.append(' ').append(k).append('=').append(b.get(k) instanceof String ? printable((String) b.get(k)) : b.get(k));
        return sb.toString();
    }

    static String printable(String s) {
        return s.replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Opens the app's screen CLASS (as its launcher does) and saves what it shows as target/start/CLASS.png. */
    private void screen(String cls) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        Activity a = Robolectric.buildActivity(c, new Intent().setClassName(DW.app(), cls)).setup().get();
        DW.settle(200);
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("007_symbol/target/start", c.getSimpleName() + ".png");
        if (!new File("007_symbol").isDirectory())
            out = new File("target/start", c.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen " + c.getSimpleName() + " (" + a.getTitle() + "): " + out.getPath());
    }
}
