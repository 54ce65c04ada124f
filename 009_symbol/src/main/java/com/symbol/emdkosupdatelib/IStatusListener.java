package com.symbol.emdkosupdatelib;

/**
 * Receives the updater's progress: a flag telling what happened and the status text to show.
 */
public interface IStatusListener {

    public enum STATUSFLAG {
        FAILURE,
        UPDATER_SERVICE_CONNECTED,
        UPDATER_SERVICE_DISCONNECTED,
        SERVICE_CONNECTED,
        SERVICE_DISCONNECTED,
        UPDATE_INIT_IN_PROGRESS,
        DEVICE_UPDATE_NOT_REQUIRED,
        FINISHED
    }

    void onStatus(STATUSFLAG flag, String result);
}
