/*
 * Activity that edits one profile's settings: a checkbox for the profile's enabled flag, followed
 * by preferences contributed by a list of plugins. onCreate makes this the only running instance
 * and reads profile_id, profilename and caller from the intent. The first onResume builds the
 * ordered plugin list, calls onConstruct on each plugin and then builds the screen from them.
 * Changes to the enabled flag go to dwProfilesDbAdapter, and the ScanningService is notified after
 * each successful change and on every pause. onDestroy calls onDestruct on every plugin.
 */
package com.symbol.datawedge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.symbol.datawedge.plugins.SimulScanPlugin;
import com.symbol.datawedge.plugins.dwIMEPrefs;
import com.symbol.datawedge.plugins.dwIPOutputPrefs;
import com.symbol.datawedge.plugins.dwIntentPrefs;
import com.symbol.datawedge.plugins.dwMSRPrefs;
import com.symbol.datawedge.plugins.dwScannerPrefs;
import com.symbol.datawedge.plugins.dwSimulScanPrefs;
import com.symbol.datawedge.plugins.dwSwipeAssistPrefs;
import com.symbol.scanning.Scanner;

import java.util.ArrayList;
import java.util.List;

public class dwProfileSettings extends PreferenceActivity
{
    /**
     * These fields are static, so they survive across instances: when an intent has no extras, the
     * values from the previous launch are reused.
     */
    private static int profile_id = 0;
    private static String profilename ="Profile0";
    /** Name of the profile the app ships as its default (the "*","*" association). */
    public static final String defaultProfilename = "Profile0 (default)";
    private static String caller = null;
    //
    private static final String   TAG      = dwProfileSettings.class.getSimpleName();    
    //
    public static boolean DEBUG = false;
    /*
     * Utility Variables
     */
    private static PreferenceActivity singleInstance = null;
    //
    private List<dwPluginPrefs> pluginPref = new ArrayList<dwPluginPrefs>();
    private dwProfilesDbAdapter dbHelper= null;
    public dwScannerPrefs mScannerPrefs = null;
    public dwSimulScanPrefs mSimulScanPrefs = null;
    /**
     * Null until the first onResume builds the screen. The null check there keeps plugins from
     * being added again on later resumes.
     */
    private PreferenceScreen root = null; 
    /**
     * Fetched again on every onResume and may be null, so each use is guarded.
     */
    private ScanningService mService = null;

    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      
      //  Is any other instance currently running ?
      synchronized (dwProfileSettings.class)
      {
        // Finishing the earlier instance keeps only one settings screen open. The class lock
        // guards the swap of the static field.
        if (singleInstance != null)
        {
               if (DEBUG) { Log.d(TAG, "Removing previous instance"); }
               singleInstance.finish();
        }
        singleInstance = this;
      }

        /*
         * Open profile database
         */
      dbHelper = dwProfilesDbAdapter.getInstance(this);
      // Must be open before onResume builds the screen, which reads the enabled flag through it.
      dbHelper.open();
      
      // Get the profile_id, profilename from bundle extras
      Bundle extras = getIntent().getExtras();
      if (extras != null)
      {
          profile_id = extras.getInt("profile_id");
          profilename = extras.getString("profilename");
          caller = extras.getString("caller");
          // Set title of the panel
          setTitle(getString(R.string.profile_title_prefix) + profilename);
      }
    }
        
    @Override
    protected void onStart()
    {
      super.onStart();
    }

    @Override
    protected void onResume()
    {
      super.onResume();
      mService = ScanningService.getInstance();
    
      // Plugins must exist before the hierarchy is built, because createPreferenceHierarchy asks
      // each one to add its preferences.
      if(root == null)
      {
          addPluginsPrefs();
          setPreferenceScreen(createPreferenceHierarchy());
      }
      
    }
    /**
     * Creates a preference hierarchy for the profile settings
     * @return
     */
    private PreferenceScreen createPreferenceHierarchy()
    {
        boolean profile_enabled;
        // Root
        root = getPreferenceManager().createPreferenceScreen(this);

        // Toggle 
        CheckBoxPreference checkboxPref = new CheckBoxPreference(this);
        checkboxPref.setKey("profile_enabled");
        checkboxPref.setTitle(R.string.profile_enabled);
        checkboxPref.setSummary(R.string.profile_enabled_summary);
        // Not persisted to shared preferences: the checked state comes from the database below,
        // and changes are written back by the listener.
        checkboxPref.setPersistent(false);
        checkboxPref.setOnPreferenceChangeListener(onPreferenceChangeListener);
        profile_enabled=dbHelper.profileEnabled(profile_id);
        if(!profile_enabled)
        {
            checkboxPref.setDefaultValue(false);
        }
        else
        {
            // An enabled profile is written back as enabled before the default is set, while a
            // disabled one is left as stored.
            dbHelper.setProfileEnabled(profile_id, true);
            checkboxPref.setDefaultValue(profile_enabled);
        }
     
        root.addPreference(checkboxPref);
        
        // Plugins add their preferences in list order, so the screen follows the order set in
        // addPluginsPrefs.
        for (int i=0; i < pluginPref.size(); i++)
        {
          pluginPref.get(i).addPreferences(this, root);
        }         
       
        return root;
    }
    private void addPluginsPrefs()
    {
        //
        // These are order dependent !!
        //
        // App associations are not added for the first profiles (id 0 and 1).
        if (profile_id > 1)
        {
          pluginPref.add(new dwAppPrefs(profile_id,profilename,this));
        }
       
        // Swipe-assist preferences need the service. If mService is null on the first resume they
        // are left out for the life of this activity, since the list is built only once.
        if( (mService != null) && mService.isSwipeAssistEnabled() && (mService.getDefaultSwipeAssistSettings()!= null) )
        {
          dwSwipeAssistPrefs ssbPref = new dwSwipeAssistPrefs(profile_id, profilename, this);
          ssbPref.setDefaultSettings(mService.getDefaultSwipeAssistSettings());
          pluginPref.add(ssbPref);
        }
        //
        mScannerPrefs = new dwScannerPrefs(profile_id,profilename,this);
        pluginPref.add(mScannerPrefs);
        //
        if(ScanningService.MSRCheck.getMSRHW())
        {
          pluginPref.add(new dwMSRPrefs(profile_id,profilename,this));
        }
        if (SimulScanPlugin.isSimulScanSupported())
        {
          mSimulScanPrefs = new dwSimulScanPrefs(profile_id,profilename,this);
          pluginPref.add(mSimulScanPrefs);
        }
        pluginPref.add(new dwIMEPrefs(profile_id,profilename,this));
        pluginPref.add(new dwIntentPrefs(profile_id,profilename,this));
        pluginPref.add(new dwIPOutputPrefs(profile_id,profilename,this));
        
        // onConstruct runs only after every plugin is in the list.
        for (int i=0; i < pluginPref.size(); i++)
        {
          pluginPref.get(i).onConstruct();
        }
    }
    /*
     * Method for onPreferenceChangeListener
     * 
     */
    private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener()
    {
       @Override
       public boolean onPreferenceChange(Preference preference, Object newValue)
       {
          // Returning false makes Android keep the checkbox's old state, so the box changes only
          // when the database write succeeded.
          boolean bProcessed = false;
          // Is the current preference the main key
          if (preference.getKey().equals("profile_enabled"))
          {
            // Enable or disable process?
            if (dbHelper.setProfileEnabled(profile_id, ((Boolean)newValue).booleanValue()) == true)
            {
              // The service is notified only after a successful write.
              if(mService !=null)
              {
              mService.onProfileChanged();                                        
              }
              bProcessed = true;
            }
          }
          // Processed?
          return bProcessed;
       }

    };
    
    @Override
    protected void onDestroy()
    {
      super.onDestroy();
      
      if (DEBUG) { Log.d(TAG,"onDestroy()"); }

      // If the activity is destroyed before its first onResume, the list is empty and no plugin is
      // called.
      for (int i=0; i < pluginPref.size(); i++)
      {
        pluginPref.get(i).onDestruct();    
      }
      //
      System.gc();
    }
    
    @Override
    public void onPause()
    {
      super.onPause();
      
      if (DEBUG) { Log.d(TAG,"onPause()"); }
      
      if(mService !=null)
      {
      // Called on every pause, not only after the checkbox changes.
      mService.onProfileChanged();                                        
      }
    }
    @Override
    public void onRestart()
    {
      super.onRestart();
      
      if (DEBUG) { Log.d(TAG,"onRestart()"); }
      if(caller !=null)
      {
          // Only a caller of dwdemo, compared ignoring case, is sent back to the dwProfiles list
          // on restart, and this screen then finishes.
          if(caller.equalsIgnoreCase("dwdemo"))
          {
          
            if (DEBUG) { Log.d(TAG,"caller = " + caller); }
      
            //Jump back to profiles list when it comes back from profile edit  screen
            Intent i = new Intent(getBaseContext(), dwProfiles.class);
            startActivity(i);
            finish();
            System.gc();
         }
      }   
    }
    
    public Handler getHandler()
    {
        return mHandler;
    }
    
    public Scanner getScanner()
    {
        // Returns null while no ScanningService instance is available, as do the other service
        // pass-throughs below.
        return (mService != null) ? mService.getScanner() : null;
    }
    
    public void setScannerNull(int current_device_id)
    {
      if (mService != null)
      {
        mService.setScannerNull(current_device_id);
      }
    }
    
    public Scanner getScanner(int current_device_id)
    {
        return (mService != null) ? mService.getScanner(current_device_id) : null;
    }
    
    public void disableScanner()
    {
        // Both disable helpers do nothing when the matching plugin was not created, for example
        // when SimulScan is unsupported.
        if(mScannerPrefs != null)
            mScannerPrefs.disable();
    }
    
    public void disableSimulScan()
    {
        if(mSimulScanPrefs != null)
            mSimulScanPrefs.disable();
    }
}
