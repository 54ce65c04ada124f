/*
 * Stores and queries links between an app's activity and package pair and a profile id, in the
 * applist table or in any table with the same columns passed as tabname. Callers get the shared
 * adapter through getInstance and must call open() once before other instance methods. open() sets
 * the static dbHelper and the database handle that every method shares. The create, update, delete
 * and fetchAllApps methods return -1, false or null while database is still null, whereas the
 * lookups reopen it through dbHelper. The static methods work on a handle passed in, which lets
 * transferAppListData copy one profile's rows between two databases.
 */
package com.symbol.datawedge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

public class dwAppListDbAdapter 
{
	/**
	 * When true, lookups log database re-opens and how long they took; it is off by default.
	 */
	public static boolean DEBUG = false;
	private static final String TAG = dwAppListDbAdapter.class.getSimpleName();
	
	/**
	 * Every projection in this class lists these columns in this order, so cursor index 0 is _id,
	 * 1 is profile_id, 2 is activity and 3 is packagename.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_PROFILE_ID = "profile_id";
	public static final String KEY_APP_ACTIVITY = "activity";
	public static final String KEY_APP_PACKAGENAME = "packagename";
	
	public static final String DATABASE_APP_TABLE = "applist";	
	
	private Context context;
	/**
	 * Set by open() and reused by every instance method; the lookup methods replace it when it is
	 * null or closed.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Static, so it is shared by all instances and by the static methods; it stays null until
	 * open() runs, and every reopen branch dereferences it.
	 */
	private static dwDatabaseHelper dbHelper = null;
	private static dwAppListDbAdapter mInstance = null;
	// constructor
	public dwAppListDbAdapter(Context context)
	{
		this.context = context;
		
	}
	//Only need to get the system context(getApplicationContext())
	public static dwAppListDbAdapter getInstance(Context ctx)
	{
		// Created lazily without locking; the first caller's application context is kept and later
		// contexts are ignored, so no activity context is held.
		if(mInstance == null)
    	{
    		mInstance = new dwAppListDbAdapter(ctx.getApplicationContext());
    		Log.d(TAG, "New instance created.");
    	}
		return mInstance;
	}
        
	/**
	 * Must run before the other instance methods: it fetches the shared helper, opens the database
	 * and returns this, so calls chain as getInstance(ctx).open().
	 */
	public synchronized dwAppListDbAdapter open() throws SQLException
	{
        dbHelper = dwDatabaseHelper.getInstance(context);
		database = dbHelper.openDataBase(); 
		return this;
	}
	
    public synchronized void close()
    {
    }
    
    /**
     * Returns the new row id, or -1 if open() has not run; SQLiteDatabase.insert also yields -1
     * when the row is rejected.
     */
    public synchronized long createApp(int pid, String act, String pname)
    {
    	if( database == null )
    	{
    		return -1;
    	}
        ContentValues initialValues = createAppContentValues(pid, act, pname);
        return database.insert(DATABASE_APP_TABLE, null, initialValues);
    }
    
    
    /**
     * Same as the overload above, but writes into the table named by tabname.
     */
    public synchronized long createApp(String tabname,int pid, String act, String pname)
    {
    	if( database == null )
    	{
    		return -1;
    	}
        ContentValues initialValues = createAppContentValues(pid, act, pname);
        return database.insert(tabname, null, initialValues);
    }
    /**
     * Overwrites profile, activity and package of the row with this _id; the result is true only
     * if a row changed, so an unknown rowId gives false.
     */
    public synchronized boolean updateApp(int rowId, int pid, String act, String pname)
    {
       if( database == null )
       {
           return false;
       }
       ContentValues updateValues = createAppContentValues(pid, act, pname);
       return database.update(DATABASE_APP_TABLE, updateValues, 
                KEY_ROWID + "=" + rowId, null) > 0;
    }
            
    /**
     * False when no row had this _id or open() has not run.
     */
    public synchronized boolean deleteApp(int rowId) 
    {
    	if( database == null )
    	{
    		return false;
    	}
        return database.delete(DATABASE_APP_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public synchronized boolean deleteApp(String tabname,int rowId) 
    {
    	if( database == null )
    	{
    		return false;
    	}
        return database.delete(tabname, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * Returns an unpositioned cursor over all rows of profile pid, or null before open(); the
     * caller must close it.
     */
    public synchronized Cursor fetchAllApps(long pid) 
    {
    	if( database == null )
    	{
    		return null;
    	}
        return database.query(DATABASE_APP_TABLE, new String[] {
                KEY_ROWID, KEY_PROFILE_ID, KEY_APP_ACTIVITY, KEY_APP_PACKAGENAME}, KEY_PROFILE_ID + "=" + pid,
                null,
                null,
                null,
                null);
    }
    
    
    /**
     * The apps of profile pid, ordered by package and activity.
     */
    public synchronized Cursor fetchAllAppsOrdered(int pid)
    {
    	if( database == null )
    	{
    		return null;
    	}
        return database.query(DATABASE_APP_TABLE, new String[] {
                KEY_ROWID, KEY_PROFILE_ID, KEY_APP_ACTIVITY, KEY_APP_PACKAGENAME}, KEY_PROFILE_ID + "=?",
                new String[] { String.valueOf(pid) }, null, null, KEY_APP_PACKAGENAME + "," + KEY_APP_ACTIVITY);
    }

    /**
     * Removes every row of table tabname.
     */
    public synchronized void deleteAll(String tabname)
    {
    	if( database != null )
    	{
    		database.delete(tabname, null, null);
    	}
    }

    /**
     * Removes the row of package pname and activity act from table tabname; false if there was none.
     */
    public synchronized boolean deleteApp(String tabname, String act, String pname)
    {
    	if( database == null )
    	{
    		return false;
    	}
        return database.delete(tabname, KEY_APP_ACTIVITY + "=? AND " + KEY_APP_PACKAGENAME + "=?", new String[] { act, pname }) > 0;
    }

    public synchronized Cursor fetchAllApps(String tabname,long pid) 
    {
    	if( database == null )
    	{
    		return null;
    	}
        return database.query(tabname, new String[] {
                KEY_ROWID, KEY_PROFILE_ID, KEY_APP_ACTIVITY, KEY_APP_PACKAGENAME}, KEY_PROFILE_ID + "=" + pid,
                null,
                null,
                null,
                null);
    }
    
    /**
     * Unlike the writes, this reopens the database through the static helper, so open() must have
     * run once before. The cursor comes back already moved to its first row; for an unknown rowId
     * it is empty, so check getCount before reading.
     */
    public synchronized Cursor fetchApp(int rowId) throws SQLException 
    {
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "fetchApp; db re-opened");
	   	}
        Cursor mCursor =
                database.query(true, DATABASE_APP_TABLE, new String[] {
                        KEY_ROWID, KEY_PROFILE_ID, KEY_APP_ACTIVITY, KEY_APP_PACKAGENAME}, KEY_ROWID + "=" + rowId,
                        null,
                        null,
                        null,
                        null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Same as fetchApp(int), but for the table named by tabname.
     */
    public synchronized Cursor fetchApp(String tabname,int rowId) throws SQLException 
    {
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "fetchApp; db re-opened");
	   	}
        Cursor mCursor =
                database.query(true, tabname, new String[] {
                        KEY_ROWID, KEY_PROFILE_ID, KEY_APP_ACTIVITY, KEY_APP_PACKAGENAME}, KEY_ROWID + "=" + rowId,
                        null,
                        null,
                        null,
                        null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Shared by both createApp overloads and updateApp; _id is left out, so SQLite assigns it on
     * insert.
     */
    private static ContentValues createAppContentValues(int pid, String act, String pkgname) 
    {
        ContentValues values = new ContentValues();
        values.put(dwAppListDbAdapter.KEY_PROFILE_ID, pid);
        values.put(dwAppListDbAdapter.KEY_APP_ACTIVITY, act);
        values.put(dwAppListDbAdapter.KEY_APP_PACKAGENAME, pkgname);
        return values;
    }
    
    /**
     * Reads every row of tabname into a map keyed by package name, a dot and activity, so package
     * com.a with activity Main gives com.a.Main. The value is column 0 of the projection, which is
     * the row's _id, as a string. When two rows build the same key, the later row in cursor order
     * overwrites the earlier one. An empty table gives an empty map.
     */
    public synchronized HashMap<String, String> loadList(String tabname) 
    {
    	long milliseconds = System.currentTimeMillis();
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "loadList; db re-opened");
	   	}
    	HashMap<String,String> list = new HashMap<String,String>();
        Cursor mCursor = database.query(true, tabname, new String[] 
                {KEY_ROWID, KEY_PROFILE_ID, KEY_APP_ACTIVITY, KEY_APP_PACKAGENAME},
                null, null,
                null,
                null,
                null, null);
        if( mCursor != null )
        {
            int rows_count = mCursor.getCount();
        	if( rows_count > 0 )
        	{
        		if( mCursor.moveToFirst() )
        		{
        			boolean mFetchNextResult = true;
        			// The loop ends at rows_count or when moveToNext fails, whichever comes first.
        			for(int position = 0 ; ((mFetchNextResult) && (position< rows_count)); position++)
        			{
        				String profileID = mCursor.getString(0);
        				String activity = mCursor.getString(2);
        				String packagename = mCursor.getString(3);
        				list.put(packagename+"."+activity,profileID);
        		        mFetchNextResult = mCursor.moveToNext();
        			}
        		}
        	}
        	mCursor.close();
		}
        if (DEBUG) Log.d(TAG, String.format("loadList ("+list.size()+") took %d ms", System.currentTimeMillis() - milliseconds));
		return list;
    }
    
    /*
    Function to get the associated Profile ID for the specified activity & package name. 
    */
    public synchronized int getAssociatedProfileId(String activity,String packagename)
    {
    	// Stays -1 when nothing matches. Activity and package are bound arguments, so they are
    	// compared as literal text. If several rows match, the first row the cursor yields wins,
    	// because the query sets no order.
    	int PROFILE_ID = -1;
    	long milliseconds = System.currentTimeMillis();
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "getAssociatedProfileId; db re-opened");
	   	}
   		//PROFILES table - for matching the existing records in the applist table to that in PROFILES table
	   	
        Cursor mCursor =
                database.query(true, DATABASE_APP_TABLE, new String[] {
                        KEY_PROFILE_ID}, 
                        KEY_APP_ACTIVITY + "=? AND " + KEY_APP_PACKAGENAME + "=?"
                        + " AND EXISTS (SELECT " + KEY_ROWID + " FROM PROFILES" 
                        + " WHERE " + KEY_ROWID + "=" + KEY_PROFILE_ID + ")",//Include the Profile_ID associated to the profiles that exist in the PROFILES table
                        new String[] { String.valueOf(activity), String.valueOf(packagename) },
                        null,
                        null,
                        null, null);
        if( mCursor != null )
        {
        	if( mCursor.getCount() > 0 )
        	{
        		mCursor.moveToFirst();
        		PROFILE_ID = mCursor.getInt(0);
        	}
        	mCursor.close();
		}
        if (DEBUG) Log.d(TAG, String.format("getAssociatedProfileId took %d ms", System.currentTimeMillis() - milliseconds));
        return PROFILE_ID;
    }
    
    /*
    Function to get a boolean value to indicate if a record is associated to the specified activity & package name. 
    */
    public synchronized Boolean hasAssociatedRecord(String tabname,String activity,String packagename)
    {
    	// Becomes true as soon as tabname holds any row with exactly this activity and package,
    	// whatever its profile id and whether or not that profile is in PROFILES.
    	Boolean bvalue = Boolean.parseBoolean("false");
    	long milliseconds = System.currentTimeMillis();
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "hasAssociatedRecord; db re-opened");
	   	}
        Cursor mCursor =
                database.query(true, tabname, new String[] {
                        KEY_ROWID}, 
                        KEY_APP_ACTIVITY + "=? AND " + KEY_APP_PACKAGENAME + "=?",
                        new String[] { String.valueOf(activity), String.valueOf(packagename) },
                        null,
                        null,
                        null, null);
        if( mCursor != null )
        {
        	if( mCursor.getCount() > 0 )
        	{
        		bvalue = Boolean.parseBoolean("true");
        	}
        	mCursor.close();
		}
        if (DEBUG) Log.d(TAG, String.format("hasAssociatedRecord took %d ms", System.currentTimeMillis() - milliseconds));
        return bvalue;
    }
    
    /*
    Function to get the associated Profile ID for the specified activity & package name. 
    */
    public synchronized int getAssociatedProfileId2(String activity,String packagename)
    {
    	// Same lookup as getAssociatedProfileId but without the timing log; it gives -1 when no
    	// row matches or the stored id has no row in PROFILES.
    	int PROFILE_ID = -1;
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "getAssociatedProfileId2; db re-opened");
	   	}
    	//PROFILES table - for matching the existing records in the applist table to that in PROFILES table
        Cursor mCursor =
                database.query(true, DATABASE_APP_TABLE, new String[] {
                        KEY_PROFILE_ID}, 
                        KEY_APP_ACTIVITY + "=? AND " + KEY_APP_PACKAGENAME + "=?"
                        + " AND EXISTS (SELECT " + KEY_ROWID + " FROM PROFILES" 
                        + " WHERE " + KEY_ROWID + "=" + KEY_PROFILE_ID + ")",//Include the Profile_ID associated to the profiles that exist in the PROFILES table
                        new String[] { String.valueOf(activity), String.valueOf(packagename) },
                        null,
                        null,
                        null, null);
        if( mCursor != null )
        {
        	if( mCursor.getCount() > 0 )
        	{
        		mCursor.moveToFirst();
        		PROFILE_ID = mCursor.getInt(0);
        	}
        	mCursor.close();
		}
        return PROFILE_ID;
    }
    
    
    /*
    Function to get the associated Profile ID for the specified activity & package name. 
    */
    public synchronized int getAssociatedProfileId2(String tabname,String activity,String packagename)
    {
    	// Unlike the two-argument form, this does not check PROFILES, so it returns the stored id
    	// even if PROFILES has no such row. The Integer is unboxed on return, and the result is -1
    	// when no row matches.
    	Integer PROFILE_ID = -1;
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "getAssociatedProfileId2; db re-opened");
	   	}
        Cursor mCursor =
                database.query(true, tabname, new String[] {
                        KEY_PROFILE_ID}, 
                        KEY_APP_ACTIVITY + "=? AND " + KEY_APP_PACKAGENAME + "=?",
                        new String[] { String.valueOf(activity), String.valueOf(packagename) },
                        null,
                        null,
                        null, null);
        if( mCursor != null )
        {
        	if( mCursor.getCount() > 0 )
        	{
        		mCursor.moveToFirst();
        		PROFILE_ID = mCursor.getInt(0);
        	}
        	mCursor.close();
		}
        return PROFILE_ID;
    }
    
    /*
    Function to get the associated Profile name for the specified activity & package name. 
    */
    public synchronized String getAssociatedProfileName(String activity,String packagename)
    {

    	// Stays null when no row matches or any step throws; exceptions are swallowed and printed
    	// only with DEBUG.
    	String PROFILE_NAME = null;

	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "getAssociatedProfileName; db re-opened");
	   	}
    	
	   	Cursor PROFILE_Cursor = null;
	   	try 
        {
	    	
	        // Rows are not filtered against PROFILES here; the first match's profile id goes
	        // straight to dwProfilesDbAdapter.getProfileName.
	        PROFILE_Cursor = database.query(true, DATABASE_APP_TABLE, new String[] {KEY_PROFILE_ID}, KEY_APP_ACTIVITY + "=? AND " + KEY_APP_PACKAGENAME + "=?",
	                new String[] { String.valueOf(activity), String.valueOf(packagename) },null,null,null, null);
	        
	        if ((PROFILE_Cursor != null) && (PROFILE_Cursor.getCount() > 0))
	        {
	        	PROFILE_Cursor.moveToFirst();
	        	int profileID = PROFILE_Cursor.getInt(0);
	        	dwProfilesDbAdapter pda = dwProfilesDbAdapter.getInstance(context);
	            pda.open();
	            PROFILE_NAME = pda.getProfileName(profileID);
	        }  
        }
        catch(Exception e) 
        {
        	if (DEBUG) e.printStackTrace();
        }
        finally 
        {
        	// The cursor is closed on every path, including after an exception.
        	if (PROFILE_Cursor != null)
        		PROFILE_Cursor.close();
        }
	    return PROFILE_NAME;
    }
    
    /*
    Function to get the associated Profile name for the specified activity & package name. 
    */
    public synchronized String getAssociatedProfileName(String tabname,String activity,String packagename)
    {

    	// Same as the two-argument form, but reads the association from tabname.
    	String PROFILE_NAME = null;

	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "getAssociatedProfileName; db re-opened");
	   	}
    	
	   	Cursor PROFILE_Cursor = null;
	   	try 
        {
	    	
	        PROFILE_Cursor = database.query(true, tabname, new String[] {KEY_PROFILE_ID}, KEY_APP_ACTIVITY + "=? AND " + KEY_APP_PACKAGENAME + "=?",
	                new String[] { String.valueOf(activity), String.valueOf(packagename) },null,null,null, null);
	        
	        if ((PROFILE_Cursor != null) && (PROFILE_Cursor.getCount() > 0))
	        {
	        	PROFILE_Cursor.moveToFirst();
	        	int profileID = PROFILE_Cursor.getInt(0);
	        	dwProfilesDbAdapter pda = dwProfilesDbAdapter.getInstance(context);
	            pda.open();
	            PROFILE_NAME = pda.getProfileName(profileID);
	        }  
        }
        catch(Exception e) 
        {
        	if (DEBUG) e.printStackTrace();
        }
        finally 
        {
        	if (PROFILE_Cursor != null)
        		PROFILE_Cursor.close();
        }
	    return PROFILE_NAME;
    }
    
    public synchronized boolean isAssociated(long pid)
    {
       	// A profile bound to the wildcard row, with activity and package both "*", is never
       	// reported as associated; otherwise it counts only if applist holds a row for pid.
       	// Example: with the wildcard row on profile 0, isAssociated(0) is false even when other
       	// rows use 0, while isAssociated(3) is true once any row has profile_id 3. Without a
       	// wildcard row the lookup gives -1, so a pid of -1 also returns false.
       	if( pid == this.getAssociatedProfileId2("*", "*") )
    	{
    		return false;
    	}
    	else
    	{
    		Cursor applistCursor = null;
    		int appcount = 0;
    		applistCursor = this.fetchAllApps(pid);
    		if( applistCursor != null )
    		{
    			appcount = applistCursor.getCount();
    			applistCursor.close();
    			applistCursor = null;
    		}
    		if( appcount > 0 )
    		{
    			return true;
    		}
    		return false;
    	}
    }
    
    /***
     * **************STATIC METHODS******************
     */
    
    public static synchronized void createAppInDB(SQLiteDatabase database,int pid, String act, String pname)
    {
        // When the passed handle is null or closed, the row goes into the helper's database
        // instead, which needs dbHelper to be set by open(). The insert result is discarded.
        ContentValues initialValues = createAppContentValues(pid, act, pname);
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "createAppInDB; db re-opened");
	   	}
        database.insert(DATABASE_APP_TABLE, null, initialValues);
    }

    /**
     * Same query as fetchAllApps, run on a passed handle, falling back to the helper's database
     * when that handle is null or closed; the caller closes the cursor.
     */
    public static synchronized Cursor fetchAllAppsByProfile(SQLiteDatabase database, long pid) 
    {
	   	if(database == null || !database.isOpen())
	   	{
	   		database = dbHelper.openDataBase();
	   		if (DEBUG) Log.d(TAG, "fetchAllAppsByProfile; db re-opened");
	   	}
        return database.query(DATABASE_APP_TABLE, new String[] {
                KEY_ROWID,
                KEY_PROFILE_ID,
                KEY_APP_ACTIVITY,
                KEY_APP_PACKAGENAME}, KEY_PROFILE_ID + "=" + pid,
                null,
                null,
                null,
                null);
    }
    
    /**
     * Copies every app row of fromProfileID in from into to, under toProfileID, keeping activity
     * and package. Both ids are narrowed to int. Returns true once the source cursor has been
     * walked and false on any exception, which is swallowed. No transaction is used, so rows
     * inserted before a failure stay in to.
     */
    public static synchronized boolean transferAppListData(SQLiteDatabase from,SQLiteDatabase to,long fromProfileID,long toProfileID)
    {
    	Cursor applistCursor = null;
    	boolean bRet = false;
        try {
        	//Applist table - create a new record for the user-specified profile
        	applistCursor = fetchAllAppsByProfile(from, (int)fromProfileID);
               
        	if(applistCursor != null)
        	{
        		applistCursor.moveToFirst();   
                   
        		while (applistCursor.isAfterLast() == false)
        		{
        			// Rows whose profile_id is null are skipped.
        			if(applistCursor.getString(1)!= null)
        			{
        				createAppInDB(to,(int)toProfileID,applistCursor.getString(2),applistCursor.getString(3));
        			}
        			applistCursor.moveToNext();
        		}
        		bRet = true;
        	}
    	
    	}catch(Exception e) 
        {
    		if (DEBUG) Log.d(TAG, e.toString());
        }
        finally 
        {
        	if (applistCursor != null)
        		applistCursor.close();
        }
		return bRet;
    }
    
    /**
     * Plain holder with public fields for one app-list row.
     */
    public static class applistRow
    {
    	public long _id;
    	public String activity;
    	public String packagename;
    	public String combined;
    }
}
