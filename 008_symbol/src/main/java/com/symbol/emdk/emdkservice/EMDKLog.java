/*
 * Writes tagged debug lines to a text file in external storage, locating the file on first use.
 */
package com.symbol.emdk.emdkservice;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EMDKLog
{
    static File logFile;
    static boolean initialized = false;
    
    /**
     * Writes "TAG:message" followed by CRLF, opening the file on each call; I/O failures are
     * printed, not thrown.
     */
    static void d(String TAG, String message)
    {
        if (initialized == false)
            initialize();
        
        FileOutputStream os = null;
        try {
        
            os = new FileOutputStream(logFile);
            os.write((TAG + ":").getBytes());
            os.write((message + "\r\n").getBytes());
            os.close();
            // Setting os to null after a clean close means the close below only runs when a write
            // threw first.
            os = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (os != null)
        {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void initialize()
    {
        logFile = new File(Environment.getExternalStorageDirectory(), "emdklog.txt");
        
        initialized = true;
    }
}
