/*
 * Acknowledgement that reuses the settings payload, key and parsing. Its constructors replace the
 * inherited SET_SETTINGS code with SET_SETTINGS_ACK.
 */
package com.symbol.swipeassist.comm.proto;

import com.symbol.swipeassist.config.Settings;

public class SetSettingsAck extends SetSettings {

    private static final String TAG = "SetSettingsAck";

    public SetSettingsAck() {
        super();
        setType(Protocol.SET_SETTINGS_ACK);
    }

    public SetSettingsAck(Settings settings) {
        super(settings);
        setType(Protocol.SET_SETTINGS_ACK);
    }

}
