/*
 * Stores and reads rows of the SQLite "profiles" table, each a name plus four boolean flags, and
 * removes the rows that other tables tie to a profile. Callers get one process-wide instance from
 * getInstance and must call open() first, which fetches the database handle from dwDatabaseHelper;
 * the static *InDB methods take a caller-supplied database instead. Deleting a profile removes its
 * row, then walks every table listed in sqlite_master and deletes rows whose profile_id matches.
 * Cloning and renaming chain name and id lookups with inserts and updates. Most methods catch
 * every exception, log it only when DEBUG is set, and return a default of false, null or -1.
 */
package com.symbol.datawedge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;
import android.widget.Toast;

import com.symbol.datawedge.plugins.dwPrefsDbAdapter;
import com.symbol.datawedge.plugins.dwRulesDbAdapter;

public class dwProfilesDbAdapter {
	private static final String TAG = dwProfilesDbAdapter.class.getSimpleName();
	/**
	 * Public and not final, so any caller can turn the debug logging on or off for the whole class
	 * at run time.
	 */
	public static boolean DEBUG = false;

	// Profiles table
	private static final String DATABASE_PROFILES_TABLE = "profiles";
	/**
	 * Primary key of the profiles table; every lookup, update and delete by id matches against
	 * this column.
	 */
	public static final String KEY_PROFILE_ID = BaseColumns._ID;
	/**
	 * Column name that other tables use to refer to a profile; deleteProfile deletes rows with
	 * this column in every table of the database.
	 */
	public static final String KEY_PROFILE_ID2 = "profile_id";
	public static final String KEY_PROFILE_NAME = "name";
	public static final String KEY_PROFILE_ENABLED = "enabled";
	public static final String KEY_PROFILE_DW_ENABLED = "dw_enabled";
	public static final String KEY_PROFILE_DELETABLE = "deletable";
	public static final String KEY_PROFILE_EDITABLE = "editable";

	private Context context = null;
	/**
	 * Stays null until open() succeeds; apart from profileEnabled, instance methods use it
	 * directly, so open() must come first.
	 */
	private SQLiteDatabase database = null;
	private dwDatabaseHelper dbHelper = null;
	/**
	 * Set lazily by getInstance. The public constructor builds separate instances that have their
	 * own database field.
	 */
	private static dwProfilesDbAdapter mInstance = null;

	public dwProfilesDbAdapter(Context ctx) {
		this.context = ctx;
	}

	public static dwProfilesDbAdapter getInstance(Context ctx) {
		if (mInstance == null) {
			// The application context is stored so that the long-lived instance does not keep the
			// caller's own context.
			mInstance = new dwProfilesDbAdapter(ctx.getApplicationContext());
			Log.d(TAG, "New instance created.");
		}

		return mInstance;
	}

	/**
	 * Open the profiles database through the shared database helper. A failure
	 * to open is only logged (in debug mode).
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 */
	public dwProfilesDbAdapter open() throws SQLException {
		// Stored so that profileEnabled can reopen the database later without going through open()
		// again.
		dbHelper = dwDatabaseHelper.getInstance(context);
		try {
			// If opening throws, database keeps its old value (null on the first call) and open()
			// still returns this, so the return value cannot show whether it failed.
			database = dbHelper.openDataBase();
		} catch (Exception e) {
			if (DEBUG) Log.d(TAG, e.toString());
		}
		return this;
	}

	public void close() {
		// The database is shared and is intentionally not closed here.
	}

	/**
	 * Create a content values containing the column info for each corresponding
	 * column number in the db.
	 */
	private ContentValues createProfileContentValues(profileRow pr) {
		// We rely on sqlite to up the_id column value for us
		ContentValues initialValues = new ContentValues();

		// Booleans go in through ContentValues and SQLite stores them as 1 or 0; the readers below
		// treat any value above 0 as true.
		initialValues.put(KEY_PROFILE_NAME, pr.name);
		initialValues.put(KEY_PROFILE_DW_ENABLED, pr.dw_enabled);
		initialValues.put(KEY_PROFILE_ENABLED, pr.enabled);
		initialValues.put(KEY_PROFILE_DELETABLE, pr.deletable);
		initialValues.put(KEY_PROFILE_EDITABLE, pr.editable);

		return initialValues;
	}

	/**
	 * Create a new profile using the profile info provided.
	 * 
	 * @param pr
	 * @return rowId or -1 if failed
	 */
	public long createProfile(profileRow pr) {
		ContentValues initialValues = createProfileContentValues(pr);
		// The insert returns -1 on failure. No id is set in the values, so SQLite assigns the new
		// _id.
		long profile_id = database.insert(DATABASE_PROFILES_TABLE, null,
				initialValues);

		// On failure the user sees a short Toast, and -1 is still returned to the caller.
		if (profile_id < 0)
			Toast.makeText(context, "createProfile failed", Toast.LENGTH_SHORT)
					.show();
		return profile_id;
	}

	/**
	 * Create a new profile using the profile info provided.
	 * 
	 * @param pr
	 *            : an instance of profileRow. db : an instance of SQLiteDatabse
	 *            class
	 * @return rowId or -1 if failed
	 */
	public static long createProfileInDB(profileRow pr, SQLiteDatabase db) {
		 // Stays -1 when db is null or closed or pr is null, the same value insert returns on
		 // failure, so callers check a single sentinel.
		 long profile_id = -1;

		if (db != null && db.isOpen() && pr != null) {
			// We rely on sqlite to up the _id column value for us
			ContentValues initialValues = new ContentValues();

			initialValues.put(KEY_PROFILE_NAME, pr.name);
			initialValues.put(KEY_PROFILE_DW_ENABLED, pr.dw_enabled);
			initialValues.put(KEY_PROFILE_ENABLED, pr.enabled);
			initialValues.put(KEY_PROFILE_DELETABLE, pr.deletable);
			initialValues.put(KEY_PROFILE_EDITABLE, pr.editable);

			profile_id = db.insert(DATABASE_PROFILES_TABLE, null, initialValues);
		}

		return profile_id;
	}

	/**
	 * Update the profile using the details provided. The profile to be updated
	 * is specified using the rowId, and it is altered to use the values of pr
	 * 
	 * @param rowId
	 *            id of profile to update
	 * @param pr
	 *            values to set
	 * @param db
	 *            database to update
	 * @return true if the profile was successfully updated, false otherwise
	 */
	public static boolean updateProfileInDB(long rowId, profileRow pr, SQLiteDatabase db) {
		boolean bRet = false;

		if (db != null && db.isOpen() && pr != null) {
			ContentValues args = new ContentValues();
			args.put(KEY_PROFILE_NAME, pr.name);
			args.put(KEY_PROFILE_DW_ENABLED, pr.dw_enabled);
			args.put(KEY_PROFILE_ENABLED, pr.enabled);
			args.put(KEY_PROFILE_DELETABLE, pr.deletable);
			args.put(KEY_PROFILE_EDITABLE, pr.editable);

			// rowId is a long, so the clause comes out as, for example, "_id=7"; update returns
			// the number of rows changed, which is 0 when no row has that id.
			int nUpdate = db.update(DATABASE_PROFILES_TABLE, args, KEY_PROFILE_ID
					+ "=" + rowId, null);
			if (nUpdate > 0)
				bRet = true;

		}

		return bRet;
	}

	/**
	 * Update the profile using the details provided. The profile to be updated
	 * is specified using the rowId, and it is altered to use the values of pr
	 * 
	 * @param rowId
	 *            id of profile to update
	 * @param pr
	 *            values to set
	 * @return true if the profile was successfully updated, false otherwise
	 */
	public boolean updateProfile(long rowId, profileRow pr) {
		boolean bRet = false;

		// Writes all five columns, so pr has to carry the current values of any flags that are not
		// meant to change.
		ContentValues args = createProfileContentValues(pr);
		try {
			int nUpdate = database.update(DATABASE_PROFILES_TABLE, args,
					KEY_PROFILE_ID + "=" + rowId, null);
			if (nUpdate > 0)
				bRet = true;
			else
				bRet = false;
		} catch (Exception ex) {
			// Any exception, including a null database, leaves bRet false.
			if (DEBUG) Log.d(TAG, ex.toString());
		}
		return bRet;
	}

	/**
	 * Delete the profile with the given rowId along with all entries created in
	 * plug-in preference and rules tables.
	 * 
	 * @param rowId
	 *            id of profile to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteProfile(long rowId) {
		boolean res = false;
		Cursor mCursor = null;

		try {
			// A missing or non-deletable profile fails this check, so nothing is deleted and false
			// is returned.
			if (profileDeletable(rowId)) {
				// res reports only whether the profiles row was deleted; the clean-up of related
				// rows below does not affect it.
				res = database.delete(DATABASE_PROFILES_TABLE, KEY_PROFILE_ID + "="
						+ rowId, null) > 0;

				/*
				 * Need to delete plugin prefs, PL, KM, rules, etc. Get the list
				 * of tables from the sqlite_master table,
				 */
				String whereClause = "type='table'";
				// The list covers every table, including profiles itself, whose row is already
				// gone, and tables with no profile_id column.
				mCursor = database.query("sqlite_master", null, whereClause, null, null,
						null, null);

				if (mCursor != null && mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					String tbl_name = "";

					// Need to enclose the following loop code in a try catch
					// block in case we encounter a table with no column by that
					// name.
					do {
						// Index 1 of sqlite_master is the name column; its columns are type, name,
						// tbl_name, rootpage and sql.
						tbl_name = mCursor.getString(1);
						try {
							// For id 7 this runs "profile_id=7"; a table without that column
							// throws, and the inner catch lets the loop move on to the next table.
							database.delete(tbl_name, KEY_PROFILE_ID2 + "=" + rowId, null);
						} catch (Exception ex) {
							if (DEBUG) Log.d(TAG, ex.toString() + " in table " + tbl_name);
						}
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return res;
	}

	/**
	 * Delete all deletable profiles and all related plug-in preferences and
	 * rules as well
	 * 
	 * @return result of the last deletion
	 */
	public boolean deleteAllProfiles() {
		boolean res = false;
		Cursor mCursor = null;

		try {
			// Only rows whose deletable flag is above 0 are selected, so non-deletable profiles
			// and their related rows are left alone.
			mCursor = database.query(DATABASE_PROFILES_TABLE, new String[] { KEY_PROFILE_ID },
					"deletable" + " > 0", null, null, null, null);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				int profileId = 0;				

				do {
					// The id is read as an int and widened back to long for deleteProfile, which
					// checks deletable again before deleting.
					profileId = mCursor.getInt(0);

					try {
						// res is overwritten on each pass, so the result reflects only the last
						// profile; for example, true, false, true returns true.
						res = deleteProfile(profileId);
					} catch (Exception ex) {
						if (DEBUG) Log.d(TAG, ex.toString() + " in table " + profileId);
					}

				} while (mCursor.moveToNext());
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		// Stays false when there are no deletable profiles.
		return res;
	}

	/**
	 * Return a Cursor over the list of all profile names in the database
	 * 
	 * @return Cursor over all profiles
	 */
	public Cursor fetchAllProfileNames() {

		// No try block here, so exceptions reach the caller, and the caller owns the returned
		// cursor and must close it.
		return database.query(DATABASE_PROFILES_TABLE, new String[] {
				KEY_PROFILE_ID, KEY_PROFILE_NAME }, null, null, null, null, null);
	}

	/**
	 * Return a Cursor over the list of all profiles in the database
	 * 
	 * @return Cursor over all profiles
	 */
	public Cursor fetchAllProfiles() {

		return database.query(DATABASE_PROFILES_TABLE, new String[] { KEY_PROFILE_ID,
				KEY_PROFILE_NAME, KEY_PROFILE_DW_ENABLED, KEY_PROFILE_ENABLED,
				KEY_PROFILE_DELETABLE, KEY_PROFILE_EDITABLE }, null, null, null, null, null);
	}

	/**
	 * Return a Cursor over the list of all editable profiles in the database
	 * 
	 * @return Cursor over all editable profiles
	 */
	public Cursor fetchAllEditableProfiles() {

		// Matches exactly 1, which is the value stored for true, whereas profileEditable accepts
		// any value above 0.
		return database.query(DATABASE_PROFILES_TABLE, new String[] { KEY_PROFILE_ID,
				KEY_PROFILE_NAME, KEY_PROFILE_DW_ENABLED, KEY_PROFILE_ENABLED,
				KEY_PROFILE_DELETABLE, KEY_PROFILE_EDITABLE }, KEY_PROFILE_EDITABLE
				+ "=1", null, null, null, null);
	}

	/**
	 * Return a profile Name that matches the given id
	 * 
	 * @param rowId
	 *            id of profile to retrieve
	 * @return profile name if found, otherwise null
	 */
	public String getProfileName(long rowId) throws SQLException {
		Cursor mCursor = null;
		String pname = null;
		try {
			// Any exception, including a null database, is caught and the method returns null, so
			// the declared SQLException never escapes.
			mCursor = database.query(true, DATABASE_PROFILES_TABLE, new String[] {
					KEY_PROFILE_ID, KEY_PROFILE_NAME }, KEY_PROFILE_ID + "=" + rowId,
					null, null, null, null, null);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				pname = mCursor.getString(1);
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return pname;
	}

	/**
	 * Return a profile that matches the given name
	 * 
	 * @param name
	 *            name of profile to retrieve
	 * @return profileRow if found, otherwise null
	 */
	public profileRow getProfileByName(String name) {
		Cursor mCursor = null;
		profileRow pr = null;
		try {
			mCursor = database.query(true, DATABASE_PROFILES_TABLE, new String[] {
					KEY_PROFILE_ID, KEY_PROFILE_NAME, KEY_PROFILE_DW_ENABLED,
					KEY_PROFILE_ENABLED, KEY_PROFILE_DELETABLE, KEY_PROFILE_EDITABLE },
					KEY_PROFILE_NAME + "=" + DatabaseUtils.sqlEscapeString(name), null, null, null, null, null);
			if (mCursor != null && mCursor.getCount() > 0) {

				mCursor.moveToFirst();
				// Column 0 (_id) is read but not stored, since profileRow has no id field;
				// getProfileIdByName supplies the id separately.
				pr = new profileRow();
				pr.name = mCursor.getString(1);
				pr.dw_enabled = mCursor.getInt(2) > 0;
				pr.enabled = mCursor.getInt(3) > 0;
				pr.deletable = mCursor.getInt(4) > 0;
				pr.editable = mCursor.getInt(5) > 0;
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return pr;
	}

	/**
	 * Return a profile that matches the given name
	 * 
	 * @param name
	 *            name of profile to retrieve
	 *            db: an instance of SQLiteDatabse class
	 * @return profileRow if found, otherwise null
	 */
	public static profileRow getProfileByNameInDB(String name, SQLiteDatabase db) {
		Cursor mCursor = null;
		profileRow pr = null;
		try {
			// A null db throws inside the try block, so the method returns null rather than
			// failing.
			mCursor = db.query(true, DATABASE_PROFILES_TABLE, new String[] {
					KEY_PROFILE_ID, KEY_PROFILE_NAME, KEY_PROFILE_DW_ENABLED,
					KEY_PROFILE_ENABLED, KEY_PROFILE_DELETABLE, KEY_PROFILE_EDITABLE },
					KEY_PROFILE_NAME + "=" + DatabaseUtils.sqlEscapeString(name), null, null, null, null, null);
			if (mCursor != null && mCursor.getCount() > 0) {

				mCursor.moveToFirst();
				pr = new profileRow();
				pr.name = mCursor.getString(1);
				pr.dw_enabled = mCursor.getInt(2) > 0;
				pr.enabled = mCursor.getInt(3) > 0;
				pr.deletable = mCursor.getInt(4) > 0;
				pr.editable = mCursor.getInt(5) > 0;
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return pr;
	}
	/**
	 * Return a profile that matches the given profile id
	 * 
	 * @param profile_id
	 *            id of profile to retrieve
	 * @return profileRow if found, otherwise null
	 */
	public profileRow getProfileById(long profile_id) {
		Cursor mCursor = null;
		profileRow pr = null;
		try {
			mCursor = database.query(true, DATABASE_PROFILES_TABLE, new String[] {
					KEY_PROFILE_ID, KEY_PROFILE_NAME, KEY_PROFILE_DW_ENABLED,
					KEY_PROFILE_ENABLED, KEY_PROFILE_DELETABLE, KEY_PROFILE_EDITABLE },
					KEY_PROFILE_ID + "=" + profile_id, null, null, null, null, null);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				pr = new profileRow();
				pr.name = mCursor.getString(1);
				pr.dw_enabled = mCursor.getInt(2) > 0;
				pr.enabled = mCursor.getInt(3) > 0;
				pr.deletable = mCursor.getInt(4) > 0;
				pr.editable = mCursor.getInt(5) > 0;
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return pr;
	}

	/**
	 * Return profile id that matches the given name
	 * 
	 * @param profile_name
	 *            name of profile to retrieve
	 * 
	 * @return profile_id if found, otherwise -1.
	 */
	public int getProfileIdByName(String profile_name) {
		Cursor c = null;
		// Stays -1 when no profile has the name or the query fails; if several rows share the
		// name, the first row of the cursor is used.
		int profile_id = -1;
		String where_clause = KEY_PROFILE_NAME + "="
				+ DatabaseUtils.sqlEscapeString(profile_name);
		try {
			c = database.query(true, DATABASE_PROFILES_TABLE,
					new String[] { KEY_PROFILE_ID }, where_clause, null, null, null,
					null, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					profile_id = c.getInt(0);
				}
				c.close();
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return profile_id;
	}
	
	/**
	 * Return profile id that matches the given name
	 * 
	 * @param profile_name
	 *            name of profile to retrieve
	 * 			  db: an instance of SQLiteDatabse class
	 * @return profile_id if found, otherwise -1.
	 */
	public static int getProfileIdByNameInDB(String profile_name, SQLiteDatabase db) {
		Cursor c = null;
		int profile_id = -1;
		String where_clause = KEY_PROFILE_NAME + "="
				+ DatabaseUtils.sqlEscapeString(profile_name);
		try {
			c = db.query(true, DATABASE_PROFILES_TABLE,
					new String[] { KEY_PROFILE_ID }, where_clause, null, null, null,
					null, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					profile_id = c.getInt(0);
				}
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return profile_id;
	}
	/**
	 * Return a profile enabled status that matches the given id
	 * 
	 * @param rowId
	 *            id of profile to retrieve
	 * @return if profile enabled true else false
	 */
	public boolean profileEnabled(long rowId) {
		Cursor mCursor = null;
		// Both defaults mean enabled, so a missing profile or any exception reports true, the
		// opposite of profileDeletable and profileEditable.
		int profile_enabled = 1;
		boolean bRet = true;

		try {
			// Reopens through dbHelper, which is still null if open() was never called; the
			// resulting exception is caught and true is returned.
			if (database == null || !database.isOpen()) {
				database = dbHelper.openDataBase();
				Log.d(TAG, "profileEnabled; db re-opened");
			}

			mCursor = database.query(true, DATABASE_PROFILES_TABLE,
					new String[] { KEY_PROFILE_ENABLED }, KEY_PROFILE_ID + "=" + rowId, null,
					null, null, null, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					profile_enabled = mCursor.getInt(0);
				}
				if (DEBUG) Log.d(TAG, "is profile " + rowId + " enabled " + profile_enabled);
				// Only an exact 0 counts as disabled; any other stored value, or no row at all,
				// leaves bRet true.
				if (profile_enabled == 0)
					bRet = false;
			}

		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return bRet;
	}

	/**
	 * Set profile enabled status for the given id
	 * 
	 * @param rowId
	 *            id of profile to update
	 * @param enabled
	 *            value to set
	 * @return true if the profile was successfully updated, false otherwise
	 */
	public boolean setProfileEnabled(long rowId, boolean enabled) {
		boolean bRet = false;
		ContentValues args = new ContentValues();
		// Only the enabled column changes; the name and the other flags stay as they are.
		args.put(KEY_PROFILE_ENABLED, enabled);
		try {
			int nUpdate = database.update(DATABASE_PROFILES_TABLE, args,
					KEY_PROFILE_ID + "=" + rowId, null);
			if (nUpdate > 0)
				bRet = true;
			else
				bRet = false;
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		}
		return bRet;
	}

	/**
	 * Return a profile deletable status that matches the given id
	 * 
	 * @param rowId
	 *            id of profile to retrieve
	 * @return if profile deletable true else false
	 */
	public boolean profileDeletable(long rowId) {
		Cursor mCursor = null;
		// A missing row leaves this at 0, so profiles that do not exist report false.
		int profile_deletable = 0;
		boolean bRet = false;
		try {
			mCursor = database.query(true, DATABASE_PROFILES_TABLE,
					new String[] { KEY_PROFILE_DELETABLE }, KEY_PROFILE_ID + "=" + rowId,
					null, null, null, null, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					profile_deletable = mCursor.getInt(0);
				}
				if (profile_deletable > 0)
					bRet = true;
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return bRet;
	}

	/**
	 * Return profile ID that matches the given name only if it is deletable.
	 * 
	 * @param profile_name
	 *            name of profile to retrieve
	 * 
	 * @return profile_id if found, otherwise -1.
	 */
	public int profileDeletable(String profile_name) {
		Cursor c = null;
		int profile_id = -1;
		String name_clause = KEY_PROFILE_NAME + "="
				+ DatabaseUtils.sqlEscapeString(profile_name);
		// Produces, for example, "name='Foo' AND deletable> 0 ". A -1 result does not say whether
		// the name is unknown or the profile is not deletable.
		String where_clause = name_clause + " AND " + KEY_PROFILE_DELETABLE + "> 0 ";
		try {
			c = database.query(true, DATABASE_PROFILES_TABLE,
					new String[] { KEY_PROFILE_ID }, where_clause, null, null, null,
					null, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					profile_id = c.getInt(0);
				}
				c.close();
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return profile_id;
	}

	/**
	 * Return a profile editable status that matches the given id
	 * 
	 * @param rowId
	 *            id of profile to retrieve
	 * @return if profile editable true else false
	 */
	public boolean profileEditable(long rowId) {
		Cursor mCursor = null;
		// As with deletable, a missing row or an exception gives false.
		int profile_editable = 0;
		boolean bRet = false;
		try {
			mCursor = database.query(true, DATABASE_PROFILES_TABLE,
					new String[] { KEY_PROFILE_EDITABLE }, KEY_PROFILE_ID + "=" + rowId,
					null, null, null, null, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					profile_editable = mCursor.getInt(0);
				}
				if (profile_editable > 0)
					bRet = true;
			}
		} catch (Exception ex) {
			if (DEBUG) Log.d(TAG, ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return bRet;
	}

	/**
	 * This will allow access to the writeable database outside the class.
	 * 
	 * @return database
	 */
	public SQLiteDatabase getDatabase() {
		// Each call re-runs open(), fetching the helper and reopening the handle; if opening
		// fails, the old field value, possibly null, is returned.
		this.open();
		return this.database;
	}

	/**
	 * @param baseProfileID
	 *            base profile to clone from
	 * @param newProfileName
	 *            profile name to create
	 * @return true if the new profile created, false otherwise
	 */
	public boolean cloneProfile(long baseProfileID, String newProfileName) {

		/*
		 * Check to see if profile name already exist, if the profile already
		 * exist, return fail
		 */
		boolean ret = false;
		// The new name must not be in use yet; if it is, ret stays false and nothing is created.
		profileRow profile = getProfileByName(newProfileName);
		if (profile != null) {
			if (DEBUG) Log.d(TAG, "Profile name already exist.");
		} else {
			/*
			 * Check and see if the baseProfileID exist, if not, then the base
			 * profile is not qualified.
			 */
			profile = getProfileById(baseProfileID);
			if (profile == null) {
				Log.d(TAG, "Base profile " + baseProfileID + "does not exist.");
			} else {

				// Change the profile name for the new profile name.
				profile.name = newProfileName;
				// The clone is always deletable, whatever the base says; its enabled, dw_enabled
				// and editable flags are copied from the base.
				profile.deletable = true;

				// Create the new profile and get the profile id.
				createProfile(profile);
				// The new id is found by looking up the name rather than taken from
				// createProfile's return value.
				int newProfileID = getProfileIdByName(newProfileName);

				// Copy all the plugins to the new profile.
				dwPrefsDbAdapter.transferAllPluginData(this.database, this.database, baseProfileID,
						newProfileID);

				// Copy all the rules to the new profile
				ret = dwRulesDbAdapter.transferAllRules(this.database, this.database, baseProfileID,
						newProfileID);

			}
		}

		return ret;
	}

	public void renameProfile(String profileName, String newName) {
		// An unknown name gives -1, getProfileById then returns null, renameAllowed stays false,
		// and the method ends in the blank-name log branch.
		long profileID = this.getProfileIdByName(profileName);
		boolean renameAllowed = false;

		profileRow pr = this.getProfileById(profileID);
		if ( pr != null ) {
			// Ids 0 and 1 are never renamed, even when they are deletable, and neither is any
			// profile whose deletable flag is off.
			if ( pr.deletable == false || profileID <= 1 ) {
				if (DEBUG) Log.d(TAG, "Renaming is not allowed for " + profileName + " pid:" + profileID);
				return;
			} else
				renameAllowed = true;
		}

		// Make sure the new name is not a blank string, and
		// the profile being renamed is allowed to be renamed.
		if (newName.trim().length() > 0 && renameAllowed) {
			int pid = this.getProfileIdByName(newName);
			if (DEBUG) Log.d(TAG, "Rename to " + newName + ", pid = " + pid);
			// Make sure there is not another profile by this name
			if (pid < 0) {
				if (pr != null) {
					pr.name = newName;
					// pr still holds the flags read from the database above, so updateProfile
					// rewrites them unchanged along with the new name.
					boolean ret = this.updateProfile(profileID, pr);
					ScanningService mService = ScanningService.getInstance();
					// The tracker is told about the new name only when the database update changed
					// a row and the service instance exists.
					if ( ret && mService != null ) {
						// Now update the profile named in the tracker
						ActivityTracker at = mService.getTracker();
						at.updateProfileName(profileID, newName);
					}
				} else {
					Log.d(TAG, "Unable to read the profile entry from the db.");
				}
			} else {
				Log.d(TAG, "Sorry... Profile name " + newName + "is already being used.");
			}
		} else {
			Log.d(TAG, "Sorry... Profile name cannot be blank.");
		}
	}
	
	/**
	 * Inner class for handling a row in the profiles table
	 */
	public static class profileRow {
		/**
		 * A new row defaults to all flags true and a null name, and it carries no id; the adapter
		 * fills these fields from or into the table columns.
		 */
		public String name = null;
		public boolean enabled = true;
		public boolean dw_enabled = true;
		public boolean deletable = true;
		public boolean editable = true;
	}
}
