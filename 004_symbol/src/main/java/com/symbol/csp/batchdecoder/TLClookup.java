/*
 * Scans the DSD folder and maps the CRC16 of each ".dsd" file's base name to that name. getDSDpath
 * then turns such a CRC back into a full file path. makeCRCtoTLClookup must run first, or every
 * lookup misses.
 */
package com.symbol.csp.batchdecoder;

import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class TLClookup {

	/**
	 * Static, so one table is shared by every instance; only makeCRCtoTLClookup fills it.
	 */
	private static HashMap<Integer, String> crc2TLC = new HashMap<Integer, String>();
	private static String _DSDFolderPath = "/enterprise/usr/persist/cspmgr/dsd";
	
	public void makeCRCtoTLClookup()
	{
		// Rebuilds from scratch so entries for deleted files do not linger.
		crc2TLC.clear();
		File DSDFolderPath = new File(_DSDFolderPath);
        if (DSDFolderPath.canRead())
        {
            System.out.println("DSDFolderPath has read permission");
        }
        else
        {
            System.out.println("DSDFolderPath is not having read permission");
        }

        // listFiles gives null when the folder is missing or unreadable; the null check below then
        // skips the scan and leaves the table empty.
        File[] fileList = DSDFolderPath.listFiles();
        if (DSDFolderPath.canRead() && fileList != null)
        {
            Log.i("TLClookup", "The file list size is " + fileList.length);
        }

        if (fileList != null)
        {
            for (File file : fileList)
            {
                if (file.getName().toLowerCase().endsWith(".dsd"))
                {
                	String fileName = file.getName();
                	// Drops the extension, so "abc.dsd" becomes "abc"; that base name is what gets
                	// hashed and stored.
                	fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                	//Convert fileName to byte[]
                	byte[] asciiBytesData = fileName.getBytes();
                	//CRC16 of the file name
                	int crc = CRC16.genCRC16(asciiBytesData);
                	// If two names share a CRC, the file listed later overwrites the earlier
                	// entry.
                	crc2TLC.put(crc, fileName);
                	Log.i("TLClookup", "The fileName is " + fileName + " and the respective CRC is " + crc);
                }
            }
        }
	}
	
	/**
	 * Returns null for an unknown CRC, including when the table has not been built.
	 */
	public String getDSDpath(int crc16) throws DsdDocLoadException
	{
		String DSDFilePath = null;
		if((crc2TLC != null)&&(crc2TLC.containsKey(crc16))){
			String fileName = crc2TLC.get(crc16);
			DSDFilePath = _DSDFolderPath+"/"+fileName+".dsd";
		}
		return DSDFilePath;
	}
}
