/*
 * Watches which app and activity are in the foreground and keeps the matching ScanningProfile
 * active. start() opens the app-list and profile databases, loads the disabled-app list and
 * launches a polling thread. Each poll, processActivityChange reads the top task and compares it
 * with mPackageName/mActivityClassName. On a change it posts handleNewActivity to mHandler, which
 * checks the disabled list, resolves a profile id (activity association, then package-wide, then
 * default) and calls loadActiveProfile. loadActiveProfile disables the old profile and enables a
 * cached or newly built one from mProfileMap. stop() ends polling, disables the active profile and
 * empties the cache; the stop-for-activity/package commands restart the tracker around a status
 * change.
 */
package com.symbol.datawedge;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.symbol.datawedge.dwCommanderEnableDW.dwEnableCommandReturnVal;
import com.symbol.datawedge.dwCommanderStatus.dwStatus;
import com.symbol.datawedge.api.APINotificationManager;
import com.symbol.datawedge.api.ResultInfo;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.SwipeAssistPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActivityTracker
{
    private static final String TAG = ActivityTracker.class.getSimpleName();

    /**
     * Gates all verbose logging and stack traces; when false, exceptions caught during profile
     * lookups are dropped without any output.
     */
    public static boolean DEBUG = false;
    private static final String TAG_DWAPI = "DWAPI";

    // enabling DataWedge status
    private dwStatus mStatus = dwStatus.dw_enabled_permanently;

    /**
     * Status in force before the last real change made by setStatus; processActivityChange
     * restores it once the foreground leaves a stopped activity or package.
     */
    private dwStatus mPrevStatus = mStatus;

    // disabled apps, keyed by PkgName + "." + ActivityName (or PkgName + ".*")
    private static HashMap<String, String> disabledAppList = null;
    /** A profile id that names no profile. */
    public static final int INVALID_PROFILE_ID = -1;

    /**
     * Service used both for system services (activity manager, package manager) and as the context
     * for the database adapters and each ScanningProfile.
     */
    private ScanningService mContext;

    // polling interval for tracker thread
    public static final long default_polling_delay = 1000;
    // polling interval for tracker thread
    public static final long swipeassist_polling_delay = 500;

    /**
     * Sleep between polls in milliseconds; loadActiveProfile sets it to 500 when the enabled
     * profile has an enabled SwipeAssistPlugin, otherwise to 1000.
     */
    public long mPollingDelay = default_polling_delay;

    private int mTrackerStatus = 0;

    // handler
    private Handler mHandler = new Handler();

    // package name and activity of the currently running application
    private String mPackageName = "";
    /**
     * Together with mPackageName, the last foreground activity the tracker acted on; an empty
     * value never equals a real name, so the first poll after a reset always counts as a change.
     */
    private String mActivityClassName = "";
    /**
     * -1 means no profile is active; disableCurrentProfile always resets it to -1, so the next
     * lookup sees any real id as different and loads it.
     */
    private int mCurrentProfileID = -1;
    /**
     * Fallback profile for unassociated apps; start() reads it from the "*","*" association only
     * while it is still <= 0, so a value set by setDefaultProfile survives a restart.
     */
    private int mDefaultProfileID = 0;

    private ScanningProfile mActiveProfile = null;

    // Stop scanner for current app/activity
    String mStopActivity = "";
    /**
     * A non-empty mStopActivity or mStopPackage marks what scanning was stopped for; while it
     * stays in the foreground processActivityChange returns early and loads no profile.
     */
    String mStopPackage = "";

    private dwAppListDbAdapter dbApplistHelper = null;


	/**
	 * Static so the static refreshDisabledAppList can reload the list without an instance; it is
	 * created once by the first start() and reused after that.
	 */
	private static dwAppListDbAdapter dbApplistNewHelper = null;

    // profiles database helper
    private dwProfilesDbAdapter dbProfilesHelper = null;

    /**
     * Cache of built profiles by id, so returning to an app reuses its ScanningProfile instead of
     * rebuilding it. stop() empties it and removeFromProfileMap drops single entries.
     */
    Map<Integer, ScanningProfile> mProfileMap = new TreeMap<Integer, ScanningProfile>();

    /**
     * Only stores the service; no database is opened and no thread runs until start().
     */
    ActivityTracker(ScanningService ctx)
    {
        mContext = ctx;
    }

    /**
     * Foreground activities that never trigger a profile change; rebuilt on every start() through
     * resetActivityParams.
     */
    ArrayList<ExcludedApp> mExcludedAppList = new ArrayList<ExcludedApp>();

    // Set while a profile load is pending
    boolean mIsProfileLoading = false;

    //Shutdown flag for tracker thread.
    boolean mShutdown = false;

    //Object to synchronize mShutdown variable
    Object mSyncShutDown = new Object();

    //Tracker thread.
    Thread mActivityPolling = null;

    /**
     * Starting the tacker thread
     */
    void start()
    {
        // Clearing the last package/activity and the current id makes the first poll after a
        // restart load a profile even if the same activity is still on top.
        resetActivityParams();
        if (DEBUG)
        {
            Log.d(TAG, "Restarting ActivityTracker");
        }

        // Open applist database and check the associated apps once more.
        dbApplistHelper = dwAppListDbAdapter.getInstance(mContext);
        // Every lookup in handleNewActivity and the profile commands goes through this helper, so
        // it must be opened before the polling thread starts.
        dbApplistHelper.open();

        // Created only once per process; later starts reopen the existing helper.
        if (dbApplistNewHelper == null) {
        	dbApplistNewHelper = dwAppListDbAdapter.getInstance(mContext);
        }

        if (dbApplistNewHelper != null) {
        	dbApplistNewHelper.open();
        }


        // Must follow opening dbApplistNewHelper; handleNewActivity reads disabledAppList on every
        // activity change.
        refreshDisabledAppList();

        // Open profiles db to read profile details
        dbProfilesHelper = dwProfilesDbAdapter.getInstance(mContext);
        dbProfilesHelper.open();


        // A default of 0 or below is treated as unset and read from the catch-all "*","*"
        // association.
        if(mDefaultProfileID <= 0)
        {
            mDefaultProfileID = dbApplistHelper.getAssociatedProfileId2("*", "*");
        }


        synchronized (mSyncShutDown)
        {
            // Must be cleared before the new thread starts; otherwise its loop would see the flag
            // from the last stop() and exit at once.
            mShutdown = false;
            if (DEBUG)
            {
                Log.d(TAG, "mShutdown set to false.");
            }
        }

        // A new thread is created on every start, because a Java Thread cannot be started twice.
        mActivityPolling = new Thread(activityPolingRunnable);
        mActivityPolling.setName("ActivityPolingThread");
        mActivityPolling.start();
    }

    /**
     * Stoping the tracker thread.
     */
    void stop()
    {
        synchronized (mSyncShutDown)
        {
            // The polling loop checks this flag before each iteration, so it leaves the loop at
            // its next check.
            mShutdown = true;
            if (DEBUG)
            {
                Log.d(TAG, "mShutdown set to true.");
            }
        }

        if (DEBUG)
        {
            Log.d(TAG, "Interrupt the ActivityPolling");
        }

        // mIsProfileLoading is true from the start of each poll until the posted handleNewActivity
        // finishes; only then does stop() join the polling thread, which returns once the loop
        // sees mShutdown, up to one polling delay later.
        if (mIsProfileLoading)
        {
            try
            {
                if (null != mActivityPolling)
                {
                    mActivityPolling.join();
                }
                Log.d(TAG, "Wait completed for tracker thread.");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Same lock loadActiveProfile holds, so the active profile is not disabled while a load is
        // still in progress.
        synchronized (ScanningService.suspendResumelock)
        {
            if (DEBUG)
            {
                Log.d(TAG, Thread.currentThread().getId() + "Entered S2");
            }
            disableCurrentProfile();
            if (DEBUG)
            {
                Log.d(TAG, Thread.currentThread().getId() + "Exiting S2");
            }
        }
        // Emptying the cache makes the next start() build fresh ScanningProfile objects from the
        // database.
        mProfileMap.clear();
        mExcludedAppList.clear();

    }

    /**
     * This method is posted to the handler when the activity poling thread detects an activity change.
     * This will load the right profile for the corresponding activity.
     */
    synchronized void handleNewActivity(String packageName, String activityName)
    {
        // The names are recorded before the shutdown check, so an activity seen during shutdown is
        // still remembered as the last one handled.
        mPackageName = packageName;
        mActivityClassName = activityName;
        synchronized (mSyncShutDown)
        {
            if (mShutdown)
            {
                return;
            }
        }
        if (DEBUG)
            Log.d(TAG, "New activity, p= " + packageName + " a=" + activityName);

        // Check the disabled app list.
        String record = disabledAppList.get(packageName + "." + activityName);
        int profileID = -1;

        if (null == record)
        {
            record = disabledAppList.get(packageName + ".*");
            if (null != record)
            {
                try
                {
                    // A package-wide disabled entry is ignored when this activity has its own
                    // profile association. An exact activity entry is never overridden.
                    profileID = dbApplistHelper.getAssociatedProfileId(activityName, packageName); //to check within this package
                }
                catch (Exception e)
                {
                    profileID = -1;
                    if (DEBUG)
                    {
                        e.printStackTrace();
                    }
                }
                if (-1 != profileID)
                {
                    // Activity or package is associated to a profile
                    // ignore the disabled status
                    record = null;
                }
            }
        }

        // For a disabled app, only a profile that is both allowed and actually running gets
        // disabled. Because that resets mCurrentProfileID to -1, going back to an enabled app
        // always reloads its profile.
        if (record != null)
        {
            // Current App is disabled. Do nothing
            if (DEBUG)
            {
                Log.d(TAG, "Disabling scanning for p= " + packageName + " a=" + activityName);
            }

            if ((mActiveProfile != null)
                    && mActiveProfile.isEnabled()
                    && mActiveProfile.mProfileEnabled)
                disableCurrentProfile();
        }
        else
        {
            if (dbApplistHelper == null)
            {
                if (DEBUG)
                    Log.d(TAG, "dbAppListHelper is null!");
            }
            else
            {
                try
                {
                    // 1) Check associated profiles with package.Activity with current package & activity name
                    profileID = dbApplistHelper.getAssociatedProfileId(activityName, packageName);

                    if (profileID == -1)
                    {
                        // 2) Not associated with activity. Let's check with package only now.
                        profileID = dbApplistHelper.getAssociatedProfileId("*", packageName);
                    }

                }
                catch (Exception e)
                {
                    //ProfileID = -1
                    profileID = -1;
                    if (DEBUG)
                    {
                        e.printStackTrace();
                    }
                }

                // Apps with no association get the default profile, so some profile is always
                // chosen here.
                if (profileID == -1) {
                    profileID = mDefaultProfileID; //default profile.
                }


                if (DEBUG)
                {
                    Log.d(TAG, "Corresponding profile id: " + profileID);
                }

                if (DEBUG)
                {
                    Log.d(TAG, "Current profile id: " + mCurrentProfileID);
                }

                // A differing id triggers a full switch; the same id reuses the active profile
                // without reloading it.
                if (mCurrentProfileID != profileID)
                {
                    // new profile within enabled app!
                    // activate profile
                    loadActiveProfile(profileID);
                }
                else
                {
                    // The profile is allowed but not running, so it is restarted instead of
                    // reloaded.
                    if (mActiveProfile != null && mActiveProfile.isEnabled() && !mActiveProfile.mProfileEnabled)
                    {
                        mActiveProfile.enable();
                    }
                }
            }
        }
    }

    /**
     * Besides disabling, clears the scanner plugin's last dynamic scanner index so the next enable
     * does not reuse it. The active reference and id are cleared even when no profile was active.
     */
    synchronized  void disableCurrentProfile()
    {
        if (mActiveProfile != null)
        {
            mActiveProfile.disable();
            ScannerPlugin sp = mActiveProfile.getScannerPlugin();
            if (sp != null)
            {
                if (DEBUG)
                {
                    Log.d(TAG, "setting dynamic index to null of profile " + mCurrentProfileID);
                }
                sp.setLastDynamicScannerIndex(null);
            }
        }

        mActiveProfile = null;
        mCurrentProfileID = -1;

    }

    public void loadActiveProfile(int profileID)
    {
        if(DEBUG)
            Log.d(TAG, String.format("loadActiveProfile took >>>"));

        long t0 = System.currentTimeMillis();
        synchronized (ScanningService.suspendResumelock)
        {
            if (DEBUG)
            {
                Log.d(TAG, Thread.currentThread().getId() + "Entered S1");
            }

            ScanningProfile sp = null; //new profile
            boolean triggerWakeUpEnable = false;
            // The wake-on-trigger setting is taken from the outgoing profile before
            // disableCurrentProfile clears it.
            if (mActiveProfile != null)
            {
                triggerWakeUpEnable = mActiveProfile.getScannerPlugin().isWakeOnTriggerEnabled();
            }
            disableCurrentProfile();

            // While the device is suspending or suspended, and the outgoing profile did not wake
            // on trigger, nothing is loaded and the id stays -1. The next handleNewActivity then
            // sees a different id and loads the profile.
            if (!triggerWakeUpEnable &&
                    (ScanningService.getDevicePowerState() == ScanningService.DevicePowerState.DEVICE_SUSPENDING ||
                            ScanningService.getDevicePowerState() == ScanningService.DevicePowerState.DEVICE_SUSPENDED))
            {
                Log.d(TAG, "Device going to suspended. Returning without loading the profile.");
                return;
            }


            if (profileID != -1)
            {
                // Cached profiles are reused; a miss builds one and caches it, so each id has at
                // most one ScanningProfile.
                if (mProfileMap.containsKey(profileID))
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "Profile " + profileID + " found; loading profile");
                    }
                    sp = mProfileMap.get(profileID);
                }
                else
                {
                    sp = loadProfile(profileID);
                    mProfileMap.put(profileID, sp);
                }
                // The enabled flag is read from the database on every load, so a cached profile
                // picks up enable or disable changes made since it was built.
                sp.setEnabled(dbProfilesHelper.profileEnabled(profileID));
                if (DEBUG)
                {
                    Log.d(TAG, "Profile enabled = " + sp.isEnabled());
                }

                if (sp.isEnabled())
                {
                    sp.enable();
                    SwipeAssistPlugin ssbPlgin = sp.getSwipeAssistPlugin();
                    // Swipe-assist profiles poll at 500 ms instead of 1000 ms; the delay takes
                    // effect after the current sleep ends.
                    if ((null != ssbPlgin) && (ssbPlgin.isEnabled()))
                    {
                        setPollingDelay(swipeassist_polling_delay);
                        if (DEBUG)
                        {
                            Log.d(TAG, "Setting polling interval to "+swipeassist_polling_delay);
                        }
                    }
                    else
                    {
                        //set the default polling interval.
                        setPollingDelay(default_polling_delay);
                        if (DEBUG)
                        {
                            Log.d(TAG, "Setting polling interval to "+default_polling_delay);
                        }
                    }
                }
                else
                {
                    sp.disable();
                }
                // A disabled profile still becomes the active one with its id recorded, so
                // handleNewActivity sees the same id and does not reload it.
                mActiveProfile = sp;
                APINotificationManager.getInstance().sendProfileSwitchNotificationIntent(sp.getProfileName(), sp.isEnabled());

                if (DEBUG)
                {
                    Log.d(TAG, "Current profile id = " + profileID);
                }
                mCurrentProfileID = profileID;
            }
            else if(mCurrentProfileID != -1)
            {
                if (DEBUG)
                {
                    Log.d(TAG, "Error");
                }

                // An id of -1 leaves no profile active.
                if (mActiveProfile != null)
                    mActiveProfile.disable();
                mActiveProfile = null;
                mCurrentProfileID = -1;
            }
            if (DEBUG)
            {
                Log.d(TAG, Thread.currentThread().getId() + "Exiting S1");
            }
        }

        if(DEBUG)
            Log.d(TAG, String.format("loadActiveProfile took %d ms", (System.currentTimeMillis() - t0)));
    }

    /**
     * Loads the specified profile and makes it the active profile.
     */
    public ResultInfo switchToProfile(String profileName)
    {
        if (DEBUG)
            Log.d(TAG_DWAPI, "switchToProfile: " + profileName);

        ScanningProfile sp = null; //new profile

        int profileID = dbProfilesHelper.getProfileIdByName(profileName);
        String previousName = mActiveProfile != null ? mActiveProfile.getProfileName() : "";
        String resultCode = "";

        if (profileID == -1)
        {
            resultCode = "PROFILE_NOT_FOUND";
            if (DEBUG)
                Log.e(TAG_DWAPI, "switchToProfile failed, '" + profileName + "' not found.");
        }

        else
        {
            if (dbApplistHelper.isAssociated(profileID))
            {
                // profile is associated with an app or activity, we shouldn't load it!
                resultCode = "PROFILE_HAS_APP_ASSOCIATION";
                if (DEBUG)
                    Log.e(TAG_DWAPI, "switchToProfile failed, '" + profileName + "' is associated.");
            }

            else
            {
                if (DEBUG)
                    Log.d(TAG_DWAPI, "Profile id = " + profileID + ", current profile id = " + mCurrentProfileID);

                // Uses the same monitor as the change check in processActivityChange, so a poll
                // cannot compare names halfway through a switch.
                synchronized (mPackageName)
                {
                    if (mCurrentProfileID != profileID)
                    {
                        disableCurrentProfile();
                        if (mProfileMap.containsKey(profileID))
                        {
                            if (DEBUG)
                                Log.d(TAG_DWAPI, "Profile " + profileID + " found, loading...");

                            sp = mProfileMap.get(profileID);
                        }

                        else
                        {
                            sp = loadProfile(profileID);
                            mProfileMap.put(profileID, sp);
                        }

                        mCurrentProfileID = profileID;
                        // The enabled flag comes from the database, as in loadActiveProfile. No
                        // polling delay is changed on this path.
                        sp.setEnabled(dbProfilesHelper.profileEnabled(profileID));

                        if (sp.isEnabled())
                        {
                            sp.enable();
                        }

                        else
                        {
                            sp.disable();
                        }

                        mActiveProfile = sp;
                        mCurrentProfileID = profileID;
                        APINotificationManager.getInstance().sendProfileSwitchNotificationIntent(sp.getProfileName(), sp.isEnabled());

                        if (DEBUG)
                            Log.d(TAG_DWAPI, "Current profile is now '" + profileName + "'.");

                    }

                    else
                    {
                        if (DEBUG)
                            Log.d(TAG_DWAPI, "'" + profileName + "' is already the current profile.");
                    }

                    //set current foreground package.
                    RunningTaskInfo appInfo = getCurrentAppInfo();
                    if (appInfo != null)
                    {
                        mPackageName = appInfo.topActivity.getPackageName();
                        mActivityClassName = appInfo.topActivity.getClassName();
                    }
                }
            }
        }
        return new ResultInfo(resultCode.isEmpty(), resultCode, ResultInfo.getBundle(ResultInfo.IntentAction.SWITCH_TO_PROFILE, previousName, profileName));
    }

    /**
     * Sets the specified profile as the default profile. If the default profile is currently active,
     * it is replaced by the new one (loaded only when enabled is true).
     */
    public ResultInfo setDefaultProfile(String profileName, boolean enabled)
    {
        if (DEBUG)
            Log.d(TAG_DWAPI, "setDefaultProfile: " + profileName);

        ScanningProfile sp = null; //new profile
        int profileID = dbProfilesHelper.getProfileIdByName(profileName);
        String previousName = dbProfilesHelper.getProfileName(mDefaultProfileID);
        String resultCode = "";

        if (profileID == -1)
        {
            resultCode = "PROFILE_NOT_FOUND";
            if (DEBUG)
                Log.e(TAG_DWAPI, "setDefaultProfile failed, '" + profileName + "' not found.");
        }

        else {
            if (dbApplistHelper.isAssociated(profileID))
            {
                // profile is associated with an app or activity, we shouldn't load it!
                resultCode = "PROFILE_HAS_APP_ASSOCIATION";
                if (DEBUG)
                    Log.e(TAG_DWAPI, "setDefaultProfile failed, '" + profileName + "' is associated.");
            }

            else
            {
                if (DEBUG)
                    Log.d(TAG_DWAPI, "Profile id = " + profileID + ", current default profile id = " + mDefaultProfileID);

                if(mDefaultProfileID == profileID) //default. nothing to do
                {
                    resultCode = "PROFILE_ALREADY_SET";
                    if (DEBUG)
                        Log.d(TAG_DWAPI, "setDefaultProfile exit, '" + profileName + "' is aleady set as default.");
                }
                else
                {
                    synchronized (mPackageName)
                    {
                        // With enabled false, the old default is disabled and no profile stays
                        // active (id -1) until a later activity change loads one.
                        if (mCurrentProfileID == mDefaultProfileID)
                        {
                            disableCurrentProfile();

                            if(enabled)
                            {
                                if (mProfileMap.containsKey(profileID))
                                {
                                    if (DEBUG)
                                        Log.d(TAG_DWAPI, "Profile " + profileID + " found, loading...");

                                    sp = mProfileMap.get(profileID);
                                }
                                else
                                {
                                    sp = loadProfile(profileID);
                                    mProfileMap.put(profileID, sp);
                                }
                                sp.setEnabled(dbProfilesHelper.profileEnabled(profileID));

                                if (sp.isEnabled())
                                {
                                    sp.enable();
                                }
                                else
                                {
                                    sp.disable();
                                }

                                mActiveProfile = sp;
                                mCurrentProfileID = profileID;
                            }
                        }
                        // The default id is updated even when the default was not active, so it is
                        // used the next time an unassociated app comes to the foreground.
                        mDefaultProfileID = profileID;
                    }
                    if (DEBUG)
                        Log.d(TAG_DWAPI, "Default profile is now '" + profileName + "'.");

                }
            }
        }
        return new ResultInfo(resultCode.isEmpty(), resultCode, ResultInfo.getBundle(ResultInfo.IntentAction.SET_DEFAULT_PROFILE, previousName, profileName));
    }


    public ScanningProfile getActiveProfile()
    {
        return mActiveProfile;
    }

    /**
     * Resets the default profile to the profile associated with all apps ("*", "*").
     */
    public ResultInfo resetDefaultProfile(boolean enabled)
    {
        // The catch-all association's name is passed on, so the same not-found and associated
        // checks apply.
        String pn = dbApplistHelper.getAssociatedProfileName("*", "*");
        ResultInfo result = setDefaultProfile(pn, enabled);

        if (DEBUG)
            Log.d(TAG_DWAPI, "Default profile is now '" + pn + "'.");
        return result;
    }

    /**
     * Always builds a new profile; callers put the result into mProfileMap so it is built only
     * once per id.
     */
    ScanningProfile loadProfile(int profileID)
    {
        // Create a new ScanningProfile
        if (DEBUG)
        {
            Log.d(TAG, "Creating new profile for id " + profileID);
        }
        return new ScanningProfile(mContext, profileID);
    }

    //Thread used to poll the activities
    Runnable activityPolingRunnable = new Runnable()
    {
        public void run()
        {
            // mShutdown is read here without mSyncShutDown, so the loop notices stop() at its next
            // check.
            while (!mShutdown)
            {
                // Marks a load as possibly pending; the runnable posted by processActivityChange
                // clears it once handleNewActivity has run.
                mIsProfileLoading = true;

                try
                {
                    processActivityChange();
                    // Polling uses the delay in force after each check, so a swipe-assist profile
                    // shortens the very next wait.
                    Thread.sleep(getPollingDelay());
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends the loop only once shutdown is set; otherwise polling
                    // simply resumes without the rest of the sleep.
                    synchronized (mSyncShutDown)
                    {
                        if (mShutdown)
                        {
                            break;
                        }
                    }
                }
            }
        }
    };

    public long getPollingDelay()
    {
        return mPollingDelay;
    }

    public void setPollingDelay(final long pollingDelay)
    {
        this.mPollingDelay = pollingDelay;
    }

    /**
     * Runs on the polling thread, so any profile work is handed to mHandler instead of being done
     * here.
     */
    synchronized void processActivityChange()
    {
        try
        {
            final RunningTaskInfo appInfo = getCurrentAppInfo();
            if(appInfo != null)
            {
                final String pkg = appInfo.topActivity.getPackageName();
                final String act = appInfo.topActivity.getClassName();

                // If the stopped activity is still on top, nothing happens; once another activity
                // appears, the status from before the stop is restored and normal change handling
                // continues.
                if (false == mStopActivity.isEmpty())
                {
                    if (false == mStopActivity.equals(act))
                    {
                        setStatus(mPrevStatus);
                        mStopActivity = "";
                    }
                    else
                    {
                        return;
                    }
                }

                // Same rule at package level: every activity of the stopped package is skipped.
                if (false == mStopPackage.isEmpty())
                {
                    if (false == mStopPackage.equals(pkg))
                    {
                        setStatus(mPrevStatus);
                        mStopPackage = "";
                    }
                    else
                    {
                        return;
                    }
                }

                // Has the foreground activity changed?
                synchronized (mPackageName)
                {
                    // Only a change in package or activity counts; staying on the same activity
                    // leaves the active profile as it is.
                    if (!(mPackageName.equals(pkg) && mActivityClassName.equals(act)))
                    {
                        //Check whether activity is available in the ignore list
                        if (!ignoreActivity(pkg, act))
                        {
                            Runnable r = new Runnable()
                            {
                                public void run()
                                {
                                    // handleNewActivity runs on the looper of the thread that
                                    // created mHandler, not on the polling thread, and resets
                                    // mIsProfileLoading when done.
                                    handleNewActivity(pkg, act);
                                    mIsProfileLoading = false;
                                }
                            };
                            mHandler.post(r);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (DEBUG)
                e.printStackTrace();
        }
    }

    /**
     * Both package and activity must match exactly; a null name is never ignored.
     */
    private boolean ignoreActivity(String pkg, String act)
    {
        boolean ret = false;
        if (pkg != null && act != null)
        {
            for (ExcludedApp app : mExcludedAppList)
            {
                if (app.pkg.equals(pkg) && app.act.equals(act))
                {
                    ret = true;
                    break;
                }
            }
        }

        if (ret && DEBUG)
        {
            Log.d(TAG, "Ignoring the activity change.");
        }
        return ret;
    }

    public void resetActivityParams()
    {
        mPackageName = "";
        mActivityClassName = "";
        mCurrentProfileID = -1;
        // Rebuilds the exclusion list so start() always begins with the same fixed set.
        createExcludedAppList();
    }

    private class ExcludedApp
    {
        String pkg = null;
        String act = null;

        public ExcludedApp(String packageName, String activityName)
        {
            pkg = packageName;
            act = activityName;
        }
    }

    /**
     * When one of these activities comes to the foreground, the tracker does not act and the
     * previous profile stays active.
     */
    private void createExcludedAppList()
    {
        mExcludedAppList.clear();
        mExcludedAppList.add(new ExcludedApp("com.symbol.btapp", "com.symbol.btapp.BTActivity"));
        mExcludedAppList.add(new ExcludedApp("com.android.settings", "com.android.settings.bluetooth.RequestPermissionActivity"));
        mExcludedAppList.add(new ExcludedApp("com.android.settings", "com.android.settings.bluetooth.RequestPermissionHelperActivity"));
        mExcludedAppList.add(new ExcludedApp("com.android.providers.media", "com.android.providers.media.RingtonePickerActivity"));
    }

    /**
     * Returns the task whose top activity the tracker should treat as foreground, or null when
     * none can be found.
     */
    private RunningTaskInfo getCurrentAppInfo()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();

            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // The home launcher's package is resolved on every call so it can be compared with the
            // top task.
            final ResolveInfo res = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String currentHomePackage = res.activityInfo.packageName;


            //Get legacy tasks; if the top one is the home screen, return the task matching the top process.
            List<RunningTaskInfo> leggacyTasks = am.getRunningTasks(65000);
            // When the home screen is on top and an app was seen before, the task whose top
            // package equals the first running process's name is returned. If no task matches, the
            // method falls through and returns null.
            if (false == mPackageName.isEmpty() && leggacyTasks.get(0).topActivity.getPackageName().equals(currentHomePackage))
            {
                //Go through the legacy task list and find the first item which will match top process name.
                for (RunningTaskInfo info : leggacyTasks)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "Going through process by process " + info.topActivity.getPackageName());
                    }
                    if (info.topActivity.getPackageName().equals(tasks.get(0).processName))
                    {
                        if (DEBUG)
                        {
                            Log.d(TAG, "Found the matching process. We will continue.");
                        }
                        return info;
                    }
                }
            }
            else
            {
                return leggacyTasks.get(0);
            }
        }
        else
        {
            // On older releases, only the single top task is requested and used.
            List<RunningTaskInfo> tasks = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (tasks != null && tasks.size() > 0)
            {
                return tasks.get(0);
            }
        }
        if (DEBUG)
        {
            Log.d(TAG, "No running tasks returned by system!");
        }
        return null;
    }

    /**
     * Same lookup order as handleNewActivity, but without the disabled-list check; when nothing is
     * associated, it falls back to the current profile instead of the default. For example, an
     * unassociated app with profile 3 active returns 3.
     */
    public int getProfileForCurrentActivity()
    {
        int profileID = -1;
        RunningTaskInfo appInfo = getCurrentAppInfo();
        if (appInfo != null)
        {
            String packageName = appInfo.topActivity.getPackageName();
            String activityName = appInfo.topActivity.getClassName();
            try
            {
                // 1) Check associated profiles with package.Activity with current package & activity name
                profileID = dbApplistHelper.getAssociatedProfileId(activityName, packageName);

                if (profileID == -1)
                {
                    // 2) Not associated with activity. Let's check with package only now.
                    profileID = dbApplistHelper.getAssociatedProfileId("*", packageName);
                }
            }
            catch (Exception e)
            {
                profileID = -1;
                if (DEBUG)
                {
                    e.printStackTrace();
                }
            }
        }
        if (-1 == profileID)
        {
            profileID = mCurrentProfileID;
        }

        return profileID;
    }

    public int getDefaultProfileID()
    {
        return mDefaultProfileID;
    }

    public int getCurrentProfileID()
    {
        return mCurrentProfileID;
    }

    /**
     * True only when the current profile has at least one associated app row. A null cursor or a
     * database error gives false, and the cursor is closed in every case.
     */
    public boolean isCurrentProfileHasApp()
    {
        boolean ret = false;
        Cursor c = null;
        try
        {
            c = dbApplistHelper.fetchAllApps(mCurrentProfileID);
            if (null != c && c.getCount() > 0)
            {
                ret = true;
            }
        }
        catch (Exception e)
        {
            if (DEBUG)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            try
            {
                if (null != c)
                {
                    c.close();
                }
            }
            catch (Exception e)
            {
                if (DEBUG)
                {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Fails when there is no foreground task, and refuses when DataWedge is already disabled
     * permanently or temporarily. Otherwise it clears any package stop, sets the status, restarts
     * the tracker and sets mStopActivity between stop() and start(), because start() does not
     * clear stop fields.
     */
    public dwEnableCommandReturnVal stopTrackerForCurrentActivity()
    {
        dwEnableCommandReturnVal result = dwEnableCommandReturnVal.dw_disable_failed;

        if (getStatus().equals(dwStatus.dw_disabled_permanently))
        {
            result = dwEnableCommandReturnVal.dw_disable_already_disabled_permanantly;
        }
        else if (getStatus().equals(dwStatus.dw_disabled_temporally))
        {
            result = dwEnableCommandReturnVal.dw_disable_already_disabled_temporaly;
        }
        else
        {
            RunningTaskInfo appInfo = getCurrentAppInfo();
            if (appInfo != null)
            {
                if (!appInfo.topActivity.getClassName().equals(mStopActivity))
                {
                    resetStopAppInfo();
                    setStatus(dwStatus.dw_disabled_for_activity);
                    stop();
                    mStopActivity = appInfo.topActivity.getClassName();
                    start();
                    result = dwEnableCommandReturnVal.dw_disable_success;

                }
                else
                {
                    result = dwEnableCommandReturnVal.dw_disable_already_disabled_for_activity;
                }
            }
        }
        return result;
    }

    /**
     * Package-level counterpart of stopTrackerForCurrentActivity; clearing the stop info first
     * means only one kind of stop is active at a time.
     */
    public dwEnableCommandReturnVal stopTrackerForCurrentPackage()
    {
        dwEnableCommandReturnVal result = dwEnableCommandReturnVal.dw_disable_failed;

        if (getStatus().equals(dwStatus.dw_disabled_permanently))
        {
            result = dwEnableCommandReturnVal.dw_disable_already_disabled_permanantly;
        }
        else if (getStatus().equals(dwStatus.dw_disabled_temporally))
        {
            result = dwEnableCommandReturnVal.dw_disable_already_disabled_temporaly;
        }
        else
        {
            RunningTaskInfo appInfo = getCurrentAppInfo();
            if (appInfo != null)
            {
                if (!appInfo.topActivity.getPackageName().equals(mStopPackage))
                {
                    resetStopAppInfo();
                    setStatus(dwStatus.dw_disabled_for_package);
                    stop();
                    mStopPackage = appInfo.topActivity.getPackageName();
                    start();
                    result = dwEnableCommandReturnVal.dw_disable_success;
                }
                else
                {
                    result = dwEnableCommandReturnVal.dw_disable_already_disabled_for_package;
                }
            }
        }
        return result;
    }

    /**
     * Resets the stop app information.
     */
    public void resetStopAppInfo()
    {
        mStopActivity = "";
        mStopPackage = "";
    }

    /**
     * The previous status is recorded only on a real change. For example, enabled then
     * disabled_for_activity twice leaves mPrevStatus as enabled, so restoring goes back to
     * enabled.
     */
    public void setStatus(dwStatus status)
    {
        if (false == status.equals(mStatus))
        {
            mPrevStatus = mStatus;
            mStatus = status;
        }
    }

    public dwStatus getStatus()
    {
        return mStatus;
    }

    /**
     * Only a profile already in the cache gets the new name; uncached profiles read their name
     * when they are built.
     */
    public void updateProfileName(long profileId, String profileName)
    {
        int pid = (int) profileId;
        ScanningProfile sp = mProfileMap.get(pid);
        if (sp != null)
        {
            if (DEBUG)
            {
                Log.d(TAG, "Profile " + pid + " found updating name to " + profileName);
            }
            sp.setProfileName(profileName);
        }
    }
    /**
     * Locks on the class so reloads from different callers do not overlap; nothing happens until
     * start() has created the helper.
     */
    /**
     * The disabled apps: each package with the activities disabled in it ("*" for all of them).
     */
    public static HashMap<String, ArrayList<String>> getDisabledAppList() {
        HashMap<String, ArrayList<String>> apps = new HashMap<String, ArrayList<String>>();
        synchronized (ActivityTracker.class) {
            Cursor c = dbApplistNewHelper == null ? null : dbApplistNewHelper.fetchAllApps("disabled_app_list", 0);
            while (c != null && c.moveToNext()) {
                if (!apps.containsKey(c.getString(3)))
                    apps.put(c.getString(3), new ArrayList<String>());
                apps.get(c.getString(3)).add(c.getString(2));
            }
            if (c != null)
                c.close();
        }
        return apps;
    }

    public static void refreshDisabledAppList() {
    	synchronized (ActivityTracker.class) {
    		if (dbApplistNewHelper != null) {
    			disabledAppList = dbApplistNewHelper.loadList("disabled_app_list");
    		}
    	}
    }

    /**
     * Dropping the entry makes the next load build a fresh profile; a profile that is already
     * active stays active.
     */
    public void removeFromProfileMap(int profileId)
    {
        if (mProfileMap.containsKey(profileId))
        {
            mProfileMap.remove(profileId);
        }
    }

}
