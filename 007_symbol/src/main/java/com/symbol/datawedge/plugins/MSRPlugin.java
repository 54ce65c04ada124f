/*
 * Reads magnetic stripe swipes through a single static MSR instance and routes them to the active
 * scanning profile. enable() reloads parameters, first the defaults from initParams and then the
 * stored rows. Only when the plugin row is on and the reader is connected does it open a fresh
 * MSR, register the swipe callback and program the head with setupMSRHead(). The callback turns
 * raw bytes into a Bundle, tags its source under both key sets and hands it to the profile.
 * disable() sends the disable setting and closes the reader, and isMSREncrypted() can open the
 * reader briefly when no plugin holds it.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.ScanningProfile;
import com.symbol.datawedge.ScanningService;
import com.symbol.msr.MSR;

import java.util.ArrayList;
import java.util.TreeMap;

public class MSRPlugin extends DWPlugin {
    public static boolean DEBUG = false;
    protected static final String TAG = MSRPlugin.class.getSimpleName();
    public static final String PLUGIN_SOURCE_NAME = "msr";
    static final String PLUGIN_ID = "plugin_input_msr";
    /**
     * Static, so one reader is shared by every instance and by isMSREncrypted(); enable() closes
     * whatever instance is still here before opening a new one.
     */
    private static MSR mMSR = null;

    private dwPrefsDbAdapter dbHelper = null;
    boolean mEnable = false;
    Integer mTrackSeparator = 0;
    /**
     * Runs on each swipe and reads the separator from mMSRParams, so loadParams must have run
     * first, which enable() does before registering it.
     */
    private MSR.SwipeCallback mSwipeCallback = new MSR.SwipeCallback() {
        public void onSwipe( byte[] data, int datalen ){
            // Data that is null or shorter than 9 bytes is only logged and produces no output.
            if( data != null && datalen >= 9 ) {
                Bundle b = MSR.processSwipeOutput(data, datalen, Integer.valueOf(mMSRParams.get("msr_track_separator")));
                if (b == null) {
                    if (DEBUG) {
                        Log.d(TAG, "Error processing data from MSR head");
                    }
                } else {
                    if (b.getString("com.symbol.datawedge.data_string") != null) {
                        // Copies the data string to the second key set so consumers of either
                        // naming see it; the source name is set under both as well.
                        b.putString("com.zalvidor.emdk.datawedge.data_string", b.getString("com.symbol.datawedge.data_string"));
                    }
                    b.putString("com.symbol.datawedge.source", PLUGIN_SOURCE_NAME);
                    b.putString("com.zalvidor.emdk.datawedge.source", PLUGIN_SOURCE_NAME);

                    if (DEBUG) {
                        Log.d(TAG, "onSwipe: " + b.getString("com.symbol.datawedge.data_string"));
                    }
                    ScanningProfile p = ((ScanningService) mContext).getActiveProfile();
                    // With no active profile the swipe is dropped.
                    if (p != null) {
                        p.routeData(MSRPlugin.this, b);
                    }
                }
            }
            else{
                if(DEBUG){
                    Log.d(TAG,"onSwipe: data returned is null");
                }
            }
        }
    };

    /**
     * Set only from the msr_input_enabled row; decides whether enable() touches the reader at all.
     */
    private boolean mEnableMSRPlugin = false;
    /**
     * True only after a successful open in enable() and until disable(); disable() does nothing
     * while it is false.
     */
    boolean mPluginEnabled = false;
    public MSRPlugin(Integer pid, Context context) {
        super(pid, PLUGIN_ID, context);
        // Output list starts empty; setOutput() appends to it.
        mNextPluginList = new ArrayList<DWPlugin>();
        long t = System.currentTimeMillis();
        if (DEBUG) {
            Log.d(TAG, "Time to load params " + (System.currentTimeMillis() - t));
        }
    }

    synchronized void loadParams() {
        Cursor c = null;
        try {
            // Defaults are restored first, so stored rows override them and any key without a row
            // keeps its default.
            initParams();
            dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, mContext);
            dbHelper.open();
            c = dbHelper.getAllParams(mProfileID);
            while (c != null && !c.isAfterLast()) {
                // The enable row is kept out of mMSRParams; every other row, known or not, is
                // stored by name.
                if (c.getString(0).equals("msr_input_enabled")) {
                    mEnableMSRPlugin = Boolean.parseBoolean(c.getString(1));
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "Param " + c.getString(0) + ": " + c.getString(1));
                    }
                    mMSRParams.put(c.getString(0), c.getString(1));
                }
                c.moveToNext();
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, e.toString());
            }
        } finally {
            if(c != null)
                c.close();
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    public void enable() {
        long t = System.currentTimeMillis();
        // Parameters are reread on every enable, so profile changes take effect here.
        loadParams();

        if (mEnableMSRPlugin) {
            long t0 = System.currentTimeMillis();
            if (!MSR.isMsrConnected()) {
                if (DEBUG) {
                    Log.d(TAG,"MSR mdoule disconnected... MSR.isMsrConnected() returned false");
                    Log.d(TAG,"isMSRConnected took "+(System.currentTimeMillis()-t));
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG,"MSR mdoule connected... MSR.isMsrConnected() returned true");
                    Log.d(TAG,"isMSRConnected took "+(System.currentTimeMillis()-t));
                }
                if(mMSR!=null){
                    // In case the object was not closed properly
                    mMSR.close();
                }
                t = System.currentTimeMillis();
                mMSR = new MSR();
                if (DEBUG)
                    Log.d(TAG,"MSR new took "+(System.currentTimeMillis()-t));
                t = System.currentTimeMillis();
                int ret = mMSR.open();
                if (DEBUG)
                    Log.d(TAG, "MSR open took " + (System.currentTimeMillis() - t));
                // A negative open() result ends enabling: no callback is set and mPluginEnabled
                // stays false.
                if (ret < 0) {
                    if (DEBUG)
                        Log.w(TAG, "Failed to open MSR. Error 0x%x" + ret);
                } else {
                    t = System.currentTimeMillis();
                    mMSR.setSwypeCallback(mSwipeCallback);
                    if(DEBUG)
                        Log.d(TAG,"MSR set took " + (System.currentTimeMillis() - t));
                    t = System.currentTimeMillis();
                    // Set before setupMSRHead so that, if programming the head throws, disable()
                    // sees the plugin as on and closes the reader.
                    mPluginEnabled = true;
                    try {
                        setupMSRHead();
                    } catch (Exception e) {
                        if(DEBUG){
                            Log.d(TAG,"Failed to setup MSR params "+e);
                        }
                        disable();
                        return;
                    }
                    if (DEBUG) {
                        Log.d(TAG, "setupMSRHead: " + (System.currentTimeMillis() - t));
                        Log.d(TAG, "enable took " + (System.currentTimeMillis() - t0));
                    }
                }
            }
        }
    }

    @Override
    public void disable() {
        if (mPluginEnabled) {
            long t0 = System.currentTimeMillis();
            mPluginEnabled = false;
            if (mMSR != null) {
                try {
                    mMSR.applySetting(MSR.enableScript, 0x30);  //0x30 for disable
                } catch (Exception e) {
                   if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                // The reader is closed and the static reference cleared even if sending the
                // disable setting failed.
                mMSR.close();
                mMSR = null;
            }
            if (DEBUG) {
                Log.d(TAG, "Calling MSR.close from disable");
                Log.d(TAG, String.format("disable took %d ms", System.currentTimeMillis() - t0));
            }
        }
    }

    @Override
    public void setOutput(DWPlugin p) {
        // Appends without checking for duplicates; adding the same plugin twice lists it twice.
        mNextPluginList.add(p);
    }

    public void readParams() {
    }

    /**
     * If no plugin holds the reader, opens one just for the query and closes it again, and a
     * failed open gives false. With a reader already open, the query runs without opening or
     * closing it.
     */
    public static boolean isMSREncrypted() {
        if (DEBUG) {
            Log.d(TAG, "isMSREncrypted");
        }
        boolean bEnc = false;
        if (mMSR == null) {
            mMSR = new MSR();
            int ret = mMSR.open();
            if (ret >= 0) {
                bEnc = MSR.isMsrEncrypted();
                mMSR.close();
                mMSR = null;
            }
        } else {
            bEnc = MSR.isMsrEncrypted();
        }

        return bEnc;
    }

    int[] getIntArray(String s) {
        // array layout: first element is the byte count, followed by the bytes of s
        byte[] temp = {0};
        // For "AB" the result is {2, 65, 66}; null or empty input uses the one-byte {0}, giving
        // {1, 0}. Bytes come from the platform default charset and keep Java's signed byte values.
        if (s != null && !s.isEmpty())
            temp = s.getBytes();
        int x[] = new int[temp.length + 1];
        x[0] = temp.length;
        for (int i = 0; i < temp.length; i++) {
            x[i + 1] = temp[i];
        }
        return x;
    }

    /**
     * Programs the reader head in a fixed order: USB HID mode, terminator reset, track selection,
     * track separator, sentinels, and the enable setting last. Any exception propagates to
     * enable(), which then disables the plugin.
     */
    private void setupMSRHead() throws Exception{
        if (DEBUG) {
            Log.d(TAG,"Sending enableScript");
        }
        long delta = System.currentTimeMillis();
        mMSR.applySetting(MSR.USBHIDModeScript, 0x30 );
        if (DEBUG) {
            Log.d(TAG,"Enable script took "+(System.currentTimeMillis()-delta));
        }
        mMSR.applySetting(MSR.terminatorScript, 0x00 );   //reset terminator script to default

        if (DEBUG) {
            Log.d(TAG,"Sending trackSelection "+mMSRParams.get("msr_track_selection"));
        }
        // Only the first character of the stored selection is sent; an empty value throws here.
        mMSR.applySetting(MSR.trackSelectionScript, mMSRParams.get("msr_track_selection").charAt(0) );
        if (DEBUG) {
            Log.d(TAG,"Sending trackSeparator "+mMSRParams.get("msr_track_separator"));
        }
        // The separator is parsed as a decimal number, so the default "13" sends 13; a non-numeric
        // stored value throws.
        mMSR.applySetting(MSR.trackSeparatorScript, Integer.parseInt(mMSRParams.get("msr_track_separator")) );

        // As with track selection, only the first character of the stored sentinel value is sent.
        mMSR.applySetting(MSR.startEndSentinelScript, mMSRParams.get("msr_track_sentinel").charAt(0) );

        mMSR.applySetting(MSR.enableScript, 0x31 );   //re-enable to get all the scripts applied at once
    }

    /**
     * Runs at the start of every loadParams, so values from an earlier load never linger.
     */
    private void initParams() {
        mMSRParams.clear();
        mMSRParams.put("msr_track_selection", "0");
        mMSRParams.put("msr_track_separator", "13"); // ascii code for CR
        mMSRParams.put("msr_track_sentinel", "1"); // Bit1 is ON (default start and end sentinel is ON)
        mMSRParams.put("msr_prepanid", "4");
        mMSRParams.put("msr_postpanid", "4");
        mMSRParams.put("msr_maskcharid", "42");
        mMSRParams.put("msr_displayexpirationdataid", String.valueOf(false));
    }

    /**
     * Keyed by parameter name; read by both setupMSRHead and the swipe callback.
     */
    TreeMap<String ,String> mMSRParams = new TreeMap<String, String>();
}
