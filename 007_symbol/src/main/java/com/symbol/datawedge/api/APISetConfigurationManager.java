/*
 * Validates a set-configuration bundle and hands it to ProfileSettings, turning bad input and
 * exceptions into failed ResultInfo values. A single lazily created instance is shared by callers.
 * getBundleProfileConfigMode reduces CONFIG_MODE to one of three accepted values and defaults to
 * OVERWRITE.
 */
package com.symbol.datawedge.api;

import android.os.Bundle;
import android.util.Log;

public class APISetConfigurationManager
{
    private static APISetConfigurationManager instance;
    private static final String TAG = APISetConfigurationManager.class.getSimpleName();
    public static boolean DEBUG = false;

    // Ensures APISetConfigurationManager class behaves as a singleton
    public static APISetConfigurationManager getInstance()
    {
        if(instance == null)
        {
            instance = new APISetConfigurationManager();
        }
        return instance;
    }

    /**
     * Matching is case-sensitive, so "update" or a missing key both yield OVERWRITE.
     */
    private String getBundleProfileConfigMode( Bundle b )
    {
        String retConfigMode = "OVERWRITE";
        String value = b.getString( "CONFIG_MODE" );
        if(( value != null ) && ((true == value.equals( "CREATE_IF_NOT_EXIST" )) || ( true == value.equals( "OVERWRITE" ) ) || (value.equals( "UPDATE" )) ))
        {
            retConfigMode = value;
        }
        else
        {
            if(DEBUG) Log.d(TAG, "Profile config mode not contains correct value or empty" );
        }
        return retConfigMode;
    }

    /**
     * Has four outcomes: BUNDLE_EMPTY for a null or empty bundle, PROFILE_NAME_EMPTY for a missing
     * or empty name, UNKNOWN when ProfileSettings throws, and otherwise ProfileSettings' own
     * result.
     */
    ResultInfo setConfiguration( Bundle configInfo)
    {
        ResultInfo objResultInfo = new ResultInfo();
        if(( configInfo != null) && !configInfo.isEmpty() )
        {
            String profileName = configInfo.getString( "PROFILE_NAME" );
            // Add checks for mandatory args
            if(( profileName == null ) || (profileName.isEmpty() ))
            {
                if(DEBUG) Log.d(TAG, "Mandatory profile name is empty" );
                objResultInfo = new ResultInfo( false, "PROFILE_NAME_EMPTY" );
            }
            else
            {
                // The trim happens after the empty check, so a name of "  " passes and reaches
                // ProfileSettings as an empty string; the bundle itself keeps the untrimmed name.
                profileName = profileName.trim();
                ProfileSettings profileSettings = ProfileSettings.getInstance();
                try
                {
                    objResultInfo = profileSettings.setConfiguration( configInfo, profileName );
                }
                catch ( Exception ex )
                {
                    // Every exception is mapped to the same UNKNOWN code; the stack trace is
                    // printed only when DEBUG is on.
                    objResultInfo = new ResultInfo( false, "UNKNOWN" );
                    if(DEBUG)
                    {
                        Log.d( TAG, "setConfiguration error occurred" );
                        ex.printStackTrace();
                    }
                }

            }
        }
        else
        {
            if(DEBUG) Log.d(TAG, "Bundle is empty." );
            objResultInfo = new ResultInfo( false, "BUNDLE_EMPTY" );
        }
        return objResultInfo;
    }
}
