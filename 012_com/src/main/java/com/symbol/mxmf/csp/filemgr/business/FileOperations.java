/*
 * Static helpers for Android file paths. One creates a folder chain, making each missing ancestor
 * first and opening up the permissions on every folder it creates. The other checks that a path is
 * an absolute file path whose top-level folder already exists, and has a variant that also accepts
 * a trailing slash.
 */
package com.symbol.mxmf.csp.filemgr.business;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileOperations {

    private static final String TAG = "FileOperations";

    /**
     * Create folder from parent to child with RD/WR/EXEC permissions
     *
     * @param outfile
     */
    public static void CreateFolderPathWithPermission(File outfile) {

        try {
            if (!outfile.getParentFile().exists()) {
                // Recursion runs before mkdir, so folders are created from the top down and each
                // mkdir has an existing parent.
                CreateFolderPathWithPermission(outfile.getParentFile());
            }
            if (!outfile.exists()) {
                boolean foldercreated = outfile.mkdir();
                if (foldercreated) {
                    Log.d(TAG, "Creating folder:" + outfile.getPath());
                    // Runs only for a folder this call created. Runtime.exec does not wait for
                    // chmod to finish, so the mode may still be changing when the method returns.
                    Runtime.getRuntime().exec(new String[] {"chmod", "-R", "777", outfile.getPath()});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to check if android path is valid path
     *
     * @return
     */
    public static boolean isValidAndroidPath(String mDestinationPath) {

        boolean isValid = true;
        if (mDestinationPath.endsWith("/")) {
            isValid = false;
        } else {

            if (mDestinationPath.lastIndexOf("/") == -1) {
                isValid = false;
            } else if (mDestinationPath.lastIndexOf("/") == 0) {
                isValid = false;
            } else {
                // For "/sdcard/a.txt" the split gives ["", "sdcard", "a.txt"], so "/sdcard" must
                // be an existing directory. "a.txt" (no slash), "/a.txt" (slash at index 0) and
                // "/sdcard/" (trailing slash) are all rejected before this point.
                String[] fileParts = mDestinationPath.split("/");
                if (fileParts != null && fileParts.length > 1) {
                    String firstPart = "/" + fileParts[1];
                    File file = new File(firstPart);
                    if (!file.isDirectory()) {
                        isValid = false;
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Function to check if android folder path is valid path (a trailing "/" is allowed)
     *
     * @return
     */
    public static boolean isValidAndroidFolderPath(String folderPath) {
        // Only one trailing slash is removed: "/sdcard/dir/" is checked as "/sdcard/dir".
        return isValidAndroidPath(folderPath.endsWith("/") ? folderPath.substring(0, folderPath.length() - 1) : folderPath);
    }
}
