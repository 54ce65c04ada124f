/*
 * Handles DataWedge API action intents by passing each one to a profile, configuration or
 * disabled-app-list handler, and answers with result intents. processIntent checks the action,
 * then acts on the first command extra it recognises in a fixed order, so an intent that carries
 * several command extras runs only one of them. Profile commands go to ScanningService, and
 * SET_CONFIG and GET_CONFIG go to their own singleton managers. Disabled-app-list commands read
 * and write the "disabled_app_list" table through dwAppListDbAdapter, check the "applist" table
 * for conflicts, and call onProfileChanged after a successful write. Replies go through the
 * inherited sendSuccessResultIntent and sendFailureResultIntent, except GET_DISABLED_APP_LIST,
 * which builds its own result intent.
 */
package com.symbol.datawedge.api;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.symbol.datawedge.ActivityTracker;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwAppListDbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class APIConfigurationManager extends APIManager
{
    /**
     * Created on the first getInstance call and reused after that; getInstance does no locking.
     */
    private static APIConfigurationManager instance = null;
    private static final String TAG = APIConfigurationManager.class.getSimpleName();
    /**
     * Controls all logging and stack-trace printing in this class, and is public and mutable so it
     * can be switched at runtime.
     */
    public static boolean DEBUG = false;

    public static APIConfigurationManager getInstance()
    {
        if (instance == null)
        {
            instance = new APIConfigurationManager();
        }
        return instance;
    }

    @Override
    public void processIntent(Intent intent)
    {
        // Only an exact match on this action is handled; any other intent is ignored and gets no
        // reply.
        if ((intent != null) && (null != intent.getAction())
                && intent.getAction().equals("com.symbol.datawedge.api.ACTION"))
        {
            Bundle bundle = null;
            // Because this is an else-if chain, the order sets precedence: an intent carrying both
            // CREATE_PROFILE and DELETE_PROFILE extras only creates.
            if (intent.hasExtra("com.symbol.datawedge.api.CREATE_PROFILE"))
            {
                createProfile(intent);
            }
            else if (intent.hasExtra("com.symbol.datawedge.api.DELETE_PROFILE"))
            {
                deleteProfile(intent);
            }
            else if (intent.hasExtra("com.symbol.datawedge.api.CLONE_PROFILE"))
            {
                cloneProfile(intent);
            }
            else if (intent.hasExtra("com.symbol.datawedge.api.RENAME_PROFILE"))
            {
                renameProfile(intent);
            }
            else if (intent.hasExtra("com.symbol.datawedge.api.RESTORE_CONFIG"))
            {
                restoreDataWedgeConfig(intent);
            }
            else if (intent.hasExtra("com.symbol.datawedge.api.GET_DISABLED_APP_LIST"))
            {
                // This is the only branch that sends its reply straight through IntentAPIManager
                // instead of the inherited success and failure helpers.
                Intent resultIntent = getDisabledAppList(intent);
                IntentAPIManager.sendResultIntent(resultIntent);
            }
            else if (intent.hasExtra("com.symbol.datawedge.api.SET_DISABLED_APP_LIST"))
            {
                setDisabledAppList(intent);
            }
            else if (intent.hasExtra("com.symbol.datawedge.api.SET_CONFIG"))
            {
                bundle = intent.getBundleExtra("com.symbol.datawedge.api.SET_CONFIG");
                APISetConfigurationManager setConfigurationManager = APISetConfigurationManager.getInstance();
                // The ResultInfo bundle is forwarded unchanged for both outcomes; its description
                // is only written to the log.
                ResultInfo resultInfo = setConfigurationManager.setConfiguration(bundle);
                if (resultInfo.isSuccess())
                {
                    sendSuccessResultIntent(intent, resultInfo.getBundle());
                }
                else
                {
                    sendFailureResultIntent(intent, resultInfo.getBundle());
                    if (DEBUG) Log.d(TAG, "setConfiguration failed, Reason: " +resultInfo.getDescription());
                }
            }
            else if (intent.hasExtra("com.symbol.datawedge.api.GET_CONFIG"))
            {
                bundle = intent.getBundleExtra("com.symbol.datawedge.api.GET_CONFIG");
                APIGetConfigurationManager getConfigurationManager = APIGetConfigurationManager.getInstance();
                Bundle resultBundle = getConfigurationManager.getConfiguration(bundle);
                // getConfiguration returns null for an empty request, a missing profile name or a
                // caught exception, and every one of those is reported as PROFILE_NOT_FOUND.
                if (resultBundle != null)
                {
                    sendSuccessResultIntent(intent, resultBundle);
                }
                else
                {
                    sendFailureResultIntent(intent, "PROFILE_NOT_FOUND");
                    if (DEBUG) Log.d(TAG, " resultBundle is null");
                }
            }
        }
    }

    /**
     * paramvalid becomes true only when a known mode is dispatched, and the called method then
     * sends its own reply. This method therefore sends PARAMETER_INVALID only for a missing
     * bundle, a missing or empty CONFIG_MODE, or an unknown mode. Matching is case-sensitive, so
     * "update" is rejected.
     */
    private void setDisabledAppList(Intent intent)
    {
        boolean paramvalid = false;

        Bundle disableBundle = intent.getBundleExtra("com.symbol.datawedge.api.SET_DISABLED_APP_LIST");
        if (null != disableBundle)
        {
            // Check the "CONFIG_MODE" value and purge the database if we are overwriting it.
            String configMode = disableBundle.getString("CONFIG_MODE");
            if ((null != configMode) && (configMode.length() > 0))
            {
                switch (configMode)
                {
                    case "OVERWRITE" :
                        replaceDisabledList(intent);
                        paramvalid = true;
                        break;
                    case "UPDATE" :
                    case "REMOVE" :
                        // UPDATE and REMOVE share one method, which branches on configMode
                        // separately for each activity.
                        updateDisabledList(intent, configMode);
                        paramvalid = true;
                        break;
                }
            }
        }

        // If no bundle or no known config mode has been supplied then send a parameter invalid response.
        if (!paramvalid)
        {
            if (DEBUG) Log.e(TAG, "INVALID PARAM: given App list is not valid");
            sendFailureResultIntent(intent, ResultInfo.getBundle(new String[]{"PARAMETER_INVALID"}, "", ""));
        }
    }

    /**
     * Replaces the whole disabled list. A missing or empty APP_LIST clears the table and reports success.
     * Otherwise the list is validated first, and the table is cleared only if validation passes.
     * The entries are then written through the UPDATE path, which sends the result, so success
     * stays false here.
     */
    private void replaceDisabledList(Intent intent)
    {
        // Only the empty-list branch below sets this. The validated path replies from inside
        // updateDisabledList.
        boolean success = false;
        Bundle disableBundle = intent.getBundleExtra("com.symbol.datawedge.api.SET_DISABLED_APP_LIST");
        // disableBundle cannot be null here, because setDisabledAppList checks it before
        // dispatching.
        Parcelable[] appList = disableBundle.getParcelableArray("APP_LIST");

        try
        {
            // The adapter must be opened before any query. An exception anywhere in this block is
            // caught and only printed in DEBUG mode, and because success stays false, this method
            // then sends no success reply.
            dwAppListDbAdapter dbHelper = dwAppListDbAdapter.getInstance(ScanningService.getInstance());
            dbHelper.open();

            if (null != appList && appList.length > 0)
            {
                // Collects failure codes from validation, with each code added at most once, for
                // the failure reply.
                ArrayList<String> resultcodes = new ArrayList<>();

                //Validate applist passed
                if (isAppListValid(dbHelper, appList, resultcodes))
                {
                    //Remove all the disabled app list
                    dbHelper.deleteAll("disabled_app_list");

                    //Update the new disabled app list
                    this.updateDisabledList(intent, "UPDATE");
                }
                else
                {
                    // isAppListValid can return false without adding a code, for example when it
                    // caught an exception part-way through. PARAMETER_INVALID is added so the
                    // reply still carries a reason.
                    if (resultcodes.isEmpty())
                    {
                        resultcodes.add("PARAMETER_INVALID");
                    }
                    if (!resultcodes.isEmpty())
                    {
                        if (DEBUG) Log.e(TAG, "INVALID PARAM: given App list is not valid");
                        sendFailureResultIntent(intent, ResultInfo.getBundle(resultcodes.toArray(new String[resultcodes.size()]), "", ""));
                    }
                }
            }
            else
            {
                // With OVERWRITE, a missing or empty APP_LIST means the disabled list becomes empty.
                dbHelper.deleteAll("disabled_app_list");
                // Example: OVERWRITE with no APP_LIST key, or with an empty array, empties the
                // table and replies SUCCESS.
                success = true;
            }
        }
        catch (Exception e)
        {
            if (DEBUG) e.printStackTrace();
        }

        // If the list has been updated then send a success result.
        if (success)
        {
            if (DEBUG) Log.e(TAG, "Replace disabled app list SUCCESS");
            sendSuccessResultIntent(intent, ResultInfo.getBundle("SUCCESS", "", ""));
            // The service is notified only after the table has actually been replaced.
            ScanningService instance = ScanningService.getInstance();
            instance.onProfileChanged();
        }
    }

    /**
     * Walks every APP_LIST entry and each of its activities, and records each failure code once.
     * Any code turns the whole call into a failure, but rows already written or deleted stay
     * changed. A success reply needs no codes and at least one changed row, so an empty APP_LIST
     * array gets no reply at all.
     */
    private void updateDisabledList(Intent intent, String configMode)
    {
        ArrayList<String> resultcodes = new ArrayList<>();
        Bundle disableBundle = intent.getBundleExtra("com.symbol.datawedge.api.SET_DISABLED_APP_LIST");
        // The caller has already checked that disableBundle is non-null.
        Parcelable[] appList = disableBundle.getParcelableArray("APP_LIST");

        boolean dbupdated = false;
        // A missing APP_LIST key skips all database work and yields PARAMETER_INVALID.
        if (null != appList)
        {
            try
            {
                // The adapter is opened once and then reused for every entry in the loop.
                dwAppListDbAdapter dbHelper = dwAppListDbAdapter.getInstance(ScanningService.getInstance());
                dbHelper.open();
                for (Parcelable parcelableBundleApp : appList)
                {
                    // An element that is not a Bundle throws ClassCastException, which the catch
                    // below reports as PARAMETER_INVALID; entries processed before it keep their
                    // changes.
                    Bundle bundleApp = (Bundle) parcelableBundleApp;
                    String packageName = bundleApp.getString("PACKAGE_NAME");
                    String[] activityList = bundleApp.getStringArray("ACTIVITY_LIST");

                    if (null != packageName)
                    {
                        if (isValidPackageName(packageName))
                        {
                            // An entry with no ACTIVITY_LIST is treated as the wildcard "*", which
                            // covers the whole package. For example,
                            // {PACKAGE_NAME:"com.example.scan"} becomes the single activity "*"
                            // for that package.
                            if (null == activityList)
                            {
                                activityList = new String[]{"*"};
                            }

                            if (null != activityList)
                            {
                                for (String activityName : activityList)
                                {
                                    // isValidActivityName calls trim on the name, so a null
                                    // element in ACTIVITY_LIST throws and ends up in the catch
                                    // below.
                                    if (isValidActivityName(activityName))
                                    {
                                        // configMode here is always "UPDATE" or "REMOVE", because
                                        // that is all setDisabledAppList and replaceDisabledList
                                        // pass in.
                                        if (configMode.equals("UPDATE"))
                                        {
                                            // If the activity isn't already associated with a profile or in the disabled list then add into the disabled list.
                                            if (!isActivityAssociated(dbHelper, activityName, packageName))
                                            {
                                                // This check also matches a "*" row for the package,
                                                // so adding an activity of a package that is already
                                                // disabled as a whole reports
                                                // APP_ALREADY_IN_DISABLED_LIST and writes nothing.
                                                if (!isActivityInDesabledList(dbHelper, activityName, packageName))
                                                {
                                                    dbHelper.createApp("disabled_app_list", 0, activityName, packageName);
                                                    dbupdated = true;
                                                }
                                                else if (!resultcodes.contains("APP_ALREADY_IN_DISABLED_LIST"))
                                                {
                                                    resultcodes.add("APP_ALREADY_IN_DISABLED_LIST");
                                                }
                                            }
                                            else if(!resultcodes.contains("APP_ALREADY_ASSOCIATED"))
                                            {
                                                resultcodes.add("APP_ALREADY_ASSOCIATED");
                                            }
                                        }
                                        else if (configMode.equals("REMOVE"))
                                        {
                                            // Remove the entry directly from the database.
                                            dbupdated = dbHelper.deleteApp("disabled_app_list", activityName, packageName);
                                            if (!dbupdated && !resultcodes.contains("APP_NOT_IN_DISABLED_LIST"))
                                            {
                                                resultcodes.add("APP_NOT_IN_DISABLED_LIST");
                                            }
                                        }
                                    }
                                    else if(!resultcodes.contains("INVALID PACKAGE OR ACTIVITY"))
                                    {
                                        resultcodes.add("INVALID PACKAGE OR ACTIVITY");
                                    }
                                }
                            }
                        }
                        else if(!resultcodes.contains("INVALID PACKAGE OR ACTIVITY"))
                        {
                            resultcodes.add("INVALID PACKAGE OR ACTIVITY");
                        }
                    }
                    else if(!resultcodes.contains("PARAMETER_INVALID"))
                    {
                        resultcodes.add("PARAMETER_INVALID");
                    }
                }
            }
            catch (Exception e)
            {
                // Processing stops at the first exception; changes made for earlier entries are
                // kept.
                if (DEBUG) e.printStackTrace();
                if (!resultcodes.contains("PARAMETER_INVALID"))
                {
                    resultcodes.add("PARAMETER_INVALID");
                }
            }
        }
        else
        {
            if (!resultcodes.contains("PARAMETER_INVALID"))
            {
                resultcodes.add("PARAMETER_INVALID");
            }
        }

        // Failure takes precedence: once any code has been recorded, no success reply or
        // onProfileChanged call happens, even though some rows were updated.
        if (!resultcodes.isEmpty())
        {
            sendFailureResultIntent(intent, ResultInfo.getBundle(resultcodes.toArray(new String[resultcodes.size()]), "", ""));
        }
        else if (true == dbupdated)
        {
            if (DEBUG) Log.e(TAG, "Update disabled app list SUCCESS");
            sendSuccessResultIntent(intent, ResultInfo.getBundle("SUCCESS", "", ""));
            ScanningService instance = ScanningService.getInstance();
            instance.onProfileChanged();
        }
    }

    /**
     * Checks APP_LIST against the "applist" associations only, without writing anything and
     * without looking at the disabled list. valid is never reset to false, so the result is true
     * as soon as any activity passes, even if resultcodes also gained codes from other entries.
     */
    boolean isAppListValid(dwAppListDbAdapter dbHelper, Parcelable[] appList, ArrayList<String> resultcodes)
    {
        boolean valid = false;

        if (null != appList && null != resultcodes)
        {
            try
            {
                for (Parcelable parcelableBundleApp : appList)
                {
                    // A non-Bundle element or a null activity name throws, and the catch leaves
                    // valid as it stood before the exception.
                    Bundle bundleApp = (Bundle) parcelableBundleApp;
                    String packageName = bundleApp.getString("PACKAGE_NAME");
                    String[] activityList = bundleApp.getStringArray("ACTIVITY_LIST");

                    if (null != packageName)
                    {
                        if (isValidPackageName(packageName))
                        {
                            if (null != activityList)
                            {
                                for (String activityName : activityList)
                                {
                                    if (isValidActivityName(activityName))
                                    {
                                        if (!isActivityAssociated(dbHelper, activityName, packageName))
                                        {
                                            valid = true;
                                        }
                                        else if(!resultcodes.contains("APP_ALREADY_ASSOCIATED"))
                                        {
                                            resultcodes.add("APP_ALREADY_ASSOCIATED");
                                        }
                                    }
                                    else if(!resultcodes.contains("INVALID PACKAGE OR ACTIVITY"))
                                    {
                                        resultcodes.add("INVALID PACKAGE OR ACTIVITY");
                                    }
                                }
                            }
                            else
                            {
                                // With no ACTIVITY_LIST, the whole package is checked through its
                                // "*" row. An association adds APP_ALREADY_ASSOCIATED, but valid
                                // is still set true just below.
                                if (isActivityAssociated(dbHelper, "*", packageName))
                                {
                                    if(!resultcodes.contains("APP_ALREADY_ASSOCIATED"))
                                    {
                                        resultcodes.add("APP_ALREADY_ASSOCIATED");
                                    }
                                }
                                valid = true;
                            }
                        }
                        else if(!resultcodes.contains("INVALID PACKAGE OR ACTIVITY"))
                        {
                            resultcodes.add("INVALID PACKAGE OR ACTIVITY");
                        }
                    }
                    else if(!resultcodes.contains("PARAMETER_INVALID"))
                    {
                        resultcodes.add("PARAMETER_INVALID");
                    }
                }
            }
            catch (Exception e)
            {
                if (DEBUG) e.printStackTrace();
            }
        }
        else if((null != resultcodes) && !resultcodes.contains("PARAMETER_INVALID"))
        {
            resultcodes.add("PARAMETER_INVALID");
        }
        return valid;
    }

    /**
     * Checks if an activity is already associated with a profile.
     * @param dbHelper the database adapter
     * @param activityName Activity name
     * @param packageName Package name
     * @return True if the activity is associated with a profile
     */
    boolean isActivityAssociated(dwAppListDbAdapter dbHelper, String activityName, String packageName)
    {
        boolean associated = false;
        // A non-negative id counts as an association and any negative value counts as none; the
        // exact activity name is looked up, including "*" when that is what was passed.
        Integer pidProfile = dbHelper.getAssociatedProfileId2("applist", activityName, packageName);
        if (pidProfile >= 0)
        {
            associated = true;
        }
        return associated;
    }

    /**
     * Checks if an activity is already in the disabled app list.
     * @param dbHelper the database adapter
     * @param activityName Activity name
     * @param packageName Package name
     * @return True if the activity or its whole package is in the disabled app list
     */
    boolean isActivityInDesabledList(dwAppListDbAdapter dbHelper, String activityName, String packageName)
    {
        boolean disabled = false;
        // The exact activity is looked up first, and only if it is absent does the lookup fall
        // back to the package's "*" row. For example, ("Main", "a.b") with only ("*", "a.b")
        // stored returns true.
        Integer pidProfile = dbHelper.getAssociatedProfileId2("disabled_app_list", activityName, packageName);
        if(pidProfile < 0)
        {
            pidProfile = dbHelper.getAssociatedProfileId2("disabled_app_list", "*", packageName);
        }
        if (pidProfile >= 0)
        {
            disabled = true;
        }
        return disabled;
    }

    /**
     * The trimmed name is used only for the empty and "*" checks, while the pattern runs on the
     * untrimmed name. So " Main" fails, because a space is not in the allowed set.
     */
    private boolean isValidActivityName(String name)
    {
        boolean returnVar = false;

        if(!name.trim().equals(""))
        {
            if(name.trim().equals("*"))
            {
                returnVar = true;
            }
            else
            {
                returnVar = isValidPattern(name);
            }
        }
        return returnVar;
    }

    /**
     * "*" is rejected here, so wildcards are allowed for activities but never for packages.
     */
    private boolean isValidPackageName(String name)
    {
        boolean returnVar = false;

        if(!name.trim().equals("") && !name.trim().equals("*"))
        {
            returnVar = isValidPattern(name);
        }
        return returnVar;
    }

    boolean isValidPattern(String name)
    {
        // This allows only letters, digits, underscore and dot. The * would also accept an empty
        // string, but both callers reject blank names first. For example, "Main-Activity" fails
        // because of the hyphen.
        String strPattern = "^[a-zA-Z0-9_.]*$";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * The name is passed to createProfile without trimming, so "  " counts as non-empty. Any false
     * return is reported as PROFILE_ALREADY_EXISTS, whatever the cause.
     */
    private void createProfile(Intent intent)
    {
        String profileName = intent.getStringExtra("com.symbol.datawedge.api.CREATE_PROFILE");
        if (profileName != null && !profileName.isEmpty())
        {
            boolean bResult =
                    ScanningService.getInstance().createProfile(profileName);
            if (bResult)
            {
                if(DEBUG) Log.d(TAG, "Profile '" + profileName + "' created successfully.");
                sendSuccessResultIntent(intent, ResultInfo.getBundle("", profileName, ""));
            }
            else
            {
                if(DEBUG) Log.d(TAG, "Failed to create profile '" + profileName + "'.");
                sendFailureResultIntent(intent, ResultInfo.getBundle(
                        "PROFILE_ALREADY_EXISTS", profileName, ""));
            }
        }
        else
        {
            if(DEBUG) Log.d(TAG, "Profile name (string extra) is empty.");
            sendFailureResultIntent(intent, ResultInfo.getBundle(
                    "PROFILE_NAME_EMPTY", "",""));

        }
    }

    private void deleteProfile(Intent intent)
    {
        // A string-array extra is tried first, and if it is absent a single string extra under the
        // same key is tried; an empty single string leads to PARAMETER_INVALID.
        String[] profiles = intent.getStringArrayExtra("com.symbol.datawedge.api.DELETE_PROFILE");
        // In case of only single profile
        if(profiles == null) {
            String profile = intent.getStringExtra("com.symbol.datawedge.api.DELETE_PROFILE");
            if ((profile != null) && (profile.length() > 0)) {
                profiles = new String[]{profile};
            }
        }

        if (profiles != null)
        {
            ResultInfo[] results =
                    ScanningService.getInstance().deleteProfiles(profiles);
            // One reply is sent for each ResultInfo returned, so a request naming three profiles
            // can produce three separate result intents.
            for (ResultInfo result: results)
            {
                if (result.isSuccess())
                {
                    sendSuccessResultIntent(intent, result.getBundle());
                }
                else
                {
                    sendFailureResultIntent(intent, result.getBundle());

                }
            }
        }
        else
        {
            if(DEBUG) Log.d(TAG, "No profiles specified");
            sendFailureResultIntent(intent, ResultInfo.getBundle(
                    "PARAMETER_INVALID", "",""));
        }
    }

    /**
     * Needs exactly two non-null names, passed untrimmed and in order to cloneProfile. A wrong
     * count or a null gives PARAMETER_INVALID, and a blank name gives PROFILE_NAME_EMPTY; for
     * example, ["A", " "] gives PROFILE_NAME_EMPTY.
     */
    private void cloneProfile(Intent intent)
    {
        String[] profiles =
            intent.getStringArrayExtra("com.symbol.datawedge.api.CLONE_PROFILE");
        if (profiles != null)
        {
            if(profiles.length == 2 && (profiles[0] != null && profiles[1] != null))
            {
                if(profiles[0].trim().length() > 0 && profiles[1].trim().length() > 0)
                {
                    ResultInfo resultInfo =
                        ScanningService.getInstance().cloneProfile(profiles[0], profiles[1]);
                    if (resultInfo.isSuccess())
                    {
                        sendSuccessResultIntent(intent, resultInfo.getBundle());
                    }
                    else
                    {
                        sendFailureResultIntent(intent, resultInfo.getBundle());
                        if(DEBUG) Log.d(TAG, "cloneProfile failed, Reason: " +resultInfo.getDescription());
                    }
                }
                else
                {
                    sendFailureResultIntent(intent, ResultInfo.getBundle(
                            "PROFILE_NAME_EMPTY", "",""));
                }
            }
            else
            {
                sendFailureResultIntent(intent, ResultInfo.getBundle(
                        "PARAMETER_INVALID", "",""));
            }
        }
        else
        {
            if(DEBUG) Log.d(TAG, "No clone profiles");
            sendFailureResultIntent(intent,ResultInfo.getBundle(
                    "PARAMETER_INVALID", "",""));
        }
    }

    /**
     * Checks its input exactly as cloneProfile does: two non-null, non-blank names passed
     * untrimmed in order, with the same failure codes.
     */
    private void renameProfile(Intent intent)
    {
        String[] profileNames =
            intent.getStringArrayExtra("com.symbol.datawedge.api.RENAME_PROFILE");
        if (profileNames != null)
        {
            if (profileNames.length == 2 && (null != profileNames[0]) && (null != profileNames[1]))
            {
                if(profileNames[0].trim().length() > 0 && profileNames[1].trim().length() > 0)
                {
                    ResultInfo resultInfo =
                            ScanningService.getInstance().renameProfile(profileNames[0], profileNames[1]);
                    if (resultInfo.isSuccess())
                    {
                        sendSuccessResultIntent(intent, resultInfo.getBundle());
                    }
                    else
                    {
                        sendFailureResultIntent(intent, resultInfo.getBundle());
                        if(DEBUG) Log.d(TAG, "renameProfile failed, Reason: " +resultInfo.getDescription());
                    }
                }
                else
                {
                    sendFailureResultIntent(intent,ResultInfo.getBundle(
                            "PROFILE_NAME_EMPTY", "",""));
                }
            }
            else
            {
                if(DEBUG) Log.d(TAG, "Profiles defined incorrectly");
                sendFailureResultIntent(intent, ResultInfo.getBundle(
                        "PARAMETER_INVALID", "", ""));
            }
        }
        else
        {
            if(DEBUG) Log.d(TAG, "No profiles defined for rename action");
            sendFailureResultIntent(intent, ResultInfo.getBundle(
                    "PARAMETER_INVALID", "", ""));
        }
    }

    /**
     * The reply is always success, because restoreDataWedgeConfiguration returns nothing to check.
     */
    private void restoreDataWedgeConfig(Intent intent)
    {
        ScanningService.getInstance().restoreDataWedgeConfiguration();
        sendSuccessResultIntent(intent);
    }

    private Intent getDisabledAppList(Intent intent)
    {
        ArrayList<Bundle> appAssociationList = new ArrayList<>();

        try
        {
            // The list is refreshed before it is read, so the reply reflects the current stored
            // state.
            ActivityTracker.refreshDisabledAppList();
            @SuppressWarnings("unchecked") HashMap<String, ArrayList<String>> disabledAppList;
            disabledAppList = ActivityTracker.getDisabledAppList();

            if (disabledAppList != null && disabledAppList.size() > 0)
            {
                // Each map entry becomes one Bundle of package and activities, in HashMap
                // iteration order, so the order of packages in the reply is not fixed.
                Iterator iterator = disabledAppList.entrySet().iterator();
                while (iterator.hasNext())
                {
                    @SuppressWarnings("unchecked") HashMap.Entry<String, ArrayList<String>> pair = (HashMap.Entry<String, ArrayList<String>>) iterator.next();

                    Bundle packageEntry = new Bundle();
                    packageEntry.putString("PACKAGE_NAME", pair.getKey().toString());
                    packageEntry.putStringArrayList("ACTIVITY_LIST", pair.getValue());
                    appAssociationList.add(packageEntry);
                }
            }
            else
            {
                if (DEBUG) Log.d(TAG, "App list is empty");
            }
        }
        catch (Exception ex)
        {
            // An exception is caught, and the reply is still sent with whatever entries were
            // collected before it, possibly none.
            if (DEBUG) ex.printStackTrace();
        }

        Intent resultIntent = new Intent();
        resultIntent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
        resultIntent.putParcelableArrayListExtra("com.symbol.datawedge.api.RESULT_GET_DISABLED_APP_LIST", appAssociationList);
        // The category is taken from the request through the inherited getResultIntentCategory.
        resultIntent.addCategory(getResultIntentCategory(intent));

        return resultIntent;
    }

}
