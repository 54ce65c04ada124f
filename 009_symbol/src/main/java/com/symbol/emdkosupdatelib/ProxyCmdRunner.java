/*
 * Binds to a privileged command-runner service chosen by the Build.MANUFACTURER test, keeps the
 * connected binder in static fields, and uses it to run a shell script. Results and status go to
 * the ResultsLogger and the IStatusListener. Callers must call bindService, wait for the
 * SERVICE_CONNECTED status, then call runUpdateScript, and finally call unbindService. Because the
 * proxies are static, every instance sees the connection made by any one of them, and
 * isServiceConnected reads that shared state.
 */
package com.symbol.emdkosupdatelib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

public class ProxyCmdRunner {
    private String TAG = "EMDKOSUpdater";
    /**
     * Static proxy set only on the non-matching branch of the manufacturer test;
     * onServiceDisconnected clears both proxies together.
     */
    private static com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner motorolaPrivilegedCommandRunner = null;
    private static IPrivilegedCommandRunner symbolPrivilegedCommandRunner = null;
    private Context context = null;
    private IStatusListener statusCallback = null;
    private ResultsLogger resultsLogger = null;
    /**
     * True only after a bindService call returned true, so unbindService never unbinds a
     * connection that was not bound.
     */
    private boolean serviceBound = false;

    public ProxyCmdRunner(Context applicationContext,
            IStatusListener statusCallbackObj, ResultsLogger resultsLogger) {
        context = applicationContext;
        statusCallback = statusCallbackObj;
        this.resultsLogger = resultsLogger;
    }

    /**
     * The platform calls these callbacks asynchronously after bindService, so the proxies stay
     * null until onServiceConnected runs.
     */
    private ServiceConnection mProxyRunnerConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // Uses the same manufacturer test as bindService, so the stub type matches the
            // interface whose name was used to bind.
            if (Build.MANUFACTURER.contains("Zebra")) {
                symbolPrivilegedCommandRunner = IPrivilegedCommandRunner.Stub
                        .asInterface(service);
            } else {
                motorolaPrivilegedCommandRunner = com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner.Stub
                        .asInterface(service);
            }
            String statusString = Utils.getStringResourceByName(context,
                    "status_service_connected");
            resultsLogger.addLogInfo("Status", statusString);
            statusCallback.onStatus(IStatusListener.STATUSFLAG.SERVICE_CONNECTED, statusString);
        }

        // Clears both proxies so that isServiceConnected returns false and runUpdateScript takes
        // its not-connected branch, then records the loss as FAILURE.
        public void onServiceDisconnected(ComponentName className) {
            motorolaPrivilegedCommandRunner = null;
            symbolPrivilegedCommandRunner = null;
            String statusString = Utils.getStringResourceByName(context,
                    "status_service_disconnected");
            resultsLogger.addLogInfo("Status", statusString);
            resultsLogger.errorCode = Results.FAILURE;
            resultsLogger.errorDescription = statusString;
            resultsLogger.logStatus();
            statusCallback
                    .onStatus(IStatusListener.STATUSFLAG.SERVICE_DISCONNECTED, statusString);
        }
    };

    /**
     * Static, so callers can check the connection without an instance; it is true from
     * onServiceConnected until onServiceDisconnected.
     */
    public static boolean isServiceConnected() {
        return (motorolaPrivilegedCommandRunner != null || symbolPrivilegedCommandRunner != null);
    }

    /**
     * The intent's action is the fully qualified interface name. The return value only reports
     * whether binding started; the proxy arrives later through mProxyRunnerConnection.
     */
    public boolean bindService() {
        boolean retVal;
        if (Build.MANUFACTURER.contains("Zebra")) {
            retVal = context.bindService(
                    new Intent(IPrivilegedCommandRunner.class
                            .getName()), mProxyRunnerConnection,
                    Context.BIND_AUTO_CREATE);
        } else {
            retVal = context
                    .bindService(
                            new Intent(
                                    com.zalvidor.emdk.proxyframework.IPrivilegedCommandRunner.class
                                            .getName()),
                            mProxyRunnerConnection,
                            Context.BIND_AUTO_CREATE);
        }
        serviceBound = retVal;
        return retVal;
    }

    /**
     * Unbinds whenever a previous bindService call succeeded.
     */
    public void unbindService() {
        // Resetting the flag makes a second call a no-op.
        if (serviceBound) {
            context.unbindService(mProxyRunnerConnection);
            serviceBound = false;
        }
    }

    /**
     * Returns either a status or exception message, or the captured output text. The script runs
     * as "/system/bin/sh " + scriptName, so scriptName "update.sh" becomes "/system/bin/sh
     * update.sh".
     */
    public String runUpdateScript(String scriptName) {
        // A single readOutput call fills this buffer, so at most 4096 bytes of output are
        // captured.
        byte[] stdOutput = new byte[4096];

        try {
            if (Build.MANUFACTURER.contains("Zebra")) {
                if (symbolPrivilegedCommandRunner == null) {
                    resultsLogger.errorCode = Results.FAILURE;
                    String statusString = Utils.getStringResourceByName(
                            context, "error_service_notconnected");
                    resultsLogger.errorDescription = statusString;
                    resultsLogger.logStatus();
                    Log.d(TAG, statusString);
                    return statusString;

                } else {
                    // The returned process ID ties the later readOutput and exit calls to this
                    // run.
                    int processID = symbolPrivilegedCommandRunner
                            .execute("/system/bin/sh " + scriptName);
                    // Logs SUCCESS with a progress message once the script has started; any later
                    // exception overwrites this entry with FAILURE.
                    resultsLogger.errorCode = Results.SUCCESS;
                    String progressString = Utils.getStringResourceByName(
                            context, "status_update_progress");
                    resultsLogger.errorDescription = progressString;
                    resultsLogger.logStatus();
                    int bytesread = symbolPrivilegedCommandRunner.readOutput(
                            processID, stdOutput, 5000);
                    // A return of -1 is treated as a timeout; either way the code goes on to call
                    // exit.
                    if (-1 == bytesread) {
                        Log.d(TAG, "readOutput Timed Out");
                    }else{
                        Log.d(TAG, new String(stdOutput));
                    }
                    
                    // exit is called with the same process ID; -1 is only logged and does not
                    // change the result.
                    if (-1 == symbolPrivilegedCommandRunner.exit(processID, 5000)) {
                        Log.d(TAG, "readOutput Timed Out");
                    }
                }
            } else {
                if (motorolaPrivilegedCommandRunner == null) {
                    resultsLogger.errorCode = Results.FAILURE;
                    String statusString = Utils.getStringResourceByName(
                            context, "error_service_notconnected");
                    resultsLogger.errorDescription = statusString;
                    resultsLogger.logStatus();
                    Log.d(TAG, statusString);
                    return statusString;

                } else {
                    int processID = motorolaPrivilegedCommandRunner
                            .execute("/system/bin/sh " + scriptName);
                    resultsLogger.errorCode = Results.SUCCESS;
                    String progressString = Utils.getStringResourceByName(
                            context, "status_update_progress");
                    resultsLogger.errorDescription = progressString;
                    resultsLogger.logStatus();
                    int bytesread = motorolaPrivilegedCommandRunner
                            .readOutput(processID, stdOutput, 5000);
                    if (-1 == bytesread) {
                        Log.d(TAG, "readOutput Timed Out");
                    }
                    if (-1 == motorolaPrivilegedCommandRunner.exit(processID, 5000)) {
                        Log.d(TAG, "readOutput Timed Out");
                    }
                }
            }

        } catch (Exception e) {
            // Catches any exception, including failures from the remote calls, records FAILURE,
            // and returns the exception message, which can be null.
            resultsLogger.errorCode = Results.FAILURE;
            resultsLogger.errorDescription = e.getMessage();
            resultsLogger.logStatus();
            Log.e(TAG, "Exception caught: ", e);
            return e.getMessage();
        }

        // Both branches reach this point, and the text is built from the whole 4096-byte buffer.
        Log.i(TAG, new String(stdOutput));
        return new String(stdOutput);

    }
}
