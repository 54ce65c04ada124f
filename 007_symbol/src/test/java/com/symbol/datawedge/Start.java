package com.symbol.datawedge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.symbol.datawedge.plugins.dwActionsDbAdapter;
import com.symbol.datawedge.plugins.dwRulesDbAdapter;
import com.symbol.msr.MSR;
import com.symbol.scanning.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of part 007 (./start 007_symbol FILE..., runner named in 007_symbol/start.properties):
 * boots the app, opens its launcher screen and saves a screenshot, then runs the commands of each
 * file (system property start.files) and prints what the app delivers:
 * <pre>
 *   foreground PACKAGE ACTIVITY     the app in front (the tracker picks its profile)
 *   scan LABEL-TYPE DATA            a barcode in front of the scanner, read by a trigger pull
 *   msr-reader                      the device has a card reader (its hardware property is set)
 *   swipe TRACK1|TRACK2|TRACK3      a card through the card reader
 *   intent ACTION [KEY=VALUE ...]   a broadcast to the app (intent API); VALUE: text, [A,B] string array,
 *                                   {K=V;K=V} bundle, [{..},{..}] bundle array; KEY:b=true a boolean
 *   button LABEL-TYPE DATA          a barcode read by holding the floating scan button (a profile's ssb_show on shows it)
 *   listen tcp|udp PORT             a listener on 127.0.0.1 printing what the IP output sends
 *   set PROFILE=NAME TABLE[/OUTPUT] KEY=VALUE ...   a profile's plugin settings, stored as its settings screens
 *                                   store them ('_' in NAME for a space), then the profiles reload
 *   rule PROFILE=NAME OUTPUT TEXT [ACTION[:PARAM] ...]   an advanced formatting rule for data that holds TEXT at its
 *                                   start, made as its screens make it: a new rule sends the remaining data, listed
 *                                   actions ('_' for a space) replace that
 *   import FILE                     a dwprofile_NAME.db or datawedge.db copied into the import folder, its event delivered
 *   command CMD-XML [DATA-XML]      IDWServiceBinder.processCommand, as part 008 calls it
 *   screen CLASS [KEY=VALUE ...]    opens one of the app's screens (with these extras, '+' for a space) and saves
 *                                   its screenshot
 *   wait MS                         lets the app run
 * </pre>
 * Output: keystrokes injected (keyboard client), intents the app starts or broadcasts, replies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private int seenBroadcasts;
    private int seenServices;
    private final java.util.Map<String, Integer> shots = new java.util.HashMap<String, Integer>();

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
        screen("com.symbol.datawedge.dwProfiles", new Intent());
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
                DW.scan(line.split("\\s+", 3)[2], w[1]);
                break;
            case "msr-reader":
                // A device with a card reader: the property the app reads, then the profiles reload.
                org.robolectric.shadows.ShadowSystemProperties.override(ScanningService.MSR_SUPPORT_PROP_SYM, "MSR");
                ScanningService.MSRCheck.determineMSR();
                service.onProfileChanged();
                DW.settle(1200);
                break;
            case "swipe":
                MSR.swipe(line.split("\\s+", 2)[1].split("\\|"));
                break;
            case "intent":
                Intent i = new Intent(w[1]);
                List<String> extras = split(line.substring(line.indexOf(w[1]) + w[1].length()).trim(), ' ');
                for (String extra : extras) {
                    String[] kv = extra.split("=", 2);
                    if (kv[0].endsWith(":b"))
                        i.putExtra(kv[0].substring(0, kv[0].length() - 2), Boolean.parseBoolean(kv[1]));
                    else
                        i.putExtras(bundleOf(kv[0], kv[1]));
                }
                DW.app().sendBroadcast(i);
                seenBroadcasts = shadowOf(DW.app()).getBroadcastIntents().size();
                break;
            case "set":
                // PROFILE=NAME TABLE[/OUTPUT-PLUGIN] KEY=VALUE...: stored as the profile's settings screens store it.
                int pid = profileId(service, w[1]);
                String[] table = w[2].split("/");
                com.symbol.datawedge.plugins.dwPrefsDbAdapter db = new com.symbol.datawedge.plugins.dwPrefsDbAdapter(table[0], DW.app());
                db.open();
                for (int k = 3; k < w.length; k++) {
                    String[] kv = w[k].split("=", 2);
                    if (table.length > 1)
                        db.setParamValue(pid, table[1], kv[0], kv[1]);
                    else
                        db.setParamValue(pid, kv[0], kv[1]);
                }
                service.onProfileChanged();
                DW.settle(1200);
                break;
            case "rule":
                dwRulesDbAdapter rules = new dwRulesDbAdapter(DW.app());
                rules.open();
                dwRulesDbAdapter.ruleRow rule = new dwRulesDbAdapter.ruleRow();
                rule.profile_id = profileId(service, w[1]);
                rule.plugin_id = w[2];
                rule.name = "Rule " + w[3];
                rule.string = w[3];
                int ruleId = (int) rules.createRule(rule);
                dwActionsDbAdapter actions = new dwActionsDbAdapter(DW.app());
                actions.open();
                for (int k = 4; k < w.length; k++) {
                    if (k == 4)
                        actions.deleteAction(actions.fetchAllActionsByRule(ruleId).getInt(0));
                    String[] a = w[k].replace('_', ' ').split(":", 2);
                    dwActionsDbAdapter.actionRow row = new dwActionsDbAdapter.actionRow();
                    row.ruleId = ruleId;
                    row.type = a[0];
                    row.index = k - 4;
                    int actionId = (int) actions.createAction(row);
                    if (a.length > 1)
                        actions.setParamValue(actionId, "action_param_1", a[1]);
                }
                service.onProfileChanged();
                DW.settle(1200);
                break;
            case "button":
                // The floating scan button's window (shown for a profile whose ssb_show is on): held on its hit zone, then released.
                View hit = null, held = null;
                for (View v : ((ShadowWindowManagerImpl) Shadow.extract(DW.app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                    if (v.findViewById(R.id.hitzone_scan_button) != null)
                        hit = v.findViewById(R.id.hitzone_scan_button);
                    if (v.findViewById(R.id.selected_scan_button) != null)
                        held = v;
                }
                if (hit == null) {
                    System.out.println("no floating scan button");
                    break;
                }
                System.out.println("floating scan button: " + save(hit.getRootView(), "SwipeAssistButton"));
                Scanner.present(line.split("\\s+", 3)[2], w[1]);
                long t = SystemClock.uptimeMillis();
                hit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
                DW.settle(600);
                System.out.println("floating scan button held: " + save(held, "SwipeAssistButton"));
                hit.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 10, 0));
                break;
            case "import":
                DW.dropIntoAutoImport(service, new File(w[1]));
                break;
            case "listen":
                listen(w[1], Integer.parseInt(w[2]));
                break;
            case "command":
                IDWServiceBinder binder = IDWServiceBinder.Stub.asInterface(service.onBind(new Intent(ScanningService.DW_BIND_KEY_EVENT_ACTION)));
                String[] xml = line.substring("command".length()).trim().split("\\s+(?=<)", 2);
                System.out.println("reply: " + binder.processCommand(xml[0], xml.length > 1 ? xml[1] : ""));
                break;
            case "screen":
                Intent screenExtras = new Intent();
                for (int k = 2; k < w.length; k++) {
                    String[] kv = w[k].split("=", 2);
                    if (kv[1].matches("-?\\d+"))
                        screenExtras.putExtra(kv[0], Integer.parseInt(kv[1]));
                    else
                        screenExtras.putExtra(kv[0], kv[1].replace('+', ' '));
                }
                screen(w[1], screenExtras);
                break;
            case "wait":
                DW.settle(Long.parseLong(w[1]));
                break;
            default:
                System.out.println("unknown command " + w[0]);
        }
    }

    /** The id of the profile named in PROFILE=NAME ('_' for a space). */
    private static int profileId(ScanningService service, String word) {
        return service.getDbHelper().getProfileIdByName(word.substring(word.indexOf('=') + 1).replace('_', ' '));
    }

    /** Prints the activities started and the broadcasts sent by the app since the last look. */
    private void printDeliveries(ScanningService service) {
        ShadowApplication app = shadowOf(DW.app());
        Intent started;
        while ((started = app.getNextStartedActivity()) != null)
            System.out.println("[start activity] " + describe(started));
        while ((started = app.getNextStartedService()) != null)
            if (started.getAction() != null)
                System.out.println("[start service] " + describe(started));
        List<Intent> broadcasts = app.getBroadcastIntents();
        for (; seenBroadcasts < broadcasts.size(); seenBroadcasts++)
            System.out.println("[broadcast] " + describe(broadcasts.get(seenBroadcasts)));
    }

    private static String describe(Intent i) {
        StringBuilder sb = new StringBuilder(String.valueOf(i.getAction() != null ? i.getAction() : i.getComponent()));
        Bundle b = i.getExtras();
        if (b != null)
            for (String k : new java.util.TreeSet<String>(b.keySet()))
                sb.append(' ').append(k).append('=').append(value(b.get(k)));
        return sb.toString();
    }

    /** Text of an extra: bundles as {k=v, ...}, arrays and lists as [a, b], raw bytes left out. */
    private static String value(Object v) {
        if (v instanceof Bundle) {
            StringBuilder sb = new StringBuilder("{");
            for (String k : new java.util.TreeSet<String>(((Bundle) v).keySet()))
                sb.append(sb.length() > 1 ? ", " : "").append(k).append('=').append(value(((Bundle) v).get(k)));
            return sb.append('}').toString();
        }
        if (v instanceof Object[])
            v = java.util.Arrays.asList((Object[]) v);
        if (v instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) v)
                sb.append(sb.length() > 1 ? ", " : "").append(value(o));
            return sb.append(']').toString();
        }
        if (v instanceof byte[] || v instanceof ArrayList)
            return "(bytes)";
        return v instanceof String ? printable((String) v) : String.valueOf(v);
    }

    /**
     * An extra from its text: {K=V;K=V} a bundle, [A,B] a string array, [{..},{..}] a bundle
     * array, anything else a string.
     */
    private static Bundle bundleOf(String key, String text) {
        Bundle b = new Bundle();
        if (text.startsWith("{")) {
            Bundle inner = new Bundle();
            for (String kv : split(text.substring(1, text.length() - 1), ';')) {
                String[] p = kv.split("=", 2);
                inner.putAll(bundleOf(p[0].trim(), p[1].trim()));
            }
            b.putBundle(key, inner);
        } else if (text.startsWith("[{")) {
            List<String> items = split(text.substring(1, text.length() - 1), ',');
            Bundle[] bundles = new Bundle[items.size()];
            for (int k = 0; k < bundles.length; k++)
                bundles[k] = bundleOf("x", items.get(k).trim()).getBundle("x");
            b.putParcelableArray(key, bundles);
        } else if (text.startsWith("[")) {
            List<String> items = split(text.substring(1, text.length() - 1), ',');
            b.putStringArray(key, items.toArray(new String[0]));
        } else {
            b.putString(key, text);
        }
        return b;
    }

    /** Splits at sep outside braces and brackets. */
    private static List<String> split(String text, char sep) {
        List<String> parts = new ArrayList<String>();
        int depth = 0, start = 0;
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            if (c == '{' || c == '[') depth++;
            else if (c == '}' || c == ']') depth--;
            else if (c == sep && depth == 0) {
                if (k > start) parts.add(text.substring(start, k));
                start = k + 1;
            }
        }
        if (start < text.length()) parts.add(text.substring(start));
        return parts;
    }

    /** A listener on this machine's loopback that prints what the IP output sends it. */
    private static void listen(final String protocol, final int port) throws Exception {
        Thread t;
        if (protocol.equals("udp")) {
            final java.net.DatagramSocket socket = new java.net.DatagramSocket(port, java.net.InetAddress.getLoopbackAddress());
            t = new Thread(new Runnable() {
                public void run() {
                    byte[] buf = new byte[4096];
                    try {
                        while (true) {
                            java.net.DatagramPacket p = new java.net.DatagramPacket(buf, buf.length);
                            socket.receive(p);
                            System.out.println("[ip udp " + port + "] " + printable(new String(p.getData(), 0, p.getLength(), "UTF-8")));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            final java.net.ServerSocket server = new java.net.ServerSocket(port, 5, java.net.InetAddress.getLoopbackAddress());
            t = new Thread(new Runnable() {
                public void run() {
                    try {
                        while (true) {
                            java.net.Socket s = server.accept();
                            byte[] data = s.getInputStream().readAllBytes();
                            System.out.println("[ip tcp " + port + "] " + printable(new String(data, "UTF-8")));
                            s.close();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        t.setDaemon(true);
        t.start();
        System.out.println("listening on 127.0.0.1:" + port + " (" + protocol + ")");
    }

    static String printable(String s) {
        return s.replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Opens the app's screen CLASS (as its launcher does) and saves what it shows as target/start/CLASS.png. */
    private void screen(String cls, Intent extras) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        Activity a = Robolectric.buildActivity(c, extras.setClassName(DW.app(), cls)).setup().get();
        DW.settle(200);
        System.out.println("screen " + c.getSimpleName() + " (" + a.getTitle() + "): " + save(a.getWindow().getDecorView(), c.getSimpleName()));
    }

    /** Saves what root shows as target/start/NAME.png (NAME-2.png ... when shown again); returns its path. */
    private String save(View root, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        int n = shots.merge(name, 1, Integer::sum);
        name += (n > 1 ? "-" + n : "") + ".png";
        File out = new File("007_symbol/target/start", name);
        if (!new File("007_symbol").isDirectory())
            out = new File("target/start", name);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out.getPath();
    }
}
