/*
 * Stores rules scoped by profile and plugin in the adf_rules SQLite table, and shows the rules of
 * one profile and plugin as a list adapter. The five-argument constructor opens the database,
 * creates the table if needed and loads id, name and priority triples into mContent, which getView
 * draws from. The one-argument constructor only keeps the context, so open() must run before any
 * query. Within a profile and plugin, priorities form a dense sequence starting at 0: new rules go
 * to the end, deletions and moves shift their neighbours, and getItem finds a rule by a priority
 * equal to its list position. Static methods work on a passed database to copy or wipe a profile's
 * rules, together with the rows in other tables that refer to them through a rule_id column.
 */
package com.symbol.datawedge.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwDatabaseHelper;

import java.util.ArrayList;

/**
 * Row count and items come from fresh queries, while row text comes from the cached mContent, so
 * refreshContents must follow any change before the list is redrawn.
 */
public class dwRulesDbAdapter extends BaseAdapter {
	private static final String TAG = dwRulesDbAdapter.class.getSimpleName();
	/**
	 * When true, swallowed exceptions print stack traces and some outcomes are logged; when false,
	 * failures pass silently.
	 */
	public static boolean DEBUG = false;

	/**
	 * Primary key of adf_rules; other tables point back to it through the KEY_RULE_ID2 column.
	 */
	public static final String KEY_RULE_ID = "_id";
	public static final String KEY_PROFILE_ID = "profile_id";
	public static final String KEY_PLUGIN_ID = "plugin_id";
	public static final String KEY_RULE_NAME = "name";
	public static final String KEY_RULE_PRIORITY = "priority";
	public static final String KEY_RULE_ENABLED = "enabled";
	public static final String KEY_RULE_ALL_DEVICES = "alldevices";
	public static final String KEY_RULE_STRING = "string";
	public static final String KEY_RULE_STRING_POS = "string_pos";
	public static final String KEY_RULE_STRING_LEN = "string_len";
	/**
	 * The column that deleteRule looks for in every table when it removes rows tied to a rule.
	 */
	public static final String KEY_RULE_ID2 = "rule_id";

	/**
	 * The same table name is also written out literally in DATABASE_IS_ADF_RULES_TABLE_EXISTS and
	 * in the getLeastPriority SQL, so a rename must change those too.
	 */
	public static final String DATABASE_RULES_TABLE = "adf_rules";

	/**
	 * "if not exists" lets open() and the constructor run this on every start without error.
	 * Boolean columns receive 1 or 0 from ContentValues, so readers test getInt > 0.
	 */
	private static final String DATABASE_CREATE_ADF_RULES =
			"create table if not exists " + DATABASE_RULES_TABLE +
			" (_id integer primary key autoincrement, " +
			KEY_PROFILE_ID + " integer not null, " +
			KEY_PLUGIN_ID + " text not null, " +
			KEY_RULE_NAME + " text not null, " +
			KEY_RULE_PRIORITY + " integer not null, " +
			KEY_RULE_ENABLED + " boolean not null, " +
			KEY_RULE_ALL_DEVICES + " boolean not null, " +
			KEY_RULE_STRING + " text not null, " +
			KEY_RULE_STRING_POS + " integer not null, " +
			KEY_RULE_STRING_LEN + " integer not null);";

	public Activity activity;

	/**
	 * Used for the database helper, resource strings and both dialogs.
	 */
	private Context context;
	/**
	 * Null until open() or the five-argument constructor succeeds; every instance query method
	 * dereferences it.
	 */
	private SQLiteDatabase database = null;
	private dwDatabaseHelper dbHelper = null;


	/**
	 * Profile and plugin that scope the list, the name lookup, priority shifts and moves. With the
	 * one-argument constructor they stay 0 and empty.
	 */
	private int defaultProfileId = 0;
	private String defaultPluginId = "";

	/**
	 * Set only by the five-argument constructor; getView uses element 0 of each array as the
	 * layout and the text view id.
	 */
	private LayoutInflater mInflater;
	private int[] mItemResIds;
	private int[] mLayouts;
	/**
	 * Holds one {id, name, priority} string triple per rule, in ascending priority, and is rebuilt
	 * by refreshContents. It is null for instances made with the one-argument constructor.
	 */
	private ArrayList<String[]> mContent ;


	/**
	 * Plain holder mirroring one adf_rules row. name defaults to null, which the not-null column
	 * rejects, so a row needs a name before insert or update.
	 */
	public static class ruleRow {
		/**
		 * Never written by createRuleContentValues; the database assigns the id on insert.
		 */
		public int rule_id = 0;
		public int profile_id = 0;
		public String plugin_id = "";
		public String name = null;
		public int priority = 0;
		public boolean enabled = true;
		public boolean alldevice = true;
		public String string = "";
		public int string_pos = 0;
		public int string_len = 0;
	}

	/**
	 * Query that tells whether the rules table exists
	 */
	private static final String DATABASE_IS_ADF_RULES_TABLE_EXISTS = "select DISTINCT tbl_name from sqlite_master where tbl_name = 'adf_rules'"; //$NON-NLS-1$



	/**
	 * Constructor that only keeps the context; call open() before use.
	 *
	 * @param context
	 */
	public dwRulesDbAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Constructor for refreshing rules or adding new rules.
	 *
	 * @param context
	 * @param item_layouts
	 * @param item_resIds
	 * @param plugin_id
	 * @param profile_id
	 */
	public dwRulesDbAdapter(final Context context, int[] item_layouts, int[] item_resIds, String plugin_id, int profile_id) {
		// Open failures are caught, leaving database null or mContent empty.
		this.context = context;
		defaultPluginId = plugin_id;
		defaultProfileId = profile_id;
		mInflater = LayoutInflater.from(context);
		mItemResIds = item_resIds;
		mLayouts = item_layouts;
		mContent = new ArrayList<String[]>();
		try {
			dbHelper = dwDatabaseHelper.getInstance(context);
			database = dbHelper.openDataBase();
			// The table must exist before refreshContents queries it.
			database.execSQL(DATABASE_CREATE_ADF_RULES);
			refreshContents();
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
	}

	/**
	 * Rebuilds mContent for the default profile and plugin. The cursor columns are id, name and
	 * priority in that order, so index 1 is the name that getView shows.
	 */
	public void refreshContents () {

		Cursor ruleCursor = this.fetchAllRuleNamesByProfileSortedByPriority(defaultProfileId, this.defaultPluginId);
		// Cleared after the query, so a null cursor leaves the list empty rather than stale.
		mContent.clear();

		if (ruleCursor != null) {
			ruleCursor.moveToFirst();
			while(!ruleCursor.isAfterLast()) {
				// Example: a row with id 7, name "Scan" and priority 2 becomes {"7", "Scan", "2"}.
				String[] rules = { String.valueOf(ruleCursor.getInt(0)), ruleCursor.getString(1), String.valueOf(ruleCursor.getInt(2)) } ;
				mContent.add(rules);
				ruleCursor.moveToNext();
			}
			ruleCursor.close();
		}
	}

	/**
	 * Open the database and create the rules table if it does not exist.
	 * Failures are swallowed.
	 *
	 * @return this (self reference, allowing this to be chained in an
	 *         initialisation call)
	 */
	public dwRulesDbAdapter open() throws SQLException {
		// SQLException is declared, but exceptions from opening or creating the table are caught
		// here, so a failed open still returns this.
		dbHelper = dwDatabaseHelper.getInstance(this.context);
		try {
			database = dbHelper.openDataBase();
			database.execSQL(DATABASE_CREATE_ADF_RULES);
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
		}
		return this;
	}

	/**
	 * Closes through the helper; the database field is not reset to null.
	 */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * Build the column values of a rule row.
	 *
	 * @param rr
	 *            rule object
	 * @return values for insert or update
	 */
	private static ContentValues createRuleContentValues(ruleRow rr) {
		// rule_id is left out, so inserts get a new key and updates never change the key.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PROFILE_ID, rr.profile_id);
		initialValues.put(KEY_PLUGIN_ID, rr.plugin_id);
		initialValues.put(KEY_RULE_NAME, rr.name);
		initialValues.put(KEY_RULE_PRIORITY, rr.priority);
		initialValues.put(KEY_RULE_ENABLED, rr.enabled);
		initialValues.put(KEY_RULE_ALL_DEVICES, rr.alldevice);
		initialValues.put(KEY_RULE_STRING, rr.string);
		initialValues.put(KEY_RULE_STRING_POS, rr.string_pos);
		initialValues.put(KEY_RULE_STRING_LEN, rr.string_len);
		return initialValues;
	}

	/**
	 * Create the rule at the lowest priority and add a default action to it.
	 *
	 * @param rr
	 *            rule object
	 * @return rule ID or -1 if failed
	 */
	public long createRule(ruleRow rr ) {
		// Overwrites any priority the caller set, placing the rule after the existing ones.
		// getLeastPriority also consults mContent, which this method does not refresh.
		rr.priority = this.getLeastPriority(rr.profile_id, rr.plugin_id);

		ContentValues initialValues = createRuleContentValues(rr);


		// insert reports failures, such as a null name, as -1 instead of throwing.
		long rule_id = database.insert(DATABASE_RULES_TABLE, null, initialValues);
		if (rule_id < 0) {
			if (DEBUG)
				Log.d(TAG, "createRule failed");
		} else {
			// Each new rule gets one action at index 0 whose type is the default_action string. A
			// separate actions adapter is opened and closed around this single call.
			dwActionsDbAdapter actiondb = new dwActionsDbAdapter(this.context);
			actiondb.open();
			dwActionsDbAdapter.actionRow ar = new dwActionsDbAdapter.actionRow();;

			// The cast assumes the new id fits in an int.
			ar.ruleId = (int)rule_id;
			ar.index = 0;
			ar.type = context.getString(R.string.default_action);

			actiondb.createAction(ar);
			actiondb.close();
		}

		return rule_id;
	}

	/**
	 * Insert the rule into the given database.
	 *
	 * @param rr
	 *            rule object
	 * @return rule ID or -1 if failed
	 */
	public static long transferRuleToDB(SQLiteDatabase database, ruleRow rr ) {
		// Unlike createRule, this keeps the caller's priority and adds no default action, because
		// transferAllRules copies actions separately.
		ContentValues initialValues = createRuleContentValues(rr);

		long rule_id = database.insert(DATABASE_RULES_TABLE, null, initialValues);
		if (rule_id < 0) {
			if (DEBUG)
				Log.d(TAG, "createRule failed");
		}

		return rule_id;
	}

	/**
	 * Update the rule with the given id using the values of rr.
	 * @param rule_id id of rule to update
	 * @param rr values to set
	 * @return true if the rule was successfully updated, false otherwise
	 */
        public boolean updateRule(long rule_id, ruleRow rr) {
                ContentValues updateValues = createRuleContentValues(rr);
                // Matches by _id only. Every column, including profile, plugin and priority, is
                // replaced from rr, so rr should come from getRuleById to keep those values.
                return database.update(DATABASE_RULES_TABLE, updateValues, KEY_RULE_ID + "=" + rule_id, null) > 0;
        }


	/**
	 * Delete the rule with the given id and its rows in all other tables
	 *
	 * @param rule_id
	 *            id of rule to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteRule(long rule_id) {
		// res reflects only the adf_rules delete; the cleanup below does not affect it. Remaining
		// priorities are not closed up here; updatePrioritiesAfterDeletion does that.
		boolean res = database.delete(DATABASE_RULES_TABLE, KEY_RULE_ID + "=" + rule_id, null) > 0;

		// Column 1 of sqlite_master is the object name, so every table in the database is visited.
		Cursor mCursor  = database.query("sqlite_master", null, "type='table'", null, null, null, null);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		if (mCursor != null) {
			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {

				do {
					String tbl_name = mCursor.getString(1);

					try {
						// Tables without a rule_id column, adf_rules itself among them, throw here
						// and are skipped by the catch, so only dependent tables lose rows.
						boolean pr = database.delete(tbl_name, KEY_RULE_ID2 + "=" + rule_id, null) > 0;  //$NON-NLS-1$
						if (DEBUG) {
							if (pr == true) {
								Log.d(TAG, "Successfully deleted the rule : " + rule_id);  //$NON-NLS-1$
							}
							else {
								Log.d(TAG, "Failed to delete the rule : " + rule_id);   //$NON-NLS-1$
							}
						}
					} catch (Exception e) {
						if (DEBUG)
							e.printStackTrace();
					}
				} while (mCursor.moveToNext());
				mCursor.close();
			} else
				mCursor.close();
		}
		return res;
	}

	/**
	 * Return a Cursor over the ids and names of the rules of a profile and plugin
	 *
	 * @param profile_id
	 * @param plugin_id
	 * @return Cursor ordered by priority
	 */
	public Cursor fetchAllRuleNamesByProfile(int profile_id, String plugin_id) {
		// Used by getCount, which needs only the row count. plugin_id is placed between quotes in
		// the SQL text.
		return database.query(DATABASE_RULES_TABLE, new String[] {KEY_RULE_ID, KEY_RULE_NAME},
				KEY_PROFILE_ID + "=" + profile_id + " AND " +
                                KEY_PLUGIN_ID + "= \'" + plugin_id + "\'", null, null, null, KEY_RULE_PRIORITY + " ASC");
	}

	/**
	 * Return a Cursor over the ids, names and priorities of the rules of a profile and plugin
	 *
	 * @param profile_id
	 * @param plugin_id
	 * @return Cursor ordered by priority
	 */
	public Cursor fetchAllRuleNamesByProfileSortedByPriority(int profile_id, String plugin_id) {
		// The column order id, name, priority matches the indexes that refreshContents reads.
		return database.query(DATABASE_RULES_TABLE, new String[] {KEY_RULE_ID, KEY_RULE_NAME, KEY_RULE_PRIORITY},
				KEY_PROFILE_ID + "=" + profile_id + " AND " +
                KEY_PLUGIN_ID + "= \'" + plugin_id + "\'", null, null, null, KEY_RULE_PRIORITY + " ASC");
	}

	/**
	 * Return a Cursor over the rules of a profile and plugin
	 *
	 * @return Cursor ordered by priority
	 */
	public Cursor fetchAllRulesByProfileSortedByPriority(int profile_id, String plugin_id) {
		return database.query(DATABASE_RULES_TABLE, new String[] {KEY_RULE_ID, KEY_RULE_NAME, KEY_RULE_PRIORITY,
				KEY_RULE_ENABLED, KEY_RULE_ALL_DEVICES, KEY_RULE_STRING, KEY_RULE_STRING_POS, KEY_RULE_STRING_LEN},
				KEY_PROFILE_ID + "=" + profile_id + " AND " +
                                KEY_PLUGIN_ID + "=\'" + plugin_id + "\'", null, null, null, KEY_RULE_PRIORITY + " ASC");
	}


        /**
         * Return a Cursor over all rules of a profile in the given database
         *
         * @return Cursor ordered by priority
         */
        public static Cursor fetchAllRulesByProfileinDB(SQLiteDatabase database, int profile_id) {
                // Covers every plugin of the profile. Column indexes 0 to 8 are what
                // transferAllRules reads: the old id is at 0 and the plugin at 1.
                return database.query(DATABASE_RULES_TABLE, new String[] {KEY_RULE_ID, KEY_PLUGIN_ID, KEY_RULE_NAME, KEY_RULE_PRIORITY,
                                KEY_RULE_ENABLED, KEY_RULE_ALL_DEVICES, KEY_RULE_STRING, KEY_RULE_STRING_POS, KEY_RULE_STRING_LEN},
                                KEY_PROFILE_ID + "=" + profile_id , null, null, null, KEY_RULE_PRIORITY + " ASC");
        }


	/**
	 * Return rule name from the id
	 *
	 * @param rule_id
	 *            id of the rule
	 * @return rule name, or null if not found
	 */
	public String getRuleName(long rule_id) throws SQLException {
		String ruleName = null;

		// A distinct query on the primary key yields at most one row.
		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE, new String[] {KEY_RULE_ID, KEY_RULE_NAME}, KEY_RULE_ID + "=" + rule_id, null, null, null, null, null);  //$NON-NLS-1$

		if (mCursor != null) {
			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {
				ruleName =  mCursor.getString(1);
			}
			mCursor.close();
		}

		return ruleName;
	}

	/**
	 * Return the priority for a new rule in the profile requested: one past the
	 * highest priority, or 0 when the adapter holds no rules.
	 *
	 * @param profile_id  of the profile
	 * @param plugin_id   of the plugin
	 * @return priority for a new rule
	 */
	public int getLeastPriority(int profile_id, String plugin_id) {
		int val = 0;

		// Unlike most queries here, this one binds its parameters. Example: priorities 0, 1 and 2
		// give a MAX of 2 and a result of 3.
		Cursor mCursor = database.rawQuery("SELECT MAX(priority) FROM adf_rules WHERE profile_id=? AND plugin_id=?", //$NON-NLS-1$
				new String[]{String.valueOf(profile_id), plugin_id } );
		if (mCursor != null) {
			mCursor.moveToFirst();
			if  (mCursor.isAfterLast() == false) {
				val = mCursor.getInt(0);
			}
			mCursor.close();
		} else {
			return 0;
		}
		// The result also depends on cached state. When mContent is null or empty, the answer is 0
		// whatever the table holds, so with the one-argument constructor every call returns 0.
		if ((this.mContent == null) || (this.mContent.size() == 0)) return 0;

		return val + 1;
	}

	/**
	 * Return rule id from the name within the default profile and plugin
	 *
	 * @param name
	 *            name of the rule
	 * @return rule id, or -1 if not found
	 */
	public int getRuleIdByName(String name) {
		int val = -1;

		// sqlEscapeString wraps the name in single quotes and doubles any quotes inside it, so
		// names with apostrophes still match.
		String escapedName = DatabaseUtils.sqlEscapeString(name);
		// Searches only the default profile and plugin, so the same name may exist under another
		// profile or plugin.
		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE, new String[] {KEY_RULE_ID}, KEY_RULE_NAME + "=" + escapedName + " AND " + KEY_PROFILE_ID + " = " + defaultProfileId + " AND " + KEY_PLUGIN_ID + "=\'" + defaultPluginId + "\'", null, null, null, null, null);

		if (mCursor != null) {
			if  (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				val = mCursor.getInt(0);
				mCursor.close();
			} else
				mCursor.close();
		}

		return val;
	}

	/**
	 * Return rule from the id
	 *
	 * @param rule_id
	 *            id of the rule
	 * @return rule, or null if not found
	 */
	public ruleRow getRuleById(long rule_id) {
		// The rule_id of the returned row stays 0; callers already hold the id.
		ruleRow rr = new ruleRow();

		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE,
				new String[] {KEY_RULE_ID, KEY_PROFILE_ID, KEY_PLUGIN_ID, KEY_RULE_NAME, KEY_RULE_PRIORITY,
								KEY_RULE_ENABLED, KEY_RULE_ALL_DEVICES, KEY_RULE_STRING, KEY_RULE_STRING_POS,
								KEY_RULE_STRING_LEN},
				KEY_RULE_ID + "=" + rule_id , null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {
				rr.profile_id = mCursor.getInt(1);
				rr.plugin_id =  mCursor.getString(2);
				rr.name =  mCursor.getString(3);
				rr.priority = mCursor.getInt(4);
				// A stored 1 reads as true and a 0 as false.
				rr.enabled = (mCursor.getInt(5) > 0);
				rr.alldevice = (mCursor.getInt(6) > 0);
				rr.string = mCursor.getString(7);
				rr.string_pos = mCursor.getInt(8);
				rr.string_len = mCursor.getInt(9);
				mCursor.close();
				return(rr);
			} else
				mCursor.close();
		}
		return null;
	}

	/**
	 * Return rule id, name and state from the priority
	 *
	 * @param rule_pos
	 *            priority of the rule
	 * @return rule, or null if not found
	 */
	public ruleRow getRuleByPosition(int rule_pos, int profile_id, String plugin_id) {
		// Only rule_id, name and enabled are filled; the other fields keep the ruleRow defaults.
		// The lookup assumes exactly one rule per priority value in the profile and plugin.
		ruleRow rr = new ruleRow();

		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE, new String[] {KEY_RULE_ID, KEY_RULE_NAME, KEY_RULE_ENABLED},
				KEY_RULE_PRIORITY + "=" + rule_pos + " AND " + KEY_PROFILE_ID + "=" + profile_id + " AND " +
                                KEY_PLUGIN_ID + "=\'" + plugin_id + "\'", null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {
				rr.rule_id = mCursor.getInt(0);
				rr.name =  mCursor.getString(1);
				rr.enabled =  (mCursor.getInt(2) > 0);
				mCursor.close();
				return(rr);
			} else
				mCursor.close();
		}
		return null;
	}


	/**
	 * check whether the rule is enabled.
	 *
	 * @param rule_id
	 * @return
	 */
	public boolean isRuleEnabled(long rule_id) {
		// false covers both a disabled rule and an unknown id.
		boolean bRet = false;
		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE, new String[] {KEY_RULE_ENABLED}, KEY_RULE_ID + "=" + rule_id , null, null, null, null, null);  //$NON-NLS-1$
		if (mCursor != null) {

			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {
				int rule_enabled =  mCursor.getInt(0);
				if (DEBUG) Log.d(TAG, "is rule " + rule_id + " enabled " + rule_enabled);
				if (rule_enabled > 0) {
					bRet = true;
				} else {
					bRet = false;
				}
			}
			mCursor.close();
		}
		return bRet;

	}


	/**
	 * Set the enabled state of the rule
	 *
	 * @param rule_id
	 */
	public boolean setRuleEnabled(long rule_id, boolean state) {
		ContentValues values = new ContentValues();
		// Stored as 1 or 0.
		values.put(KEY_RULE_ENABLED, state);
		return database.update(DATABASE_RULES_TABLE, values, KEY_RULE_ID + "=" + rule_id, null) > 0;  //$NON-NLS-1$

	}

	/**
	 * check whether the rule applies to all devices.
	 *
	 * @param rule_id
	 * @return
	 */
	public boolean isAllDeviceEnabled(long rule_id) {
		// false covers both a rule limited to some devices and an unknown id.
		boolean bRet = false;
		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE, new String[] {KEY_RULE_ALL_DEVICES}, KEY_RULE_ID + "=" + rule_id , null, null, null, null, null);  //$NON-NLS-1$
		if (mCursor != null) {

			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {
				int allDevices =  mCursor.getInt(0);
				if (allDevices > 0) {
					bRet = true;
				} else {
					bRet = false;
				}
			}
			mCursor.close();
		}
		return bRet;

	}


	/**
	 * Set whether the rule applies to all devices
	 *
	 * @param rule_id
	 */
	public boolean setAllDeviceEnabled(long rule_id, boolean state) {
		ContentValues values = new ContentValues();
		values.put(KEY_RULE_ALL_DEVICES, state);
		return database.update(DATABASE_RULES_TABLE, values, KEY_RULE_ID + "=" + rule_id, null) > 0;  //$NON-NLS-1$

	}

	/**
	 * Get String
	 * @param rule_id
	 * @return
	 */
	public synchronized String getCriteriaStringData(long rule_id) {
		// Returns null when the id is unknown. The column is not null, so a rule that is found
		// always gives a string.
		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE, new String[] {KEY_RULE_STRING}, KEY_RULE_ID + "=" + rule_id, null, null, null, null, null);  //$NON-NLS-1$

		String val = null;
		if (mCursor != null) {
			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {
				val = mCursor.getString(0);
			}
			mCursor.close();
		}

		return val;
	}

	/**
	 * Set String
	 *
	 * @param rule_id
	 */
	public boolean setCriteriaStringData(long rule_id, String data) {
		ContentValues values = new ContentValues();
		values.put(KEY_RULE_STRING, data);
		return database.update(DATABASE_RULES_TABLE, values, KEY_RULE_ID + "=" + rule_id, null) > 0;  //$NON-NLS-1$

	}


	/**
	 * An unknown id returns 0, the same as a stored length of 0.
	 */
	public synchronized int getCriteriaStringLength(long rule_id) {
		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE, new String[] {KEY_RULE_STRING_LEN}, KEY_RULE_ID + "=" + rule_id, null, null, null, null, null);  //$NON-NLS-1$

		int val = 0;
		if (mCursor != null) {
			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {
				val = mCursor.getInt(0);
			}
			mCursor.close();
		}

		return val;
	}

	/**
	 * Set String length
	 *
	 * @param rule_id
	 */
	public boolean setCriteriaStringLength(long rule_id, int Length) {
		ContentValues values = new ContentValues();
		values.put(KEY_RULE_STRING_LEN, Length);
		return database.update(DATABASE_RULES_TABLE, values, KEY_RULE_ID + "=" + rule_id, null) > 0;  //$NON-NLS-1$

	}

	/**
	 * An unknown id returns 0, the same as a stored position of 0.
	 */
	public synchronized int getCriteriaStringPosition(long rule_id) {
		Cursor mCursor = database.query(true, DATABASE_RULES_TABLE, new String[] {KEY_RULE_STRING_POS}, KEY_RULE_ID + "=" + rule_id, null, null, null, null, null);  //$NON-NLS-1$

		int val = 0;
		if (mCursor != null) {
			mCursor.moveToFirst();
			if  (mCursor.getCount() > 0) {
				val = mCursor.getInt(0);
			}
			mCursor.close();
		}
		return val;
	}

	/**
	 * Set String position
	 *
	 * @param rule_id
	 */
	public boolean setCriteriaStringPosition(long rule_id, int Pos) {
		ContentValues values = new ContentValues();
		values.put(KEY_RULE_STRING_POS, Pos);
		return database.update(DATABASE_RULES_TABLE, values, KEY_RULE_ID + "=" + rule_id, null) > 0;  //$NON-NLS-1$
	}


	/**
	 * Call after deleting the rule at priority pos to keep priorities dense. Example: priorities
	 * 0, 1, 3, 4 after deleting 2 become 0, 1, 2, 3. Only the default profile and plugin are
	 * shifted, and mContent is not refreshed here.
	 */
	public void updatePrioritiesAfterDeletion(int pos) {

		String statement=
				"update "+ DATABASE_RULES_TABLE +
				" set " + KEY_RULE_PRIORITY + " = " + KEY_RULE_PRIORITY + " - 1 where " + KEY_RULE_PRIORITY + " > " + pos +
				" AND " + KEY_PROFILE_ID + "=" + defaultProfileId + " AND " + KEY_PLUGIN_ID + "=\'" + defaultPluginId + "\' ;";
		database.execSQL(statement);

	}


	public void moveItem(int from, int to) {
		// Equal positions would otherwise run an update and refresh that change nothing.
		if (from == to) {
			return;
		}
		if (from < to) {
			// Moving down the list: the row at from takes the value to, and rows in between shift
			// up by one. Example, from 1 to 3: priorities 1, 2, 3 become 3, 1, 2.
			String statement="update "+ DATABASE_RULES_TABLE+" set " + KEY_RULE_PRIORITY + " = CASE " + KEY_RULE_PRIORITY + " when " + from + " then " + to + " else " + KEY_RULE_PRIORITY + " - 1 end " +
					" where " + KEY_RULE_PRIORITY + " between " + from+ " and " + to +
					" AND " + KEY_PROFILE_ID + "=" + defaultProfileId + " AND " + KEY_PLUGIN_ID + "=\'" + defaultPluginId + "\' ;" ;
			database.execSQL(statement);

			// Refreshed so getView shows the new order; notifyDataSetChanged is left to the
			// caller.
			this.refreshContents();
		} else {
			// Moving up the list: the row at from takes the value to, and rows in between shift
			// down by one. Example, from 3 to 1: priority 3 becomes 1, 1 becomes 2 and 2 becomes
			// 3.
			String statement="update "+ DATABASE_RULES_TABLE +" set " +KEY_RULE_PRIORITY+ " = CASE " +KEY_RULE_PRIORITY+ " when " + from + " then " + to + " else " +KEY_RULE_PRIORITY+ " + 1 end " +
					" where " +KEY_RULE_PRIORITY+ " between " + to + " and " + from +
					" AND " + KEY_PROFILE_ID + "=" + defaultProfileId + " AND " + KEY_PLUGIN_ID + "=\'" + defaultPluginId + "\' ;" ;
			database.execSQL(statement);
			this.refreshContents();
		}
	}


	/**
	 * Keeps the row's text view in the view tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView text;
	}



	@Override
	public int getCount() {
		int ruleCount = 0;
		// Counts from the database on every call rather than from mContent, so the count can
		// differ from the cached list until refreshContents runs. getView indexes mContent with
		// positions below this count.
		Cursor rulesCursor = this.fetchAllRuleNamesByProfile(this.defaultProfileId,this.defaultPluginId);
		if (rulesCursor != null) {
			ruleCount = rulesCursor.getCount();
			rulesCursor.close();
		}
		return ruleCount;
	}


	@Override
	public ruleRow getItem(int position) {
		// The position is used as a priority value, which matches only while priorities run 0, 1,
		// 2 without gaps.
		ruleRow rr = this.getRuleByPosition(position, this.defaultProfileId,this.defaultPluginId);
		return rr;
	}


	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rules move.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// Inflated without a parent view.
			convertView = mInflater.inflate(mLayouts[0], null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(mItemResIds[0]);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Index 1 of the triple is the rule name.
		holder.text.setText(mContent.get(position)[1]);

		return convertView;
	}

        /**
         * Shows a dialog titled with the current name and renames the rule on OK. All checks and
         * the update happen in the click handler, after this method has returned.
         */
        public void renameRule(long id) {
                final long rule_id = id;
                String name = getRuleName(rule_id);

                AlertDialog.Builder alert = new AlertDialog.Builder(
                                this.context);
                alert.setTitle(name);
                alert.setMessage(R.string.adf_rules_newrulemessage);

                // Set an EditText view to get user input
                final EditText input = new EditText(this.context);
                input.setSingleLine();
                alert.setView(input);

                alert.setPositiveButton(R.string.alert_dialog_ok,
                                new DialogInterface.OnClickListener() {
                                @Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// The blank check uses the trimmed text, but the name that is compared
							// and stored is the untrimmed input.
							String value = input.getText().toString();
							// Check if the rule name was left blank
							if (value.trim().length() > 0) {
									// Check if the rule name already exists
									Integer rid = getRuleIdByName(value);
									// Any rule with that name in the default profile and plugin
									// blocks the rename, including this rule if it is given its
									// current name.
									if (rid.intValue() < 0) {
										// Reads the full row so that updateRule rewrites every
										// column unchanged except the name.
										ruleRow rr = getRuleById(rule_id);
										if (rr != null) {
											rr.name = value;
											updateRule(rule_id, rr);
										}
										// Refresh comes before notify so that getView reads the
										// new name.
										refreshContents( );
										dwRulesDbAdapter.this.notifyDataSetChanged();
									} else {
										showAlert(context.getString(R.string.adf_rule_name_inuse_title), context.getString(R.string.adf_rule_name_inuse_premessage) + value + context.getString(R.string.adf_rule_name_inuse_postmessage));
									}
							} else {
								showAlert(context.getString(R.string.adf_rule_name_empty_title), context.getString(R.string.adf_rule_name_empty_message));
							}
						}
				});

				// Cancel does nothing beyond closing the dialog.
				alert.setNegativeButton(R.string.alert_dialog_cancel,
						new DialogInterface.OnClickListener() {
						@Override
	            public void onClick(DialogInterface dialog,	int whichButton) {
						}
				});
				alert.show();
		}

		/**
		 * Information dialog with a single OK button that has no listener.
		 */
		private void showAlert(String title, String message) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);

			alert.setTitle(title);
			alert.setMessage(message);
			alert.setIcon(android.R.drawable.ic_menu_info_details);

			alert.setPositiveButton(context.getString(android.R.string.ok), null);
			alert.show();
		}

		/**
		 * Copies every rule of fromProfileID in the source database into toProfileID in the
		 * destination, then moves each rule's criteria and actions from the old id to the new one.
		 * Being static and synchronized, it shares the class lock with deleteAllRuleDataInProfile.
		 */
		public synchronized static boolean transferAllRules (SQLiteDatabase from, SQLiteDatabase to, long fromProfileID, long toProfileID) {
			Cursor rulesCursor = null;
			Cursor isADF = null;

			boolean result = true;

			try {
				isADF  = from.rawQuery ( DATABASE_IS_ADF_RULES_TABLE_EXISTS, null );
				// nothing to transfer when the source has no rules table
				if ((isADF != null) && (isADF.getCount() == 0)) return true;

				rulesCursor = dwRulesDbAdapter.fetchAllRulesByProfileinDB(from, (int)fromProfileID);

				// Created in the destination before any insert, since that database may not have
				// the table yet.
				to.execSQL(DATABASE_CREATE_ADF_RULES);

				if (rulesCursor != null) {
					rulesCursor.moveToFirst();

					while (rulesCursor.isAfterLast() == false) {
						ruleRow rr = new ruleRow();

						// Only the profile changes; plugin, name, priority and the criteria fields
						// are copied as read.
						rr.profile_id = (int)toProfileID;
						rr.plugin_id = rulesCursor.getString(1);
						rr.name = rulesCursor.getString(2);
						rr.priority = rulesCursor.getInt(3);
						rr.enabled = (rulesCursor.getInt(4) > 0);
						rr.alldevice = (rulesCursor.getInt(5) > 0);
						rr.string = rulesCursor.getString(6);
						rr.string_pos = rulesCursor.getInt(7);
						rr.string_len = rulesCursor.getInt(8);

						// ruleId is -1 when the insert fails, and it is passed on as is.
						long ruleId = transferRuleToDB (to, rr);

						// transfer criteria
						dwCriteriaDbAdapter.transferCriteriaData (from, to, rulesCursor.getInt(0), ruleId);

                                                // transfer actions
                                                dwActionsDbAdapter.transferActionData (from, to, rulesCursor.getInt(0), ruleId);

                                                rulesCursor.moveToNext();
                                        }
                                }
                        } catch (Exception e) {
                                // Any exception stops the copy and returns false. No transaction
                                // wraps the loop, so rows already written stay in the destination.
                                if (DEBUG)
                                        e.printStackTrace();
                                result = false;
                        } finally {
                                // Cursors are closed on every path, including the early return.
                                if (isADF != null)
                                        isADF.close();

                                if (rulesCursor != null)
                                        rulesCursor.close();
                        }

                        return result;
                }


		/**
		 * Deletes each rule of the profile through the static deleteRule, which also removes
		 * rule_id rows in other tables. Returns false if the query or a delete throws, stopping at
		 * that rule.
		 */
		public synchronized static boolean deleteAllRuleDataInProfile (SQLiteDatabase database, long localProfileID) {
			Cursor ruleCursor = null;
			boolean ret = true;

			try {
				ruleCursor = database.query (true, DATABASE_RULES_TABLE, new String [] { KEY_RULE_ID }, KEY_PROFILE_ID + "=" + localProfileID, null, null, null, null, null);  //$NON-NLS-1$
				ruleCursor.moveToFirst();

				while (ruleCursor.isAfterLast() == false) {
					deleteRule (database, ruleCursor.getInt(0));
					ruleCursor.moveToNext();
				}
			} catch (Exception e) {
				if (DEBUG) {
					e.printStackTrace();
				}
				ret = false;
			} finally {
				try {
					if (ruleCursor != null) {
						ruleCursor.close();
					}
				} catch (Exception e) {
					if (DEBUG) {
						e.printStackTrace();
					}
				}
			}

			return ret;
		}


		/**
		 * Works like the instance deleteRule but on a passed database and without logging, so it
		 * needs no adapter instance.
		 */
		public static boolean deleteRule(SQLiteDatabase database, long rule_id) {
			boolean res = database.delete(DATABASE_RULES_TABLE, KEY_RULE_ID + "=" + rule_id, null) > 0;

			Cursor mCursor  = database.query("sqlite_master", null, "type='table'", null, null, null, null);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

			if (mCursor != null) {
				mCursor.moveToFirst();
				if  (mCursor.getCount() > 0) {

					do {
						String tbl_name = mCursor.getString(1);

						try {
							database.delete(tbl_name, KEY_RULE_ID2 + "=" + rule_id, null) ;   //$NON-NLS-1$
						} catch (Exception e) {
							if (DEBUG)
								e.printStackTrace();
						}
					} while (mCursor.moveToNext());
					mCursor.close();
				} else
					mCursor.close();
			}

			return res;
		}
}
