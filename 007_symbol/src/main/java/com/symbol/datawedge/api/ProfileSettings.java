/*
 * Applies and reads scanning-profile configuration carried in Android bundles. setConfiguration
 * first resolves the target profile through setMainProfileInformation, which may create it, wipe
 * it or change its enabled flag. It then sends each PLUGIN_CONFIG bundle by plugin type to the
 * input, output or process configuration classes and applies APP_LIST through
 * ApplicationAssociation. Finally it tells the scanning service if the changed profile is active
 * or belongs to the current activity. getConfiguration reads back either the application list or
 * the requested plugin settings. Both public entry points lock ProfileSettings.class, so a read
 * never overlaps a write.
 */
package com.symbol.datawedge.api;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.ActivityTracker;
import com.symbol.datawedge.ScanningProfile;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwProfilesDbAdapter;
import com.symbol.datawedge.plugins.dwPrefsDbAdapter;
import com.symbol.datawedge.plugins.dwRulesDbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfileSettings {
    private static ProfileSettings instance;
    private static final String TAG = ProfileSettings.class.getSimpleName();
    public static boolean DEBUG = false;


    /**
     * Pairs a plugin's kind (input, output or process) with the database table that holds its
     * settings.
     */
    public static class PluginDBInfo {
        DataWedgeIntentKeys.PluginType type;
        String tableName;

        public PluginDBInfo(DataWedgeIntentKeys.PluginType type, String tableName) {
            this.type = type;
            this.tableName = tableName;
        }
    }

    /**
     * Filled once by an instance-initializer block. Names match exactly, and an unknown or null
     * name makes the lookups below return an empty table name or PluginType.UNKNOWN.
     */
    private static Map<String, PluginDBInfo> mPluginTableInfo = new HashMap<String, PluginDBInfo>() {
        {
            put("BARCODE", new PluginDBInfo(DataWedgeIntentKeys.PluginType.INPUT, "plugin_input_scanner"));
            put("MSR", new PluginDBInfo(DataWedgeIntentKeys.PluginType.INPUT, "plugin_input_msr"));
            put("SIMULSCAN", new PluginDBInfo(DataWedgeIntentKeys.PluginType.INPUT, "plugin_input_simulscan"));
            put("DCP", new PluginDBInfo(DataWedgeIntentKeys.PluginType.INPUT, "plugin_input_ssb"));
            put("KEYSTROKE", new PluginDBInfo(DataWedgeIntentKeys.PluginType.OUTPUT, "plugin_output_keystroke"));
            put("INTENT", new PluginDBInfo(DataWedgeIntentKeys.PluginType.OUTPUT, "plugin_output_intent"));
            put("IP", new PluginDBInfo(DataWedgeIntentKeys.PluginType.OUTPUT, "plugin_output_ip"));
            put("BDF", new PluginDBInfo(DataWedgeIntentKeys.PluginType.PROCESS, "plugin_process_bdf"));
            put("ADF", new PluginDBInfo(DataWedgeIntentKeys.PluginType.PROCESS, "plugin_process_adf"));
        }
    };

    /**
     * This check is narrower than mPluginTableInfo. MSR, SIMULSCAN, DCP, IP and ADF have table
     * entries but are rejected here, so setConfiguration answers PLUGIN_NOT_SUPPORTED for them.
     * getConfiguration does not call this check, so it still reads MSR, SIMULSCAN, DCP and IP.
     */
    boolean isPluginSupported(String pluginName) {
        // only these plugins are supported
        boolean isSupported = false;
        if (pluginName == null) {
            return isSupported;
        }
        switch (pluginName) {
            case "BARCODE":
            case "KEYSTROKE":
            case "INTENT":
            case "BDF":
                isSupported = true;
                break;
            default:
                break;
        }
        return isSupported;
    }

    public static String getTableNameByPluginName(String name) {

        PluginDBInfo pdi = mPluginTableInfo.get(name);
        return pdi != null ? pdi.tableName : "";
    }

    public static DataWedgeIntentKeys.PluginType getPluginTypeByPluginName(String name) {

        PluginDBInfo pdi = mPluginTableInfo.get(name);
        return pdi != null ? pdi.type : DataWedgeIntentKeys.PluginType.UNKNOWN;
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static ProfileSettings getInstance() {
        if (instance == null)
            instance = new ProfileSettings();
        return instance;
    }

    /**
     * Gives INPUT for any bundle; setPluginConfiguration takes the type from the plugin name
     * instead.
     */
    DataWedgeIntentKeys.PluginType getPluginType(Bundle pluginConfigBundle) {
        return DataWedgeIntentKeys.PluginType.INPUT;
    }

    /**
     * Copied from ActivityTracker so the comparisons here use the same invalid-id value the
     * tracker returns.
     */
    private int INVALID_PROFILE_ID = ActivityTracker.INVALID_PROFILE_ID;

    /**
     * A missing CONFIG_MODE defaults to OVERWRITE. Every plugin and the APP_LIST are applied; the
     * returned result is the first failure among them, or the last step's success when none failed.
     */
    public ResultInfo setConfiguration(Bundle bundle, String profileName) {
        // this is a common api which handles create/update/overwrite, it takes the parameters
        // profileName and bundle and create a database entry accordingly
        ResultInfo resultInfo = new ResultInfo(true, "", profileName);
        // Locks the class rather than the instance, so calls through different ProfileSettings
        // objects and getConfiguration all wait on the same monitor.
        synchronized (ProfileSettings.class) {
            // CONFIG_MODE is checked here and read again in setMainProfileInformation. An
            // unrecognised value fails with PARAMETER_INVALID before the database is touched.
            String configMode = bundle.getString("CONFIG_MODE", DataWedgeIntentKeys.ConfigMode.OVERWRITE.name);
            boolean validConfigMode = DataWedgeIntentKeys.ConfigMode.isValid(configMode);
            if (validConfigMode) {
                // Comes back as INVALID_PROFILE_ID when the profile cannot be found or created, is
                // not editable, or cannot be cleaned or updated. That case becomes
                // PROFILE_NOT_FOUND below.
                int profileID = setMainProfileInformation(bundle, profileName);
                if (profileID != INVALID_PROFILE_ID) {

                    // A PLUGIN_CONFIG list of bundles is used as given; otherwise the single
                    // PLUGIN_CONFIG bundle is collected. If it is absent, the list holds one null,
                    // which the loop skips.
                    ArrayList<Bundle> bundlePluginconfig = bundle.getParcelableArrayList("PLUGIN_CONFIG");

                    // collect the plugin config bundle
                    if (bundlePluginconfig == null || bundlePluginconfig.size() == 0) {
                        bundlePluginconfig = new ArrayList<>();
                        bundlePluginconfig.add(bundle.getBundle("PLUGIN_CONFIG"));
                    }

                    // parse the input bundles and update, this includes input , output , process
                    if (bundlePluginconfig != null) {
                        // A plugin's result replaces the previous one only while nothing has
                        // failed, so the first failure is the one returned.
                        for (Bundle pluginBundle : bundlePluginconfig) {
                            if (pluginBundle != null) {
                                ResultInfo pluginResult = setPluginConfiguration(pluginBundle, profileID);
                                if (resultInfo.isSuccess()) {
                                    resultInfo = pluginResult;
                                }
                            }
                        }
                    }

                    // handle the APP_LIST bundle here
                    if (bundle.containsKey("APP_LIST")) {
                        // APP_LIST is applied even after a plugin failed, but its result is
                        // returned only if every plugin succeeded.
                        ApplicationAssociation appAssco = new ApplicationAssociation();
                        ResultInfo appListResult = appAssco.setConfiguration(bundle, profileID);
                        if (resultInfo.isSuccess()) {
                            resultInfo = appListResult;
                        }
                    }
                    // After the writes the running service is updated, even if a step failed. If
                    // the changed profile is the active one, it is reloaded; if instead the
                    // current activity maps to it, onProfileChanged is called. Example: active
                    // profile 2 and current activity mapped to 5. profileID 5 triggers
                    // onProfileChanged, profileID 2 reloads profile 2, and profileID 7 does
                    // nothing.
                    ScanningService service = ScanningService.getInstance();
                    if (service != null) {
                        ActivityTracker tracker = service.getTracker();
                        if (tracker != null) {
                            ScanningProfile activeProfile = service.getActiveProfile();
                            int nextProfile = tracker.getProfileForCurrentActivity();
                            int currentProfile = INVALID_PROFILE_ID;
                            if (activeProfile != null) {
                                currentProfile = activeProfile.getProfileID();
                            }

                            if (currentProfile == profileID) {
                                // active profile has changed
                                tracker.loadActiveProfile(profileID);
                            } else if (nextProfile != INVALID_PROFILE_ID && (nextProfile == profileID)){
                                service.onProfileChanged();
                            }
                        }
                    }
                } else {
                    // unable to access the profile
                    resultInfo = new ResultInfo(false, "PROFILE_NOT_FOUND");
                }
            } else {
                // invalid parameter passed
                resultInfo = new ResultInfo(false, "PARAMETER_INVALID");
            }
            return resultInfo;
        }
    }

    /**
     * PLUGIN_NAME must first pass isPluginSupported, and a missing name fails that check. Its type
     * then comes from mPluginTableInfo and picks the handler class, created fresh for this bundle.
     * The supported names BARCODE, KEYSTROKE and INTENT map to INPUT or OUTPUT and BDF to PROCESS,
     * so the default branch is reached only if the two lists stop agreeing.
     */
    private ResultInfo setPluginConfiguration(Bundle pluginConfigBundle, int profileID) {

        String profileName = "";
        if(ScanningService.getInstance().getDbHelper() != null) {
            profileName = ScanningService.getInstance().getDbHelper().getProfileName(profileID);
        }
        ResultInfo resultInfo = new ResultInfo(true, "", profileName);
        String pluginName = pluginConfigBundle.getString("PLUGIN_NAME");
        DataWedgeIntentKeys.PluginType pluginType = ProfileSettings.getPluginTypeByPluginName(pluginName);

        boolean isSupported = isPluginSupported(pluginName);
        if (isSupported) {
            switch (pluginType) {
                case INPUT:
                    InputPluginConfiguration ipc = new InputPluginConfiguration(pluginName, profileID);
                    resultInfo = ipc.setPluginConfiguration(pluginConfigBundle);
                    break;
                case OUTPUT:
                    // handle output settings
                    OutputPluginConfiguration opc = new OutputPluginConfiguration(pluginName, profileID);
                    resultInfo = opc.setConfiguraion(pluginConfigBundle);
                    break;
                case PROCESS:
                    // for process settings
                    ProcessPluginConfiguration ppc = new ProcessPluginConfiguration(pluginName, profileID);
                    resultInfo = ppc.setConfiguraion(pluginConfigBundle);
                    break;
                default:
                    // invalid plugin name , generate results accordingly
                    resultInfo = new ResultInfo(false, "PLUGIN_NOT_SUPPORTED", profileName);
                    break;
            }
        } else {
            // the plugin is not supported
            // generate the resultInfo accordingly
            resultInfo = new ResultInfo(false, "PLUGIN_NOT_SUPPORTED", profileName);
        }
        return resultInfo;
    }

    /**
     * Returns the id to configure, or INVALID_PROFILE_ID. CREATE_IF_NOT_EXIST makes a missing
     * profile and then acts as UPDATE, so the new profile is not wiped; an existing profile under
     * that mode is not wiped either. OVERWRITE clears an existing profile's app list, plugin data
     * and rule data first, and UPDATE clears nothing. Only editable profiles are changed.
     */
    private int setMainProfileInformation(Bundle bundle, String profileName) {
        int profileID = INVALID_PROFILE_ID;
        dwProfilesDbAdapter dbHelper = ScanningService.getInstance().getDbHelper();


        if (dbHelper == null) {
            if (DEBUG) Log.d(TAG, "unable to get reference to database");
            profileID = INVALID_PROFILE_ID;
        } else {
            String configMode = bundle.getString("CONFIG_MODE", DataWedgeIntentKeys.ConfigMode.OVERWRITE.name);
            String profileEnabled = Boolean.TRUE.toString();
            boolean useProfileEnabledParam = false;
            // only update the enabled state if PROFILE_ENABLED is included
            if (bundle.containsKey("PROFILE_ENABLED")) {
                useProfileEnabledParam = true;
                // updateProfile parses this with Boolean.valueOf, so any text other than true in
                // some letter case turns the profile off (e.g. yes disables it). A null or
                // non-String value under the key reads as the default true.
                profileEnabled = bundle.getString("PROFILE_ENABLED", Boolean.TRUE.toString());
            }

            profileID = dbHelper.getProfileIdByName(profileName);
            boolean validConfigMode = DataWedgeIntentKeys.ConfigMode.isValid(configMode);
            if (validConfigMode) {
                // if the command says create profile if not exist and profile is not present, then create_profile
                if (DataWedgeIntentKeys.ConfigMode.CREATE_IF_NOT_EXIST.name.equals(configMode) && profileID == INVALID_PROFILE_ID) {
                    profileID = createProfileIfNotExist(profileName);
                    if (profileID != INVALID_PROFILE_ID) {
                        // change the profile config mode to update
                        configMode = DataWedgeIntentKeys.ConfigMode.UPDATE.name;
                    }
                }

                if (profileID != INVALID_PROFILE_ID) {
                    // This row is passed on to updateProfile, which changes only its enabled field
                    // before handing it to the database helper.
                    dwProfilesDbAdapter.profileRow row = dbHelper.getProfileById(profileID);
                    if (row != null && row.editable) {
                        if (DataWedgeIntentKeys.ConfigMode.OVERWRITE.name.equals(configMode)) {
                            // Cleaning runs before the enabled update, and the id cleanProfile
                            // returns replaces the current one.
                            profileID = cleanProfile(profileID);
                        }
                        if (useProfileEnabledParam) {
                            profileID = updateProfile(profileID, profileEnabled, row);
                        }
                    } else {
                        if (DEBUG)
                            Log.d(TAG, "profile " + profileName + " is not accessible / editable");
                        profileID = INVALID_PROFILE_ID;
                    }
                } else {
                    // profile is invalid
                    if (DEBUG) Log.d(TAG, "profile " + profileName + " cannot be found / not created");
                    profileID = INVALID_PROFILE_ID;
                }
            }
        }
        return profileID;
    }

    /**
     * The scanning service reports only whether creation worked, so the new id is looked up by
     * name afterwards. A missing service or helper, or a failed creation, yields
     * INVALID_PROFILE_ID.
     */
    private int createProfileIfNotExist(String profileName) {
        int profileID;
        ScanningService scanningService = ScanningService.getInstance();
        if (scanningService != null) {
            boolean created = scanningService.createProfile(profileName);
            if (created) {
                // look up the id of the newly created profile
                dwProfilesDbAdapter dbHelper = scanningService.getDbHelper();
                if (dbHelper != null) {
                    profileID = dbHelper.getProfileIdByName(profileName);
                } else {
                    if (DEBUG) Log.d(TAG, "database access failure");
                    profileID = INVALID_PROFILE_ID;
                }
            } else {
                if (DEBUG) Log.d(TAG, "profile creation not successful" + profileName);
                profileID = INVALID_PROFILE_ID;
            }
        } else {
            profileID = INVALID_PROFILE_ID;
        }
        return profileID;
    }

    /**
     * Deletes the profile's applist rows and all its plugin and rule data through one database
     * handle. A failed plugin or rule deletion is only logged and the id is still returned.
     * INVALID_PROFILE_ID comes back only when no adapter is available; a null database leaves the
     * profile untouched and returns its id.
     */
    private int cleanProfile(int profileID) {
        // clean the entries for the profile id

        dwPrefsDbAdapter dwPrefDBAdapter = dwPrefsDbAdapter.getInstance("", ScanningService.getInstance());
        if (dwPrefDBAdapter != null) {
            SQLiteDatabase database = dwPrefDBAdapter.getDatabase();
            if (database != null) {
                database.delete("applist", "profile_id= " + profileID, null);
                boolean returnValue = dwPrefsDbAdapter.deleteAllPluginDataInProfile(database, profileID);
                if (!returnValue) {
                    if (DEBUG) Log.d(TAG, "error deleting plugin data");
                }
                returnValue = dwRulesDbAdapter.deleteAllRuleDataInProfile(database, profileID);
                if (!returnValue) {
                    if (DEBUG) Log.d(TAG, "error deleting rule data");
                }
            }
        } else {
            if (DEBUG) Log.d(TAG, "database access failure");
            profileID = INVALID_PROFILE_ID;
        }
        return profileID;
    }

    /**
     * Sets the enabled flag on the caller's row in place, then writes the whole row. A failed
     * write or a missing helper yields INVALID_PROFILE_ID.
     */
    private int updateProfile(int profileID, String profileEnabled, dwProfilesDbAdapter.profileRow row) {
        row.enabled = Boolean.valueOf(profileEnabled);
        dwProfilesDbAdapter dbHelper = ScanningService.getInstance().getDbHelper();
        if (dbHelper != null) {
            boolean success = dbHelper.updateProfile(profileID, row);
            if (success) {
                if (DEBUG) Log.d(TAG, "profile update successful");
            } else {
                if (DEBUG) Log.d(TAG, "profile update failed");
                profileID = INVALID_PROFILE_ID;
            }

        } else {
            if (DEBUG) Log.d(TAG, "database access failure");
            profileID = INVALID_PROFILE_ID;
        }
        return profileID;
    }

    /**
     * Returns null when no profile has this name, or when plugin settings are requested for a
     * non-editable profile. APP_LIST in the request takes precedence over PLUGIN_CONFIG and is
     * read without the editable check. A request with neither key gets back a bundle holding only
     * PROFILE_NAME.
     */
    public Bundle getConfiguration(Bundle actionBundle, String profileName) {

        // Result Bundle
        Bundle resultBundle = new Bundle();
        resultBundle.putString("PROFILE_NAME", profileName);

        int i = ActivityTracker.INVALID_PROFILE_ID;
        synchronized (ProfileSettings.class) {
            dwProfilesDbAdapter dbHelper = ScanningService.getInstance().getDbHelper();
            dbHelper.open();
            // Identify the profile ID
            int profileID = dbHelper.getProfileIdByName(profileName);
            if (profileID != INVALID_PROFILE_ID) {
                // return either the app list or the requested plugin configurations
                if (actionBundle.containsKey("APP_LIST")) {
                    ApplicationAssociation appAssco = new ApplicationAssociation();
                    ArrayList<Bundle> resultObject = appAssco.getConfiguration(actionBundle, profileID);
                    resultBundle.putParcelableArrayList("APP_LIST", resultObject);
                } else if (actionBundle.containsKey(("PLUGIN_CONFIG"))) {
                    // get profile editable
                    boolean bProfileEditable = dbHelper.profileEditable(profileID);
                    if (bProfileEditable) {
                        // Add other result into Result bundle
                        String profileEnabled = String.valueOf(dbHelper.profileEnabled(profileID));

                        // get the info for each requested plugin ID
                        Bundle pluginConfigBundle = actionBundle.getBundle("PLUGIN_CONFIG");
                        // When no plugin yields settings, PLUGIN_CONFIG is left out of the reply
                        // instead of being sent empty, while PROFILE_ENABLED is still included.
                        ArrayList<Bundle> resultPluginConfigBundleList = getPluginConfiguration(pluginConfigBundle, profileID);
                        int count = resultPluginConfigBundleList.size();
                        if (count > 0) {
                            resultBundle.putParcelableArrayList("PLUGIN_CONFIG", resultPluginConfigBundleList);
                        }
                        resultBundle.putString("PROFILE_ENABLED", profileEnabled);
                        resultBundle.putString("PROFILE_NAME", profileName);
                    } else {
                        resultBundle = null;
                    }

                }
            } else {
                // no profile is present with the profileName, make the resultBundle as null
                resultBundle = null;
            }
            return resultBundle;
        }
    }

    /**
     * PLUGIN_NAME may hold a list of names or a single name. A single String makes
     * getStringArrayList return null, which triggers the one-name fallback. Results keep the
     * request order. PROCESS names such as BDF add nothing, and neither do unknown or null names,
     * so a request for BARCODE, BDF and XYZ returns one bundle.
     */
    private ArrayList<Bundle> getPluginConfiguration(Bundle pluginConfigBundle, int profileID) {
        ArrayList<Bundle> resultBundleList = new ArrayList<>();
        if (pluginConfigBundle != null) {
            ArrayList<String> pluginNames = pluginConfigBundle.getStringArrayList("PLUGIN_NAME");
            if (pluginNames == null) {
                // create the pluginNames list
                pluginNames = new ArrayList<>();
                String pluginName = pluginConfigBundle.getString("PLUGIN_NAME");
                if (pluginName != null && (!pluginName.isEmpty())) {
                    pluginNames.add(pluginName);
                }
            }
            // an empty plugin list gives an empty result list
            if (pluginNames != null && pluginNames.size() > 0) {
                for (String pluginName : pluginNames) {
                    Bundle resultBundle = null;
                    DataWedgeIntentKeys.PluginType pluginType = ProfileSettings.getPluginTypeByPluginName(pluginName);
                    switch (pluginType) {
                        case INPUT:
                            resultBundle = new InputPluginConfiguration(pluginName, profileID).getPluginConfiguration();
                            break;
                        case OUTPUT:
                            resultBundle = new OutputPluginConfiguration(pluginName, profileID).getPluginConfiguration();
                            break;
                        case PROCESS:
                            break;
                        default:
                            // invalid , input plugin name
                            if (DEBUG) Log.d(TAG, "Invalid plugin name");
                            break;
                    }
                    if (resultBundle != null) {
                        resultBundleList.add(resultBundle);
                    }
                }
            }
        }
        return resultBundleList;
    }
}
