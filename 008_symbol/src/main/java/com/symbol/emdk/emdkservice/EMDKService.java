/*
 * Android service that gives each client binding with the expected action its own ProfileService,
 * and releases all of them when the service is destroyed. A bind with any other action gets no
 * binder.
 */
package com.symbol.emdk.emdkservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.symbol.emdk.emdkservice.barcode.DataCaptureServiceConnection;
import com.symbol.emdk.emdkservice.barcode.SvcBluetoothScanner;

import java.util.Vector;

public class EMDKService extends Service 
{
    private static final String         INTENT_ACTION_BIND_EMDK_SERVICE = "symbol.intent.action.emdkservice";
    private static final String         LOG_TAG                         = EMDKService.class.getCanonicalName();
    /**
     * Holds every ProfileService returned from onBind so that onDestroy can release it; entries
     * are only removed by that final clear.
     */
    private Vector<ProfileService>      profileServiceList              = new Vector<ProfileService>();
    
    DataCaptureServiceConnection dataCaptureServiceConnection = null;

    @Override
    public void onCreate() 
    {
        super.onCreate();
        SvcBluetoothScanner.registerConnectionNotification();

        Log.d(LOG_TAG, "The EMDKService was created.");
    }

    @Override
    public void onDestroy()
    {
        Log.d(LOG_TAG, "The EMDKService was destroyed.");
        
        if (profileServiceList != null)
        {
            for (ProfileService profileService : profileServiceList)
            {
                // Each instance is released before the list is cleared, so no ProfileService
                // outlives the service.
                profileService.release();
            }
            
            profileServiceList.clear();
        }
        
        if (dataCaptureServiceConnection != null)
        {
            dataCaptureServiceConnection.release();
        }

        SvcBluetoothScanner.unregisterConnectionNotification();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        ProfileService profileService = null; 
            
        // A new ProfileService is created for each matching bind, so two clients hold separate
        // instances; for other actions null is returned and Android gives that client no binder.
        if (INTENT_ACTION_BIND_EMDK_SERVICE.equals(intent.getAction()))
        {
            Log.d(LOG_TAG, "The AIDLProfileService was binded.");
            profileService = new ProfileService(getApplicationContext(), this);
            profileServiceList.add(profileService);
        }

        return profileService;
    }

    @Override
    public boolean onUnbind(Intent intent) 
    {
        Log.d(LOG_TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
