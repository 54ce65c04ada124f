/*
 * Adds an app-association entry to a profile's settings screen; tapping it opens dwAppList for
 * that profile. addPreferences places a category holding one clickable screen, and the listener
 * starts the activity with the profile id and name as extras.
 */
package com.symbol.datawedge;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class dwAppPrefs implements dwPluginPrefs 
{
    /**
     * Static, so every instance and every listener read the pid of the most recently constructed
     * dwAppPrefs.
     */
    private static int pid;
    private final Context context;
    private final String profileName;
    
    public dwAppPrefs(int pid, String profilename, Context context)
    {
        super();
        this.pid = pid;
        this.profileName = profilename;
        this.context = context;
    }

    @Override
    public void onConstruct() 
    {
        
    }

    @Override
    public void onDestruct() 
    {
        
    }
    
    @Override
    public void addPreferences(PreferenceActivity parent, PreferenceScreen prefs) 
    {
        PreferenceCategory appCat = new PreferenceCategory(parent);
        appCat.setTitle(R.string.app_association);
        prefs.addPreference(appCat);

        PreferenceScreen aButton = parent.getPreferenceManager().createPreferenceScreen(parent);
        aButton.setTitle(R.string.associated_apps);
        aButton.setSummary(R.string.associated_apps_summary);
        aButton.setOnPreferenceClickListener(onPreferenceClickListener);
        appCat.addPreference(aButton);
    }
    
    /**
     * Launches dwAppList from the stored context. CLEAR_TOP reuses an existing dwAppList in the
     * task by closing the activities above it, and returning false leaves the click unconsumed.
     */
    private Preference.OnPreferenceClickListener onPreferenceClickListener = new Preference.OnPreferenceClickListener() {
        
        @Override
        public boolean onPreferenceClick(Preference preference) 
        {       
            Intent i = new Intent(context, dwAppList.class);
            i.putExtra("pid", pid);
            i.putExtra("profilename", profileName);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
            return false;
        }
    };

}
