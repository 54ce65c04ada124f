/*
 * Reads and writes eight capture settings on the scan engine held by the given
 * SvcSimulScanManager, reached through its ssEngine field: auto capture, debug, audio, haptic and
 * LED feedback, result confirmation, and two timeouts. getCurrentConfig loads the engine's
 * supported parameter names on its first call, reads each supported setting into a new
 * SvcSimulScanConfig and keeps that object as savedConfig. setConfigs first calls getCurrentConfig
 * so that savedConfig matches the engine, then writes only the fields that differ and updates
 * savedConfig to match each one. Both reads and writes log and skip names the engine does not
 * support, and the two timeouts are checked against the engine's supported values before they are
 * written.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.util.Log;

import com.symbol.simulscan.parameters.Parameter;
import com.symbol.simulscan.parameters.SupportedValueRange;

import java.util.Set;

public class SvcSimulScanConfigManager {

    private static final String TAG = SvcSimulScanConfigManager.class.getCanonicalName();
    private SvcSimulScanManager svcSSDCManager = null;
    /**
     * Last config read from or written to the engine; setConfigs compares the requested values
     * against it and updates it after each write.
     */
    private SvcSimulScanConfig savedConfig = null;
    /**
     * Null until the first getCurrentConfig call. While it is null, getParam returns null and
     * setParam does nothing, so both depend on that call having run first.
     */
    private Set<String> supportedParams = null;

    public SvcSimulScanConfigManager(SvcSimulScanManager svcSSDCManager) {
        this.svcSSDCManager = svcSSDCManager;
    }

    /**
     * Returns the engine's string value for a supported name. It returns null when the name is
     * unsupported or the supported set has not been loaded, and callers treat null as "keep the
     * default".
     */
    private String getParam(String param) {
        String retVal = null;
        if (supportedParams != null) {
            if (supportedParams.contains(param) == false) {
                Log.w(TAG, param + " is unsupported");
            } else {
                Parameter retParam = svcSSDCManager.ssEngine.getParameter(param);
                retVal = retParam.getValue();
            }
        }
        return retVal;
    }

    /**
     * Writes the value only when the name is in the supported set; otherwise it logs a warning and
     * returns normally, so the caller gets no signal either way.
     */
    private void setParam(String param, String value) {
        if (supportedParams != null) {
            if (supportedParams.contains(param) == false) {
                Log.w(TAG, param + " is unsupported");
            } else {
                svcSSDCManager.ssEngine.setParameter(param, value);
            }
        }
    }

    public SvcSimulScanConfig getCurrentConfig() {
        if (supportedParams == null)//cache the supported params once as it will not change
        {
            supportedParams = svcSSDCManager.ssEngine.getParameters().getSupportedParameters();
        }
        String retVal;
        SvcSimulScanConfig retConfig = new SvcSimulScanConfig();


        // A boolean setting is true only when the engine string equals "true" ignoring case, so
        // "TRUE" gives true and any other text, such as "1", gives false. An unsupported name
        // leaves the field at its SvcSimulScanConfig default.
        if ((retVal = getParam("auto_capture")) != null) {
            retConfig.enableAutoCapture = retVal.compareToIgnoreCase("true") == 0;
        }
        if ((retVal = getParam("debug")) != null) {
            retConfig.enableDebugMode = retVal.compareToIgnoreCase("true") == 0;
        }
        if ((retVal = getParam("feedback_audio")) != null) {
            retConfig.enableFeedbackAudio = retVal.compareToIgnoreCase("true") == 0;
        }
        if ((retVal = getParam("feedback_haptic")) != null) {
            retConfig.enableHaptic = retVal.compareToIgnoreCase("true") == 0;
        }
        if ((retVal = getParam("feedback_led")) != null) {
            retConfig.enableLED = retVal.compareToIgnoreCase("true") == 0;
        }
        if ((retVal = getParam("ui_result_confirmation")) != null) {
            retConfig.enableResultConfirmation = retVal.compareToIgnoreCase("true") == 0;
        }
        // Timeouts are parsed as decimal integers; text that is not a number makes
        // Integer.parseInt throw NumberFormatException out of this method.
        if ((retVal = getParam("timeout_identification")) != null) {
            retConfig.identificationTimeout = Integer.parseInt(retVal);
        }
        if ((retVal = getParam("timeout_processing")) != null) {
            retConfig.processingTimeout = Integer.parseInt(retVal);
        }
        savedConfig = retConfig;
        return retConfig;

    }

    /**
     * Refreshes savedConfig from the engine, then pushes each field that differs, in declaration
     * order. The boolean fields are compared with Boolean.compareTo, so each of them must be
     * non-null in config. A failing timeout check throws after earlier fields were already
     * written, so those changes stay applied.
     */
    public void setConfigs(SvcSimulScanConfig config) throws SvcSimulScanException {
        // Setting any properties on SSEngine that don't match the existing one in savedConfig,
        getCurrentConfig();

        // Example: the engine reports auto capture as false and config asks for true, so compareTo
        // is nonzero, "true" is written and savedConfig is updated. Equal values make no engine
        // call.
        if (config.enableAutoCapture.compareTo(savedConfig.enableAutoCapture) != 0) {
            setParam("auto_capture", config.enableAutoCapture.toString());
            savedConfig.enableAutoCapture = config.enableAutoCapture;
        }
        if (config.enableDebugMode.compareTo(savedConfig.enableDebugMode) != 0) {
            setParam("debug", config.enableDebugMode.toString());
            savedConfig.enableDebugMode = config.enableDebugMode;
        }
        if (config.enableFeedbackAudio.compareTo(savedConfig.enableFeedbackAudio) != 0) {
            setParam("feedback_audio", config.enableFeedbackAudio.toString());
            savedConfig.enableFeedbackAudio = config.enableFeedbackAudio;
        }
        if (config.enableHaptic.compareTo(savedConfig.enableHaptic) != 0) {
            setParam("feedback_haptic", config.enableHaptic.toString());
            savedConfig.enableHaptic = config.enableHaptic;
        }
        if (config.enableLED.compareTo(savedConfig.enableLED) != 0) {
            setParam("feedback_led", config.enableLED.toString());
            savedConfig.enableLED = config.enableLED;
        }
        if (config.enableResultConfirmation.compareTo(savedConfig.enableResultConfirmation) != 0) {
            setParam("ui_result_confirmation", config.enableResultConfirmation.toString());
            savedConfig.enableResultConfirmation = config.enableResultConfirmation;
        }
        // The requested timeout is tested against the engine's supported-values object. An
        // unsupported value logs the low, high and step of the range and throws INVALID_VALUE,
        // leaving this field unchanged in both the engine and savedConfig.
        if (savedConfig.identificationTimeout != config.identificationTimeout) {
            boolean isSupported = svcSSDCManager.ssEngine.getParameter("timeout_identification").getSupportedValues().isValueSupported(config.identificationTimeout);
            if (!isSupported) {
                Log.e(TAG, "The identification time out value of " + config.identificationTimeout + " is out of range");
                Log.e(TAG, "The valid range is " + ((SupportedValueRange) (Object) svcSSDCManager.ssEngine.getParameter("timeout_identification").getSupportedValues()).getLo() + "-" + ((SupportedValueRange) (Object) svcSSDCManager.ssEngine.getParameter("timeout_identification").getSupportedValues()).getHi() + " in steps of " + ((SupportedValueRange) (Object) svcSSDCManager.ssEngine.getParameter("timeout_identification").getSupportedValues()).getStep());
                throw new SvcSimulScanException(SimulScanResults.INVALID_VALUE);
            }
            setParam("timeout_identification", String.valueOf(config.identificationTimeout));
            savedConfig.identificationTimeout = config.identificationTimeout;
        }
        // Runs after the identification timeout step, so an invalid processing timeout still
        // leaves an accepted identification timeout written.
        if (savedConfig.processingTimeout != config.processingTimeout) {
            boolean isSupported = svcSSDCManager.ssEngine.getParameter("timeout_processing").getSupportedValues().isValueSupported(config.processingTimeout);
            if (!isSupported) {
                Log.e(TAG, "The processing time out value of " + config.processingTimeout + " is out of range");
                Log.e(TAG, "The valid range is " + ((SupportedValueRange) (Object) svcSSDCManager.ssEngine.getParameter("timeout_processing").getSupportedValues()).getLo() + "-" + ((SupportedValueRange) (Object) svcSSDCManager.ssEngine.getParameter("timeout_processing").getSupportedValues()).getHi() + " in steps of " + ((SupportedValueRange) (Object) svcSSDCManager.ssEngine.getParameter("timeout_processing").getSupportedValues()).getStep());
                throw new SvcSimulScanException(SimulScanResults.INVALID_VALUE);
            }
            setParam("timeout_processing", String.valueOf(config.processingTimeout));
            savedConfig.processingTimeout = config.processingTimeout;
        }
    }
}
