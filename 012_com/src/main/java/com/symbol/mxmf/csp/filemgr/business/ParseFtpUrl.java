package com.symbol.mxmf.csp.filemgr.business;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

public class ParseFtpUrl {

    private static final String APPEND_FTP_URL               = "ftp://";
    private static final String SPLIT_USER_PASS              = ":";
    private static final String SPLIT_URL                    = "://";
    private static final int INVALID_PORT                    = -1;
    private static final int USER_INDEX                      = 0;
    private static final int PASSWORD_INDEX                  = 1;
    private static final boolean EXPLICIT_MODE               = false;


    URL mUrl                                            = null;
    private String mProtocol                            = "";
    private String mPassword                            = "";
    private String mUser                                = "";
    private FtpClientFactory.FtpModes mFtpModes         = FtpClientFactory.FtpModes.FTP_PASSIVE;
    private FTPClient mFTPClient                        = null;
    private FileMgrInValidURLException mFileMgrInValidURLException;

    /**
     * ParseFtpUrl constructor
     *
     * @param ftpUrl  This is full FTP URL with user credentials and specific mode
     *
     */
    public ParseFtpUrl( String ftpUrl)  throws Exception {
        // One exception object serves both catch paths. Only the cause's message is copied, not
        // the cause itself.
        mFileMgrInValidURLException = new FileMgrInValidURLException();
        try {
            // Input without "://" gives a single element, so splitURL[1] throws and is rethrown as
            // the invalid-URL exception.
            String[] splitURL           = ftpUrl.split(SPLIT_URL);
            mProtocol                   = splitURL[0];
            // java.net.URL rejects unknown schemes such as "ftps-p", so "ftp" is substituted. The
            // real scheme stays in mProtocol.
            String ftpUrlWithScheme     = APPEND_FTP_URL + splitURL[1];
            //Create URL with scheme always to be FTP://
            mUrl                        = new URL(ftpUrlWithScheme);
            // getUserInfo() is null when there is no "user@" part, and userinfo without a colon
            // yields one element. Both failures are rethrown as the invalid-URL exception.
            String[] userPassword       = mUrl.getUserInfo().split(SPLIT_USER_PASS, 2);
            mUser                       = URLDecoder.decode(userPassword[USER_INDEX].replace("+", "%2B"), "UTF-8");
            mPassword                   = URLDecoder.decode(userPassword[PASSWORD_INDEX].replace("+", "%2B"), "UTF-8");
            //Find FTPClient & FTPModes based on protocol.
            setFtpModeAndClient(mProtocol);
        } catch (MalformedURLException ex) {
            mFileMgrInValidURLException.mExceptionMessage = ex.getMessage();
            throw mFileMgrInValidURLException;
        } catch (Exception ex) {
            mFileMgrInValidURLException.mExceptionMessage =  ex.getMessage();
            throw mFileMgrInValidURLException;
        }
    }

    /**
     * matches() needs the whole scheme to match, case-sensitively, so "FTP-P" or plain "ftp" falls
     * to the last branch. An unknown scheme does not fail construction: the mode reads FTP_NULL
     * and the client is null.
     */
    private void setFtpModeAndClient(String protocol) {
        if (protocol.matches("\\Gftp-a")) { //FTP-Active
            mFtpModes = FtpClientFactory.FtpModes.FTP_ACTIVE;
            mFTPClient = new FTPClient();
            mFTPClient.enterLocalActiveMode();
        } else if (protocol.matches("\\Gftps-a")) { //FTPS-Active
            mFtpModes = FtpClientFactory.FtpModes.FTPS_ACTIVE;
            // FTPSClient(false) selects explicit TLS rather than implicit TLS.
            mFTPClient = new FTPSClient(EXPLICIT_MODE);
            mFTPClient.enterLocalActiveMode();
        } else if (protocol.matches("\\Gftps-p")) { //FTPS-Passive
            mFtpModes = FtpClientFactory.FtpModes.FTPS_PASSIVE;
            mFTPClient = new FTPSClient(EXPLICIT_MODE);
            mFTPClient.enterLocalPassiveMode();
        } else if (protocol.matches("\\Gftp-p")) { //FTP-Passive
            mFtpModes = FtpClientFactory.FtpModes.FTP_PASSIVE;
            mFTPClient = new FTPClient();
            mFTPClient.enterLocalPassiveMode();
        } else {
            mFtpModes = null;
            mFTPClient = null;
        }
    }

    /**
     * Get FTPMode
     * @return FTPMode
     */
    public FtpClientFactory.FtpModes getFtpMode() {
        // Case 1: URL was correct and was able to determine FtpModes
        // Case 2: URL was correct but was not able to determine FtpModes
        // Case 3: URL was incorrect
        return (mFtpModes != null) ? mFtpModes : FtpClientFactory.FtpModes.FTP_NULL;
    }

    /**
     * @return protocol for URL
     *         null for incorrect URL
     */
    public String getProtocol() {
        return (mUrl != null) ? mProtocol : null;
    }

    /**
     * @return user for URL
     *         null for incorrect URL
     */
    public String getUser() {
        return (mUrl != null) ? mUser : null;
    }

    /**
     * @return password for URL
     *         null for incorrect URL
     */
    public String getPassword() {
        return (mUrl != null) ? mPassword : null;
    }

    /**
     * @return userInfo for URL
     *         null for incorrect URL
     */
    public String getUserInfo() {
        return (mUrl != null) ? mUrl.getUserInfo() : null;
    }

    /**
     * @return authority for URL
     *         null for incorrect URL
     */
    public String getAuthority() {
        return  (mUrl != null) ? mUrl.getAuthority() : null;
    }

    /**
     * @return host for URL
     *         null for incorrect URL
     */
    public String getHost() {
        return (mUrl != null) ? mUrl.getHost() : null;
    }

    /**
     * @return port for URL
     *         -1 for incorrect URL
     */
    public int getPort() {
        return (mUrl != null) ? mUrl.getPort() : INVALID_PORT;
    }

    /**
     * @return path for URL
     *         null for incorrect URL
     */
    public String getPath() {
        return (mUrl != null) ? mUrl.getPath() : null;
    }

    /**
     * @return query for URL
     *         null for incorrect URL
     */
    public String getQuery() {
        return (mUrl != null) ? mUrl.getQuery() : null;
    }

    /**
     * @return ref for URL
     *         null for incorrect URL
     */
    public String getRef() {
        return (mUrl != null) ? mUrl.getRef() : null;
    }

    /**
     * @return file for URL
     *         null for incorrect URL
     */
    public String getFile() {
        return (mUrl != null) ? mUrl.getFile() : null;
    }

    /**
     * @return FTPClient
     *         null for incorrect URL
     */
    public FTPClient getFtpClient() {
        // The same instance is returned on every call.
        return (mUrl != null && mFTPClient != null) ? mFTPClient : null;
    }

    //Exception
    private class FileMgrInValidURLException extends Exception
    {
        public String mExceptionMessage = "";
        @Override
        public String getMessage() {
            return mExceptionMessage;
        }
    }
}
