/*
 * Stores and reads per-profile scanner settings in the plugin_input_scanner table, where each row
 * is keyed by profile, device index and param id, and keeps those settings attached to the right
 * scanner. One shared adapter is handed out by getInstance, and every call resets the static
 * profile id mPID that most queries filter on, so callers must obtain the adapter for the profile
 * they mean before calling open or the param methods. open works out the target device index from
 * the "scanner_selection" param, stamps that index on rows saved without one, and then
 * checkAndSwitchScannerSettings copies settings from the last used scanner to the current default
 * when selection is "auto". The param methods reopen the database on demand, swallow exceptions
 * and report failure as null, false or a negative row id.
 */
package com.symbol.datawedge.plugins;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.util.Log;

import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwProfileSettings;
import com.symbol.scanning.Scanner;

public class dwScannerDbAdapter extends dwPrefsDbAdapter
{
	/**
	 * Prefix of the CASE update that transferParams completes by appending WHEN/THEN pairs and an
	 * END WHERE clause.
	 */
	static final String SQL_UPDATE_ROWS = "UPDATE plugin_input_scanner SET param_value = CASE param_id ";
	// Database map - col names
	public static final String KEY_DEVICE_ID = "device_id";
	private static final String TAG = dwScannerDbAdapter.class.getSimpleName();

    // Shared instance of the adapter.
	private static dwScannerDbAdapter mInstance = null;
    /**
     * The adapter is built only on the first call, from the application context. pid overwrites
     * the static mPID on every call, even when the instance already exists, so all holders of the
     * adapter share whichever profile id was set last.
     */
    public static dwScannerDbAdapter getInstance(Context ctx, Integer pid)
    {
        if (mInstance == null)
        {
            mInstance = new dwScannerDbAdapter(ctx.getApplicationContext(), pid);
            Log.d(TAG, "New instance created."); 
        }
        mPID = pid;
        return mInstance;
    }

	private Context context;
	
	public static boolean DEBUG = false;
	/**
	 * Static and shared by all instances; open, setDeviceIDForNULLParams, getAllParams,
	 * checkAndSwitchScannerSettings and transferParams all use it as the current profile.
	 */
	static Integer mPID;
	/**
	 * Used only as the lock object in checkAndSwitchScannerSettings.
	 */
	static Integer SynchronizationObject = Integer.valueOf(0);

	public dwScannerDbAdapter(Context contxt, Integer profile_id)
	{
		// The superclass receives the table name that DATABASE_TABLE refers to in the queries
		// below.
		super("plugin_input_scanner", contxt);
		context = contxt;
		mPID = profile_id;
	}
	
    /**
     * Returns the index of the first scanner whose info has defaultScanner set. It returns the
     * scanner count itself when that count is zero or less, and -1 when no scanner is flagged. For
     * example, with three scanners where only index 1 is flagged, it returns 1; with no scanners,
     * it returns 0.
     */
    public static int getDefaultScannerIndex()
    {
    	//check if device is resuming
    	int numscanners = ScanningService.getNumberOfScanners();
		long st = System.currentTimeMillis();
		try
		{
			// While the device is resuming, the count is read a second time and replaces the
			// first. An exception from the power-state check keeps the first count.
			if (ScanningService.getDevicePowerState() == ScanningService.DevicePowerState.DEVICE_RESUMING)
			{
				numscanners = ScanningService.getNumberOfScanners();
				if(DEBUG) Log.d(TAG, "Device resuming + read getScanner again " + numscanners);
			}
		}
		catch(Exception e){
  			if (DEBUG) e.printStackTrace();
		}
		if(DEBUG)Log.d(TAG, "Time wasted on second attempt is "+ (System.currentTimeMillis()-st));

        if (numscanners <= 0)
        {
            //Scanners have not been initialized or none are available
            if(DEBUG) Log.d(TAG, "Scanning framework not ready or no scanners available.");
            return numscanners;
        }
        
        //find default scanner
        for (int i=0; i< numscanners; i++)
        {
            try
            {
                Scanner.ScannerInfo info = Scanner.getScannerInfo(i);
                // A null info, or a ScannerExceptions for one index, skips only that index and the
                // loop goes on.
                if ((info != null) && (info.defaultScanner))
                    return i;                
            }
            catch (Scanner.ScannerExceptions e)
            {
      			if (DEBUG) e.printStackTrace();
            }
        }
        return -1;
    }

    public void open() throws SQLException
    {
    	super.open();
    	
        //Setup device id
        String scanner_selection = getParamValue(mPID.intValue(), "scanner_selection");
        Integer deviceid =-1; 
        if ( (scanner_selection != null) && !scanner_selection.equals("auto"))
        {
            if(scanner_selection.equals("unknown"))
            {
                //try to get scanner id 
            	deviceid = ScanningService.getNumberOfScanners();
            	if (deviceid > 0)
            		deviceid -= 1;
            }
            else
            	deviceid = Integer.valueOf(Integer.parseInt(scanner_selection));
        }
        else
        {
        	deviceid = getDefaultScannerIndex();
        }
        
        // -1 means no device was resolved, so rows keep their null device id. A result of 0 from
        // getDefaultScannerIndex still passes this check.
        if (deviceid != -1)
        {
        	setDeviceIDForNULLParams(deviceid);
        }
        
        // now check if there's a profile switch which forces a copy
        checkAndSwitchScannerSettings();
    }
    
    /**
     * Affects every profile, not only mPID, and setting device ids to '0' is not undone. SQL
     * errors are suppressed.
     */
    void zeroNullDeviceIds()
    {
        //update the database to reset the null device ids
        String sqlQuery = "UPDATE " + DATABASE_TABLE + 
                		" SET " + KEY_DEVICE_ID + "='0'" + 
                		" WHERE " + KEY_DEVICE_ID + " IS NULL";
        
        try
        {
            database.execSQL(sqlQuery); 
        }
        catch(Exception e)
        {
 			if (DEBUG) e.printStackTrace();       	
        }
    }

    /**
     * Only rows of the current profile are changed. The three excluded params keep a null device
     * id, so they stay per profile instead of per scanner. deleteAllParams spares the same three.
     */
    void setDeviceIDForNULLParams(Integer device_id)
    {
        //assign the device id to the profile's params stored without one
        String sqlQuery = "UPDATE " + DATABASE_TABLE + 
                		" SET " + KEY_DEVICE_ID + "='" + device_id.toString() + "'" + 
                		" WHERE profile_id = '" + mPID.toString() + "'" + 
                		" AND " + KEY_DEVICE_ID + " IS NULL" +
                		" AND param_id<>'scanner_input_enabled'" +
                		" AND param_id<>'scanner_selection'" +
                		" AND param_id<>'current-device-id'";
        
        try
        {
        	if (database != null)
        		database.execSQL(sqlQuery); 
        }
        catch(Exception e)
        {
 			if (DEBUG) e.printStackTrace();       	
        }
    }

    /**
     * Reads the last used device from "current-device-id", or falls back to the default when it is
     * absent; a non-numeric stored value throws out of this method. Params are copied only when
     * selection is "auto", the current scanner's info can be read, and the current scanner differs
     * from the default. For example, a current id of "0" with default 1 copies device 0's rows to
     * device 1 and then stores "1". With no stored id, current equals default, so nothing is
     * copied or written.
     */
    void checkAndSwitchScannerSettings()
    {
    	synchronized(SynchronizationObject)
	    {
    		//What's the current device id
    		
		    String deviceID = getParamValue(mPID.intValue(), "current-device-id");
		    int currentScanner;
		    if (deviceID != null)
		    {
		    	currentScanner = Integer.valueOf(deviceID).intValue();
		    }
		    else
		    {
		    	currentScanner = getDefaultScannerIndex();
		    }
		    
		    //does the selected scanner point to the default scanner or a specific one?
		    String selectedScanner = getParamValue(mPID.intValue(), "scanner_selection");
		    if (selectedScanner ==  null)
		    	selectedScanner = "auto";
		    
		    int defaultScanner = getDefaultScannerIndex();
		    if (defaultScanner == -1)
		    {
		    	if(DEBUG) Log.d(TAG, "Default scanner index returned as -1");
		    	return;
		    }
		    	
		    boolean currentScannerValid = false;
		    try
		    {
		    	// Used only as an existence test; the returned info is ignored.
		    	Scanner.getScannerInfo(currentScanner);
		    	currentScannerValid = true;
		    } catch (Scanner.ScannerExceptions e)
		    {
	    		if (DEBUG) Log.d(TAG, "Current scanner not available. No need to transfer params.");
		    }
		    
		    if (selectedScanner.equalsIgnoreCase("auto") &&
		    	currentScannerValid &&
		    	(currentScanner != defaultScanner))
		    {
		    	transferParams(currentScanner, defaultScanner);
		    	setParamValue(mPID.intValue(), "current-device-id", String.valueOf(defaultScanner));
		    }
	    }

    }
    
    /**
     * plugin_id is not part of the query. The method returns the first matching param_value, or
     * null when there is no row or an error occurs. String.valueOf makes a null device_id the text
     * "null", so it never matches a NULL column.
     */
    public synchronized String getParamValue(Integer profile_id, String plugin_id, String device_id, String param_id)
	{	
        String sVal = null;		
		Cursor mCursor = null;
		try 
		{
	        if ((database == null) || !database.isOpen())
        	{
        		if (dbHelper!= null)
        		{
        	            database = dbHelper.openDataBase();            		
        	           if (DEBUG) Log.d(TAG,"getParamValue; db re-opened");
        		}
        	}
	        
	        if (database != null)
	        	mCursor = database.query(true, DATABASE_TABLE,
	        			  new String[] {"param_value"},
	        			  "profile_id=" + profile_id + 
	        			  " AND " + KEY_DEVICE_ID + "=?" +
	        			  " AND param_id=?", 
	        			  new String[] {String.valueOf(device_id), String.valueOf(param_id)}, null,null,null, null);
		
			if ((mCursor != null) && (mCursor.getCount() > 0))
			{
				mCursor.moveToFirst();
				sVal = mCursor.getString(0);
			}
		}
	 	catch(Exception e)
 		{
           if (DEBUG) Log.d(TAG,e.toString());
 		}
		finally
		{
			if (mCursor != null)
				mCursor.close();
		}
		return sVal;
	}

	/**
	 * Unlike getParamValue, the match includes plugin_id, and only the first matching row is
	 * deleted by its _id.
	 */
	public synchronized boolean deleteParam(Integer profile_id, String plugin_id, String device_id, String param_id)
	{	
        boolean bVal = false;		
		Cursor mCursor = null;
		try 
		{
	        if ((database == null) || !database.isOpen())
        	{
        		if (dbHelper != null)
        		{
        	            database = dbHelper.openDataBase();            		
        	           if (DEBUG) Log.d(TAG,"deleteParam; db re-opened");
        		}
        	}
	        
	        if (database != null)
	        	mCursor = database.query(true, DATABASE_TABLE,
	        			  new String[] {"_id"},
	        			  "profile_id=" + profile_id + 
	        			  " AND plugin_id=?" +
	        			  " AND " + KEY_DEVICE_ID + "=?" +
	        			  " AND param_id=?", 
	        			  new String[] {String.valueOf(plugin_id), String.valueOf(device_id), String.valueOf(param_id)}, null,null,null, null);
		
			// With no matching row, moveToFirst fails and getInt throws; the catch below leaves
			// the result false.
			if (mCursor != null)
			{
				mCursor.moveToFirst();

				if (database.delete(DATABASE_TABLE, "_id=" + (mCursor.getInt(0)), null) > 0)
				{
					bVal = true;
				}
			}
		}
	 	catch(Exception e)
 		{
           if (DEBUG) Log.d(TAG,e.toString());
 		}
		finally
		{
			if (mCursor != null)
				mCursor.close();
		}
		return bVal;
	}

    /**
     * Holds all five columns of one row, so an update through setParamValue rewrites plugin_id and
     * device_id as well as the value.
     */
    private ContentValues createScannerContentValues(Integer profile_id, String plugin_id, String device_id, String param_id, String param_value)
    {
        ContentValues values = new ContentValues();
        
        values.put("profile_id", profile_id);
        values.put("plugin_id", plugin_id);
        values.put(KEY_DEVICE_ID, device_id);
        values.put("param_id", param_id);
        values.put("param_value", param_value);
        
        return values;
    }

	/**
	 * Filters by the static mPID, not by a parameter. It returns a distinct (param_id,
	 * param_value) cursor already at its first row, which the caller must close. It returns null
	 * when the database cannot be opened or the query throws.
	 */
	public synchronized Cursor getAllParams(String device_id)
	{	
		Cursor mCursor = null;
		try 
		{
	        if ((database == null) || !database.isOpen())
        	{
        		if (dbHelper != null)
        		{
        	            database = dbHelper.openDataBase();            		
        	           if (DEBUG) Log.d(TAG,"getAllParams; db re-opened");
        		}
        	}
	        
	        if (database != null)
			mCursor = database.query(true, DATABASE_TABLE,
					  new String[] {"param_id", "param_value"},
					  "profile_id=" + mPID + 
                      " AND "+ KEY_DEVICE_ID + "=?" , 
					  new String[] {String.valueOf(device_id)}, null,null,null, null);

			if (mCursor != null)
			{
				mCursor.moveToFirst();
			}
		}
	 	catch(Exception e)
 		{
           if (DEBUG) Log.d(TAG,e.toString());
 		}

		//return a cursor pointing at params!
		return mCursor;
	}

	/**
	 * Removes every row of this profile and device except the three profile-level params.
	 * device_id is inlined as a quoted string, so device 2 gives device_id='2'.
	 */
	public synchronized void deleteAllParams(Integer pid, Integer device_id)
	{	
		try 
		{
	        if ((database == null) || !database.isOpen())
        	{
        		if (dbHelper != null)
        		{
        	            database = dbHelper.openDataBase();            		
        	           if (DEBUG) Log.d(TAG,"deleteAllParams; db re-opened");
        		}
        	}
	        String mDeleteClause = "profile_id=" + pid + 
            " AND "+ KEY_DEVICE_ID + "='" + device_id + "'" + 
    		" AND param_id<>'scanner_input_enabled'" +
    		" AND param_id<>'scanner_selection'" +
    		" AND param_id<>'current-device-id'";


	        if (database != null)
	        	database.delete(DATABASE_TABLE, mDeleteClause, null);

		}
	 	catch(Exception e)
 		{
           if (DEBUG) Log.d(TAG,e.toString());
 		}

	}

	/**
	 * Insert-or-update keyed on profile, param_id and device_id, with plugin_id not in the filter.
	 * The first match is updated by _id. A failed update returns false without falling back to an
	 * insert. A failed lookup does fall through to the insert.
	 */
	public synchronized boolean setParamValue(Integer profile_id, String plugin_id, String device_id, String param_id, String param_value)
	{	
        boolean bVal = false;		
		Cursor mCursor = null;
		ContentValues content = createScannerContentValues(profile_id, plugin_id, device_id, param_id, param_value);

		try 
		{
			if (DEBUG) Log.d(TAG,"setParamValue " + profile_id + " " + device_id + " " + param_id + " " +  param_value);
	        if ((database == null) || !database.isOpen())
        	{
        		if (dbHelper != null)
        		{
        	            database = dbHelper.openDataBase();            		
        	           if (DEBUG) Log.d(TAG,"setParamValue; db re-opened");
        		}
        	}
	        
	        if (database != null)
	        	mCursor = database.query(true, DATABASE_TABLE,
	        			  new String[] {"_id"},
	        			  "profile_id=" + profile_id + 
                          " AND param_id=?" +
              			  " AND " + KEY_DEVICE_ID + "=?", 
	        			  new String[] {String.valueOf(param_id), String.valueOf(device_id)}, null,null,null, null);
		
			if ((mCursor != null) && (mCursor.getCount() > 0) )
			{
				mCursor.moveToFirst();
				if (DEBUG) Log.d(TAG, "Found param in db. Count: " + mCursor.getCount());
				int krid = mCursor.getInt(0);
				mCursor.close();
				try
				{
					bVal = database.update(DATABASE_TABLE, content, "_id=" + krid, null) > 0;
		        }
		 	        catch(Exception e)
		 		{
		           if (DEBUG) e.printStackTrace();
		 		}				
				// Returning here still runs the finally block below.
				return bVal;
			}
		}
	 	catch(Exception e)
 		{
           if (DEBUG) Log.d(TAG,e.toString());
 		}
		finally
		{
			if (mCursor != null)
				mCursor.close();
		}

		// not found (or the lookup failed): insert a new row
		long rid = -1;
		try
		{
			if (database != null)
				rid = database.insert(DATABASE_TABLE, null, content);
		}
		catch(Exception e)
		{
			if (DEBUG) e.printStackTrace();
		}

		// insert returns -1 on failure, and rid also stays -1 when there is no database.
		bVal = rid >= 0;
		return bVal;
	}
	
	/**
	 * Writes each stored param of prevDefault that the new scanner supports both into the
	 * scanner's current Parameters object and into SQL rows for newDefault. Unsupported params are
	 * skipped, and a ScannerExceptions skips only that row. If the context cannot supply a Scanner
	 * for newDefault, nothing is written.
	 */
	void transferParams(int prevDefault, int newDefault)
	{
		long delta = System.currentTimeMillis();
		if (DEBUG) Log.d(TAG, "transferring params for profile " + mPID + ". New index " + newDefault + " prev " + prevDefault);

		Scanner s = null;
		if (context instanceof dwProfileSettings)
		{
			s = ((dwProfileSettings)context).getScanner(newDefault);
			if (DEBUG) Log.d(TAG, "getting scanner from profile settings " + s);
		}
		else
		if (context instanceof ScanningService)
		{
			s = ((ScanningService)context).getScanner(newDefault);
			if (DEBUG) Log.d(TAG, "getting scanner from scanning service " + s);
		}
			
		if (s == null)
		{
			if (DEBUG) Log.d(TAG, "No Scanner Objects found ");
			return;
		}
		
		StringBuilder WhereClause = new StringBuilder(2000);
		StringBuilder mRawQuery = new StringBuilder(10000);	
		boolean bUpdate = false;
		boolean bNewParamsToUpdate = false;
		
		// Starts at 5 so that a null cursor selects the update path.
		int numParams = 5;

		Cursor x = getAllParams(String.valueOf(newDefault));
		if (x != null)
		{
			numParams = x.getCount();
			x.close();
		}
		// Fewer than five stored rows for the new device selects a multi-row INSERT; otherwise
		// existing rows are updated. In update mode, params with no existing row for the new
		// device are not added, because the IN list only matches existing rows.
		if (numParams < 5)
		{
			//fewer than 5 params stored for the new scanner, so insert them
			bUpdate = false;
			mRawQuery.append("INSERT INTO plugin_input_scanner(profile_id, device_id, param_id, param_value) ");
		}
		else
            {
            // prepare the update stmt..					
			bUpdate = true;
			mRawQuery.append(SQL_UPDATE_ROWS);
            }
        
		Scanner.Parameters p = s.getCurrentParameters();

		//copy all elements of cs scanner params into new scanner params... if they exist...
		Cursor c = getAllParams(String.valueOf(prevDefault));
		if (c != null)
		{
			if (DEBUG) Log.d(TAG, "Number of params to be copied " + c.getCount());

			if (c.getCount() > 0)
			{
				c.moveToFirst();
				while(!c.isAfterLast())
				{
					try
					{
						//check if the param exists
						if (p.isParameterSupported(c.getString(0)))
						{
							p.setValueAsString(c.getString(0), c.getString(1));
							bNewParamsToUpdate = true;
							if (bUpdate)
							{
								// Builds, for example, "CASE param_id WHEN 'a' THEN '1' WHEN 'c'
								// THEN '2' END WHERE profile_id=3 AND device_id='1' AND param_id
								// IN ('a','c')".
								mRawQuery.append("WHEN " + quote(c.getString(0)) + " THEN " + quote(c.getString(1)) + " ");
								WhereClause.append( quote(c.getString(0)) + "," );  
							}
							else
								mRawQuery.append("SELECT " + mPID + ", '" + String.valueOf(newDefault) + "', " + quote(c.getString(0)) + ", " + quote(c.getString(1)) + " " + "UNION ALL "); 
						}
					} catch (Scanner.ScannerExceptions e)
					{
		      			if (DEBUG) e.printStackTrace();
					}
					c.moveToNext();
				}
                if (bUpdate)
				{
                	if (WhereClause.length() > 0)
						WhereClause.setLength(WhereClause.length() - ",".length());
                	mRawQuery.append("END WHERE profile_id=" + mPID +
						" AND " + KEY_DEVICE_ID + "='" + String.valueOf(newDefault) + "'" + 
						" AND param_id IN " + "(" + WhereClause + ")");
				}
                
                else
                {
                    //remove the last UNION ALL then and execute Raw Query...
                    if (mRawQuery.length() > "INSERT INTO plugin_input_scanner(profile_id, device_id, param_id, param_value) ".length())
                    	mRawQuery.setLength(mRawQuery.length() - " UNION ALL ".length());
                }
				
				try
				{
					//insert params
		            if (DEBUG) Log.d(TAG,"Executing the following " + (bUpdate ? "UPDATE" : "INSERT") + " sql: ");
		            if (DEBUG) Log.d(TAG, mRawQuery.toString());
					// Runs only if at least one param was supported; otherwise the statement would
					// end with a bare CASE or an INSERT with no SELECT.
					if (bNewParamsToUpdate)
						getDatabase().execSQL(mRawQuery.toString());
		        }
		        catch(SQLException ex)
		        {
		            if (DEBUG) Log.d(TAG,"SQL: " + mRawQuery);
		            if (DEBUG) ex.printStackTrace();
		        }

			}
		
			try
			{
				c.close();
			} 
			catch (Exception e)
			{
      			if (DEBUG) e.printStackTrace();
			}
		}
		if (DEBUG) Log.d(TAG, "Time to transfer params " + (System.currentTimeMillis() - delta));
	}

	// Quoted SQL string literal with embedded quotes escaped
	private static String quote(String value)
	{
		// sqlEscapeString wraps the value in single quotes and doubles any embedded quote, so it's
		// becomes 'it''s'. String.valueOf turns a null value into the literal 'null'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

    /**
     * Stores deviceID as the profile's current scanner ("current-device-id"), with its scanner
     * type (the scanner_type column ScannersTable adds).
     */
    public synchronized void setCurrentDeviceType(int profileID, int deviceID, String scannerType)
    {
        setParamValue(profileID, "current-device-id", String.valueOf(deviceID));
        ContentValues values = new ContentValues();
        values.put("scanner_type", scannerType);
        database.update(DATABASE_TABLE, values, KEY_PROFILE_ID + "=? AND " + KEY_PARAM_ID + "='current-device-id'",
                new String[] { String.valueOf(profileID) });
    }

    /**
     * The scanner type stored with the profile's current scanner, or null.
     */
    public synchronized String getCurrentDeviceType(int profileID)
    {
        String type = null;
        Cursor c = null;
        try {
            c = database.query(DATABASE_TABLE, new String[] { "scanner_type" },
                    KEY_PROFILE_ID + "=? AND " + KEY_PARAM_ID + "='current-device-id'", new String[] { String.valueOf(profileID) },
                    null, null, null);
            if (c.moveToFirst())
                type = c.getString(0);
        } catch (Exception e) {
            if (DEBUG) e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return type;
    }
}
