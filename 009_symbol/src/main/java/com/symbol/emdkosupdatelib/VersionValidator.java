package com.symbol.emdkosupdatelib;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.jar.JarFile;

/**
 * Compares the version installed on the device with the version an update brings.
 */
public class VersionValidator {

    private Context context = null;

    public VersionValidator(Context context) {
        this.context = context;
    }

    /**
     * Returns less than 0 when the installed version is older than updateVersion (or there is
     * none: the package is absent or its type gives no version), 0 when equal, more than 0 when
     * newer. An APK is looked up by package name, a JAR by path (Implementation-Version of its
     * manifest).
     */
    public int comparePackageVersion(String versionIdentifier, Utils.FILETYPE fileType, String updateVersion) throws Exception {
        String installedVersion = null;

        if (fileType == Utils.FILETYPE.APK) {
            try {
                installedVersion = context.getPackageManager().getPackageInfo(versionIdentifier, 0).versionName;
            } catch (PackageManager.NameNotFoundException ex) {
                installedVersion = null;
            }
        } else if (fileType == Utils.FILETYPE.JAR && new File(versionIdentifier).isFile()) {
            JarFile jar = new JarFile(versionIdentifier);
            try {
                if (jar.getManifest() != null) {
                    installedVersion = jar.getManifest().getMainAttributes().getValue("Implementation-Version");
                }
            } finally {
                jar.close();
            }
        }

        if (installedVersion == null) {
            return -1;
        }
        return compareVersions(installedVersion, updateVersion);
    }

    /**
     * Compares dotted versions part by part, numerically where both parts are numbers
     * ("1.10" is newer than "1.9"); a missing part counts as 0 ("2.1" equals "2.1.0").
     */
    static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");

        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            String part1 = i < parts1.length ? parts1[i] : "0";
            String part2 = i < parts2.length ? parts2[i] : "0";
            int result;
            if (part1.matches("\\d+") && part2.matches("\\d+")) {
                result = new java.math.BigInteger(part1).compareTo(new java.math.BigInteger(part2));
            } else {
                result = part1.compareTo(part2);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
