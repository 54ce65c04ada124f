/*
 * Applies a process-plugin section of a profile configuration request to the preferences database.
 * setConfiguraion looks up the plugin's table through ProfileSettings.getTableNameByPluginName
 * and, for BDF only, passes the bundle to updateBDFSettings. updateBDFSettings maps
 * OUTPUT_PLUGIN_NAME to an output table name, filters PARAM_LIST in place, then calls
 * updatePluginTable to write one row per remaining key. The table name and output name are held in
 * fields between these calls, so setConfiguraion must run before updateBDFSettings. Each step
 * reports back through a ResultInfo labelled with the profile's name.
 */
package com.symbol.datawedge.api;

import android.os.Bundle;

import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.plugins.dwPrefsDbAdapter;
import com.symbol.util.Log;

/**
 * ProfileSettings makes a fresh object of this class for each process-plugin bundle it receives,
 * carrying the plugin name and profile id through PluginConfiguration.
 */
public class ProcessPluginConfiguration extends PluginConfiguration {
    private static ProcessPluginConfiguration instance;

    private static final String TAG = ProcessPluginConfiguration.class.getSimpleName();
    public static boolean DEBUG         = false;

    /**
     * Starts as the caller's short name (KEYSTROKE, INTENT or IP) and is overwritten with the
     * matching output table name before it is used as the row key.
     */
    String outputPluginName;
    /**
     * Set by setConfiguraion and read by updateBDFSettings; for BDF it holds plugin_process_bdf.
     */
    String tableName;

    public ProcessPluginConfiguration(String pluginName, long profileID) {
        super(pluginName, profileID);
    }

    /**
     * A name missing from the ProfileSettings map gives an empty table name and
     * PLUGIN_NOT_SUPPORTED. ADF, and any other mapped name without a case here, returns success
     * without touching the database.
     */
    public ResultInfo setConfiguraion(Bundle pluginBundle) {

        // The profile name only labels the result and stays empty when the service has no database
        // helper.
        String profileName = "";
        if(ScanningService.getInstance().getDbHelper() != null) {
            profileName = ScanningService.getInstance().getDbHelper().getProfileName(profileID);
        }
        ResultInfo resultInfo = new ResultInfo(true, "", profileName);
        tableName = ProfileSettings.getTableNameByPluginName(pluginName);

        if (!tableName.isEmpty()) {

            switch (pluginName) {
                case "BDF":
                    resultInfo = updateBDFSettings(pluginBundle);
                    break;
                case "ADF":
                    // nothing is configured for ADF
                default:
                    break;
            }
        } else {
            resultInfo = new ResultInfo(false, "PLUGIN_NOT_SUPPORTED", profileName);
        }
        return resultInfo;
    }

    /**
     * A null bundle changes nothing and still reports success. A missing OUTPUT_PLUGIN_NAME or
     * PARAM_LIST gives PLUGIN_BUNDLE_INVALID. An output name other than KEYSTROKE, INTENT or IP
     * gives PLUGIN_NOT_SUPPORTED; otherwise the rows are written.
     */
    private ResultInfo updateBDFSettings(Bundle pluginBundle) {
        String profileName = "";
        if(ScanningService.getInstance().getDbHelper() != null) {
            profileName = ScanningService.getInstance().getDbHelper().getProfileName(profileID);
        }
        ResultInfo resultInfo = new ResultInfo(true, "", profileName);
        if (pluginBundle != null) {

            outputPluginName = pluginBundle.getString("OUTPUT_PLUGIN_NAME");

            boolean isValidoutputPluginName = true;
            if (outputPluginName != null) {

                // Turns the short name into the output table name used in each row, e.g. INTENT
                // becomes plugin_output_intent. The String switch is case-sensitive, so intent is
                // rejected.
                switch (outputPluginName) {
                    case "KEYSTROKE":
                        outputPluginName = "plugin_output_keystroke";
                        break;
                    case "INTENT":
                        outputPluginName = "plugin_output_intent";
                        break;
                    case "IP":
                        outputPluginName = "plugin_output_ip";
                        break;
                    default:
                        isValidoutputPluginName = false;
                        break;
                }
                if (isValidoutputPluginName) {
                    Bundle paramBundle = pluginBundle.getBundle("PARAM_LIST");
                    // check param_list
                    if (paramBundle != null) {
                        // Only the keys named below are checked; any other key in PARAM_LIST is
                        // left as given and written too.
                        String bdfEnabled = paramBundle.getString("bdf_enabled");
                        // Keeps the flag only when it reads true or false in any letter case,
                        // without changing its spelling, so TRUE is stored as TRUE. Yes, an empty
                        // string, or a non-String value (which getString returns as null) removes
                        // the key, so nothing is written for it.
                        if (bdfEnabled != null && (!bdfEnabled.isEmpty()) && ((bdfEnabled.equalsIgnoreCase(Boolean.TRUE.toString()) || bdfEnabled.equalsIgnoreCase(Boolean.FALSE.toString())))) {
                            paramBundle.putString("bdf_enabled", bdfEnabled);
                        } else {
                            paramBundle.remove("bdf_enabled");
                        }

                        String bdfPrefix = paramBundle.getString("bdf_prefix");
                        // Prefix and suffix are kept whatever their text, including an empty
                        // string. A non-String value under these keys stays in the bundle and is
                        // skipped later by updatePluginTable.
                        if (bdfPrefix != null) {
                            paramBundle.putString("bdf_prefix", bdfPrefix);
                        }

                        String bdfSuffix = paramBundle.getString("bdf_suffix");
                        if (bdfSuffix != null) {
                            paramBundle.putString("bdf_suffix", bdfSuffix);
                        }

                        String sendData = paramBundle.getString("bdf_send_data");
                        // The same true/false filter as bdf_enabled applies to each send flag.
                        if (sendData != null && (!sendData.isEmpty()) && ((sendData.equalsIgnoreCase(Boolean.TRUE.toString()) || sendData.equalsIgnoreCase(Boolean.FALSE.toString())))) {
                            paramBundle.putString("bdf_send_data", sendData);
                        } else {
                            paramBundle.remove("bdf_send_data");
                        }

                        String sendHex = paramBundle.getString("bdf_send_hex");
                        if (sendHex != null && (!sendHex.isEmpty()) && ((sendHex.equalsIgnoreCase(Boolean.TRUE.toString()) || sendHex.equalsIgnoreCase(Boolean.FALSE.toString())))) {
                            paramBundle.putString("bdf_send_hex", sendHex);
                        } else {
                            paramBundle.remove("bdf_send_hex");
                        }

                        String sendTab = paramBundle.getString("bdf_send_tab");
                        if (sendTab != null && (!sendTab.isEmpty()) && ((sendTab.equalsIgnoreCase(Boolean.TRUE.toString()) || sendTab.equalsIgnoreCase(Boolean.FALSE.toString())))) {
                            paramBundle.putString("bdf_send_tab", sendTab);
                        } else {
                            paramBundle.remove("bdf_send_tab");
                        }
                        String sendEnter = paramBundle.getString("bdf_send_enter");
                        if (sendEnter != null && (!sendEnter.isEmpty()) && ((sendEnter.equalsIgnoreCase(Boolean.TRUE.toString()) || sendEnter.equalsIgnoreCase(Boolean.FALSE.toString())))) {
                            paramBundle.putString("bdf_send_enter", sendEnter);
                        } else {
                            paramBundle.remove("bdf_send_enter");
                        }
                        // update param bundle
                        pluginBundle.putBundle("PARAM_LIST", paramBundle);
                        // update plugin table
                        updatePluginTable(tableName, outputPluginName, pluginBundle);
                    } else {
                        // error condition - plugin bundle is invalid
                        resultInfo = new ResultInfo(false, "PLUGIN_BUNDLE_INVALID", profileName);
                    }
                } else {
                    // the provided output plugin is invalid
                    resultInfo = new ResultInfo(false, "PLUGIN_NOT_SUPPORTED", profileName);
                }
            } else {
                // error condition
                if(DEBUG) Log.d(TAG, "Outputplugin name not specified");
                resultInfo = new ResultInfo(false, "PLUGIN_BUNDLE_INVALID", profileName);
            }
        }
        return resultInfo;
    }

    /**
     * Writes every key left in PARAM_LIST as a row for this profile and output plugin. A value
     * that is not a String is skipped. profileID is narrowed to int for the adapter.
     */
    protected void updatePluginTable(String tableName, String outputPluginName, Bundle bundle) {
        // When getReplaceConfig reports true, the stored rows for this profile and output plugin
        // are deleted first, so keys left out of this request do not survive. Otherwise only the
        // keys in PARAM_LIST are passed to setParamValue.
        boolean replaceConfig = getReplaceConfig(bundle);
        Bundle paramBundle = bundle.getBundle("PARAM_LIST");

        if (replaceConfig) {
            // delete associated plugin data for the profile
            dwPrefsDbAdapter.deleteSelectedPluginDataInProfile(tableName, outputPluginName, profileID);
        }

        // A new adapter bound to the process table is opened for these writes.
        dwPrefsDbAdapter dpf = new dwPrefsDbAdapter(tableName, ScanningService.getInstance());
        dpf.open();
        if (dpf != null) {
            for (String paramID : paramBundle.keySet()) {
                Object rawValue = paramBundle.get(paramID);
                // A null value passes this check and is written as a null parameter value.
                if (rawValue != null && !(rawValue instanceof String)) {
                    continue;
                }
                String paramValue = (String) rawValue;
                // Each key becomes a row keyed by profile, output table and key. For example,
                // bdf_prefix with value [ for profile 3 is stored under plugin_output_keystroke.
                dpf.setParamValue((int)profileID, outputPluginName, paramID, paramValue);
            }
        }
    }
}
