package com.symbol.mxmf.csp.filemgr.business;

import org.apache.commons.net.ftp.FTPClient;

/**
 * class to hold all the information for FTP client to use.
 * 
 */
public class FTPClientHelper {

    public String mServer;

    public int mPort;

    public String mUserName;

    public String mPassword;

    public FTPClient mFTPClient;

    /**
     * Must be non-null whenever mFTPClient is set; initFTPClient calls toString on it.
     */
    public FtpClientFactory.FtpModes mFtpMode;
}
