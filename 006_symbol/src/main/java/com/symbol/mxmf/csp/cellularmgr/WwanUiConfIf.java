/*
 * Reads and writes one flag, EnableSIMSocket, in a WWAN_UI.conf file, using the copy on sdcard1
 * when it exists and otherwise the one on sdcard0. Reads load the file as Java Properties, so a
 * line like "EnableSIMSocket 1" yields that key and value. A write creates the internal file if
 * neither exists. Otherwise it puts a comment line and the key line in front of the file when the
 * key is absent, or rewrites the lines that start with the key when the stored value differs.
 * Every I/O error is logged and then ignored, so setters give no sign of failure and the getter
 * falls back to false.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * This class is used to read and write WWAN config to the designated file
 *
 */
public class WwanUiConfIf {
    private static final String LOG_TAG = "MxCellularMgrCSPService";
    private static final String ENABLE_SIM_UI_KEY = "EnableSIMSocket";
    private static final String ENABLED = "1";
    private static final String DISABLED = "0";
    private static final String INTERNAL_SD = "/storage/sdcard0/WWAN_UI.conf";
    private static final String EXTERNAL_SD = "/storage/sdcard1/WWAN_UI.conf";

    /**
     * Returns true only when the chosen file holds the key with the exact value "1". A missing
     * file, a missing key or any other value gives false. If the external file exists, it is read
     * even when only the internal one holds the key.
     */
    public static boolean getEnableSimSlotUi() {
        File file;
        boolean result = false;
        String filePath = EXTERNAL_SD;
        file = new File(filePath);
        if (!file.exists()) {
            filePath = INTERNAL_SD;
            file = new File(filePath);
            if (!file.exists()) {
                return result;
            }
        }

        Properties properties = getPropertiesFromFile(filePath);
        if (properties.containsKey(ENABLE_SIM_UI_KEY)) {
            result = ENABLED.equals(properties.getProperty(ENABLE_SIM_UI_KEY));
        }

        return result;
    }

    public static void setEnableSimSlotUi(boolean enable) {
        File file;
        String filePath = EXTERNAL_SD;
        String enableStr = enable ? ENABLED : DISABLED;
        file = new File(filePath);
        // A new file is only ever created on internal storage. The external file is updated only
        // when it already exists.
        if (!file.exists()) {
            filePath = INTERNAL_SD;
            file = new File(filePath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    FileOutputStream fo = new FileOutputStream(file);
                    // Writes the same comment line and key line that appendEnableSIMSocket puts in
                    // front of an existing file.
                    fo.write(("# SIM socket selection UI (0: disable; 1: enable)\n"
                            + ENABLE_SIM_UI_KEY + " " + enableStr + "\n").getBytes("utf-8"));
                    fo.close();
                } catch (FileNotFoundException e) {
                    Log.e(LOG_TAG, e.getMessage());
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            } else {
                Properties properties = getPropertiesFromFile(filePath);
                if (properties.containsKey(ENABLE_SIM_UI_KEY)) {
                    // Rewrites only when the stored value differs, so repeating the same value
                    // leaves the file as it is.
                    if (!enableStr
                            .equals(properties.getProperty(ENABLE_SIM_UI_KEY))) {
                        writeToWwanConfig(INTERNAL_SD,
                                readFromWwanConfig(INTERNAL_SD, enableStr));
                    }
                } else {
                    appendEnableSIMSocket(file, filePath, enableStr);
                }
            }
        } else {
            Properties properties = getPropertiesFromFile(filePath);
            if (properties.containsKey(ENABLE_SIM_UI_KEY)) {
                if (!enableStr.equals(properties.getProperty(ENABLE_SIM_UI_KEY))) {
                    writeToWwanConfig(EXTERNAL_SD,
                            readFromWwanConfig(EXTERNAL_SD, enableStr));
                }
            } else {
                appendEnableSIMSocket(file, filePath, enableStr);
            }
        }
    }

    /**
     * On a load error the returned Properties is empty rather than null, so the callers'
     * containsKey checks simply find no key.
     */
    private static Properties getPropertiesFromFile(String filePath) {
        Properties properties = new Properties();
        try {
            FileInputStream fis = new FileInputStream(filePath);
            properties.load(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return properties;
    }

    /**
     * Builds the comment line and the key line first, then copies every existing line, each ending
     * in the platform line separator. file and filePath must name the same file, because one is
     * written and the other is read.
     */
    private static void appendEnableSIMSocket(File file, String filePath,
            String enableStr) {
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(filePath));
            sb.append("# SIM socket selection UI (0: disable; 1: enable)");
            sb.append("\n");
            sb.append(ENABLE_SIM_UI_KEY);
            sb.append(" ");
            sb.append(enableStr);
            sb.append("\n");
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(System.getProperty("line.separator"));
            }
            br.close();
            // The file is read in full before this stream opens, since opening a FileOutputStream
            // truncates the file.
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(sb.toString().getBytes("utf-8"));
            fo.close();
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Returns the whole file text with each line that starts with the key replaced by its first
     * space-separated token, a space and enableStr. Example: "EnableSIMSocket 0" with enableStr
     * "1" becomes "EnableSIMSocket 1". On a read error the text gathered so far is returned.
     */
    private static String readFromWwanConfig(String filePath, String enableStr) {
        BufferedReader br = null;
        StringBuffer buf = new StringBuffer();
        try {
            br = new BufferedReader(new FileReader(filePath));
            String line = null;

            while ((line = br.readLine()) != null) {
                if (line.startsWith(ENABLE_SIM_UI_KEY)) {
                    String key = line.split(" ")[0];
                    buf.append(key).append(" ").append(enableStr);
                } else {
                    buf.append(line);
                }
                buf.append(System.getProperty("line.separator"));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
        }
        return buf.toString();
    }

    private static void writeToWwanConfig(String filePath, String content) {
        BufferedWriter bw = null;
        try {
            // Opening the FileWriter truncates the file, and it writes in the platform default
            // charset.
            bw = new BufferedWriter(new FileWriter(filePath));
            bw.write(content);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
        }
    }
}
