/*
 * Connects, logs in and configures an Apache Commons Net FTP or FTPS client taken from an
 * FTPClientHelper, and later logs it out and disconnects it. One shared instance keeps the last
 * client it set up in mFtpClient, so shutDownFTPClient acts on whatever getFTPCLient last
 * produced. Setup tries up to five connects, checks the server reply, logs in, switches to binary
 * transfers, turns on FTPS data protection when the mode asks for it and picks passive or active
 * data connections. Failures are reported through FileMgrCSPProcess.addErrorMessage.
 */
package com.symbol.mxmf.csp.filemgr.business;

import android.util.Log;

import java.io.IOException;
import java.net.SocketException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * 
 * This class connects and logs in the FTPClient or FTPSClient supplied in an
 * FTPClientHelper and sets it up based on the FTP mode (active or passive, plain or FTPS).
 * 
 */
public class FtpClientFactory {

    private static final String TAG = FtpClientFactory.class.getSimpleName();

    private static FtpClientFactory mFtpFactoryInstance = null;

    private FTPClient mFtpClient = null;

    /**
     * Lazily creates the single instance on the first call and returns that same one afterwards.
     */
    public static FtpClientFactory getFTPClientInstance() {

        if (null != mFtpFactoryInstance) {
            return mFtpFactoryInstance;
        }

        mFtpFactoryInstance = new FtpClientFactory();
        return mFtpFactoryInstance;
    }

    private FtpClientFactory() {
    }

    public FTPClient getFTPCLient(final FTPClientHelper ftpClientHelper) {
        // The field is overwritten even when setup fails, so a failed call leaves null, or an
        // unconnected client, for shutDownFTPClient to see.
        mFtpClient = initFTPClient(ftpClientHelper);
        return mFtpClient;
    }

    public boolean shutDownFTPClient() {

        if (null != mFtpClient) {

            try {

                if (mFtpClient.isConnected()) {
                    // Disconnect sits in a finally block so the socket is closed even if logout
                    // throws; an IOException from either is printed and the field is still
                    // cleared.
                    try {
                        mFtpClient.logout();
                    } finally {
                        mFtpClient.disconnect();
                    }
                }
            } catch (final IOException ex) {
                ex.printStackTrace();
            } finally {
                mFtpClient = null;
            }

            // True means a client was held and has now been released, not that logout succeeded;
            // false means there was nothing to shut down.
            return true;
        }

        return false;
    }

    public FtpModes currentFTPMode = FtpModes.FTP_PASSIVE;

    private FTPClient initFTPClient(final FTPClientHelper ftpClientHelper) {
        int reply;

        mFtpClient = ftpClientHelper.mFTPClient;
        if (null != mFtpClient) {
            // mFtpMode is dereferenced here and below, so the helper must carry a non-null mode.
            Log.d(TAG, "initFTPClient, ftpClientHelper.mFtpMode =" + ftpClientHelper.mFtpMode.toString());

            try {
                if (!waitForFTPConnection(ftpClientHelper)) {
                    // If no connection was made, the still-unconnected helper client is returned
                    // rather than null; the error text was already recorded by
                    // waitForFTPConnection.
                    return mFtpClient;
                }
                // Check if connection is established.
                reply = mFtpClient.getReplyCode();
                // A non-2xx greeting skips login and mode setup, and the connected but not
                // logged-in client is returned with no error recorded.
                if (!FTPReply.isPositiveCompletion(reply)) {
                    // Not a good reply fetching across somehow.
                } else {
                    // Try logging in...
                    final boolean loginSucc = mFtpClient.login(ftpClientHelper.mUserName, ftpClientHelper.mPassword);

                    if (!loginSucc) {
                        Log.e(TAG, "Login Failed! for user UserName = " + ftpClientHelper.mUserName);
                        FileMgrCSPProcess.addErrorMessage("Login Failed! for user UserName = " + ftpClientHelper.mUserName);
                        mFtpClient.disconnect();
                        mFtpClient = null;
                        return mFtpClient;
                    } else {
                        Log.d(TAG, "Login Success! for user UserName = " + ftpClientHelper.mUserName);
                    }

                    // For all FTPD, set the file type to binary.
                     mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);

                    // The cast assumes the helper supplied an FTPSClient for FTPS modes; a plain
                    // FTPClient would throw ClassCastException, which the generic catch turns into
                    // null. PBSZ 0 must come before PROT P, which asks for a protected data
                    // channel.
                    if (ftpClientHelper.mFtpMode.equals(FtpModes.FTPS_PASSIVE)
                            || ftpClientHelper.mFtpMode.equals(FtpModes.FTPS_ACTIVE)) {
                         ((FTPSClient) mFtpClient).execPBSZ(0);
                         ((FTPSClient)mFtpClient).execPROT("P");

                    }
                    // Make sure we open in Passive mode.
                    if (ftpClientHelper.mFtpMode.equals(FtpModes.FTP_PASSIVE) ||
                        ftpClientHelper.mFtpMode.equals(FtpModes.FTPS_PASSIVE)) {
                        // Data channel passive mode means PASV
                        mFtpClient.enterLocalPassiveMode();
                    }
                    // FTP_NULL matches neither this branch nor the passive one, leaving the client
                    // in its default data connection mode.
                    if (ftpClientHelper.mFtpMode.equals(FtpModes.FTP_ACTIVE)
                            || ftpClientHelper.mFtpMode.equals(FtpModes.FTPS_ACTIVE)) {
                        mFtpClient.enterLocalActiveMode();
                    }
                }

            } catch (final SSLHandshakeException ex) {
                // SSLHandshakeException is an IOException, so it must be caught before the general
                // handler; both paths close any open socket, record the error and return null.
                disconnectQuietly();
                mFtpClient = null;
                FileMgrCSPProcess.addErrorMessage("SSLHandshakeException, initFTPClient " + ex.getCause());
                ex.printStackTrace();
                Log.e(TAG, "SSLHandshakeException, Not able to connect to FTP");
                return null;

            } catch (final Exception ex) {
                disconnectQuietly();
                mFtpClient = null;
                FileMgrCSPProcess.addErrorMessage("initFTPClient " + ex.getMessage());
                ex.printStackTrace();
                Log.e(TAG, "Generic exception, Not able to connect to FTP, ex = " + ex.getMessage());
                return null;
            }
        } else {
            Log.e(TAG, "Not able to initialize FTP client");
            FileMgrCSPProcess.addErrorMessage("EROOR: couldn't initialize FTP client");
        }

        return mFtpClient;
    }

    /**
     * This function attempts five times to connect to server in every 5 seconds interval. 
     * 
     * @return boolean
     */
    private boolean waitForFTPConnection(final FTPClientHelper ftpClientHelper) { // 25 seconds
        // Worked timing: each failed attempt waits up to 5 s for connect and then sleeps 5 s, the
        // fifth included, so five failures take at least 25 s and up to about 50 s.
        int nRetry = 0;
        final int MAX_RETRIES = 5;
        final int CONNECT_TIMEOUT = 5000; // 5 seconds
        final int WAIT_TIMEOUT = 5000; // 5 seconds
        mFtpClient.setConnectTimeout(CONNECT_TIMEOUT);

        // If the client is already connected, the loop is skipped and true is returned without a
        // new connect.
        while (!mFtpClient.isConnected() && nRetry < MAX_RETRIES) {
            nRetry = nRetry + 1;
            try {
                Log.e(TAG, "Server is not connected, retrying. RetryCount = " + nRetry);
                mFtpClient.connect(ftpClientHelper.mServer, ftpClientHelper.mPort);
                if (mFtpClient.isConnected()) {
                    break;
                }
            } catch (final SocketException e1) {
                Log.w(TAG, "Exception Message = " + e1.getMessage());
            } catch (final IOException e1) {
                Log.w(TAG, "Exception Message = " + e1.getMessage());

            }
            try {
                Thread.sleep(WAIT_TIMEOUT);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!mFtpClient.isConnected()) {
            FileMgrCSPProcess.addErrorMessage("Couldn't connect to server = " + ftpClientHelper.mServer + " and port = "
                                              + ftpClientHelper.mPort + " , check wifi connection.");
            Log.e(TAG, "Waited 25 seconds, Not able connet to server = " + ftpClientHelper.mServer + " and port = "
                    + ftpClientHelper.mPort + " , check wifi connection and try later");

            return false;
        }

        Log.d(TAG, "Server = " + ftpClientHelper.mServer + " connected");
        return true;
    }

    /**
     * Closes the socket without letting an IOException escape, so the catch blocks in
     * initFTPClient can still record their error and return.
     */
    private void disconnectQuietly() {
        if (null != mFtpClient && mFtpClient.isConnected()) {
            try {
                mFtpClient.disconnect();
            } catch (final IOException e) {
                Log.w(TAG, "Exception Message = " + e.getMessage());
            }
        }
    }

    public enum FtpModes {
        FTP_ACTIVE, FTP_PASSIVE, FTPS_ACTIVE, FTPS_PASSIVE, FTP_NULL
    }
}
