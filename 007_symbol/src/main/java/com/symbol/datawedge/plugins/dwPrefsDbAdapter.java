/*
 * Stores per-profile parameter rows for one plugin table in a SQLite database obtained from
 * dwDatabaseHelper, and records each plugin table's name in a common plugins table so the static
 * helpers can enumerate all plugin tables. An instance is bound to one table name, and open() must
 * run first: every instance method checks the database field and returns null or false while it is
 * null. Rows are keyed by profile_id plus param_id, optionally narrowed by plugin_id, and
 * setParamValue updates the first match or else inserts a new row. The static helpers walk a
 * database's plugins table to copy or delete one profile's rows across every listed plugin table.
 */
package com.symbol.datawedge.plugins;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwDatabaseHelper;

public class dwPrefsDbAdapter 
{
	
	/**
	 * Column names shared by every plugin table; open() and transferAllPluginData build their
	 * schemas from these same constants, with device_id optional in copied tables.
	 */
	public static final String KEY_ROWID = "_id"; 
    public static final String KEY_PROFILE_ID = "profile_id";
    public static final String KEY_DEVICE_ID = "device_id";    
    public static final String KEY_PLUGIN_ID = "plugin_id";
    public static final String KEY_PARAM_ID = "param_id";  
    public static final String KEY_PARAM_VALUE = "param_value";
    /**
     * Table that lists plugin table names, one row per name, filled by registerPlugin and read by
     * transferAllPluginData and deleteAllPluginDataInProfile.
     */
    public static final String PLUGINS_TABLE = "plugins";
    
    /**
     * Name of the table this adapter reads and writes; it is concatenated into SQL text, so it
     * must be a valid table identifier.
     */
    String DATABASE_TABLE ;
    private static final String TAG = dwPrefsDbAdapter.class.getSimpleName();  

    /**
     * When true, exceptions swallowed by the database methods are logged; otherwise failures show
     * only as null or false results.
     */
    public static boolean DEBUG = false;
    
    /**
     * Set by open() or getDatabase(); while null, every instance method skips the query and
     * returns its failure value.
     */
    SQLiteDatabase database = null;
    
    Context context = null;
    
    dwDatabaseHelper dbHelper = null;
    
    // Singleton instance
    private static dwPrefsDbAdapter mInstance = null;
    
    /**
     * Only stores the table name and context; no database is opened until open() or getDatabase()
     * is called.
     */
    public dwPrefsDbAdapter(String database_table, Context context) 
    {
    	this.DATABASE_TABLE = database_table;
    	this.context = context;
    }
       
    /**
     * Fetches the helper and reopens the database on every call, replacing the field, and returns
     * null when no helper is available; unlike open() it neither creates the table nor registers
     * the plugin.
     */
    public SQLiteDatabase getDatabase(){
    	dbHelper = dwDatabaseHelper.getInstance(context);
    	if(dbHelper != null){
    		database = dbHelper.openDataBase();
    	}else{
    		database = null;
    	}    	
    	
    	return database;
    }
      
    /**
     * Returns the first instance ever created; later calls ignore db_table and ctx, so a caller
     * asking for a different table still gets the first table's adapter. The application context
     * is stored instead of ctx, so the singleton does not hold on to the caller's activity.
     */
    public static dwPrefsDbAdapter getInstance(String db_table, Context ctx) 
    {
    	if (mInstance == null) {
    		mInstance = new dwPrefsDbAdapter(db_table, ctx.getApplicationContext());
    		Log.d(TAG, "New instance created.");
        }
  
    	return mInstance;
    }
    
    /**
     * Opens the database, creates this adapter's table with a device_id column if it is missing,
     * then registers the table name. If the helper or database is null, no table is created and
     * registerPlugin returns false without writing.
     */
    public synchronized void open() throws SQLException {
    	dbHelper = dwDatabaseHelper.getInstance(context);
    	if(dbHelper != null){
    		database = dbHelper.openDataBase();
    	}
    	// If the actual plugin table doesn't exist,create it
    	if(database != null){
    		String DATABASE_CREATE_TABLE =
                    "create table if not exists " + DATABASE_TABLE + " (" +
                            KEY_ROWID + " integer primary key autoincrement, " +               
                            KEY_PROFILE_ID + " integer not null, " +
                            KEY_PLUGIN_ID + " text, " +
                            KEY_DEVICE_ID + " text, " +
                            KEY_PARAM_ID + " text not null, " +
                            KEY_PARAM_VALUE + " text" +
                    ");";
    	// Because of "if not exists", calling open() again is harmless, but an already existing
    	// table keeps its old columns even if it lacks device_id.
    	database.execSQL(DATABASE_CREATE_TABLE); 	
    	}
      // Don't forget to register this plugin in plugins params table
      registerPlugin(DATABASE_TABLE);
    } 
    
    /**
     * Does nothing; the database obtained from the helper stays open after this call.
     */
    public synchronized void close() {
    }
    
    public synchronized void destroy() {
    }
        
    /**
     * Adds plugin_id to the plugins table unless a row with that name already exists, so each name
     * is stored once. Example: the first call with "x" inserts a row and returns true; a second
     * call finds that row and returns true without inserting. A lookup that throws still falls
     * through to the insert.
     */
    public synchronized boolean registerPlugin(String plugin_id){
    	Cursor mCursor = null;
    	
    	ContentValues content = new ContentValues();
    	content.put(KEY_PLUGIN_ID, plugin_id);
    	
    	try {
	    	if(database != null){
		    	mCursor = database.query(true, PLUGINS_TABLE, new String[] {
		                "_id"},
		                KEY_PLUGIN_ID + "=?",
		                new String[] { String.valueOf(plugin_id) },
		                null, null, null, null);
	    	}
            // Returning here skips the insert; the finally block still closes the cursor.
            if (mCursor != null && mCursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
	    } finally {
	        if (mCursor != null) {
	            mCursor.close();
	        }
	    }
    	
        long ret = -1;    	
        try {
        	if(database != null){
        		ret = database.insert(PLUGINS_TABLE, null, content);	
    	    }		    	
	    } catch (Exception e) {
	    	if(DEBUG) Log.d(TAG, e.toString());
	    }   	
    	
    	// insert returns -1 on failure, and ret also stays -1 when the database is null, so both
    	// cases yield false.
    	return (ret >= 0);
    }
    
    /**
     * Holder for one parameter id and value pair; paramRowFull below also carries the row id and
     * profile id.
     */
    class paramRow {
    	public String param_id;
    	public String param_value;
    }
    
    class paramRowFull {
    	public long _id;
    	public String param_id;
    	public int pid;
    	public String param_value;
    }    

    /**
     * Returns a cursor over distinct (param_id, param_value) pairs for the profile, positioned on
     * the first row when there is one. The caller owns the cursor and must close it; null is
     * returned when the database is not open or the query throws.
     */
    public synchronized Cursor getAllParams(int profile_id)
    {
        Cursor mCursor = null;
        try {
        	if(database != null){
        		mCursor = database.query(true, DATABASE_TABLE, new String[] {
               		KEY_PARAM_ID,
                    KEY_PARAM_VALUE},
                    KEY_PROFILE_ID + "="  + profile_id,
                    null,
                    null, null, null, null);
        	}

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
            }
        } catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        } 
        return mCursor;
    }
    
    /**
     * Same as the overload above, further filtered by plugin_id, which is passed as a bound
     * argument rather than written into the SQL.
     */
    public synchronized Cursor getAllParams(int profile_id, String plugin_id)
    {
        Cursor mCursor = null;
        try {
        	if(database != null){
        		mCursor = database.query(true, DATABASE_TABLE, new String[] {
               		KEY_PARAM_ID,
                    KEY_PARAM_VALUE},
                    KEY_PROFILE_ID + "="  + profile_id + " AND " + KEY_PLUGIN_ID + "=?",
                    new String[] { String.valueOf(plugin_id) },
                    null, null, null, null);
        	    if (mCursor != null && mCursor.getCount() > 0) {
        	    	mCursor.moveToFirst();
        	    }
            }
        } catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        } 
        return mCursor;
    }    
    
    /**
     * Reads one profile's rows from table plugin_id of any given database. device_id is selected
     * only when devIDExist is true, since naming a missing column would make the query throw and
     * return null. Callers read the columns by position: plugin_id, optional device_id, param_id,
     * param_value.
     */
    private synchronized static Cursor getAllParamsInDB(long profile_id, String plugin_id, SQLiteDatabase remoteDatabase, boolean devIDExist){
    	Cursor mCursor = null;
    	try {
    		if(devIDExist){
        	 mCursor = remoteDatabase.query(true, plugin_id, new String[] {
    			   KEY_PLUGIN_ID,
    			   KEY_DEVICE_ID,
               	   KEY_PARAM_ID,
                   KEY_PARAM_VALUE},
                   KEY_PROFILE_ID + "="  + profile_id,
                   null,
                   null, null, null, null, null);
    	 	}else{
    	 		mCursor = remoteDatabase.query(true, plugin_id, new String[] {
		    			KEY_PLUGIN_ID,
		               	   KEY_PARAM_ID,
		                   KEY_PARAM_VALUE},
		                   KEY_PROFILE_ID + "="  + profile_id,
		                   null,
		                   null, null, null, null, null);	
    	 	}
    	
    	    if (mCursor != null && mCursor.getCount() > 0) {
    	    	mCursor.moveToFirst();
    	    }
        } catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        } 
        return mCursor;
    }
    
    /**
     * Copies every plugin table's rows for fromProfileID in one database into toProfileID in
     * another. The table list comes from the source's plugins table; if that is empty, the
     * destination's list is used and its tables are taken as existing, so none are created. Rows
     * are only inserted, never updated, so any rows already stored under toProfileID stay
     * alongside the copies.
     */
    public synchronized static boolean transferAllPluginData(SQLiteDatabase from, SQLiteDatabase to, long fromProfileID, long toProfileID){
    	Cursor pluginCursor = null;
    	boolean bRet = true;    	
    	    	
    	try {    		
    		boolean isDestinationWorkingDB = false;
    		// get list of plugins first
    		pluginCursor = from.query(true, PLUGINS_TABLE, new String[] { KEY_PLUGIN_ID }, null, null, null, null, null, null);
    		if(pluginCursor != null) {
                
    			if(pluginCursor.getCount() == 0){
    				pluginCursor.close();
    				isDestinationWorkingDB = true;
    				pluginCursor = to.query(true, PLUGINS_TABLE, new String[] { KEY_PLUGIN_ID }, null, null, null, null, null, null); 
    			}
            	// An empty plugin list leaves the cursor after the last row, so the loop below
            	// does not run.
            	pluginCursor.moveToFirst();
            }
    		
    		while(pluginCursor != null && pluginCursor.isAfterLast() == false){
    			// Verify that this plugin table has a device column first 
    			boolean bContainsDevID = false;
    			Cursor tmpCursor = null;
    	    	try {
    	    		// Fetches at most one row just to learn the table's columns; getColumnIndex
    	    		// returns -1 when device_id is absent. If the table does not exist the query
    	    		// throws, bContainsDevID stays false and the loop continues.
    	    		tmpCursor = from.rawQuery("select * from " + pluginCursor.getString(0) + " limit 1", null);
    	    	    if(tmpCursor != null){
    	    	    	  int column = tmpCursor.getColumnIndex(KEY_DEVICE_ID);
    	    	    	  bContainsDevID = (column > -1);                   	
    	    	    }
    	         } catch (Exception e) {
    	             if(DEBUG)e.printStackTrace();
    	         } finally {
    	             if (tmpCursor != null) {
    	                 tmpCursor.close();
    	             }         
    	         }	    	    	  			    				
    			    		
    			// create the plugin table first
    			if(!isDestinationWorkingDB){
			    	// The destination table gets device_id only when the source has it, so its
			    	// layout matches the columns getAllParamsInDB returns.
			    	String CREATE_TABLE =
			                "create table if not exists " + pluginCursor.getString(0) + " (" +
			                        KEY_ROWID + " integer primary key autoincrement, " +               
			                        KEY_PROFILE_ID + " integer not null, " +
			                        KEY_PLUGIN_ID + " text, " +
			                        KEY_PARAM_ID + " text not null, " +
			                        KEY_PARAM_VALUE + " text" +
			                ");";
			    	if(bContainsDevID){
			    		CREATE_TABLE =
				                "create table if not exists " + pluginCursor.getString(0) + " (" +
				                        KEY_ROWID + " integer primary key autoincrement, " +               
				                        KEY_PROFILE_ID + " integer not null, " +
				                        KEY_PLUGIN_ID + " text, " +
				                        KEY_DEVICE_ID + " text, " +
				                        KEY_PARAM_ID + " text not null, " +
				                        KEY_PARAM_VALUE + " text" +
				                ");";
			    	}
		    		to.execSQL(CREATE_TABLE);
    			}
    			
    			// Copy over all of the params values from this plugin in the current profile
    			Cursor paramsCursor = null;
                try {               		
                	// Without a device column the cursor holds plugin_id, param_id, param_value at
                	// positions 0 to 2; with it, device_id is at 1 and the other two shift by one.
                	// toProfileID is cast to int for the insert.
                	paramsCursor = getAllParamsInDB(fromProfileID, pluginCursor.getString(0), from, bContainsDevID);
                    if (paramsCursor != null) {
                       // getAllParamsInDB has already moved to the first row, and an empty cursor
                       // reports isAfterLast at once, so no insert happens.
                       while(!paramsCursor.isAfterLast()){                    	                       	   
                    	   if(!bContainsDevID){
                    		   setParamValueInDB(to, pluginCursor.getString(0), (int)toProfileID, paramsCursor.getString(0), paramsCursor.getString(1), paramsCursor.getString(2));
                    	   }else{
                    		   setParamValueInDB(to, pluginCursor.getString(0), (int)toProfileID, paramsCursor.getString(0), paramsCursor.getString(1),paramsCursor.getString(2), paramsCursor.getString(3));
                    	   }
                    	   paramsCursor.moveToNext();
                       }              	      
                    }
                } catch (Exception e) {
                	// A failure in one plugin table is logged and that table skipped; the overall
                	// result stays true.
                	if(DEBUG) Log.d(TAG, e.toString());
        	    } finally {
        	        if (paramsCursor != null) {
        	        	paramsCursor.close();
        	        }            	
        	    }
                
    			pluginCursor.moveToNext();    			
    		}
    	} catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        	// Only a failure outside the per-table blocks, such as reading the plugin list, makes
        	// the result false.
        	bRet = false;
	    } finally {
	        if (pluginCursor != null) {
	        	pluginCursor.close();
	        }
	    }
    	
    	return bRet;
    }
    
        /**
     * Removes all rows of profile profileID from table (a plugin table, or applist).
     */
    public synchronized static void deletePluginDataInProfile(String table, long profileID){
    	SQLiteDatabase database = dwDatabaseHelper.getInstance(ScanningService.getInstance()).openDataBase();
    	database.delete(table, KEY_PROFILE_ID + "=?", new String[] { String.valueOf(profileID) });
    }

    /**
     * Removes the rows that output plugin pluginID of profile profileID keeps in table (a
     * formatting plugin's table).
     */
    public synchronized static void deleteSelectedPluginDataInProfile(String table, String pluginID, long profileID){
    	SQLiteDatabase database = dwDatabaseHelper.getInstance(ScanningService.getInstance()).openDataBase();
    	database.delete(table, KEY_PROFILE_ID + "=? AND " + KEY_PLUGIN_ID + "=?", new String[] { String.valueOf(profileID), pluginID });
    }

    /**
     * Deletes the profile's rows from every table listed in the database's plugins table. Returns
     * true once the loop finishes, even when no table is listed; a delete that throws, for example
     * on a listed table that does not exist, stops the remaining tables and returns false.
     */
    public synchronized static boolean deleteAllPluginDataInProfile(SQLiteDatabase database,  long localProfileID){
    	Cursor pluginCursor = null;
    	boolean ret = false;
    	
    	try {
    		// get list of plugins first
    		pluginCursor = database.query(true, PLUGINS_TABLE, new String[] { KEY_PLUGIN_ID }, null, null, null, null, null, null);
    		if(pluginCursor != null) {	            					
    			pluginCursor.moveToFirst();
				
				while(pluginCursor != null && pluginCursor.isAfterLast() == false){
					// profile id is a long written into the SQL text, so no bound argument is
					// needed.
					database.delete(pluginCursor.getString(0), KEY_PROFILE_ID + "= " + localProfileID, null);
    				pluginCursor.moveToNext();    			
    			} 
				
				ret = true;
				
            }    		
    	} catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        	ret = false;
	    } finally {	    	    	
	        if (pluginCursor != null) {
	        	try{
	        		pluginCursor.close();
	        	}catch (Exception e) {
		        	if(DEBUG) Log.d(TAG, e.toString());		        	
			    }
	        }             	   	    	     
	    }
    	
    	return ret;
    }
    
    /**
     * Returns param_value of the first row matching profile and param id, whatever its plugin_id,
     * or null when no row matches, the database is not open, or the query fails. A stored null
     * value also yields null, so the cases cannot be told apart.
     */
    public synchronized  String getParamValue(int profile_id, String param_id)
    {
    	Cursor mCursor = null;
    	String val = null;
        try {
        	if(database != null){
	        	mCursor = database.query(true, DATABASE_TABLE, new String[] {
	                    KEY_PARAM_VALUE},
	                    KEY_PROFILE_ID + "="  + profile_id + " AND " +  KEY_PARAM_ID + "=?",
	                    new String[] { String.valueOf(param_id) },
	                    null, null, null, null);
	            if (mCursor != null && mCursor.getCount() > 0) {
	                mCursor.moveToFirst();
	                val = mCursor.getString(0);
	            }
        	}
        } catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString()); 
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }            	
        }
    	
        return val;
    }


     /**
      * Like the overload above, but the row must also match plugin_id; both strings are bound as
      * arguments.
      */
     public synchronized  String getParamValue(int profile_id, String plugin_id, String param_id)
    {
    	Cursor mCursor = null;
    	String val = null;
        try {
        	if(database != null){
        		mCursor = database.query(true, DATABASE_TABLE, new String[] {
                    KEY_PARAM_VALUE},
                    KEY_PROFILE_ID + "="  + profile_id + 
                    " AND " + KEY_PLUGIN_ID + "=?" + 
                    " AND " + KEY_PARAM_ID + "=?",
                    new String[] { String.valueOf(plugin_id), String.valueOf(param_id) },
                    null, null, null, null);
        	}
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                val = mCursor.getString(0);
            }
        } catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }            	
        }
            	
        return val;
    }
     
    /**
     * Updates the first row matching profile and param id, otherwise inserts a new one. An update
     * writes only profile_id, param_id and param_value, leaving plugin_id and device_id as they
     * were; an insert leaves them null. A lookup that throws also falls through to the insert.
     */
    public synchronized  boolean setParamValue(int profile_id, String param_id, String param_value){
    	long ret = -1;    	
    	ContentValues content = createScannerContentValues(profile_id, param_id, param_value);
    	Cursor mCursor = null;
    	try {    		
        	if(database != null){
        		mCursor = database.query(true, DATABASE_TABLE, new String[] {
               		KEY_ROWID},
                    KEY_PROFILE_ID + "="  + profile_id + " AND " + KEY_PARAM_ID + "=?",
                    new String[] { String.valueOf(param_id) },
                    null, null, null, null);	
        	}

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // Only the first matching row is updated when several share the profile and param
                // id; the result is whether that single row changed.
                ret = database.update(DATABASE_TABLE, content, KEY_ROWID + "=" +   mCursor.getInt(0), null);
                return ret > 0;
            }
        } catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }            	
        }
    	      	      	          
        // Reached when no row matched, the lookup failed, or the database is null; insert returns
        // -1 on failure.
        ret = database == null ? -1 : database.insert(DATABASE_TABLE, null, content); 
        
    	return ret >= 0;
    }

    /**
     * Plain insert into the named table of the given database with no check for an existing row;
     * true unless insert returned -1.
     */
    private static synchronized boolean setParamValueInDB(SQLiteDatabase remoteDatabase, String table, int profile_id, String plugin_id, String param_id, String param_value){
    	ContentValues content = createScannerContentValues(profile_id, plugin_id, param_id, param_value);
    	
    	long ret = remoteDatabase.insert(table, null, content);

    	return ret >= 0;
    }
    
    /**
     * Same as above, also writing device_id, for tables that have that column.
     */
    private static synchronized boolean setParamValueInDB(SQLiteDatabase remoteDatabase, String table, int profile_id, String plugin_id, String device_id, String param_id, String param_value){
    	ContentValues content = createScannerContentValues(profile_id, plugin_id, device_id, param_id, param_value);
    	
    	long ret = remoteDatabase.insert(table, null, content);

    	return ret >= 0;
    }
       
      /**
       * Same update-or-insert as the overload above, but the lookup also matches plugin_id and the
       * written values include it.
       */
      public synchronized  boolean setParamValue(int profile_id, String plugin_id, String param_id, String param_value){   	
    	long ret = -1;
    	ContentValues content = createScannerContentValues(profile_id, plugin_id, param_id, param_value);
    	Cursor mCursor = null;
    	try {
        	if(database != null){
        		mCursor = database.query(true, DATABASE_TABLE, new String[] {
               		KEY_ROWID},
                    KEY_PROFILE_ID + "="  + profile_id + " AND " + KEY_PLUGIN_ID + "=? AND " + KEY_PARAM_ID + "=?",
                    new String[] { String.valueOf(plugin_id), String.valueOf(param_id) },
                    null, null, null, null);	
        	}

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                ret = database.update(DATABASE_TABLE, content, KEY_ROWID + "=" +   mCursor.getInt(0), null);
                return ret > 0;
            }
        } catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        } finally {
            if (mCursor != null) {
            	mCursor.close();
            }            	
        }
    	      	  	
    	ret = database == null ? -1 : database.insert(DATABASE_TABLE, null, content); 
        
    	return ret >= 0;
    } 
      
    /**
     * Deletes only the first row matching profile and param id, by its _id, so other rows with the
     * same pair remain. Returns false when no row matched, the database is not open, or the delete
     * fails.
     */
    public synchronized  boolean deleteParam(int profile_id, String param_id) 
    {
    	Cursor mCursor = null;
    	boolean bVal = false;
    	try {
    		if(database != null){
    			mCursor = database.query(true, DATABASE_TABLE, new String[] {
                    KEY_ROWID},
                    KEY_PROFILE_ID + "="  + profile_id + " AND " + KEY_PARAM_ID + "=?",
                    new String[] { String.valueOf(param_id) },
                    null, null, null, null);
    		
	            if (mCursor != null && mCursor.getCount() > 0) {
	                mCursor.moveToFirst();
	                if(database.delete(DATABASE_TABLE, KEY_ROWID + "=" +   mCursor.getInt(0), null) > 0){
	                	bVal = true;
	                }else{
	                	bVal = false;
	                }
	            }
    		}
        }catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        	bVal = false;
    	} finally {
            if (mCursor != null) {
                mCursor.close();                
            }   
        }
        
        return bVal;
    }
    
    /**
     * Same as above, with plugin_id added to the match.
     */
    public synchronized  boolean deleteParam(int profile_id, String plugin_id, String param_id) 
    {
    	Cursor mCursor = null;
    	boolean bVal = false;
    	try {
    		if(database != null){
    			mCursor = database.query(true, DATABASE_TABLE, new String[] {
                    KEY_ROWID},
                    KEY_PROFILE_ID + "="  + profile_id + 
                    " AND " + KEY_PLUGIN_ID + "=?" + 
                    " AND " + KEY_PARAM_ID + "=?",
                    new String[] { String.valueOf(plugin_id), String.valueOf(param_id) },
                    null, null, null, null);
    		
	            if (mCursor != null && mCursor.getCount() > 0) {
	                mCursor.moveToFirst();
	                if(database.delete(DATABASE_TABLE, KEY_ROWID + "=" +   mCursor.getInt(0), null) > 0){
	                	bVal = true;
	                }else{
	                	bVal = false;
	                }
	            }
    		}
        }catch (Exception e) {
        	if(DEBUG) Log.d(TAG, e.toString());
        	bVal = false;
    	} finally {
            if (mCursor != null) {
                mCursor.close();                
            }   
        }
        
        return bVal;
    }
    
    /**
     * Builds the column map for inserts and updates; columns left out here are untouched by an
     * update and null after an insert. The overloads below add plugin_id and then device_id.
     */
    private static ContentValues createScannerContentValues(int profile_id, String param_id, String param_value) 
    {
        ContentValues values = new ContentValues();
        values.put(KEY_PROFILE_ID, profile_id);
        values.put(KEY_PARAM_ID, param_id);
        values.put(KEY_PARAM_VALUE, param_value);
        return values;
    }
        
    private static ContentValues createScannerContentValues(int profile_id, String plugin_id, String param_id, String param_value) 
    {
        ContentValues values = new ContentValues();
        values.put(KEY_PROFILE_ID, profile_id);
        values.put(KEY_PLUGIN_ID, plugin_id);
        values.put(KEY_PARAM_ID, param_id);
        values.put(KEY_PARAM_VALUE, param_value);
        return values;
    }
    
    private static ContentValues createScannerContentValues(int profile_id, String plugin_id, String device_id, String param_id, String param_value) 
    {
        ContentValues values = new ContentValues();
        values.put(KEY_PROFILE_ID, profile_id);
        values.put(KEY_PLUGIN_ID, plugin_id);
        values.put(KEY_DEVICE_ID, device_id);
        values.put(KEY_PARAM_ID, param_id);
        values.put(KEY_PARAM_VALUE, param_value);
        return values;
    }      
     
}
