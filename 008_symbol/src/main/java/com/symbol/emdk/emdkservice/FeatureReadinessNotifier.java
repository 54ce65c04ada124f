/*
 * Answers a client's question of whether a feature can be used. notifyFeatureReadiness returns a
 * success SvcResult at once and runs the real check on a new thread, which later sends its outcome
 * through an ISvcFeatureStatusCallback. The check picks a case from the feature ordinal. For
 * profiles it waits on the manager's MX service connection; for a few other features it asks
 * support helpers or a system property; the rest pass without a check. The result reaches the
 * client through notifyCallback and statusNotifier, which share the statusCallbackObj field under
 * this object's lock.
 */
package com.symbol.emdk.emdkservice;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.emdk.emdkservice.securenfc.SvcSecureNfcManager;
import com.symbol.emdk.emdkservice.serialcomm.SvcSerialComm;
import com.symbol.emdk.emdkservice.utils.SystemPropertyReader;

public class FeatureReadinessNotifier {

    /**
     * Gives the worker thread its context and its MX service connection; set once by the
     * constructor.
     */
    SvcEMDKManager emdkManager;

    static String TAG = FeatureReadinessNotifier.class.getSimpleName();

    /**
     * Last callback stored, written under this object's lock by notifyFeatureReadiness and
     * notifyCallback and read by statusNotifier, which sends the status to whatever it holds at
     * that moment.
     */
    ISvcFeatureStatusCallback statusCallbackObj;

    FeatureReadinessNotifier(SvcEMDKManager emdkManager) {
        this.emdkManager = emdkManager;
    }

    /**
     * Returns before the check runs, so the returned errorCode is always success (0) and says
     * nothing about readiness; the real answer arrives only through callbackObj. Each call starts
     * its own thread, so concurrent requests can report in any order.
     */
    SvcResult notifyFeatureReadiness(
            final int featureType, final ISvcFeatureStatusCallback callbackObj) {
        SvcResult result = new SvcResult();
        synchronized (this) {
            // Stored now so statusNotifier has a target before this request's thread reports; a
            // later request replaces it.
            statusCallbackObj = callbackObj;
        }

        Thread myThread =
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SvcResult result = new SvcResult();
                                    // Starts at success and each case can only downgrade it.
                                    result.errorCode = ProfileHandler.STATUS_CODE.SUCCESS.ordinal();

                                    // featureType is used as an ordinal of FEATURE_TYPE; a value
                                    // outside its range throws, is caught below and reported as
                                    // not supported.
                                    switch (FEATURE_TYPE.values()[featureType]) {
                                        case PROFILE:

                                            // Wait maximum 60 seconds for Feature Ready.
                                            if (!(emdkManager.mxServiceConnection != null
                                                    && emdkManager.mxServiceConnection
                                                            .isMxInitDone(60000))) {
                                                result.errorCode =
                                                        ProfileHandler.STATUS_CODE
                                                                .FEATURE_NOT_READY_TO_USE
                                                                .ordinal();
                                            }
                                            break;

                                        // BARCODE and PAYMENT, like SCANANDPAIR, NOTIFICATION and
                                        // VERSION below, have no check and keep the success code.
                                        case BARCODE:
                                            break;
                                        case PAYMENT:
                                            break;
                                        case SECURENFC:
                                            if (!SvcSecureNfcManager.isSupported(
                                                    emdkManager.context)) {
                                                result.errorCode =
                                                        ProfileHandler.STATUS_CODE
                                                                .FEATURE_NOT_SUPPORTED
                                                                .ordinal();
                                            }
                                            break;
                                        case SERIALCOMM:
                                            if (!SvcSerialComm.isSupported(
                                                    emdkManager.context)) {
                                                result.errorCode =
                                                        ProfileHandler.STATUS_CODE
                                                                .FEATURE_NOT_SUPPORTED
                                                                .ordinal();
                                            }
                                            break;
                                        case SCANANDPAIR:
                                            break;
                                        case SIMULSCAN:
                                            if (!isSimulScanSupported(emdkManager.context)) {
                                                result.errorCode =
                                                        ProfileHandler.STATUS_CODE
                                                                .FEATURE_NOT_SUPPORTED
                                                                .ordinal();
                                            }
                                            break;
                                        case PERSONALSHOPPER:
                                            // Supported only when the device model string contains
                                            // this substring; Build.MODEL is read afresh on each
                                            // request.
                                            if (!Build.MODEL.contains("MC18")) {
                                                result.errorCode =
                                                        ProfileHandler.STATUS_CODE
                                                                .FEATURE_NOT_SUPPORTED
                                                                .ordinal();
                                            }
                                            break;
                                        case NOTIFICATION:
                                            break;
                                        case VERSION:
                                            break;
                                        // Reached by any FEATURE_TYPE constant that has no case of
                                        // its own.
                                        default:
                                            result.errorCode =
                                                    ProfileHandler.STATUS_CODE.FEATURE_NOT_SUPPORTED
                                                            .ordinal();
                                            break;
                                    }

                                    // Notify Feature readiness
                                    notifyCallback(callbackObj, featureType, result);
                                } catch (Exception e) {
                                    // Any exception during the check is logged and reported to the
                                    // caller as not supported.
                                    if (e != null) e.printStackTrace();
                                    Log.d(TAG, "" + e.getMessage());
                                    SvcResult failResult = new SvcResult();
                                    failResult.errorCode =
                                            ProfileHandler.STATUS_CODE.FEATURE_NOT_SUPPORTED
                                                    .ordinal();
                                    notifyCallback(callbackObj, featureType, failResult);
                                }
                                Thread.yield();
                            }
                        });

        myThread.start();

        return result;
    }

    /**
     * Sets the field and calls back inside one synchronized block, so each thread's status goes to
     * the callback passed with its own request even if another request overwrote statusCallbackObj
     * in between.
     */
    private synchronized void notifyCallback(
            ISvcFeatureStatusCallback callbackObj, int featureID, SvcResult result) {
        statusCallbackObj = callbackObj;
        statusNotifier(featureID, result);
    }

    /**
     * Does nothing when no callback is set. A RemoteException, which Android raises when the
     * binder call to the client fails, is logged and dropped so the worker thread still ends
     * normally.
     */
    void statusNotifier(int featureID, SvcResult result) {
        if (statusCallbackObj != null) {
            try {
                statusCallbackObj.onStatus(featureID, result);
            } catch (RemoteException e) {
                if (e != null) e.printStackTrace();
                Log.d(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Only the property text true, in any letter case, enables the feature: TRUE passes, while 1
     * or yes does not.
     */
    public static boolean isSimulScanSupported(Context context) {
        boolean ocrCapabilityEnabled = true;
        String value = SystemPropertyReader.get(context, "ro.emdk.simulscan.enable");
        if (value.compareToIgnoreCase("true") != 0) {
            ocrCapabilityEnabled = false;
            Log.d(TAG, "SimulScan Feature is not Supported");
        }
        return ocrCapabilityEnabled;
    }
}
