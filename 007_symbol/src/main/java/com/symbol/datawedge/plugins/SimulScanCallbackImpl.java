/*
 * Receives SimulScan engine events and forwards the relevant ones to a SimulScanPlugin. Only OPEN,
 * START, STOP and FORM_PROCESSED reach the plugin, and all other events are only logged when DEBUG
 * is set. When built from a dwSimulScanPrefs instead of a plugin, mPlugin stays null and every
 * event is only logged.
 */
package com.symbol.datawedge.plugins;

import android.util.Log;

import com.symbol.simulscan.SimulScanEngine;
import com.symbol.simulscan.form.ProcessedForm;

public class SimulScanCallbackImpl implements SimulScanEngine.SimulScanCallback {
    public static final String TAG = SimulScanCallbackImpl.class.getSimpleName();
    public  static boolean started = false;
    public static boolean destroy = false;
    /**
     * Static, so one switch controls logging for every instance.
     */
    public static boolean DEBUG = false;
    public SimulScanPlugin mPlugin = null;
    public dwSimulScanPrefs mSSPrf = null;

    /**
     * Only one of mPlugin and mSSPrf is set, depending on which constructor is used.
     */
    public SimulScanCallbackImpl(SimulScanPlugin plugin){
        mPlugin = plugin;
    }

    public SimulScanCallbackImpl(dwSimulScanPrefs ssPrf)
    {
        mSSPrf = ssPrf;
    }

    public void onSimulScanEvent(SimulScanEngine.SimulScanEvent event, Object data) {
        switch(event){
            case OPEN:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent: "+event);
                if(mPlugin != null)
                    mPlugin.onSimulScanOpen();
                break;
            case START:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : START");
                // START turns swipe assist on; STOP turns it off after onSimulScanStop has run.
                if(mPlugin != null)
                    mPlugin.handleSwipeAssist(true);
                break;
            case STOP:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : STOP");
                if(mPlugin != null){
                    mPlugin.onSimulScanStop();
                    mPlugin.handleSwipeAssist(false);
                }
                break;
            case FORM_PROCESSED:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : FORM_PROCESSED");
                if(mPlugin != null){
                    // Scanning is stopped before the form is delivered; data that is not a
                    // ProcessedForm is ignored, though the stop still happens.
                    mPlugin.stopSimulScan();
                    if (data instanceof ProcessedForm) {
                        ProcessedForm processedForm = (ProcessedForm)data;
                        mPlugin.onSimulScanFormProcessed(processedForm);
                    }
                }
                break;
            case FORM_DECODED:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : FORM_DECODED");
                break;
            case ID_TIMEOUT:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : ID_TIMEOUT");
                break;
            case PROC_TIMEOUT:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : PROC_TIMEOUT");
                break;
            case FETCH_TEMPLATE_COMPLETE:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : FETCH_TEMPLATE_COMPLETE");
                break;
            case PARAM_CHANGED:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : PARAM_CHANGED");
                break;
            case TEMPLATE_CHOSEN:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : TEMPLATE_CHOSEN");
                break;
            case TEMPLATE_RESET:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : TEMPLATE_RESET");
                break;
            case TEMPLATE_SET:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : TEMPLATE_SET");
                break;
            case ERROR:
                if(DEBUG)
                    Log.d(TAG, "SimulScanEvent : ERROR");
                break;
            default:
                break;
        }
    }
}
