/*
 * Tracks which applications registered for each of three notification types and broadcasts a
 * notification intent when the matching event method is called. processIntent routes
 * REGISTER_FOR_NOTIFICATION and UNREGISTER_FOR_NOTIFICATION extras into three lists of application
 * names, keeping each name at most once per list. The send methods build a bundle for their type
 * and call sendNotificationResultIntent only when that type's list is non-empty. The lists only
 * gate whether a broadcast happens; the intent itself is not addressed to the registered
 * applications. A single lazily created instance holds this state for all callers.
 */
package com.symbol.datawedge.api;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class APINotificationManager extends APIManager
{
    private static APINotificationManager instance;
    private static final String TAG = APINotificationManager.class.getSimpleName();
    /**
     * Hides APIManager.DEBUG and gates only the logs in this class; the inherited
     * getResultIntentCategory still reads the base flag.
     */
    public static boolean DEBUG = false;
    /**
     * Application names registered for PROFILE_SWITCH; the same scheme applies to the two lists
     * below, which serve SCANNER_STATUS and CONFIGURATION_UPDATE.
     */
    ArrayList< String> arProfileSwitch = new ArrayList<>();
    ArrayList< String> arScannerStatus = new ArrayList<>();
    ArrayList< String> arConfigurationUpdate = new ArrayList<>();

    public static APINotificationManager getInstance()
    {
        if( instance == null )
        {
            instance = new APINotificationManager();
        }
        return instance;
    }

    @Override
    public void processIntent( final Intent recievedIntent )
    {
        // If both extras are present, only registration is processed.
        if( recievedIntent.hasExtra( "com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION" ) )
        {
            registerForNotification( recievedIntent );
        }
        else if(recievedIntent.hasExtra("com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION") )
        {
            unRegisterForNotification( recievedIntent );
        }
    }

    /**
     * Expects the extra to be a Bundle holding both the type and application name; a null bundle,
     * type or name raises NullPointerException in the reads and comparisons below.
     */
    private void registerForNotification( final Intent recievedIntent )
    {
        final Bundle bundle = recievedIntent.getBundleExtra( "com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION" );
        String sType = bundle.getString( "com.symbol.datawedge.api.NOTIFICATION_TYPE" );
        String appName = bundle.getString( "com.symbol.datawedge.api.APPLICATION_NAME" );

        // Empty type or name is silently ignored; the switch below is case-sensitive, so a type of
        // "scanner_status" passes this check but matches no case and is dropped.
        if(!sType.equalsIgnoreCase( "" ) && !appName.equalsIgnoreCase( "" ) )
        {
            switch ( sType )
            {
                case "SCANNER_STATUS":
                    // A duplicate registration leaves the list unchanged and only logs an error.
                    if(! arScannerStatus.contains( appName ) )
                    {
                        arScannerStatus.add( appName );
                    }
                    else
                    {
                        Log.e(TAG, "Application " + appName + " is already registered for " +sType);
                    }
                    break;
                case "PROFILE_SWITCH":
                    if(! arProfileSwitch.contains( appName ) )
                    {
                        arProfileSwitch.add( appName );
                    }
                    else
                    {
                        Log.e(TAG, "Application " + appName + " is already registered for " + sType);
                    }
                    break;
                case "CONFIGURATION_UPDATE":
                    if(! arConfigurationUpdate.contains( appName ) )
                    {
                        arConfigurationUpdate.add( appName );
                    }
                    else
                    {
                        Log.e(TAG, "Application " + appName + " is already registered for " + sType);
                    }
                    break;
            }
        }
    }

    /**
     * Mirrors registerForNotification with the same input requirements, removing instead of
     * adding.
     */
    private void unRegisterForNotification( final Intent recievedIntent )
    {
        final Bundle notificationBundle = recievedIntent.getBundleExtra( "com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION" );
        String sType = notificationBundle.getString( "com.symbol.datawedge.api.NOTIFICATION_TYPE" );
        String appName = notificationBundle.getString( "com.symbol.datawedge.api.APPLICATION_NAME" );

        if(!sType.equalsIgnoreCase( "" ) && !appName.equalsIgnoreCase( "" ))
        {
            switch ( sType )
            {
                case "SCANNER_STATUS":
                    if(arScannerStatus.contains( appName ))
                    {
                        // remove(Object) matches by equals, and names are never duplicated, so
                        // this removes the only entry.
                        arScannerStatus.remove( appName );
                    }
                    else
                    {
                        Log.e(TAG, "Application " + appName + " is not registered for " + sType);
                    }
                    break;
                case "PROFILE_SWITCH":
                    if(arProfileSwitch.contains( appName ))
                    {
                        arProfileSwitch.remove( appName );
                    }
                    else
                    {
                        Log.e(TAG, "Application " + appName + " is not registered for " + sType);
                    }
                    break;
                case "CONFIGURATION_UPDATE":
                    if(arConfigurationUpdate.contains( appName ))
                    {
                        arConfigurationUpdate.remove( appName );
                    }
                    else
                    {
                        Log.e(TAG, "Application " + appName + " is not registered for " + sType);
                    }
                    break;
            }

            // Logs for any non-empty type, including types that matched no case.
            if( DEBUG )
            {
                Log.d(TAG, "#DataWedge# unRegisterForNotification() called" + " type: " + sType + ", appName: "
                                + appName
                        );
            }
        }
    }

    /**
     * After this, no send method broadcasts until applications register again.
     */
    public void clearAllNotificationRequests()
    {
        arScannerStatus.clear();
        arProfileSwitch.clear();
        arConfigurationUpdate.clear();
    }

    public void sendScannerStatusNotificationIntent( final String status, final String profileName )
    {

        // With no registrations the event is dropped entirely.
        if(arScannerStatus.size() > 0)
        {
            final Bundle bundle = new Bundle();
            bundle.putString( "NOTIFICATION_TYPE", "SCANNER_STATUS" );
            bundle.putString( "STATUS", status );
            bundle.putString( "PROFILE_NAME", profileName );
            sendNotificationResultIntent( bundle );
            if( DEBUG )
            {
                Log.d(TAG, "#DataWedge# Sent Scanner status Notification Intent with status: " + status);
            }
        }
    }

    public void sendProfileSwitchNotificationIntent( final String sProfileName, final boolean isProfileEnabled)
    {
        if(arProfileSwitch.size() > 0)
        {
            final Bundle bundle = new Bundle();
            bundle.putString( "NOTIFICATION_TYPE", "PROFILE_SWITCH" );
            bundle.putString( "PROFILE_NAME", sProfileName );
            // Stored as a boolean, unlike the other notification fields, which are strings.
            bundle.putBoolean( "PROFILE_ENABLED", isProfileEnabled );

            sendNotificationResultIntent( bundle );
            if( DEBUG )
            {
                Log.d(TAG, "#DataWedge# Sent Profile Switch Notification Intent with profile name: " + sProfileName);
            }
        }
    }

    public void sendConfigurationUpdateNotificationIntent( final String status, final String profileName )
    {
        if(arConfigurationUpdate.size() > 0)
        {
            final Bundle bundle = new Bundle();
            bundle.putString( "NOTIFICATION_TYPE", "CONFIGURATION_UPDATE" );
            bundle.putString( "CONFIG_STATUS", status );
            // status must be non-null or this throws; PROFILE_NAME is included only for
            // PROFILE_IMPORTED, so other statuses carry no profile name.
            if(status.equals( "PROFILE_IMPORTED" ))
            {
                bundle.putString( "PROFILE_NAME", profileName );
            }
            sendNotificationResultIntent( bundle );
            if( DEBUG )
            {
                Log.d(TAG, "#DataWedge# Sent Configuration Update Notification Intent with status: " + status);
            }
        }
    }

    /**
     * Sends exactly one broadcast however many applications are registered; for example, three
     * registered names still produce one intent.
     */
    void sendNotificationResultIntent(final Bundle bundle)
    {
        final Intent i = new Intent();
        i.setAction( "com.symbol.datawedge.api.NOTIFICATION_ACTION" );
        i.putExtra( "com.symbol.datawedge.api.NOTIFICATION", bundle );
        IntentAPIManager.sendResultIntent(i);
    }

}
