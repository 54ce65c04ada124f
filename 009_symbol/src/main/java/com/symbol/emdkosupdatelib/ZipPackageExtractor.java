/*
 * Extracts one zip asset, chosen by the Build.MANUFACTURER test, into an "Emdkupdate/" folder
 * under the app's files directory. Each entry is written to the folder path plus the entry name.
 * deleteFiles removes a path by starting a shell "rm -r" process.
 */
package com.symbol.emdkosupdatelib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipPackageExtractor {
    private static String TAG = "EmdkOSUpdater";

    /**
     * Returns true unless an IOException occurs while opening the asset, creating an output file,
     * or copying data.
     */
    public static boolean unpackZip(Context context) {
        String zebraZipFile = "EmdkUpdateZebra.zip";
        String motoZipFile = "EmdkUpdateMotorola.zip";

        InputStream is = null;
        ZipInputStream zis = null;
        boolean result = true;

        // The path ends with "/", so plain concatenation with an entry name such as "a/b.sh" gives
        // "<filesDir>/Emdkupdate/a/b.sh".
        String outFolder = ZipPackageExtractor.getunpackFolderPath(context);

        try {
            File dir = new File(outFolder);
            // If the folder cannot be created, the later FileOutputStream throws and the result
            // becomes false.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (Build.MANUFACTURER.contains("Zebra")) {
                is = context.getAssets().open(zebraZipFile);
            } else {
                is = context.getAssets().open(motoZipFile);
            }
            zis = new ZipInputStream(new BufferedInputStream(is));

            ZipEntry ze;
            int count;
            byte[] buffer = new byte[1024];
            // getNextEntry returns null after the last entry, which ends the loop.
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // Need to create directories if not exists, or it will
                // generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(outFolder + filename);
                    fmd.mkdirs();
                    continue;
                }

                FileOutputStream fout = new FileOutputStream(outFolder
                        + filename);

                try {
                    // Copies 1024 bytes at a time until read returns -1 at the end of the current
                    // entry.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    // Closes the output file even if a read fails partway through.
                    fout.close();
                }
                zis.closeEntry();
            }

            zis.close();
            is.close();
        } catch (IOException e) {
            result = false;
            Log.d(TAG, e.getMessage());
        } finally {
            try {
                // Closing zis also closes the wrapped asset stream, so is is closed directly only
                // when zis was never built.
                if (zis != null) {
                    zis.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    public static String getunpackFolderPath(Context context) {
        // The result is "<filesDir>/Emdkupdate/", with a trailing slash.
        return context.getFilesDir().getAbsolutePath() + "/" + "Emdkupdate/";
    }
    
    /**
     * Runs "rm -r" on the path only if it exists. The process is started but not waited for, and
     * an IOException from exec is ignored.
     */
    public static void deleteFiles(String filePath){
        File fdelete = new File(filePath);
        if (fdelete.exists()) {
            String comd = "rm -r " + filePath;
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(comd);
            } catch (IOException e) {

            }
        }
    }
}
