/*
 * Checks connectivity through ConnectivityManager and can block the calling thread until a
 * connected active network appears.
 */
package com.symbol.mxmf.csp.filemgr.business.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

public class NetworkUtil
{
    private  static final String TAG = NetworkUtil.class.getSimpleName();
    private static final int MAX_TRY = 12;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Polls every 5 seconds and gives up after MAX_TRY (12) sleeps, about a minute. It returns
     * without error either way, so callers must check isNetworkAvailable again.
     */
    public static void waitForNetworkAvailability(Context context) {
        int count = 0;
        while (!isNetworkAvailable(context)) {
            if(count == MAX_TRY) {
                Log.e(TAG, "Hit maximum retry. No network connectivity !!!");
                break;
            }
            count++;
            SystemClock.sleep(5000);
        }
    }

}
