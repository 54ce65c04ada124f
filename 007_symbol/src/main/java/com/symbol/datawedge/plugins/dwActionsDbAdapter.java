/*
 * Keeps the advanced-formatting actions of rules in two SQLite tables and shows one rule's actions
 * as a list. Each action row records its rule, its position (action_index) and its type. The type
 * is stored as a numeric id and shown as a display name; the static maps built in the constructors
 * convert between the two. Each parameter row links to an action row's _id through action_id and
 * holds one name/value pair. The database handle comes either from the list constructor or from
 * open(), and the instance methods need it. Static variants take an explicit database so rules can
 * be copied between databases without an instance.
 */
package com.symbol.datawedge.plugins;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class dwActionsDbAdapter extends BaseAdapter {

	
	private static final String DATABASE_ACTIONS_TABLE = "adf_actions";
	public static final String KEY_ACTION_ID = "_id";
	public static final String KEY_RULE_ID = "rule_id";
	public static final String KEY_ACTION_INDEX = "action_index";
	public static final String KEY_ACTION_TYPE = "type";
	
	
	/**
	 * Each action belongs to a rule through rule_id and is ordered inside that rule by
	 * action_index. The indexes are kept contiguous from 0 by updateIndexesAfterDeletion and
	 * moveItem. The type column is declared text but receives the numeric id looked up in
	 * mapActionCommands.
	 */
	private static final String DATABASE_CREATE_ADF_ACTION =
        "create table if not exists "+DATABASE_ACTIONS_TABLE+" ("
		+KEY_ACTION_ID+" integer primary key autoincrement, "
		+KEY_RULE_ID+" integer not null, "
		+KEY_ACTION_INDEX+" integer not null, "
		+" "+KEY_ACTION_TYPE+" text not null " 
        +" );";
	

	/**
	 * Names the column in the params table that holds the owning action's _id. It is distinct from
	 * KEY_ACTION_ID, which the params table also uses for its own primary key.
	 */
	public static final String KEY_ACTION_ID2 = "action_id";
	public static final String KEY_PARAM_ID = "param_id";
	public static final String KEY_PARAM_VALUE_ID = "param_value";
	
	private static final String DATABASE_ACTION_PARAM_TABLE = "adf_action_params";
	/**
	 * One row per parameter of an action. The table sets no uniqueness on (action_id, param_id);
	 * setParamValue avoids duplicates by updating an existing pair before it inserts.
	 */
	private static final String DATABASE_CREATE_ADF_ACTION_PARAMS =
        "create table if not exists "+DATABASE_ACTION_PARAM_TABLE+" ("
		+KEY_ACTION_ID+" integer primary key autoincrement, "
		+KEY_ACTION_ID2+" integer not null, "
		+KEY_PARAM_ID+" text not null, "
		+KEY_PARAM_VALUE_ID+" text not null "
        +");";
	
	/**
	 * Gates every stack trace and debug log in this class, so failures stay silent unless it is
	 * set.
	 */
	public static boolean DEBUG = false;
	/**
	 * Both maps are static and are rebuilt by every constructor, so all instances and the static
	 * methods share the most recent mapping. The static transferActionData reads mapActions, so at
	 * least one constructor must have run before it is called.
	 */
	public static Map<Integer, String> mapActions;
	public static Map<String, Integer> mapActionCommands;
	private static final String TAG = dwActionsDbAdapter.class.getSimpleName();
	/**
	 * Rule id, display name of the type and position of one action. createActionContentValues
	 * turns the name back into the stored numeric id.
	 */
	public static class actionRow {
		public int ruleId =0;
		public String type = null;
		public int index = 0;
	}

	private Context context = null;
	public Activity activity = null;
	private SQLiteDatabase database = null;
    private dwDatabaseHelper dbHelper = null;
   
	
	
    /**
     * Builds the id/name maps only and opens no database, so open() must be called before any
     * method that touches the database.
     */
    public dwActionsDbAdapter(Context context) {
    	this.context = context;
		String[] arrActions = context.getResources().getStringArray(R.array.adf_actions);
		mapActions = new HashMap<Integer, String>();
		mapActionCommands = new HashMap<String, Integer>();
		// The loop pairs element i of the string array with element i of ACTIONIDARRAY and stops
		// at the shorter of the two. For example, with 5 names and 4 ids, the fifth name gets no
		// mapping.
		for (int i = 0; i < arrActions.length && i < com.symbol.datawedge.plugins.AdvancedFormattingPlugin.ACTIONIDARRAY.length ; i++) {
			mapActions.put(com.symbol.datawedge.plugins.AdvancedFormattingPlugin.ACTIONIDARRAY[i], arrActions[i] );
			mapActionCommands.put(arrActions[i], com.symbol.datawedge.plugins.AdvancedFormattingPlugin.ACTIONIDARRAY[i]);
		}

	}
	
	

    
    /**
     * 
     * for ArrayList usage
     * 
     */
	private ArrayList<String[]> mContent;

	private LayoutInflater mInflater; 
	private int defaultRuleId = 0;
	
	/**
	 * The layout and view-id arrays come from the caller; getView uses only their first elements.
	 */
	private int[] mLayouts;
	private int[] mItemResIds; 

    /**
     * Used for the list UI. It binds the adapter to one rule, creates the tables if they are
     * missing and loads that rule's actions into mContent. Any failure while opening or loading is
     * swallowed, which leaves database or mContent unfilled.
     */
    public dwActionsDbAdapter(Context context, int[] itemLayouts,
            int[] itemResIDs, int rule_id) {
    	this.defaultRuleId = rule_id;
        this.mInflater = LayoutInflater.from(context);
        this.mItemResIds = itemResIDs;
        this.mLayouts = itemLayouts;
        this.mContent = new ArrayList<String[]>();
    	
    	
		String[] arrActions = context.getResources().getStringArray(R.array.adf_actions);
		mapActions = new HashMap<Integer, String>();
		mapActionCommands = new HashMap<String, Integer>();
		for (int i = 0; i < arrActions.length && i < com.symbol.datawedge.plugins.AdvancedFormattingPlugin.ACTIONIDARRAY.length ; i++) {
			mapActions.put(com.symbol.datawedge.plugins.AdvancedFormattingPlugin.ACTIONIDARRAY[i], arrActions[i] );
			mapActionCommands.put(arrActions[i], com.symbol.datawedge.plugins.AdvancedFormattingPlugin.ACTIONIDARRAY[i]);
		}
        

        // create the action tables
        try {
            dbHelper = dwDatabaseHelper.getInstance(context);
            database = dbHelper.openDataBase();

            database.execSQL(DATABASE_CREATE_ADF_ACTION);
            database.execSQL(DATABASE_CREATE_ADF_ACTION_PARAMS);
            
            // populate the action list
            refreshContents();
        } catch (Exception e) {
        	if(DEBUG) e.printStackTrace();
        }
   	 
        // Kept so that open() can later reach the same helper through getInstance.
        this.context = context;
    }
    
    /**
     * Rebuilds the display cache from the database. Each entry holds the action _id, the display
     * name of the type and the action_index, all as strings, in index order. getView reads from
     * this cache while getCount queries the table, so the cache must be refreshed after every
     * change for list positions to match.
     */
    public void refreshContents(){
        Cursor actionCursor = this.fetchAllActionsByRuleSortedByIndex(this.defaultRuleId);
        mContent.clear();
        if ( actionCursor != null ) {
        	actionCursor.moveToFirst();
        	while (!actionCursor.isAfterLast()) {
        		String[] actions = new String[3];
        		actions[0] = String.valueOf(actionCursor.getInt(0));
        		actions[1] = "Not Available.";
        		try {
        			// The name comes from mapActions keyed by the stored numeric type. The
        			// placeholder text stays in place only if the lookup throws.
        			actions[1] = mapActions.get(actionCursor.getInt(1));
        		} catch (Exception e) {
                	if(DEBUG) e.printStackTrace();
        		}
        		actions[2] = String.valueOf(actionCursor.getInt(2));
        		mContent.add(actions);
        		actionCursor.moveToNext();
        	}
        	// The cursor is closed here because the fetch method hands ownership of it to the
        	// caller.
        	actionCursor.close();
        }
    }

   	 
   	 /**
   	  * Open the database and create the action tables if they do not exist.
   	  * Failures are swallowed.
   	  * 
   	  * @return this (self reference, allowing this to be chained in an
   	  *         initialization call)
   	  */
   	 public dwActionsDbAdapter open() throws SQLException {
   		 
   		 // Reuses the helper's single shared instance; calling this again only reopens the
   		 // database and re-runs the idempotent create statements.
   		 dbHelper = dwDatabaseHelper.getInstance(context);
   		 
   		 try {
   			 
   			database = dbHelper.openDataBase();

   	    	// execute the table creation SQL statements
   			database.execSQL(DATABASE_CREATE_ADF_ACTION);
   			database.execSQL(DATABASE_CREATE_ADF_ACTION_PARAMS);
   	    	 
   		 } catch (Exception e) {
        	if(DEBUG) e.printStackTrace();
   		 }
   		 return this;
   	 }

   	 /**
   	  * Closes through the shared helper, so this affects the database that other holders of the
   	  * same helper instance use.
   	  */
   	 public void close() {
   		 if (dbHelper != null) {
   			 dbHelper.close();
   		 }
   	 }
     
	/**
	 * Build the content values of an action row.
	 * 
	 * @param ar action row
	 * @return content values for the actions table
	 */
	 private static ContentValues createActionContentValues(actionRow ar) {
	     // The type column receives mapActionCommands.get(ar.type). A name that is not in the map
	     // gives null, and the insert or update then fails on the not-null constraint.
	     ContentValues values = new ContentValues();
	     values.put(KEY_RULE_ID, ar.ruleId);
	     values.put(KEY_ACTION_INDEX, ar.index);
	     values.put(KEY_ACTION_TYPE, mapActionCommands.get(ar.type));
	     return values;
	 }
	 
	 /**
	  * Inserts into this adapter's open database and returns the new _id, or a negative value when
	  * the insert fails. It does not refresh mContent.
	  */
	 public long createAction(actionRow ar) {
	     ContentValues initialValues = createActionContentValues(ar);
	
		long rule_id = database.insert(DATABASE_ACTIONS_TABLE, null, initialValues);
		if ( rule_id < 0 ) {
			if (DEBUG) Log.d(TAG, "createAction failed");
		}
		return rule_id;
	}
	    
	 /**
	  * Create a new action in database
	  * 
	  * @param ar action row
	  * @param database target database
	  * @return rowId or -1 if failed
	  */
	 public static long createActionInDB(actionRow ar, SQLiteDatabase database) {
	     ContentValues initialValues = createActionContentValues(ar);
	
		// Static twin of createAction for an explicitly given database, used when copying rules.
		long action_id = database.insert(DATABASE_ACTIONS_TABLE, null, initialValues);
		if ( action_id < 0 ) {
			if (DEBUG) Log.d(TAG, "createAction failed");
		}
		return action_id;
	}    
	    
	
	public static class actionParamRow {
		public int actionId = 0;
		public String paramId = "";
		public String paramValue = "";
	}
	
    /**
     * The static form serves callers that build an actionParamRow. The instance overload below
     * serves setParamValue, which has loose values.
     */
    private static ContentValues createActionParamContentValues(actionParamRow apr) {
		ContentValues values = new ContentValues();
		values.put(KEY_ACTION_ID2, apr.actionId);
		values.put(KEY_PARAM_ID, apr.paramId);
		values.put(KEY_PARAM_VALUE_ID, apr.paramValue);
		return values;
	}
    private  ContentValues createActionParamContentValues(int action_id, String param_id, String param_value) {
		ContentValues values = new ContentValues();
		values.put(KEY_ACTION_ID2, action_id);
		values.put(KEY_PARAM_ID, param_id);
		values.put(KEY_PARAM_VALUE_ID, param_value);
		return values;
	}
    
    /**
     * 
     * @param database target database
     * @param apr action parameter row
     * @return param row id or -1 if failed
     */
    public static long createActionParamInDB(SQLiteDatabase database, actionParamRow apr) {
        ContentValues initialValues = createActionParamContentValues(apr);

   	 	long rule_id = database.insert(DATABASE_ACTION_PARAM_TABLE, null, initialValues);
   	 	if ( rule_id < 0 ) {
   	 		if (DEBUG) Log.d(TAG, "createActionParam failed");
   	 	}
   	 	return rule_id;

    }
    	 
    
    /**
     * 
     * @param apr action parameter row
     * @return param row id or -1 if failed
     */
	public long createParamAction(actionParamRow apr) {
		ContentValues initialValues = createActionParamContentValues(apr);
	
		long rule_id = database.insert(DATABASE_ACTION_PARAM_TABLE, null, initialValues);
		if ( rule_id < 0 ) {
			if (DEBUG) Log.d(TAG, "createActionParam failed");
		}
		return rule_id;
	}

	   
	 /**
     * Update the action
     * 
     * @param action_id
     * @param ar
     * @return true if the action was successfully updated, false otherwise
     */
    public boolean updateAction(long action_id, actionRow ar) {
    	
        // Rewrites the rule, index and type of the action whose _id matches. It returns true only
        // when at least one row changed.
        ContentValues updateValues = createActionContentValues(ar);
        return database.update(DATABASE_ACTIONS_TABLE, updateValues, KEY_ACTION_ID + "=" + action_id, null) > 0;
    
    }

    
    /**
     * Delete the action with the given id and its params
     * 
     * @param action_id id of action to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteAction(long action_id) {
     	// The result reflects only the action row. The params are removed afterwards by their
     	// action_id, and a failure there is swallowed, so true can be returned while params
     	// remain. Index gaps are closed separately with updateIndexesAfterDeletion.
     	boolean res = (database.delete(DATABASE_ACTIONS_TABLE, KEY_ACTION_ID + "=" + action_id, null) > 0);
     	String tbl_name = DATABASE_ACTION_PARAM_TABLE;
     	try {
     		database.delete(tbl_name, KEY_ACTION_ID2 + "=" + action_id, null);
     	} catch(Exception e) {
        	if(DEBUG) e.printStackTrace();
     	}
     	return res;
    }
	 

    /**
     * Return a Cursor over the list of all actions of a rule
     * 
     * @return Cursor over the actions
     */
    public Cursor fetchAllActionsByRule(int rule_id) {

        // Distinct query for _id, type and index, ordered by action_index. The cursor is already
        // on its first row, and the caller must close it.
        Cursor mCursor = database.query(true, DATABASE_ACTIONS_TABLE, new String[] {KEY_ACTION_ID, 
        		KEY_ACTION_TYPE, KEY_ACTION_INDEX}, KEY_RULE_ID+"="+rule_id, null,
                null, null, KEY_ACTION_INDEX+" ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        } else {
        	mCursor = null;
        }
        return mCursor;

    }
    
    

    /**
     * Return a Cursor over the list of all actions of a rule in the given database
     * 
     * @return Cursor over the actions
     */
    public static Cursor fetchAllActionsByRule(int rule_id, SQLiteDatabase database) {

        // Static twin used by transferActionData. The column order (_id, type, index) is what the
        // copy loop reads by position.
        Cursor mCursor = database.query(true, DATABASE_ACTIONS_TABLE, new String[] {KEY_ACTION_ID, 
        		KEY_ACTION_TYPE, KEY_ACTION_INDEX}, KEY_RULE_ID+"="+rule_id, null,
                null, null, KEY_ACTION_INDEX+" ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        } else {
        	mCursor = null;
        }
        return mCursor;

    }

    
    
    /**
     * Return a Cursor over the list of all actions of a rule
     * sorted by index
     * 
     * @return Cursor over the actions
     */
    public Cursor fetchAllActionsByRuleSortedByIndex(int rule_id) {

        // Identical query to fetchAllActionsByRule. refreshContents depends on the ascending index
        // order to put list positions and action_index in step.
        Cursor mCursor = database.query(true, DATABASE_ACTIONS_TABLE, new String[] {KEY_ACTION_ID, 
        		KEY_ACTION_TYPE, KEY_ACTION_INDEX}, KEY_RULE_ID+"="+rule_id, null,
                null, null, KEY_ACTION_INDEX+" ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        } else {
        	mCursor = null;
        }
        return mCursor;

    }

    
    /**
     * Return a Cursor over the ids and types of all actions of a rule
     * 
     * @return Cursor over the actions
     */
    public Cursor fetchAllActionsTypesByRule(int rule_id) {

    	// sort action list using action index
        return database.query(DATABASE_ACTIONS_TABLE, new String[] {KEY_ACTION_ID, 
        		KEY_ACTION_TYPE}, 
        		KEY_RULE_ID + "=" + rule_id, null, null, null,
        		KEY_ACTION_INDEX+" ASC");

    }

    /**
     * Return a Cursor over the params of an action
     * 
     * @return Cursor over the params
     */
    public Cursor fetchAllActionsParamByAction(int action_id) {

        // Gives param name and value pairs ordered by param name. The cursor is already on its
        // first row, and the caller must close it.
        Cursor mCursor = database.query(true, DATABASE_ACTION_PARAM_TABLE, new String[] {KEY_PARAM_ID, 
        		KEY_PARAM_VALUE_ID}, 
        		KEY_ACTION_ID2 + "=" + action_id, null,
                null, null, KEY_PARAM_ID+" ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        } else {
        	mCursor = null;
        }
        return mCursor;

    }
    
    

    /**
     * Return a Cursor over the params of an action in the given database
     * 
     * @return Cursor over the params
     */
    public static Cursor fetchAllActionsParamByActionInDB(int action_id, SQLiteDatabase database) {

        // Static twin used when parameters are copied to another database.
        Cursor mCursor = database.query(true, DATABASE_ACTION_PARAM_TABLE, new String[] {KEY_PARAM_ID, 
        		KEY_PARAM_VALUE_ID}, 
        		KEY_ACTION_ID2 + "=" + action_id, null,
                null, null, KEY_PARAM_ID+" ASC", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        } else {
        	mCursor = null;
        }
        return mCursor;

    }
    
    
    
    /**
     * Returns the first stored value for the pair, or null when no row exists. param_id is bound
     * as a query argument, while action_id is placed directly into the SQL text.
     */
    public synchronized String getParamValue(int action_id, String param_id){
        Cursor mCursor = null;
        String val = null;
        mCursor = database.query(true, DATABASE_ACTION_PARAM_TABLE, new String[] {KEY_PARAM_VALUE_ID}, 
        		KEY_ACTION_ID2 + "=" + action_id + " AND " + KEY_PARAM_ID + "=?", 
        		new String[] {String.valueOf(param_id)}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            if ( mCursor.getCount() > 0 ) {
            	val = mCursor.getString(0);
            }
            mCursor.close();
        }
        return val;    	
    }
    
    /**
     * Acts as an upsert. It finds the params row for (action_id, param_id) and, if one exists,
     * updates it by its own _id. The return inside try still runs the finally block, so the cursor
     * is always closed. When no row is found, or the lookup throws SQLiteException, control falls
     * through to a fresh insert.
     */
    public synchronized boolean setParamValue(int action_id, String param_id, String param_value){
        ContentValues content = createActionParamContentValues(action_id, param_id, param_value);
        Cursor mCursor = null;
       	try {
           	mCursor = database.query(true, DATABASE_ACTION_PARAM_TABLE, new String[] {KEY_ACTION_ID}, 
           		KEY_ACTION_ID2 + "=" + action_id + " AND " + KEY_PARAM_ID + "=?", 
           		new String[] {String.valueOf(param_id)}, null, null, null, null);
           	if (mCursor != null) {
               mCursor.moveToFirst();
               if ( mCursor.getCount() > 0 ) {
               		return database.update(DATABASE_ACTION_PARAM_TABLE, content, 
               				KEY_ACTION_ID + "=" + mCursor.getInt(0), null) > 0;
               }
           }
       	} catch(SQLiteException e) {
        	if(DEBUG) e.printStackTrace();
       	} finally {
       		if ( mCursor != null ) {
       			mCursor.close();
       		}
       	}
       	// Succeeds when the insert returns a row id of 0 or more.
       	return database.insert(DATABASE_ACTION_PARAM_TABLE, null, content) >= 0;
    }
    
    /**
     * return the index to be set
     */
    public int getLastIndex() {
        int count = 0;
    	Cursor mCursor = database.rawQuery(
    			"SELECT MAX("+KEY_ACTION_INDEX+") FROM "+DATABASE_ACTIONS_TABLE+" WHERE "+KEY_RULE_ID+"=?", 
    			new String[]{String.valueOf(defaultRuleId)}
    	);
        if (mCursor != null) {
            mCursor.moveToFirst();
            count = mCursor.getInt(0);
            mCursor.close();
            // This test depends on mContent being current, so refreshContents must have run since
            // the last change.
            if ( mContent.size() == 0 ) {
            	count = 0;
            } else {
            	count = count + 1;
            }
        }
        return count;
    }


    /**
     * returns the action according to the position
     * @param action_pos
     * @return the action, or null if none is at that position
     */
    public actionRow getActionByPosition(int action_pos) {
    	// Looks the action up by its action_index inside the adapter's rule, not by _id. It
    	// returns null when no action has that index.
    	actionRow ar = new actionRow();
    	Cursor mCursor = null;
    	mCursor = database.query(
    			true, 
    			DATABASE_ACTIONS_TABLE, 
    			new String[] {KEY_ACTION_ID, KEY_ACTION_TYPE}, 
    			KEY_ACTION_INDEX + "=" + action_pos+ " AND " + KEY_RULE_ID + "=" + defaultRuleId, 
    	        		null,null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            if ( mCursor.getCount() > 0 ) {
            	ar.ruleId = mCursor.getInt(0);
            	// An unknown numeric type gives a null name here.
            	ar.type = mapActions.get(mCursor.getInt(1));
            	mCursor.close();
            	return ar;
            }
            mCursor.close();
        }
        return null;
    }
    

    /**
     * update the indexes after a deletion
     * @param pos
     */
    public void updateIndexesAfterDeletion(int pos) {
        // Closes the gap left by a deleted action by shifting every later index in the rule down
        // by one. For example, deleting index 1 from 0 to 3 turns 2 and 3 into 1 and 2. It should
        // run after deleteAction, followed by refreshContents.
        String statement = "update "+DATABASE_ACTIONS_TABLE+" set "+KEY_ACTION_INDEX+" = "+
        KEY_ACTION_INDEX+" - 1 where "+KEY_ACTION_INDEX+" > "+pos+" AND "+KEY_RULE_ID+"="+defaultRuleId+";";
        database.execSQL(statement);
    }

    
    /**
     * move an item inside the action editor
     * @param from
     * @param to
     */
    public void moveItem(int from , int to) {
        // Moves one action to a new index and shifts the rows between to keep indexes contiguous,
        // all in one UPDATE so that no index is duplicated partway through. Equal positions do
        // nothing.
        if(from != to) {
        	if (from < to) {
                // Moving down: the row at from takes to, and the rest of the range from to to
                // moves up one. For example, from=1 and to=3 turn indexes 1, 2 and 3 into 3, 1 and
                // 2.
                String statement = "update "+DATABASE_ACTIONS_TABLE+" set "+
                		KEY_ACTION_INDEX+" = CASE "+KEY_ACTION_INDEX+
                		" when "+from+" then "+to+" else "+KEY_ACTION_INDEX+" - 1 end " + 
                		" where "+KEY_ACTION_INDEX+" between "+from+" and "+to+
                		" AND "+KEY_RULE_ID+"="+defaultRuleId+";";
                database.execSQL(statement);
                this.refreshContents();

        	} else {
                 // Moving up: the range from to to from is scanned, the row at from takes to, and
                 // the others shift down one. For example, from=3 and to=1 turn 1, 2 and 3 into 2,
                 // 3 and 1.
                 String statement = "update "+DATABASE_ACTIONS_TABLE+" set "+
                 		KEY_ACTION_INDEX+" = CASE "+KEY_ACTION_INDEX+" when "+from+
                 		" then "+to+ " else "+KEY_ACTION_INDEX+" + 1 end " + 
                 		" where "+KEY_ACTION_INDEX+" between "+to+" and "+from+
                 		" AND "+KEY_RULE_ID+"="+defaultRuleId+";";
                 database.execSQL(statement);
                 this.refreshContents();
        	}
        }
    }
    
    
    

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
    	// Counts from the database rather than mContent, which keeps this count in line with
    	// getItem, since that also queries by index.
    	Cursor c = fetchAllActionsTypesByRule(this.defaultRuleId);
    	int count = 0;
    	if ( c != null ) {
    		count = c.getCount();
    		c.close();
    	}
        return count;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // The list position is used directly as the action_index, which relies on indexes running
        // from 0 with no gaps.
        actionRow ar = getActionByPosition(position);
        return ar;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Positions stand in for ids because rows are located by index, not by _id.
        return position;
    }

    /**
     * Caches the row's TextView in the view tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView text;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Only the first layout and the first view id are used, so every row looks the same.
            convertView = mInflater.inflate(mLayouts[0], null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(mItemResIds[0]);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.text.setText(mContent.get(position)[1]);

        return convertView;
    	
    }
    
    
    
    /**
     * Copies every action of one rule, with its parameters, into another database under a new rule
     * id, creating the tables there first. Each copied action keeps its index and type, and its
     * new _id links the copied params. It returns true when the whole loop finishes and false
     * after any swallowed exception, and then actions copied so far are left in place.
     */
    public static synchronized boolean transferActionData(SQLiteDatabase from, SQLiteDatabase to, long fromRuleID, long toRuleID) {
    	Cursor cursor = null;
    	try {
    		to.execSQL(DATABASE_CREATE_ADF_ACTION);
    		to.execSQL(DATABASE_CREATE_ADF_ACTION_PARAMS);
    		cursor = fetchAllActionsByRule((int)fromRuleID, from);
    		if ( cursor != null ) {
    			cursor.moveToFirst();
    			while (!cursor.isAfterLast()) {
    				actionRow ar = new actionRow();
    				ar.ruleId = (int)toRuleID;
    				// The stored numeric type is turned into a name here and back into an id by
    				// createActionInDB, so a type missing from the static maps does not survive
    				// the copy.
    				ar.type = mapActions.get(cursor.getInt(1));
    				ar.index = cursor.getInt(2);
    				long actionID = createActionInDB(ar, to);
    				
    				// copy the params
    				Cursor cActionParams = fetchAllActionsParamByActionInDB(cursor.getInt(0), from);
        			if ( cActionParams != null ) {
        				try {
            				cActionParams.moveToFirst();
            				while (!cActionParams.isAfterLast()) {
                				actionParamRow apr = new actionParamRow();
                				apr.actionId = (int) actionID;
                				apr.paramId = cActionParams.getString(0);
                				apr.paramValue = cActionParams.getString(1);
                				createActionParamInDB(to, apr);
                				cActionParams.moveToNext();
            				}
        				} catch (Exception e) {
                        	if(DEBUG) e.printStackTrace();
        				} finally {
        					try {
        						// Closing is wrapped on its own so that a failure here does not
        						// stop copying the rest of the actions.
        						cActionParams.close();
        					} catch(Exception e) {
        	                	if(DEBUG) e.printStackTrace();
        					}
        				}
        			}
        			
    				
    				cursor.moveToNext();
    			}
    		}
    		return true;
    	} catch (Exception e) {
        	if(DEBUG) e.printStackTrace();
    	} finally {
    		if ( cursor != null ) {
    			cursor.close();
    		}
    	}
    	return false;
    }
    
   
}
