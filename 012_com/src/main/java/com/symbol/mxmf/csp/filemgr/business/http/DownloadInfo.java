/*
 * Holds one download's URL, progress, target location, result state and error. As an Observable it
 * signals observers only when the downloaded byte count changes; every other setter just stores
 * its value.
 */
package com.symbol.mxmf.csp.filemgr.business.http;

import android.os.Environment;

import java.util.Observable;

public class DownloadInfo extends Observable {
    private String url;
    private float progress;
    private String targetFolder;
    private String targetPath;
    private String fileName;
    private long totalLength;
    private long downloadLength;
    private long networkSpeed;
    private int state = 0;
    private boolean retry = false;
    private String error;

    public DownloadInfo() {
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public String getError() {
        return error;
    }

    public String getFileName() {
        return fileName;
    }

    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public float getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    /**
     * Falls back to the device's public Downloads directory the first time it is read while unset,
     * and that value then stays on the object.
     */
    public String getTargetFolder() {
        if (targetFolder == null) {
            targetFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        return targetFolder;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * Observers are notified only when the value really changes, and before the field is assigned.
     * A call to getDownloadLength inside Observer.update therefore still returns the previous
     * count.
     */
    public void setDownloadLength(long downloadLength) {
        if (this.downloadLength != downloadLength) {
            setChanged();
            notifyObservers();
        }
        this.downloadLength = downloadLength;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * retry and error are not part of the text.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", progress=" + progress +
                ", targetFolder='" + targetFolder + '\'' +
                ", targetPath='" + targetPath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", totalLength=" + totalLength +
                ", downloadLength=" + downloadLength +
                ", networkSpeed=" + networkSpeed +
                ", state=" + state +
                '}';
    }
}
