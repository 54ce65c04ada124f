/*
 * Handles one FileMgr characteristic XML request and returns the reply XML. The request's version
 * and characteristic type are checked first, then a pull parser copies each parm's name/value pair
 * into fields, then the chosen action (copy/transfer or delete) runs on a worker thread that is
 * joined before the reply is built. Transfers route by source and target access method to an FTP
 * download, an FTP upload, a local copy or a Base64 embedded write. Errors build up in one static
 * buffer whose emptiness gates each stage, and the buffer is cleared before returning, so parseXML
 * must run before any action method reads the fields.
 */
package com.symbol.mxmf.csp.filemgr.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.util.Base64;
import android.util.Log;

import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

// Processes a FileMgr characteristic XML request, extracts its parameters and
// performs the requested file operation.
public class FileMgrCSPProcess {
    private static final String TAG = FileMgrCSPProcess.class.getSimpleName();
    /**
     * Static, so every instance and every thread adds to the same buffer. Null means no error.
     * Each message gets the "FMC " prefix with no separator, so several errors run together in one
     * string.
     */
    private static StringBuilder mErrorString;
    private Context mFileMgrCSPContext = null;

    /**
     * Filled from SourceURI when the source access method is remote, and handed to
     * FtpClientFactory by downloadFile.
     */
    private FTPClientHelper mSourceFTPClientHelper = new FTPClientHelper();
    /**
     * Filled from TargetURI when the target access method is not the device file system, and
     * handed to FtpClientFactory by uploadFile.
     */
    private FTPClientHelper mTargetFTPClientHelper = new FTPClientHelper();
    /**
     * Compared with the Constants access-method codes in fileTransferOperations; a source value of
     * 3 selects embedded data.
     */
    private int mSourceAccessMethod = 0;
    private int mTargetAccessMethod = 0;
    /**
     * Overwritten by the FileAction parm and matched against FileAction values in
     * processMxRequest's worker thread.
     */
    private int mFileAction = 1;
    /**
     * Set to "" by the constructor, so the isEmpty check in fileDeleteOperation also holds when no
     * TargetPathAndFolderName parm was sent.
     */
    private String mTargetPathAndFolderName;
    private String mSourcePath;
    private String mDestinationPath;
    /**
     * Base64 text from whichever SourceData* parm comes last in the request, since every variant
     * writes this same field.
     */
    private String mSourceData;

    /**
     * Holds the reply while it is built; returnErrorToMx also writes it as a side effect.
     */
    private String mReturnString = null;

    /**
     * Parsed request, read by handleQueryParams for parm query types; replaced by an error
     * document when the version check fails.
     */
    private XmlDoc doc = null;
    private static final String CHMODE_OP = "chmod a+rX ";

    public FileMgrCSPProcess() {
        mTargetPathAndFolderName = "";
    }

    /**
     * Static so other classes can record errors too; the buffer is created on first use.
     */
    public static void addErrorMessage(String msgLine) {
        if (mErrorString == null) {
            mErrorString = new StringBuilder();
        }
        mErrorString.append("FMC " + msgLine);
    }

    /**
     * Returns "" when nothing was recorded, so callers can test with isEmpty.
     */
    private String getErrorMessage() {
        return (mErrorString != null) ? mErrorString.toString() : "";
    }

    private void inValidateError() {
        mErrorString = null;
    }

    /**
     * Passes the arguments as an array, so a path with spaces stays one argument with no shell
     * splitting. a+rX gives everyone read access and search access on directories. The process is
     * not waited for and its exit status is not checked.
     */
    private static void changeMode(String path) throws IOException {
        Runtime.getRuntime().exec(new String[] {"chmod", "a+rX", path});
    }

    /**
     * Accepts the request when its normalised version sorts at or below the CSP's. Example: "1.10"
     * becomes "   1  10" and "1.9" becomes "   1   9"; at the third character of the second field
     * '1' sorts above ' ', so 1.10 counts as newer than 1.9.
     */
    private boolean isValidVersion(String reqVer, String CSPVer) {
        String versionA = normalisedVersion(reqVer);
        String versionB = normalisedVersion(CSPVer);
        int cp = versionA.compareTo(versionB);
        if (cp <= 0) {
            return true;
        }
        return false;
    }

    public static String normalisedVersion(String version) {
        return normalisedVersion(version, ".", 4);
    }

    /**
     * Splits on sep taken literally, so "." is not a regex wildcard, then right-pads each part
     * with spaces to maxWidth. For example, "2.1" gives "   2   1". Parts longer than maxWidth are
     * kept whole, which can break the field alignment.
     */
    public static String normalisedVersion(String version, String sep, int maxWidth) {
        String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
        StringBuilder sb = new StringBuilder();
        for (String s : split) {
            sb.append(String.format("%" + maxWidth + 's', s));
        }
        return sb.toString();
    }

    public String processMxRequest(String mxXmlRequest, Context context) {
        // Removes whitespace between tags so neither parser sees whitespace-only text between
        // elements.
        final String reqXmlRequest = mxXmlRequest.replaceAll(">\\s+<", "><");
        mFileMgrCSPContext = context;
        mReturnString = reqXmlRequest;
        doc = new XmlDoc(reqXmlRequest);
        String strQuery[] = XmlHelper.getCharacteristicTypes(doc);
        String queryName = reqXmlRequest;
        try {
            // Only the version attribute of the first characteristic element is checked; an
            // exception anywhere in this block is recorded and blocks the action below.
            Document document = getDomElement(queryName);
            NodeList charlist = document.getElementsByTagName("characteristic");
            if (charlist.getLength() > 0) {
                Element element = (Element) charlist.item(0);
                String charVersion = element.getAttribute("version");
                if (!isValidVersion(charVersion, Constants.DSD_VERSION)) {
                    addErrorMessage(String.format("Version %s of Characteristic is not supported with this CSP version, Upgrade CSP.",
                            charVersion));
                    doc = XmlHelper.createCharErrorDoc(doc, "FileMgr",
                            String.format("Version %s of Characteristic is not supported with this CSP version, Upgrade CSP.",
                                    charVersion));
                    Log.e(TAG, "Version not supported, " + String.format("Version %s of Characteristic is not supported with this CSP version, Upgrade CSP.",
                            charVersion));
                    mReturnString = doc.toString();
                }
            }
        } catch (Exception ex) {
            addErrorMessage("Exception Check version msg: " + ex.getMessage());
            ex.printStackTrace();
        }
        // strQuery[0] is the first characteristic type; a type other than FileMgr adds an error,
        // so parsing and the action are skipped.
        if (!strQuery[0].equalsIgnoreCase("FileMgr")) {
            mReturnString = returnErrorToMx("Reason", "FILE MANAGER EROOR", "Characteristic Type is not File Manager", reqXmlRequest);
            addErrorMessage("Characteristic Type is not File Manager");
        }
        if (getErrorMessage().isEmpty()) {
            parseXML(reqXmlRequest);
        }
        if (getErrorMessage().isEmpty()) {
            // Android throws NetworkOnMainThreadException for socket use on the main thread. The
            // action runs on its own thread, and join keeps this method blocking until it ends.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (mFileAction == FileAction.TransferCopyFile.getValue()) {
                            // Transfer file
                            fileTransferOperations();
                        } else if (mFileAction == FileAction.DeleteFile.getValue()) {
                            // Delete File from Device
                            fileDeleteOperation();
                        } else {
                            // Not yet implemented
                            addErrorMessage("Selected File Action Not Implemented");
                            Log.e(TAG, "File Manager is not implemented for selected file action");
                        }
                    } catch (Exception ex) {
                        // Exceptions in the worker become errors in the shared static buffer,
                        // which join makes visible to the checks below.
                        addErrorMessage("File operation " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            });
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

        }
        // On success the buffer is cleared and the request is echoed with its parm queries
        // answered. On failure every recorded message goes back as one Reason error, and the
        // buffer is then cleared for the next request.
        if (getErrorMessage().isEmpty()) {
            inValidateError();
            mReturnString = reqXmlRequest;
            mReturnString = handleQueryParams(reqXmlRequest);
        } else {
            String retError = getErrorMessage();
            mReturnString = returnErrorToMx("Reason", "FILE MANAGER EROOR", retError, reqXmlRequest);
            Log.d(TAG, "Error return to MX = " + mReturnString);
            inValidateError();
        }
        XmlDoc retdoc = new XmlDoc(mReturnString);
        // Both the success reply and the error reply get the CSP's DSD version stamped on the
        // FileMgr characteristic.
        retdoc = XmlHelper.addOrChangeDSDVersion(retdoc, "FileMgr", Constants.DSD_VERSION);
        mReturnString = retdoc.toString();
        return mReturnString;
    }

    /**
     * Answers parm queries in the request. Each starts as "Query Not Supported", and only
     * "Version" is replaced, with the package version name. With no queries, returnQueryValue
     * stays null and the request comes back unchanged. An exception while answering turns the
     * whole result into an error reply.
     */
    private String handleQueryParams(String mxXmlRequest) {

        // Fetch Parm Queries from DSD
        String[] returnQueryValue = null;
        String[] strParmQueries = XmlHelper.getParmQueryTypes(doc, "FileMgr");
        Log.d(TAG, "param Query length" + strParmQueries.length);
        if (strParmQueries.length > 0) {
            returnQueryValue = new String[strParmQueries.length];
            for (int i = 0; i < returnQueryValue.length; i++) {
                returnQueryValue[i] = "Query Not Supported";
            }
        }
        if (strParmQueries != null) {
            for (int i = 0; i < strParmQueries.length; i++) {
                Log.d(TAG, "param Query is " + strParmQueries[i]);
                try {
                    if (strParmQueries[i].equalsIgnoreCase("Version")) {
                        returnQueryValue[i] = getVersionXML();
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "param query Exception " + ex.getMessage());
                    addErrorMessage("param query Exception " + ex.getMessage());
                }
            }
            if (getErrorMessage().isEmpty()) {
                if (returnQueryValue != null) {
                    if (returnQueryValue.length > 0) {
                        // Writes the answers into the request XML by position: answer i goes with
                        // query i.
                        mxXmlRequest = XmlHelper.convertParmQueriesString(new XmlDoc(mxXmlRequest), strParmQueries, returnQueryValue);
                    }
                }
            } else {
                String retError = getErrorMessage();
                mxXmlRequest = returnErrorToMx("Reason", "FILE MANAGER EROOR", retError, mxXmlRequest);
                Log.d(TAG, "Error return to MX = " + mxXmlRequest);
                inValidateError();
            }
        }
        return mxXmlRequest;
    }

    /**
     * This returns the current version name of the CSP package.
     */
    private String getVersionXML() {
        // Stays "" when the package manager can't find this package.
        String versionName = "";
        try {
            PackageInfo pInfo = mFileMgrCSPContext.getPackageManager().getPackageInfo(mFileMgrCSPContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds a W3C DOM from the string. Any parse or configuration failure is only logged, and
     * null is returned.
     */
    private Document getDomElement(String xml) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            Log.e("Error: ", e.getMessage());
        } catch (SAXException e) {
            Log.e("Error: ", e.getMessage());
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
        }
        return doc;

    }

    // Delete the file from the given file path
    protected void fileDeleteOperation() {
        // File.delete removes a file or an empty directory only. A missing path or a failed delete
        // adds an error, so the reply reports failure.
        Log.d(TAG, "Delete File Path "+ mTargetPathAndFolderName);
        //Check for target path
        if(mTargetPathAndFolderName.isEmpty()) {
            addErrorMessage("File Path shouldn't be empty");
            Log.e(TAG, "Target file path should not be empty, Delete cancelled");
        } else {
            File deleteFile = new File(mTargetPathAndFolderName);
           if (deleteFile.exists()) {
               boolean isDeleted = deleteFile.delete();
               if(!isDeleted) {
                   addErrorMessage("Couldn't delete file " + mTargetPathAndFolderName + ", Check permissions");
               } else {
                   Log.d(TAG, "Delete Success! file path "+ mTargetPathAndFolderName);
               }
           } else {
               addErrorMessage("File doesn't exist, delete cancelled");
               Log.e(TAG, "File doesn't exist, delete cancelled");
           }
        }
    }

    /**
     * Wraps one message as a "Query Error" reply with a single parm, name and value given by the
     * caller, and the message escaped for XML. If the generator returns null, the raw message is
     * used. The result is also stored in mReturnString.
     */
    private String returnErrorToMx(String name, String value, String errorMsg, String request) {
        String query[] = new String[1];
        String data[] = new String[1];
        String[] returneError = new String[1];
        query[0] = name;
        data[0] = value;
        returneError[0] = XmlHelper.escapeString(errorMsg);

        XmlDoc return_doc = XmlHelper.genReturnXMLDoc(new XmlDoc(request), "FileMgr", "Query Error", query, data, returneError);
        if (return_doc != null) {
            mReturnString = return_doc.toXmlWholeDoc(false);
        } else {
            mReturnString = errorMsg;
        }
        Log.e(TAG, errorMsg);
        return mReturnString;
    }

    private void fileTransferOperations() {
        // A remote source always means an FTP download to the device. A device source means a
        // local copy or an FTP upload, chosen by the target method. Source 3 writes embedded data.
        // Any other combination does nothing and records no error.
        switch (mSourceAccessMethod) {
            case Constants.FILE_ON_REMOTE_FILE_SYSTEM:
                // FTP Source
                downloadFile();
                break;
            case Constants.FILE_DEVICE_FILE_SYSTEM:
                // Local Source
                if (mTargetAccessMethod == Constants.FILE_DEVICE_FILE_SYSTEM) { // Local Target
                    localDownload();
                }else if(mTargetAccessMethod == Constants.FILE_ON_REMOTE_FILE_SYSTEM){    //FTP target
                    uploadFile();
                }
                break;
            case 3:
                //Embedded Source
                //Read contents from embedded data and store into device
                embeddedDownload();
                break;
        }
    }

    /**
     * This function will upload the file to the ftp server
     */
    private void uploadFile() {
        // Streams the local file at mSourcePath to mDestinationPath on the server described by
        // mTargetFTPClientHelper. A false result from storeFile adds an error.
        InputStream inputStream = null;
        boolean success = false;
        try {
            FTPClient ftpClient = FtpClientFactory.getFTPClientInstance().getFTPCLient(mTargetFTPClientHelper);
            if (ftpClient == null) {
                addErrorMessage("ERROR: FTP client is null");
                return;
            }
            Log.i(TAG, "Source Path---" + mSourcePath);
            File downloadFile = new File(mSourcePath);
            inputStream = new FileInputStream(downloadFile);
            success = ftpClient.storeFile(mDestinationPath, inputStream);
            if (success) {
                Log.i(TAG, "File has been downloaded successfully");
            } else {
                Log.e(TAG, "Problem in connecting to ftp server");
                addErrorMessage("Not able to store the file");
            }
        } catch (Exception e) {
            addErrorMessage(e.getMessage());
            Log.i(TAG, "Error in uploading the file");
        } finally {
            try {
                // The factory's client is shut down in finally, which also runs after the early
                // return for a null client.
                FtpClientFactory.getFTPClientInstance().shutDownFTPClient();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void embeddedDownload() {
        File destFile = new File(mDestinationPath);
        Log.d(TAG, "Destination = " + destFile.toString());
        FileOutputStream fOut = null;
        // Decode source data to binary
        byte[] srcdata = Base64.decode(mSourceData.getBytes(), Base64.DEFAULT);
        Log.d(TAG, "embeddedDownload, data = " + srcdata.toString());

        try {
            // Create dir if not present
            String destFileDir = destFile.getParent();
            // getParent is null when the destination has no directory part, and new File(null)
            // then throws NullPointerException, which is recorded as an embedded-file error.
            File destDir = new File(destFileDir);

            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            // The directory is made world-readable before the write, and the file after it, so
            // other apps can reach the result.
            changeMode(destFileDir);

            // write file
            fOut = new FileOutputStream(destFile);
            fOut.write(srcdata);
            changeMode(mDestinationPath);

        } catch (Exception ex) {
            addErrorMessage("Embedded File " + ex.getMessage());
            Log.i(TAG, "Error in copying the embedded file, Exception ex = " + ex);
        } finally {
            try {
                fOut.close();
            } catch (Exception ex) {
                Log.e(TAG, "Error in closing the stream");
            }
        }
    }

    /**
     * This function will be used for local Download. If the target access
     * method is Device then CSP will call this method to copy the content from
     * one directory to another along the file.
     */
    private void localDownload() {
        Log.d(TAG, "in localDownload, mSourcePath = " + mSourcePath + ", mDestinationPath = " + mDestinationPath);
        // Only exact string equality is compared; opening the output stream on the source would
        // truncate it before anything is read.
        if (mSourcePath.equals(mDestinationPath)) {
            addErrorMessage("destination and source paths are same, couldn't transfer");
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        File sourceFile = new File(mSourcePath);
        File destFile = new File(mDestinationPath);

        try {
            //create output directory if it doesn't exist
            String destFileDir = destFile.getParent();
            File destDir = new File(destFileDir);

            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            // The parent directory is created and chmodded before the streams are opened, so the
            // FileOutputStream does not fail on a missing folder.
            changeMode(destFileDir);
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[Constants.BUFF_SIZE];
            int read;
            // read returns -1 at end of stream, so the loop copies whole buffers of
            // Constants.BUFF_SIZE bytes plus a final partial one.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            changeMode(mDestinationPath);
            Log.v(TAG, "Copy file successful.");

        } catch (IOException ex) {
            addErrorMessage(ex.getMessage());
            ex.printStackTrace();
            Log.e(TAG, "Error in copying file to the device");
        } finally {
            try {
                in.close();
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This function will be used for the ftp Download. If the parameter is 1 the
     * CSP will call this method to copy the content from ftp server to device
     */
    public void downloadFile() {
        // Connection settings come from SourceURI as parsed in extractParams; mSourcePath is the
        // server path and mDestinationPath is the local file.
        Log.d(TAG, "in downloadFile, server :" + mSourceFTPClientHelper.mServer + ", port:" + mSourceFTPClientHelper.mPort + ", user :" + mSourceFTPClientHelper.mUserName);

        OutputStream outputStream = null;
        boolean success = false;
        try {
            FTPClient ftpClient = FtpClientFactory.getFTPClientInstance().getFTPCLient(mSourceFTPClientHelper);
            if (ftpClient == null) {
                Log.e(TAG, "Problem in connecting to ftp server");
                addErrorMessage("ERROR: FTP client is null");
                return;
            }

            // A missing remote file is reported before any local file or directory is created.
            if (!checkFileExists(mSourcePath, ftpClient)) {
                Log.e(TAG, "File not found, please check file path");
                addErrorMessage("File not found, please check file path");
                return;
            }
            File downloadFile = new File(mDestinationPath);

            /*
             * Create dest dir if not created
             */
            String destFileDir = downloadFile.getParent();
            File destDir = new File(destFileDir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            changeMode(destFileDir);

            outputStream = new BufferedOutputStream(
                    new FileOutputStream(downloadFile));
            success = ftpClient.retrieveFile(mSourcePath, outputStream);
            // chmod runs whether or not retrieveFile succeeded; a failed retrieve still leaves the
            // created local file and adds an error.
            changeMode(mDestinationPath);
            if (success) {
                Log.i(TAG, "File has been downloaded successfully");
            } else {
                Log.i(TAG, "File  download not succeded");
                addErrorMessage("Not able to retrieve the file");
            }
        } catch (Exception ex) {
            addErrorMessage("downloadFTPFile " + ex.getMessage());
            Log.i(TAG, "Error in the downoading file from the server, Exception ex: " + ex);
        } finally {
            try {
                // Shutting down the client before closing the buffered stream does not affect the
                // local data, since retrieveFile has already finished writing.
                FtpClientFactory.getFTPClientInstance().shutDownFTPClient();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when a listing of the path returns at least one entry, so a non-empty directory also
     * counts as existing.
     */
    boolean checkFileExists(String filePath, FTPClient ftpClient)
            throws IOException {

        boolean status = false;
        FTPFile[] ftpFiles = ftpClient.listFiles(filePath);

        if (ftpFiles != null && ftpFiles.length > 0) {
            Log.d(TAG, "no of files "+ftpFiles.length);
            status = true;
        }

        return status;
    }

    /**
     * Walks every pull-parser event and handles only parm start tags, matching the name attribute
     * and storing the value attribute. Order in the XML matters: TargetURI and SourceURI are read
     * using the access method fields as they stand when the URI is reached, so the access method
     * parms must come first. A repeated parm overwrites the earlier one, and TargetPathAndFileName
     * and TargetURI both write mDestinationPath. Integer.parseInt failures propagate to parseXML.
     */
    private void extractParams(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        Log.d(TAG, "In ParseXML passing XmlPullParser");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.END_TAG:
                    parser.getName();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("parm")) {
                        String attValue = parser.getAttributeValue(null, "name");
                        if (attValue.equals("FileAction")) {
                            mFileAction = Integer.parseInt(getAttributeValue(parser));

                        } else if (attValue.equals("TargetPathAndFolderName")) {
                            mTargetPathAndFolderName = getAttributeValue(parser);

                        } else if (attValue.equals("SourceAccessMethod")) {
                            mSourceAccessMethod = Integer.parseInt(getAttributeValue(parser));
                        } else if (attValue.equals("TargetAccessMethod")) {
                            mTargetAccessMethod = Integer.parseInt(getAttributeValue(parser));
                        } else if (attValue.equals("TargetPathAndFileName")) {
                            mDestinationPath = getAttributeValue(parser);
                        } else if (attValue.equals("TargetURI")) {
                            // A device target takes the URI as a plain local path; any other
                            // target method has it parsed as an FTP URL into user, password, mode,
                            // host, port, client and path.
                            if (mTargetAccessMethod == Constants.FILE_DEVICE_FILE_SYSTEM) { //Local Target
                                mDestinationPath = getAttributeValue(parser);
                            } else {
                                String targetPath = getAttributeValue(parser);
                                Log.d(TAG, "Target Path :" + targetPath);
                                try {
                                    ParseFtpUrl parseFtpUrl = new ParseFtpUrl(targetPath);
                                    mTargetFTPClientHelper.mUserName = parseFtpUrl.getUser();
                                    mTargetFTPClientHelper.mPassword = parseFtpUrl.getPassword();
                                    mTargetFTPClientHelper.mFtpMode = parseFtpUrl.getFtpMode();
                                    mTargetFTPClientHelper.mServer = parseFtpUrl.getHost();
                                    mTargetFTPClientHelper.mPort = parseFtpUrl.getPort();
                                    mTargetFTPClientHelper.mFTPClient = parseFtpUrl.getFtpClient();
                                    mDestinationPath = parseFtpUrl.getPath();

                                    Log.i(TAG, mTargetFTPClientHelper.mUserName + mTargetFTPClientHelper.mServer +
                                            mTargetFTPClientHelper.mPort + mDestinationPath);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    addErrorMessage(ex.getMessage() + " ");
                                }
                            }
                        }
                        else if(attValue.equals("SourceURI")){

                            // When mSourceAccessMethod matches neither the device nor the remote
                            // code, SourceURI is ignored.
                            if(mSourceAccessMethod == Constants.FILE_DEVICE_FILE_SYSTEM){
                                mSourcePath = getAttributeValue(parser);
                                Log.i(TAG, "Source path --"+mSourcePath);

                            }
                            else if(mSourceAccessMethod == Constants.FILE_ON_REMOTE_FILE_SYSTEM){  //FTP Source
                                String sourceUri = getAttributeValue(parser);
                                // Parse User/Pwd, Server, Port and path from the source URI string
                                try {
                                    ParseFtpUrl parseFtpUrl = new ParseFtpUrl(sourceUri);
                                    mSourceFTPClientHelper.mUserName = parseFtpUrl.getUser();
                                    mSourceFTPClientHelper.mPassword = parseFtpUrl.getPassword();
                                    mSourceFTPClientHelper.mFtpMode = parseFtpUrl.getFtpMode();
                                    mSourceFTPClientHelper.mServer = parseFtpUrl.getHost();
                                    mSourceFTPClientHelper.mPort = parseFtpUrl.getPort();
                                    mSourceFTPClientHelper.mFTPClient = parseFtpUrl.getFtpClient();
                                    mSourcePath = parseFtpUrl.getPath();

                                    Log.d(TAG, mSourceFTPClientHelper.mUserName +
                                            mSourceFTPClientHelper.mServer + mSourceFTPClientHelper.mPort + mSourcePath + ", isSecured = " + mSourceFTPClientHelper.mFtpMode.toString());
                                } catch (Exception ex) {
                                    addErrorMessage(ex.getMessage());
                                    ex.printStackTrace();
                                }
                                Log.d(TAG, "Target Path :" + sourceUri);
                            }
                        } else if (attValue.equals("SourcePathAndFileName")) {
                            mSourcePath = getAttributeValue(parser);
                            Log.i(TAG, "Source path --" + mSourcePath);
                        } else if(attValue.equals("SourceDataZip")){
                            mSourceData = getAttributeValue(parser);
                        } else if(attValue.equals("SourceDataApk")){
                            mSourceData = getAttributeValue(parser);
                        } else if (attValue.equals("SourceDataAny")){
                            mSourceData = getAttributeValue(parser);
                        } else if (attValue.equals("SourceDataCab")){
                            mSourceData = getAttributeValue(parser);
                        } else if (attValue.equals("SourceDataReg")){
                            mSourceData = getAttributeValue(parser);
                        }
                    }
                    break;
            }
            // next() moves to the following event; the loop ends at END_DOCUMENT.
            eventType = parser.next();
        }

    }

    /**
     * Reads the current tag's value attribute; null if it is absent.
     */
    private String getAttributeValue(XmlPullParser parser) {
        return parser.getAttributeValue(null, "value");
    }

    /**
     * Namespace processing is off, so tag and attribute names are matched as written. Parser, I/O
     * and number-format failures become prefixed errors, and any such error stops the action from
     * running.
     */
    private void parseXML(String reqXml) {
        final XmlPullParserFactory pullParserFactory;
        final XmlPullParser parser;

        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            parser = pullParserFactory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(reqXml));
            extractParams(parser);
        } catch (XmlPullParserException ex) {
            addErrorMessage("ReqXMLParser " + ex.getMessage());
            ex.printStackTrace();
        } catch (IOException ex) {
            addErrorMessage("ReqXMLParserIO " + ex.getMessage());
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            addErrorMessage("ReqXMLParserNum " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Compares the package name of the Binder calling uid, case-insensitively, with a fixed
     * framework package name. Outside a Binder transaction, getCallingUid returns this process's
     * own uid.
     */
    private boolean validateCaller() {
        int clientUid = Binder.getCallingUid();
        String callerPkg = mFileMgrCSPContext.getPackageManager().getNameForUid(clientUid);
        if (callerPkg.equalsIgnoreCase("com.zalvidor.emdk.mxframework")) {
            return true;
        }
        return false;
    }
}
