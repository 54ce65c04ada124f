/*
 * Packages the outcome of a profile operation as a success flag, a description and an Android
 * Bundle of string extras. Each constructor stores its arguments and then calls buildBundle, which
 * copies the description and the current profile name into the bundle under RESULT_CODE and
 * PROFILE_NAME, skipping empty values. The static getBundle overloads build the same kind of
 * bundle without an instance, either from result codes and profile names or from an IntentAction
 * and an old/new profile pair.
 */
package com.symbol.datawedge.api;

import android.os.Bundle;

public class ResultInfo
{
    /**
     * Selects which extras getBundle(IntentAction, ...) writes and under which keys.
     */
    public enum IntentAction
    {
        SWITCH_TO_PROFILE,
        SET_DEFAULT_PROFILE,
        RENAME_PROFILE,
        CLONE_PROFILE,
        DELETE_PROFILE
    }

    private boolean result;
    private String resultCode = "";
    String currentProfileName = "";
    String previousProfileName = "";
    private Bundle bundle;

    public ResultInfo()
    {
        result = true;
        resultCode = "";
        buildBundle(true);
    }

    public ResultInfo(boolean success, String description)
    {
        result = success;
        resultCode = description;
        buildBundle(true);
    }

    /**
     * Writes into the caller's bundle b rather than a new one. So b must be non-null whenever
     * description is non-empty, and description must be non-null because buildBundle calls isEmpty
     * on it.
     */
    public ResultInfo(boolean success, String description, Bundle b)
    {
        result = success;
        resultCode = description;
        bundle = b;
        buildBundle(false);
    }

    public ResultInfo(boolean success, String description, String currProfileName)
    {
        result = success;
        resultCode = description;
        currentProfileName = currProfileName;
        buildBundle(true);
    }

    /**
     * With bbuild false the bundle already assigned is kept and only gains keys. Empty strings are
     * never stored, so the no-argument constructor yields an empty bundle, and a null current
     * profile name is treated as empty.
     */
    private void buildBundle(boolean bbuild)
    {
        if(bbuild)
            bundle = new Bundle();
        String currProfileName = currentProfileName;
        if(!resultCode.isEmpty())
            bundle.putString("RESULT_CODE",resultCode);
        if(!(currProfileName == null || currProfileName.isEmpty()))
            bundle.putString("PROFILE_NAME",currProfileName);
        if(!previousProfileName.isEmpty())
            bundle.putString("PREVIOUS_DEFAULT_PROFILE",previousProfileName);
    }

    public boolean isSuccess()
    {
        return result;
    }
    public String getDescription()
    {
        return resultCode;
    }

    public Bundle getBundle()
    {
        return bundle;
    }

    /**
     * All three strings must be non-null, since each is checked with isEmpty. Example: ("ERR",
     * "P1", "") yields RESULT_CODE=ERR and PROFILE_NAME=P1, with no previous-profile key.
     */
    public static Bundle getBundle(String resultCode, String currentProf, String previousProf)
    {
        String currProfileName = currentProf;
        String previousProfileName = previousProf;
        Bundle bundle = new Bundle();
        if(!resultCode.isEmpty())
            bundle.putString("RESULT_CODE",resultCode);
        if(!currProfileName.isEmpty())
            bundle.putString("PROFILE_NAME",currProfileName);
        if(!previousProfileName.isEmpty())
            bundle.putString("PREVIOUS_DEFAULT_PROFILE",previousProfileName);
        return bundle;
    }

    /**
     * Works like the String overload, except the codes are stored as a string array and a null
     * array is skipped instead of failing; the two profile names must still be non-null.
     */
    public static Bundle getBundle(String[] resultCode, String currentProf, String previousProf)
    {
        String currProfileName = currentProf;
        String previousProfileName = previousProf;
        Bundle bundle = new Bundle();
        if(resultCode!=null)
            bundle.putStringArray("RESULT_CODE",resultCode);
        if(!currProfileName.isEmpty())
            bundle.putString("PROFILE_NAME",currProfileName);
        if(!previousProfileName.isEmpty())
            bundle.putString("PREVIOUS_DEFAULT_PROFILE",previousProfileName);
        return bundle;
    }

    /**
     * Both names may be null or empty and are then skipped, but action must be non-null because
     * switching on a null enum throws. Clone stores the old name as SOURCE_PROFILE_NAME, rename
     * stores it as PREVIOUS_PROFILE, and delete stores it as PROFILE_NAME.
     */
    public static Bundle getBundle(IntentAction action, String oldProfileName, String newprofileName)
    {
        Bundle bundle = new Bundle();
        switch (action)
        {
            case CLONE_PROFILE:
            {
                if(!(oldProfileName == null || oldProfileName.isEmpty()))
                {
                    bundle.putString("SOURCE_PROFILE_NAME", oldProfileName);
                }
                if(!(newprofileName == null || newprofileName.isEmpty()))
                {
                    bundle.putString("PROFILE_NAME",newprofileName);
                }
                break;
            }
            case RENAME_PROFILE:
            {
                if(!(oldProfileName == null || oldProfileName.isEmpty()))
                {
                    bundle.putString("PREVIOUS_PROFILE", oldProfileName);
                }
                if(!(newprofileName == null || newprofileName.isEmpty()))
                {
                    bundle.putString("PROFILE_NAME",newprofileName);
                }
                break;
            }
            case DELETE_PROFILE:
            {
                if(!(oldProfileName == null || oldProfileName.isEmpty()))
                {
                    bundle.putString("PROFILE_NAME", oldProfileName);
                }
                break;
            }
            // Example: SWITCH_TO_PROFILE with old "A" and new "B" gives PROFILE_NAME=B and
            // PREVIOUS_PROFILE=A, while SET_DEFAULT_PROFILE with the same names writes A under
            // PREVIOUS_DEFAULT_PROFILE instead. With an empty new name, old "A" alone becomes
            // PROFILE_NAME.
            case SET_DEFAULT_PROFILE:
            case SWITCH_TO_PROFILE:
            {
                if(!(newprofileName == null || newprofileName.isEmpty()))
                {
                    bundle.putString("PROFILE_NAME", newprofileName);
                    if(!(oldProfileName == null || oldProfileName.isEmpty()))
                    {
                        if(action == IntentAction.SWITCH_TO_PROFILE)
                            bundle.putString("PREVIOUS_PROFILE", oldProfileName);
                        else
                            bundle.putString("PREVIOUS_DEFAULT_PROFILE", oldProfileName);
                    }
                }
                else
                {
                    if(!(oldProfileName == null || oldProfileName.isEmpty()))
                        bundle.putString("PROFILE_NAME", oldProfileName);
                }
                break;
            }
        }
        return bundle;
    }
}
