// Stand-in: the device's threat detection service com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService (a
// system program) that ThreatMgr (003) binds. It keeps each threat's on/off state and counter measures (the Bundle of
// [code, values...] lists the plug-in sends) and the MDM client package; dumpThreatConfiguration writes them as the JSON
// blocks, one per threat and separated by blank lines, to the device path that 003's ThreatConfigLoader reads (writable
// by root, as here and in CI).
package stubs.host.proxy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThreatDetectionService extends IThreatDetectionService.Stub {
    static final String DUMP_PATH = "/enterprise/device/settings/mdm/autoimport/threatconfig.dump";

    private final Context context;
    /** Kept threats by dump name: "enable" first, then one list per counter measure. */
    public final Map<String, JSONObject> threats = new LinkedHashMap<>();
    public volatile String mdmClientName;

    /** Starts with every threat off and no counter measures, as a device without a threat configuration. */
    public ThreatDetectionService(Context context) {
        this.context = context;
        for (String name : new String[] {"MaxPasswordLimit", "MDMClientRemoval", "MDMConsoleCommand", "EasCommand", "RootedDevice"}) {
            setThreat(name, false, null);
        }
    }

    /** Counter measure code -> the name the dump gives it. */
    private static String counterMeasureName(String code) {
        switch (code) {
            case "1001": return "Unsolicited Notify";
            case "1002": return "Data Wipe";
            case "1003": return "Secure Storage Wipe";
            case "1004": return "SD Card Format";
            case "1007": return "Brick Device";
            case "1008": return "Selected Application Wipe";
            default: return null;
        }
    }

    private synchronized boolean setThreat(String name, boolean enable, Bundle config) {
        try {
            JSONObject threat = new JSONObject();
            threat.put("enable", enable);
            if (config != null) {
                for (String key : config.keySet()) {
                    List<String> item = config.getStringArrayList(key);
                    String cmName = item == null || item.isEmpty() ? null : counterMeasureName(item.get(0));
                    if (cmName == null) return false;
                    List<String> values = new ArrayList<>(item);
                    values.set(0, cmName);
                    threat.put(key, new JSONArray(values));
                }
            }
            threats.put(name, threat);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override public boolean setThreatMaxPasswordLimit(boolean enable, Bundle config) { return setThreat("MaxPasswordLimit", enable, config); }
    @Override public boolean setThreatMdmClientRemoval(boolean enable, Bundle config) { return setThreat("MDMClientRemoval", enable, config); }
    @Override public boolean setThreatMdmConsoleCommand(boolean enable, Bundle config) { return setThreat("MDMConsoleCommand", enable, config); }
    @Override public boolean setThreatEasCommmand(boolean enable, Bundle config) { return setThreat("EasCommand", enable, config); }
    @Override public boolean setThreatRootedDevice(boolean enable, Bundle config) { return setThreat("RootedDevice", enable, config); }

    @Override
    public synchronized boolean dumpThreatConfiguration() {
        File dump = new File(DUMP_PATH);
        dump.getParentFile().mkdirs();
        StringBuilder text = new StringBuilder();
        try (FileWriter out = new FileWriter(dump)) {
            for (Map.Entry<String, JSONObject> threat : threats.entrySet()) {
                if (text.length() > 0) text.append("\n\n");
                text.append(new JSONObject().put(threat.getKey(), threat.getValue()));
            }
            out.write(text.toString());
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    @Override
    public String getMdmClientName() {
        return mdmClientName;
    }

    /** 1 when the package is installed (and is kept), else 0. */
    @Override
    public int setMdmClientName(String name) {
        try {
            context.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return 0;
        }
        mdmClientName = name;
        return 1;
    }
}
