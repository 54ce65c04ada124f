/*
 * Stores loose key-value settings in the SQLite table misc_data, one row per param_id with a text
 * value and an optional plugin_id. The constructor creates the table if it is absent, so it must
 * run on a database before the other methods use it. Every method takes the database from the
 * caller and opens no connection itself. setParamValue writes by update-then-insert, removeParam
 * deletes by key, and getParam and getParams read rows back into dwMiscValue objects. Read and
 * delete failures are swallowed and reported only through return values, and are logged only when
 * DEBUG is set.
 */
package com.symbol.datawedge;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class dwMiscData
{
   public static final String TABLE_NAME = "misc_data";
   //
   public static final String KEY_PARAM_ID   = "param_id";
   public static final String KEY_PARAM_VALUE = "param_value";
   public static final String KEY_PLUGIN_ID  = "plugin_id";
   /*
    * Utility Variables
    */
   public static boolean DEBUG            =                 false ;
   public static final String    TAG      = dwMiscData.class.getSimpleName();
   private boolean transactionMode;
   /**
    * param_id is the primary key, so each id holds at most one row. param_value is NOT NULL, so no
    * row can be stored without a value, while plugin_id may be null.
    */
   public static final String DATABASE_CREATE_MISC_DATA = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                                                           KEY_PARAM_ID    
                                                          + " TEXT PRIMARY KEY, "+
                                                           KEY_PARAM_VALUE 
                                                          + " TEXT NOT NULL, "+
                                                           KEY_PLUGIN_ID   
                                                          + " TEXT"+
                                                          ");";
   public static final String KEY_BT_SCN_SUPPORT = "key_bt_scn_supported" ;
   public static final String KEY_BT_SCN_INDEX = "key_bt_scn_index";
   public static final String KEY_BT_SCN_FRIEND_NAME = "key_bt_scn_friend_name";

   public dwMiscData(SQLiteDatabase db)
   {
     if (DEBUG) { Log.i(TAG,"dwMiscData(.)->Create if not found"); }
     try
     { 
       // IF NOT EXISTS makes repeated construction on the same database harmless. Any error is
       // swallowed, so a failed create only shows up later as failing queries.
       db.execSQL(DATABASE_CREATE_MISC_DATA);
     }
     catch (Throwable ex)                                                                          
     {                                                                                             
         if (DEBUG) { Log.e(TAG, "Error creating " + TABLE_NAME, ex); }                     
     } 
   }
   
   /**
    * Set the misc data for given param id, return boolean
    * @param db
    * @param param_id
    * @param param_value
    * @param plugin_id
    * @return boolean- return true if data insertion/updation is successful otherwise false
    */
   public boolean setParamValue(SQLiteDatabase db,String param_id,String param_value,String plugin_id)
   {
      if (DEBUG) { Log.d(TAG,"setParamValue(" + param_id + "," + param_value + "," + plugin_id + ")"); }
      boolean bVal = true;
      ContentValues initialValues = new ContentValues();
      initialValues.put(KEY_PARAM_ID  , param_id);
      initialValues.put(KEY_PARAM_VALUE, param_value);
      initialValues.put(KEY_PLUGIN_ID , plugin_id);
      //
      bVal = (db.update(TABLE_NAME, initialValues, 
                        KEY_PARAM_ID + "=?", new String[]{param_id}) > 0);
      //
      if (bVal == true)
      {
        if (DEBUG) { Log.d(TAG,"update success"); }
      }
      else
      {
        if (DEBUG) { Log.d(TAG,"inserting as new row"); }
        long id = -1;
        // insert returns -1 on failure, for example a null param_value on a new row, so false is
        // returned in that case.
        id = db.insert(TABLE_NAME, null, initialValues);
        bVal = (id > -1);
      }
      return bVal;
   }

   public int removeParam(SQLiteDatabase db,
                          String param_id)
   {
      if (DEBUG) { Log.d(TAG,"param_id=" + param_id); }
      // -1 is kept only when delete throws. Otherwise the result is the number of deleted rows: 0
      // if the id was absent, and at most 1 because param_id is the primary key.
      int deletedCount = -1;
      try   
      {
        deletedCount = db.delete(TABLE_NAME, KEY_PARAM_ID + "=?",new String[]{param_id});  
      }
      catch (Exception ex)
      {
         if (DEBUG) { Log.e(TAG, "Exception:", ex); }
      }
      if (DEBUG) { Log.d(TAG,"deletedCount=" + deletedCount); }
      return deletedCount;
   }
   
   public dwMiscValue getParam(SQLiteDatabase db,String param_id)
   {
      if (DEBUG) { Log.d(TAG,"param_id=" + param_id); }
      dwMiscValue value ;
      Cursor cursor = null;
      try
      {
         // Query the value and plugin id of the single row for this param id
         cursor = db.query(TABLE_NAME, new String[] {KEY_PARAM_VALUE,KEY_PLUGIN_ID}, 
                                       KEY_PARAM_ID + "=?", new String[]{param_id},
                                       null, null, null,null);
       
         // moveToFirst is false for an empty result, so a missing id falls through to the null
         // return below.
         if (cursor != null && cursor.moveToFirst())
         {
            String param_value = cursor.getString(cursor.getColumnIndex(KEY_PARAM_VALUE)  );
            String plugin_id   = cursor.getString(cursor.getColumnIndex(KEY_PLUGIN_ID  )  );
           
            // Set key and value to return to the caller
            value = new dwMiscValue();
            value.setParamID(param_id);
            value.setParamValue(param_value);
            value.setPluginID(plugin_id);

            // Log cursor value.
            if (DEBUG) { Log.d(TAG,"(" + param_id  + "," + param_value + "," + plugin_id + ")"); }
            // The finally block still closes the cursor after this return.
            return value;
         }
      }
      catch (Exception ex)
      {
         if (DEBUG) { Log.e(TAG, "Exception:", ex); }
      }
      finally
      {
        if(cursor!=null)
        {
          cursor.close();
          cursor = null;
        }   
      }
      if (DEBUG) { Log.d(TAG,"Not found in database:" + param_id);}
      // null means either that no row exists for param_id or that the query threw, and callers
      // cannot tell the two apart.
      return null;
   }
   
   public HashMap<String, dwMiscValue> getParams(SQLiteDatabase db, String... param_ids)
   {
      if (DEBUG) { Log.d(TAG,"param_ids=" + Arrays.toString(param_ids)); }
      // A null selection selects every row, so calling with no ids, or with a null array, returns
      // the whole table.
      String selection = null;
      Cursor cursor = null;
      HashMap<String, dwMiscValue> valueList = new HashMap<String, dwMiscValue>();
      if(param_ids != null && param_ids.length >= 1)
      {
        // param_ids is passed unchanged as the selection arguments of this clause.
        selection = dwMiscMethod.makeParameterizedInClause(KEY_PARAM_ID, param_ids);
        if (DEBUG) { Log.d(TAG, "selection=" + selection); }
      }
      try
      { 
        cursor = db.query(TABLE_NAME, new String[]{KEY_PARAM_ID, KEY_PARAM_VALUE, KEY_PLUGIN_ID}, selection, 
                                                                                 param_ids, null, null, null,null);
         if (cursor != null && cursor.moveToFirst())
         {
            String param_id          ;
            String param_value       ;
            String plugin_id         ; 
            // Column indexes are looked up once before the loop. The OrThrow lookup raises an
            // exception for a missing column, and the catch below then leaves the map empty.
            int ipprmid = cursor.getColumnIndexOrThrow(dwMiscData.KEY_PARAM_ID  );
            int ipprmvl = cursor.getColumnIndexOrThrow(dwMiscData.KEY_PARAM_VALUE  );
            int ipplnid = cursor.getColumnIndexOrThrow(dwMiscData.KEY_PLUGIN_ID  );
              
            do
            {
                param_id  = cursor.getString(ipprmid);
                param_value = cursor.getString(ipprmvl);
                plugin_id = cursor.getString(ipplnid);

                // Set key and value to return to the caller
                dwMiscValue value = new dwMiscValue();
                value.setParamID(param_id);
                value.setParamValue(param_value);
                value.setPluginID(plugin_id);

                // Keys are the stored ids, so ids with no row are absent from the map and
                // duplicate arguments collapse to one entry.
                valueList.put(param_id,value);       
                       
                if (DEBUG) { Log.d(TAG,"(" + param_id  + "," + param_value + "," + plugin_id + ")");}
            }
            while(cursor.moveToNext());
          }
          else
          {
            if (DEBUG) { Log.d(TAG,"No records found"); }
          }
        }
          
        catch (Exception ex)
        { 
           if (DEBUG) { Log.e(TAG, "Exception:", ex); }
        }
        finally
        {
          if(cursor!=null)
          {
            cursor.close();
            cursor=null;
          }
        }
      // Never null: the map is empty when nothing matched or the query failed.
      return valueList;
   }
   /**
    * Stores every value (as setParamValue does) and returns how many were stored, or -1 for a null
    * list. In transaction mode all values commit together, or none when one of them throws.
    */
   public int setParamValues(SQLiteDatabase db, List<dwMiscValue> valuesList)
   {
      if (valuesList == null)
      {
        return -1;
      }
      int count = 0;
      if (transactionMode)
        db.beginTransaction();
      try
      {
        for (dwMiscValue miscValue : valuesList)
        {
          if (setParamValue(db, miscValue.getParamID(), miscValue.getParamValue(), miscValue.getPluginID()))
            count++;
        }
        if (transactionMode)
          db.setTransactionSuccessful();
      }
      finally
      {
        if (transactionMode)
          db.endTransaction();
      }
      return count;
   }

public void setTransactionMode(Boolean transactionMode)
{
   // The Boolean is unboxed into the primitive field, so passing null throws a
   // NullPointerException.
   this.transactionMode = transactionMode;
}
   
}
