/*
 * Associates application packages and their activities with a scanner profile, and reads those
 * associations back as bundles. setConfiguration checks each PACKAGE_NAME and ACTIVITY_LIST entry
 * in an APP_LIST bundle array. It can first clear the profile's applist rows, then stores each
 * valid activity that no profile claims yet, using the app-list adapter opened in the constructor.
 * getConfiguration reads the profile's rows and groups adjacent rows of one package into one
 * bundle. Outcomes are reported as ResultInfo, where a later failure replaces an earlier one.
 */
package com.symbol.datawedge.api;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.symbol.datawedge.ActivityTracker;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwAppListDbAdapter;
import com.symbol.datawedge.dwProfileSettings;
import com.symbol.datawedge.plugins.dwPrefsDbAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplicationAssociation {

    public static boolean DEBUG = false;

    /**
     * Tag is taken from APIConfigurationManager, so log lines from here appear under that class's
     * name.
     */
    private static final String TAG = APIConfigurationManager.class.getSimpleName();

    private dwAppListDbAdapter dbApplistHelper = null;

    //--------------------------------------------------------------------------------

    ApplicationAssociation() {
        // The adapter is opened once here and reused by every setConfiguration call;
        // getConfiguration fetches its own adapter through the application context instead.
        dbApplistHelper = dwAppListDbAdapter.getInstance(ScanningService.getInstance());
        dbApplistHelper.open();
    }

    //--------------------------------------------------------------------------------

    // Application Association setConfiguration operation

    public ResultInfo setConfiguration(Bundle pluginConfiguration, int profileID) {
        ResultInfo resultInfo;
        int appAssociatedProfileId;

        String profileName = "";

        // If the helper is null or the lookup throws, profileName stays empty, and the operation
        // goes on with that empty name in its results.
        try {
            if (ScanningService.getInstance().getDbHelper() != null) {
                profileName = ScanningService.getInstance().getDbHelper().getProfileName(profileID);
            }
        } catch (Exception ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }
        }

        // Starts as success; each failing entry overwrites it and a later valid entry does not
        // restore it, so the result shows the last failure, while earlier valid entries remain
        // stored.
        resultInfo = new ResultInfo(true, "", profileName);

        // The replace flag is read through a throwaway PluginConfiguration built only to parse the
        // bundle.
        final boolean replaceConfig = (new PluginConfiguration(null, 0L)).getReplaceConfig(pluginConfiguration);

        appAssociatedProfileId = ActivityTracker.INVALID_PROFILE_ID;

        // Perform operations only if the profile name is not the default profile
        if (!profileName.equalsIgnoreCase(dwProfileSettings.defaultProfilename)) {

            // Deletion runs before any entry is validated, so with replace set an invalid APP_LIST
            // still leaves the profile with no applist rows; without replace, new rows are added
            // to the existing ones.
            if (replaceConfig) {
                dwPrefsDbAdapter.deletePluginDataInProfile("applist", profileID);
                if (DEBUG) {
                    Log.d(TAG, "ApplicationAssociation: " +
                            "Resetting ApplicationAssociation table: applist, profileID: " +
                            profileID);
                }
            }

            // Each element is treated as a Bundle holding PACKAGE_NAME and an optional
            // ACTIVITY_LIST.
            Parcelable[] appList = pluginConfiguration.getParcelableArray("APP_LIST");

            if (appList != null) {

                for (Parcelable aBundleApp : appList) {
                    Bundle bundleApp = (Bundle)aBundleApp;
                    String packageName = bundleApp.getString("PACKAGE_NAME");
                    String[] activityList = bundleApp.getStringArray("ACTIVITY_LIST");

                    if (packageName != null) {
                        if (isValidPackageName(packageName)) {

                            // A valid package with no activity list stores nothing and leaves the
                            // result unchanged.
                            if (activityList != null) {

                                for (String activityName : activityList) {
                                    if (isValidActivityName(activityName)) {

                                        // Store the App Activity name
                                        appAssociatedProfileId = dbApplistHelper.getAssociatedProfileId2(activityName, packageName);
                                        // Any existing association blocks the write, even one to
                                        // this same profile unless replace cleared it first; e.g.
                                        // activity "Main" of package "com.a" already stored for
                                        // profile 3 gives APP_ALREADY_ASSOCIATED when set for
                                        // profile 5, and no row is written.
                                        if (appAssociatedProfileId == ActivityTracker.INVALID_PROFILE_ID) {
                                            // This activity is not associated to any profile
                                            // Lets associate this activity name to the current profile
                                            dbApplistHelper.createApp(profileID, activityName, packageName);
                                            if (DEBUG) {
                                                Log.d(TAG, "ApplicationAssociation: Updated: " +
                                                        "Package name:" + packageName + ", " +
                                                        "Activity name: " + activityName + "");
                                            }
                                        } else {
                                            resultInfo = new ResultInfo(false, "APP_ALREADY_ASSOCIATED", profileName);
                                            if (DEBUG) {
                                                Log.e(TAG, "ApplicationAssociation: " +
                                                        "Package and Activity already associated to a different profile");
                                            }
                                        }
                                    } else {
                                        if (DEBUG) {
                                            Log.e(TAG, "ApplicationAssociation: " +
                                                    "Activity name not allowed");
                                        }
                                        resultInfo = new ResultInfo(false, "PARAMETER_INVALID", profileName);
                                    }
                                }
                            }

                        } else {
                            if (DEBUG) {
                                Log.e(TAG, "ApplicationAssociation: " +
                                        "Package name not allowed");
                            }
                            resultInfo = new ResultInfo(false, "PARAMETER_INVALID", profileName);
                        }
                    } else {
                        // These failures use the two-argument ResultInfo, so no profile name is
                        // carried.
                        resultInfo = new ResultInfo(false, "PLUGIN_BUNDLE_INVALID");
                    }
                }
            } else {
                resultInfo = new ResultInfo(false, "PLUGIN_BUNDLE_INVALID");
            }
        } else {
            // The default profile cannot be given application associations.
            resultInfo = new ResultInfo(false, "OPERATION_NOT_ALLOWED");
        }

        return resultInfo;
    }

    // Application Association getConfiguration operation

    public ArrayList<Bundle> getConfiguration(Bundle pluginConfiguration, int profileID) {
        ArrayList<Bundle> appAssociationList = new ArrayList<>();

        ScanningService scanningService = ScanningService.getInstance();

        // APP_LIST is only checked for presence as a string; its value is not used, and without it
        // an empty list is returned.
        String appList = pluginConfiguration.getString("APP_LIST");

        if (appList != null) {
            dwAppListDbAdapter appListDbAdapter;
            Cursor cursor;

            appListDbAdapter = dwAppListDbAdapter.getInstance(scanningService.getApplicationContext());
            // Grouping below merges only consecutive rows, so it relies on rows of one package
            // coming together.
            cursor = appListDbAdapter.fetchAllAppsOrdered(profileID);

            if (cursor != null && cursor.getCount() > 0) {
                int packageNameIndex = cursor.getColumnIndex("packagename");
                int activityIndex = cursor.getColumnIndex("activity");
                Bundle bundle = new Bundle();

                String packageName = "";
                ArrayList<String> activityList2 = new ArrayList<>();

                // Add all activities per packagename
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String currentPackageName = cursor.getString(packageNameIndex);

                    // An empty packageName marks the first row, which fills the bundle created
                    // before the loop.
                    if (packageName.isEmpty()) {
                        packageName = currentPackageName;

                        bundle.putString("PACKAGE_NAME", currentPackageName);
                        activityList2 = new ArrayList<>();
                        String activity = cursor.getString(activityIndex);
                        activityList2.add(activity);
                        bundle.putStringArrayList("ACTIVITY_LIST", activityList2);
                        appAssociationList.add(bundle);
                    } else {
                        // A package change starts a fresh bundle and activity list; rows of the
                        // same package append to the current list.
                        if (!currentPackageName.equals(packageName)) {
                            bundle = new Bundle();
                            packageName = currentPackageName;

                            bundle.putString("PACKAGE_NAME", currentPackageName);
                            activityList2 = new ArrayList<>();
                            bundle.putStringArrayList("ACTIVITY_LIST", activityList2);
                            String activity = cursor.getString(activityIndex);
                            activityList2.add(activity);
                            appAssociationList.add(bundle);
                        } else {
                            String activity = cursor.getString(activityIndex);
                            activityList2.add(activity);
                        }
                    }
                }
            }

            // Closed whether or not any rows were read.
            if (cursor != null) {
                cursor.close();
            }
        }

        return appAssociationList;
    }

    //----------------------------------------------------

    // Package/Activity name validation methods

    private boolean isValidActivityName(String activityName) {

        boolean returnVar = false;

        // Blank or whitespace-only names are rejected, and "*" is accepted; other names go to the
        // pattern check untrimmed, so " Main" fails on its leading space.
        if (!activityName.trim().equals("")) {
            if (activityName.trim().equals("*")) {
                returnVar = true;
            } else {
                returnVar = isValidPattern(activityName);
            }
        }

        return returnVar;
    }

    private boolean isValidPackageName(String appPackageName) {
        boolean returnVar = false;

        if (!appPackageName.trim().equals("")) {
            // Unlike activity names, a package name of "*" is rejected.
            if (!appPackageName.trim().equals("*")) {
                returnVar = isValidPattern(appPackageName);
            }
        }

        return returnVar;

    }

    // isValidPattern method checks if a string contains only allowed
    // characters or symbols
    boolean isValidPattern(String name) {
        boolean returnVar;

        // Letters, digits, underscore and dot only, e.g. "com.app.Main" passes and "com.app$1"
        // fails on '$'; the pattern also matches an empty string, which the callers exclude
        // beforehand.
        String strPattern = "^[a-zA-Z0-9_.]*$";
        Pattern pattern;
        Matcher matcher;

        pattern = Pattern.compile(strPattern);
        matcher = pattern.matcher(name);
        returnVar = matcher.matches();

        return returnVar;
    }
}
