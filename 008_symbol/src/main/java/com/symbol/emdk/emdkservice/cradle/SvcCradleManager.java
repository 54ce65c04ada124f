package com.symbol.emdk.emdkservice.cradle;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * SvcCradleManager class provides access to the cradle supported by the device
 * 
 */
public class SvcCradleManager {

    /*
     * Enumerations
     */
    
    /** enumeration which specifies the type of cradle*/
    public enum SvcCradleType {
        /**
         * getCradle never selects NONE; an unsupported model gets an exception instead.
         */
        NONE, 
        MC18
    };
    
    /* (non-Javadoc)
     * instance of supported cradle, only one type supported currently 
     */
    SvcCradle supportedCradle = null;

    private Context context = null;

    private String TAG = SvcCradleManager.class.getSimpleName();

    /**
     * SvcCradleManager constructor.
     * @param c the context.
     */
    public SvcCradleManager(Context c){
        context = c;
    }

    /**
     * Retrieves the object of class <code>SvcCradle</code>..
     * @return the object of class <code>SvcCradle</code>.
     * @throws SvcCradleException
     */
    public SvcCradle getCradle() throws SvcCradleException {
        if(supportedCradle != null) {
            return supportedCradle;
        } else {
            // The cradle type comes from a substring match on the device model. Any model name
            // without "MC18" gets FEATURE_NOT_SUPPORTED.
            if (Build.MODEL.contains("MC18")) {
                try {
                    supportedCradle = new SvcCradle(this.context, this, SvcCradleType.MC18);
                } catch (SvcCradleException e) {
                    e.printStackTrace();
                }
            } else  {
                Log.e(TAG, "No cradle supported");
                throw new SvcCradleException(SvcCradleResults.FEATURE_NOT_SUPPORTED);
            }
        }
        // If the constructor threw, the field is still null here and FAILURE is raised.
        if(supportedCradle != null) {
            return supportedCradle;
        } else {
            Log.e(TAG, "Failure creating SvcCradleObject");
            throw new SvcCradleException(SvcCradleResults.FAILURE);
        }
    }
    
    public void release() throws SvcCradleException {
        if (supportedCradle == null) {
            Log.d(TAG, "supportedCradle is null");
        } else {
            // isEnabled throws INVALID_OBJECT for a released cradle, and a failed disable also
            // throws. In both cases the cached instance is not cleared.
            if (supportedCradle.isEnabled()) {
                Log.d(TAG, "supportedCradle is enabled. Disabling it now");
                supportedCradle.disable();
            }
            // Clearing the cache makes the next getCradle build a new SvcCradle.
            supportedCradle = null;
        }
    }
}
