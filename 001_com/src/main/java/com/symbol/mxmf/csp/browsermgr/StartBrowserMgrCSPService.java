/*
 * Starts MxBrowserMgrCSPService for any broadcast it receives; the intent is only logged, and its
 * action and extras are not checked.
 */
package com.symbol.mxmf.csp.browsermgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartBrowserMgrCSPService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        // Start the BrowserMgr CSP service
        Log.i("StartMxBrowserMgrCSPService", "Start MxBrowserMgrCSPService based on receiving this intent:" + intent);
        context.startService(new Intent(context, MxBrowserMgrCSPService.class));
    }

}
