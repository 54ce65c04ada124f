/*
 * Keeps one SQLite settings database in the app's private databases folder. It opens that database
 * on demand and, when the file is missing or has no usable profiles table, seeds it from the first
 * available source: an auto-import folder, the working file itself, an enterprise reset folder, a
 * system folder chosen by a system property, and finally the packaged assets. It also moves single
 * profiles between the working database and standalone files named dwprofile_<name>.db, and it can
 * replace every table of a database with the tables of another file through ATTACH. The adapter
 * classes copy profile rows, app lists, plugin data and rules inside a transaction on the
 * destination. The static methods build their paths from DATAWEDGE_WORKING_FOLDER, which is set
 * only by the first constructor, so a helper must be constructed before they are used.
 */
package com.symbol.datawedge;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemProperties;
import android.provider.BaseColumns;
import android.util.Log;

import com.symbol.datawedge.plugins.dwPrefsDbAdapter;
import com.symbol.datawedge.plugins.dwRulesDbAdapter;
import com.symbol.datawedge.plugins.dwScannerDbAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Uses SQLiteOpenHelper only for its constructor. Every database here is opened by path with
 * SQLiteDatabase.openDatabase, so the inherited onCreate and onUpgrade run only when a caller uses
 * the inherited getWritableDatabase or getReadableDatabase.
 */
public class dwDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String TAG = dwDatabaseHelper.class.getSimpleName();

	// Declare class-level singleton object.
	private static dwDatabaseHelper mInstance = null;

	// Declare database constants
	private static final String DATABASE_PROFILES_TABLE = "profiles";
	/**
	 * Holds the activity and package pairs linked to a profile through profile_id. importProfile
	 * deletes a profile's rows here before it transfers new ones.
	 */
	private static final String DATABASE_APPLIST_TABLE = "applist";
	/**
	 * Passed to the superclass only. It affects only the inherited open path, not the databases
	 * opened by path.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "datawedge.db";
	public static final String DATAWEDGE_SYSTEM_FOLDER = "/system/device/settings/datawedge/";
	public static final String DATAWEDGE_ENTERPRISE_FOLDER = "/enterprise/device/settings/datawedge/";
	/**
	 * A datawedge.db placed here takes priority over every other source. It is copied into the
	 * working folder and then deleted, so it is applied once.
	 */
	public static final String DATAWEDGE_AUTO_IMPORT_FOLDER = "/enterprise/device/settings/datawedge/autoimport/";
	/**
	 * Holds a full datawedge.db and any dwprofile_*.db files. Both are restored only when there is
	 * no auto-import file and no working database.
	 */
	public static final String DATAWEDGE_ENTERPRISERESET_FOLDER = "/enterprise/device/settings/datawedge/enterprisereset/";
	/**
	 * Set by the first constructor to the app data directory plus "/databases/", with a trailing
	 * slash, because paths are built by appending DATABASE_NAME to it. It stays null until a
	 * helper has been constructed.
	 */
	public static String DATAWEDGE_WORKING_FOLDER = null;
	
	public static final String DATABASE_TEMP_NAME = "datawedge_tmp.db";
	
	/**
	 * Gates most log output and stack traces. A few import messages in importFromEnterprise and
	 * importFromAssets log whatever its value.
	 */
	public static boolean DEBUG = false;
	
	private static final String KEY_PROFILE_ID = BaseColumns._ID;
	/**
	 * Column in applist that holds the profiles row id; the profiles table keys on
	 * BaseColumns._ID.
	 */
	private static final String KEY_PROFILE_ID2 = "profile_id";
	private static final String KEY_PROFILE_NAME = "name";
	private static final String KEY_PROFILE_DW_ENABLED = "dw_enabled";
	private static final String KEY_PROFILE_ENABLED = "enabled";
	private static final String KEY_PROFILE_DELETABLE = "deletable";
	private static final String KEY_PROFILE_EDITABLE = "editable";
	
	// Database creation SQL statement
	private static final String DATABASE_CREATE_PROFILES = "create table " + DATABASE_PROFILES_TABLE + " ("
															+ KEY_PROFILE_ID + " integer primary key autoincrement, "
															+ KEY_PROFILE_NAME + " text not null, "
															+ KEY_PROFILE_DW_ENABLED + " boolean not null, "
															+ KEY_PROFILE_ENABLED + " boolean not null, "
															+ KEY_PROFILE_DELETABLE + " boolean not null, "
															+ KEY_PROFILE_EDITABLE + " boolean not null"
															+ ");";
	
	// Database creation SQL statement
	private static final String DATABASE_CREATE_SETTINGS = "create table " + "settings" + " ("
															+ BaseColumns._ID + " integer primary key autoincrement, "
															+ "param_id" + " text not null, "
															+ "param_value" + " text" + ");";

	// Database creation SQL statement
	private static final String DATABASE_CREATE_PLUGINS = "create table plugins (" + BaseColumns._ID
															+ " integer primary key autoincrement, plugin_id text not null);";
	
	private static final String DATABASE_CREATE_APPLIST = "create table " + DATABASE_APPLIST_TABLE + " ("
															+ BaseColumns._ID + " integer primary key autoincrement, "
															+ KEY_PROFILE_ID2 + " integer not null, "
															+ "activity" + " text not null, "
															+ "packagename" + " text not null);";

	/**
	 * Accepts readable files named dwprofile_<name>.db. The length test needs more than 13
	 * characters, the 10 of the prefix plus the 3 of ".db", so the name part has at least one
	 * character: "dwprofile_A.db" (14) passes and "dwprofile_.db" (13) fails.
	 */
	public static FilenameFilter profileNameFilter = new FilenameFilter() {
		 
	    public boolean accept(File dir, String name) {
	        if (name.endsWith(".db") && name.startsWith("dwprofile_")) {
	        	if (name.length() > 13) {
	        		File file = new File(dir, name);
	        		if (file.canRead())
	        			return true;
	        		else
	        			return false;
	        	}
	        	else
	        		return false;
	        }
	        else {
	            return false;
	        }
	    }
	};

	/**
	 * Matches the exact name datawedge.db only, with no readability check.
	 */
	public static FilenameFilter dwdbNameFilter = new FilenameFilter() {
		 
	    public boolean accept(File dir, String name) {
	        if (name.equals("datawedge.db")) {
	            return true;
	        }
	        else {
	            return false;
	        }
	    }
	};
	
	/**
	 * Used to open the packaged asset. Static methods also reach it through mInstance to look up
	 * log message strings.
	 */
	private Context context;
	private static Context applicationContext;
	private SQLiteDatabase dwDataBase = null;

	// Class constructor
	public dwDatabaseHelper(Context context) {
		// A null cursor factory gives the default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		applicationContext = context;
		
	    // Determine the working folder path.
	    if (DATAWEDGE_WORKING_FOLDER == null) {
	    	// getFilesDir's parent is the app data directory, so this yields "<data
	    	// dir>/databases/", the folder the framework uses for app databases.
	    	DATAWEDGE_WORKING_FOLDER = context.getFilesDir().getParentFile().getPath() + "/databases/";
		    Log.d(TAG, DATAWEDGE_WORKING_FOLDER);
	    }
	}

	// Returns the instance of the dwDatabaseHelper object
	public static dwDatabaseHelper getInstance(Context ctx) {

		// Use the application context, which will ensure that you
		// don't accidentally leak an Activity's context.
		if (mInstance == null) {
			// Stores the application context, so the long-lived singleton never keeps an Activity
			// alive.
			mInstance = new dwDatabaseHelper(ctx.getApplicationContext());
			Log.d(TAG, "New instance created.");
		}
		return mInstance;
	}

	public void onCreate(SQLiteDatabase database) {
	}

	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (DEBUG)
			Log.w(dwDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		deleteTables(database);
		onCreate(database);
	}

	/**
	 * Edits the schema table directly. writable_schema is switched on only around the delete, so
	 * sqlite_master can be changed like an ordinary table and is protected again afterwards.
	 */
	public synchronized void deleteTables(SQLiteDatabase database) {
		database.execSQL("PRAGMA writable_schema=1;");
		database.execSQL("delete from sqlite_master where type='table';");
		database.execSQL("PRAGMA writable_schema=0;");
	}
	
	/**
	 * Makes sure a database exists in the working folder, copying one there if needed.
	 **/
	public synchronized void createDataBase() throws IOException{
			 
		// True only if the file exists, opens read-write and has a queryable profiles table. A
		// corrupt file, or one without that table, leads to a new copy over it.
		boolean dbExist = checkDataBase();
	 
		if (dbExist) {
			if (DEBUG)		
				Log.d(TAG, "createDB: db already exists in the working folder");
		} 
		else {
		 	if (DEBUG)		
		 		Log.d(TAG, "createDataBase(): db not found, trying to copy one");
			try {
				copyDataBase();
			} catch (IOException e) {
				if (DEBUG)
					Log.d(TAG, "createDataBase(): copyDataBase() failed - " + e.getMessage());
				
				// Error is unchecked and is not an IOException, so it passes through the catch in
				// openDataBase and reaches that method's caller.
				throw new Error("Error copying database");
			}
		}
	}
	
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private synchronized boolean checkDataBase(){
		// Any failure to open or query, such as a missing profiles table, which makes query throw
		// SQLiteException, is caught and leaves the result false.
		SQLiteDatabase checkDB = null;
		boolean bRet = false;
		String myPath = DATAWEDGE_WORKING_FOLDER + DATABASE_NAME;
				
		Cursor tmp_cursor = null;
		try{
			File dbFile = new File(DATAWEDGE_WORKING_FOLDER, DATABASE_NAME);
			// Checking existence first avoids an exception from openDatabase, which is called
			// without CREATE_IF_NECESSARY.
			if(dbFile.exists()){
			    checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
			    if (checkDB != null){
			    	tmp_cursor = checkDB.query(DATABASE_PROFILES_TABLE, new String[] {
														KEY_PROFILE_ID,
														KEY_PROFILE_NAME,
														KEY_PROFILE_DW_ENABLED,
														KEY_PROFILE_ENABLED,
														KEY_PROFILE_DELETABLE,
														KEY_PROFILE_EDITABLE},
											null,
											null,
											null,
											null,
											null);
			       	if(tmp_cursor != null){
			       		bRet = true;
			       	}
			    }
			}
	    } 
		catch(Exception e){
			if (DEBUG)		
				Log.d(TAG, "checkDataBase(): " + e.getMessage());
	    }
		finally{
			// Both handles are closed in finally, so the check never leaves the file open before a
			// copy overwrites it.
			if (tmp_cursor != null)
				tmp_cursor.close();
			if (checkDB != null)
				checkDB.close();
		}
		
		return bRet;
	}
	
	/**
	 * Copies a database into the working folder, from the /enterprise or /system folders or, failing that, from the assets.
	 * This is done by transferring byte stream.
	 */
	private synchronized void copyDataBase() throws IOException{
		
		// Example: the working file exists but has no profiles table. importFromEnterprise returns
		// true because the local file exists, checkDataBase then returns false, and the asset copy
		// overwrites the file.
		boolean bRet = false;
		
		// Check if there's a db on /enterprise folder and if it's valid.
		try{
			bRet = importFromEnterprise();
			
			if(bRet){
				if (DEBUG)		
					Log.d(TAG, "copyDataBase(): Checking DB from /enterprise folder");
				// The copied file is checked again, so a file that copied but is unusable still
				// falls through to the assets.
				bRet = checkDataBase();
			}
		}
		catch(Exception e){
			if (DEBUG)		
				Log.d(TAG, "copyDataBase(): importFromEnterprise failed - " + e.getMessage());
		}
			
		if(bRet == false){
			try {
				if (DEBUG)		
					Log.d(TAG, "copyDataBase(): trying to import from Assets");
				bRet = importFromAssets();
			}
			catch (Exception e) {
				if (DEBUG)		
					Log.d(TAG, "copyDataBase(): importFromAssets failed - " + e.getMessage());
			}
		}
	}
 
	/**
	 * Reuses the cached handle while it is open. Otherwise it makes sure a file exists and opens
	 * it read-write; if no file could be produced, openDatabase throws SQLiteException, which is a
	 * subclass of SQLException.
	 */
	public synchronized SQLiteDatabase openDataBase() throws SQLException{
		if (dwDataBase == null || dwDataBase.isOpen() == false){
			if (DEBUG)		
				Log.d(TAG, "dwDataBase == null or closed, opening...");
			
			try{
				createDataBase();
			} 
			catch (IOException e) {
				if (DEBUG)		
					Log.d(TAG, "openDataBase(): createDataBase failed - " + e.getMessage());
			}
	 
		    String myPath = DATAWEDGE_WORKING_FOLDER + DATABASE_NAME;
		    
		    // The new handle is cached in dwDataBase and shared by every caller until
		    // closeDataBase or deleteDataBase replaces it.
		    dwDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return dwDataBase;
	}
	
	/**
	 * Reads every distinct profile _id and calls open on the dwScannerDbAdapter instance for each
	 * one.
	 */
	public synchronized void correctScannerPluginTable(SQLiteDatabase dwDatabase) {
		dwScannerDbAdapter scannerDbAdapter = null;
        Cursor cursorProfiles = null;
        int profileID;
        
        if(dwDatabase != null){
	        try{
	        	// Correct the plugin table - trigger a scanner plugin table check for every profile.
	        	cursorProfiles = dwDatabase.query(true, DATABASE_PROFILES_TABLE, new String[] {KEY_PROFILE_ID},
												null, null, null, null, null, null, null);
	        	
	        	// The count guard skips moveToFirst on an empty table, so the loop runs only when
	        	// there is at least one profile.
	        	if(cursorProfiles != null && cursorProfiles.getCount() > 0)
	        	{
	        		cursorProfiles.moveToFirst();
					while(cursorProfiles.isAfterLast() == false)
					{	
						//Correct the scanner plugin tables.
						profileID = Integer.parseInt(cursorProfiles.getString(0));
						scannerDbAdapter = dwScannerDbAdapter.getInstance(context, profileID);
						if(scannerDbAdapter != null)
							scannerDbAdapter.open();
						
						cursorProfiles.moveToNext();
					}
	        	}
	        }
			catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				if (cursorProfiles != null)
					cursorProfiles.close();
			}
        }
	}
	
	/**
	 * dwDataBase is set to null in finally, so the next openDataBase reopens the file even if
	 * close threw.
	 */
	public synchronized void closeDataBase()
	{
	    if(dwDataBase != null){
	    	try{
	    		dwDataBase.close();
	    	}
	    	catch(Throwable t){
	    		t.printStackTrace();
	    	}
	    	finally{
	    		dwDataBase = null;
	    	}
	    }
	}
	
	/**
	 * Closes first so the cached handle no longer refers to the file being deleted. The reopen
	 * runs createDataBase, which seeds a new file from the import chain; if that fails, the
	 * exception is swallowed and dwDataBase stays null.
	 */
	public synchronized void deleteDataBase(){
		closeDataBase();
	    
		String myPath = DATAWEDGE_WORKING_FOLDER + DATABASE_NAME;
		File f = new File(myPath);
		f.delete();
		
		try{
			openDataBase();
		}
		catch(Exception e){
			if(DEBUG)
				e.printStackTrace();
		}
	}
	
	/**
	 * Closing the helper does nothing here, so the cached handle stays open; closeDataBase and
	 * destroy are the methods that close it.
	 */
	@Override
	public synchronized void close() {    
	}
	
	/**
	 * Closes the handle without clearing the field. openDataBase checks isOpen, so a later call
	 * still opens the file again.
	 */
	public void destroy()
	{
	    if(dwDataBase != null)
	        dwDataBase.close();
	}
	
	/**
	 * Precedence: a readable auto-import file is copied in; an existing working file counts as
	 * success without any copy; an enterprise reset database is copied and its profile files are
	 * merged; otherwise the system folder is tried. An unreadable auto-import file returns false
	 * without trying the others, so copyDataBase falls back to the assets.
	 */
	public static synchronized boolean importFromEnterprise() throws Exception{
		File autoimportDB = new File(DATAWEDGE_AUTO_IMPORT_FOLDER, DATABASE_NAME);
		File localDB = new File(DATAWEDGE_WORKING_FOLDER, DATABASE_NAME);
		File enterpriseDB = new File(DATAWEDGE_ENTERPRISERESET_FOLDER, DATABASE_NAME);
		boolean bRet = false;
		
		if(autoimportDB.exists()){
			if(autoimportDB.canRead()){
				Log.d(TAG, "Importing from auto import folder");
				copyFileToWorkingFolder(autoimportDB);
				// Deleting the source after the copy means the same auto-import file is not
				// applied again on the next start.
				autoimportDB.delete();
				bRet = true;
			}
			else if (DEBUG)
				Log.d(TAG, "Waiting for a permission update on datawedge.db.. ");
		}
		else if(localDB.exists()){
			bRet = true;
		}
		else if(enterpriseDB.exists()){
			Log.d(TAG, "Importing from enterprise folder");
			copyFileToWorkingFolder(enterpriseDB);
			bRet = true;
			//Restore profiles from enterprise folder.
			importProfilesFromEnterprise();
		}
		else{
			Log.d(TAG, "Importing from system folder");
			
			bRet = getSystemDefaultConfiguration();
		}

		return bRet;
	}
	
	/**
	 * Chooses the system database file from a system property. Empty property gives datawedge.db.
	 * A name of the form datawedge_*.db that exists gives that file, and one that does not exist
	 * falls back to datawedge.db. Any other value copies nothing and returns false. Example:
	 * "datawedge_abc.db" missing from the system folder gives
	 * /system/device/settings/datawedge/datawedge.db.
	 */
	private static synchronized boolean getSystemDefaultConfiguration(){
		boolean ret = false;
		String systemDBFileName = "";
		
		// SystemProperties.get returns an empty string when the property is unset, so the isEmpty
		// test also covers the unset case.
		String value = SystemProperties.get("ro.symbol.datawedge.config");
		
		if(!value.isEmpty()){
			if(value.startsWith("datawedge_") && value.endsWith(".db")){
				if (DEBUG)
					Log.d(TAG, "System default configuration db set. " + value);
				systemDBFileName = value;
				File sysDB = new File(DATAWEDGE_SYSTEM_FOLDER, systemDBFileName);
				if(!sysDB.exists()){
					systemDBFileName = DATABASE_NAME;
				}
			}
			else{
				if (DEBUG)
					Log.d(TAG, "Invalid DataWedge DB file name. " + value);
				systemDBFileName = "";
			}
		}
		else{
			// The system default db file name is empty.
			systemDBFileName = DATABASE_NAME;
		}
		
		if(!systemDBFileName.isEmpty()){
			File sysDB = new File(DATAWEDGE_SYSTEM_FOLDER, systemDBFileName);
			if(sysDB.exists()){
				copyFileToWorkingFolder(sysDB);
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Creates the working folder if needed and copies the file in 1024-byte chunks. The output is
	 * always written as DATABASE_NAME, overwriting any existing working database, whatever the
	 * source file is called.
	 */
	private static synchronized void copyFileToWorkingFolder(File file){
		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		try {
			fis = new FileInputStream(file);
	        File dbDirectory = new File(DATAWEDGE_WORKING_FOLDER);
	        dbDirectory.mkdirs();
	        File outputFile = new File(dbDirectory, DATABASE_NAME);
	        fos = new FileOutputStream(outputFile);
	        
	        byte data[] = new byte[1024];
	        int num;
	        // read returns -1 at end of stream, so the test for a positive count ends the loop.
	        while((num = fis.read(data)) > 0){
	        	fos.write(data, 0, num);
	        }
	        fos.flush();
		}
		catch(Exception e){
			if (DEBUG)
				e.printStackTrace();
		}
		finally{
			if(fos != null){
				try{
					fos.close();
				}
				catch(Exception e){
					if (DEBUG)
						e.printStackTrace();
				}
			}
			
			if(fis != null){
				try{
					fis.close();
				}
				catch(Exception e){
					if (DEBUG)
						e.printStackTrace();
				}
			}
		}
		
		if (DEBUG)
			Log.d(TAG, "Copied " + file.toString());
	}
	
	/**
	 * Copies the packaged asset datawedge.db into the working folder with the same chunked copy as
	 * copyFileToWorkingFolder.
	 */
	private synchronized boolean importFromAssets(){
		InputStream fis = null;
		FileOutputStream fos = null;
		
		// Nothing on enterprise, fire up from assets
		Log.d(TAG, "Importing from assets");
		try {
			fis = context.getAssets().open("datawedge.db");
	        File dbDirectory = new File(DATAWEDGE_WORKING_FOLDER);
	        dbDirectory.mkdirs();
	        File outputFile = new File(dbDirectory, DATABASE_NAME);
	        fos = new FileOutputStream(outputFile);
	        
	        byte data[] = new byte[1024];
	        int num;
	        while((num = fis.read(data)) > 0){
	        	fos.write(data, 0, num);
	        }
	        fos.flush();
		}
		catch(Exception e){
			if (DEBUG)
				e.printStackTrace();
		}
		finally{
			if(fos != null){
				try{
					fos.close();
				}
				catch(Exception e){
					if (DEBUG)
						e.printStackTrace();
				}
			}
			
			if(fis != null){
				try{
					fis.close();
				}
				catch(Exception e){
					if (DEBUG)
						e.printStackTrace();
				}
			}
		}
        
		return true;
	}
	
	/**
	 * Merges each dwprofile_*.db in the enterprise reset folder into the working database, with
	 * one transaction per file, so a bad file rolls back only its own profile. The result is true
	 * once the file list and the working database are available, whatever the outcome of each
	 * file.
	 */
	private static synchronized boolean importProfilesFromEnterprise () {
    	boolean returnValue = false;
    	String importDBPath, workingDBPath, profileName;
    	File importFolder;
    	SQLiteDatabase importDB = null, localDB = null;
        File[] profileDBFiles;
    	
		workingDBPath = DATAWEDGE_WORKING_FOLDER + DATABASE_NAME;
		
		try{
			importFolder = new File(DATAWEDGE_ENTERPRISERESET_FOLDER);
			profileDBFiles = importFolder.listFiles(profileNameFilter);
			
			localDB = SQLiteDatabase.openDatabase(workingDBPath, null, SQLiteDatabase.OPEN_READWRITE);
			
			if(profileDBFiles != null && localDB != null){
				for (int i = 0; i < profileDBFiles.length; i++) {
					//Get the profile DB from enterprise.
			        String fileName = profileDBFiles[i].getName();			        
			        // Removes the 10-character prefix and the 3-character extension:
			        // "dwprofile_Scan.db" (17 characters) gives substring(10, 14), which is
			        // "Scan".
			        profileName = fileName.substring(10, fileName.length() - 3);
			        importDBPath = DATAWEDGE_ENTERPRISERESET_FOLDER + fileName;	        
			        
			        try{
						// The transaction starts before validation, so the endTransaction in
						// finally always has a matching begin. Without setTransactionSuccessful,
						// everything written in that iteration is rolled back.
						localDB.beginTransaction();
						
						importDB = validateProfileFile(DATAWEDGE_ENTERPRISERESET_FOLDER, profileName);
						
			            if(importDB != null && importProfile(importDB, localDB, profileName)){
							// Commit the transaction
							localDB.setTransactionSuccessful();
							if (DEBUG)
								Log.d(TAG, mInstance.context.getString(R.string.settings_import_message_done) + " " + fileName);
			            }
			            else{
			            	if (DEBUG)
				            	Log.d(TAG, mInstance.context.getString(R.string.settings_import_message_fail) + " " + fileName);
			            }
					}
					catch(Exception e){
						if (DEBUG) {
							Log.d(TAG, mInstance.context.getString(R.string.settings_import_message_fail) + " " + fileName);
							e.printStackTrace();
						}
					}
					finally{
						try{
							// End the transaction
							localDB.endTransaction();
							
							if(importDB != null)
								importDB.close();
						}
						catch(Exception e){
							if (DEBUG)
								e.printStackTrace();
						}
					}
			    }
				
				returnValue = true;
			}
		}
		catch(Exception e){
			if (DEBUG)
				e.printStackTrace();
		}
		finally{
	        if(localDB != null)
	        	localDB.close();
		}
    	
    	return returnValue;    	
    }
	
    /**
     * FileName must look like dwprofile_<name>.db. A name shorter than 13 characters makes
     * substring throw, which returns false. The profile file is read from /sdcard/ and merged into
     * the working database in one transaction.
     */
    public static synchronized boolean importProfileFromSDCard(String FileName) {
    	boolean returnValue = true;
    	String workingDBPath, profileName;
    	SQLiteDatabase importDB = null;
    	SQLiteDatabase localDB = null;
    	workingDBPath = DATAWEDGE_WORKING_FOLDER + DATABASE_NAME;
    	
    	try{
			localDB = SQLiteDatabase.openDatabase(workingDBPath, null, SQLiteDatabase.OPEN_READWRITE);
			localDB.beginTransaction(); // begin transaction
					
            //Get the profile DB from SD Card
            profileName = FileName.substring(10, FileName.length() - 3);
            importDB = validateProfileFile("/sdcard/", profileName);
            
            if(importDB != null){
	            importProfile(importDB, localDB, profileName);
	            importDB.close();
            	localDB.setTransactionSuccessful(); //transaction successful
        	}
            else
            	returnValue = false;
        }
        catch(Exception e)
        {
        	returnValue = false;
        	
        	if (DEBUG)
        		e.printStackTrace();
        }
        finally
        {            	
            //Close the DBs
            if(localDB != null)
            	try{
	            	// endTransaction commits only if setTransactionSuccessful was reached;
	            	// otherwise it rolls back the partial import before the database is closed.
	            	localDB.endTransaction();
	            	localDB.close();
            	
       		        if(importDB != null)
       		        	importDB.close();
            	}
		        catch (Exception e)
		        {
		        	if (DEBUG)
		        		e.printStackTrace();
		        }
        }
    	
    	return returnValue;    	
    }
    
    /**
     * Same flow as importProfileFromSDCard, but reads from dir. validateProfileFile joins dir and
     * the file name with new File, so dir needs no trailing separator.
     */
    public static synchronized boolean importProfileFromFilePath(String dir, String FileName) {
       	boolean returnValue = true;
    	String workingDBPath, profileName;
    	SQLiteDatabase importDB = null;
    	SQLiteDatabase localDB = null;
    	workingDBPath = DATAWEDGE_WORKING_FOLDER + DATABASE_NAME;
    	
    	try{
			localDB = SQLiteDatabase.openDatabase(workingDBPath, null, SQLiteDatabase.OPEN_READWRITE);
			localDB.beginTransaction(); // begin transaction
					
            //Get the profile DB from the given folder
            profileName = FileName.substring(10, FileName.length() - 3);
            importDB = validateProfileFile(dir, profileName);
            
            if(importDB != null){
	            importProfile(importDB, localDB, profileName);
	            importDB.close();
            	localDB.setTransactionSuccessful(); //transaction successful
        	}
            else
            	returnValue = false;
        }
        catch(Exception e)
        {
        	returnValue = false;
        	
        	if (DEBUG)
        		e.printStackTrace();
        }
        finally
        {            	
            //Close the DBs
            if(localDB != null)
            	try{
	            	localDB.endTransaction();
	            	localDB.close();
            	
       		        if(importDB != null)
       		        	importDB.close();
            	}
		        catch (Exception e)
		        {
		        	if (DEBUG)
		        		e.printStackTrace();
		        }
        }
    	
    	return returnValue;    	
    }
    
    /**
     * Writes /sdcard/dwprofile_<name>.db. Any old file is deleted first, so
     * createTablesInProfileDB's plain CREATE TABLE statements start from an empty file instead of
     * finding existing tables.
     */
    public static synchronized boolean exportProfileDB(String profileName){
    	
    	boolean returnValue =  true;
    	String workingDBPath, ProfileDBPath;
    	SQLiteDatabase localDB = null, profileDB = null;
    	
    	workingDBPath = DATAWEDGE_WORKING_FOLDER + DATABASE_NAME;
		ProfileDBPath = "/sdcard/" + "dwprofile_" + profileName  + ".db";
		
		try{
			File journalFile = new File(ProfileDBPath);
	    	journalFile.delete();
		}
		catch(Exception e)
		{
		    if (DEBUG)
		    	e.printStackTrace();
		}
		
        try{
        	//Create a profile db.
        	localDB = SQLiteDatabase.openDatabase(workingDBPath, null, SQLiteDatabase.OPEN_READONLY);
        	profileDB = SQLiteDatabase.openDatabase(ProfileDBPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
            
   			if(!exportProfile(profileDB, localDB, profileName)) 
   				returnValue = false;
        	
   			// The export file is closed before its rollback journal is removed, so only the .db
   			// file is left beside it.
   			profileDB.close();
   			
   			try{
   				String journalFilePath = "/sdcard/" + "dwprofile_" + profileName  + ".db-journal";
   		    	File journalFile = new File(journalFilePath);
   		    	journalFile.delete();
   			}
   			catch(Exception e)
   			{
   			    if (DEBUG)
   			    	e.printStackTrace();
   			}
        }
        catch(Exception e){
        	returnValue = false;
        	
        	if (DEBUG)
        		e.printStackTrace();
        }
	    finally{
	    	try{
	    		if(localDB != null)
        			localDB.close();
        	}
	        catch (Exception e){
	        	if (DEBUG)
	        		e.printStackTrace();
	        }
	    }	
    	
	    return returnValue;
    }
    
    /**
     * mkdir creates only the last folder level, so the parent must already exist. Missing write,
     * execute and read permissions are granted to all users, because the ownerOnly argument is
     * false.
     */
    public static void setExportFolder(String dir) {
    	
    	File exportFolder = new File(dir);
    	if(!exportFolder.exists()) {
    		exportFolder.mkdir();
    	}
    	
    	if(exportFolder.exists() && exportFolder.isDirectory()) {
    		if(!exportFolder.canWrite()) {
    			exportFolder.setWritable(true, false);    			
    		}
    		
    		if(!exportFolder.canExecute()) {
    			exportFolder.setExecutable(true, false);    			
    		}
    		
    		if(!exportFolder.canRead()) {
    			exportFolder.setReadable(true, false);    			
    		}
    	}
    }
    
    /**
     * Same export as the single-argument form, written into dir after setExportFolder prepares
     * that folder. It also makes the finished file readable, writable and executable by all users.
     */
    public static synchronized boolean exportProfileDB(String dir, String profileName){
    	
    	boolean returnValue =  true;
    	String workingDBPath, ProfileDBPath, ProfileDBFileName;
    	SQLiteDatabase localDB = null, profileDB = null;
    	
    	workingDBPath = DATAWEDGE_WORKING_FOLDER + DATABASE_NAME;
    	
    	//Build the file path of the profile db to be exported.
    	
    	ProfileDBFileName = "dwprofile_" + profileName  + ".db";
    	setExportFolder(dir);
    	
    	// new File joins dir and the file name, so dir works with or without a trailing separator.
    	File profileDBFile = new File(dir, ProfileDBFileName);
		try{    	
		    profileDBFile.delete();
		}
		catch(Exception e)
		{
		    if (DEBUG)
		    	e.printStackTrace();
		}
		
        try{
        	ProfileDBPath = profileDBFile.getPath();
        	//Create a profile db.
        	localDB = SQLiteDatabase.openDatabase(workingDBPath, null, SQLiteDatabase.OPEN_READONLY);
        	profileDB = SQLiteDatabase.openDatabase(ProfileDBPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
            
   			if(!exportProfile(profileDB, localDB, profileName)) 
   				returnValue = false;
        	
   			profileDB.close();
   			
   			// Permissions are set after close, so they apply to the finished file.
   			profileDBFile.setExecutable(true, false);
   			profileDBFile.setReadable(true, false);
   			profileDBFile.setWritable(true, false);
   			
   			try{
   				String journalFileName = "dwprofile_" + profileName  + ".db-journal";   				
   		    	File journalFile = new File(dir, journalFileName);
   		    	journalFile.delete();
   			}
   			catch(Exception e)
   			{
   			    if (DEBUG)
   			    	e.printStackTrace();
   			}
        }
        catch(Exception e){
        	returnValue = false;
        	
        	if (DEBUG)
        		e.printStackTrace();
        }
	    finally{
	    	try{
	    		if(localDB != null)
        			localDB.close();
        	}
	        catch (Exception e){
	        	if (DEBUG)
	        		e.printStackTrace();
	        }
	    }	
    	
	    return returnValue;
    }
    
    /**
     * If the local database already has a profile with this name, its row is updated, its applist
     * rows, plugin data and rules are deleted, and the imported data is transferred onto the same
     * id. Otherwise a new profile row is created and the data is transferred to the new id.
     * Example: importing "Scan" when local "Scan" has id 4 keeps id 4 and replaces its contents.
     */
    public static synchronized boolean importProfile (SQLiteDatabase profileDB, SQLiteDatabase localDB, String profileName) {
	    boolean returnValue = true;
    	//If a valid DB file is found, try to import it.
    	if(profileDB != null){
    		// Check whether a profile with the same name exists in the db.
    		long remoteProfileID = dwProfilesDbAdapter.getProfileIdByNameInDB(profileName, profileDB);
			// -1 means no local profile has this name, which is what selects the create branch
			// below.
			long localProfileID = dwProfilesDbAdapter.getProfileIdByNameInDB(profileName, localDB);
			dwProfilesDbAdapter.profileRow profileRow = dwProfilesDbAdapter.getProfileByNameInDB(profileName, profileDB);
		    
			if (localProfileID != -1) // we have a profile with the same name in local db.
			{
				// Update the profile in the local db.
				if(dwProfilesDbAdapter.updateProfileInDB(localProfileID, profileRow, localDB)){
					// Clean the applist.
				    localDB.delete(DATABASE_APPLIST_TABLE, KEY_PROFILE_ID2 + "= " + localProfileID, null);
				    
				    dwPrefsDbAdapter.deleteAllPluginDataInProfile(localDB, localProfileID);
				    
				    dwRulesDbAdapter.deleteAllRuleDataInProfile(localDB, localProfileID);
				    
				    if (transferAllProfileData(profileDB, localDB, remoteProfileID, localProfileID)) {
				    	returnValue = true;
				    }
    				else
    					returnValue = false;
				}
				else
					returnValue = false;
			}
			else // there's no profile with the same name in local db.
			{
				// Create a new profile in local db.
				long newProfileID = dwProfilesDbAdapter.createProfileInDB(profileRow, localDB);

				// Transfer the rest of the profile data to local db.
			    if (transferAllProfileData(profileDB, localDB, remoteProfileID, newProfileID)) {
			    	returnValue = true;
			    }
				else
					returnValue = false;
			}
    	}
    	else // no profile db to import from.
    		returnValue = false;
    	
    	return returnValue;
    }
    
    /**
     * Copies the app list, then the plugin data, then the rules. Only the rule transfer's result
     * is returned, so failures in the first two steps do not change the result.
     */
    private static synchronized boolean transferAllProfileData(SQLiteDatabase from, SQLiteDatabase to, long fromProfileID, long toProfileID) {
    	boolean returnValue = false;
    	
    	//Transfer the application list to local db.
        dwAppListDbAdapter.transferAppListData(from, to, fromProfileID, toProfileID);
    	
    	//Transfer the whole plugin data to local db.
    	dwPrefsDbAdapter.transferAllPluginData(from, to, fromProfileID, toProfileID);
    	
    	// Transfer the whole rule data to local db.
    	returnValue = dwRulesDbAdapter.transferAllRules(from, to, fromProfileID, toProfileID);
    	
    	return returnValue;
    }
    
    /**
     * Requires both databases to be open. The tables and the profile row are created outside the
     * transaction; the app list, plugin, rule and info data are copied inside it.
     */
    private static synchronized boolean exportProfile (SQLiteDatabase profileDB, SQLiteDatabase localDB, String profileName) {
	    boolean returnValue = true;
    	// Export only when both databases are open.
    	if((profileDB != null) && (profileDB.isOpen()) && (localDB != null) && (localDB.isOpen())) {
    		
    		// Look up the profile to export in the local db.
			long localProfileID = dwProfilesDbAdapter.getProfileIdByNameInDB(profileName, localDB);
			dwProfilesDbAdapter.profileRow profileRow = dwProfilesDbAdapter.getProfileByNameInDB(profileName, localDB);
			
			createTablesInProfileDB(profileDB);
			
			long newProfileID = dwProfilesDbAdapter.createProfileInDB(profileRow, profileDB);
			
			// Transfer the rest of the profile data to db.
		    if (newProfileID > 0) {
		    	// Start time for the duration logged when the transaction ends.
		    	long time = System.currentTimeMillis();
		    	try{
		    		profileDB.beginTransaction();
		    		
		    		if (DEBUG)
		    			Log.d(TAG, "Profile export transaction started");
		    		
		    		boolean retVal = transferAllProfileData(localDB, profileDB, localProfileID, newProfileID);
		    		
		    		// Runs inside the same transaction, so the info rows are committed or rolled
		    		// back together with the profile data.
		    		new dwInfo(profileDB).transferAllInfo(localDB, profileDB);
		    		
		    		if(retVal) {
		    			profileDB.setTransactionSuccessful();
				    	returnValue = true;
		    			if (DEBUG)
		    				Log.d(TAG, "Profile export transaction successfull");
			    	}
				    else
				    {
				    	returnValue = true;
				    	if (DEBUG)
				    		Log.d(TAG, "Profile export transaction failed");
			    	}
		    	}
		    	catch(Throwable t){
		    		returnValue = true;
		    		if(DEBUG)
		    			t.printStackTrace();
		    	}
		    	finally{
		    		// Always ends the transaction. The data is committed only if
		    		// setTransactionSuccessful ran, and rolled back otherwise.
		    		profileDB.endTransaction();
		    		time = System.currentTimeMillis() - time;
		    		if (DEBUG)
		    			Log.d(TAG, "Profile export transaction ended in " + time + " ms"); 
		    	}
		    } else // the profile could not be created in the export db.
				returnValue = false;
    	}
    	else // a db is missing or closed.
    		returnValue = false;
    	
    	return returnValue;
    }
    
    /**
     * Builds the export schema. The first four statements are plain CREATE TABLE and fail if the
     * table exists; info uses IF NOT EXISTS. The first failure skips every statement after it.
     */
    private static synchronized boolean createTablesInProfileDB(SQLiteDatabase database) {
    	boolean returnValue = true;
		try {
			database.execSQL(DATABASE_CREATE_PROFILES);
			database.execSQL(DATABASE_CREATE_APPLIST);
			database.execSQL(DATABASE_CREATE_SETTINGS);
			database.execSQL(DATABASE_CREATE_PLUGINS);
			database.execSQL("CREATE TABLE IF NOT EXISTS info (param_id TEXT PRIMARY KEY, param_value TEXT NOT NULL);");
		} catch (Exception e) {
			returnValue = false;
    		if (DEBUG)
    			e.printStackTrace();
        }

		return returnValue;
	}
    
    /**
     * Opens path/dwprofile_<name>.db read-only and returns it only if it holds a profile with that
     * exact name; otherwise it returns null. Example: a file renamed from dwprofile_B.db to
     * dwprofile_A.db still holds profile B, so the lookup for A is negative. The caller must close
     * the returned handle.
     */
    public static synchronized SQLiteDatabase validateProfileFile(String path, String profileName){
    	// A profile db file found. Try to open it for read and check for the correct format.
    	String profileDBFileName ="dwprofile_" + profileName  + ".db";
    	
    	File profileDBFile = new File(path, profileDBFileName);
		String path1 = profileDBFile.getPath();
		
		SQLiteDatabase database = null;
		
		try{
			// try to open the file
			database = SQLiteDatabase.openDatabase(path1, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(Exception e){
   			// invalid profile db file. Cannot be opened.
    		if (DEBUG)
    			Log.d(TAG, mInstance.context.getString(R.string.settings_import_invalid_profile_file) + "dwprofile_" + profileName  + ".db");
		}
		
		if(database != null){
			// try to find a profile in db
	    	int remoteProfileID = dwProfilesDbAdapter.getProfileIdByNameInDB(profileName, database);
	    	// A negative id means no matching profile; the handle is closed here so a rejected
	    	// file is not left open.
	    	if(remoteProfileID < 0){
	    		if (DEBUG)
	    			Log.d(TAG, mInstance.context.getString(R.string.settings_import_invalid_renamed_profile_file)+ "dwprofile_" + profileName  + "dwprofile_");
	    		database.close();
	    		database = null;
	    	}
		}
		
		return database;
    }
    
    /**
     * Joins path and fileName by plain concatenation, so path must end with a separator. The only
     * test is that the file opens read-only; the caller must close the returned handle.
     */
    public static synchronized SQLiteDatabase validateDBFile(String path, String fileName){
    	// A DB file found. Try to open it for read and check for the correct format.
    	String filePath = path + fileName;
    	File f = new File(filePath);
    	SQLiteDatabase database = null;
    	
    	if(!f.exists()){
    		if (DEBUG)
    			Log.d(TAG, filePath + " does not exist, try again later");
    	}
    	else{
	    	SQLiteDatabase onlineDB = null;
			
			try{
				// try to open the file
				onlineDB = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READONLY);
				database = onlineDB;
			}
			catch(Exception e){
				if(onlineDB != null)
					onlineDB.close();
	    		if (DEBUG)
	    			Log.d(TAG, "Invalid DataWedge Db file found in " + path);
			}
    	}
		
		return database;
    }
    
    /**
     * Wraps a name in double quotes and doubles any quote inside it: my"tab becomes "my""tab".
     * This lets table names read from sqlite_master be used in DROP and CREATE statements.
     */
    private static String quoteIdentifier(String name){
    	return "\"" + name.replace("\"", "\"\"") + "\"";
    }
    
    /**
     * Replaces every table of localDB with a copy of importDB's tables. It first lists both
     * schemas and refuses an import without settings and profiles tables. It then attaches the
     * import file, drops the local tables, recreates each one from the import and detaches. A
     * failing DROP, CREATE or INSERT is only logged, and the result is true once ATTACH has
     * succeeded.
     */
    public static synchronized boolean importDBfile(SQLiteDatabase importDB, SQLiteDatabase localDB){
    	ArrayList<String> importTableList = new ArrayList<String>();
    	ArrayList<String> localTableList = new ArrayList<String>();
    	boolean abort = false;
    	Cursor ci = null;
    	    	
    	try{
    		ci = importDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table';", null);
    		if(ci.moveToFirst()){
    		    while(!ci.isAfterLast()){ 
    		    	String s = ci.getString(0);
    		        importTableList.add(s);
    		        ci.moveToNext();
    		    }
    		}
    	}
    	catch(Exception e){
    		abort = true;
			if(DEBUG)
				Log.d(TAG, "Error querying import database");
		}
    	finally{
    		if(ci != null){
    			ci.close();
    			ci = null;
    		}
    	}
  	
    	// The import is rejected before localDB is touched, so a failed query or missing table
    	// leaves the local data unchanged.
    	if(abort){
    		return false;
    	}
    	else if(importTableList.isEmpty()){
    		if (DEBUG)
    			Log.d(TAG, "No tables found in import db");
    		return false;
    	}
    	else if(!importTableList.contains("settings")){
    		if (DEBUG)
    			Log.d(TAG, "Settings tables not found in import db");
    		return false;
    	}
    	else if(!importTableList.contains(DATABASE_PROFILES_TABLE)){
    		if (DEBUG)
    			Log.d(TAG, "Profiles tables not found in import db");
    		return false;
    	}
    	
    	Cursor cl = null;
    	try{
    		cl = localDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table';", null);
    		if(cl.moveToFirst()){
    		    while(!cl.isAfterLast()){
    		    	String s = cl.getString(0);
    		        localTableList.add(s);
    		        cl.moveToNext();       
    		    }  
    		}
    	}
    	catch(Exception e){
    		abort = true;
			if(DEBUG)
				Log.d(TAG, "Error querying local database");
		}
    	finally{
			if(cl != null){
				cl.close();
				cl = null;
			}
    	}
    	
		// Both table lists are complete before anything is dropped, so the loops below work on
		// fixed lists rather than on a schema that is changing.
		if(abort){
			return false;
		}
    	
		// Attaches the import file under the schema name ImportDB, so tables can be copied with
		// ImportDB.<table>.
		String s = "ATTACH DATABASE '" + importDB.getPath() + "' AS '" + "ImportDB" + "';";
		try{
			localDB.execSQL(s);
		}
		catch(Exception e){
			if (DEBUG)
				Log.d(TAG, e.toString());
			localDB.execSQL("DETACH DATABASE 'ImportDB'");
			return false;
		}
    	
		for(int l = 0; l < localTableList.size(); l++) {
			s = localTableList.get(l);
			
			String sql = "DROP TABLE " + quoteIdentifier(s);
			
			// android_metadata is skipped in both loops, so the local copy keeps its own row.
			if (s.equals("android_metadata")){
				// Need to skip this table.
			}
			else if(s.equals("sqlite_sequence")){
				// Need to delete the content of the sqlite_sequence instead.
				sql = null;
				try{
					localDB.delete(s, null, null);
				}
				catch(Exception e){
					if (DEBUG)
						Log.d(TAG, e.toString());
				}
			}
			else{
				try{
					localDB.execSQL(sql);
				}
				catch(Exception e){
					if (DEBUG)
						Log.d(TAG, e.toString());
				}
			}
		}
		
		for(int l = 0; l < importTableList.size(); l++){
			s = importTableList.get(l);
			
			String quoted = quoteIdentifier(s);
			// CREATE TABLE ... AS SELECT creates each table and fills it with the import's rows in
			// a single statement.
			String sql = "CREATE TABLE " + quoted + " AS SELECT * FROM " + "ImportDB" + "." + quoted;
			
			if (s.equals("android_metadata"))
				continue; // Need to skip this table.
			else if(s.equals("sqlite_sequence"))
				sql = "INSERT INTO " + quoted + " SELECT * FROM " + "ImportDB" + "." + quoted;
			
			if(DEBUG)
				Log.d(TAG, "SQL = " + sql);
			
			try{		
				localDB.execSQL(sql);
			}
			catch(Exception e){
				if (DEBUG)
					Log.d(TAG, e.toString());
			}
		}	
        
      	try{
    		// Detaching releases the import file from localDB once all tables have been copied.
    		localDB.execSQL("DETACH DATABASE 'ImportDB'");
    	}
    	catch(Exception e){
    		if (DEBUG)
    			Log.d(TAG, e.toString());
    	}
      	
		return true;
    }
}
