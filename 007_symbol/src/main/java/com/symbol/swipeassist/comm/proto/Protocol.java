/*
 * Holds the message type codes and bundle keys, plus the factory that turns a received code and
 * bundle into a typed Dispatch. parse chooses the subclass by code and lets it read its payload
 * from the bundle. It returns null for an unknown code or a failed deserialize, and logs either
 * case.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;

import com.symbol.util.Log;

public class Protocol {

    private static final String TAG = "Protocol";

    /**
     * This is a revision number, not a message code, although it has the same value 2 as
     * GET_VERSION_RESPONSE.
     */
    public static final int VERSION = 2;

    public static final int GET_VERSION = 1;
    public static final int GET_VERSION_RESPONSE = 2;

    /**
     * The settings, button, state and session codes run without gaps from 103 to 112.
     */
    public static final int GET_SETTINGS = 103;
    public static final int SET_SETTINGS = 104;
    public static final int SETTINGS_CURRENT = 105;
    public static final int SET_SETTINGS_ACK = 106;
    public static final int SETTINGS_ERROR = 107;

    public static final int BUTTON_DOWN = 108;
    public static final int BUTTON_UP = 109;

    public static final int SCANNER_STATE_CHANGED = 110;
    public static final int VISIBLE_AREA_CHANGED = 111;
    public static final int END_OF_SESSION = 112;

    /**
     * Keys under which each message stores its payload in the bundle.
     */
    public static final String SETTINGS_KEY = "settings_key";
    public static final String ERROR_KEY = "error_key";
    public static final String SCANNER_STATE_KEY = "scanner_state_key";
    public static final String AREA_KEY = "area_key";
    public static final String MESSENGER_KEY = "messenger_key";

    /**
     * Returns null instead of throwing, so callers must check the result. For a payload type, a
     * null bundle makes setClassLoader throw inside the subclass's try block, so the result is
     * null. For example, parse(999, b) reaches the default branch, stays null and logs "failed to
     * parse".
     */
    public static Dispatch parse(int type, Bundle bundle) {
        Dispatch dispatch = null;
        switch (type) {
            case GET_VERSION:
                dispatch = new GetVersion();
                break;
            case GET_VERSION_RESPONSE:
                dispatch = new GetVersionResponse();
                break;
            case GET_SETTINGS:
                dispatch = new GetSettings();
                break;
            case SET_SETTINGS:
                dispatch = new SetSettings();
                break;
            case SETTINGS_CURRENT:
                dispatch = new CurrentSettings();
                break;
            case SET_SETTINGS_ACK:
                dispatch = new SetSettingsAck();
                break;
            case SETTINGS_ERROR:
                dispatch = new SetSettingsError();
                break;
            case BUTTON_DOWN:
                dispatch = new ButtonDown();
                break;
            case BUTTON_UP:
                dispatch = new ButtonUp();
                break;
            case SCANNER_STATE_CHANGED:
                dispatch = new ScannerStateChanged();
                break;
            case VISIBLE_AREA_CHANGED:
                dispatch = new VisibleAreaChanged();
                break;
            case END_OF_SESSION:
                dispatch = new EndOfSession();
                break;
            default:
                break;
        }

        if (dispatch != null) {
            // A false result discards the partly built instance, so callers never receive a
            // message whose payload failed to load.
            if (dispatch.deserialize(bundle)) {
                Log.d(TAG, String.format("parsed %s", dispatch));
            } else {
                dispatch = null;
            }
        }

        if (dispatch == null) {
            Log.w(TAG, String.format("failed to parse (%d, %s)", type, bundle));
        }

        return dispatch;
    }

}
