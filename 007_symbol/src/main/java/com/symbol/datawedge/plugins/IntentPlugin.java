/*
 * Turns each scan bundle into an Intent and hands it to Android as an activity start, a service
 * start or a broadcast, as the profile's settings choose. The constructor loads the action,
 * category, delivery mode and enabled flag from the preferences database; input then builds a new
 * Intent per scan carrying the bundle's extras.
 */
package com.symbol.datawedge.plugins;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.DWPlugin;

public class IntentPlugin extends DWPlugin {
	private static final String TAG = IntentPlugin.class.getSimpleName();
	public static boolean DEBUG = false;

    private dwPrefsDbAdapter dbHelper = null;

    String mIntentCategory;
    int mDeliveryMechanism;
    String mIntentAction;
    /**
     * Only the intent_output_enabled row sets this; it starts false, so input does nothing until
     * that row is read as true.
     */
    boolean mEnable ;

	Context mContext;

	public IntentPlugin(final Integer profileID, final Context context){
		super(profileID, "plugin_output_intent", context);
		mEnable   = false;
		mContext = context;
		loadParams();
	}

	@Override
	public void enable() {
	}

	@Override
	public void disable() {
	}

	@Override
	public void input(final Bundle data) {
        if(mEnable) {
            if (DEBUG)
                Log.d(TAG, "Received scan data " + data + " " + mIntentAction + " Cat: " + mIntentCategory + " " + mDeliveryMechanism );

            final Intent intent = new Intent();

            // set the category
            if ((mIntentCategory != null) && (mIntentCategory.length() > 0))
                intent.addCategory(mIntentCategory);
            else if (DEBUG)
                Log.w(TAG, "Category empty " + mIntentCategory);

            // set the action
            intent.setAction(mIntentAction);
            // Every key of the scan bundle becomes an extra, so receivers read the same names the
            // scanner produced.
            intent.putExtras(data);

            // Pass off intent to the user via the selected delivery mechanism
            try {
                // Values other than 0, 1 or 2 match no case, so the intent is built but never
                // sent.
                switch (mDeliveryMechanism) {
                    case 0: {
                        if (DEBUG)
                            Log.d(TAG, "starting activity for intent " + intent);
                        // Starting an activity from a context that is not an Activity throws
                        // without NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    }
                    case 1: {
                        if (DEBUG)
                            Log.d(TAG, "starting service for intent " + intent);
                        // Since Android 5 a service is started only by an explicit intent: the
                        // service that answers the action is named.
                        android.content.pm.ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
                        // When no service answers the action, the intent stays implicit and
                        // startService is still called.
                        if (service != null)
                            intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
                        mContext.startService(intent);
                        break;
                    }
                    case 2:
                        if (DEBUG)
                            Log.d(TAG, "broadcasting intent " + intent);
                        mContext.sendBroadcast(intent);
                        break;
                }
            } catch (final ActivityNotFoundException ex) {
                // Only ActivityNotFoundException is caught here, and this trace prints even when
                // DEBUG is false.
                ex.printStackTrace();
            }
        }
	}

    /**
     * Reads name and value rows for this profile and skips unknown names; a bad intent_delivery
     * number ends the loop with earlier values kept. Fields without a row keep Java defaults: null
     * action and category, delivery 0.
     */
    synchronized void loadParams() {
        Cursor c = null;
        try {
            this.dbHelper = new dwPrefsDbAdapter("plugin_output_intent", mContext);
            this.dbHelper.open();
            c = this.dbHelper.getAllParams(mProfileID);

            while(c != null && !c.isAfterLast()) {
                if (c.getString(0).equals("intent_action"))
                    mIntentAction = c.getString(1);
                else if (c.getString(0).equals("intent_category"))
                    mIntentCategory = c.getString(1);
                else if (c.getString(0).equals("intent_delivery"))
                    mDeliveryMechanism = Integer.parseInt(c.getString(1));
                else if (c.getString(0).equals("intent_output_enabled"))
                    mPluginEnabled = mEnable = Boolean.parseBoolean(c.getString(1));

                c.moveToNext();
            }

        } catch (final Exception e) {
            if (DEBUG)
                Log.d(TAG, e.toString());
        } finally {
            if (c != null)
                c.close();
            // The adapter is closed and released on every path, so no database handle outlives the
            // call.
            this.dbHelper.close();
            this.dbHelper = null;
        }
    }
}
