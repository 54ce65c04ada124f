package com.symbol.emdkosupdatelib;

import android.content.Context;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Names and places of the files the update writes: the script, the recovery command, the property
 * file and the update package in the app folder, their copies in the recovery folder, and the
 * results file.
 */
public class FileUtils {

    public static String getAppScriptFolderPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getScriptFileName() {
        return "emdkupdatescript";
    }

    public static String getUpdatePkgName() {
        return "EmdkUpdate.zip";
    }

    public static String getRecoveryCommandFileName() {
        return "command";
    }

    public static String getRecoveryFolderPath() {
        return "/cache/recovery";
    }

    public static String getEmdkOsUpdatePropFileName() {
        return "emdkosupdate.prop";
    }

    public static String getEmdkResultsFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/emdkosupdateresults.xml";
    }

    public static String getUpdateFileListXmlName() {
        return "emdkupdatefileinfo.xml";
    }

    /**
     * Copies the update package from the app assets into the app folder.
     */
    public static void copyUpdateFile(Context context) throws IOException {
        InputStream in = context.getAssets().open(getUpdatePkgName());
        OutputStream out = new FileOutputStream(getAppScriptFolderPath(context) + "/" + getUpdatePkgName());
        try {
            byte[] buffer = new byte[2048];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void deleteFiles(String filePath) {
        ZipPackageExtractor.deleteFiles(filePath);
    }
}
