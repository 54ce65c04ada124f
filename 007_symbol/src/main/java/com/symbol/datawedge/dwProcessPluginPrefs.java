/*
 * Declares the same construct, destruct and add-preferences callbacks as dwPluginPrefs, but
 * preferences go into a PreferenceCategory.
 */
package com.symbol.datawedge;

import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

public interface dwProcessPluginPrefs
{
  public void onConstruct();
  public void onDestruct();
  public void addPreferences(PreferenceActivity prefAct, PreferenceCategory rootPrefCat);
}
