/*
 * Keeps one record, shared by every caller, of the location that relative source paths resolve
 * against. setBaseURI parses a full source URI and cuts it down to scheme, user info, host, port
 * and directory. It writes that as the baseuri entry of filemgr.properties in app-private storage.
 * For ftps, ftps-a and ftps-p schemes it then appends the FTPS query parameters to the same file.
 * The getters use the in-memory values first and read the file when those are null, so the values
 * outlast the process. getSourceURI builds a full URI by putting either the whole base URI or only
 * its scheme-and-host part in front of a relative path.
 */
package com.symbol.mxmf.csp.filemgr.business;

import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.util.Log;

import com.a.a.a.a.a.a.ErrorLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

/**
 * Extracts the base URI from a source URI and stores it, together with any FTPS client
 * parameters, in filemgr.properties.
 */
public class BaseURIExtractor {
    private static final String TAG = BaseURIExtractor.class.getSimpleName();
    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this object
     * and all callers read and write the same fields below.
     */
    private static final BaseURIExtractor baseURIExtractor = new BaseURIExtractor();
    public static String PROPERTIES_FILE_NAME = "filemgr.properties";
    public static String BASEURI_KEY = "baseuri";
    private URI baseURI = null;
    private URI sourceURI = null;
    private Context mContext = null;
    /**
     * Null makes getFTPSClientParams read the file again; an empty map means a source was read but
     * held no usable FTPS entries.
     */
    private Map<String, String> ftpsClientParams = null;

    private BaseURIExtractor() {
    }

    /**
     * Builds the base URI from the source URI, keeping only the directory part of its path.
     *
     * @return the base URI
     * @throws URISyntaxException
     */
    private URI extractBaseURI() throws URISyntaxException {
        String scheme = this.sourceURI.getScheme();
        // The user info, for example "user:secret", goes into the user-info slot of the
        // seven-argument constructor; query and fragment are passed as null, so they are dropped.
        String authority = this.sourceURI.getUserInfo();
        String host = this.sourceURI.getHost();
        int port = this.sourceURI.getPort();
        String path = FilenameUtils.getFullPath(this.sourceURI.getPath());
        return new URI(scheme, authority, host, port, path, null, null);
    }

    public static BaseURIExtractor getInstance() {
        return baseURIExtractor;
    }

    private boolean isSourceURIContainsBaseURI() {
        if (sourceURI != null && sourceURI.getScheme() != null) {
            return true;
        }
        return false;
    }

    /**
     * If the file is missing, cannot be loaded or holds an unparsable entry, the error is only
     * logged and baseURI stays null, so the next getter call tries again.
     */
    private void loadBaseURIFromFile(Context context) {
        FileInputStream fi = null;
        try {
            fi = context.openFileInput(PROPERTIES_FILE_NAME);
            Properties baseuriProp = new Properties();
            baseuriProp.load(fi);
            String baseuriString = baseuriProp.getProperty(BASEURI_KEY);
            baseURI = new URI(baseuriString);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Missing properties file " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Unable to load properties file " + e.getMessage());
        } catch (URISyntaxException e) {
            Log.e(TAG, "InvalidBaseURI stored " + baseURI + ". " + e.getMessage());
        } finally {
            closeInput(fi);
        }
    }

    private void loadFTPSClientParamsFromFile(Context context) {
        FileInputStream fi = null;
        try {
            fi = context.openFileInput(PROPERTIES_FILE_NAME);
            Properties ftpsClientProps = new Properties();
            ftpsClientProps.load(fi);
            this.ftpsClientParams = new HashMap<String, String>();
            String val = ftpsClientProps.getProperty("securityProtocol");
            if (val != null && !val.isEmpty())
                this.ftpsClientParams.put("securityProtocol", val);
            val = ftpsClientProps.getProperty("implicit");
            if (val != null && !val.isEmpty())
                this.ftpsClientParams.put("implicit", val);
            String keyStore = ftpsClientProps.getProperty("ftpClient.keyStore.file");
            String password = ftpsClientProps.getProperty("ftpClient.keyStore.password");
            String type = ftpsClientProps.getProperty("ftpClient.keyStore.type");
            String algorithm = ftpsClientProps.getProperty("ftpClient.keyStore.algorithm");
            // The keystore file and password are kept only as a pair: the file name must be
            // non-empty, but an empty password is accepted. Type and algorithm are dropped unless
            // that pair is present.
            if ((keyStore != null && !keyStore.isEmpty()) && (password != null)) {
                this.ftpsClientParams.put("ftpClient.keyStore.file", keyStore);
                this.ftpsClientParams.put("ftpClient.keyStore.password", password);
                if (type != null && !type.isEmpty())
                    this.ftpsClientParams.put("ftpClient.keyStore.type", type);
                if (algorithm != null && !algorithm.isEmpty())
                    this.ftpsClientParams.put("ftpClient.keyStore.algorithm", algorithm);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Missing properties file " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Unable to load properties file " + e.getMessage());
        } finally {
            closeInput(fi);
        }
    }

    private static void closeInput(FileInputStream fi) {
        if (fi != null) {
            try {
                fi.close();
            } catch (IOException e) {
                Log.e(TAG, "Unable to close properties file " + e.getMessage());
            }
        }
    }

    private void setFTPSClientParams(Context context) {
        String scheme = this.sourceURI.getScheme();
        // String.matches must match the whole scheme, so only exactly "ftps", "ftps-a" or "ftps-p"
        // pass, case-sensitively; any other scheme leaves ftpsClientParams as it was. The scheme
        // cannot be null here, because setBaseURI calls this only after
        // isSourceURIContainsBaseURI.
        if (scheme.matches("\\Gftps-a") || scheme.matches("\\Gftps-p") || scheme.matches("\\Gftps")) {
            UrlQuerySanitizer querySanitizer = new UrlQuerySanitizer();
            // Unregistered names such as securityProtocol and implicit are still parsed. The two
            // keystore entries use the space-legal sanitizer so that spaces in those values
            // survive.
            querySanitizer.setAllowUnregisteredParamaters(true);
            querySanitizer.registerParameter("ftpClient.keyStore.file", UrlQuerySanitizer.getSpaceLegal());
            querySanitizer.registerParameter("ftpClient.keyStore.password", UrlQuerySanitizer.getSpaceLegal());
            querySanitizer.parseUrl(this.sourceURI.toString());
            this.ftpsClientParams = new HashMap<String, String>();
            String val = querySanitizer.getValue("securityProtocol");
            if (val != null && !val.isEmpty())
                this.ftpsClientParams.put("securityProtocol", val);
            val = querySanitizer.getValue("implicit");
            if (val != null && !val.isEmpty())
                this.ftpsClientParams.put("implicit", val);
            String keyStore = querySanitizer.getValue("ftpClient.keyStore.file");
            String password = querySanitizer.getValue("ftpClient.keyStore.password");
            String type = querySanitizer.getValue("ftpClient.keyStore.type");
            String algorithm = querySanitizer.getValue("ftpClient.keyStore.algorithm");
            if ((keyStore != null && !keyStore.isEmpty()) && (password != null)) {
                this.ftpsClientParams.put("ftpClient.keyStore.file", keyStore);
                this.ftpsClientParams.put("ftpClient.keyStore.password", password);
                if (type != null && !type.isEmpty())
                    this.ftpsClientParams.put("ftpClient.keyStore.type", type);
                if (algorithm != null && !algorithm.isEmpty())
                    this.ftpsClientParams.put("ftpClient.keyStore.algorithm", algorithm);
            }
            if (this.ftpsClientParams.size() > 0) {
                storeFTPSClientParams(context);
            }
        }
    }

    private void storeBaseURIToFile(Context context) {
        if (baseURI != null) {
            String baseuri = BASEURI_KEY + "=" + baseURI + "\n";
            FileOutputStream fos;
            try {
                fos = context.openFileOutput(PROPERTIES_FILE_NAME, Context.MODE_PRIVATE);
                fos.write(baseuri.getBytes());
                fos.close();
            } catch (Exception exe) {
                ErrorLogger.logException(exe);
            }
        }
    }

    private void storeFTPSClientParams(Context context) {
        String ftpsClientParamsStr = "";
        for (Map.Entry<String, String> param : this.ftpsClientParams.entrySet()) {
            ftpsClientParamsStr = ftpsClientParamsStr + param.getKey() + "=" + param.getValue() + "\n";
        }
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(PROPERTIES_FILE_NAME, Context.MODE_APPEND);
            fos.write(ftpsClientParamsStr.getBytes());
            fos.close();
        } catch (Exception exe) {
            ErrorLogger.logException(exe);
        }
    }

    public URI getBaseURI(Context context) {
        if (baseURI == null)
            loadBaseURIFromFile(context);
        return baseURI;
    }

    public URI getBaseURIWithoutPath(Context context) {
        URI baseURIWithoutPath = null;
        if (baseURI == null)
            loadBaseURIFromFile(context);
        if (baseURI != null) {
            String scheme = baseURI.getScheme();
            String authority = baseURI.getUserInfo();
            String host = baseURI.getHost();
            int port = baseURI.getPort();
            String path = null;
            try {
                baseURIWithoutPath = new URI(scheme, authority, host, port, path, null, null);
            } catch (URISyntaxException e) {
                ErrorLogger.logException(e);
            }
        }
        return baseURIWithoutPath;
    }

    /**
     * Reads through the context saved by the last setBaseURI call, since this getter takes none.
     */
    public Map<String, String> getFTPSClientParams() {
        if (ftpsClientParams == null)
            loadFTPSClientParamsFromFile(mContext);
        return ftpsClientParams;
    }

    /**
     * Any path that needs resolving is joined by plain string concatenation, with no normalising
     * of "..".
     */
    public String getSourceURI(Context context, String relativeSourcePath) {
        if (relativeSourcePath == null || relativeSourcePath.trim().equals("")) {
            return "";
        }
        /*Return relativeSourcePath when it is a valid full URI*/
        try {
            URI sourceURI = new URI(relativeSourcePath);
            if (sourceURI.getScheme() != null) {
                return relativeSourcePath;
            }
        } catch (URISyntaxException e) {
            // not a full URI, so resolve it against the base URI
        }
        // Strings that fail to parse also reach this point, so text that is not a valid URI still
        // gets the base prefix.
        if (baseURI == null) {
            loadBaseURIFromFile(context);
        }
        if (baseURI == null) {
            /* No base URI available */
            return relativeSourcePath;
        } else {
            String scheme = baseURI.toString();
            if (relativeSourcePath.substring(0, 1).equals("/")) { /*absolute path: resolve against scheme and host only*/
                URI baseURIWithoutPath = getBaseURIWithoutPath(context);
                if (baseURIWithoutPath != null)
                    scheme = baseURIWithoutPath.toString();
            }
            // Strip a leading "./"
            String resourceRelativePath = "";
            if (relativeSourcePath.length() > 2) {
                resourceRelativePath = relativeSourcePath.substring(2);
                if (relativeSourcePath.substring(0, 2).equals("./")) {
                    relativeSourcePath = resourceRelativePath;
                }
            }
            return scheme + relativeSourcePath;
        }
    }

    /**
     * A string that does not parse throws before anything other than mContext changes. A source
     * without a scheme is remembered but leaves the base URI, the file and the FTPS parameters
     * untouched.
     */
    public void setBaseURI(Context context, String sourceURI) throws URISyntaxException {
        this.mContext = context;
        this.sourceURI = new URI(sourceURI);
        if (isSourceURIContainsBaseURI()){
            this.baseURI = extractBaseURI();
            storeBaseURIToFile(context);
            setFTPSClientParams(context);
        }
    }
}
