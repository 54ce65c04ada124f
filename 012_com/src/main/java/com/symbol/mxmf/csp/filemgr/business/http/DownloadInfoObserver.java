/*
 * Watchdog for a stalled download. It registers on the downloader's DownloadInfo and records the
 * time of each notification; shouldStopDownload returns true once more than 120000 ms (two
 * minutes) pass without one.
 */
package com.symbol.mxmf.csp.filemgr.business.http;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class DownloadInfoObserver implements Observer {
    private static final String TAG = DownloadInfoObserver.class.getSimpleName();
    private static final int MAX_WAIT = 2 * 60 * 1000;
    private long mlastUpdatedAt;

    public DownloadInfoObserver(HttpDownloader downloader) {
        downloader.getDownloadInfo().addObserver(this);
        mlastUpdatedAt = System.currentTimeMillis();
    }

    /**
     * Returns true when no data has been received for more than {@value #MAX_WAIT} milliseconds
     *
     * @return whether the download should be stopped
     */
    public boolean shouldStopDownload() {
        boolean shouldTimedOut = false;
        long waitSince = System.currentTimeMillis() - mlastUpdatedAt;
        if (waitSince > MAX_WAIT) {
            Log.e(TAG, "Waited for " + (waitSince / 1000) + "secs for download to resume. Something gone wrong !!! ");
            shouldTimedOut = true;
        }
        return shouldTimedOut;
    }

    @Override
    public void update(Observable observable, Object o) {
        // DownloadInfo notifies only when its downloaded length changes, so this timestamp is the
        // last time the byte count moved.
        mlastUpdatedAt = System.currentTimeMillis();
    }
}
