/*
 * Keeps string settings in an info table of param_id to param_value pairs, with param_id as the
 * primary key. Every method takes its database handle from the caller, and constructing a dwInfo
 * with a non-null handle creates the table if it is missing. Writes are upserts, tried as an
 * update first and an insert second, and setParamValues groups many of them in one transaction.
 * transferAllInfo copies all rows from one database into another, creating the table there first.
 */
package com.symbol.datawedge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class dwInfo {
	
	public static boolean DEBUG = false;
	public final static String TAG = dwInfo.class.getSimpleName();

	public dwInfo(SQLiteDatabase sb)
	{
		if( DEBUG ) Log.i(TAG, "dwInfo(.)");
		// A null handle skips table creation; a failing CREATE statement is swallowed and logged
		// only with DEBUG.
		if( sb != null )
		{
			
			try
			{
				sb.execSQL(DATABASE_CREATE_INFO);
			}
			catch( Throwable t )
			{
				if( DEBUG ) Log.e(TAG, "Error creating info", t);
			}
		}
	}

	public static final String TABLE_NAME = "info";
	public static final String KEY_PARAM_ID = "param_id";

	public static final String KEY_PARAM_VALUE = "param_value";

	// Database creation SQL statement
    public static final String DATABASE_CREATE_INFO = "CREATE TABLE IF NOT EXISTS info (param_id TEXT PRIMARY KEY, param_value TEXT NOT NULL);";  
	
	/**
	 * Returns true when an existing row was updated or a new one inserted; insert returns -1 on
	 * failure, which gives false.
	 */
	public boolean setParamValue(SQLiteDatabase sb, String param_id, String param_value )
	{
		if( DEBUG )
		{
			Log.d(TAG, "setParamValue("+param_id+","+param_value+")");
		}
		ContentValues content = new ContentValues();
		content.put(KEY_PARAM_ID, param_id);
		content.put(KEY_PARAM_VALUE, param_value);
		boolean bVal = (sb.update(TABLE_NAME, content, KEY_PARAM_ID + "=?", new String[] { param_id }) > 0);
		if( bVal )
		{
			if( DEBUG )
			{
				Log.d(TAG, "update success");
			}
		}
		else 
		{
			if( DEBUG )
			{
				Log.d(TAG, "inserting new");
			}
			long rowId = sb.insert(TABLE_NAME, null, content);
			return (rowId > -1);
		}
		return true;
	}

	/**
	 * Returns how many rows were updated or inserted, or -1 for a null list; for example, one
	 * stored value plus one new value gives 1 + 1 = 2. An exception inside the loop skips
	 * setTransactionSuccessful, so endTransaction rolls back every write of this call and the
	 * exception propagates.
	 */
	public int setParamValues(SQLiteDatabase sb, List<dwMiscValue> valuesList )
	{
		if( DEBUG )
		{
			Log.d(TAG, "setParamValues(..)");
		}
		if( valuesList == null )
		{
			return -1;
		}
		int count = 0;
		long id = 0;
		if( DEBUG )
		{
			Log.d(TAG, "Beginning Transaction");
		}
		sb.beginTransaction();
		try {
			for (dwMiscValue miscValue : valuesList) {
				
			ContentValues content = new ContentValues();
			content.put(KEY_PARAM_ID, miscValue.getParamID());
			content.put(KEY_PARAM_VALUE, miscValue.getParamValue());
			// param_id is the primary key, so an update touches at most one row.
			int upCnt = sb.update(TABLE_NAME, content, KEY_PARAM_ID + "=?", new String[] { miscValue.getParamID() });	
			if( upCnt > 0 )
			{
				if( DEBUG )
				{
					Log.d(TAG, "update success");
				}
				count += upCnt;
			}
			else 
			{
				if( DEBUG )
				{
					Log.d(TAG, "inserting as new");
				}
				id = sb.insert(TABLE_NAME, null, content);
				if (id > -1)
					count++;
			}		
		}
			if( DEBUG )
			{
				Log.d(TAG, "setTransactionSuccessful()");
			}
			sb.setTransactionSuccessful();
		} finally {
			if( DEBUG )
			{
				Log.d(TAG, "endTransaction()");
			}
			sb.endTransaction();
		}																																											
			if( DEBUG )
			{
				Log.d(TAG, "updateCount="+count);
			}
			return count;
	}

	
	/**
	 * Returns null when the id is not stored or the query throws.
	 */
	public dwMiscValue getParam(SQLiteDatabase sb, String param_id )
	{
		if( DEBUG )
		{
			Log.d(TAG, "param_id="+param_id);
		}
		Cursor cursor = null;
		try
		{
	        cursor=sb.query(TABLE_NAME, new String[] { KEY_PARAM_VALUE }, KEY_PARAM_ID + "=?", new String[]{param_id}, null, null, null, null);
	        if( cursor != null )
	        {
				if( cursor.moveToFirst() )
				{
					String param_value = cursor.getString(cursor.getColumnIndex(KEY_PARAM_VALUE));
					dwMiscValue value = new dwMiscValue();
					value.setParamID(param_id);
					value.setParamValue(param_value);
					if( DEBUG )
					{
						Log.d(TAG, "("+param_id+","+param_value+")");
					}
					return value;
				}
	        }
		}
		catch( Exception e )
		{
			if( DEBUG )
			{
				Log.e(TAG, "Exception:", e);
			}
		}
		finally
		{
			if (cursor!=null)
			    cursor.close();
		}
		if( DEBUG )
		{
			Log.d(TAG, "Not found in database:"+param_id);
		}
		return null;		
	}
	
	/**
	 * The map is keyed by param id and holds only the ids found; absent ids get no entry. With no
	 * ids, selection stays null and the query returns every row of the table.
	 */
	public HashMap<String,dwMiscValue> getParams(SQLiteDatabase sb, String ... param_ids) 
	{
		if( DEBUG )
		{
			Log.d(TAG, "param_ids="+Arrays.toString(param_ids));
		}
		String selection = null;

		Cursor cursor = null;
		HashMap<String,dwMiscValue> valueList = new HashMap<String,dwMiscValue>();
		if( param_ids != null && param_ids.length >= 1 )
		{
			// param_ids are passed below as the selection arguments for this clause.
			selection = dwMiscMethod.makeParameterizedInClause(KEY_PARAM_ID,param_ids);
			if( DEBUG )
			{
				Log.d(TAG, "selection="+selection);
			}
		}

		try
		{
	        cursor=sb.query(TABLE_NAME, new String[] { KEY_PARAM_ID, KEY_PARAM_VALUE }, selection, param_ids,  null, null, null, null);
			int ipprmid = cursor.getColumnIndexOrThrow(KEY_PARAM_ID);
			int ipprmvl = cursor.getColumnIndexOrThrow(KEY_PARAM_VALUE);
	        if( cursor != null )
	        {
				if( cursor.moveToFirst() )
				{
					do
					{
						String paramId = cursor.getString(ipprmid);
						String paramValue = cursor.getString(ipprmvl);
						dwMiscValue miscValue = new dwMiscValue();
						miscValue.setParamID(paramId);
						miscValue.setParamValue(paramValue);
						valueList.put(paramId, miscValue);
						if( DEBUG )
						{
							Log.d(TAG, "("+paramId+","+paramValue+")");
						}
				    }while(cursor.moveToNext());
				}
				else
				{
					if( DEBUG )
					{
						Log.d(TAG, "No records found"); 
					}
				}
	        }
		}
		catch( Exception e )
		{
			if( DEBUG )
			{
				Log.e(TAG, "Exception:", e);
			}
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return valueList;

	}
	
	/**
	 * Returns false if anything throws and true otherwise, including when the source has no rows.
	 * No transaction is used, so rows copied before a failure stay in destDB.
	 */
	public synchronized boolean transferAllInfo(SQLiteDatabase srcDB,SQLiteDatabase destDB)
    {
    	Cursor infoCursor = null;
       try {
    		infoCursor = fetchAllInfoinDB(srcDB);
       		// The destination table is created before copying; IF NOT EXISTS makes this harmless
       		// when the table is already there.
       		destDB.execSQL(DATABASE_CREATE_INFO);
       		if(infoCursor != null)
       		{		
       			//info table - copy every record into the destination database
       			if ((infoCursor != null) && infoCursor.moveToFirst())
       			{
       				int ipprmid = infoCursor.getColumnIndexOrThrow(KEY_PARAM_ID);
       				int ipprmvl = infoCursor.getColumnIndexOrThrow(KEY_PARAM_VALUE);
       				int copied = 0;
       				do
       				{
       					String paramId = infoCursor.getString(ipprmid);
       					String paramValue = infoCursor.getString(ipprmvl);
       					// Plain insert: since param_id is the primary key, an id already present
       					// in destDB fails to insert and keeps its existing value.
       					transferRowToDB(destDB, paramId, paramValue);
       					infoCursor.moveToNext();
       					copied++;
       				}while(!infoCursor.isAfterLast());
				   	
       				if (DEBUG) Log.d(TAG, copied+" records copied to info table");
       			}
       			else if (DEBUG) Log.w(TAG, "No records in the source info table");
       		}
       	}
   		catch(Exception e) 
   		{
   			if (DEBUG) e.printStackTrace();
   			return false;
   		}
   		finally 
   		{
   			if (infoCursor != null)
   				infoCursor.close();
   		}
	
	return true;
    }

	/**
	 * Returns the new row id, or -1 when the insert fails, for example on a duplicate param_id.
	 */
	private long transferRowToDB(SQLiteDatabase sb,String pid, String pvalue)
	{
		if( DEBUG )
		{
			Log.d(TAG, "transferRowToDB(..)");
		}
		
		ContentValues infoRows = new ContentValues();
	    infoRows.put(KEY_PARAM_ID, pid);
	    infoRows.put(KEY_PARAM_VALUE, pvalue);
	    long rowid = sb.insert(TABLE_NAME, null, infoRows);
	    if( rowid < 0 )
	    {
	    	if( DEBUG )
	    	{
	    		Log.d(TAG, "copying info record failed");
	    	}
	    }
	    return rowid;
	}
	
	/**
	 * Cursor over every info row in no set order; the caller closes it.
	 */
	private static Cursor fetchAllInfoinDB(SQLiteDatabase sb) 
	{
        return sb.query(TABLE_NAME, new String[] {
            KEY_PARAM_ID,
            KEY_PARAM_VALUE
            }, 
            null, null, null, null, null);
    }
}
