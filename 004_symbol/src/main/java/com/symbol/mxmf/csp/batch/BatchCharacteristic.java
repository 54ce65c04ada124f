/*
 * Takes batch configuration parameters by name and stores each value in a matching field of a
 * BatchParams collection that callers read back. It also answers a VERSION query. Each call sets
 * returnVal and lastError, and lastError carries the query's answer text. Names are matched
 * case-insensitively against lists that the base class sets up from the arrays passed in the
 * constructor.
 */
package com.symbol.mxmf.csp.batch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalvidor.emdk.xmlparser.XmlDoc;

import java.io.File;
import java.util.regex.Pattern;

public class BatchCharacteristic extends Characteristic {

    private static String TAG = "BatchCSP";
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private BatchParams ParamCollection; 

    public BatchParams getParamCollection() {

        return ParamCollection;
    }

    /**
     * Status of the most recent handleParameter or handleQuery call; each of those calls resets it
     * first.
     */
    private int returnVal = SUCCESS;
    /**
     * Positions here must match the switch case numbers in handleParameter, because the case is
     * chosen by index; reordering or inserting a name shifts every later case.
     */
    private String[] validParmNames = { "XMLFILEPATHANDNAME", "XMLFILEDATA",
            "BINFILEREQUIREENCODINGS", "REQUIREOPAQUE", "REQUIREIMMUTABLE",
            "REQUIREPRIVATE", "BINFILEPASSWORD", "BINFILEPATHANDNAME",
            "BINFILEDATA", "BATCHFILETYPE","BATCHFILEACCESSMETHOD" };

    private String[] validQueryNames = { "VERSION"};
    private Context context;

    public BatchCharacteristic(Context c) {

        initializeParameterNames(validParmNames);
        initializeQueryNames(validQueryNames);
        ParamCollection = new BatchParams();
        context = c;
    }

    @Override
    public int handleParameter(String pn, String pv, XmlDoc xmlResults)
            throws Exception {

        // Resets status so an error from an earlier call does not carry over into this one.
        returnVal = SUCCESS; lastError = "ERR_SUCCESS";
        // Upper-casing makes matching case-insensitive, so "xmlFileData" is accepted as
        // XMLFILEDATA.
        if (!validParmNamesList.contains(pn.toUpperCase())) {
            Log.e(TAG, "param name " + pn + " Not supported. ");
            lastError = "param name " + pn + " Not supported.";
            returnVal = ERROR;
        } else {

            switch (validParmNamesList.indexOf(pn.toUpperCase())) {

            case 0:// XMLFILEPATHANDNAME
                ParamCollection.XmlFilePathAndName = pv;                            
                break;
            case 1:// XMLFILEDATA
                ParamCollection.XmlFileData = pv;
                break;
            case 2:// BINFILEREQUIREENCODINGS
                ParamCollection.BinFileRequireEncodings = pv;
                break;
            // These three names are recognised, so they get a specific message rather than "Not
            // supported", but they always return ERROR and store nothing.
            case 3:// REQUIREOPAQUE
            case 4:// REQUIREIMMUTABLE
            case 5:// REQUIREPRIVATE
                lastError = "Param not implemented in this version";
                returnVal = ERROR;
                break;
            case 6:// BINFILEPASSWORD
                ParamCollection.BinFilePassword = pv;
                break;
            case 7:// BINFILEPATHANDNAME
            	// Matches paths such as "/data/tmp/abc_Deploy.bin"; other paths are stored
            	// unchanged.
            	Pattern pattern = Pattern.compile("/data/tmp/(\\w+)_Deploy.bin");
                if(pattern.matcher(pv).matches()){
                	// bin file is in /data/tmp/
                	// check if it can be written there
                	File file = new File("/data/tmp/");
            		if(file.canWrite()){
            			Log.i(TAG, "/data/tmp/ is accessible");
            		} else {
            			// use the public subfolder instead
            			Log.i(TAG, "/data/tmp/ is not accessible");
            			// For example "/data/tmp/abc_Deploy.bin" becomes
            			// "/data/tmp/public/abc_Deploy.bin" when /data/tmp/ cannot be written.
            			pv = pv.replace("/data/tmp/", "/data/tmp/public/");
            			
            		}
            	}            	
                ParamCollection.BinFilePathAndName = pv;
                break;
            case 8:// BINFILEDATA
                ParamCollection.BinFileData = pv;
                break;
            case 9:// BATCHFILETYPE
                ParamCollection.BatchFileType = pv;
                break;
            case 10:// BATCHFILEACCESSMETHOD
                ParamCollection.BatchFileAccessMethod = pv;
                break;

            default:
                break;
            }
        }

        return returnVal;

    }

    /**
     * On success the answer travels in lastError, not in the return value, which stays SUCCESS.
     */
    @Override
    public int handleQuery(String pn, XmlDoc xmlResults)
            throws PackageManager.NameNotFoundException, Exception {

        returnVal = SUCCESS;
        if (!validQueryNamesList.contains(pn.toUpperCase())) {
            lastError = pn + " Param is not supported";
            returnVal = ERROR;

        } else {

            switch (validQueryNamesList.indexOf(pn.toUpperCase())) {
            case 0:// VERSION
                // Looks up this app's own package, so the reported text is the app's version name.
                lastError = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;
                returnVal = SUCCESS;
               break;
            default:
                lastError = "Wrong value of param " + pn;
                returnVal = ERROR;
                break;
            }
        }

        return returnVal;

    }

}
