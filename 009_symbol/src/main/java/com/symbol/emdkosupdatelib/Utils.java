/*
 * Provides two helpers. One turns a string resource name into its text, falling back to the name
 * itself. The other logs a script file line by line, then copies it to
 * /enterprise/usr/emdkupdatescript and makes the copy executable. The two enums are declared here
 * with no logic attached.
 */
package com.symbol.emdkosupdatelib;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Utils {

    static String TAG = Utils.class.getSimpleName();

    public enum INSTALLMODE {
        AUTO,
        OVERWRITE,
        SKIP,
        CANCEL
    }

    public enum FILETYPE {
        APK, // APK file
        JAR, // JAR file
        XML, // XML file
        OTHER // Other files
    }

    /**
     * The name is looked up as a "string" resource in the app's own package. getIdentifier returns
     * 0 when there is no match, so "status_failed" comes back as its text, while an unknown key
     * such as "foo" comes back as "foo".
     */
    public static String getStringResourceByName(Context context, String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        if (resId !=0 ) {
            return context.getString(resId);
        }
        else {
            return aString;
        }
    }

    /**
     * Reads the same file twice: first to log every line at debug level, then to copy its bytes.
     * Each phase catches and logs its own exceptions, so the caller is never told of a failure.
     */
    static void dumpScriptFile(String filepath) {

        Log.d(TAG, "dumpScriptFile-Start");
        FileInputStream filein = null;
        BufferedReader buffer = null;

        try {
			filein = new FileInputStream(filepath);
			buffer = new BufferedReader(new InputStreamReader(filein));
			String line = null;
			while ((line = buffer.readLine()) != null) {
				Log.d(TAG, line);
			}
		} catch (Exception ex) {
			Log.d(TAG, "Exception: " + ex.getMessage());
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (Exception ex) {
					Log.d(TAG, "Exception: " + ex.getMessage());
				}
			}

			if (filein != null) {
				try {
					filein.close();
				} catch (Exception ex) {
					Log.d(TAG, "Exception: " + ex.getMessage());
				}
			}
		}

        FileOutputStream fileout = null;
        FileInputStream fileinput = null;

        try {
            Log.d(TAG, "dumpScriptFile-Start");
            fileinput = new FileInputStream(filepath);
            fileout = new FileOutputStream("/enterprise/usr/emdkupdatescript");
            byte fileinbytearr[] = new byte[1024];
            int bytesread = 0;
            // read returns -1 at end of file. Only bytesread bytes are written each pass, so a
            // 2500-byte file is copied as 1024, 1024 and 452 bytes, with no padding.
            while ((bytesread = fileinput.read(fileinbytearr)) > 0) {
                fileout.write(fileinbytearr, 0, bytesread);
            }
        } catch (Exception ex) {
            Log.d(TAG, "Exception: " + ex.getMessage());
        } finally {
            if (fileinput != null) {
                try {
                    fileinput.close();
                } catch (Exception ex) {
                    Log.d(TAG, "Exception: " + ex.getMessage());
                }
            }
            if (fileout != null) {
                try {
                    fileout.close();
                } catch (Exception ex) {
                    Log.d(TAG, "Exception: " + ex.getMessage());
                }
            }

            // This sits in the finally block, so chmod is attempted even if the copy threw. 755
            // gives the owner read/write/execute and everyone else read/execute. Only a failure to
            // start the process is caught; the command's exit status is not checked.
            try {
                Runtime.getRuntime().exec("chmod 755 /enterprise/usr/emdkupdatescript");
            } catch (IOException e) {
                Log.d(TAG, "Exception: " + e.getMessage());
            }

        }
        Log.d(TAG, "dumpScriptFile-End");
    }

}
