package com.symbol.emdkosupdatelib;

import android.text.TextUtils;
import android.util.Log;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the status lines of an update run and its result, and writes them to the results file
 * (FileUtils.getEmdkResultsFilePath). The first result logged stays until isErrorStatusLogged is
 * cleared, so a later fallback result does not replace it.
 */
public class ResultsLogger {

    static String TAG = ResultsLogger.class.getSimpleName();

    public Results errorCode = Results.FAILURE;
    public String errorDescription = "";
    public boolean isErrorStatusLogged = false;

    private List<String> entries = new ArrayList<String>();

    public synchronized void addStatusInfo(String tag, String value) {
        entries.add("<" + tag + ">" + TextUtils.htmlEncode(String.valueOf(value)) + "</" + tag + ">");
    }

    public void addLogInfo(String tag, String value) {
        addStatusInfo(tag, value);
    }

    public synchronized void logResult(Results result, String description) {
        if (!isErrorStatusLogged) {
            errorCode = result;
            errorDescription = description;
            isErrorStatusLogged = true;
        }
    }

    /**
     * Writes errorCode and errorDescription as they are set.
     */
    public synchronized void logStatus() {
        isErrorStatusLogged = true;
        save();
    }

    public synchronized void save() {
        FileWriter writer = null;
        try {
            writer = new FileWriter(FileUtils.getEmdkResultsFilePath());
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<EmdkOSUpdateResults>\n");
            writer.write("<Result code=\"" + errorCode + "\">" + TextUtils.htmlEncode(String.valueOf(errorDescription)) + "</Result>\n");
            for (String entry : entries) {
                writer.write(entry + "\n");
            }
            writer.write("</EmdkOSUpdateResults>\n");
        } catch (Exception ex) {
            Log.d(TAG, "Exception: " + ex.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                    Log.d(TAG, "Exception: " + ex.getMessage());
                }
            }
        }
    }
}
