/*
 * Upgrades an existing profile database to schema version 10, given a Context and an open
 * SQLiteDatabase. dwDbUpgrade reads the stored version from the info table once, before any
 * change, and then runs a fixed sequence of steps. Camera and home-screen entries are refreshed on
 * every call. Version-gated steps rename legacy package, activity and intent-action values and
 * attach launcher activities. Bundled profile files are copied to a fixed directory when certain
 * package/activity rows are missing, and the disabled app list is created; the new version number
 * is written last. Every step works on the applist, profiles, info and plugin_output_intent tables
 * through shared helpers, which look up profile ids by name and add applist rows only when the
 * exact row is absent.
 */
package com.symbol.datawedge;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class DbUpgrader {

    /**
     * Gates almost all logging and stack traces in this class; a few warnings and the opening log
     * of copyProfileDatabaseFromAssets are written regardless. Being public, static and non-final,
     * a change here affects every instance at once.
     */
    public static boolean DEBUG = true;
    private static final String TAG = DbUpgrader.class.getSimpleName();
    /**
     * Held only for getDatabase and setDatabase; every upgrade method works on the db passed to it
     * as an argument instead.
     */
    private SQLiteDatabase mDatabase;
    private String mDatabaseTable;
    /**
     * Key of the info row whose param_value holds the schema version, read by
     * getDWDbCurrentVersion and written by updateDbVersionNumber.
     */
    public static final String KEY_DB_VERSION = "db_version";
    /**
     * Version stamped into the info table at the end of dwDbUpgrade. Raising it without adding a
     * matching gated step marks older databases as current, even though no new step ran for them.
     */
    private static final int LATEST_DB_VERSION = 10;
    private static final String KEY_PACKAGENAME = "packagename";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_NAME = "name";
    private static final String KEY_PROFILEID = "profile_id";
    private static final String KEY__ID = "_id";

    private static final String TABLE_NAME_APPLIST = "applist";
    private static final String TABLE_NAME_APPLIST_DISABLED = "disabled_app_list";
    private static final String TABLE_NAME_PROFILES = "profiles";
    /**
     * Same value getDWDbCurrentVersion returns when no readable version exists, so such a database
     * passes every version gate below.
     */
    private static final int DW_DB_VERSION_UNKNOWN = 0;
    private static final int DW_DB_VERSION_1 = 1;
    private static final int DW_DB_VERSION_2 = 2;
    private static final int DW_DB_VERSION_3 = 3;
    private static final int DW_DB_VERSION_4 = 4;
    private static final int DW_DB_VERSION_5 = 5;
    private static final int DW_DB_VERSION_6 = 6;
    private static final int DW_DB_VERSION_7 = 7;
    private static final int DW_DB_VERSION_8 = 8;
    private static final int DW_DB_VERSION_9 = 9;
    private static final int DW_DB_VERSION_10 = 10;

    public static final String KEY_PARAM_ID_INTENTACTION = "intent_action";
    public static final String KEY_PARAM_ID_INTENTCATEGORY = "intent_category";
    public static final String KEY_PARAM_VALUE_RD_CLIENT = "com.symbol.msp.DECODE";

    /**
     * IF NOT EXISTS lets this run on every upgrade from below version 10 without dropping an
     * existing disabled_app_list or its rows.
     */
    public static final String DATABASE_CREATE_DISABLE_LIST = "CREATE TABLE IF NOT EXISTS disabled_app_list "
            + "(_id INTEGER PRIMARY KEY, "
            + "profile_id INTEGER, "
            + "activity TEXT NOT NULL, "
            + "packagename TEXT NOT NULL"
            + ");";

    public static final String DW_PACKAGE_NAME = "com.symbol.datawedge";
    public static final String DW_PACKAGE_NAME_LEGACY = "com.zalvidor.emdk.datawedge";


    public static final String DW_INTENT_ACTION = "com.symbol.datawedge.DWDEMO";
    public static final String DW_INTENT_ACTION_LEGACY = "com.zalvidor.emdk.datawedge.DWDEMO";

    public static final String DWDEMO_PROFILE_NAME = "DWDemo";
    public static final String DWDEMO_PROFILE_ACT = "com.symbol.datawedge.DWDemoActivity";
    public static final String DWDEMO_PROFILE_ACT_LEGACY = "com.zalvidor.emdk.datawedge.DWDemoActivity";

    public static final String CAMERA_APP_PROFILE_NAME = "Camera App";
    public static final String CAMERA_ACTIVITY_FILTER_PREFIX = "com.android.camera";

    public static final String DWUI_PROFILE_ACT = "*";
    public static final String DWUI_PROFILE_NAME = "DWUI";
    public static final String DWUI_PROFILE_PGK = "com.symbol.datawedge";

    public static final String LAUNCHER_PROFILE_NAME = "Launcher";

    public static final String MSP_PROFILE_PKG = "com.symbol.msp";
    public static final String MSP_PROFILE_ACT = "*";
    public static final String RHO_PROFILE_NAME = "RhoElements";
    public static final String RHO_PROFILE_PKG = "com.symbol.rhoelements";
    public static final String RHO_PROFILE_ACT = "*";

    public static final String ENT_BROWSER_PROFILE_PKG = "com.symbol.enterprisebrowser";

    public static final String CARDSWIPE_PKG = "com.symbol.activity";
    public static final String CARDSWIPE_PKG_LEGACY = "com.motorola.activity";
    public static final String CARDSWIPE_PROFILE_ACT1 = "com.symbol.activity.RestingScreen";
    public static final String CARDSWIPE_PROFILE_ACT1_LEGACY = "com.motorola.activity.RestingScreen";
    public static final String CARDSWIPE_INTENT = "com.symbol.activity.RECVR";
    public static final String CARDSWIPE_INTENT_LEGACY = "com.motorola.activity.RECVR";
    public static final String CARDSWIPE_PROFILE_ACT2 = "com.symbol.activity.NoDataCaptured";
    public static final String CARDSWIPE_PROFILE_ACT2_LEGACY = "com.motorola.activity.NoDataCaptured";

    /**
     * Bundled profile file names are built as prefix, profile name and extension. For example
     * "dwprofile_" + "RDClientProfile2" + ".db" gives "dwprofile_RDClientProfile2.db", used both
     * as the asset name and as the copied file name.
     */
    public static final String PROFILE_DB_FILE_PREFIX = "dwprofile_";
    public static final String DB_FILE_EXTENSION = ".db";

    public static final String MSP_AGENT2_PROFILE_NAME = "MSPAgentProfile2";

    public static final String MSP_USR_ATTR_PROFILE_ACT = "com.symbol.msp.client.UserAttributeDialog";
    public static final String MSP_USR_ATTR_PROFILE_PGK = "com.symbol.msp";
    public static final String MSP_USER_ATTR2_PROFILE_NAME = "MspUserAttribute2";

    public static final String RD_CLIENT_PKG = "com.symbol.msp";
    public static final String RD_CLIENT_PROFILE_ACT = "com.symbol.msp.client.RDDecode";
    public static final String RDCLIENT2_PROFILE_NAME = "RDClientProfile2";

    /**
     * Stored literally in the activity column. The queries here compare it with "=", so it matches
     * only rows whose activity is exactly "*", never as a pattern.
     */
    public static final String ALL_ACT_CHAR = "*";

    public static final String EHS_PKG = "com.symbol.enterprisehomescreen";
    public static final String EHS_ACT = "com.symbol.enterprisehomescreen.HomeScreenActivity";
    public static final String EHS_PKG_LEGACY = "com.zalvidor.enterprisehomescreen";
    public static final String EHS_ACT_LEGACY = "com.zalvidor.enterprisehomescreen.HomeScreenActivity";

    /**
     * Reads the version through dwInfo and returns it as an int. A null db, a missing row, a null
     * value or text that does not parse all yield 0. Whitespace is trimmed first, so " 9 " gives
     * 9. "9a" throws NumberFormatException, which is caught as a RuntimeException and gives 0.
     */
    private int getDWDbCurrentVersion(SQLiteDatabase db ) {
        if (DEBUG) Log.d( TAG, "getDWDbCurrentVersion(.)");
        String oldDBVersion = null;
        int version = 0;
        if ( db != null ) {
            dwInfo dbInfo = new dwInfo(db);
            dwMiscValue dbMiscValueEntry;
            if ( (dbMiscValueEntry = dbInfo.getParam(db, KEY_DB_VERSION )) != null) {
                oldDBVersion = dbMiscValueEntry.getParamValue();
                if ( oldDBVersion != null ) {
                    oldDBVersion = oldDBVersion.trim();
                    try {
                        version = Integer.parseInt( oldDBVersion );
                    } catch(RuntimeException e) {
                        version = 0;
                        if ( DEBUG ) e.printStackTrace();
                    }
                }
            }
        }
        return version;
    }

    /**
     * Writes LATEST_DB_VERSION into the info row keyed db_version, updating the row when it exists
     * and inserting it otherwise; returns true only when a row was written. When oldDBVersion is
     * already 10 or more, nothing is written and false is returned, so a database with a higher
     * number keeps it. Example: stored version 7 is updated to 10; with no row at all, update
     * counts 0 and insert adds one.
     */
    public boolean updateDbVersionNumber(SQLiteDatabase db, int oldDBVersion ) {
        if (DEBUG) Log.d( TAG, "updateDbVersionNumber(..)");
        boolean success = false;
        boolean createSuccessful = false;
        int updateCnt=0;

        if ( oldDBVersion >= LATEST_DB_VERSION ) {
            if (DEBUG) Log.d(TAG, "Version in db is no less than the version in code");
        } else {
            new dwInfo(db);//to auto-create table info
            ContentValues values = new ContentValues();
            values.put( "param_id", KEY_DB_VERSION );
            values.put("param_value",LATEST_DB_VERSION);
            // update returns the number of matched rows, and that count alone chooses between this
            // update and the insert below.
            updateCnt = db.update("info", values, "param_id=?", new String[] {KEY_DB_VERSION});
            if (updateCnt > 0) {
                success = true;
                if (DEBUG) Log.d(TAG, "update success");
            } else {
                if (DEBUG) Log.d(TAG, "inserting as new");
                createSuccessful = db.insert("info", null, values) > -1;
                if(createSuccessful){
                    if (DEBUG) Log.d(TAG, "inserting success");
                    success = true;
                }else{
                    if (DEBUG) Log.e(TAG, "inserting failed");
                }
            }
        }
        return success;
    }

    /**
     * Entry point of the upgrade. The version is read once, before any change, and the same value
     * goes to every step, so the version row written last cannot make a later step think the
     * database is current. The camera, home-screen and bundled-profile steps run at any version;
     * the rest are gated. Example: version 4 runs rebranding, launcher and disabled-list steps,
     * while version 10 runs only the ungated ones.
     */
    public boolean dwDbUpgrade(Context context, SQLiteDatabase db) {
        if (DEBUG) Log.d( TAG, "dwDbUpgrade(..)");
        boolean success;
        int version;

        version = getDWDbCurrentVersion(db);

        updateApplistForCameraApp(context, db);
        updateEHSInfo(db);
        success = dwDbUpgrade2( context, db, version );
        addRebrandedMSPPRofile(context, db, version );
        addRebrandedRDClientPRofile(context, db, version );
        addRebrandedUsrAttribPRofile(context, db, version );
        // For databases below version 10, the result of this step replaces the dwDbUpgrade2 result
        // as the returned value.
        if ( version < DbUpgrader.DW_DB_VERSION_10 ) {
            success = updateEnterpriseBrowserToDisabledList( context, db, version );
        }
        // Runs last so the stamp follows all other steps. Its return value is not checked: if the
        // write fails, the old version stays and the gated steps would run again on the next call.
        updateDbVersionNumber(db, version);

        return success;
    }

    /**
     * Takes ENT_BROWSER_PROFILE_PKG out of the RHO_PROFILE_NAME profile by deleting its "*"
     * applist row under that profile id. It then creates disabled_app_list if absent and adds the
     * package with activity "*" and profile id "0" there, unless an identical row exists. Returns
     * false if the table cannot be created; otherwise returns the result of the disabled-list
     * write.
     */
    public boolean updateEnterpriseBrowserToDisabledList(Context context, SQLiteDatabase db, int oldDBVersion) {
        boolean result = false;
        String profileIDrho = getProfileIDByName( db, RHO_PROFILE_NAME);
        if ( DEBUG ) Log.d( TAG, "Profile "+RHO_PROFILE_NAME+",id:"+profileIDrho);

        // With no profile id, no applist row is removed, but the disabled-list row is still
        // written below.
        if ( profileIDrho != null && !profileIDrho.isEmpty()) {
            result = removeLegacyApp(db, TABLE_NAME_APPLIST, ENT_BROWSER_PROFILE_PKG, RHO_PROFILE_ACT, profileIDrho);
        }

        if ( db != null ) {
            try {
                // The table must exist before setActivityForPackage runs, since its update on a
                // missing table would throw.
                db.execSQL(DATABASE_CREATE_DISABLE_LIST);
            } catch ( Throwable t ) {
                if ( DEBUG ) Log.e( TAG, "Error creating " + TABLE_NAME_APPLIST_DISABLED, t );
                return false;
            }
            result = setActivityForPackage(db, TABLE_NAME_APPLIST_DISABLED, ENT_BROWSER_PROFILE_PKG, RHO_PROFILE_ACT, "0");
        }

        return result;
    }

    /**
     * Runs the version-gated steps in order. Below 2, the RHO profile gets a browser entry. Below
     * 5, legacy package, activity and intent-action values are renamed in one transaction. Up to
     * 8, home activities are attached to the Launcher profile. The return is the rebranding
     * outcome for versions below 5, false for 5 through 8 (the launcher result is not kept), and
     * true from 9 on.
     */
    public boolean dwDbUpgrade2( Context context, SQLiteDatabase db, int oldDBVersion ) {
        if ( DEBUG ) Log.d( TAG, "dwDbUpgrade2(...)");

        String profileIDrho;
        boolean updated;
        updated = false;

        if ( oldDBVersion < DW_DB_VERSION_2 ) {
            updated = updateEnterpriseBrowser(db, oldDBVersion);
        } else if ( DEBUG ) {
            Log.d( TAG, "database is up-to-date 2");
        }

        // Move legacy package names and intent actions to the rebranded ones
        if ( oldDBVersion < DW_DB_VERSION_5 )
        {
            try
            {
                // One transaction covers the RHO entry and all renames, so a RuntimeException in
                // any of them rolls back every change made in this block.
                db.beginTransaction();

                profileIDrho = getProfileIDByName(db, RHO_PROFILE_NAME);
                // A missing profile only skips the RHO entry; the renames below still run.
                if ( profileIDrho == null ) {
                    if (DEBUG) Log.d( TAG, "Cannot find the RhoElements profile id");
                } else {
                    HashMap<String, ContentValues> listOfApplistRecords =
                            getAppListByPackageNameAndActivity(db, RHO_PROFILE_PKG, RHO_PROFILE_ACT );
                    if ( listOfApplistRecords != null && listOfApplistRecords.size() > 0 ) {
                        if (DEBUG) Log.d(TAG, "package \"" + RHO_PROFILE_PKG + "\" & activity \"" + RHO_PROFILE_ACT + "\" has a profile");
                    } else {
                        if (DEBUG) Log.d(TAG, "package \"" + RHO_PROFILE_PKG + "\" & activity \"" + RHO_PROFILE_ACT + "\" is new");
                        // Adds RHO_PROFILE_PKG with activity "*" to the RHO profile only when no
                        // row for that pair exists under any profile.
                        setActivityForPackage(db, RHO_PROFILE_PKG, RHO_PROFILE_ACT, profileIDrho);
                    }
                }

                // Each call rewrites only rows whose package and activity exactly equal the legacy
                // pair, and each call matches a different legacy activity. The false result for
                // zero matches is ignored, so a legacy app that was never present does not stop
                // the upgrade.
                replaceApplications( db, DW_PACKAGE_NAME_LEGACY, DW_PACKAGE_NAME, DWDEMO_PROFILE_ACT_LEGACY, DWDEMO_PROFILE_ACT);
                replaceApplications( db, DW_PACKAGE_NAME_LEGACY, DW_PACKAGE_NAME, "*", "*" );
                replaceApplications( db, CARDSWIPE_PKG_LEGACY, CARDSWIPE_PKG, CARDSWIPE_PROFILE_ACT1_LEGACY, CARDSWIPE_PROFILE_ACT1 );
                replaceApplications( db, CARDSWIPE_PKG_LEGACY, CARDSWIPE_PKG, CARDSWIPE_PROFILE_ACT2_LEGACY, CARDSWIPE_PROFILE_ACT2 );

                // Renames intent_action values in plugin_output_intent, across all profiles, from
                // each legacy action to its rebranded one.
                replaceLegacyAppsFromIntents( db, DW_INTENT_ACTION_LEGACY, DW_INTENT_ACTION );
                replaceLegacyAppsFromIntents( db, CARDSWIPE_INTENT_LEGACY, CARDSWIPE_INTENT );

                if ( DEBUG ) Log.d(TAG, "Committing the upgrade transaction for rebranding");
                // Reached only if nothing above threw. endTransaction in finally then commits;
                // otherwise it rolls back.
                db.setTransactionSuccessful();
                updated = true;

            } catch (RuntimeException e) {
                if ( DEBUG ) e.printStackTrace();
                updated = false;
            } finally {
                db.endTransaction();
                if ( DEBUG ) Log.d(TAG, "Transaction end");
            }
        }
        // Versions up to and including 8 run the launcher step; 9 and 10 skip it.
        if ( oldDBVersion <= DW_DB_VERSION_8 ) {
            updateLauncher( context, db );
        } else {
            if (DEBUG) Log.d(TAG, "database is up-to-date 10");
            updated = true;
        }
        return updated;
    }

    /**
     * Finds the package that handles ACTION_IMAGE_CAPTURE and lists its activities. Each activity
     * whose name starts with CAMERA_ACTIVITY_FILTER_PREFIX, plus a "*" entry, is attached to the
     * CAMERA_APP_PROFILE_NAME profile, unless that package/activity pair already has a row under
     * any profile. Nothing changes if no handler resolves, the package lookup fails or the profile
     * is missing. Example: activities x.Foo and com.android.camera.Camera produce rows only for
     * com.android.camera.Camera and "*".
     */
    private void updateApplistForCameraApp( Context context, SQLiteDatabase db )
    {
        ActivityInfo [] activityInfo = null;
        PackageManager pkgMgr = context.getPackageManager();
        String pkgname = "";
        PackageInfo packageInfo;
        String actname;

        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        packageInfo = null;

        if ( intent != null ) {
            try {
                if ( intent.resolveActivity( pkgMgr ) != null ) {
                    pkgname = intent.resolveActivity( pkgMgr ).getPackageName();
                    if ( DEBUG )Log.d( TAG, "Package:" + pkgname );
                    // To retrieve the activities, get the package information
                    packageInfo = pkgMgr.getPackageInfo( pkgname, PackageManager.GET_ACTIVITIES);
                } else {
                    if ( DEBUG ) Log.d(TAG, "Cannot retrive the camera package name.");
                }
            } catch ( Exception e ) {
                if ( DEBUG ) e.printStackTrace();
            }
        }

        if ( packageInfo != null ) {
            String profileIDCamApp = getProfileIDByName( db, CAMERA_APP_PROFILE_NAME );
            if ( profileIDCamApp == null ) {
                if ( DEBUG ) Log.w(TAG, "Cannot find the "+ CAMERA_APP_PROFILE_NAME +" profile id");
            } else {
                activityInfo = packageInfo.activities;
                // Add the dummy activity with char "*" to the array
                ActivityInfo starInfo = new ActivityInfo();
                starInfo.name = "*";
                ActivityInfo [] aiTemp = activityInfo;
                // The array is copied into one slot more so the "*" entry goes last, where it
                // passes the filter below through its ALL_ACT_CHAR match.
                activityInfo = new ActivityInfo[ aiTemp.length + 1];
                for ( int k = 0; k < aiTemp.length; k++ ) {
                    activityInfo[k] = aiTemp[k];
                }
                activityInfo[aiTemp.length] = starInfo;
                try {
                    // All inserts share one transaction, so an exception for any activity rolls
                    // back the rows added for earlier ones.
                    db.beginTransaction();
                    for ( ActivityInfo ai : activityInfo ) {
                        actname = ai.name;
                        if ( actname.equals(ALL_ACT_CHAR) || actname.startsWith( CAMERA_ACTIVITY_FILTER_PREFIX ) ) {
                            HashMap<String, ContentValues> listOfApplistRecords =
                                    getAppListByPackageNameAndActivity( db, pkgname, actname );
                            // The existence check ignores profile id, so a pair already assigned
                            // to another profile stays there.
                            if ( listOfApplistRecords != null && listOfApplistRecords.size() > 0 ) {
                                if ( DEBUG ) Log.d(TAG, "package \""+ pkgname +"\" & activity \""+ actname +"\" has a profile");
                            } else {
                                if ( DEBUG ) Log.d(TAG, "package \""+ pkgname +"\" & activity \""+ actname +"\" is new");
                                setActivityForPackage(db, pkgname, actname, profileIDCamApp );
                            }
                        } else if ( DEBUG ) {
                            Log.d(TAG, "activity \""+ actname +"\" is not camera type");
                        }
                    }
                    db.setTransactionSuccessful();
                    if ( DEBUG ) Log.d(TAG, "CameraApp update transaction successful");
                } catch ( Exception e ) {
                    if ( DEBUG ) e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        } else {
            if ( DEBUG ) Log.d(TAG, "Query for the package information of camera app retunred null");
        }

    }

    /**
     * Queries all activities answering ACTION_MAIN with CATEGORY_HOME and attaches each to the
     * Launcher profile when dwAppListDbAdapter reports -1 for its package/activity pair. Returns
     * false without writing if the Launcher profile is missing or no home activity is found.
     * Otherwise returns true once the transaction is marked successful, or false after a
     * RuntimeException, which rolls back every insert.
     */
    private boolean updateLauncher( Context context, SQLiteDatabase db) {
        if ( DEBUG ) Log.d(TAG, "updateLauncher(.)");

        String profileIDLauncher = getProfileIDByName(db, LAUNCHER_PROFILE_NAME );
        boolean updated = false;
        Intent intent = new Intent( Intent.ACTION_MAIN);
        intent.addCategory( Intent.CATEGORY_HOME );
        /* Query launch activities using the Home category */
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities( intent,0 );
        if (profileIDLauncher == null || resolveInfoList == null ) {
            return updated;
        }
        if( resolveInfoList.size() > 0) {
            dwAppListDbAdapter dbApplistHelper = new dwAppListDbAdapter(context);
            dbApplistHelper.open();
            try {
                // Starts an IMMEDIATE rather than EXCLUSIVE transaction, so other connections can
                // still read while these rows are written.
                db.beginTransactionNonExclusive();
                for ( ResolveInfo resolveInfo : resolveInfoList )
                {
                    String homePackage = resolveInfo.activityInfo.packageName;
                    String homeActivity = resolveInfo.activityInfo.name;
                    if ( DEBUG ) Log.d(TAG,"Home activity " + homePackage + "/" + homeActivity);
                    // -1 is the value treated here as no profile for this pair; any other id
                    // leaves the activity where it is.
                    int profileID = dbApplistHelper.getAssociatedProfileId( homePackage, homeActivity );
                    if ( profileID == -1 ) {
                        if ( DEBUG ) Log.d(TAG,"No profile associated with this home activity. Updating the Launcher profile.");
                        updated = setActivityForPackage(db, homePackage, homeActivity, profileIDLauncher );
                    } else {
                        if ( DEBUG ) Log.d(TAG,"Profile already exist for the Home activity ");
                    }
                }
                db.setTransactionSuccessful();
                // Set after the loop, so the result is true whenever the transaction is marked
                // successful, even when no activity needed a row.
                updated = true;
            } catch ( RuntimeException e ) {
                if ( DEBUG ) e.printStackTrace();
                Log.w(TAG, "" + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
        return updated;
    }

    /**
     * Removes the legacy EHS package/activity pair from the applist and registers the rebranded
     * EHS pair under the Launcher profile if that pair has no row yet. The removal runs only when
     * the legacy pair exists. With a Launcher profile id it deletes only rows under that profile;
     * without one, it deletes the pair under every profile. Returns true only when the new pair
     * was written.
     */
    private boolean updateEHSInfo(SQLiteDatabase db) {
        if ( DEBUG ) Log.d(TAG, "updateEHSInfo(.)");

        String profileIDLauncher = getProfileIDByName(db, LAUNCHER_PROFILE_NAME );
        HashMap<String, ContentValues> listOfApplistRecords;
        listOfApplistRecords = getAppListByPackageNameAndActivity( db, EHS_PKG_LEGACY, EHS_ACT_LEGACY );
        if ( listOfApplistRecords != null && listOfApplistRecords.size() > 0 ) {
            try {
                db.beginTransaction();
                removeLegacyApp(db, TABLE_NAME_APPLIST,  EHS_PKG_LEGACY, EHS_ACT_LEGACY, profileIDLauncher);

                db.setTransactionSuccessful();
            } catch (RuntimeException e) {
                if ( DEBUG ) e.printStackTrace();
                Log.w(TAG, "" + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
        // Clears the map from the legacy lookup; the next lookup assigns a fresh map to the same
        // variable.
        if ( listOfApplistRecords != null ) listOfApplistRecords.clear();
        boolean updated = false;

        if ( profileIDLauncher != null ) {
            listOfApplistRecords = getAppListByPackageNameAndActivity( db, EHS_PKG, EHS_ACT );
            if ( DEBUG ) Log.d(TAG, "package \""+EHS_PKG+"\" & activity\""+EHS_ACT+"\" is new");
            // Inserts only when the new pair has no row under any profile; an existing row is
            // kept, whatever profile it belongs to.
            if ( listOfApplistRecords == null || listOfApplistRecords.size() == 0 )
            {
                if ( DEBUG ) Log.d(TAG, "package \""+ EHS_PKG +"\" & activity\""+ EHS_ACT +"\" is new");
                try {
                    db.beginTransaction();
                    updated = setActivityForPackage(db, EHS_PKG, EHS_ACT, profileIDLauncher );
                    db.setTransactionSuccessful();
                    if ( DEBUG ) Log.d(TAG, "EHS profile update transaction successful");
                } catch ( RuntimeException e ) {
                    if ( DEBUG ) e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
            if ( listOfApplistRecords != null ) listOfApplistRecords.clear();
        }
        return updated;
    }

    /**
     * Acts only for versions below 2 and only when the RHO profile exists. If no applist row pairs
     * RHO_PROFILE_PKG with "*", a row for ENT_BROWSER_PROFILE_PKG with "*" is written under the
     * RHO profile id; the existence check and the written row use different package names. Returns
     * true when the RHO row already exists or the version is 2 or higher, false when the profile
     * is missing, and otherwise the write result.
     */
    private boolean updateEnterpriseBrowser(SQLiteDatabase db, int oldDBVersion) {
        if ( DEBUG ) Log.d(TAG, "updateEnterpriseBrowser(..)");

        boolean result = false;
        String profileIDrho;
        HashMap<String, ContentValues> listOfApplistRecords;
        if ( oldDBVersion < DW_DB_VERSION_2 ) {

            profileIDrho = getProfileIDByName(db, RHO_PROFILE_NAME);
            if ( profileIDrho == null ) {
                if (DEBUG) Log.d( TAG, "Cannot find the RhoElements profile id");
            } else {
                listOfApplistRecords = getAppListByPackageNameAndActivity(db, RHO_PROFILE_PKG, RHO_PROFILE_ACT);
                if ( listOfApplistRecords != null && listOfApplistRecords.size() > 0 ) {
                    if (DEBUG) Log.d(TAG, "package \"" + RHO_PROFILE_PKG + "\" & activity \"" + RHO_PROFILE_ACT + "\" has a profile");
                    result = true;
                } else {
                    if (DEBUG) Log.d(TAG, "package \"" + RHO_PROFILE_PKG + "\" & activity \" " + RHO_PROFILE_ACT + " \" is new");
                    result = setActivityForPackage( db, ENT_BROWSER_PROFILE_PKG, RHO_PROFILE_ACT, profileIDrho );
                }
            }
        } else {
            if ( DEBUG ) Log.d(TAG, "database is up-to-date 2");
            result = true;
        }
        return result;
    }

    /**
     * When no applist row pairs MSP_PROFILE_PKG with "*", copies the bundled asset
     * dwprofile_MSPAgentProfile2.db into DEFAULT_DST_PATH. Returns true only when the row already
     * exists; after a copy it returns false, whatever the copy's outcome.
     */
    private boolean addRebrandedMSPPRofile( Context context, SQLiteDatabase db, int oldDBVersion ) {
        if (DEBUG) Log.d(TAG, "addRebrandedMSPPRofile(...)");
        HashMap<String, ContentValues> listOfApplistRecords;
        boolean updated = false;
        listOfApplistRecords = getAppListByPackageNameAndActivity( db, MSP_PROFILE_PKG, MSP_PROFILE_ACT );
        // Check if there is no profile by comparing the package/activity names
        if ( listOfApplistRecords != null && listOfApplistRecords.size() > 0 ) {
            if (DEBUG) Log.d(TAG, "package \""+MSP_PROFILE_PKG+"\" & activity \""+MSP_PROFILE_ACT+"\" has a profile");
            updated = true;
        } else {
            if (DEBUG) Log.d(TAG, "package \""+MSP_PROFILE_PKG+"\" & activity \""+MSP_PROFILE_ACT+"\" is new");
            // Source asset and destination file share one name, "dwprofile_MSPAgentProfile2.db",
            // so an earlier copy at the destination is overwritten.
            final String SRCFILE = PROFILE_DB_FILE_PREFIX +MSP_AGENT2_PROFILE_NAME+DB_FILE_EXTENSION;
            final String DEFAULT_DST_PATH = "/enterprise/device/settings/datawedge/autoimport/";
            copyProfileDatabaseFromAssets( context,
                    SRCFILE,
                    DEFAULT_DST_PATH,
                    PROFILE_DB_FILE_PREFIX+MSP_AGENT2_PROFILE_NAME+DB_FILE_EXTENSION );
        }
        return updated;
    }


    /**
     * Same pattern as addRebrandedMSPPRofile, but for the exact pair of RD_CLIENT_PKG and
     * RD_CLIENT_PROFILE_ACT. When that pair has no row, it copies dwprofile_RDClientProfile2.db;
     * the result of the copy is not returned.
     */
    private boolean addRebrandedRDClientPRofile( Context context, SQLiteDatabase db, int oldDBVersion ) {
        if (DEBUG) Log.d(TAG, "addRebrandedRDClientPRofile(...)");
        HashMap<String, ContentValues> listOfApplistRecords;
        boolean updated = false;
        listOfApplistRecords = getAppListByPackageNameAndActivity( db, RD_CLIENT_PKG, RD_CLIENT_PROFILE_ACT );
        // Check if there is no profile by comparing the package/activity names
        if ( listOfApplistRecords != null && listOfApplistRecords.size() > 0 ) {
            if (DEBUG) Log.d(TAG, "package \""+RD_CLIENT_PKG+"\" & activity \""+RD_CLIENT_PROFILE_ACT+"\" has a profile");
            updated = true;
        } else {
            final String SRCFILE = PROFILE_DB_FILE_PREFIX +RDCLIENT2_PROFILE_NAME+DB_FILE_EXTENSION;
            final String DEFAULT_DST_PATH = "/enterprise/device/settings/datawedge/autoimport/";
            copyProfileDatabaseFromAssets( context,
                    SRCFILE,
                    DEFAULT_DST_PATH,
                    PROFILE_DB_FILE_PREFIX+RDCLIENT2_PROFILE_NAME+DB_FILE_EXTENSION );
        }
        return updated;
    }

    /**
     * Same pattern for MSP_USR_ATTR_PROFILE_PGK with MSP_USR_ATTR_PROFILE_ACT, copying
     * dwprofile_MspUserAttribute2.db when the pair has no row; returns true only if the row
     * already exists.
     */
    private boolean addRebrandedUsrAttribPRofile( Context context, SQLiteDatabase db, int oldDBVersion ) {
        if (DEBUG) Log.d(TAG, "addRebrandedUsrAttribPRofile(...)");
        HashMap<String, ContentValues> listOfApplistRecords;
        boolean updated = false;
        listOfApplistRecords = getAppListByPackageNameAndActivity( db, MSP_USR_ATTR_PROFILE_PGK, MSP_USR_ATTR_PROFILE_ACT );
        // Check if there is no profile by comparing the package/activity names
        if ( listOfApplistRecords != null && listOfApplistRecords.size() > 0 ) {
            if (DEBUG) Log.d(TAG, "package \""+MSP_USR_ATTR_PROFILE_PGK+"\" & activity \""+MSP_USR_ATTR_PROFILE_ACT+"\" has a profile");
            updated = true;
        } else {
            final String SRCFILE = PROFILE_DB_FILE_PREFIX +MSP_USER_ATTR2_PROFILE_NAME+DB_FILE_EXTENSION;
            final String DEFAULT_DST_PATH = "/enterprise/device/settings/datawedge/autoimport/";
            copyProfileDatabaseFromAssets( context,
                    SRCFILE,
                    DEFAULT_DST_PATH,
                    PROFILE_DB_FILE_PREFIX+MSP_USER_ATTR2_PROFILE_NAME+DB_FILE_EXTENSION );
        }
        return updated;
    }

    /**
     * Returns all applist rows whose package and activity exactly equal the arguments, keyed by
     * _id as a string. Each value holds _id and profile_id as strings, plus the two arguments.
     * Never returns null: a null or empty package, no match, or any exception yields an empty map,
     * which callers read as "pair is new". Example: rows with _id 4 and 9 give keys "4" and "9".
     */
    public HashMap<String, ContentValues> getAppListByPackageNameAndActivity(SQLiteDatabase db, String packageName, String activityName ) {
        if ( DEBUG ) Log.d(TAG, "Package,Activity->"+packageName+","+activityName);
        String whereClause;
        Cursor cursor = null;
        HashMap<String, ContentValues> valueList = new HashMap<String,ContentValues>();

        if ( packageName == null || packageName.isEmpty() ) {
            return valueList;
        } else {
            whereClause = KEY_PACKAGENAME +"=? AND "+
                    KEY_ACTIVITY +"=?";

            try {
                cursor = db.query( TABLE_NAME_APPLIST,
                        new String[] {
                                KEY__ID,
                                KEY_PROFILEID,
                                KEY_ACTIVITY,
                                KEY_PACKAGENAME
                        },
                        whereClause,
                        new String[] {packageName, activityName},
                        null,null,null);

                if (cursor != null && cursor.moveToFirst()) {
                    int keyIdColumn = cursor.getColumnIndexOrThrow(KEY__ID);
                    int keyProfileidColumn = cursor.getColumnIndexOrThrow(KEY_PROFILEID);
                    int records=0;
                    do
                    {
                        ContentValues value = new ContentValues();
                        String recId = ""+cursor.getInt(keyIdColumn);
                        String profileID = ""+cursor.getInt(keyProfileidColumn);
                        value.put(KEY__ID, recId);
                        value.put(KEY_PROFILEID, profileID);
                        // Stores the arguments rather than the column values; the equality match
                        // guarantees they are the same.
                        value.put(KEY_ACTIVITY, activityName );
                        value.put(KEY_PACKAGENAME, packageName );
                        valueList.put(recId, value);
                        records++;
                    } while (cursor.moveToNext());
                    if ( DEBUG ) Log.d(TAG, records + " records retrieved");
                } else  {
                    if ( DEBUG ) Log.d(TAG, "No records found");
                }

            } catch (Exception e) {
                if (DEBUG) Log.e(TAG, "Exception:", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return valueList;
        }
    }

    /**
     * Overload that fixes the table to applist.
     */
    public boolean setActivityForPackage(SQLiteDatabase db, String packagename, String activityname, String profileid ) {
        return setActivityForPackage( db, TABLE_NAME_APPLIST, packagename, activityname, profileid );
    }

    // Add/Update activity of a newly associated package
    public boolean setActivityForPackage(SQLiteDatabase db, String tableName, String packagename, String activityname, String profileid )
    {
        // Works as insert-if-absent. The update sets each column to the value it is matched on, so
        // it changes nothing and only counts whether the exact package, activity and profile
        // triple exists; a count of 0 leads to an insert. A row for the same pair under another
        // profile is left untouched, so the pair can end up under two profiles. Returns false only
        // when insert reports -1.
        if ( DEBUG ) Log.d(TAG, "Package,Activity,ProfileID->"+packagename+","+activityname+","+profileid);

        boolean success = false;
        int updateCnt=0;

        ContentValues values = new ContentValues();
        values.put(KEY_PACKAGENAME, packagename);
        values.put(KEY_ACTIVITY, activityname);
        values.put(KEY_PROFILEID, profileid );

        updateCnt = db.update(tableName, values, KEY_PACKAGENAME+"=? AND "+KEY_ACTIVITY+"=? AND "+KEY_PROFILEID+"=?", new String[] {packagename, activityname, profileid});

        if (updateCnt > 0) {
            success = true;
            if (DEBUG) Log.d(TAG, "update success");
        } else {
            if (DEBUG) Log.d(TAG, "inserting new");
            success = ( db.insert(tableName, null, values) > -1 );
        }
        return success;
    }

    /**
     * Deletes rows of tableName matching the package and activity, and also the profile id when
     * one is given; a null profileID removes the pair from every profile. Returns true only if at
     * least one row was deleted.
     */
    public boolean removeLegacyApp(SQLiteDatabase db, String tableName, String packagename, String activityname, String profileID )
    {
        if ( DEBUG ) Log.d(TAG, "Remove App from applist"+packagename+","+activityname);
        boolean success = true;

        int delCnt=0;

        if ( profileID == null ) {
            delCnt = db.delete(tableName, KEY_PACKAGENAME+"=? AND "+KEY_ACTIVITY+"=?", new String[] {packagename, activityname});
        } else {
            delCnt = db.delete(tableName, KEY_PACKAGENAME+"=? AND "+KEY_ACTIVITY+"=? AND "+KEY_PROFILEID+"=?", new String[] {packagename, activityname, profileID});
        }
        success = delCnt > 0;

        return success;
    }
    // Replace only the package name and activity
    public boolean replaceApplications(SQLiteDatabase db, String legacyPackageName, String newPackageName, String legacyActivityName, String newActivityName)
    {
        // Changes package and activity in place on every applist row holding the legacy pair,
        // keeping _id and profile_id so profile associations carry over. Example: (legacyPkg, "*")
        // becomes (newPkg, "*") in whichever profile held it. Returns false when no row matched.
        boolean success = true;

        int updateCnt=0;

        ContentValues values = new ContentValues();
        values.put(KEY_PACKAGENAME, newPackageName);
        values.put(KEY_ACTIVITY, newActivityName);

        updateCnt = db.update(TABLE_NAME_APPLIST, values, KEY_PACKAGENAME+"=? AND "+KEY_ACTIVITY+"=?", new String[] {legacyPackageName, legacyActivityName});

        if (updateCnt > 0) {
            if (DEBUG) Log.d(TAG, "Updating legacy app successfull");
        } else {
            success = false;
        }

        return success;
    }

    public boolean replaceLegacyAppsFromIntents(SQLiteDatabase db, String legacyIntentAction, String newIntentAction)
    {
        // Rewrites param_value in plugin_output_intent rows whose param_id is "intent_action" and
        // whose value equals the legacy action, across all profiles; other parameter rows are left
        // as they are. Returns false when none matched.
        boolean success = true;

        int updateCnt=0;

        ContentValues values = new ContentValues();
        values.put("param_value", newIntentAction);
        updateCnt = db.update("plugin_output_intent", values, "param_id=? AND param_value=?", new String[] {"intent_action", legacyIntentAction});

        if (updateCnt > 0) {
            if (DEBUG) Log.d(TAG, "Updating legacy intent actions successfull");
        } else {
            success = false;
        }

        return success;
    }

    /**
     * Looks up a profile's _id by exact name and returns it as a decimal string, so 3 becomes "3",
     * which callers pass as a selection argument or insert value. Returns null when no profile has
     * that name or the query throws. With duplicate names, the first row the cursor returns is
     * used.
     */
    public String getProfileIDByName(SQLiteDatabase db, String profileName ) {
        if ( DEBUG ) Log.d(TAG, "getProfileIDByName(..)");
        Cursor cursor = null;
        String whereClause;
        String pid = null;

        whereClause = KEY_NAME +"=? ";
        try {
            cursor = db.query(TABLE_NAME_PROFILES,
                    new String[] {KEY__ID, KEY_NAME},
                    whereClause,
                    new String[] {profileName},
                    null,null,null);

            if (cursor != null && cursor.moveToFirst()) {
                int keyIdColumn = cursor.getColumnIndexOrThrow(KEY__ID);
                pid = ""+cursor.getInt(keyIdColumn);
                if ( DEBUG ) Log.d(TAG, "_id "+pid+" retrieved for "+profileName );
            } else {
                if ( DEBUG ) Log.w(TAG, "Unable to query "+profileName+"'s _id" );
                // The early return still runs the finally block, so the cursor is closed.
                return null;
            }
        } catch (Exception e) {
            if (DEBUG) Log.e(TAG, "Exception:", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pid;
    }

    /**
     * Copies an asset to dstPath/dstFileNme through a 1024-byte buffer, creating the directory
     * first, and overwrites any existing file of that name. The result is made readable, writable
     * and executable for all users. Returns true only when the copy and flush complete; a missing
     * asset or an unwritable path is caught and gives false.
     */
    public boolean copyProfileDatabaseFromAssets( Context context, String srcFileNm, String dstPath, String dstFileNme )
    {
        Log.d(TAG, "copyProfileDatabaseFromAssets(...)");
        int totalBytes = 0;
        int bytesRead=0;
        InputStream srcStream = null;
        FileOutputStream outStream = null;
        boolean result = false;
        try
        {
            srcStream = context.getAssets().open(srcFileNm);
            byte[] buff = new byte[1024];
            File dbOutDirectory = new File(dstPath);
            // The mkdirs result is not checked; if the directory cannot be created, the
            // FileOutputStream constructor throws and the catch returns false.
            dbOutDirectory.mkdirs();
            File outSD = new File(dstPath, dstFileNme);
            outStream = new FileOutputStream(outSD);

            // read returns -1 at end of stream, which ends the loop after the last partial buffer
            // is written.
            while ((bytesRead = srcStream.read(buff)) > 0)
            {
                totalBytes+=bytesRead;
                outStream.write(buff, 0, bytesRead);
            }
            outStream.flush();
            if ( DEBUG ) Log.d(TAG, "Copied "+totalBytes+" bytes");
            // The false second argument grants each permission to everyone, not just the owner.
            // These calls' results are ignored and do not change the return value.
            outSD.setExecutable(true,false);
            outSD.setReadable(true, false);
            outSD.setWritable(true, false);

            result = true;
        }
        catch (Exception e)
        {
            result = false;
            if ( DEBUG ) e.printStackTrace();
        } finally {
            // Both streams are closed in finally, whether or not the copy succeeded, including
            // when opening the output failed after the asset was opened.
            dwMiscMethod.closeInputStream(srcStream);
            dwMiscMethod.closeFileOutputStream(outStream);
        }
        return result;
    }

    /**
     * Builds one row whose three column names come from the caller, with the profile id stored as
     * an integer and the other two values as strings.
     */
    public static ContentValues createContentValues(String KEY_PROFILE_ID , int profile_id,
                                                     String KEY_PARAM_ID, String param_id,
                                                     String KEY_PARAM_VALUE,String param_value)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_PROFILE_ID, profile_id);
        values.put(KEY_PARAM_ID, param_id);
        values.put(KEY_PARAM_VALUE, param_value);

        return values;
    }

    /**
     * Returns whatever setDatabase last stored, or null before any call.
     */
    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    public void setDatabase(SQLiteDatabase mDatabase) {
        this.mDatabase = mDatabase;
    }
}
