package com.symbol.datawedge.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.scanning.Scanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *         ScannersTable
 */

public class ScannersTable {
	private static String TAG = ScannersTable.class.getCanonicalName();

	public boolean DEBUG = false;

	/**
	 * Each constant pairs the string stored in scanner_type, which is also the map key, with a
	 * name for display.
	 */
	public enum DWScannerTypes
	{
        DW_SCANNER_TYPE_INTERNAL_IMAGER   ("INTERNAL_IMAGER","Imager"),
        DW_SCANNER_TYPE_INTERNAL_LASER	  ("INTERNAL_LASER","Laser"),
        DW_SCANNER_TYPE_INTERNAL_CAMERA   ("INTERNAL_CAMERA","Camera"),
        DW_SCANNER_TYPE_SERIAL_SSI        ("SERIAL_SSI","Serial SSI"),
        DW_SCANNER_TYPE_BLUETOOTH_SSI     ("BLUETOOTH_SSI","Bluetooth SSI"),
		DW_SCANNER_TYPE_BLUETOOTH_RS6000  ("BLUETOOTH_RS6000","Bluetooth RS6000"),
		DW_SCANNER_TYPE_BLUETOOTH_DS3678  ("BLUETOOTH_DS3678","Bluetooth DS3678"),
        DW_SCANNER_TYPE_PLUGABLE_SSI      ("PLUGABLE_SSI","Plugable SSI"),
		DW_SCANNER_TYPE_PLUGABLE_SSI_RS5000("PLUGABLE_SSI_RS5000","Plugable RS5000"),
		DW_SCANNER_TYPE_USB               ("USB","USB");

		private final String value;
		private final String displayName;

		DWScannerTypes(String val, String displayName) {
			this.value = val;
			this.displayName = displayName;
		}

		/**
		 * Does a linear scan over the constants; an unmatched or null type gives "Unknown".
		 * Example: "BLUETOOTH_SSI" returns "Bluetooth SSI".
		 */
		public static String getDisplayName(String scnType){
			String name = "Unknown";
			for (DWScannerTypes scanTypes : DWScannerTypes.values()) {
				if(scanTypes.value.equals(scnType)){
					name = scanTypes.displayName;
					break;
				}
			}
			return name;
		}

    }
	
	/**
	 * There is one entry per scanner type. dst_index stays -1 and dst_name stays empty until a
	 * detected scanner is bound to that type.
	 */
	public static class BarcodeScannerEntry
	{
		public int dst_index = -1;
		public String scnType;
		public String dst_name = "";
	} 

	private static final String SCANNER_TABLE  	= "plugin_input_scanner";
	private static final String KEY_SCANNER_TYPE = "scanner_type";
	private SQLiteDatabase mDatabase = null;
	/**
	 * The map is static and keyed by type value, so every ScannersTable shares it, and it is
	 * filled only while it is empty.
	 */
	private static HashMap<String, BarcodeScannerEntry> mDstDeviceScannersList = new HashMap<String, BarcodeScannerEntry>();

	static final String SQL_ALTER_TABLE_WITH_SCANNER_TYPE  = "ALTER TABLE " + SCANNER_TABLE + " ADD COLUMN " + KEY_SCANNER_TYPE + " text";

	/**
	 * mDatabase must be set before alterScannerTable, which does nothing while it is null.
	 * updateScannerTypes also needs init first, because it calls beginTransaction on mDatabase.
	 */
	public void init(SQLiteDatabase database)
	{
        mDatabase = database;
		createBarcodeScannersList();
		alterScannerTable();
	}

	/**
	 * Returns the type of the first entry, in HashMap iteration order, whose dst_index equals
	 * index, or null when none does; entries of undetected types all hold -1.
	 */
	public String getScannerTypeByIndex(int index){
		String type = null;
		for (BarcodeScannerEntry bste : mDstDeviceScannersList.values()) {
			if (bste.dst_index == index)
			{
				type = bste.scnType;
				break;
			}
		}
		return type;
	}

	public int getIndexByType(String scnType){
		int index = -1;
		for (BarcodeScannerEntry bste : mDstDeviceScannersList.values()) {
			if (bste.scnType.equals(scnType))
			{
				index = bste.dst_index;
				break;
			}
		}
		return index;
	}
	private void alterScannerTable() {
		if(mDatabase != null){
			try {
				// If the check itself fails it reports false and the ALTER runs anyway. An ALTER
				// on a column that already exists throws, and that is caught below.
				if(!isColumnExists(mDatabase, SCANNER_TABLE, KEY_SCANNER_TYPE))
					mDatabase.execSQL(SQL_ALTER_TABLE_WITH_SCANNER_TYPE);
			} catch(Exception ex){
				if (DEBUG) Log.d(TAG, ex.getMessage());
			}			
		}
	}
	
	private static boolean isColumnExists(SQLiteDatabase db, String tableName, String columnName) {
	    boolean isExists = false;
	    Cursor cursor = null;
	    try {
	        // LIMIT 0 returns no rows, but the cursor still lists every column, which is all
	        // getColumnIndex needs.
	        cursor  = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );
	        if ( cursor != null && cursor.getColumnIndex(columnName) != -1 ) {
	        	isExists = true;
	        }
	    } catch(Exception ex) {
        	Log.d(TAG, "isColumnExists() throws error. " + ex.getMessage());
    	} finally {
	        if ( cursor != null ) {
	            cursor.close();
	        }  
	    }
	    return isExists;
	}

	private void createBarcodeScannersList()
	{
		int numScanners = ScanningService.getNumberOfScanners();
		// Fills the map only once, and only when at least one scanner exists; with zero scanners
		// it stays empty, so a later init call tries again.
		if(mDstDeviceScannersList.size() == 0 && numScanners > 0)
		{
			BarcodeScannerEntry bste = null;
            // A placeholder entry is created for every type first, so each lookup below returns a
            // non-null entry.
            for (DWScannerTypes scnType : DWScannerTypes.values())
            {
			    bste = new BarcodeScannerEntry();
                bste.scnType = scnType.value;
                mDstDeviceScannersList.put(bste.scnType, bste);
			}
			for(int i=0;i<numScanners;i++)
			{
                bste = null;
				try {
					Scanner.ScannerInfo si = Scanner.getScannerInfo(i);
					// The checks run in this order and the first true one wins; for example, a
					// scanner passing both isRS5000Scanner and isPluggableSSI is filed as
					// PLUGABLE_SSI_RS5000. If two scanners map to one type, the later index
					// overwrites the earlier one in the shared entry.
					if (ScannerPlugin.isInternalImager(si)) {
						bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_INTERNAL_IMAGER.value);
					} else if (ScannerPlugin.isInternalLaser(si)) {
						bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_INTERNAL_LASER.value);
					} else if (ScannerPlugin.isCameraScanner(si)) {
						bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_INTERNAL_CAMERA.value);
					} else if (ScannerPlugin.isBluetoothSSI(si)) {
						bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_BLUETOOTH_SSI.value);
					} else if (ScannerPlugin.isRS6000Scanner(si)) {
						bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_BLUETOOTH_RS6000.value);
					} else if (ScannerPlugin.isDS3678Scanner(si)) {
						bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_BLUETOOTH_DS3678.value);
					} else if (ScannerPlugin.isRS5000Scanner(si)) {
						bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_PLUGABLE_SSI_RS5000.value);
					} else if (ScannerPlugin.isPluggableSSI(si)) {
						bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_PLUGABLE_SSI.value);
					} else if (ScannerPlugin.isSerialSSI(si)) {
                        bste = mDstDeviceScannersList.get(DWScannerTypes.DW_SCANNER_TYPE_SERIAL_SSI.value);
                    }else{
						Log.d(TAG, "****************************** Scanner NOT FOUND ******************************");
					}
					if(bste != null){
						bste.dst_index = i;
						bste.dst_name = si.friendlyName;
						mDstDeviceScannersList.put(bste.scnType, bste);
					}
				} catch(Scanner.ScannerExceptions se){
					se.printStackTrace();
				}
			}
		}
	}

	// Each cursor holds the rows of one device ID; they are either bound to a known scanner or removed
	private void updateScannerParams(List<Cursor> cursors) {
		if(cursors != null)
		{
			for (Cursor c : cursors)
			{
				// A cursor can be empty when every row of its device ID was already typed, since
				// the query only selects untyped rows; such cursors are skipped.
				if ((c != null) && (c.getCount() > 0))
				{
					c.moveToFirst();
					try {
						int devID 		= c.getInt(c.getColumnIndex("device_id"));
						boolean deviceFounded = false;
						// Excluding -1 keeps the placeholder entries of undetected types, whose
						// dst_index is -1, from matching, so rows with that ID are deleted.
						if(devID != -1)
						{
							for (BarcodeScannerEntry bse : mDstDeviceScannersList.values())
							{
								if(devID == bse.dst_index) {
									updateScannerIndexs(c, devID, bse.scnType);
									deviceFounded = true;
									break;
								}
							}
						}
						if(!deviceFounded){
							deleteRecords(c);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void updateCurrentDeviceIDs(Cursor c)
	{
		if(c != null)
		{
			c.moveToFirst();
			// An empty cursor is already after last, so the loop is skipped. A non-numeric
			// param_value throws NumberFormatException, which is caught, so only that row is
			// skipped.
			while (!c.isAfterLast()) {
				try {
					int rowID = c.getInt(c.getColumnIndex("_id"));
					String val = c.getString(c.getColumnIndex("param_value"));
					if(val != null && !val.isEmpty())
					{
						int deviceID = Integer.parseInt(val);
						if(deviceID != -1)
						{
							// Tags this current-device-id row with the type whose entry holds the
							// stored ID. An ID that matches no entry leaves the row untyped.
							for (BarcodeScannerEntry bste : mDstDeviceScannersList.values())
							{
								if(bste.dst_index == deviceID){
									updateCurrentDeviceIDs(rowID, deviceID, bste.scnType);
								}
							}
						}
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				c.moveToNext();
			}
		}
	}

	private void updateAudioFeedbackURIs(){
		// The cursor comes back already on its first row, so the loop starts there without moving.
		Cursor c = getAllAudiFeedbackURIs();
		if(c != null){
			try {
			String defaultUri = ScannerPlugin.getDefaultRingToneURI();
			while (!c.isAfterLast()){
				String value = c.getString(c.getColumnIndex("param_value"));
				if(value != null && !value.isEmpty() && value.startsWith("content://")) {
					if (value.equals(defaultUri)) {
						int rowID = c.getInt(c.getColumnIndex("_id"));
						deleteRecord(rowID);
					} else {
						Uri uri = Uri.parse(value);
						Ringtone rt = RingtoneManager.getRingtone(ScanningService.getInstance(), uri);
						if (rt != null) {
							value = rt.getTitle(ScanningService.getInstance());
							if (value != null && !value.isEmpty()) {
								updateParamValueByRowID(c.getInt(c.getColumnIndex("_id")), value);
							}
						}
					}
				}
				c.moveToNext();
			}
			} finally {
				c.close();
			}
		}
	}

	/**
	 * Cursors are opened before the transaction begins and closed inside it. Any exception that
	 * escapes skips setTransactionSuccessful, so endTransaction then rolls back every change made
	 * here.
	 */
	public void updateScannerTypes()
	{
		// getAllParamsByDeviceID excludes rows that already carry a scanner_type, so running this
		// again touches only rows that are still untyped.
		List<Integer> deviceIDList = getDistinctDeviceIDs();
		List<Cursor> cursorListScnParameters = new ArrayList<Cursor>();
		cursorListScnParameters.clear();
		for (Integer i : deviceIDList){
			cursorListScnParameters.add(getAllParamsByDeviceID(i));
		}
		Cursor mcurrentDevIDs = getCurrentDeviceIDs();

		mDatabase.beginTransaction();
		try {
		updateScannerParams(cursorListScnParameters);
		updateCurrentDeviceIDs(mcurrentDevIDs);

		//release cursor
		for (Cursor c : cursorListScnParameters){
			if( c != null){
				c.close();
			}
		}
		cursorListScnParameters.clear();

		if(mcurrentDevIDs != null)
			mcurrentDevIDs.close();

		updateAudioFeedbackURIs();

		mDatabase.setTransactionSuccessful();
		} finally {
			mDatabase.endTransaction();
		}
	}

	private List<Integer> getDistinctDeviceIDs() {
		List<Integer> deviceIDList = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            if (mDatabase != null) {
                // IDs stored as null or as empty text are left out; getInt(0) reads the single
                // DISTINCT column.
                final String query =
                        "SELECT DISTINCT device_id" +
								" FROM " + SCANNER_TABLE +
								" WHERE device_id is not null AND device_id <> ''";
                cursor = mDatabase.rawQuery(query, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        deviceIDList.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return deviceIDList;
	}
	
	private synchronized Cursor getAllParamsByDeviceID(int device_id) {
        Cursor cursor = null;
        try {
            if (mDatabase != null) {
                String query = "SELECT * from " + SCANNER_TABLE + " WHERE device_id=" + device_id + " AND (" + KEY_SCANNER_TYPE + " is null OR " + KEY_SCANNER_TYPE + "='')";
							// These four parameters are excluded, so updateScannerParams neither
							// retags nor deletes them; current-device-id rows are handled by
							// updateCurrentDeviceIDs instead.
							String ignoreCaluse = "param_id<>'current-device-id' AND param_id<>'scanner_input_enabled' AND param_id<>'scanner_selection' AND param_id<>'use_auto'";
							query += " AND (" +  ignoreCaluse + ")";
							cursor = mDatabase.rawQuery(query, null);
            }
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception ex) {
            if (DEBUG) Log.d(TAG, ex.toString());
        }
		return cursor;
	}
	
	private synchronized Cursor getAllAudiFeedbackURIs() {
		Cursor cursor = null;
		try {
			if(mDatabase != null){
				String query = "SELECT _id,param_value from " + SCANNER_TABLE + " WHERE param_id='decode_audio_feedback_uri'";
				cursor = mDatabase.rawQuery(query, null);
            }
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception ex) {
            if (DEBUG) Log.d(TAG, ex.toString());
        }
		return cursor;
	}
	
	private synchronized Cursor getCurrentDeviceIDs() {
		Cursor mCursor = null;
		try{
			if(mDatabase != null){
				String query = "SELECT * from " + SCANNER_TABLE + " WHERE param_id='current-device-id' AND (" + KEY_SCANNER_TYPE + " is null OR " + KEY_SCANNER_TYPE + "='')";
				mCursor = mDatabase.rawQuery(query, null);
			}
			if(mCursor != null)
				mCursor.moveToFirst();
		} catch ( Exception ex ) {
			if (DEBUG) Log.d(TAG, ex.toString());
		}
		return mCursor;
	}
	
	/**
	 * Tags every row of the cursor, rewinding to the first row before the loop.
	 */
	public void updateScannerIndexs(Cursor c, int deviceID, String scannerType)
	{
		if((c != null) && (c.getCount() > 0))
		{
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				int rowID 	= c.getInt(c.getColumnIndex("_id"));
				updateScannerIndexs(rowID, deviceID, scannerType);
				c.moveToNext();
			}
		}
	}

	// Update scanner profiles

	private boolean updateParamValueByRowID(int rowID, String value){
        ContentValues values = new ContentValues();
        values.put("_id", rowID);
        values.put("param_value", value );
        return mDatabase.update(SCANNER_TABLE, values, "_id=" + rowID, null) > 0;
	}

	/**
	 * Sets both device_id and scanner_type for one row. Returns true when the update changed at
	 * least one row.
	 */
	private boolean updateScannerIndexs(int rowID, int deviceID, String scnType){
        ContentValues values = new ContentValues();
        values.put("_id", rowID);
        values.put("device_id", deviceID);
        values.put(KEY_SCANNER_TYPE, scnType);
        return mDatabase.update(SCANNER_TABLE, values, "_id=" + rowID, null) > 0;
	}
	private void deleteRecords(Cursor c){
        if((c != null) && (c.getCount() > 0))
		{
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				int rowID 	= c.getInt(c.getColumnIndex("_id"));
				deleteRecord(rowID);
				c.moveToNext();
			}
		}
	}
	
	/**
	 * Returns true when a row with that _id existed and was removed.
	 */
	private boolean deleteRecord(int rowID){
        return mDatabase.delete(SCANNER_TABLE, "_id=" + rowID, null) > 0;
	}

	public boolean updateCurrentDeviceIDs(int rowID, int newID, String scnType){
        ContentValues values = new ContentValues();
        values.put("_id", rowID );
        // param_value holds text, so the ID is stored as its decimal string; for example, 2
        // becomes "2".
        values.put("param_value", "" + newID );
        values.put(KEY_SCANNER_TYPE, scnType);
        return mDatabase.update(SCANNER_TABLE, values, "_id=" + rowID, null) > 0;
	}
}
