/*
 * Checks a GET_CONFIG request bundle and, when it names a profile, asks the ProfileSettings
 * singleton for that profile's configuration. It returns null for a null or empty bundle, a
 * missing or empty PROFILE_NAME, or a caught exception.
 */
package com.symbol.datawedge.api;

import android.os.Bundle;
import android.util.Log;

/**
 * This class defines a set of methods related to the get-configuration-API-intent
 */
public class APIGetConfigurationManager
{
    private static APIGetConfigurationManager instance = null;
    private static final String TAG = APIGetConfigurationManager.class.getSimpleName();
    public static boolean DEBUG = false;

    public static APIGetConfigurationManager getInstance()
    {
        if (instance == null)
        {
            instance = new APIGetConfigurationManager();
        }
        return instance;
    }

    /**
     * The name is trimmed only after the empty check, so "   " passes the check and reaches
     * ProfileSettings as an empty string.
     */
    Bundle getConfiguration(Bundle bundle)
    {
        Bundle resultBundle = null;

        if (bundle != null && !bundle.isEmpty())
        {
            //Get profile name
            String profileName = bundle.getString("PROFILE_NAME");
            if (profileName != null && !profileName.isEmpty())
            {
                // Profile name is present, trim leading and trailing spaces:
                profileName = profileName.trim();
                ProfileSettings profileSettings = ProfileSettings.getInstance();

                try
                {
                    // Get resultantBundle
                    resultBundle = profileSettings.getConfiguration(bundle, profileName);
                }
                catch (Exception ex)
                {
                    if (DEBUG) Log.d(TAG, "Exception " + ex.getMessage());
                }
            }
            else
            {
                if (DEBUG) Log.d(TAG, "Mandatory profile name is empty");
            }
        }
        else
        {
            if (DEBUG) Log.d(TAG, "Bundle is empty.");
        }

        return resultBundle;
    }

}
