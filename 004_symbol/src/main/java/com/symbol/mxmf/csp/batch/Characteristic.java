package com.symbol.mxmf.csp.batch;

import android.content.pm.PackageManager;

import com.zalvidor.emdk.xmlparser.XmlDoc;

import java.util.ArrayList;

/**
 * Base class holding the valid parameter and query names
 * of a characteristic and default handlers for them.
 */

public class Characteristic {

    /**
     * Name used in every error document built by subclasses.
     */
    public static final String DSD_Name = "Batch";

    public static final String DSD_VERSION = "0.5";

    /**
     * Return codes of handleParameter and handleQuery.
     */
    public static int SUCCESS = 0;
    public static int ERROR = -1;
    public static int EXCEPTION = 1;

    /**
     * Contains all the valid parameter names
     */
    public ArrayList<String> validParmNamesList = new ArrayList<String>();

    public ArrayList<String> validQueryNamesList = new ArrayList<String>();

    public String lastError = "ERR_SUCCESS";

    /**
     * Appends, so calling twice duplicates names, and indexOf then returns the first position.
     */
    public void initializeParameterNames(String[] ParamList) {

        for (int i = 0; i < ParamList.length; i++) {

            validParmNamesList.add(ParamList[i]);

        }
    }

    public void initializeQueryNames(String[] QueryList) {

        for (int i = 0; i < QueryList.length; i++) {

            validQueryNamesList.add(QueryList[i]);

        }
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * The default accepts any parameter and returns SUCCESS.
     */
    public int handleParameter(String pn, String pv, XmlDoc xdoc) throws Exception {

        return SUCCESS;
    }

    public int handleQuery(String pn, XmlDoc xdoc) throws PackageManager.NameNotFoundException, Exception {


        return SUCCESS;
    }

    public void closeCharacteristic() {


    }

    /**
     * No sub-characteristics by default.
     */
    public Characteristic createSubCharacteristic(String step) {

        return null;
    }


}
