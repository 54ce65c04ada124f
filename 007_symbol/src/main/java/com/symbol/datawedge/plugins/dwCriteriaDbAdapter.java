/*
 * Stores, per rule, which input sources and which of their decoders are switched on, in two SQLite
 * tables inside the database that dwDatabaseHelper opens. One adapter is shared through
 * getInstance, and open must run before any instance method: every query goes through the database
 * field that open sets, and open also creates both tables if they are absent. The instance methods
 * read and toggle rows for the settings screen. The static InDB variants take an explicit database
 * instead, so transferCriteriaData can copy one rule's device rows, and each device's decoder
 * rows, into another database under a new rule id.
 */
package com.symbol.datawedge.plugins;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.symbol.datawedge.dwDatabaseHelper;

public class dwCriteriaDbAdapter
{
	private static final String TAG = dwCriteriaDbAdapter.class.getSimpleName();
	/**
	 * The plugins table is not created here; getAllInputPlugins only reads it, so it must already
	 * exist in the opened database.
	 */
	private final String PLUGIN_TABLE = "plugins";
	private static final String DEVICE_TABLE = "adf_cr_devices";
	private static final String DECODER_TABLE = "adf_cr_decoders";
	
	/**
	 * This is the autoincrement _id of both criteria tables, and queries order by it, so rows come
	 * back in insertion order.
	 */
	public static final String KEY_PLUGIN_ID = BaseColumns._ID;
	public static final String KEY_PLUGIN_NAME_ID = "plugin_id";

	public static final String KEY_ROWID = "_id";
	public static final String KEY_RULE_ID = "rule_id";
	public static final String KEY_DEVICE_ID = "device_id";
	/**
	 * It has the same column name as KEY_DECODER_ENABLE_ID, and each one names the enabled column
	 * of its own table.
	 */
	public static final String KEY_DEVICE_ENABLE_ID = "enabled";
	public static final String KEY_DEVICE_ALLDECODERS_ID = "alldecoders";
	public static final String KEY_DECODER_ID = "decoder";
	public static final String KEY_DECODER_ENABLE_ID = "enabled";

	public static boolean DEBUG = false;

	private Context context;
	private SQLiteDatabase database = null;
	private dwDatabaseHelper dbHelper = null;
	/**
	 * The single shared adapter handed out by getInstance; it holds the application context, never
	 * an Activity's.
	 */
	private static dwCriteriaDbAdapter mInstance = null; 
	
	/**
	 * The schema has no unique constraint on rule_id plus device_id. The set methods look up an
	 * existing row before inserting, while the create methods insert unconditionally.
	 */
	private static final String DATABASE_CREATE_ADF_CRITERIA_DEVICES = 
			"create table if not exists "+DEVICE_TABLE+" ("
					+KEY_PLUGIN_ID+" integer primary key autoincrement, "
					+KEY_RULE_ID    +" integer not null, "
					+KEY_DEVICE_ID    +" text not null, "
					+KEY_DEVICE_ENABLE_ID+" boolean not null, "
					+KEY_DEVICE_ALLDECODERS_ID+" boolean not null);"
					+";";
	

	/**
	 * Decoder rows are tied to a device by rule_id plus the device_id text, not by the device
	 * row's _id.
	 */
	private static final String DATABASE_CREATE_ADF_CRITERIA_DECODERS = 
			"create table if not exists "+DECODER_TABLE+" ("
					+KEY_PLUGIN_ID+" integer primary key autoincrement, "
					+KEY_RULE_ID    +" integer not null, "
					+KEY_DEVICE_ID    +" text not null, "
					+KEY_DECODER_ID+" text not null, "
					+KEY_DECODER_ENABLE_ID+" boolean not null);"
					+";";
	

	/**
	 * Returns the helper's open database, or null if opening threw. Unlike open, it does not
	 * create the criteria tables, and it overwrites the same database field the query methods use.
	 */
	public SQLiteDatabase getDatabase()
	{
		dbHelper = dwDatabaseHelper.getInstance(this.context);
		try
		{
			database = dbHelper.openDataBase();
		}
		catch(Exception e)
		{
			database = null;
			if (DEBUG)	
				Log.d(TAG,e.toString());
		}

		return database;
	}

	public dwCriteriaDbAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Creates the shared adapter lazily on the first call; later calls ignore ctx and return the
	 * same object.
	 */
	public static dwCriteriaDbAdapter getInstance(Context ctx)
	{ 
		// use the application context so that an Activity's context is not leaked
		if (mInstance == null) 
		{ 
			mInstance = new dwCriteriaDbAdapter(ctx.getApplicationContext());
			
			Log.d(TAG,"New instance created.");
		} 
		
		return mInstance; 
	} 

	/**
	 * Opens the database and runs both create-table statements. Because they use if not exists,
	 * calling open again, as each settings-screen rebuild does, leaves existing rows alone. Any
	 * failure is only logged, and the adapter is returned either way so calls can be chained.
	 */
	public dwCriteriaDbAdapter open() throws SQLException
	{
		dbHelper = dwDatabaseHelper.getInstance(this.context);
		try
		{
			database = dbHelper.openDataBase();
			
			database.execSQL(DATABASE_CREATE_ADF_CRITERIA_DEVICES);
			database.execSQL(DATABASE_CREATE_ADF_CRITERIA_DECODERS);
		}
		catch(Exception e)
		{
			if (DEBUG)	
				Log.d(TAG,e.toString());
		}
		return this;
	}

	/**
	 * Releases nothing: the database field keeps its handle.
	 */
	public void close()
	{
	}

	/**
	 * Returns the distinct device rows of a rule as device_id, enabled and alldecoders, in _id
	 * order. On an empty result moveToFirst leaves the cursor after its last row, so a caller's
	 * isAfterLast loop ends at once. The caller must close the cursor.
	 */
	public synchronized Cursor getAllDeviceByRule(int rule_id)
	{
		Cursor mCursor = database.query(true, DEVICE_TABLE, new String[] {KEY_DEVICE_ID, KEY_DEVICE_ENABLE_ID, KEY_DEVICE_ALLDECODERS_ID}, KEY_RULE_ID+"="+rule_id, null, null, null, KEY_PLUGIN_ID, null);

		if (mCursor != null)
		    mCursor.moveToFirst();
		
		return mCursor;
	}	
	
	/**
	 * rule_id is an int concatenated into the selection, while device_id is bound through the ?
	 * placeholder; the columns come back as decoder, then enabled.
	 */
	public synchronized Cursor getAllDecodersByDevice(int rule_id, String device_id)
	{
		Cursor mCursor = database.query(true, DECODER_TABLE, new String[] {KEY_DECODER_ID, KEY_DECODER_ENABLE_ID}, KEY_RULE_ID+"="+rule_id+" AND "+KEY_DEVICE_ID+ "= ?", new String[] {String.valueOf(device_id)}, null, null, KEY_PLUGIN_ID, null);

		if (mCursor != null)
		    mCursor.moveToFirst();
		
		return mCursor;
	}


	/**
	 * Runs the same query as getAllDeviceByRule against a database passed in, so it needs no
	 * adapter instance; transferCriteriaData uses it on the source database.
	 */
	public static synchronized Cursor getAllDeviceByRuleInDB(int rule_id, SQLiteDatabase database)
	{
		Cursor mCursor = database.query(true, DEVICE_TABLE, new String[] {KEY_DEVICE_ID, KEY_DEVICE_ENABLE_ID, KEY_DEVICE_ALLDECODERS_ID}, KEY_RULE_ID+"="+rule_id, null, null, null, KEY_PLUGIN_ID, null);

		if (mCursor != null)
		    mCursor.moveToFirst();
		
		return mCursor;
	}	
	
	public static synchronized Cursor getAllDecodersByDeviceInDB(int rule_id, String device_id, SQLiteDatabase database)
	{
		Cursor mCursor = database.query(true, DECODER_TABLE, new String[] {KEY_DECODER_ID, KEY_DECODER_ENABLE_ID}, KEY_RULE_ID+"="+rule_id+" AND "+KEY_DEVICE_ID+ "= ?", new String[] {String.valueOf(device_id)}, null, null, KEY_PLUGIN_ID, null);

		if (mCursor != null)
		    mCursor.moveToFirst();
		
		return mCursor;
	}	
	

	/**
	 * Lists the plugin_id names in the plugins table that match the LIKE pattern; in LIKE each
	 * underscore matches any single character and % matches any run of characters.
	 */
	public synchronized Cursor getAllInputPlugins()
	{
		Cursor mCursor = database.query(true, PLUGIN_TABLE, new String[] {KEY_PLUGIN_NAME_ID}, "plugin_id like 'plugin_input_%'", null, null, null, KEY_PLUGIN_ID, null);

		if (mCursor != null)
		    mCursor.moveToFirst();
		
		return mCursor;
	}	
	
	/**
	 * Reads the enabled flag for one device under a rule. With no matching row, val keeps its
	 * default of 1, so a device that was never stored counts as enabled; a stored 0 gives false.
	 * SQLite keeps the booleans as 0 or 1, which is why getInt is used.
	 */
	public boolean isDeviceEnabled(int rule_id, String device_id)
	{
		int val = 1;
		boolean bval = true;
		
		Cursor mCursor = database.query(true, DEVICE_TABLE, new String[] {KEY_DEVICE_ENABLE_ID}, KEY_RULE_ID+"="+rule_id+" AND "+KEY_DEVICE_ID + "= ?", new String[] {String.valueOf(device_id)}, null, null, null, null);

		if(mCursor != null)
		{
			mCursor.moveToFirst();
			if(mCursor.getCount() > 0)
				val = mCursor.getInt(0);
			
			mCursor.close();
		}
		
		if(val > 0)
			bval = true;
		else
			bval = false;
			
		return bval;
	}
	
	/**
	 * Upserts the enabled flag. If a row for this rule and device exists, only its enabled column
	 * is updated, and the result says whether a row changed. Otherwise a new row is inserted with
	 * alldecoders true, and a lookup that throws is logged and also falls through to that insert.
	 * Example: a first call with (5, dev, false) inserts rule 5, dev, enabled 0, alldecoders 1; a
	 * second call with true sets that row's enabled to 1.
	 */
	public synchronized boolean setDeviceEnable(int rule_id, String device_id, boolean value)
	{
		ContentValues updateContents = new ContentValues();
		updateContents.put(KEY_DEVICE_ENABLE_ID, value);

		ContentValues newContent = createCriteriaDeviceContentValues(rule_id, device_id, value, true);
		Cursor mCursor = null;
		try
		{
			mCursor = database.query(true, DEVICE_TABLE, new String[] {KEY_PLUGIN_ID}, KEY_RULE_ID+"="+rule_id+" AND "+KEY_DEVICE_ID + "= ?", new String[] {String.valueOf(device_id)}, null, null, null, null);
			
			if(mCursor != null)
			{
				mCursor.moveToFirst();
				// getInt(0) is the found row's _id, and it is read before the finally block closes
				// the cursor.
				if(mCursor.getCount() > 0)
					return database.update(DEVICE_TABLE, updateContents, KEY_PLUGIN_ID+"="+mCursor.getInt(0), null) > 0;
			}
			
		}
		catch(Exception e)
		{
			if (DEBUG)	
				Log.d(TAG,e.toString());
		}
		finally
		{
			if(mCursor != null)
				mCursor.close();
		}
		
		return database.insert(DEVICE_TABLE, null, newContent) >= 0;		
	}

	/**
	 * Upserts one decoder row matched on rule, device and decoder name. An existing row is
	 * rewritten with all four values; a missing one is inserted with them.
	 */
	public synchronized boolean setDecoderEnable(int rule_id, String device_id, String decoder, boolean value)
	{
		ContentValues content = createCriteriaDecoderContentValues(rule_id, device_id, decoder, value);
		Cursor mCursor = null;
		try
		{
			mCursor = database.query(true, DECODER_TABLE, new String[] {KEY_PLUGIN_ID}, KEY_RULE_ID+"="+rule_id+" AND "+KEY_DEVICE_ID + "= ? AND "+KEY_DECODER_ID+"= ?", new String[] {String.valueOf(device_id), String.valueOf(decoder)}, null, null, null, null);
			
			if(mCursor != null)
			{
				mCursor.moveToFirst();
				if(mCursor.getCount() > 0)
					return database.update(DECODER_TABLE, content, KEY_PLUGIN_ID+"="+mCursor.getInt(0), null) > 0;
			}
			
		}
		catch(Exception e)
		{
			if (DEBUG)	
				Log.d(TAG,e.toString());
		}
		finally
		{
			if(mCursor != null)
				mCursor.close();
		}
		
		return database.insert(DECODER_TABLE, null, content) >= 0;
	}

	/**
	 * Uses the same default as isDeviceEnabled: no row means all decoders count as enabled.
	 */
	public boolean isAllDecodersEnabled(int rule_id, String device_id)
	{
		int allDecoders = 1;
		boolean bval = true;
		
		Cursor mCursor = database.query(true, DEVICE_TABLE, new String[] {KEY_DEVICE_ALLDECODERS_ID}, KEY_RULE_ID+"="+rule_id+" AND "+KEY_DEVICE_ID + "= ?", new String[] {String.valueOf(device_id)}, null, null, null, null);

		if(mCursor != null)
		{
			mCursor.moveToFirst();
			if(mCursor.getCount() > 0)
				allDecoders = mCursor.getInt(0);
			
			mCursor.close();
		}
		
		if(allDecoders > 0)
			bval = true;
		else
			bval = false;
			
		return bval;
	}
	
	/**
	 * Works like setDeviceEnable but for the alldecoders column. When no row exists, the inserted
	 * device row gets enabled true alongside the given state.
	 */
	public boolean setAllDecodersEnabled(int rule_id, String device_id, boolean state)
	{
		ContentValues updateContents = new ContentValues();
		updateContents.put(KEY_DEVICE_ALLDECODERS_ID, state);
		ContentValues newContent = createCriteriaDeviceContentValues(rule_id, device_id, true, state);
		Cursor mCursor = null;
		try
		{
			mCursor = database.query(true, DEVICE_TABLE, new String[] {KEY_PLUGIN_ID}, KEY_RULE_ID+"="+rule_id+" AND "+KEY_DEVICE_ID + "= ?", new String[] {String.valueOf(device_id)}, null, null, null, null);
			
			if(mCursor != null)
			{
				mCursor.moveToFirst();
				if(mCursor.getCount() > 0)
					return database.update(DEVICE_TABLE, updateContents, KEY_PLUGIN_ID+"="+mCursor.getInt(0), null) > 0;
			}

		}
		catch(Exception e)
		{
			if (DEBUG)	
				Log.d(TAG,e.toString());
		}
		finally
		{
			if(mCursor != null)
				mCursor.close();
		}

		return database.insert(DEVICE_TABLE, null, newContent) >= 0;
	}

	/**
	 * The last parameter fills the alldecoders column.
	 */
	private static ContentValues createCriteriaDeviceContentValues(int rule_id, String device_id, boolean value, boolean alldevice)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_RULE_ID, rule_id);
		values.put(KEY_DEVICE_ID, device_id);
		values.put(KEY_DEVICE_ENABLE_ID, value);
		values.put(KEY_DEVICE_ALLDECODERS_ID, alldevice);
		return values;
	}
	
	private static ContentValues createCriteriaDecoderContentValues(int rule_id, String device_id, String decoder, boolean value)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_RULE_ID, rule_id);
		values.put(KEY_DEVICE_ID, device_id);
		values.put(KEY_DECODER_ID, decoder);
		values.put(KEY_DECODER_ENABLE_ID, value);
		return values;
	}

	/**
	 * Inserts without checking for an existing row, so calling it twice for one rule and device
	 * leaves two rows. The returned id is -1 when the insert fails.
	 */
	public long createDeviceForCriteria(int rule_id, String device_id, boolean enabled, boolean alldevice)
	{
		ContentValues initialValues = createCriteriaDeviceContentValues(rule_id, device_id, enabled, alldevice);
		long row_id = database.insert(DEVICE_TABLE, null, initialValues);

		if(row_id < 0)
		{
			if (DEBUG)	
				Log.d(TAG,"createRule failed");
		}

		return row_id;
	}
	
	public long createDecoderForCriteria(int rule_id, String device_id, String decoder, boolean enabled)
	{
		ContentValues initialValues = createCriteriaDecoderContentValues(rule_id, device_id, decoder, enabled);
		long row_id = database.insert(DECODER_TABLE, null, initialValues);

		if(row_id < 0)
		{
			if (DEBUG)	
				Log.d(TAG,"createRule failed");
		}

		return row_id;
	}
	
	public static long createDeviceForCriteriaInDB(int rule_id, String device_id, boolean enabled, boolean alldevice, SQLiteDatabase database)
	{
		ContentValues initialValues = createCriteriaDeviceContentValues(rule_id, device_id, enabled, alldevice);
		long row_id = database.insert(DEVICE_TABLE, null, initialValues);

		if(row_id < 0)
		{
			if (DEBUG)	
				Log.d(TAG,"createRule failed");
		}

		return row_id;
	}
	
	public static  long createDecoderForCriteriaInDB(int rule_id, String device_id, String decoder, boolean enabled, SQLiteDatabase database)
	{
		ContentValues initialValues = createCriteriaDecoderContentValues(rule_id, device_id, decoder, enabled);
		long row_id = database.insert(DECODER_TABLE, null, initialValues);

		if(row_id < 0)
		{
			if (DEBUG)	
				Log.d(TAG,"createRule failed");
		}

		return row_id;
	}
	
	/**
	 * Copies every device row of fromRuleID in from, together with each device's decoder rows,
	 * into to under toRuleID, after first creating both tables in to if needed. The rule ids are
	 * cast to int because the query and insert helpers take int ids. If copying one device's
	 * decoders fails, the error is printed and the loop moves on to the next device; any other
	 * failure returns false and leaves already inserted rows in place. Example: rule 3 with device
	 * scanner and decoders A and B becomes one device row and two decoder rows under rule 9.
	 */
	public static synchronized boolean transferCriteriaData(SQLiteDatabase from, SQLiteDatabase to, long fromRuleID, long toRuleID)
	{
		Cursor cursor = null;
		
		try
		{
			to.execSQL(DATABASE_CREATE_ADF_CRITERIA_DEVICES);
			to.execSQL(DATABASE_CREATE_ADF_CRITERIA_DECODERS);
			
			cursor = getAllDeviceByRuleInDB((int)fromRuleID, from);
			if(cursor != null)
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{	
					boolean enabled = false;
					boolean alldevice =  false;
					
					// add device name, allDecoders, enabled
					enabled = ((cursor.getInt(1) > 0) ? true : false);
					alldevice =  ((cursor.getInt(2) > 0) ? true : false);
					createDeviceForCriteriaInDB((int)toRuleID, cursor.getString(0), enabled, alldevice, to);
					
					// add decoders
					Cursor cDecoder= null;
					try
					{
						cDecoder = getAllDecodersByDeviceInDB((int)fromRuleID, cursor.getString(0), from);
						if(cDecoder != null)
						{
							cDecoder.moveToFirst();
							while(!cDecoder.isAfterLast())
							{	
								enabled = ((cDecoder.getInt(1) > 0) ? true : false);
								
								// The decoder rows are filed under the device name from the outer
								// cursor, which still points at the device being copied.
								createDecoderForCriteriaInDB((int)toRuleID, cursor.getString(0), cDecoder.getString(0), enabled, to);
								
								cDecoder.moveToNext();
							}
						}					
			
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}					
					finally
					{
						if (cDecoder != null)
							cDecoder.close();
					}
					
					cursor.moveToNext();
				}
			}
		}
		catch(Exception e)
		{
			if (DEBUG)	
				Log.d(TAG,e.toString());
			return false;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return true;
	}	
}
