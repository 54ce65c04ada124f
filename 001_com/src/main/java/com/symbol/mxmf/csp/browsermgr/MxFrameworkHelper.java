package com.symbol.mxmf.csp.browsermgr;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.zalvidor.emdk.proxyframework.ISettingsService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This is a helper class for using the MX Framework
 * Settings Service AIDL from MX Settings Providers.
 */
public class MxFrameworkHelper {

    private static String TAG = "MxBrowserMgr";
    /**
     * Static, so every helper instance shares one service. It is null until
     * SettingsServiceConnection receives a connection, and null again after a disconnect.
     */
    static volatile ISettingsService settingsService = null;
    private Context context;
    BlockingQueue requestQueue =  new LinkedBlockingQueue<Object>();

    public ServiceConnection connection = new SettingsServiceConnection(this);


    /**
     * Helper object constructor for passing context argument
     * which will be used to bind to Settings Service.
     * 
     * @param context
     *            Application context
     */
    public MxFrameworkHelper(Context context) {
        this.context = context;
        Log.i(TAG, "MxFrameworkHelper:  mContextFrameworkService=" + this.context);
    }

    /**
     * Gets the instance of MX Framework Settings Service.
     * 
     * @return Instance of Settings Service.
     */
    public Object getSettingsService() {
        // Returns null until the bind callback has run. Callers poll this for a non-null value
        // before using it.
        return settingsService;
    }


    /**
     * Binds to MX framework Settings Service.
     */
    public void bindSettingsService() {

        try {
            // Binding is asynchronous. The service becomes available only later, when the
            // connection callback fires, not when this call returns.
            context.bindService(new Intent(ISettingsService.class.getName())
                    .setPackage("com.zalvidor.emdk.proxyframework"),
                    connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
            // TODO: some kind of error handling
        }
    }
    
}
