/*
 * Reuses the settings message, including its bundle key and parsing. After the parent constructor
 * has set SET_SETTINGS, the type code is changed to SETTINGS_CURRENT.
 */
package com.symbol.swipeassist.comm.proto;

import com.symbol.swipeassist.config.Settings;

public class CurrentSettings extends SetSettings {

    private static final String TAG = "CurrentSettings";

    public CurrentSettings() {
        super();
        setType(Protocol.SETTINGS_CURRENT);
    }

    public CurrentSettings(Settings settings) {
        super(settings);
        setType(Protocol.SETTINGS_CURRENT);
    }

}
