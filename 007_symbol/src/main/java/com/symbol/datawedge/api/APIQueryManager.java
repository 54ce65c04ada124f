/*
 * Answers DataWedge query intents by reading live state and returning or broadcasting results.
 * queryDWInformation dispatches on the intent action. For the general API action, it checks the
 * query extras in a fixed order and returns a RESULT_ACTION intent built by one of the private
 * helpers, or null. For the scanner-status and enumerate-scanners actions, it starts a broadcast
 * through ScannerPlugin or ScanningService and returns null. The data comes from the
 * ScanningService singleton and its tracker's active profile, dwProfiles version lookups and
 * SimulScanPlugin. Every returned reply takes its category from the inherited
 * getResultIntentCategory.
 */
package com.symbol.datawedge.api;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwProfiles;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.SimulScanPlugin;
import com.symbol.scanning.Scanner;

import java.util.ArrayList;

public class APIQueryManager extends APIManager
{
    private static APIQueryManager instance;
    public static final String TAG = APIQueryManager.class.getCanonicalName();

    /**
     * Hides APIManager.DEBUG and gates the logs in getVersionInfo and queryScannerStatus only.
     */
    public static boolean DEBUG = false;

    public static APIQueryManager getInstance()
    {
        if(instance == null)
        {
            instance = new APIQueryManager();
        }
        return instance;
    }

    @Override
    public Intent queryDWInformation(final Intent queryIntent)
    {
        // The query intent must carry an action, because getAction() is dereferenced directly in
        // each branch.
        if (queryIntent.getAction().equals("com.symbol.datawedge.api.ACTION"))
        {
            // Only the first matching extra is answered; a general API intent with none of these
            // extras falls through to return null.
            if( queryIntent.hasExtra("com.symbol.datawedge.api.GET_PROFILES_LIST"))
            {
                return getProfileList(queryIntent);
            }
            else if( queryIntent.hasExtra("com.symbol.datawedge.api.GET_ACTIVE_PROFILE"))
            {
                return queryActiveProfile(queryIntent);
            }
            else if(queryIntent.hasExtra("com.symbol.datawedge.api.GET_VERSION_INFO"))
            {
                return getVersionInfo(queryIntent);
            }
            else if( queryIntent.hasExtra("com.symbol.datawedge.api.GET_DATAWEDGE_STATUS"))
            {
                return queryCurrentStatusofDataWedge(queryIntent);
            }
            else if(queryIntent.hasExtra("com.symbol.datawedge.api.ENUMERATE_SCANNERS"))
            {
                return enumerateScannerList2(queryIntent);
            }
            else if(queryIntent.hasExtra("com.symbol.datawedge.api.GET_SCANNER_STATUS"))
            {
                return getScannerStatus(queryIntent);
            }
        }
        else if(queryIntent.getAction().equals("com.symbol.datawedge.api.ACTION_GET_SCANNER_STATUS"))
        {
            // This path returns null; the answer goes out as a broadcast from ScannerPlugin
            // instead.
            queryScannerStatus(queryIntent);
        }
        else if(queryIntent.getAction().equals("com.symbol.datawedge.api.ACTION_ENUMERATESCANNERS") || queryIntent.getAction().equals("com.zalvidor.emdk.datawedge.api.ACTION_ENUMERATESCANNERS"))
        {
            // Either of the two enumerate actions lands here; enumerateScannerList checks the
            // action again to choose the matching parameter key.
            enumerateScannerList(queryIntent);
        }
        return null;
    }

    /**
     * Always returns a reply and starts from DISABLED. Any exception while reading the tracker,
     * profile or plugin is swallowed, and the reply then carries whatever status was reached. For
     * example, with no active profile the reply is "DISABLED".
     */
    private Intent getScannerStatus(final Intent queryIntent)
    {
        String scannerStatus = "DISABLED";
        Scanner.ScanStatus s = null;
        try
        {
            // Each null check guards the next dereference, and ScanningService.getInstance() is
            // fetched again for every step.
            if( (ScanningService.getInstance().getTracker() != null) && ( ScanningService.getInstance().getTracker().getActiveProfile() != null ))
            {
                final ScannerPlugin plugin = ScanningService.getInstance().getTracker().getActiveProfile()
                        .getScannerPlugin();

                if(plugin != null)
                {
                    s = plugin.getScanStatus();
                    scannerStatus =  ScannerPlugin.getScanStatusString( s );
                }
            }
        }
        catch ( Exception e )
        {
            // Nothing to do
        }

        final Intent resultintent = new Intent();
        resultintent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
        resultintent.putExtra( "com.symbol.datawedge.api.RESULT_SCANNER_STATUS", scannerStatus);
        resultintent.addCategory(getResultIntentCategory(queryIntent));
        return resultintent;
    }

    /**
     * Passes the action through to broadcastScannerList together with the EXTRA_PARAMETER that
     * belongs to that action's namespace; the parameter may be null if absent.
     */
    private void enumerateScannerList(final Intent queryIntent)
    {
        if(null != queryIntent)
        {
            if(queryIntent.getAction().equals("com.symbol.datawedge.api.ACTION_ENUMERATESCANNERS"))
            {
                ScanningService.getInstance().broadcastScannerList( queryIntent.getAction(), queryIntent.getStringExtra( "com.symbol.datawedge.api.EXTRA_PARAMETER" ) );
            }
            else if(queryIntent.getAction().equals("com.zalvidor.emdk.datawedge.api.ACTION_ENUMERATESCANNERS"))
            {
                ScanningService.getInstance().broadcastScannerList( queryIntent.getAction(), queryIntent.getStringExtra( "com.zalvidor.emdk.datawedge.api.EXTRA_PARAMETER" ) );
            }
        }
    }

    /**
     * Returns null when there are no editable profiles, so a caller with zero profiles gets no
     * reply intent.
     */
    private Intent getProfileList(final Intent queryintent)
    {
        final String[] profiles = ScanningService.getInstance().getEditableProfileList();
        Intent resultintent = null;
        if( profiles != null && profiles.length > 0)
        {
            resultintent = new Intent();
            resultintent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
            resultintent.putExtra("com.symbol.datawedge.api.RESULT_GET_PROFILES_LIST", profiles);
            resultintent.addCategory(getResultIntentCategory(queryintent));
        }
        return resultintent;
    }

    private Intent queryCurrentStatusofDataWedge(final Intent queryintent)
    {
        String DWStatus = "ENABLED";
        // Reports ENABLED unless ScanningService says DataWedge is disabled.
        if(!ScanningService.getInstance().isDWEnabled())
        {
            DWStatus = "DISABLED";
        }
        final Intent resultintent = new Intent();
        resultintent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
        resultintent.putExtra( "com.symbol.datawedge.api.RESULT_GET_DATAWEDGE_STATUS", DWStatus);
        resultintent.addCategory(getResultIntentCategory(queryintent));
        return resultintent;
    }

    /**
     * Returns null when the scanner list is null or empty, so a device with no scanners produces
     * no reply.
     */
    private Intent enumerateScannerList2(final Intent queryIntent)
    {
        ArrayList<Bundle> arScannerInformation = null;
        if(null != queryIntent && queryIntent.hasExtra( "com.symbol.datawedge.api.ENUMERATE_SCANNERS") )
        {
            arScannerInformation=  ScanningService.getInstance().getScannerList3();
        }
        Intent resultintent = null;
        if( arScannerInformation != null && arScannerInformation.size() > 0)
        {
            resultintent = new Intent();
            resultintent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
            resultintent.putExtra( "com.symbol.datawedge.api.RESULT_ENUMERATE_SCANNERS", arScannerInformation);
            resultintent.addCategory(getResultIntentCategory(queryIntent));
        }
        return resultintent;
    }

    private Intent queryActiveProfile(final Intent queryintent)
    {
        String sActiveProfile = ScanningService.getInstance().getActiveProfileInDW();
        if(sActiveProfile == null)
        {
            // Replaced with an empty string so the reply always holds a String extra, even with no
            // active profile.
            sActiveProfile = "";
        }

        final Intent resultintent = new Intent();
        resultintent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
        resultintent.putExtra("com.symbol.datawedge.api.RESULT_GET_ACTIVE_PROFILE", sActiveProfile);
        resultintent.addCategory(getResultIntentCategory(queryintent));
        return resultintent;
    }

    /**
     * Always returns a reply. Each version lookup takes element [0], so an empty array from
     * dwProfiles would throw ArrayIndexOutOfBoundsException. Firmware and SimulScan entries are
     * optional keys in the bundle.
     */
    private Intent getVersionInfo(Intent queryIntent)
    {
        final Intent resultIntent = new Intent();
        resultIntent.setAction("com.symbol.datawedge.api.RESULT_ACTION");
        final Bundle resultBundle = new Bundle();
        resultBundle.putString("DATAWEDGE", dwProfiles.getVersion("DATAWEDGE")[0]);
        resultBundle.putString("BARCODE_SCANNING",
                dwProfiles.getVersion("BARCODE_SCANNING")[0]);

        resultBundle.putString("DECODER_LIBRARY",
                dwProfiles.getVersion("DECODER_LIBRARY")[0]);
        // SCANNER_FIRMWARE is added, as a whole array, only when at least one scanner exists and
        // the lookup returns entries.
        if( ScanningService.getNumberOfScanners() > 0 )
        {
            final String[] firmwareversions = dwProfiles.getVersion("SCANNER_FIRMWARE");
            if(firmwareversions.length > 0 )
            {
                resultBundle.putStringArray("SCANNER_FIRMWARE", firmwareversions);
            }
            else
            {
                if( DEBUG )
                {
                    Log.d( TAG, "No Firmware information found" );
                }
            }
        }
        else
        {
            if( DEBUG )
            {
                Log.d(TAG, "No scanners found.");
            }
        }

        // SIMULSCAN is omitted from the bundle entirely when unsupported, rather than set to an
        // empty value.
        if( SimulScanPlugin.isSimulScanSupported() )
        {
            resultBundle.putString("SIMULSCAN",dwProfiles.getVersion("SIMULSCAN")[0]);
        }
        else
        {
            if( DEBUG )
            {
                Log.d(TAG, "SimulScan is not supported.");
            }
        }

        resultIntent.putExtra("com.symbol.datawedge.api.RESULT_GET_VERSION_INFO",resultBundle);
        resultIntent.addCategory(getResultIntentCategory(queryIntent));
        return resultIntent;
    }

    /**
     * Broadcasts scanner status rather than returning it. When DataWedge is disabled, or no
     * tracker or active profile exists, status and profile name are both null. The active
     * profile's scanner plugin is dereferenced directly, so that path requires the profile to have
     * one.
     */
    private void queryScannerStatus(final Intent queryIntent)
    {
        if(!ScanningService.getInstance().isDWEnabled())
        {
            if( DEBUG )
            {
                Log.d(TAG, "DataWedge is disabled.");
            }

            ScannerPlugin.broadcastScannerStatus( ScanningService.getInstance(), null, null );
        }
        else
        {
            String profileName = null;
            Scanner.ScanStatus s = null;
            if((ScanningService.getInstance().getTracker() != null)
                    && ( ScanningService.getInstance().getTracker().getActiveProfile() != null ))
            {
                profileName = ScanningService.getInstance().getTracker().getActiveProfile().getProfileName();
                final ScannerPlugin plugin = ScanningService.getInstance().getTracker().getActiveProfile().getScannerPlugin();
                s = plugin.getScanStatus();
            }

            ScannerPlugin.broadcastScannerStatus( ScanningService.getInstance(), s, profileName );
        }
    }
}
