// The start runner of 008 (not a stand-in): binds EMDKService as client app com.example.emdkclient does and runs the calls
// listed in the files named on the command line (System property start.files), printing each reply and each callback.
// A line is a binder call, "method arg ...": an argument is a number, true/false, null, a word, "quoted text", @file (its
// text, relative to the calls file), hex:0A0B (bytes), a,b,c (a list of strings), NfcA,IsoDep:4403:0x20 (an NFC tag: its
// technologies, NfcA's ATQA bytes in hex and SAK) or $ (the last reply of the parameter's type); callback parameters are
// filled with printing callbacks and take no argument. Lines starting with ! feed the stand-ins:
//   !scan DATA LABEL-TYPE     a barcode in front of the scanners     !trigger INDEX down|up   the hardware trigger
//   !wait MS                  let callbacks arrive                    !set FIELD.PATH=VALUE     change the last reply
//   !new TYPE                 a new value of a parameter type (to !set and pass as $)
//   !battery LEVEL            the battery's state (Android's sticky battery broadcast)
//   !accept-pairing ADDRESS   the Bluetooth device accepts the pairing the next call starts
//   !bluetooth on|off         the user switches Bluetooth         !ring   what the ring scanner played
//   !property KEY VALUE       a system property                       !as PACKAGE               call as another client
//   !card ACCOUNT NAME EXPIRY / !pin BLOCK / !menu N   the customer at the payment terminal
//   !form NAME DATA           a one-region form in front of the SimulScan camera
//   !plugin NAME VERSION      a plug-in registers characteristic NAME with the MX host, its DSD file of that version
package com.symbol.emdk.emdkservice;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback;
import com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback;
import com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback;
import com.symbol.emdk.emdkservice.barcode.SvcConnectionStatus;
import com.symbol.emdk.emdkservice.barcode.SvcScanDataCollection;
import com.symbol.emdk.emdkservice.barcode.SvcStatusData;
import com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback;
import com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback;
import com.symbol.emdk.emdkservice.payment.SvcPaymentData;
import com.symbol.emdk.emdkservice.simulscan.ISvcSimulScanProcessedDataCallback;
import com.symbol.emdk.emdkservice.simulscan.ISvcSimulScanReaderStatusCallback;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanParcelData;
import com.symbol.emdk.emdkservice.simulscan.SvcSimulScanStatusData;
import com.symbol.emdk.paymentframework.CardData;
import com.symbol.emdk.paymentframework.MenuData;
import com.symbol.emdk.paymentframework.PaymentDataType;
import com.symbol.emdk.paymentframework.PaymentResults;
import com.symbol.emdk.paymentframework.PinData;
import com.symbol.emdk.pd40payment.PD40Payment;
import com.symbol.scanning.Scanner;
import com.symbol.simulscan.SimulScanEngine;
import com.symbol.simulscan.form.ProcessedForm;
import com.symbol.simulscan.form.ProcessedRegion;
import com.symbol.simulscan.form.ProcessedTemplateElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs as a JUnit test so that Robolectric provides the Android environment. Every calls line goes
 * through one bound client, which is replaced only by !as.
 */
@RunWith(RobolectricTestRunner.class)
public class EmdkStart {
    /**
     * Holds the last value seen for each concrete class, from replies, list reply elements and
     * !new. Arguments written as $ and the !set command look values up here, and a later value of
     * the same class replaces the earlier one.
     */
    private final Map<Class<?>, Object> replies = new HashMap<Class<?>, Object>();
    /**
     * Replaced by !as, so every later call runs over the same binder with the other package's uid.
     */
    private EmdkClient client;

    @Test
    public void start() throws Exception {
        client = EmdkClient.bind(RuntimeEnvironment.getApplication(), "com.example.emdkclient");
        System.out.println("== bound EMDKService (" + EmdkClient.ACTION + ") as com.example.emdkclient");
        // start.files lists calls files separated by File.pathSeparator. When the property is
        // unset, the service is still bound but no line runs.
        String files = System.getProperty("start.files", "");
        for (String file : files.isEmpty() ? new String[0] : files.split(File.pathSeparator)) {
            File calls = new File(file);
            System.out.println("== " + calls.getName());
            for (String line : Files.readAllLines(calls.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped without being echoed.
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    // Relative paths in a line, for @file and Uri arguments, resolve against the
                    // directory of the calls file being run.
                    run(calls.getParentFile(), line);
                } catch (Throwable t) {
                    while (t.getCause() != null) t = t.getCause();
                    System.out.println("  ! " + t);
                }
            }
        }
        // A final pause lets callbacks queued by the last lines arrive before the test ends.
        EmdkClient.settle(200);
    }

    /**
     * The method is chosen by name and by its number of non-callback parameters, because callback
     * parameters take no word on the line. When several overloads match, the last one getMethods
     * returns is kept.
     */
    private void run(File dir, String line) throws Exception {
        List<String> words = words(line);
        String name = words.remove(0);
        if (name.startsWith("!")) {
            feed(name.substring(1), words);
            return;
        }
        Method method = null;
        for (Method m : IEMDKService.class.getMethods()) {
            if (m.getName().equals(name) && valueParameters(m) == words.size()) method = m;
        }
        if (method == null) throw new IllegalArgumentException("no binder call " + name + " with " + words.size() + " arguments");
        Class<?>[] types = method.getParameterTypes();
        final Object[] args = new Object[types.length];
        // i walks the parameters and w walks the words. A callback parameter gets the shared
        // printing callback and consumes no word; for example, scnAddDataListener 0 fills the int
        // from "0" and the listener from callbacks.
        for (int i = 0, w = 0; i < types.length; i++) {
            args[i] = IInterface.class.isAssignableFrom(types[i]) ? callback(types[i]) : value(types[i], words.get(w++), dir);
        }
        final Method call = method;
        // The call runs through client.call on the binder thread with the current client's uid.
        // meanwhile, set by !accept-pairing, runs once if the call is still waiting after 200 ms,
        // and it is discarded after this one call either way.
        Object reply = client.call(new Callable<Object>() {
            @Override public Object call() throws Exception {
                return call.invoke(client.service, args);
            }
        }, meanwhile);
        meanwhile = null;
        // Replies are stored by class, and each element of a List reply is stored too, so $ can
        // pass a single element taken from a list reply.
        if (reply != null) replies.put(reply.getClass(), reply);
        if (reply instanceof List) for (Object o : (List<?>) reply) replies.put(o.getClass(), o);
        // Void calls print nothing; a non-void call that returned null prints "= null".
        if (call.getReturnType() != void.class) System.out.println("  = " + describe(reply, 0));
    }

    /**
     * Counts the parameters that take a word from the line, leaving out those whose type is a
     * binder interface.
     */
    private static int valueParameters(Method m) {
        int n = 0;
        for (Class<?> t : m.getParameterTypes()) if (!IInterface.class.isAssignableFrom(t)) n++;
        return n;
    }

    private Object value(Class<?> type, String word, File dir) throws Exception {
        if (word.equals("null")) return null;
        if (word.equals("$")) {
            // $ returns the first stored value whose class fits the type. When several stored
            // classes fit, HashMap iteration order decides which one is used.
            for (Map.Entry<Class<?>, Object> e : replies.entrySet()) if (type.isAssignableFrom(e.getKey())) return e.getValue();
            throw new IllegalArgumentException("no reply of type " + type.getSimpleName() + " yet");
        }
        if (word.startsWith("@")) word = new String(Files.readAllBytes(new File(dir, word.substring(1)).toPath()), StandardCharsets.UTF_8);
        // Integer.decode accepts decimal, 0x hex and leading-zero octal, so 0x20 gives 32 and 010
        // gives 8.
        if (type == int.class) return Integer.decode(word);
        // The int is truncated to a byte, so 200 becomes -56.
        if (type == byte.class) return Integer.decode(word).byteValue();
        if (type == boolean.class) return Boolean.parseBoolean(word);
        if (type == double.class) return Double.parseDouble(word);
        // Only the text after the first colon is hex, so hex:0A0B gives the bytes 10 and 11. A
        // word without a colon is taken whole, because indexOf returns -1.
        if (type == byte[].class) return hex(word.substring(word.indexOf(':') + 1));
        // a,b,c gives a modifiable three-element list; a word with no comma gives a one-element
        // list.
        if (type == List.class) return new ArrayList<String>(Arrays.asList(word.split(",")));
        // A Uri argument is a file path taken relative to the calls file's directory, turned into
        // a file Uri.
        if (type == android.net.Uri.class) return android.net.Uri.fromFile(new File(dir, word));
        if (type == android.nfc.Tag.class) return tag(word.split(":"));
        return word;
    }

    /** The technologies in the order of their TagTechnology numbers (NFC_A = 1 ...). */
    private static final List<String> TECHS = Arrays.asList("", "NfcA", "NfcB", "IsoDep", "NfcF", "NfcV", "Ndef", "NdefFormatable",
            "MifareClassic", "MifareUltralight", "NfcBarcode");

    /** TECH,TECH:ATQA:SAK: a tag as Android's NFC service hands it over, NfcA's extras holding the ATQA and SAK. */
    static android.nfc.Tag tag(String[] w) {
        // Each technology gets its number from its position in TECHS, and an extras Bundle at the
        // same index, which is how createMockTag pairs them. Only NfcA's bundle is filled.
        // Example: NfcA,IsoDep:4403:0x20 gives numbers 1 and 3, atqa bytes 0x44 and 0x03, and sak
        // 32. A name missing from TECHS gets -1.
        String[] techs = w[0].split(",");
        int[] list = new int[techs.length];
        android.os.Bundle[] extras = new android.os.Bundle[techs.length];
        for (int i = 0; i < techs.length; i++) {
            list[i] = TECHS.indexOf(techs[i]);
            extras[i] = new android.os.Bundle();
            if (techs[i].equals("NfcA")) {
                extras[i].putByteArray("atqa", hex(w[1]));
                extras[i].putShort("sak", Integer.decode(w[2]).shortValue());
            }
        }
        // The tag gets an empty id and service handle 0; only its technology list and extras come
        // from the word.
        return android.nfc.Tag.createMockTag(new byte[0], list, extras, 0);
    }

    /** Stand-in inputs and pauses. */
    private void feed(String what, List<String> w) throws Exception {
        // Each ! command acts on a test-side class or on the Robolectric environment rather than
        // on the service, and prints only where noted. Arguments are taken by position with no
        // count check, so a missing one throws IndexOutOfBoundsException, which start reports.
        if (what.equals("scan")) Scanner.present(w.get(0), w.get(1));
        else if (what.equals("trigger")) Scanner.pressTrigger(Integer.parseInt(w.get(0)), w.get(1).equals("down"));
        else if (what.equals("wait")) EmdkClient.settle(Long.parseLong(w.get(0)));
        else if (what.equals("property")) ShadowSystemProperties.override(w.get(0), w.get(1));
        else if (what.equals("as")) client = asClient(w.get(0));
        else if (what.equals("plugin")) System.out.println("  <- host: " + EmdkClient.registerPlugIn(RuntimeEnvironment.getApplication(), w.get(0), w.get(1)));
        else if (what.equals("set")) set(w.get(0));
        else if (what.equals("new")) create(w.get(0));
        else if (what.equals("accept-pairing")) meanwhile = acceptPairing(w.get(0));
        else if (what.equals("ring")) System.out.println("  <- ring scanner played: " + com.symbol.scanning.admin.AdminScanner.played);
        else if (what.equals("bluetooth")) org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(w.get(0).equals("on"));
        else if (what.equals("battery")) RuntimeEnvironment.getApplication().sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, Integer.parseInt(w.get(0))).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                .putExtra(android.os.BatteryManager.EXTRA_HEALTH, android.os.BatteryManager.BATTERY_HEALTH_GOOD));
        else if (what.equals("card")) {
            // card, pin and menu each build a SUCCESS result of their own data type, fill it from
            // the line's words and present it. !card reads three words, so a holder name
            // containing a space must be quoted.
            CardData card = new CardData(PaymentResults.SUCCESS, PaymentDataType.READCARDDATA);
            card.accountNumber = w.get(0);
            card.cardHolderName = w.get(1);
            card.expiryDate = w.get(2);
            PD40Payment.present(card);
        } else if (what.equals("pin")) {
            PinData pin = new PinData(PaymentResults.SUCCESS, PaymentDataType.PROMPTPIN);
            pin.pinBlock = w.get(0);
            // pinEntered is set together with the block, so every !pin reads as an entered PIN.
            pin.pinEntered = true;
            PD40Payment.present(pin);
        } else if (what.equals("menu")) {
            MenuData menu = new MenuData(PaymentResults.SUCCESS, PaymentDataType.PROMPTMENU);
            // The menu choice is a plain decimal number parsed with Integer.parseInt, so a 0x form
            // is not accepted here.
            menu.selectedItem = Integer.parseInt(w.get(0));
            PD40Payment.present(menu);
        } else if (what.equals("form")) {
            // The form has a single region, numbered 1 and in barcode mode, whose name and data
            // come from the line. The ProcessedForm's second argument is left null.
            List<ProcessedTemplateElement> elements = new ArrayList<ProcessedTemplateElement>();
            elements.add(new ProcessedRegion.Builder().setName(w.get(0)).setNumber(1).setProcessingMode("barcode").setData(w.get(1))
                    .setConfidence(100, 100).build());
            SimulScanEngine.present(new ProcessedForm(elements, null));
        } else throw new IllegalArgumentException("unknown input !" + what);
    }

    /**
     * Set only by !accept-pairing and cleared after the next binder call, whether or not that call
     * lasted long enough to run it.
     */
    private Runnable meanwhile;

    /** The remote Bluetooth device accepts the pairing the next call starts: it becomes bonded and Android says so. */
    static Runnable acceptPairing(final String address) {
        // setCreatedBond(true) makes the next createBond call report success. The BOND_BONDED
        // state and the ACTION_BOND_STATE_CHANGED broadcast come only when the returned Runnable
        // runs, 200 ms into that call, like a device that finishes pairing while the call waits.
        final android.bluetooth.BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        org.robolectric.Shadows.shadowOf(device).setCreatedBond(true);
        return new Runnable() {
            @Override public void run() {
                org.robolectric.Shadows.shadowOf(device).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
                RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device));
            }
        };
    }

    private EmdkClient asClient(String pkg) {
        return client.as(pkg);
    }

    /** !set decoderParams.ean13.enabled=false: changes a field of the last reply of the first path element's owner type. */
    private void set(String assignment) throws Exception {
        // Splitting with a limit of 2 keeps any = inside the value. The path is tried from each
        // stored value in turn: every element but the last picks the object to change, and the
        // last names the field. The first stored value where the whole path resolves to a non-null
        // owner is changed and the search stops. Example: decoderParams.ean13.enabled=false sets
        // enabled on that reply's decoderParams.ean13.
        String[] pathAndValue = assignment.split("=", 2);
        String[] path = pathAndValue[0].split("\\.");
        for (Object root : replies.values()) {
            Object target = root;
            Field field = null;
            for (int i = 0; i < path.length && target != null; i++) {
                field = field(target.getClass(), path[i]);
                if (field == null) break;
                if (i < path.length - 1) target = field.get(target);
            }
            if (field == null || target == null) continue;
            // The text is converted for the field's declared type, so one !set syntax serves ints,
            // booleans, enums and arrays.
            field.set(target, parse(field.getType(), pathAndValue[1]));
            return;
        }
        throw new IllegalArgumentException("no reply has " + pathAndValue[0]);
    }

    /** A field value: a number, true/false, an enum constant, $ (the last reply of that type), a,b,c (an int array) or
     *  a:b,c:d (an array of objects whose int fields take the numbers in order). */
    private Object parse(Class<?> t, String v) throws Exception {
        // $ is handed to value, which finds a stored value of type t. dir can be null there
        // because $ returns before any file is read.
        if (v.equals("$")) return value(t, v, null);
        if (t == int.class) return Integer.decode(v);
        if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(v);
        // The constant must be named exactly; an unknown name throws IllegalArgumentException from
        // Enum.valueOf.
        if (t.isEnum()) return Enum.valueOf(t.asSubclass(Enum.class), v);
        if (t == int[].class) {
            String[] parts = v.split(",");
            int[] a = new int[parts.length];
            for (int i = 0; i < a.length; i++) a[i] = Integer.decode(parts[i]);
            return a;
        }
        // Other arrays: each comma-separated item builds one element through its no-argument
        // constructor. Its colon-separated numbers fill the element type's non-static int fields
        // in the order getDeclaredFields returns them. Extra numbers are ignored, and fields
        // without a number keep their defaults. Example: 1:2,3:4 gives two elements.
        if (t.isArray()) {
            String[] items = v.split(",");
            Object a = Array.newInstance(t.getComponentType(), items.length);
            for (int i = 0; i < items.length; i++) {
                Object item = t.getComponentType().getDeclaredConstructor().newInstance();
                String[] numbers = items[i].split(":");
                int n = 0;
                for (Field f : t.getComponentType().getDeclaredFields()) {
                    if (f.getType() == int.class && !Modifier.isStatic(f.getModifiers()) && n < numbers.length) f.set(item, Integer.decode(numbers[n++]));
                }
                Array.set(a, i, item);
            }
            return a;
        }
        // Any other type, such as String, takes the text unchanged.
        return v;
    }

    /** !new SvcNotification: a new value of a binder parameter type, to fill with !set and pass as $. */
    private void create(String simpleName) throws Exception {
        // The type is found by simple name among the parameter types of every IEMDKService method,
        // and the first match wins. It is built with a no-argument constructor, made accessible
        // even when private. A type without one is read from an empty Parcel through its CREATOR,
        // so its fields get whatever reading nothing yields.
        for (Method m : IEMDKService.class.getMethods()) {
            for (Class<?> t : m.getParameterTypes()) {
                if (t.getSimpleName().equals(simpleName)) {
                    try {
                        java.lang.reflect.Constructor<?> c = t.getDeclaredConstructor();
                        c.setAccessible(true);
                        // Stored under the parameter type itself, so a later $ for that parameter
                        // finds this value.
                        replies.put(t, c.newInstance());
                    } catch (NoSuchMethodException e) {   // a type the client only gets from a Parcel: its defaults
                        replies.put(t, ((android.os.Parcelable.Creator<?>) t.getField("CREATOR").get(null)).createFromParcel(android.os.Parcel.obtain()));
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no binder parameter of type " + simpleName);
    }

    /**
     * Searches the class and then each superclass, so an inherited field such as name on
     * SvcSimulScanTemplateGroup is found. Returns null when no class in the chain declares the
     * name.
     */
    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * Callback parameters always get the one shared object for their interface; an interface with
     * no entry fails before the call is made.
     */
    private Object callback(Class<?> type) {
        Object cb = callbacks.get(type);
        if (cb == null) throw new IllegalArgumentException("no callback for " + type.getSimpleName());
        return cb;
    }

    private static void print(String event, Object data) {
        System.out.println("  <- " + event + " " + describe(data, 0));
    }

    /**
     * Holds one printing callback per callback interface, built once per EmdkStart instance by the
     * initializer below. Every call that takes a given interface is passed the same object.
     */
    private final Map<Class<?>, Object> callbacks = new HashMap<Class<?>, Object>();
    {
        callbacks.put(ISvcFeatureStatusCallback.class, new ISvcFeatureStatusCallback.Stub() {
            // The int feature type is printed as the FEATURE_TYPE constant with that ordinal.
            @Override public void onStatus(int featureType, SvcResult result) { print("onStatus(" + FEATURE_TYPE.values()[featureType] + ")", result); }
        });
        callbacks.put(ISvcScanDataCallback.class, new ISvcScanDataCallback.Stub() {
            @Override public android.os.IBinder asBinder() { return this; }
            @Override public void onData(SvcScanDataCollection data) { print("onData", data); }
        });
        callbacks.put(ISvcScanStatusCallback.class, new ISvcScanStatusCallback.Stub() {
            @Override public android.os.IBinder asBinder() { return this; }
            @Override public void onStatus(SvcStatusData status) { print("onStatus", status); }
        });
        callbacks.put(ISvcScanConnectionCallback.class, new ISvcScanConnectionCallback.Stub() {
            @Override public android.os.IBinder asBinder() { return this; }
            @Override public void onConnectionChange(SvcConnectionStatus status) { print("onConnectionChange", status); }
        });
        callbacks.put(ISvcPaymentDataCallback.class, new ISvcPaymentDataCallback.Stub() {
            @Override public android.os.IBinder asBinder() { return this; }
            @Override public void onData(SvcPaymentData data) { print("onData", data); }
        });
        callbacks.put(ISvcPaymentConnectionCallback.class, new ISvcPaymentConnectionCallback.Stub() {
            @Override public android.os.IBinder asBinder() { return this; }
            @Override public void onConnectionChange(com.symbol.emdk.emdkservice.payment.SvcConnectionStatus status) { print("onConnectionChange", status); }
        });
        callbacks.put(ISvcSimulScanReaderStatusCallback.class, new ISvcSimulScanReaderStatusCallback.Stub() {
            @Override public android.os.IBinder asBinder() { return this; }
            @Override public void onSSDCStatus(SvcSimulScanStatusData status) { print("onSSDCStatus", status); }
        });
        callbacks.put(ISvcSimulScanProcessedDataCallback.class, new ISvcSimulScanProcessedDataCallback.Stub() {
            @Override public android.os.IBinder asBinder() { return this; }
            @Override public void onSSDCData(SvcSimulScanParcelData data) throws RemoteException {
                print("onSSDCData", data);
                // After printing the parcel data, the callback also reads and prints the form
                // stored in the memory file the descriptor refers to.
                print("  form in the memory file:", readForm(data.pfd));
            }
        });
    }

    /** What a client reads from the memory file: the serialized form. */
    static Object readForm(ParcelFileDescriptor pfd) {
        // Deserializes one object from the descriptor's current position with Java serialization.
        // Any failure, such as a missing class or a short file, is returned as the exception, so
        // describe prints it instead of the callback throwing. try-with-resources closes the
        // stream when done.
        if (pfd == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(pfd.getFileDescriptor()))) {
            return in.readObject();
        } catch (Exception e) {
            return e;
        }
    }

    /** A reply or callback value: its fields (public and package), nested objects and lists, to depth 4. */
    static String describe(Object o, int depth) {
        // Leaf values print directly, with strings in quotes. Byte arrays print as UTF-8 text,
        // other arrays become lists, and collections print each element one level deeper.
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Enum || o instanceof Throwable) {
            return o instanceof String ? '"' + (String) o + '"' : String.valueOf(o);
        }
        if (o instanceof byte[]) return '"' + new String((byte[]) o, StandardCharsets.UTF_8) + '"';
        if (o.getClass().isArray()) {
            List<Object> l = new ArrayList<Object>();
            for (int i = 0; i < Array.getLength(o); i++) l.add(Array.get(o, i));
            o = l;
        }
        if (o instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (Collection<?>) o) sb.append(sb.length() > 1 ? ", " : "").append(describe(e, depth + 1));
            return sb.append(']').toString();
        }
        // Beyond depth 4, and for android. or java. classes, toString replaces the field listing,
        // which keeps the output bounded.
        if (depth > 4 || o.getClass().getName().startsWith("android.") || o.getClass().getName().startsWith("java.")) return String.valueOf(o);
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        // Fields are gathered from the class and every superclass below Object. Static, private
        // and synthetic fields are skipped, so protected fields appear along with public and
        // package ones.
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isPrivate(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                try {
                    // A comma goes before every field except the first, judged by whether the
                    // builder still ends with the opening brace.
                    sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ", ").append(f.getName()).append('=').append(describe(f.get(o), depth + 1));
                } catch (IllegalAccessException e) {
                    // skipped
                }
            }
        }
        return sb.append('}').toString();
    }

    /**
     * Two hex digits make each byte, so "4403" gives 0x44 and 0x03. An odd trailing digit is
     * dropped by the integer division, so "ABC" gives only 0xAB.
     */
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static List<String> words(String line) {
        List<String> words = new ArrayList<String>();
        // A quoted run becomes one word without its quotes and may be empty; everything else
        // splits on whitespace. Example: scnRead 0 "a b" gives the words scnRead, 0 and a b. A
        // quote inside an unquoted word stays part of that word.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
        return words;
    }
}
