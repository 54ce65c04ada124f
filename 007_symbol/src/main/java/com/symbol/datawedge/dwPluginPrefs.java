/*
 * Callback contract for profile-settings plugins as driven by dwProfileSettings. onConstruct runs
 * once on each plugin after the whole list is built, addPreferences runs when the preference
 * screen is created, and onDestruct runs when the activity is destroyed.
 */
package com.symbol.datawedge;

import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public interface dwPluginPrefs
{
  /**
   * Called when plugin is constructed
   */  
  public void onConstruct();
  /**
   * Called when plugin is destroyed
   * Safe to implement with no functionality if not needed
   */
  public void onDestruct();

  /**
   * Called to add individual preferences to the root preference screen.
   * Not allowed to setPreferenceScreen as this is done by dwProfileSettings.
   * Safe to implement with no functionality if not needed
   */
  public void addPreferences(PreferenceActivity prefAct, PreferenceScreen rootPrefScreen);
  
}
