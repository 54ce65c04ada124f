/*
 * Runs one HTTP download on a background-priority thread and unpacks the response stream straight
 * into a folder. It sends a GET through the shared OkHttp client and rejects redirected responses.
 * It then checks the status code, the target folder and the content length before handing the body
 * stream to FileUnarchive. Results are reported only through DownloadInfo: state 1 once a response
 * arrives, 2 after unpacking succeeds and 3 on any failure. On failure the message is also stored
 * as the error and passed to FileMgrCSPProcess.
 */
package com.symbol.mxmf.csp.filemgr.business.http;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.a.a.a.a.a.a.ErrorLogger;
import com.symbol.mxmf.csp.filemgr.business.FileMgrCSPProcess;
import com.symbol.mxmf.csp.filemgr.business.FileOperations;
import com.symbol.mxmf.csp.filemgr.business.FileUnarchive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * This class will handle the actual download operation.
 */
public class HttpDownloadUnarchiver implements Runnable {
    private static final String TAG = HttpDownloadUnarchiver.class.getSimpleName();
    private static final String CONNECTION_ABORT_MSG = "Software caused connection abort";
    private static final String CONNECTION_TIMED_OUT_MSG = "Connection timed out";
    private static final String DATA_READ_TIMED_OUT_MSG = "timeout";
    private long mPreviousTime;
    private HttpRequest httpRequest;
    private DownloadInfo mDownloadInfo;
    private Context context;


    /**
     * Without a DownloadInfo a fresh one is made with zeroed counters and the request URL. A
     * supplied one is reused as it is, so its earlier values and its observers carry over.
     */
    public HttpDownloadUnarchiver(HttpRequest httpRequest, DownloadInfo downloadInfo) {
        this.httpRequest = httpRequest;
        if (downloadInfo == null) {
            mDownloadInfo = new DownloadInfo();
            mDownloadInfo.setProgress(0);
            mDownloadInfo.setDownloadLength(0);
            mDownloadInfo.setTotalLength(0);
            mDownloadInfo.setState(0);
            mDownloadInfo.setUrl(httpRequest.url().toString());

        } else {
            mDownloadInfo = downloadInfo;
        }
    }

    private void setFileName(Response response) {
        String url = mDownloadInfo.getUrl();
        // A file name already on the DownloadInfo is kept; only an empty one is filled from the
        // response and URL.
        if (TextUtils.isEmpty(mDownloadInfo.getFileName())) {
            String name = HttpUtils.getUrlFileName(response, url);
            mDownloadInfo.setFileName(name);
        }
    }

    /**
     * Matches by substring: a message such as "timeout" qualifies, as does any text containing
     * either longer phrase. A null message never qualifies.
     */
    private boolean shouldRetryDownload(Exception e) {
        String msg = e.getMessage();
        if (msg == null) {
            return false;
        }
        return (msg.contains(CONNECTION_TIMED_OUT_MSG) || msg.contains(CONNECTION_ABORT_MSG) || msg.contains(DATA_READ_TIMED_OUT_MSG));
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Response response = null;
        try {
            final Request request = new Request.Builder().url(httpRequest.url()).build();
            try {
                response = OkHttpSingleton.getInstance().newCall(request).execute();
                mDownloadInfo.setState(1);
                mDownloadInfo.setRetry(false);
                httpRequest.resetRetryCount();
            } catch (SocketTimeoutException e) {
                ErrorLogger.logException(e);
                throw new IOException("Download Failed due to connection error. " + e.getMessage());
            } catch (IOException e1) {
                ErrorLogger.logException(e1);
                throw new IOException("Download Failed while getting response " + e1.getMessage());
            }
            // OkHttp sets priorResponse when it followed a redirect, so any redirected download
            // fails here even if the final response is fine.
            if ((response.priorResponse() != null) && response.priorResponse().isRedirect()) {
                throw new Exception("Download Failed !!! No redirection supported.");
            }
            HttpUtils.validateHttpResponseCode(response);

            // Without an extract path the file name is not set, and the target folder falls back
            // to the value already on DownloadInfo or the public Downloads directory.
            if (httpRequest.getExtractPath() != null) {
                FileOperations.CreateFolderPathWithPermission(new File(httpRequest.getExtractPath()));
                mDownloadInfo.setTargetFolder(httpRequest.getExtractPath());

                setFileName(response);
            }
            //Path should exist or valid
            if (!new File(mDownloadInfo.getTargetFolder()).exists()) {
                throw new Exception("Path does not exist or invalid path " + mDownloadInfo.getTargetFolder());
            }
            //Path should be writable
            if (!new File(mDownloadInfo.getTargetFolder()).canWrite()) { // check folder is readonly
                throw new Exception("Open failed Read Only File System " + mDownloadInfo.getTargetFolder());
            }
            long contentLength = response.body().contentLength();
            // contentLength is -1 when the server gives no length, so responses of unknown size
            // are rejected.
            if (contentLength < 0) {
                throw new Exception("Download Failed !!! Content Length is " + contentLength);
            }
            // A non-zero total length already set on a reused DownloadInfo is kept.
            if (mDownloadInfo.getTotalLength() == 0) {
                mDownloadInfo.setTotalLength(contentLength);
            }
            InputStream is = response.body().byteStream();
            FileUnarchive fileUnarchive = new FileUnarchive();
            try {
                fileUnarchive.unarchiveFile(is, mDownloadInfo.getTargetFolder());
                mDownloadInfo.setNetworkSpeed(0);
                mDownloadInfo.setState(2);

            } catch (Exception e) {
                // Only failures during unpacking can set the retry flag, and the outer catch still
                // marks the download with state 3.
                if (shouldRetryDownload(e)) {
                    mDownloadInfo.setRetry(true);
                }
                ErrorLogger.logException(e);
                throw new Exception("Download Failed Due To Error: " + e.getMessage());
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            mDownloadInfo.setNetworkSpeed(0);
            mDownloadInfo.setState(3);
            mDownloadInfo.setError(ex.getMessage());
            FileMgrCSPProcess.addErrorMessage(ex.getMessage());
            Log.e(TAG, ex.getMessage());
        } finally {
            // Closing the response also closes the body stream given to FileUnarchive, on success
            // and on failure alike.
            if (response != null) {
                response.close();
            }
        }
    }
}
