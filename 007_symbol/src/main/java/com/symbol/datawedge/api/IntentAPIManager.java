/*
 * Receives API broadcast intents for the scanning service and forwards them to an IntentProcessor.
 * registerIntentReceiver creates that processor and registers this receiver, exported, for eight
 * current and six legacy actions. onReceive then hands every delivered intent to the processor, so
 * registration must come first. unregisterIntentReceiver reverses the registration and clears
 * pending notification requests, and sendResultIntent broadcasts replies from the service.
 */
package com.symbol.datawedge.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symbol.datawedge.ScanningService;

public class IntentAPIManager extends BroadcastReceiver
{
	public static boolean DEBUG = false;
	/**
	 * Legacy action and extra names are accepted alongside the current com.symbol.datawedge.api
	 * ones.
	 */
	public static final String ACTION_ENUMERATED_SCANNERLIST_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_ENUMERATEDSCANNERLIST";
    public static final String ACTION_ENUMERATE_SCANNERS_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_ENUMERATESCANNERS";
    public static final String ACTION_SET_DEFAULT_PROFILE_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_SETDEFAULTPROFILE";
    public static final String ACTION_SWITCH_TO_PROFILE_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_SWITCHTOPROFILE";
    public static final String ACTION_RESET_DEFAULT_PROFILE_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_RESETDEFAULTPROFILE";
    public static final String ACTION_SCANNER_INPUT_PLUGIN_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN";
    public static final String ACTION_SOFT_SCAN_TRIGGER_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    public static final String EXTRA_PROFILE_NAME_LEGACY = "com.zalvidor.emdk.datawedge.api.EXTRA_PROFILENAME";
    public static final String EXTRA_PARAM_LEGACY = "com.zalvidor.emdk.datawedge.api.EXTRA_PARAMETER";

	/**
	 * Accepts the same action set the filter below registers, so the two lists must change
	 * together; ACTION_ENUMERATED_SCANNERLIST_LEGACY is in neither.
	 */
	public static boolean isActionValid(String action)
	{
		return  action.equals("com.symbol.datawedge.api.ACTION") ||
				action.equals("com.symbol.datawedge.api.ACTION_ENUMERATESCANNERS") ||
				action.equals("com.symbol.datawedge.api.ACTION_SWITCHTOPROFILE") ||
				action.equals("com.symbol.datawedge.api.ACTION_SETDEFAULTPROFILE") ||
				action.equals("com.symbol.datawedge.api.ACTION_RESETDEFAULTPROFILE") ||
				action.equals("com.symbol.datawedge.api.ACTION_SCANNERINPUTPLUGIN") ||
				action.equals("com.symbol.datawedge.api.ACTION_GET_SCANNER_STATUS") ||
				action.equals("com.symbol.datawedge.api.ACTION_SOFTSCANTRIGGER") ||

		 		// legacy
				action.equals(ACTION_SCANNER_INPUT_PLUGIN_LEGACY) ||
				action.equals(ACTION_ENUMERATE_SCANNERS_LEGACY) ||
				action.equals(ACTION_SWITCH_TO_PROFILE_LEGACY) ||
				action.equals(ACTION_SET_DEFAULT_PROFILE_LEGACY) ||
				action.equals(ACTION_RESET_DEFAULT_PROFILE_LEGACY) ||
				action.equals(ACTION_SOFT_SCAN_TRIGGER_LEGACY);
	}

    /**
     * Null until registerIntentReceiver runs, and onReceive depends on it.
     */
    IntentProcessor intentProcessor = null;
    
    public void registerIntentReceiver()
    {
        this.intentProcessor = new IntentProcessor(this);
        IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.symbol.datawedge.api.ACTION");
		intentFilter.addAction("com.symbol.datawedge.api.ACTION_ENUMERATESCANNERS");
		intentFilter.addAction("com.symbol.datawedge.api.ACTION_SWITCHTOPROFILE");
		intentFilter.addAction("com.symbol.datawedge.api.ACTION_SETDEFAULTPROFILE");
		intentFilter.addAction("com.symbol.datawedge.api.ACTION_RESETDEFAULTPROFILE");
		intentFilter.addAction("com.symbol.datawedge.api.ACTION_SCANNERINPUTPLUGIN");
		intentFilter.addAction("com.symbol.datawedge.api.ACTION_GET_SCANNER_STATUS");
		intentFilter.addAction("com.symbol.datawedge.api.ACTION_SOFTSCANTRIGGER");

		// legacy actions
		intentFilter.addAction(ACTION_SCANNER_INPUT_PLUGIN_LEGACY);
		intentFilter.addAction(ACTION_ENUMERATE_SCANNERS_LEGACY);
		intentFilter.addAction(ACTION_SWITCH_TO_PROFILE_LEGACY);
		intentFilter.addAction(ACTION_SET_DEFAULT_PROFILE_LEGACY);
		intentFilter.addAction(ACTION_RESET_DEFAULT_PROFILE_LEGACY);
		intentFilter.addAction(ACTION_SOFT_SCAN_TRIGGER_LEGACY);

        // Registered on the service context; RECEIVER_EXPORTED lets other applications send these
        // actions.
        ScanningService.getInstance().registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
    }
    
    public void unregisterIntentReceiver()
    {
        ScanningService.getInstance().unregisterReceiver(this);
        // Clears notification requests once the receiver is removed, so none are left waiting
        // after intents stop arriving.
        APINotificationManager.getInstance().clearAllNotificationRequests();
    }

    public static void sendResultIntent(Intent receivedInitialIntent)
    {
        // A null intent is ignored; otherwise it is broadcast unchanged from the service context.
        if(null != receivedInitialIntent) {
            ScanningService.getInstance().sendBroadcast(receivedInitialIntent);
        }
    }
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
		// Forwards every intent without checking its action, relying on the registered filter to
		// limit what arrives.
		intentProcessor.processIntent(context, intent);
    }
}
