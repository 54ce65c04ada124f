/*
 * Static helpers for working with a DataWedge SQLite database file and for null-tolerant closing
 * of database, cursor, stream and channel handles. isValidDataWedgeDB checks a file before use,
 * and getBluetoothScannerParams reads three Bluetooth scanner keys into a map that
 * setBluetoothScannerParams can later write back, possibly into a different database file. Each
 * method opens and closes its own database connection in a finally block, so no connection is kept
 * between calls. Failures are caught and turned into a null, false or -1 result rather than
 * thrown.
 */
package com.symbol.datawedge;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class dwMiscMethod {
	
	private static final String TAG = dwMiscMethod.class.getSimpleName();
	/**
	 * Mutable switch that every catch block and log call here checks, so with it false all errors
	 * are silent.
	 */
	public static boolean DEBUG = false;
	
	/**
	 * Builds a SQL IN clause with one placeholder per element, e.g. columnName "id" with three
	 * values gives "id IN (?,?,?)"; the values themselves are never inserted and must be bound
	 * separately in the same order.
	 */
	public static String makeParameterizedInClause(String columnName, String[] data) {
	    int length = data.length;
	    // An empty array would produce "IN ()", which is not valid SQL, so it is rejected with an
	    // exception.
	    if (length < 1) {
	        throw new RuntimeException("parameter list has no elements");
	    }
	    StringBuilder sb = new StringBuilder((length * 2) - 1); 
	    sb.append(columnName).append(" IN (?");
	    for (int k = 1; k < length; k++) {
	        sb.append(",?");
	    }
	    sb.append(")");
	    return sb.toString();
	}
	

	public static boolean isValidDataWedgeDB(String dwDatabaseDir, 
			String dwDBFileName) {
		// The sqlite_sequence table exists only if some table uses AUTOINCREMENT; if it is
		// missing, rawQuery throws, the catch handles it, and the result stays false.
		String testQuery = "SELECT name FROM sqlite_sequence WHERE name='profiles'";
		SQLiteDatabase database=null;
		Cursor c = null;
		boolean isValidDatawedgeDB=false;
		try {
			String checkedDBFile = dwDatabaseDir+"/"+dwDBFileName;
			database = SQLiteDatabase.openDatabase(checkedDBFile, null, SQLiteDatabase.OPEN_READONLY);
			if (database != null) {
				c = database.rawQuery(testQuery, null);
				if (c != null) {
					if (c.getCount() >0) {
						// Valid DataWedge DB file
						isValidDatawedgeDB = true;
					}
				}
			}
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
		} finally {
			closeCursor(c);
			closeSQLiteDatabase(database);
		}
		
		return isValidDatawedgeDB;
	}
	
	
	/**
	 * Returns null when the file cannot be opened or the read throws.
	 */
	public static HashMap<String, dwMiscValue> getBluetoothScannerParams(File dbFile) {

		SQLiteDatabase database= null;
		HashMap<String, dwMiscValue> valueList = null;
		try {
			
			database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
			dwMiscData miscDataHandler = new dwMiscData(database);
			valueList = miscDataHandler.getParams(database, "key_bt_scn_supported",
													"key_bt_scn_friend_name",
													"key_bt_scn_index");
			if (DEBUG && valueList != null) {
				Log.d(TAG, "BT support parameters saved");
			}
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
		} finally {
			closeSQLiteDatabase(database);
		}
		return valueList;
	}
	
	
	public static int setBluetoothScannerParams(File dbFile, HashMap<String, dwMiscValue> valueList ) {
		
		SQLiteDatabase database= null;
		int updatedValues = -1;
		try {
			
			database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			boolean isBTSupported=false;
			try {
				// A null valueList throws here, is caught, and leaves isBTSupported false, so the
				// method returns -1 without writing.
				dwMiscValue supportValue = valueList.get("key_bt_scn_supported");
				// A missing key counts as "false"; parseBoolean accepts only "true" in any letter
				// case.
				isBTSupported=Boolean.parseBoolean(supportValue == null ? "false" : supportValue.getParamValue());
			} catch (Exception e) {
				if (DEBUG) e.printStackTrace();
			}
			
			if (!isBTSupported) {
				if (DEBUG) Log.d(TAG, "BT scanner not supported");
				// Returning from inside the try still runs the finally block, so the database is
				// closed.
				return updatedValues;
			}
			
			dwMiscData miscDataHandler = new dwMiscData(database);
			List<dwMiscValue> valueListCollection = new  ArrayList<dwMiscValue>(valueList.values());
			miscDataHandler.setTransactionMode(true);
			updatedValues = miscDataHandler.setParamValues(database, valueListCollection);
			
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
		} finally {
			closeSQLiteDatabase(database);
		}
		return updatedValues;
	}
	
	public static void closeSQLiteDatabase(SQLiteDatabase database) {
		if (database!=null) {
			database.close();
		}
	}
	
	/**
	 * Unlike the stream and channel helpers below, this one and closeSQLiteDatabase catch nothing,
	 * so an exception from close reaches the caller.
	 */
	public static void closeCursor (Cursor cursor) {
		if (cursor!=null) {
			cursor.close();
		}
	}
	
	/**
	 * Exceptions from close are swallowed so that cleanup in a finally block cannot replace the
	 * caller's result or original exception.
	 */
	public static void closeFileInputStream (FileInputStream fileInput) {
		if (fileInput!=null) {
			try {
				fileInput.close();
			} catch (Exception e) {
				if (DEBUG) e.printStackTrace();
			}
		}
	}
	public static void closeFileOutputStream (FileOutputStream fileOutput) {
		if (fileOutput!=null) {
			try {
				fileOutput.close();
			} catch (Exception e) {
				if (DEBUG) e.printStackTrace();
			}
		}
	}
	public static void closeFileChannel (FileChannel fileChannel) {
		if (fileChannel!=null) {
			try {
				fileChannel.close();
			} catch (Exception e) {
				if (DEBUG) e.printStackTrace();
			}
		}
	}
	public static void closeInputStream (InputStream inputStream) {
		if (inputStream!=null) {
			try {
				inputStream.close();
			} catch (Exception e) {
				if (DEBUG) e.printStackTrace();
			}
		}
	}
	
}
