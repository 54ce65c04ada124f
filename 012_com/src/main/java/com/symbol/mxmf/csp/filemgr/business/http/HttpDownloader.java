/*
 * Downloads one HTTP resource to a device file, resuming from a saved byte count with a Range
 * header and writing into a ".part" file that is renamed onto the target path once complete. run()
 * builds the request from the HttpRequest headers and sends it through the shared OkHttp client.
 * It then checks the status and the target folder and streams the body through download() into a
 * ProgressRandomAccessFile. That file's write() keeps the shared DownloadInfo updated with length,
 * speed and progress. DownloadInfo state goes from 0 (new) to 1 once a response arrives, to 2 when
 * complete, and to 3 on failure, with the error also passed to FileMgrCSPProcess.
 */
package com.symbol.mxmf.csp.filemgr.business.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.symbol.mxmf.csp.filemgr.business.FileMgrCSPProcess;
import com.symbol.mxmf.csp.filemgr.business.FileOperations;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader implements Runnable
{

    private static final String TAG =  HttpDownloader.class.getSimpleName();

    /**
     * Substrings looked for in exception messages by shouldRetryDownload; "timeout" matches any
     * message containing that word.
     */
    private static final String CONNECTION_ABORT_MSG = "Software caused connection abort";
    private static final String CONNECTION_TIMED_OUT_MSG = "Connection timed out";
    private static final String DATA_READ_TIMED_OUT_MSG = "timeout";


    /**
     * Used both for the copy buffer and for the BufferedInputStream, in bytes.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Progress record read by callers through getDownloadInfo(); a supplied one lets a download
     * resume from its stored length.
     */
    private DownloadInfo mDownloadInfo;
    private HttpRequest httpRequest;
    private Context context;
    /**
     * Set at the start of each run(), so the speed figure covers only the current session.
     */
    private long mPreviousTime;

    public HttpDownloader(HttpRequest httpRequest, DownloadInfo downloadInfo)
    {
        this.httpRequest = httpRequest;
        // A null DownloadInfo means a fresh download: zero lengths, state 0, and the URL taken
        // from the request so a file name can later be derived from it.
        if(downloadInfo == null)
        {
            mDownloadInfo = new DownloadInfo();
            mDownloadInfo.setProgress(0.0f);
            mDownloadInfo.setDownloadLength(0);
            mDownloadInfo.setTotalLength(0);
            mDownloadInfo.setState(0);
            mDownloadInfo.setUrl(this.httpRequest.url().toString());
        }
        else
        {
            mDownloadInfo = downloadInfo;
        }
    }


    /**
     * Copies the whole stream into the file in BUFFER_SIZE chunks and returns the bytes written in
     * this call, or -1 if either argument is null. Errors are rethrown as a plain Exception
     * keeping only the message, which shouldRetryDownload then matches. The finally block closes
     * the file and both streams on success or failure.
     */
    private int download(InputStream inputStream, RandomAccessFile randomAccessFile) throws Exception
    {
        int idx = -1;
        if (inputStream != null && randomAccessFile != null)
        {
            idx = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            int len1 = 0;
            BufferedInputStream bin = new BufferedInputStream(inputStream, BUFFER_SIZE);
            try
            {
                while ((len1 = bin.read(buffer, 0, BUFFER_SIZE)) != -1)
                {
                    randomAccessFile.write(buffer, 0, len1);
                    // Counts only this call's bytes; the running total for the file is kept by
                    // ProgressRandomAccessFile.
                    idx += len1;
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new Exception(e.getMessage());
            }
            finally
            {
                try
                {
                    randomAccessFile.close();
                    bin.close();
                    inputStream.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        }

        return idx;
    }


    public DownloadInfo getDownloadInfo()
    {
        return mDownloadInfo;
    }

    @Override
    public void run()
    {
        // Run the download at background priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        File file = null;
        Response response = null;
        try
        {
            mPreviousTime = System.currentTimeMillis();
            long downloadedAlready = mDownloadInfo.getDownloadLength();
            // "bytes=N-" asks for everything from byte N onward; with N = 0 it asks for the whole
            // file.
            Request request = new Request.Builder()
                    .url(httpRequest.url())
                    .headers(HttpUtils.getHeadersFromRequestObject(httpRequest))
                    .header("RANGE", "bytes=" + downloadedAlready + "-")
                    .build();
            try  {
                response = OkHttpSingleton.getInstance().newCall(request).execute();
                // Getting any response counts as progress, so the retry flag and the request's
                // retry counter are cleared.
                mDownloadInfo.setState(1);
                mDownloadInfo.setRetry(false);
                httpRequest.resetRetryCount();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                throw new IOException("Download Failed due to connection error. " + e.getMessage());
            }catch(IOException e) {
                e.printStackTrace();
                throw new IOException("Download Failed while getting response "+ e.getMessage());
            }
            // OkHttp follows redirects itself; a redirect in the prior response means the body
            // came from another URL, and that is rejected.
            Response priorResponse = response.priorResponse();
            if (priorResponse != null && priorResponse.isRedirect()) {
                throw new Exception("Download Failed !!! No redirection supported.");
            }
            // Throws for 400, 401, 403, 404 and 5xx; every other code carries on.
            HttpUtils.validateHttpResponseCode(response);
            if (downloadedAlready > 0 && response.code() != 206) {
                // Server ignored the range request and sends the whole file, so start over.
                downloadedAlready = 0;
                mDownloadInfo.setDownloadLength(0);
            }
            // Must run before the folder checks below, since it fills in the target path they
            // test.
            setDestinationPath(response);
            if(!(new File(mDownloadInfo.getTargetPath()).getParentFile().exists()))
            {
                throw new Exception("Path does not exist or invalid path "+
                        mDownloadInfo.getTargetPath());
            }
            if(!(new File(mDownloadInfo.getTargetPath()).getParentFile().canWrite()))
            {
                throw new Exception("Open failed Read Only File System "+ mDownloadInfo.getTargetPath());
            }
            // Compares against the total stored in DownloadInfo. Example: 500 saved bytes of a
            // 400-byte total fails, while 400 of 400 goes straight to state 2 and the finally
            // block renames the .part file.
            if (downloadedAlready > mDownloadInfo.getTotalLength()) {
                // consider as download failed and delete file.
                mDownloadInfo.setDownloadLength(0);
                throw new Exception("Download Failed!!! File size is greater than the total file size");
            }
            else if (downloadedAlready == mDownloadInfo.getTotalLength() && downloadedAlready > 0) {
                // Already downloaded the complete file so mark it as complete.
                mDownloadInfo.setNetworkSpeed(0);
                mDownloadInfo.setState(2);
                // Set before returning so the rename in the finally block can find the .part file.
                file = new File(mDownloadInfo.getTargetPath().concat(".part"));
                return;
            }
            file = new File(mDownloadInfo.getTargetPath().concat(".part"));
            try {
                RandomAccessFile outputStream;
                // With nothing to resume, any leftover .part file is removed; otherwise its bytes
                // are kept and writing continues after them.
                if(downloadedAlready == 0) {
                    HttpUtils.deleteFile(file.toString());
                }

                try {
                    outputStream = new ProgressRandomAccessFile(file, "rw", downloadedAlready);
                    // Positions the pointer right after the bytes already saved, so new data is
                    // appended.
                    outputStream.seek(downloadedAlready);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception("Download Failed With Error "+ex.getMessage());
                }

                try {
                    // contentLength is -1 when the server gives no size, which counts as failure.
                    // The total is only set when still 0, so a 206 resume keeps the stored full
                    // size rather than the shorter remaining body length.
                    long contentLength = response.body().contentLength();
                    if (contentLength < 0) {
                        throw new Exception("Download Failed !!! Content Length is " +
                                contentLength);
                    }
                    if (mDownloadInfo.getTotalLength() == 0) {
                        mDownloadInfo.setTotalLength(contentLength);
                    }
                }catch (Exception e) {
                    // download(), which would otherwise close the file, is never reached on this
                    // path.
                    outputStream.close();
                    throw e;
                }
                InputStream responseStream;
                responseStream  = response.body().byteStream();
                try {
                    download(responseStream, outputStream);
                }catch(Exception e) {
                    e.printStackTrace();
                    // Only messages matching a timeout or abort string set the retry flag; the
                    // failure is still recorded as state 3 below.
                    if(shouldRetryDownload(e)) {
                        mDownloadInfo.setRetry(true);
                    }
                    throw new Exception("Download Failed Due To Error: " + e.getMessage());
                }
                // Complete means the .part length equals the expected total while state is still
                // 1. Example: total 1000 and file 1000 gives state 2. A shorter file must at least
                // match the length ProgressRandomAccessFile recorded, or it is reported as failed.
                if (file.length() == mDownloadInfo.getTotalLength() && mDownloadInfo.getState() == 1) {
                    mDownloadInfo.setNetworkSpeed(0);
                    mDownloadInfo.setState(2);
                } else if (file.length() != mDownloadInfo.getDownloadLength()) {
                        throw new Exception("Download Failed!!!");
                }
            } catch (Exception e) {
                throw e;
            }
        }  catch (Exception ex) {
            // Every failure ends here: speed zeroed, state 3, and the message stored both in
            // DownloadInfo and in FileMgrCSPProcess.
            mDownloadInfo.setNetworkSpeed(0);
            mDownloadInfo.setState(3);
            mDownloadInfo.setError(ex.getMessage());
            FileMgrCSPProcess.addErrorMessage(ex.getMessage());
            Log.e(TAG,ex.getMessage());
        }
        finally {
            // Closed on every path so the connection is released.
            if (response != null) {
                response.close();
            }
            // On completion the existing target is deleted and the .part file renamed onto it. A
            // directory at the target makes deleteFile return false, so the rename is skipped.
            // chmod -R 755 then runs on the target path, and its failure is only recorded, leaving
            // state 2 in place.
            if(mDownloadInfo.getState() == 2) {
                if (HttpUtils.deleteFile(mDownloadInfo.getTargetPath()) && file != null) {
                    file.renameTo(new File(mDownloadInfo.getTargetPath()));
                }
                try
                {
                    Process chmod = Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", mDownloadInfo.getTargetPath()});
                    chmod.waitFor();
                    chmod.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                    FileMgrCSPProcess.addErrorMessage(e.getMessage());
                }
            }
        }
    }
    /**
     * True when the message contains any of the three strings; a null message gives false.
     */
    private boolean shouldRetryDownload(Exception ex) {
        String msg = ex.getMessage();
        if(msg != null && (msg.contains(CONNECTION_TIMED_OUT_MSG) || msg.contains(CONNECTION_ABORT_MSG) || msg.contains(DATA_READ_TIMED_OUT_MSG))) {
            return true;
        }
        return false;
    }

    /**
     * An explicit destination path wins: its parent folder is created and the target path, file
     * name and folder all come from it. Otherwise a stored file name is kept or derived from the
     * response and URL. It is joined to the stored target folder only when no target path is set
     * yet, so a resumed download keeps its earlier path.
     */
    private void setDestinationPath(Response response ) {
        String targatePathName;
        if(httpRequest.getDestinationPath() != null) {
            targatePathName = httpRequest.getDestinationPath();
            // A path with no '/' makes lastIndexOf return -1, and substring then throws.
            String parentPath = targatePathName.substring(0,targatePathName.lastIndexOf("/"));
            FileOperations.CreateFolderPathWithPermission(new File(parentPath));
            targatePathName = new File(targatePathName).getAbsolutePath();
            mDownloadInfo.setTargetPath(targatePathName);
            mDownloadInfo.setFileName(HttpUtils.getPathFileName(targatePathName));
            mDownloadInfo.setTargetFolder(parentPath);
        } else {
            String urlString = mDownloadInfo.getUrl();
            targatePathName = mDownloadInfo.getFileName();
            if (TextUtils.isEmpty(targatePathName)) {
                targatePathName = HttpUtils.getUrlFileName(response, urlString);
                mDownloadInfo.setFileName(targatePathName);
            }
            if (TextUtils.isEmpty(mDownloadInfo.getTargetPath())) {
                File targetFolder = new File(mDownloadInfo.getTargetFolder());
                if (!targetFolder.exists()) {
                    targetFolder.mkdirs();
                }
                targetFolder = new File(targetFolder, targatePathName);
                mDownloadInfo.setTargetPath(targetFolder.getAbsolutePath());
            }
        }
    }

    /**
     * RandomAccessFile whose writes also push the cumulative length, average speed and
     * whole-percent progress into mDownloadInfo.
     */
    private final class ProgressRandomAccessFile extends RandomAccessFile
    {
        /**
         * lastDownloadLength starts at the resumed offset and tracks the file's total bytes;
         * curDownloadLength counts only this session, for the speed.
         */
        private long lastDownloadLength = 0;
        private long curDownloadLength = 0;
        private File mFile;

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException
        {
            // Fails the write if the .part file was removed mid-download; the message becomes the
            // download error.
            if(!mFile.exists())
            {
               throw new IOException("Source File Missing !!!");
            }
            super.write(buffer, byteOffset, byteCount);
            lastDownloadLength += byteCount;
            curDownloadLength += byteCount;
            mDownloadInfo.setDownloadLength(lastDownloadLength);
            // Whole seconds since run() began, raised to 1 so the first second does not divide by
            // zero. Example: 300000 bytes after 2.7 s gives 2 s and a speed of 150000 bytes per
            // second.
            long time = (System.currentTimeMillis() - mPreviousTime) / 1000;
            if(time==0){
                time = time + 1;
            }
            long networkSpeed = curDownloadLength / time;
            mDownloadInfo.setNetworkSpeed(networkSpeed);
            // The division is done in long before conversion, so progress is a whole percent: 450
            // of 1000 bytes gives 45.0.
            float progress = 100 * lastDownloadLength
                    / mDownloadInfo.getTotalLength();
            mDownloadInfo.setProgress(progress);
        }

        public ProgressRandomAccessFile(File fileName, String mode, long downloadedAlready)
                throws FileNotFoundException
        {
            super(fileName, mode);
            lastDownloadLength = downloadedAlready;
            mFile = fileName;
        }
    }
}
