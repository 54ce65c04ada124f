/*
 * Reads a threat configuration dump from a fixed file path, parses its JSON blocks into
 * ThreatEntry objects, and renders them as a ThreatMgr command document. loadThreatConfig is the
 * entry point: it refills the static threatList, then buildThreatCommands rebuilds threatNameMap
 * and emits one ThreatMgr characteristic per entry. Each enabled entry's countermeasure lists
 * become a nested CounterMeasure characteristic through buildCounterMeasure. Both static
 * collections are reset on each load, so results from one call do not carry into the next.
 */
package com.symbol.mxmf.csp.threatmgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalvidor.emdk.xml2.MxFrameworkStub;

public class ThreatConfigLoader {
    /**
     * Maps the threat names used as keys in the dump to the ThreatName values that
     * ThreatConfigurator.setParam accepts; rebuilt by initThreatNames on every buildThreatCommands
     * call.
     */
    private static Map threatNameMap;
    /**
     * Entries from the most recent loadThreatConfig call, in the order their blocks appear in the
     * file.
     */
    private static List threatList = new ArrayList();
    private static String dumpPath = "/enterprise/device/settings/mdm/autoimport/threatconfig.dump";

    /**
     * Reads the object stored under key. When its "enable" member is true, every other member is
     * read as an array of strings and stored under its own name; otherwise the map stays empty.
     * Example: {"RootedDevice":{"enable":true,"cm1":["Data Wipe"]}} with key RootedDevice gives
     * enabled=true and counterMeasures {cm1=[Data Wipe]}. A missing or non-boolean "enable" counts
     * as false.
     */
    private static ThreatEntry parseThreatEntry(JSONObject jo, String key) throws JSONException {
        ThreatEntry te = new ThreatEntry();
        te.name = key;
        Map counterMeasures = new HashMap();
        JSONObject jchild = (JSONObject) jo.get(key);
        JSONArray array = jchild.names();
        if (jchild.optBoolean("enable")) {
            te.enabled = true;
            // "enable" is skipped wherever it appears.
            for (int j = 0; j < array.length(); j++) {
                if (!array.getString(j).equals("enable")) {
                    List threatCMs = new ArrayList();
                    // Each member other than "enable" must hold a JSON array; any other type makes
                    // this cast throw ClassCastException.
                    JSONArray arrayChild = (JSONArray) jchild.opt(array.getString(j));
                    for (int k = 0; k < arrayChild.length(); k++) {
                        // optString turns non-string array items into their string form.
                        threatCMs.add(arrayChild.optString(k));
                    }
                    counterMeasures.put(array.getString(j), threatCMs);
                }
            }
        } else {
            te.enabled = false;
        }
        te.counterMeasures = counterMeasures;
        return te;
    }

    /**
     * Returns the whole file with a '\n' after every line, so a blank line between blocks survives
     * as "\n\n" for the split in loadThreatConfig.
     */
    private static String readDumpFile() throws IOException {
        // An absent file yields an empty string instead of an exception.
        if (!new File(dumpPath).exists()) {
            return "";
        }
        File f = new File(dumpPath);
        StringBuilder text = new StringBuilder();
        BufferedReader br = new BufferedReader(new FileReader(f));
        while (true) {
            String line = br.readLine();
            if (line != null) {
                text.append(line);
                text.append('\n');
            } else {
                br.close();
                return text.toString();
            }
        }
    }

    private static String buildThreatCommands(String packageName) {
        initThreatNames();
        String cmds2 = MxFrameworkStub.openDocument();
        // Each entry becomes one ThreatMgr characteristic appended to the document opened above.
        for (int i = 0; i < threatList.size(); i++) {
            String cmds3 = cmds2 + MxFrameworkStub.openCharacteristic("ThreatMgr");
            // ThreatAction is 1 for an enabled entry and 2 for a disabled one; ThreatName is the
            // mapped name, so an entry named MaxPasswordLimit yields ThreatName
            // MaxPasswordAttempts.
            String cmds4 = (cmds3 + MxFrameworkStub.param("ThreatAction", Integer.toString(((ThreatEntry) threatList.get(i)).enabled ? 1 : 2))) + MxFrameworkStub.param("ThreatName", (String) threatNameMap.get(((ThreatEntry) threatList.get(i)).name));
            // The MDM package parameter is added only for the client-removal threat and only when
            // the caller supplied a package.
            if (((ThreatEntry) threatList.get(i)).name.equalsIgnoreCase("MDMClientRemoval") && packageName != null) {
                cmds4 = cmds4 + MxFrameworkStub.param("MDMPackage", packageName);
            }
            // Disabled entries always have an empty map, so only enabled entries get a
            // CounterMeasure block.
            if (((ThreatEntry) threatList.get(i)).counterMeasures.size() > 0) {
                String cmds5 = cmds4 + MxFrameworkStub.openCharacteristic("CounterMeasure");
                // The values come from a HashMap, so the order of countermeasures in the output
                // does not follow the order in the file.
                Collection<ArrayList<String>> counterMeasures = ((ThreatEntry) threatList.get(i)).counterMeasures.values();
                for (ArrayList<String> arrayList : counterMeasures) {
                    cmds5 = cmds5 + buildCounterMeasure(arrayList);
                }
                cmds4 = cmds5 + MxFrameworkStub.closeCharacteristic();
            }
            cmds2 = cmds4 + MxFrameworkStub.closeCharacteristic();
        }
        return cmds2 + MxFrameworkStub.closeDocument();
    }

    /**
     * With a threat name, only the first block whose first key equals it is loaded and the loop
     * stops there; with null, every block is loaded except the one keyed WifiDisconnectTimeout.
     * Example: blocks RootedDevice, WifiDisconnectTimeout and EasCommand with threat null give two
     * entries, RootedDevice and EasCommand.
     */
    public static String loadThreatConfig(String threat, String packageName) throws IOException, JSONException {
        String data = readDumpFile();
        // Blocks are separated by one blank line; each block must be a complete JSON object or the
        // JSONObject constructor throws JSONException.
        String[] threatEntries = data.split("\n\n");
        // Cleared before parsing so a failed parse leaves only the blocks read so far.
        threatList.clear();
        for (String elements : threatEntries) {
            JSONObject elementsJob = new JSONObject(elements);
            if (threat != null && elementsJob.names().get(0).equals(threat)) {
                ThreatEntry te = parseThreatEntry(elementsJob, elementsJob.names().get(0).toString());
                threatList.add(te);
                break;
            } else if (threat == null && !elementsJob.names().get(0).equals("WifiDisconnectTimeout")) {
                ThreatEntry te2 = parseThreatEntry(elementsJob, elementsJob.names().get(0).toString());
                threatList.add(te2);
            }
        }
        return buildThreatCommands(packageName);
    }

    /**
     * The first list item picks the action and later positions carry its arguments: "Selected
     * Application Wipe" reads the package from index 3, and "Unsolicited Notify" reads package,
     * class and message from indexes 1, 2 and 3. A null or empty list, or an unrecognised first
     * item, yields an empty string.
     */
    private static String buildCounterMeasure(ArrayList cm) {
        String cmds = "";
        if (cm != null && cm.size() > 0) {
            if (cm.get(0).equals("SD Card Format")) {
                cmds = "" + MxFrameworkStub.param("FormatSdcard", "1");
            } else if (cm.get(0).equals("Data Wipe")) {
                cmds = "" + MxFrameworkStub.param("FactoryReset", "1");
            } else if (cm.get(0).equals("Secure Storage Wipe")) {
                cmds = "" + MxFrameworkStub.param("WipeSecureStorageKeys", "1");
            } else if (cm.get(0).equals("Brick Device")) {
                cmds = "" + MxFrameworkStub.param("LockDevice", "1");
            } else if (cm.get(0).equals("Selected Application Wipe")) {
                String cmds2 = "" + MxFrameworkStub.param("UninstallApplication", "1");
                cmds = cmds2 + MxFrameworkStub.param("UninstallPackage", cm.get(3).toString());
            } else if (cm.get(0).equals("Unsolicited Notify")) {
                String cmds3 = "" + MxFrameworkStub.param("UnsolicitedAlert", "1");
                String cmds4 = cmds3 + MxFrameworkStub.param("AlertPackage", cm.get(1).toString());
                String cmds5 = cmds4 + MxFrameworkStub.param("AlertClass", cm.get(2).toString());
                cmds = cmds5 + MxFrameworkStub.param("AlertMsg", cm.get(3).toString());
            }
        }
        return cmds;
    }

    /**
     * All five keys map to values that match the THREATNAME branches in
     * ThreatConfigurator.setParam.
     */
    private static void initThreatNames() {
        threatNameMap = new HashMap();
        threatNameMap.put("MaxPasswordLimit", "MaxPasswordAttempts");
        threatNameMap.put("MDMClientRemoval", "MDMClientRemoval");
        threatNameMap.put("MDMConsoleCommand", "ExternallyDetected");
        threatNameMap.put("EasCommand", "ExchangeActiveSyncCommand");
        threatNameMap.put("RootedDevice", "DeviceisRooted");
    }
}
