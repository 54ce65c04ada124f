/*
 * Routes incoming API intents to handlers that switch profiles, turn the scanner input on or off,
 * change the scanner device or its parameters, set or reset the default profile, drive a soft scan
 * trigger, and enable or disable DW itself. processIntent matches per-command actions under two
 * prefixes, or, for the one generic action, picks a handler by which extra is present. Each
 * handler reads live state from the ScanningService singleton, its tracker and the tracker's
 * active profile, walks a fixed chain of checks, and reports outcomes through
 * sendSuccessResultIntent or sendFailureResultIntent with string result codes. The class keeps no
 * command state of its own.
 */
package com.symbol.datawedge.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.ScanningProfile;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwCommanderEnableDW;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.dwScannerPrefsHelper;
import com.symbol.scanning.Scanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

//class which handles the actionIntents related to api functionality

public class APICommandManager extends APIManager {

    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static APICommandManager instance;
    private final String TAG = APICommandManager.class.getCanonicalName();
    /**
     * Public static switch gating every Log call in this class; when false no diagnostics are
     * written, and any code may flip it at runtime.
     */
    static public boolean DEBUG = false;

    /**
     * Creates the instance lazily on first use. The constructor is public too, so code that calls
     * new directly gets a separate object, though it would behave the same because all command
     * state is read from ScanningService.
     */
    public static APICommandManager getInstance() {

        if (instance == null) {
            instance = new APICommandManager();
        }
            return instance;

    }

    public APICommandManager() {
    }

    @Override
    public void processIntent(Intent intent) {
        // A null intent is ignored and produces no result intent.
        if(null != intent) {
            final String action = intent.getAction();
            // Per-command actions come first; each command has its own action string, accepted
            // under either of the two prefixes, and the command's arguments travel in EXTRA_*
            // extras read by the handler.
            if (action.equals("com.symbol.datawedge.api.ACTION_SWITCHTOPROFILE") || action.equals("com.zalvidor.emdk.datawedge.api.ACTION_SWITCHTOPROFILE")) {
                switchToProfile(intent);
            } else if (action.equals("com.symbol.datawedge.api.ACTION_SCANNERINPUTPLUGIN") || action.equals("com.zalvidor.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN")) {
                enableDisableScanner(intent);
            } else if (action.equals("com.symbol.datawedge.api.ACTION_SETDEFAULTPROFILE") || action.equals("com.zalvidor.emdk.datawedge.api.ACTION_SETDEFAULTPROFILE")) {
                setDefaultProfile(intent);
            } else if (action.equals("com.symbol.datawedge.api.ACTION_RESETDEFAULTPROFILE") || action.equals("com.zalvidor.emdk.datawedge.api.ACTION_RESETDEFAULTPROFILE")) {
                resetDefaultProfile(intent);
            } else if (action.equals("com.symbol.datawedge.api.ACTION_SOFTSCANTRIGGER") || action.equals("com.zalvidor.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER")) {
                softScanTrigger(intent);
            } else if (action.equals("com.symbol.datawedge.api.ACTION")) {
                if (intent.hasExtra("com.symbol.datawedge.api.ENABLE_DATAWEDGE")) {
                    enableDataWedge(intent);
                } else if (intent.hasExtra("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER")) {
                    softScanTrigger(intent);
                } else if (intent.hasExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN")) {
                    enableDisableScanner(intent);
                } else if (intent.hasExtra("com.symbol.datawedge.api.SET_DEFAULT_PROFILE")) {
                    setDefaultProfile(intent);
                } else if (intent.hasExtra("com.symbol.datawedge.api.RESET_DEFAULT_PROFILE")) {
                    resetDefaultProfile(intent);
                } else if (intent.hasExtra("com.symbol.datawedge.api.SWITCH_TO_PROFILE")) {
                    switchToProfile(intent);
                } else if (intent.hasExtra("com.symbol.datawedge.api.SWITCH_SCANNER")) {
                    switchScanner(intent);
                } else if(intent.hasExtra("com.symbol.datawedge.api.SWITCH_SCANNER_PARAMS")){
                    switchScannerParams(intent);
                }
            }
        }
    }

    /**
     * Applies a bundle of scanner parameter key/value strings to the active profile's scanner.
     * Every key is checked and written into the current parameter object. The object is then
     * handed to the scanner plugin only if no key failed; otherwise the collected failure codes
     * are returned.
     */
    private void switchScannerParams(Intent intent){
        ScanningService scanningService = ScanningService.getInstance(); 

        // If the service instance is null, the method returns without sending any result.
        if (null != scanningService) {
            // Check whether DW is enabled
            if(scanningService.isDWEnabled()){
                if(scanningService.getTracker() != null) {
                    ScanningProfile activeProfile = scanningService.getTracker().getActiveProfile();
                    // Starts empty so that failures found before an active profile is known report
                    // an empty profile name.
                    String activeProfileName = "";
                    if(activeProfile != null) {
                        activeProfileName = activeProfile.getProfileName();

                        if (activeProfile.isEnabled()) {
                            if(activeProfile.getScannerPlugin()!=null) {
                                if (true == activeProfile.getScannerPlugin().isEnable()) {

                                    if (true == activeProfile.getScannerPlugin().isScannerEnabled()) {

                                        // Values accepted in the loop below are written into this
                                        // object one key at a time, before it is known whether
                                        // every key passes. The object only reaches
                                        // switchScannerParameters when all keys passed.
                                        Scanner.Parameters scannerParams = activeProfile.getScannerPlugin().getCurrentScannerParameters();
                                        if (null != scannerParams) {
                                            // A missing SWITCH_SCANNER_PARAMS extra yields null
                                            // and is rejected at once with PARAMETER_INVALID,
                                            // before any key is examined.
                                            Bundle bScannerParams = intent.getBundleExtra("com.symbol.datawedge.api.SWITCH_SCANNER_PARAMS");
                                            if (null == bScannerParams) {
                                                sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"PARAMETER_INVALID"}, activeProfileName, ""));
                                                return;
                                            }

                                            Set<String> keys = bScannerParams.keySet();

                                            String paramId, paramVal;

                                            // Failures are collected as four flags rather than
                                            // returned early, so one bad key does not stop the
                                            // others being checked. Each kind of failure is
                                            // reported once, however many keys hit it.
                                            boolean bInvalidParamFound = false;
                                            boolean bUnsupportedParamFound = false;
                                            boolean bInvalidValueFound = false;
                                            boolean bUnsupportedValueFound = false;

                                            for (String key : keys) {
                                                paramId = key;
                                                // Check for valid parameter ID
                                                if (null == paramId || paramId.isEmpty()) {
                                                    bInvalidParamFound = true;
                                                    continue;
                                                }

                                                // Check for support of parameter for corresponding scanner
                                                if (false == scannerParams.isParameterSupported(paramId)) {
                                                    bUnsupportedParamFound = true;
                                                    continue;
                                                }

                                                // Check for valid value for parameter ID
                                                paramVal = bScannerParams.getString(key);
                                                if (null == paramVal) {
                                                    bInvalidValueFound = true;
                                                    continue;
                                                }

                                                boolean setVal = true;
                                                try {
                                                    // For the audio feedback key, a value beginning with
                                                    // "Default" or containing parentheses is taken as a
                                                    // ringtone title and resolved to a URI string. If
                                                    // the title cannot be resolved, setVal is cleared
                                                    // and the key is skipped without raising any flag,
                                                    // so the command can still succeed.
                                                    if (paramId.equals("decode_audio_feedback_uri") && (paramVal.startsWith("Default") || paramVal.contains("(") || paramVal.contains(")"))) {
                                                        Uri parseUri = dwScannerPrefsHelper.getRingtoneUriByTitle(paramVal);
                                                        if (null != parseUri) {
                                                            paramVal = parseUri.toString();
                                                        } else {
                                                            setVal = false;
                                                        }
                                                    }else if(paramId.equals("decode_audio_feedback_uri")){
                                                        if(paramVal.startsWith("Unknown ringtone")){
                                                            paramVal = "";
                                                        } else if (!paramVal.startsWith("content://")) {
                                                            File file = new File(paramVal);
                                                            if (!file.exists() || !file.isFile()) {
                                                                Uri parseUri = dwScannerPrefsHelper.getRingtoneUriByTitle(paramVal);
                                                                if (null != parseUri) {
                                                                    paramVal = parseUri.toString();
                                                                } else {
                                                                    setVal = false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (setVal) {
                                                        scannerParams.setValueAsString(paramId, paramVal);
                                                    }

                                                } catch (Scanner.ScannerExceptions e) {
                                                    e.printStackTrace();
                                                    bUnsupportedValueFound = true;
                                                }
                                            }

                                            // Codes are added in a fixed order regardless of key
                                            // order. For example, an empty key plus an unsupported
                                            // key yields [PARAMETER_INVALID,
                                            // PARAMETER_NOT_SUPPORTED].
                                            ArrayList<String> resultCodesList = new ArrayList<>();
                                            if (bInvalidParamFound) {
                                                resultCodesList.add("PARAMETER_INVALID");
                                            }
                                            if (bInvalidValueFound) {
                                                resultCodesList.add("VALUE_INVALID");
                                            }
                                            if (bUnsupportedParamFound) {
                                                resultCodesList.add("PARAMETER_NOT_SUPPORTED");
                                            }
                                            if (bUnsupportedValueFound) {
                                                resultCodesList.add("VALUE_NOT_SUPPORTED");
                                            }

                                            // An empty bundle sets no flags, so it reaches this
                                            // branch and switchScannerParameters is called with
                                            // the current parameters unchanged.
                                            if (resultCodesList.isEmpty()) {
                                                if(DEBUG) {
                                                    Log.d(TAG, "Switching scanner parameters");
                                                }
                                                // The success or failure bundle comes straight from
                                                // the plugin's ResultInfo, so its codes and profile
                                                // details are whatever the plugin reports.
                                                ResultInfo resultInfo = activeProfile.getScannerPlugin().switchScannerParameters(scannerParams);
                                                if (resultInfo.isSuccess()) {
                                                    sendSuccessResultIntent(intent, resultInfo.getBundle());
                                                } else {
                                                    sendFailureResultIntent(intent, resultInfo.getBundle());
                                                    if(DEBUG) {
                                                        Log.d(TAG, "Switching scanner parameters failed, Reason: " + resultInfo.getDescription());
                                                    }
                                                }

                                            } else {
                                                String[] resultCodes = resultCodesList.toArray(new String[0]);
                                                sendFailureResultIntent(intent, ResultInfo.getBundle(resultCodes, activeProfileName, ""));
                                                if(DEBUG) {
                                                    Log.d(TAG, "Invalid/Unsupported parameters/values found");
                                                }
                                                resultCodesList.clear();
                                            }

                                        } else {
                                            // A scanner whose current parameters cannot be read is
                                            // reported as SCANNER_DISABLED, the same code as an
                                            // explicitly disabled scanner.
                                            sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"SCANNER_DISABLED"}, activeProfileName, ""));
                                        }
                                    }else{
                                        sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"SCANNER_DISABLED"}, activeProfileName, ""));
                                        if(DEBUG) {
                                            Log.d(TAG, "Scanner is disabled");
                                        }
                                    }
                                }else{
                                    sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"PLUGIN_DISABLED"}, activeProfileName, ""));
                                    if(DEBUG) {
                                        Log.d(TAG, "Scanner plug-in is disabled");
                                    }
                                }
                            }
                        } else {
                            sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"PROFILE_DISABLED"}, activeProfileName, ""));
                            if(DEBUG) {
                                Log.d(TAG, "Active Profile is disabled");
                            }
                        }
                    } else {
                        // Having no active profile and having no tracker at all both map to
                        // NO_ACTIVE_PROFILE with an empty profile name.
                        sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"NO_ACTIVE_PROFILE"}, "", ""));
                    }
                } else {
                    sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"NO_ACTIVE_PROFILE"}, "", ""));
                }
            } else {
                sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"DATAWEDGE_DISABLED"}, "", ""));
                if(DEBUG) {
                    Log.d(TAG, "DataWedge is disabled");
                }
            }
        }
    }

    /**
     * Moves the active profile onto another scanner device, given as a decimal index in the
     * SWITCH_SCANNER extra. Checks run in this order: DW enabled, active profile present, profile
     * enabled, index valid, plugin on, scanner connected, index different from the current one.
     * The switch itself disables the current scanner, stores the new index and enables again.
     * disableScanner and enableScanner each send their own result intent, so a caller may receive
     * more than one reply.
     */
    private void switchScanner(Intent intent){

        if(ScanningService.getInstance().isDWEnabled()){

            ScanningProfile profile = ScanningService.getInstance().getTracker().getActiveProfile();
            if(profile != null) {

                String activeProfileName = ScanningService.getInstance().getTracker().getActiveProfile().getProfileName();
                if (profile.isEnabled()) {

                    String switchParam = intent.getStringExtra("com.symbol.datawedge.api.SWITCH_SCANNER");
                    // -1 marks an index that is unusable for any reason. A null extra makes
                    // matches throw a NullPointerException, which the catch below also turns into
                    // -1.
                    int scannerIndex = -1;

                    // Get scanner index from the API
                    try {
                        // Make sure the string is completely numeric and can be converted to an int
                        if (switchParam.matches("[0-9]+") && !switchParam.isEmpty()) {

                            // The regex rejects signs, spaces and empty strings, but parseInt can
                            // still throw NumberFormatException for digit strings beyond int
                            // range, such as "99999999999". The catch maps that to -1.
                            scannerIndex = Integer.parseInt(switchParam);

                            // Indices that ScannerPlugin does not recognise are reset to -1, so
                            // they end up as PARAMETER_INVALID, the same as text that is not a
                            // number.
                            if (!ScannerPlugin.isScannerValid(scannerIndex))
                                scannerIndex = -1;
                        }
                    } catch (Exception ex) {
                        // The number could probably not be converted
                        scannerIndex = -1;
                        if(DEBUG) {
                            Log.d(TAG, "Scanner Index invalid");
                        }
                    }

                    // Every way of getting an unusable index ends here as PARAMETER_INVALID,
                    // reported before the plugin or connection state is looked at.
                    if (-1 != scannerIndex) {

                        // Check that the scanner plugin is enabled
                        if (profile.getScannerPlugin().getPluginState()) {

                            // Check for valid scanner device
                            if (ScannerPlugin.isScannerConnected(scannerIndex)) {

                                // Only switch when the requested scanner differs from the current one
                                if (profile.getScannerPlugin().getScannerIndex() != scannerIndex) {

                                    // Disable current scanner device
                                    disableScanner(intent, activeProfileName);

                                    // Whether the disable step worked is judged by the plugin's
                                    // isEnable() afterwards: only a false value lets the switch
                                    // continue; otherwise SCANNER_DISABLE_FAILED is sent.
                                    if (!profile.getScannerPlugin().isEnable()) {
                                        // Setting new scanner device
                                        if (profile.getScannerPlugin().setSwitchScannerIndex(scannerIndex)) {
                                            // Enable new scanner
                                            enableScanner(intent, activeProfileName);
                                        } else {
                                            // At this point disableScanner has already run, so the
                                            // previous scanner has been turned off when
                                            // setSwitchScannerIndex refuses the new index.
                                            sendFailureResultIntent(intent, new ResultInfo(false, "PARAMETER_INVALID", activeProfileName).getBundle());
                                            if(DEBUG) {
                                                Log.d(TAG, "Switch Scanner Failed - Scanner Index invalid");
                                            }
                                        }
                                    }else{
                                        sendFailureResultIntent(intent, new ResultInfo(false, "SCANNER_DISABLE_FAILED", activeProfileName).getBundle());
                                        if(DEBUG) {
                                            Log.d(TAG, "Switch Scanner Failed - Scanner disable failed");
                                        }
                                    }
                                } else {
                                    // Requesting the index already in use is answered with
                                    // SCANNER_ALREADY_ENABLED rather than treated as a successful
                                    // no-op.
                                    sendFailureResultIntent(intent, new ResultInfo(false, "SCANNER_ALREADY_ENABLED", activeProfileName).getBundle());
                                    if(DEBUG) {
                                        Log.d(TAG, "Switch Scanner Failed - Scanner is already connected");
                                    }
                                }
                            } else {
                                sendFailureResultIntent(intent, new ResultInfo(false, "SCANNER_NOT_CONNECTED", activeProfileName).getBundle());
                                if(DEBUG) {
                                    Log.d(TAG, "Switch Scanner Failed - Scanner not connected");
                                }
                            }
                        } else {
                            sendFailureResultIntent(intent, new ResultInfo(false, "PLUGIN_DISABLED", activeProfileName).getBundle());
                            if(DEBUG) {
                                Log.d(TAG, "Switch Scanner Failed - Scanner plug-in is disabled");
                            }
                        }
                    } else {
                        sendFailureResultIntent(intent, new ResultInfo(false, "PARAMETER_INVALID", activeProfileName).getBundle());
                        if(DEBUG) {
                            Log.d(TAG, "Switch Scanner Failed - Scanner index invalid");
                        }
                    }
                } else {
                    sendFailureResultIntent(intent, new ResultInfo(false, "PROFILE_DISABLED", activeProfileName).getBundle());
                    if(DEBUG) {
                        Log.d(TAG, "Switch Scanner Failed - Profile disabled");
                    }
                }
            } else {
                // No profile exists, so this result carries only the code and no profile name.
                sendFailureResultIntent(intent, new ResultInfo(false, "NO_ACTIVE_PROFILE").getBundle());
                if(DEBUG) {
                    Log.d(TAG, "Switch Scanner Failed - No Active Profile");
                }
            }
        } else {
            sendFailureResultIntent(intent, new ResultInfo(false, "DATAWEDGE_DISABLED").getBundle());
            if(DEBUG) {
                Log.d(TAG, "Switch Scanner Failed - DataWedge is disabled");
            }
        }
    }

        //method call to switch to the profile based on api command
    private void switchToProfile(Intent intent) {

        // The name is filled in only when an enabled active profile exists, so a
        // DATAWEDGE_DISABLED result carries the name only in that case.
        String activeProfileName = ""; // Store active profile name (if applicable) in case the DataWedge is disabled

        if (ScanningService.getInstance().getTracker() != null) {
            if (ScanningService.getInstance().getTracker().getActiveProfile() != null) {
                if (ScanningService.getInstance().getTracker().getActiveProfile().isEnabled()) {
                    activeProfileName = ScanningService.getInstance().getTracker().getActiveProfile().getProfileName();
                }
            }
        }

        // Check whether DW is enabled
        if (ScanningService.getInstance().isDWEnabled()) {

            // The name is taken from the first extra that is not null, in order: the first
            // prefix's EXTRA_PROFILENAME, the second prefix's EXTRA_PROFILENAME, then
            // SWITCH_TO_PROFILE. An empty EXTRA_PROFILENAME therefore hides a non-empty
            // SWITCH_TO_PROFILE and yields PROFILE_NAME_EMPTY.
            String param = intent.getStringExtra("com.symbol.datawedge.api.EXTRA_PROFILENAME");
            if(param == null) {
                param = intent.getStringExtra("com.zalvidor.emdk.datawedge.api.EXTRA_PROFILENAME");
            }
            if(param == null) {
                param = intent.getStringExtra("com.symbol.datawedge.api.SWITCH_TO_PROFILE");
            }

            if (param != null && param.length() > 0) {
                if(DEBUG) {
                    Log.d(TAG, "PARAM: " + param);
                }

                // Looking up the profile and switching to it are left to the tracker; its
                // ResultInfo bundle is passed back unchanged to the caller.
                ResultInfo resultInfo = ScanningService.getInstance().getTracker().switchToProfile(param);
                if (resultInfo.isSuccess()) {
                    sendSuccessResultIntent(intent, resultInfo.getBundle());
                } else {
                    sendFailureResultIntent(intent, resultInfo.getBundle());
                    if(DEBUG) {
                        Log.d(TAG, "switchToProfile failed, Reason: " + resultInfo.getDescription());
                    }
                }
            }else{
                if(DEBUG) {
                    Log.d(TAG, "INVALID PARAM: NULL or empty");
                }
                sendFailureResultIntent(intent, new ResultInfo(false,"PROFILE_NAME_EMPTY").getBundle());
            }
        }else {
            // DataWedge is disabled, Cannot perform switch profile
            sendFailureResultIntent(intent, new ResultInfo(false, "DATAWEDGE_DISABLED", activeProfileName).getBundle());
        }
    }

        //method to enable or disable the scanner plugin according to the extra
    private void enableDisableScanner(Intent intent) {

        // Check whether DW is enabled
        if (ScanningService.getInstance().isDWEnabled()) {

            // Same three-step, first-non-null lookup as in switchToProfile. The accepted values
            // are ENABLE_PLUGIN and DISABLE_PLUGIN, compared exactly and case-sensitively.
            String param = intent.getStringExtra("com.symbol.datawedge.api.EXTRA_PARAMETER");
            if(param == null) {
                param = intent.getStringExtra("com.zalvidor.emdk.datawedge.api.EXTRA_PARAMETER");
            }
            if(param == null) {
                param = intent.getStringExtra("com.symbol.datawedge.api.SCANNER_INPUT_PLUGIN");
            }

            // Stays false both when there is no active profile and when it is disabled, so both
            // cases are answered with PROFILE_DISABLED below.
            boolean isActiveProfileEnabled = false; // Flag to check if active profile is enabled or not
            String activeProfileName = ""; // Store active profile name (if applicable) in case the PLUGIN is disabled

            if (ScanningService.getInstance().getTracker() != null) {
                if (ScanningService.getInstance().getTracker().getActiveProfile() != null) {
                    if (ScanningService.getInstance().getTracker().getActiveProfile().isEnabled()) {
                        isActiveProfileEnabled = true;
                        activeProfileName = ScanningService.getInstance().getTracker().getActiveProfile().getProfileName();
                    }
                }
            }

            if(DEBUG) {
                Log.d(TAG, "PARAM: " + param);
            }

            // The parameter is validated before the profile state, so a null or empty parameter is
            // reported as PARAMETER_INVALID even when no profile is enabled.
            if (param != null && param.length() > 0) {

                if(isActiveProfileEnabled) {
                    if (param.equals("ENABLE_PLUGIN")) {
                        enableScanner(intent, activeProfileName);
                    } else if (param.equals("DISABLE_PLUGIN")) {
                        disableScanner(intent, activeProfileName);
                    } else {
                        if(DEBUG) {
                            Log.e(TAG, "INVALID PARAM: " + param);
                        }
                        sendFailureResultIntent(intent, ResultInfo.getBundle("PARAMETER_INVALID", activeProfileName, ""));
                    }
                }else{
                    if(DEBUG) {
                        Log.d(TAG, "No active profile.");
                    }
                    sendFailureResultIntent(intent, ResultInfo.getBundle("PROFILE_DISABLED", activeProfileName, ""));
                }
            }else{
                if(DEBUG) {
                    Log.e(TAG, "INVALID PARAM: NULL or empty");
                }
                sendFailureResultIntent(intent, ResultInfo.getBundle("PARAMETER_INVALID", activeProfileName, ""));
            }
        }else {
            // Unlike the other failures here, this one sends just the code string, without a
            // profile-name bundle.
            sendFailureResultIntent(intent, "DATAWEDGE_DISABLED");
        }
    }

        //method to disable the scanner plugin
    private void disableScanner(Intent intent, String activeProfileName) {

        // Shared by enableDisableScanner and switchScanner. A plugin whose state is off is
        // reported as PLUGIN_DISABLED, and the method returns before the scanner is touched.
        ScanningProfile scanningProfile  = ScanningService.getInstance().getTracker().getActiveProfile();
        if(scanningProfile!=null) {

            if(!scanningProfile.getScannerPlugin().getPluginState()){
                if(DEBUG) {
                    Log.e(TAG, "#DataWedge# Action result code: PLUGIN_DISABLED");
                }
                sendFailureResultIntent(intent, ResultInfo.getBundle("PLUGIN_DISABLED", activeProfileName, ""));
                return;           
            }

            // A scanner that is already disabled is answered with the failure
            // SCANNER_ALREADY_DISABLED rather than a success.
            boolean currentState = scanningProfile.getScannerPlugin().isScannerEnabled();
            if (currentState) {
                if(DEBUG) {
                    Log.d(TAG, "Disabling scanner plugin");
                }
                // The profile performs the disable itself; its ResultInfo decides whether success
                // or failure is sent.
                ResultInfo resultInfo = scanningProfile.disableScannerPlugin();
                if(resultInfo.isSuccess()){
                    sendSuccessResultIntent(intent, resultInfo.getBundle());
                }else{
                    sendFailureResultIntent(intent, resultInfo.getBundle());
                    if(DEBUG) {
                        Log.d(TAG, "Disabling scanner plugin failed, Reason: " + resultInfo.getDescription());
                    }
                }
            } else {
                if(DEBUG) {
                    Log.e(TAG, "#DataWedge# Action result code: SCANNER_ALREADY_DISABLED");
                }
                sendFailureResultIntent(intent, ResultInfo.getBundle("SCANNER_ALREADY_DISABLED", activeProfileName, ""));
            }
        }else{
            if(DEBUG) {
                Log.d(TAG, "enable scanner failed. No active profile.");
            }
            sendFailureResultIntent(intent, ResultInfo.getBundle("NO_ACTIVE_PROFILE", activeProfileName, ""));        
        }
    }

        //method to enable the scanner plugin
    private void enableScanner(Intent intent, String activeProfileName) {

        // Mirrors disableScanner: checks the plugin state first, then enables only if the scanner
        // is currently off, and reports SCANNER_ALREADY_ENABLED otherwise.
        ScanningProfile scanningProfile = ScanningService.getInstance().getTracker().getActiveProfile();
        if(scanningProfile!=null) {

            if(!scanningProfile.getScannerPlugin().getPluginState()){
                if(DEBUG) {
                    Log.e(TAG, "#DataWedge# Action result code: PLUGIN_DISABLED");
                }
                sendFailureResultIntent(intent, ResultInfo.getBundle("PLUGIN_DISABLED", activeProfileName, ""));
                return;             
            }

            ResultInfo resultInfo;
            if(DEBUG) {
                Log.d(TAG, "Enabling scanner plugin");
            }
            // Reads the active profile again, so the state check and the enable act on whichever
            // profile is active at this point, and a null result is reported as NO_ACTIVE_PROFILE.
            scanningProfile = ScanningService.getInstance().getTracker().getActiveProfile(); // Retrieve active profile
            if(scanningProfile!=null) {
                boolean currentState = scanningProfile.getScannerPlugin().isScannerEnabled();
                if (!currentState) {
                    // The profile performs the enable itself; its ResultInfo bundle is forwarded
                    // as the reply.
                    resultInfo = scanningProfile.enableScannerPlugin();
                    if (resultInfo.isSuccess()) {
                        sendSuccessResultIntent(intent, resultInfo.getBundle());
                    } else {
                        sendFailureResultIntent(intent, resultInfo.getBundle());
                        if(DEBUG) {
                            Log.d(TAG, "Enabling scanner plugin failed, Reason: " + resultInfo.getDescription());
                        }
                    }
                } else {
                    if(DEBUG) {
                        Log.e(TAG, "#DataWedge# Action result code: SCANNER_ALREADY_ENABLED");
                    }
                    sendFailureResultIntent(intent, ResultInfo.getBundle("SCANNER_ALREADY_ENABLED", activeProfileName, ""));
                }
            } else {
                if(DEBUG) {
                    Log.d(TAG, "enable scanner failed. No active profile.");
                }
                sendFailureResultIntent(intent, ResultInfo.getBundle("NO_ACTIVE_PROFILE", activeProfileName, ""));
            }       
        }else{
            if(DEBUG) {
                Log.d(TAG, "enable scanner failed. No active profile.");
            }
            sendFailureResultIntent(intent, ResultInfo.getBundle("NO_ACTIVE_PROFILE", activeProfileName, ""));       
        }
    }

        //Method which enables or disables the DW 
    private void enableDataWedge(Intent intent) {

        // Get status extra
        boolean bStatus = intent.getBooleanExtra("com.symbol.datawedge.api.ENABLE_DATAWEDGE", true);
        // When the ENABLE_DATAWEDGE extra is absent, bStatus defaults to true, meaning enable. The
        // command word is used only in log text.
        String command;
        if (bStatus) {
            command = "enable";
        } else {
            command = "disable";
        }
        if(DEBUG) {
            Log.d(TAG, "DataWedge status change intent received:" + command);
        }

        // Verify whether DW is already disabled/enabled, i.e operation to be carried out
        if (bStatus != ScanningService.getInstance().isDWEnabled()) {
            // The service is called only when the requested state differs from the current one,
            // and the change is requested in the permenent mode from dwEnableMode.
            dwCommanderEnableDW.dwEnableCommandReturnVal ret = ScanningService.getInstance().enableDataWedge(bStatus, dwCommanderEnableDW.dwEnableMode.permenent.getValue());

            if (ret.isSuccess()) {
                sendSuccessResultIntent(intent);
                if(DEBUG) {
                    Log.d(TAG, "DataWedge " + command + " operation succeeded");
                }
            } else {
                // The reason is a string matched against the listed case labels. For those labels
                // the failure is reported as already enabled or already disabled, according to the
                // requested state. A reason outside the list matches no case, so only the debug
                // log below runs.
                switch (ret.getReason()) {

                    case "0":
                    case "2":
                    case "3":
                    case "4":
                    case "5":
                        if (bStatus) {
                            sendFailureResultIntent(intent, "DATAWEDGE_ALREADY_ENABLED");
                        } else {
                            sendFailureResultIntent(intent, "DATAWEDGE_ALREADY_DISABLED");                
                        }
                        break;
                }
                if(DEBUG) {
                    Log.d(TAG, "DataWedge " + command + " operation failed. Reason: " + ret.getReason());
                }

            }
        } else {
            if(DEBUG) {
                Log.d(TAG, "DataWedge is already " + command);
            }
            // Asking for the state DW is already in is answered with a failure code rather than a
            // success.
            if(bStatus){
                sendFailureResultIntent(intent,"DATAWEDGE_ALREADY_ENABLED");
            }else{
                sendFailureResultIntent(intent, "DATAWEDGE_ALREADY_DISABLED");            
            }

        }
    }

    //Method that sets the default profile
    private void setDefaultProfile(Intent intent) {
        // Uses the same first-non-null lookup as switchToProfile, with SET_DEFAULT_PROFILE as the
        // last fallback. Unlike most handlers here, it does not refuse when DW is disabled; it
        // passes the current DW state to the tracker, which decides.
        String param = intent.getStringExtra("com.symbol.datawedge.api.EXTRA_PROFILENAME");
        if(param == null) {
            param = intent.getStringExtra("com.zalvidor.emdk.datawedge.api.EXTRA_PROFILENAME");
        }
        if(param == null) {
            param = intent.getStringExtra("com.symbol.datawedge.api.SET_DEFAULT_PROFILE");
        }

        if (param != null && param.length() > 0) {
            if (DEBUG) {
                Log.d(TAG, "PARAM: " + param);
            }

            if (ScanningService.getInstance().getTracker() != null) {
                ResultInfo resultInfo = ScanningService.getInstance().getTracker().setDefaultProfile(param, ScanningService.getInstance().isDWEnabled());
                if (resultInfo.isSuccess()) {
                    sendSuccessResultIntent(intent, resultInfo.getBundle());
                } else {
                    sendFailureResultIntent(intent, resultInfo.getBundle());
                    if (DEBUG) {
                        Log.d(TAG, "setDefaultProfile failed, Reason: " + resultInfo.getDescription());
                    }
                }
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "INVALID PARAM: NULL or empty");
            }
            sendFailureResultIntent(intent, "PROFILE_NAME_EMPTY");
        }
    }

    //Method that resets the default profile
    private void resetDefaultProfile(Intent intent) {
        // Takes no extras. The tracker performs the reset and is given the current DW state; when
        // there is no tracker, nothing is sent.
        if(ScanningService.getInstance().getTracker()!=null){
            ResultInfo resultInfo = ScanningService.getInstance().getTracker().resetDefaultProfile(ScanningService.getInstance().isDWEnabled());
            if(resultInfo.isSuccess()){
                sendSuccessResultIntent(intent, resultInfo.getBundle());
            }else{
                sendFailureResultIntent(intent, resultInfo.getBundle());
                if(DEBUG) {
                    Log.d(TAG, "resetDefaultProfile failed, Reason: " + resultInfo.getDescription());
                }
            }
        }

    }

    //method which triggers the scanner using DW api calls
    private void softScanTrigger(Intent intent) {

        // Both values are read before the DW check, so even a DATAWEDGE_DISABLED failure can carry
        // the active profile's name.
        String activeProfileName = ""; // Store active profile name (if applicable) in case the DataWedge is disabled
        boolean isActiveProfileEnabled = false; // Flag to check if active profile is enabled or not

        if (ScanningService.getInstance().getTracker() != null) {
            if (ScanningService.getInstance().getTracker().getActiveProfile() != null) {
                if (ScanningService.getInstance().getTracker().getActiveProfile().isEnabled()) {
                    isActiveProfileEnabled = true;
                    activeProfileName = ScanningService.getInstance().getTracker().getActiveProfile().getProfileName();
                }
            }
        }

        if (ScanningService.getInstance().isDWEnabled()) {

            // Get status extra
            String param = intent.getStringExtra("com.symbol.datawedge.api.EXTRA_PARAMETER");
            // Same first-non-null lookup over two EXTRA_PARAMETER keys and SOFT_SCAN_TRIGGER as in
            // enableDisableScanner.
            if(param == null) {
                param = intent.getStringExtra("com.zalvidor.emdk.datawedge.api.EXTRA_PARAMETER");
            }
            if(param == null) {
                param = intent.getStringExtra("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER");
            }
            if (param != null && param.length() > 0) {

                if (DEBUG) {
                    Log.d(TAG, "Param received " + param);
                }

                // The initial START_SCANNING value is overwritten by each recognised parameter. An
                // unrecognised one, compared case-sensitively, sends PARAMETER_INVALID and clears
                // triggerScanner, so nothing further runs.
                boolean triggerScanner = true;
                ScanningProfile.SOFT_TRIGGER triggerMode = ScanningProfile.SOFT_TRIGGER.START_SCANNING;
                if (param.equals("START_SCANNING")) {
                    triggerMode = ScanningProfile.SOFT_TRIGGER.START_SCANNING;
                } else if (param.equals("STOP_SCANNING")) {
                    triggerMode = ScanningProfile.SOFT_TRIGGER.STOP_SCANNING;
                } else if (param.equals("TOGGLE_SCANNING")) {
                    triggerMode = ScanningProfile.SOFT_TRIGGER.TOGGLE_SCANNING;
                } else {
                    triggerScanner = false;
                    if(DEBUG) {
                        Log.e(TAG, "#DataWedge# Action result code: PARAMETER_INVALID: " + param);
                    }
                    sendFailureResultIntent(intent, ResultInfo.getBundle("PARAMETER_INVALID", activeProfileName, ""));      
                }

                if (triggerScanner) {
                    if (isActiveProfileEnabled) {
                        // INPUT_NOT_ENABLED is reported only when the profile has neither a
                        // scanner plugin nor a SimulScan plugin. If either plugin exists, its
                        // state is read below, and either one being on is enough to trigger.
                        if ((ScanningService.getInstance().getTracker().getActiveProfile().getmSimulScanPlugin() == null) && (ScanningService.getInstance().getTracker().getActiveProfile().getScannerPlugin() == null)) {
                            sendFailureResultIntent(intent, ResultInfo.getBundle("INPUT_NOT_ENABLED", activeProfileName, ""));
                            if(DEBUG) {
                                Log.e(TAG, "#DataWedge# Action result code: INPUT_NOT_ENABLED");
                            }
                        } else {
                            boolean scannerPluginEnabled = false;
                            if (ScanningService.getInstance().getTracker().getActiveProfile().getScannerPlugin() != null) {
                                scannerPluginEnabled = ScanningService.getInstance().getTracker().getActiveProfile().getScannerPlugin().getPluginState();
                            }
                            boolean simulScanPluginEnabled = false;
                            if (ScanningService.getInstance().getTracker().getActiveProfile().getmSimulScanPlugin() != null) {
                                simulScanPluginEnabled = ScanningService.getInstance().getTracker().getActiveProfile().getmSimulScanPlugin().getPluginState();
                            }
                            if (scannerPluginEnabled || simulScanPluginEnabled) {
                                // The service performs the trigger. On success, a new bundle with
                                // an empty code and the profile name is sent instead of the
                                // service's own bundle; on failure, the service's bundle is
                                // forwarded.
                                ResultInfo resultInfo = ScanningService.getInstance().triggerScanner(triggerMode);
                                if (resultInfo.isSuccess()) {
                                    sendSuccessResultIntent(intent, ResultInfo.getBundle("", activeProfileName, ""));
                                } else {
                                    sendFailureResultIntent(intent, resultInfo.getBundle());                        
                                }
                                if(DEBUG){
                                    Log.e(TAG, "#DataWedge# Action result code: " + resultInfo.getDescription());
                                }
                            } else {
                                // Both plugins exist or one does, but none is switched on, so the
                                // profile has no active input to trigger.
                                sendFailureResultIntent(intent, ResultInfo.getBundle("PLUGIN_DISABLED", activeProfileName, "")); 
                            }
                        }
                    } else {
                        // Reached both when there is no active profile and when it is disabled,
                        // since isActiveProfileEnabled covers both.
                        sendFailureResultIntent(intent, ResultInfo.getBundle("PROFILE_DISABLED", activeProfileName, ""));
                        if(DEBUG) {
                            Log.e(TAG, "#DataWedge# Action result code: PROFILE_DISABLED");
                        }
                    }
                }
            } else {
                // A null or empty parameter ends here before any profile or plugin state is
                // examined.
                if(DEBUG) {
                    Log.e(TAG, "#DataWedge# Action result code: PARAMETER_INVALID");
                }
                sendFailureResultIntent(intent, ResultInfo.getBundle("PARAMETER_INVALID", activeProfileName, ""));    
            }
        }else{
            if(DEBUG) {
                Log.e(TAG, "#DataWedge# Action result code: DATAWEDGE_DISABLED");
            }
            sendFailureResultIntent(intent, ResultInfo.getBundle("DATAWEDGE_DISABLED", activeProfileName, ""));       
        }
    }

}
