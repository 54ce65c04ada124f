/*
 * Builds one profile database file from a parsed provisioning XML document so it can be picked up
 * from an autoimport folder. The constructor first writes an empty template database that holds
 * every profile table. exportProfileToDB copies that template to a temporary file and opens it in
 * a transaction. createProfileInDB walks the XML, gathers the matching profile's parameters into
 * lists of pairs, and writes them through the update* helpers. The finished file is renamed to its
 * final .db name, and waitForProfileImport can then poll until that file disappears. Scanner
 * parameters pass through the scanning library: the chosen scanner is opened so its supported
 * values can be read, and released afterwards.
 */
package com.symbol.emdk.emdkservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.symbol.scanning.Scanner;
import com.symbol.scanning.SupportedValueDiscrete;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Extends SQLiteOpenHelper only to satisfy its constructor. All real work happens on databases
 * opened directly by file path, not on the helper's own database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG_TAG = DatabaseHelper.class.getCanonicalName();

    /**
     * Each row links one activity name to a profile row. Inserts bind columns by position: 1 _id,
     * 2 profile_id, 3 activity, 4 packagename.
     */
    private static final String DATABASE_CREATE_APPLIST =
            "create table if not exists applist (" +
                    "_id integer primary key autoincrement, " +
                    "profile_id integer not null, " +
                    "activity text not null, " +
                    "packagename text not null" +
                    ");";

    /**
     * Passed to the superclass, but onCreate and onUpgrade do nothing, so this number changes no
     * schema here.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_PROFILES_TABLE = "profiles";
    /**
     * Time in milliseconds that waitForProfileImport polls for the exported file to disappear.
     */
    private static final long FILE_VANISH_WAIT_TIME = 1000;
    /**
     * One row per exported profile. Its autoincrement _id is the profile_id that every plugin
     * table row refers to.
     */
    private static final String DATABASE_CREATE_PROFILES =
            "create table if not exists " + DATABASE_PROFILES_TABLE +
            " (" + "_id integer primary key autoincrement, " + "name text not null, dw_enabled boolean not null, enabled boolean not null, deletable boolean not null, editable boolean not null);";

    /**
     * Created in the template but never written by this class.
     */
    private static final String DATABASE_CREATE_SETTINGS =
            "create table if not exists settings (" +
            "_id integer primary key autoincrement, " +
            "param_id text not null, " +
            "param_value text" +
            ");";

    /**
     * Created in the template but never written by this class.
     */
    private static final String DATABASE_CREATE_PLUGINS =
            "create table if not exists plugins (" +
            "_id integer primary key autoincrement, " +
            "plugin_id text not null" +
            ");";

    /**
     * Six positional columns: 1 _id, 2 profile_id, 3 plugin_id, 4 device_id, 5 param_id, 6
     * param_value. updateScannerPlugin binds slots 2, 4, 5 and 6.
     */
    private static final String DATABASE_CREATE_PLUGIN_INPUT_SCANNER =
            "create table if not exists plugin_input_scanner (" +
            "_id integer primary key autoincrement, " +
            "profile_id integer not null, " +
            "plugin_id text, " +
            "device_id text, " +
            "param_id text not null, " +
            "param_value text" +
            ");";

    /**
     * Five positional columns with no device_id, so param_id and param_value sit in slots 4 and 5.
     */
    private static final String DATABASE_CREATE_PLUGIN_OUTPUT_KEYSTROKE =
            "create table if not exists plugin_output_keystroke (" +
            "_id integer primary key autoincrement, " +
            "profile_id integer not null, " +
            "plugin_id text, " +
            "param_id text not null, " +
            "param_value text" +
            ");";

    /**
     * Same five-column layout as the keystroke table. updateIntentPlugin binds slots 2, 4 and 5.
     */
    private static final String DATABASE_CREATE_PLUGIN_OUTPUT_INTENT =
            "create table if not exists plugin_output_intent (" +
            "_id integer primary key autoincrement, " +
            "profile_id integer not null, " +
            "plugin_id text, " +
            "param_id text not null, " +
            "param_value text" +
            ");";

    /**
     * Holds basic data formatting rows for every output plugin. plugin_id (slot 3) holds the name
     * of the output table the row belongs to, for example "plugin_output_intent".
     */
    private static final String DATABASE_CREATE_PLUGIN_PROCESS_BDF =
            "create table if not exists plugin_process_bdf (" +
            "_id integer primary key autoincrement, " +
            "profile_id integer not null, " +
            "plugin_id text, " +
            "param_id text not null, " +
            "param_value text" +
            ");";

    /**
     * Six-column layout like the scanner table. updateMsrPlugin writes at most one row here per
     * profile.
     */
    private static final String DATABASE_CREATE_PLUGIN_INPUT_MSR =
            "create table if not exists plugin_input_msr (" +
            "_id integer primary key autoincrement, " +
            "profile_id integer not null, " +
            "plugin_id text, " +
            "device_id text, " +
            "param_id text not null, " +
            "param_value text" +
            ");";

    /**
     * Created in the template but never written by this class.
     */
    private static final String DATABASE_CREATE_PLUGIN_PROCESS_ADF =
            "create table if not exists plugin_process_adf (" +
            "_id integer primary key autoincrement, " +
            "profile_id integer not null, " +
            "plugin_id text, " +
            "device_id text, " +
            "param_id text not null, " +
            "param_value text" +
            ");";

    /**
     * Six-column layout with device_id, so updateIpPlugin binds param_id and param_value to slots
     * 5 and 6 rather than 4 and 5.
     */
    private static final String DATABASE_CREATE_PLUGIN_OUTPUT_IP =
            "create table if not exists plugin_output_ip (" +
            "_id integer primary key autoincrement, " +
            "profile_id integer not null, " +
            "plugin_id text, " +
            "device_id text, " +
            "param_id text not null, " +
            "param_value text" +
            ");";

    /**
     * Created in the template but never written by this class.
     */
    private static final String DATABASE_CREATE_ADF_RULES =
            "create table if not exists adf_rules (" +
            "_id integer primary key autoincrement, " +
            "profile_id integer not null, " +
            "plugin_id text not null, " +
            "name text not null, " +
            "priority integer not null, " +
            "enabled boolean not null, " +
            "alldevices boolean not null, " +
            "string text not null, " +
            "string_pos integer not null, " +
            "string_len integer not null" +
            ");";

    /**
     * Static, and assigned by the constructor through an instance reference. It is the Context
     * that the static getRingtoneUriByTitle uses, so the most recently constructed helper decides
     * which Context is used.
     */
    private static Context context = null;
    public static final String KEY_PROFILE_ID = "_id";
    public static final String KEY_PROFILE_ID2 = "profile_id";
    public static final String KEY_PROFILE_NAME = "name";
    public static final String KEY_PROFILE_DW_ENABLED = "dw_enabled";
    public static final String KEY_PROFILE_ENABLED = "enabled";
    public static final String KEY_PROFILE_DELETABLE = "deletable";
    public static final String KEY_PROFILE_EDITABLE = "editable";

    /**
     * Set by each updateScannerPlugin call to the scanner opened for the selection, used while
     * writing enable values, then released at the end of that call.
     */
    private static Scanner scannerPrivateObj = null;

    /**
     * Static and never reset here. A PrefixAppName value read during one import stays in effect
     * for later imports, and updateAppList reads it when building activity names.
     */
    static boolean autoPrefixAppName = true;
    static final String PREFIX_APP_NAME = "PrefixAppName";
    static final String PARAM_NAME_INTENT_OUTPUT_ENABLED = "intent_output_enabled";
    static final String PARAM_NAME_INTENT_ACTION = "intent_action";
    static final String PARAM_NAME_INTENT_CATEGORY = "intent_category";
    static final String PARAM_NAME_INTENT_DELIVERY = "intent_delivery";

    /**
     * Compared case-insensitively with the "type" attribute of characteristic elements under a
     * profile.
     */
    static final String FEATURE_BARCODE = "Barcode";
    static final String FEATURE_MSR = "MSR";
    static final String FEATURE_ACTIVITY_SELECTION = "ActivitySelection";
    static final String FEATURE_KEYSTROKE = "Keystroke";
    static final String FEATURE_INTENT = "Intent";
    static final String FEATURE_IP = "IP";
    /**
     * Final .db path from the latest successful export. waitForProfileImport reads it, so call it
     * only after exportProfileToDB has finished.
     */
    private String fullyQualifiedProfileDbPath = "";
    /**
     * Created in the constructor and released by release(). It opens scanners and reads their
     * supported values.
     */
    ScannerApiHelper scannerApiHelper = null;

    /**
     * Every constructor call recreates any missing tables in the shared template database. Every
     * export copies that template, so the template must exist before any export runs.
     */
    DatabaseHelper(Context context) {
        // A null database name makes SQLiteOpenHelper use an in-memory database. No file is
        // created for the helper itself.
        super(context, null, null, DATABASE_VERSION);
        this.context = context;

        String ProfileDBTempPath = "/enterprise/device/settings/datawedge/template.db";
        SQLiteDatabase profileDB = SQLiteDatabase.openDatabase(ProfileDBTempPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        // "create table if not exists" makes this safe to repeat on an existing template. Any
        // failure is only printed and the boolean result is ignored.
        createTablesInProfileDB(profileDB);
        profileDB.close();

        // Delete the journal file once done.
        File journalFile = new File(ProfileDBTempPath + "-journal");
        // Removes the rollback journal SQLite may leave beside the template, so that only the .db
        // file remains in the settings folder.
        journalFile.delete();

        // Must run after the template is ready. The scanner helper is only needed later, by
        // updateScannerPlugin and getScanner.
        scannerApiHelper = new ScannerApiHelper(context);
    }

    /**
     * Releases the scanner helper. No scanner work should follow this call on the same instance.
     */
    void release() {
        if(scannerApiHelper != null)
            scannerApiHelper.release();
    }

    /**
     * Empty on purpose in effect: the helper's own in-memory database is never used, so there is
     * nothing to create.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes the named profile from doc into
     * /enterprise/device/settings/datawedge/autoimport/dwprofile_<name>.db. boundedProfile[0]
     * reports whether the profile listed any applications. Synchronized so two exports on one
     * instance cannot share the temp file or overwrite fullyQualifiedProfileDbPath halfway
     * through. Invalid names and a profile insert that fails return without writing anything. A
     * SQLException is rethrown to the caller.
     */
    public synchronized void exportProfileToDB(String profileName, Document doc, boolean[] boundedProfile) {
        Log.d (LOG_TAG, "exportProfileToDB Entering");

        // The temp name uses the caller's profileName. The final name uses the spelling found in
        // the XML, which can differ in case.
        String dbName =  "dwprofile_" +profileName+ ".tmp";
        String ProfileDBTempPath = "/enterprise/device/settings/datawedge/autoimport/" + dbName;
        String ProfileDBPath = "/enterprise/device/settings/datawedge/autoimport/";
        String [] dbnameByRef = new String[1];

        // Rejects any name that resolves outside the autoimport folder. For example, a profileName
        // containing "../" gives a canonical parent that is not the folder, so the method returns
        // before copying anything.
        if (!isFileInFolder(ProfileDBPath, ProfileDBTempPath)) {
            Log.d (LOG_TAG, "exportProfileToDB invalid profile name: " + profileName);
            return;
        }

        // Starting from a copy of the template gives every table the fixed column order that the
        // positional INSERT statements rely on. Copy errors are only printed, not reported here.
        copyFile ("/enterprise/device/settings/datawedge/template.db", ProfileDBTempPath);
        SQLiteDatabase profileDB = SQLiteDatabase.openDatabase(ProfileDBTempPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        try {
            // All profile and plugin rows go in one transaction, so the early return below can
            // roll back every insert together.
            profileDB.beginTransaction();
            // A false result means the database was not open or the profile row insert returned
            // -1. Ending without setTransactionSuccessful rolls back, and the half-built temp file
            // is deleted.
            if(!exportProfile(profileDB, profileName, doc, dbnameByRef, boundedProfile)) {
                profileDB.endTransaction();
                profileDB.close();
                
                File inputFileT = new File (ProfileDBTempPath);
                inputFileT.delete();
                return;
            }
        } catch (SQLException e) {
            Log.d (LOG_TAG, "Caught exception : " + e.getMessage());
            // Marks the transaction successful before ending it, so rows written before the
            // exception are committed. The temp .tmp file is left in the folder and the exception
            // goes to the caller.
            profileDB.setTransactionSuccessful();
            profileDB.endTransaction();
            profileDB.close();

            // Delete the journal file once done.
            File journalFile = new File(ProfileDBTempPath + "-journal");
            journalFile.delete();
            throw e;
        }
        // Commits all rows, then closes the file so it can be renamed.
        profileDB.setTransactionSuccessful();
        profileDB.endTransaction();
        profileDB.close();

        // Delete the journal file once done.
        File journalFile = new File(ProfileDBTempPath + "-journal");
        journalFile.delete();

        File inputFile = new File (ProfileDBTempPath);
        // Makes the file readable and writable by every user. The setWritable/setReadable calls
        // with false apply the permission beyond the owner.
        inputFile.setWritable (true, false);
        inputFile.setReadable (true, false);

        // dbnameByRef[0] is the ProfileName value that createProfileInDB matched in the XML. The
        // same folder check is repeated because this name comes from the document, not from the
        // caller.
        String profileDbPath = ProfileDBPath + "dwprofile_" + dbnameByRef[0] + ".db";
        if (!isFileInFolder(ProfileDBPath, profileDbPath)) {
            Log.d (LOG_TAG, "exportProfileToDB invalid profile name: " + dbnameByRef[0]);
            inputFile.delete();
            return;
        }
        // Recorded only after the final path passes the folder check, for waitForProfileImport to
        // poll.
        fullyQualifiedProfileDbPath = profileDbPath;

        File outputFile = new File(fullyQualifiedProfileDbPath);
        outputFile.setWritable (true, false);
        outputFile.setReadable (true, false);
        // Renames rather than writes in place, so a finished profile appears under the .db name
        // only once it is complete. The permission calls on outputFile take effect only if a file
        // already exists at that path, and the result of renameTo is not checked.
        inputFile.renameTo(outputFile);

        Log.d (LOG_TAG, "exportProfileToDB Leaving");
    }



    /**
     * Blocks for up to FILE_VANISH_WAIT_TIME ms until the exported .db file is gone from the
     * autoimport folder. The result of didFileVanish is discarded, so a timeout looks the same to
     * the caller as a removed file.
     */
    void waitForProfileImport() {
        didFileVanish(fullyQualifiedProfileDbPath, FILE_VANISH_WAIT_TIME);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * It returns true only when the file's direct parent is exactly the folder, and false if
     * canonicalisation throws.
     */
    private static boolean isFileInFolder(String folderPath, String filePath) {
        try {
            File folder = new File(folderPath).getCanonicalFile();
            File parent = new File(filePath).getCanonicalFile().getParentFile();
            return folder.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Polls every 50 ms until the file is absent or the deadline passes. With waitTime 1000 it
     * makes about 20 checks. It returns true at once if the file never existed, and false if the
     * file was still present when time ran out.
     */
    boolean didFileVanish(String filePath, long waitTime) {
        long finishTime = System.currentTimeMillis() + waitTime;
        boolean fileVanished = false;

        while (System.currentTimeMillis() < finishTime) {
            File file = new File(filePath);

            if (file.exists()) {
                try {
                    // An interrupt is printed and polling continues. The thread's interrupt flag
                    // is not restored.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                fileVanished = true;
                break;
            }
        }

        return fileVanished;
    }

    /**
     * Streams srcPath into dstPath, creating or truncating the destination, and makes the copy
     * readable and writable by everyone. Errors are printed rather than thrown, so the caller
     * cannot tell whether the copy succeeded.
     */
    void copyFile (String srcPath, String dstPath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File inputFile = new File(srcPath);
            is = new FileInputStream(inputFile);

            File outputFile = new File(dstPath);
            os = new FileOutputStream(outputFile);

            // Fixed 1 KB chunk size. read returns -1 at end of stream, which ends the loop.
            byte[] buf = new byte[1024];

            int len;
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }

            // Set before closing so the permissions apply even while the stream is still open.
            outputFile.setWritable(true, false);
            outputFile.setReadable(true, false);

            os.close();
            is.close();
            // Nulling the streams after a normal close stops the cleanup blocks below from closing
            // them a second time.
            os = null;
            is = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Closes any stream left open when an exception skipped the normal closes above.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when a profile row was inserted. An insert returns a positive rowId on
     * success and -1 on failure.
     */
    private boolean exportProfile(SQLiteDatabase profileDB, String profileName, Document doc, String [] dbnameByRef, boolean[] boundedProfile) {

        if (profileDB == null || !profileDB.isOpen())
            return false;

        long rowId = createProfileInDB (profileName, profileDB, doc, dbnameByRef, boundedProfile);
        return rowId > 0;
    }

    /**
     * Creates the schema in a fixed order with "if not exists", so re-running it on a complete
     * database changes nothing. Static synchronized locks on the class, which covers every helper
     * instance. The first failing statement stops the rest and returns false.
     */
    private static synchronized boolean createTablesInProfileDB(SQLiteDatabase database) {

        try
        {
            database.execSQL(DATABASE_CREATE_PROFILES);
            database.execSQL(DATABASE_CREATE_APPLIST);
            database.execSQL(DATABASE_CREATE_SETTINGS);
            database.execSQL(DATABASE_CREATE_PLUGINS);
            database.execSQL(DATABASE_CREATE_PLUGIN_INPUT_SCANNER);
            database.execSQL(DATABASE_CREATE_PLUGIN_OUTPUT_KEYSTROKE);
            database.execSQL(DATABASE_CREATE_PLUGIN_OUTPUT_INTENT);
            database.execSQL(DATABASE_CREATE_PLUGIN_PROCESS_BDF);
            database.execSQL(DATABASE_CREATE_PLUGIN_INPUT_MSR);
            database.execSQL(DATABASE_CREATE_PLUGIN_PROCESS_ADF);
            database.execSQL(DATABASE_CREATE_PLUGIN_OUTPUT_IP);
            database.execSQL(DATABASE_CREATE_ADF_RULES);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Expects doc to hold a wap-provisioningdoc root whose child nodes each contain a ProfileName
     * parm and feature characteristics. It collects the parameters of the profile named
     * profileName, ignoring case, then inserts one profiles row and the plugin rows that refer to
     * it. It returns the new rowId, or -1 if the database is not open.
     */
    public long createProfileInDB(String profileName, SQLiteDatabase database, Document doc, String[] dbnameByRef, boolean[] boundedProfile)
    {
        String dwProfileName = "";
        ArrayList<Pair> appList = new ArrayList<>();
        ArrayList<Pair> decoderList = new ArrayList<>();
        ArrayList<Pair> keystrokePluginParamList = new ArrayList<>();
        ArrayList<Pair> intentPluginParamList = new ArrayList<>();
        ArrayList<Pair> ipPluginParamList = new ArrayList<>();
        ArrayList<Pair> bdfKeystrokeParamList = new ArrayList<>();
        ArrayList<Pair> bdfIntentParamList = new ArrayList<>();
        ArrayList<Pair> bdfIpParamList = new ArrayList<>();
        // Defaults used when the XML gives no value. "Default" for the scanner and "false" for
        // MSR, with AUTO scanner selection.
        String scannerEnabled = "Default", msrEnabled = "false";
        String scannerSelection = "AUTO";
        boolean profileFound = false;
        String activitySelectionPackageName = "";

        long insert = -1;
        if (database == null || !database.isOpen()) {
            return insert;
        }

        // Scans every root child, so a document with several wap-provisioningdoc elements is
        // searched completely.
        NodeList rootNodes = doc.getChildNodes();

        for (int rootNodeCount = 0; rootNodeCount < rootNodes.getLength(); rootNodeCount++) {

            if(rootNodes.item(rootNodeCount).getNodeName().equalsIgnoreCase("wap-provisioningdoc")) {
                NodeList profileNodes = rootNodes.item(rootNodeCount).getChildNodes();

                for(int count = 0; count < profileNodes.getLength(); count++) {
                    // Each child of the root is treated as one profile. Its children are first
                    // scanned for the name and then, if it matches, for features.
                    NodeList nodes = profileNodes.item(count).getChildNodes();

                    for(int i = 0; i < nodes.getLength(); i++) {

                        // The node-name test comes first, and && stops the evaluation, so text and
                        // whitespace nodes (whose getAttributes is null) never reach getNamedItem.
                        if(nodes.item(i).getNodeName().equalsIgnoreCase("parm") &&
                           nodes.item(i).getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("ProfileName")) {
                            String tdwProfileName = nodes.item(i).getAttributes().getNamedItem("value").getNodeValue();
                            
                            // Case-insensitive match. For profileName "myprofile" and XML value
                            // "MyProfile", the stored name and the final file name use
                            // "MyProfile".
                            if (profileName.equalsIgnoreCase(tdwProfileName))  {
                                dwProfileName = nodes.item(i).getAttributes().getNamedItem("value").getNodeValue();
                                dbnameByRef[0] = dwProfileName;
                                profileFound = true;
                                break;
                            }
                        }
                    }

                    // Reset so that a later profile element is searched for features only if it
                    // has its own matching ProfileName. If several elements match, each one adds
                    // rows and the last one sets dbnameByRef[0].
                    if (profileFound) {
                        profileFound = false;
                        for(int i = 0; i < nodes.getLength(); i++) {

                            // Every Barcode sub-group (Decoders, DecoderParams, ReaderParams,
                            // UpcEanParams, ScanParams) adds to the single decoderList. All of
                            // them end up as plugin_input_scanner rows.
                            if(nodes.item(i).getNodeName().equalsIgnoreCase("characteristic") &&
                               nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(FEATURE_BARCODE)) {
                                NodeList scannerPluginNodes = nodes.item(i).getChildNodes();

                                for(int j = 0; j < scannerPluginNodes.getLength(); j++) {

                                    if(scannerPluginNodes.item(j).getNodeName().equalsIgnoreCase("parm") &&
                                       scannerPluginNodes.item(j).getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("scanner_input_enabled")) {

                                        // The last matching parm wins if it appears more than
                                        // once. Its value is checked for "Default" or empty only
                                        // later, in updateScannerPlugin.
                                        scannerEnabled = scannerPluginNodes.item(j).getAttributes().getNamedItem("value").getNodeValue();

                                    } else if (scannerPluginNodes.item(j).getNodeName().equalsIgnoreCase("parm") &&
                                               scannerPluginNodes.item(j).getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("ScannerSelection")) {

                                        scannerSelection = scannerPluginNodes.item(j).getAttributes().getNamedItem("value").getNodeValue();

                                    } else if (scannerPluginNodes.item(j).getNodeName().equalsIgnoreCase("characteristic") &&
                                               scannerPluginNodes.item(j).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("Decoders")) {
                                        // Decoder parms sit directly under Decoders. DecoderParams
                                        // below nests one level deeper, with per-decoder
                                        // characteristic groups that hold the parms.
                                        NodeList decoderNodes = scannerPluginNodes.item(j).getChildNodes();

                                        for(int k = 0; k < decoderNodes.getLength(); k++) {

                                            if(decoderNodes.item(k).getNodeName().equalsIgnoreCase("parm")) {
                                                String key = decoderNodes.item(k).getAttributes().getNamedItem("name").getNodeValue();
                                                String value = decoderNodes.item(k).getAttributes().getNamedItem("value").getNodeValue();

                                                // A parameter set to "Default" (any case) or empty
                                                // is left out, so the profile keeps the template's
                                                // behaviour for it.
                                                if(value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                                   continue;
                                                }
                                                decoderList.add(new Pair(key, value));
                                            }
                                        }
                                    } else if (scannerPluginNodes.item(j).getNodeName().equalsIgnoreCase("characteristic") &&
                                               scannerPluginNodes.item(j).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("DecoderParams")) {
                                        // Only characteristic children are entered. Parms placed
                                        // directly under DecoderParams are ignored.
                                        NodeList  decoderParamCategoryNodes = scannerPluginNodes.item(j).getChildNodes();

                                        for(int k = 0; k < decoderParamCategoryNodes.getLength(); k++) {

                                            if(decoderParamCategoryNodes.item(k).getNodeName().equalsIgnoreCase("characteristic")) {
                                                NodeList decoderParamNodes = decoderParamCategoryNodes.item(k).getChildNodes();

                                                for (int n = 0; n < decoderParamNodes.getLength(); n++) {
                                                    if (decoderParamNodes.item(n).getNodeName().equalsIgnoreCase("parm")) {
                                                        String key = decoderParamNodes.item(n).getAttributes().getNamedItem("name").getNodeValue();
                                                        String value = decoderParamNodes.item(n).getAttributes().getNamedItem("value").getNodeValue();

                                                        if (value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                                            continue;
                                                        }
                                                        decoderList.add(new Pair(key, value));
                                                    }
                                                }
                                            }
                                        }
                                    } else if (scannerPluginNodes.item(j).getNodeName().equalsIgnoreCase("characteristic") &&
                                               scannerPluginNodes.item(j).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("ReaderParams")) {
                                        // Reader parameters share decoderList, so they are stored
                                        // as ordinary scanner rows next to the decoder settings.
                                        NodeList readerParam = scannerPluginNodes.item(j).getChildNodes();

                                        for(int k = 0; k < readerParam.getLength(); k++) {

                                            if(readerParam.item(k).getNodeName().equalsIgnoreCase("parm")) {
                                               String key = readerParam.item(k).getAttributes().getNamedItem("name").getNodeValue();
                                               String value = readerParam.item(k).getAttributes().getNamedItem("value").getNodeValue();

                                               if(value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                                   continue;
                                               }
                                               decoderList.add(new Pair(key, value));
                                            }
                                        }
                                    } else if (scannerPluginNodes.item(j).getNodeName().equalsIgnoreCase("characteristic") &&
                                               scannerPluginNodes.item(j).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("UpcEanParams")) {
                                        // Same filtering as the other groups: non-default,
                                        // non-empty parms go into decoderList.
                                        NodeList upceanParam = scannerPluginNodes.item(j).getChildNodes();

                                        for(int k = 0; k < upceanParam.getLength(); k++) {

                                            if(upceanParam.item(k).getNodeName().equalsIgnoreCase("parm")) {
                                               String key = upceanParam.item(k).getAttributes().getNamedItem("name").getNodeValue();
                                               String value = upceanParam.item(k).getAttributes().getNamedItem("value").getNodeValue();

                                               if(value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                                   continue;
                                               }
                                               decoderList.add(new Pair(key, value));
                                            }
                                        }
                                    } else if (scannerPluginNodes.item(j).getNodeName().equalsIgnoreCase("characteristic") &&
                                               scannerPluginNodes.item(j).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("ScanParams")) {
                                        // Same filtering as the other groups, with extra handling
                                        // for the audio feedback URI below.
                                        NodeList scanParam = scannerPluginNodes.item(j).getChildNodes();

                                        for(int k = 0; k < scanParam.getLength(); k++) {

                                            if(scanParam.item(k).getNodeName().equalsIgnoreCase("parm")) {
                                                String key = scanParam.item(k).getAttributes().getNamedItem("name").getNodeValue();
                                                String value = scanParam.item(k).getAttributes().getNamedItem("value").getNodeValue();

                                                // Turns a path to a sound file into the URI of an
                                                // installed notification sound with the same title.
                                                // For example, "C:\sounds\beep.wav" becomes
                                                // "C:/sounds/beep.wav", then the file name
                                                // "beep.wav", then the title "beep".
                                                if(key.equalsIgnoreCase("decode_audio_feedback_uri") && !value.isEmpty()) {
                                                    //Adjust for Windows-style paths
                                                    if (value.contains("\\")) {
                                                        value = value.replace("\\","/");
                                                    }

                                                    //Extract just the file name from URI
                                                    String[] filePathHierarchy = value.split("/");
                                                    String fileName = filePathHierarchy[filePathHierarchy.length - 1];

                                                    //Remove file extension in file name, if provided
                                                    if (fileName.contains(".")) {
                                                        // Cuts at the first dot, so "beep.short.wav" is
                                                        // looked up as "beep".
                                                        fileName = fileName.substring(0, fileName.indexOf('.'));
                                                    }

                                                    //Get Ringtone title and URI based on fileName
                                                    Uri uri = getRingtoneUriByTitle(fileName);

                                                    //If Ringtone found, override URI file path
                                                    if (uri != null) {
                                                        value = uri.toString();
                                                    }

                                                } else if(key.equalsIgnoreCase("decode_audio_feedback_uri") && value.isEmpty()) {
                                                    decoderList.add(new Pair(key,value));
                                                }

                                                // A non-empty URI reaches this check as well and is
                                                // added once below. An empty one is skipped here
                                                // after being added above, so it is never stored
                                                // twice.
                                                if(value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                                    continue;
                                                }
                                                decoderList.add(new Pair(key, value));
                                            }
                                        }
                                    }
                                }
                                // A characteristic handled here matches at most one feature type,
                                // so skipping the checks below only saves work.
                                continue;
                            }

                            if(nodes.item(i).getNodeName().equalsIgnoreCase("characteristic") &&
                               nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(FEATURE_MSR)) {
                                NodeList msrPluginNodes = nodes.item(i).getChildNodes();

                                for (int j = 0; j < msrPluginNodes.getLength(); j++) {

                                    if (msrPluginNodes.item(j).getNodeName().equalsIgnoreCase("parm") &&
                                        msrPluginNodes.item(j).getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("msr_input_enabled")) {
                                        // Only msr_input_enabled is read from the MSR group. Other
                                        // MSR parms are ignored, and the last occurrence wins.
                                        msrEnabled = msrPluginNodes.item(j).getAttributes().getNamedItem("value").getNodeValue();
                                    }
                                }
                                continue;
                            }

                            // Direct parms go to the keystroke table. A nested BasicDataFormatting
                            // group goes to a separate list that is written to plugin_process_bdf
                            // under the keystroke table's name.
                            if (nodes.item(i).getNodeName().equalsIgnoreCase("characteristic") &&
                                nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(FEATURE_KEYSTROKE)) {
                                NodeList keystrokePluginNodes = nodes.item(i).getChildNodes();

                                for (int k = 0; k < keystrokePluginNodes.getLength(); k++) {

                                    if (keystrokePluginNodes.item(k).getNodeName().equalsIgnoreCase("parm")) {
                                        String key = keystrokePluginNodes.item(k).getAttributes().getNamedItem("name").getNodeValue();
                                        String value = keystrokePluginNodes.item(k).getAttributes().getNamedItem("value").getNodeValue();
                                        if (value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                            continue;
                                        }
                                        keystrokePluginParamList.add(new Pair(key, value));
                                    } else if(keystrokePluginNodes.item(k).getNodeName().equalsIgnoreCase("characteristic") &&
                                    keystrokePluginNodes.item(k).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("BasicDataFormatting")) {
                                        NodeList bdfNodes1 = keystrokePluginNodes.item(k).getChildNodes();

                                        for (int m = 0; m < bdfNodes1.getLength(); m++) {
                                            if (bdfNodes1.item(m).getNodeName().equalsIgnoreCase("parm")) {
                                                String key = bdfNodes1.item(m).getAttributes().getNamedItem("name").getNodeValue();
                                                String value = bdfNodes1.item(m).getAttributes().getNamedItem("value").getNodeValue();

                                                if (value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                                    continue;
                                                }
                                                bdfKeystrokeParamList.add(new Pair(key, value));
                                            }
                                        }
                                    }
                                }
                                continue;
                            }

                            // The Intent group is used only when SvcUtils.isParamPresent finds all
                            // four intent parameters. If any is missing, the whole group,
                            // including its BasicDataFormatting, is skipped.
                            if(nodes.item(i).getNodeName().equalsIgnoreCase("characteristic") &&
                               nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(FEATURE_INTENT) &&
                               SvcUtils.isParamPresent(nodes.item(i), PARAM_NAME_INTENT_ACTION) &&
                               SvcUtils.isParamPresent(nodes.item(i), PARAM_NAME_INTENT_CATEGORY) &&
                               SvcUtils.isParamPresent(nodes.item(i), PARAM_NAME_INTENT_DELIVERY) &&
                               SvcUtils.isParamPresent(nodes.item(i), PARAM_NAME_INTENT_OUTPUT_ENABLED)) {
                                NodeList intentPluginNodes = nodes.item(i).getChildNodes();

                                for (int k = 0; k < intentPluginNodes.getLength(); k++) {

                                    if (intentPluginNodes.item(k).getNodeName().equalsIgnoreCase("parm")) {
                                        String key = intentPluginNodes.item(k).getAttributes().getNamedItem("name").getNodeValue();
                                        String value = intentPluginNodes.item(k).getAttributes().getNamedItem("value").getNodeValue();
                                        if (value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                            continue;
                                        }
                                        intentPluginParamList.add(new Pair(key, value));
                                    } else if(intentPluginNodes.item(k).getNodeName().equalsIgnoreCase("characteristic") &&
                                    intentPluginNodes.item(k).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("BasicDataFormatting")) {
                                        NodeList bdfNodes1 = intentPluginNodes.item(k).getChildNodes();

                                        for (int m = 0; m < bdfNodes1.getLength(); m++) {
                                            if (bdfNodes1.item(m).getNodeName().equalsIgnoreCase("parm")) {
                                                String key = bdfNodes1.item(m).getAttributes().getNamedItem("name").getNodeValue();
                                                String value = bdfNodes1.item(m).getAttributes().getNamedItem("value").getNodeValue();

                                                if (value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                                    continue;
                                                }
                                                bdfIntentParamList.add(new Pair(key, value));
                                            }
                                        }
                                    }
                                }
                                continue;
                            }

                            // Same structure as the Intent branch without the required-parameter
                            // check. The variable names reuse "intent", but the data goes to the
                            // IP lists.
                            if(nodes.item(i).getNodeName().equalsIgnoreCase("characteristic") &&
                               nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(FEATURE_IP)) {
                                NodeList intentPluginNodes = nodes.item(i).getChildNodes();

                                for (int k = 0; k < intentPluginNodes.getLength(); k++) {

                                    if (intentPluginNodes.item(k).getNodeName().equalsIgnoreCase("parm")) {
                                        String key = intentPluginNodes.item(k).getAttributes().getNamedItem("name").getNodeValue();
                                        String value = intentPluginNodes.item(k).getAttributes().getNamedItem("value").getNodeValue();
                                        if (value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                            continue;
                                        }
                                        ipPluginParamList.add(new Pair(key, value));
                                    } else if(intentPluginNodes.item(k).getNodeName().equalsIgnoreCase("characteristic") &&
                                    intentPluginNodes.item(k).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("BasicDataFormatting")) {
                                        // These BasicDataFormatting values go into bdfIpParamList,
                                        // which is written with plugin_id "plugin_output_ip".
                                        NodeList ipNodes = intentPluginNodes.item(k).getChildNodes();

                                        for (int m = 0; m < ipNodes.getLength(); m++) {
                                            if (ipNodes.item(m).getNodeName().equalsIgnoreCase("parm")) {
                                                String key = ipNodes.item(m).getAttributes().getNamedItem("name").getNodeValue();
                                                String value = ipNodes.item(m).getAttributes().getNamedItem("value").getNodeValue();

                                                if (value.equalsIgnoreCase("Default") || value.equalsIgnoreCase("")) {
                                                    continue;
                                                }
                                                bdfIpParamList.add(new Pair(key, value));
                                            }
                                        }
                                    }
                                }
                                continue;
                            }

                            // Builds pairs of package name and activity name. The PrefixAppName
                            // switch can come from an attribute on an application characteristic
                            // or from a parm of that name.
                            if(nodes.item(i).getNodeName().equalsIgnoreCase("characteristic") &&
                               nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(FEATURE_ACTIVITY_SELECTION)) {
                                NodeList applicationNodes = nodes.item(i).getChildNodes();

                                for(int k = 0; k < applicationNodes.getLength(); k++) {

                                    if(applicationNodes.item(k).getNodeName().equalsIgnoreCase("characteristic")) {

                                        // The attribute is applied before the children are read,
                                        // so a PrefixAppName parm inside the same group overrides
                                        // it. Boolean.valueOf gives false for anything but "true"
                                        // in any case.
                                        if(applicationNodes.item(k).getAttributes().getNamedItem(PREFIX_APP_NAME) != null) {
                                           autoPrefixAppName = Boolean.valueOf(
                                           applicationNodes.item(k).getAttributes().getNamedItem(PREFIX_APP_NAME).getNodeValue());
                                        }

                                        NodeList activityListNodes = applicationNodes.item(k).getChildNodes();

                                        for(int n = 0; n < activityListNodes.getLength(); n++) {

                                            if(activityListNodes.item(n).getNodeName().equalsIgnoreCase("parm")) {

                                                // Any parm not named PrefixAppName is taken as the
                                                // package name, whatever its name. It stays in
                                                // effect for the activity groups that follow it,
                                                // including those in later application groups, until
                                                // another such parm replaces it.
                                                if(activityListNodes.item(n).getAttributes().getNamedItem("name").getNodeValue().
                                                equalsIgnoreCase(PREFIX_APP_NAME)) {
                                                    autoPrefixAppName = Boolean.valueOf(
                                                    activityListNodes.item(n).getAttributes().getNamedItem("value").getNodeValue());
                                                } else {
                                                    // Package names apply to activity groups that come
                                                    // after them in document order. An activity group
                                                    // before any package parm is paired with an empty
                                                    // package name.
                                                    activitySelectionPackageName =
                                                    activityListNodes.item(n).getAttributes().getNamedItem("value").getNodeValue();
                                                }
                                            } else if(activityListNodes.item(n).getNodeName().equalsIgnoreCase("characteristic")) {
                                                NodeList activityNodes = activityListNodes.item(n).getChildNodes();

                                                for(int p = 0; p < activityNodes.getLength(); p++) {

                                                    if(activityNodes.item(p).getNodeName().equalsIgnoreCase("parm")) {

                                                        // Every parm in an activity group becomes one entry,
                                                        // whatever its name. The entry uses the value with
                                                        // the package name that was current at that point.
                                                        appList.add(new Pair(activitySelectionPackageName,
                                                        activityNodes.item(p).getAttributes().getNamedItem("value").getNodeValue()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                        }
                    }
                }
            }
        }

        // The new profile is always enabled, DataWedge-enabled, deletable and editable, whatever
        // the XML says. The name is empty if no ProfileName matched.
        ContentValues values = new ContentValues();
        values.put(KEY_PROFILE_NAME, dwProfileName);
        values.put(KEY_PROFILE_DW_ENABLED, true);
        values.put(KEY_PROFILE_ENABLED, true);
        values.put(KEY_PROFILE_DELETABLE, true);
        values.put(KEY_PROFILE_EDITABLE, true);
        // SQLiteDatabase.insert returns the new rowId, or -1 on failure. The helpers below still
        // run with that value, so exportProfile's rowId check is what rejects the file.
        insert = database.insert(DATABASE_PROFILES_TABLE, null, values);
        // All child rows use the profile's rowId as profile_id. The order of these calls only
        // affects the order of rows within each table.
        updateAppList (database, insert, appList);
        updateScannerPlugin (database, insert, scannerEnabled, scannerSelection, decoderList);
        updateKeystrokePlugin (database, insert, keystrokePluginParamList);
        updateIntentPlugin(database, insert, intentPluginParamList);
        updateIpPlugin(database,insert,ipPluginParamList);
        // All three output plugins' formatting rows go into plugin_process_bdf. The table-name
        // argument is stored as plugin_id to tell them apart.
        updateBdfTable(database, insert, "plugin_output_keystroke", bdfKeystrokeParamList);
        updateBdfTable(database, insert, "plugin_output_intent", bdfIntentParamList);
        updateBdfTable(database, insert, "plugin_output_ip", bdfIpParamList);
        updateMsrPlugin (database, insert, msrEnabled);
        // The profile is bound only when it lists applications
        if(appList.isEmpty()){
            boundedProfile[0]=false;
        }
        else {
            boundedProfile[0] = true;
        }

        return insert;
    }

    // Looks up the URI of a notification sound by its title
    public static Uri getRingtoneUriByTitle(String title) {
        // Returns the first notification sound whose title equals title, ignoring case. It returns
        // null if the cursor is null, empty, or nothing matches.
        Uri uri = null;

        // Uses the static context field, so a DatabaseHelper must have been constructed before
        // this static method can find a Context.
        RingtoneManager rtMan = new RingtoneManager(context);
        rtMan.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursr = rtMan.getCursor();
        if (cursr != null) {
            int count = cursr.getCount();

            if (count > 0) {
                if (cursr.moveToFirst()) {
                    while (cursr.isAfterLast() == false) {
                        int pos = cursr.getPosition();
                        // Ringtones are fetched by cursor position, which keeps the index in step
                        // with getRingtoneUri below.
                        Ringtone r = rtMan.getRingtone(pos);
                        String ltitle = r.getTitle(context);
                        // Only the title is needed. stop is called so the Ringtone object is not
                        // left playing.
                        r.stop();

                        // A title returned as null here would throw, since equalsIgnoreCase is
                        // called on it.
                        if (ltitle.equalsIgnoreCase(title)) {
                            uri = rtMan.getRingtoneUri(pos);
                            Log.d(LOG_TAG, uri.toString());
                            break;
                        }
                        cursr.moveToNext();
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Writes one plugin_process_bdf row per pair. Slot 1 (_id) is left unbound, so SQLite assigns
     * the autoincrement id. Slot 3 holds pluginID. An empty list writes nothing.
     */
    private static void updateBdfTable(SQLiteDatabase database, long profile_id, String pluginID, ArrayList<Pair> bdfParamList) {
        String sqlInputScanner = "INSERT INTO plugin_process_bdf VALUES (?,?,?,?,?);";
        SQLiteStatement statement = database.compileStatement(sqlInputScanner);

        for (int i = 0; i < bdfParamList.size(); i++)
        {
            statement.clearBindings();
            // clearBindings above resets every slot to NULL, so each row starts clean before the
            // profile id and the pair are bound.
            statement.bindLong(2, profile_id);
            statement.bindString(3, pluginID);
            statement.bindString(4, bdfParamList.get(i).k);
            statement.bindString(5, bdfParamList.get(i).v);
            statement.execute();
        }

        statement.close();
    }


    /**
     * plugin_output_ip has a device_id column, so param_id and param_value go in slots 5 and 6.
     * plugin_id and device_id stay NULL.
     */
    private static void updateIpPlugin(SQLiteDatabase database, long profile_id, ArrayList<Pair> ipPluginParamList) {
        String sqlInputScanner = "INSERT INTO plugin_output_ip VALUES (?,?,?,?,?,?);";
        SQLiteStatement statement = database.compileStatement(sqlInputScanner);

        for (int i = 0; i < ipPluginParamList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(2, profile_id);
            statement.bindString(5, ipPluginParamList.get(i).k);
            statement.bindString(6, ipPluginParamList.get(i).v);
            statement.execute();
        }

        statement.close();
    }

    /**
     * Five-column table: plugin_id (slot 3) stays NULL, and each pair fills param_id and
     * param_value in slots 4 and 5.
     */
    private static void updateIntentPlugin(SQLiteDatabase database, long profile_id, ArrayList<Pair> intentPluginParamList) {
        String sqlInputScanner = "INSERT INTO plugin_output_intent VALUES (?,?,?,?,?);";
        SQLiteStatement statement = database.compileStatement(sqlInputScanner);

        for (int i = 0; i < intentPluginParamList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(2, profile_id);
            statement.bindString(4, intentPluginParamList.get(i).k);
            statement.bindString(5, intentPluginParamList.get(i).v);
            statement.execute();
        }

        statement.close();
    }

    /**
     * Same layout and binding as the intent table. One row per non-default keystroke parameter.
     */
    private static void updateKeystrokePlugin(SQLiteDatabase database, long profile_id, ArrayList<Pair> keystrokePluginParamList) {
        String sqlInputScanner = "INSERT INTO plugin_output_keystroke VALUES (?,?,?,?,?);";
        SQLiteStatement statement = database.compileStatement(sqlInputScanner);

        for (int i = 0; i < keystrokePluginParamList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(2, profile_id);
            statement.bindString(4, keystrokePluginParamList.get(i).k);
            statement.bindString(5, keystrokePluginParamList.get(i).v);
            statement.execute();
        }

        statement.close();
    }

    /**
     * Writes nothing when the value is "Default" or empty. The default msrEnabled of "false" does
     * produce a row, so a profile without an MSR section still stores msr_input_enabled = false.
     */
    private static void updateMsrPlugin(SQLiteDatabase database, long profile_id, String msrEnabled) {
        if(msrEnabled.equalsIgnoreCase("Default") || msrEnabled.equalsIgnoreCase("")) {
            return;
        }

        String sqlInputScanner = "INSERT INTO plugin_input_msr VALUES (?,?,?,?,?,?);";
        SQLiteStatement statement = database.compileStatement(sqlInputScanner);

        // _id, plugin_id and device_id stay NULL on this single row.
        statement.bindLong(2, profile_id);
        statement.bindString(5, "msr_input_enabled");
        statement.bindString(6, msrEnabled);
        statement.execute();

        statement.close();
    }

    /**
     * Writes the scanner rows in a fixed order: current-device-id, an optional
     * scanner_input_enabled, scanner_selection, then one row per collected decoder, reader or scan
     * parameter. A scanner is opened for the selection so that enable values can be read from it,
     * and it is released at the end.
     */
    private void updateScannerPlugin(SQLiteDatabase database, long profile_id, String scannerEnabled,
                                     String scannerSelection, ArrayList<Pair> decoderList) {
        // Returns "index:index" for a matching scanner, or "0:auto". For "INTERNAL_LASER1" matched
        // at index 2, scannerInfo becomes {"2","2"}. For AUTO it becomes {"0","auto"}.
        String scannerInfoRaw = getScannerInfo(scannerSelection);
        // Must be read before the loop below, because getSupportedValueForEnable uses this
        // scanner. It may be null when nothing matched or opening failed.
        scannerPrivateObj = getScanner(scannerSelection);

        String[] scannerInfo = scannerInfoRaw.split(":");
        String sqlInputScanner = "INSERT INTO plugin_input_scanner VALUES (?,?,?,?,?,?);";
        SQLiteStatement statement = database.compileStatement(sqlInputScanner);
        boolean isScannerSelectionAuto = false;

        statement.bindLong(2, profile_id);
        // The first three rows bind only slots 2, 5 and 6. Without clearBindings between them,
        // each execute overwrites the same slots, so no stale value carries into the next row.
        statement.bindString(5, "current-device-id");
        statement.bindString(6, scannerInfo[0]);
        statement.execute();

        // In AUTO mode the decoder rows are written without a device_id, so they are not tied to
        // one scanner index.
        if(scannerInfo[1].equalsIgnoreCase("auto")) {
           isScannerSelectionAuto = true;
        }

        // Writes the enable flag only when the XML gave a real value.
        if(!(scannerEnabled.equalsIgnoreCase("Default") || scannerEnabled.equalsIgnoreCase(""))) {
            statement.bindLong(2, profile_id);
            statement.bindString(5, "scanner_input_enabled");
            statement.bindString(6, scannerEnabled);
            statement.execute();
        }

        //bindings for scanner_selection param
        statement.bindLong(2, profile_id);
        // Stores the selected index as text, or "auto".
        statement.bindString(5, "scanner_selection");
        statement.bindString(6, scannerInfo[1]);
        statement.execute();

        // clearBindings runs here because the decoder rows may leave slot 4 unbound, and a NULL
        // device_id must not pick up a value from an earlier row.
        for (int i = 0; i < decoderList.size(); i++) {
            statement.clearBindings();
            statement.bindLong(2, profile_id);

            // For a specific scanner, device_id holds the same index string written as
            // current-device-id.
            if(!isScannerSelectionAuto) {
                statement.bindString(4, scannerInfo[0]);
            }

            statement.bindString(5, decoderList.get(i).k);

            //Handle enable/disable interdependency of certain scanner params
            if (decoderList.get(i).k.equalsIgnoreCase("picklist") && !decoderList.get(i).v.equalsIgnoreCase("0")) {
                //Use the first positive value the scanner supports for the param
                statement.bindString(6, "" + getSupportedValueForEnable(scannerPrivateObj, "picklist"));
            } else if (decoderList.get(i).k.equalsIgnoreCase("lcd_mode") && !decoderList.get(i).v.equalsIgnoreCase("0")) {
                // Like picklist: any non-zero lcd_mode is replaced by the first positive value the
                // opened scanner supports, or "0" if there is none or no scanner. For example, "5"
                // with supported values [0, 1] is stored as "1".
                statement.bindString(6, "" + getSupportedValueForEnable(scannerPrivateObj, "lcd_mode"));

            } else {
                statement.bindString(6, decoderList.get(i).v);
            }
            statement.execute();
        }

        // The statement is closed before the scanner is released, and the static scanner reference
        // is left pointing at the released object.
        statement.close();

        if (scannerPrivateObj != null)
            scannerPrivateObj.release();
    }

    /**
     * Returns the first positive value, in list order, that the scanner supports for paramName.
     * For supported values [0, 3, 1] it returns 3. It returns 0 when scanner is null, when no
     * support list comes back, or when no value is positive.
     */
    int getSupportedValueForEnable(Scanner scanner, String paramName)
    {
        int maxNumber = 0;

        if (scanner == null) {
            Log.d(LOG_TAG, "getSupportedValueForEnable(): Scanner is null");
        } else {
            SupportedValueDiscrete svd = scannerApiHelper.getSupportedValues(scanner, paramName);
            if (svd != null) {
                ArrayList<Integer> vals = svd.getList();

                // Stops at the first positive entry, so despite the variable's name this is the
                // first positive value, not the largest.
                for (Integer value : vals) {
                    if (value > 0)
                    {
                        maxNumber = value;
                        break;
                    }
                }
            }
        }

        return maxNumber;
    }

    /**
     * Maps a selection name to "index:index" for the matching scanner. AUTO returns "0:auto"
     * without looking at any scanner, and so does a name that matches nothing. A name is matched
     * by scanner type and class, for example INTERNAL_IMAGER1 matches an internal or serial SSI
     * imager.
     */
    private static String getScannerInfo(String scannerSelection) {
        int i = 0;
        int n = 0;
        // Fallback for AUTO and for no match. updateScannerPlugin splits it into device id "0" and
        // selection "auto".
        String returnValue = "0:" + "auto";

        if(scannerSelection.equalsIgnoreCase("AUTO")) {
            return returnValue;
        }

        // Scanners are numbered 0 to n-1. An index whose info cannot be read is logged and
        // skipped.
        n = Scanner.getNumberOfScanners();

        for(i = 0; i<n; i++) {
            Scanner.ScannerInfo si;
            try {
               si = Scanner.getScannerInfo(i);
               Log.d(LOG_TAG,"#EMDK-SVC# getScannerInfo() : si.friendlyName = " + si.friendlyName);

               // The loop has no break, so when several scanners match the selection, the highest
               // matching index is kept. Each optional type is checked with
               // containsScannerTypeField first, and && stops the evaluation when it is false, so
               // that type comparison is then skipped.
               if((si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                   si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_CAMERA &&
                   scannerSelection.equalsIgnoreCase("INTERNAL_CAMERA1")) ||
                   (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                   si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER &&
                   scannerSelection.equalsIgnoreCase("INTERNAL_IMAGER1")) ||
                   (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_SERIAL_SSI &&
                   si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER &&
                   scannerSelection.equalsIgnoreCase("INTERNAL_IMAGER1")) ||
                   (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                   si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER &&
                   scannerSelection.equalsIgnoreCase("INTERNAL_LASER1")) ||
                   (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_SERIAL_SSI &&
                   si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER &&
                   scannerSelection.equalsIgnoreCase("INTERNAL_LASER1")) ||
                   ((containsScannerTypeField("SCANNER_PLUGABLE_SSI")) && (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI) &&
                    ((si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER)) &&
                    scannerSelection.equalsIgnoreCase("PLUGGABLE_LASER1")) ||
                   ((containsScannerTypeField("SCANNER_BLUETOOTH_SSI")) && si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_SSI &&
                     si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER &&
                     scannerSelection.equalsIgnoreCase("BLUETOOTH_IMAGER1")) ||
                   ((containsScannerTypeField("SCANNER_BLUETOOTH_RS6000")) && si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000
                    && scannerSelection.equalsIgnoreCase("BLUETOOTH_RS6000"))) {

                    //it is the scanner we're looking for; the last match wins
                    returnValue = i + ":" + i;
                }
            } catch(Scanner.ScannerExceptions e) {
                // A scanner whose info throws is left out of the match, and the search continues
                // with the next index.
                Log.d(LOG_TAG,"getDefaultScannerIndex(): Exception - " + e.getMessage());
            }
        }

        return returnValue;
    }

    /**
     * Opens the scanner that updateScannerPlugin uses for supported values, or returns null. Uses
     * the same type and class rules as getScannerInfo, but here the first match wins because the
     * loop breaks.
     */
    private Scanner getScanner(String scannerSelection) {
        int i = 0, n = 0;
        Scanner tempScanner = null;

        Log.d(LOG_TAG,"Entering getScanner()");

        // In AUTO mode the scanners are searched for one flagged defaultScanner.
        if (scannerSelection.equalsIgnoreCase("AUTO")) {
            n = Scanner.getNumberOfScanners();

            for (i = 0; i < n; i++) {
                Scanner.ScannerInfo si;
                try {

                    si = Scanner.getScannerInfo(i);

                    if (si.defaultScanner) {
                        // Opens index 0 whenever any scanner reports defaultScanner, whatever that
                        // scanner's own index is, then stops searching.
                        tempScanner = scannerApiHelper.open(0);
                        break;
                    }

                } catch (Scanner.ScannerExceptions e) {
                    Log.d(LOG_TAG, "getScanner(): Exception (defaultScanner) - " + e.getMessage());
                }
            }
        } else {
            n = Scanner.getNumberOfScanners();

            for (i = 0; i < n; i++) {
                Scanner.ScannerInfo si = null;

                try {

                    si = Scanner.getScannerInfo(i);

                    Log.d(LOG_TAG,"getScanner() : i = " + i + " si.friendlyName = " + si.friendlyName);

                    // Must match the same conditions as getScannerInfo, so that the opened
                    // scanner's supported values fit the device id written for it. Note that the
                    // two loops settle multiple matches differently.
                    if ((si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                        si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_CAMERA &&
                        scannerSelection.equalsIgnoreCase("INTERNAL_CAMERA1")) ||
                        (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                        si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER &&
                        scannerSelection.equalsIgnoreCase("INTERNAL_IMAGER1")) ||
                        (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_SERIAL_SSI &&
                        si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER &&
                        scannerSelection.equalsIgnoreCase("INTERNAL_IMAGER1")) ||
                        (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                        si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER &&
                        scannerSelection.equalsIgnoreCase("INTERNAL_LASER1")) ||
                        (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_SERIAL_SSI &&
                        si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER &&
                        scannerSelection.equalsIgnoreCase("INTERNAL_LASER1")) ||
                        ((containsScannerTypeField("SCANNER_PLUGABLE_SSI")) && si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI &&
                        si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER &&
                        scannerSelection.equalsIgnoreCase("PLUGGABLE_LASER1")) ||
                        ((containsScannerTypeField("SCANNER_BLUETOOTH_SSI")) && si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_SSI &&
                        si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER &&
                        scannerSelection.equalsIgnoreCase("BLUETOOTH_IMAGER1")) ||
                        ((containsScannerTypeField("SCANNER_BLUETOOTH_RS6000")) && si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000 &&
                         scannerSelection.equalsIgnoreCase("BLUETOOTH_RS6000"))) {

                        Log.d(LOG_TAG,"getScanner() : before Scanner.open(context, i)");

                        if (context == null) {
                            Log.d(LOG_TAG,"getScanner() : context==null");
                        }

                        // The open goes through scannerApiHelper, not the static context. The
                        // null-context log above is only diagnostic.
                        tempScanner = scannerApiHelper.open(i);
                        break;
                    }

                } catch (Scanner.ScannerExceptions e) {
                    Log.d(LOG_TAG,"getScanner(): Exception - " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        if (tempScanner == null) {
            Log.d(LOG_TAG,"getScanner() : Scanner is null");
        }

        Log.d(LOG_TAG,"Leaving getScanner()");

        return tempScanner;
    }

    /**
     * Returns true when the scanning library's ScannerType enum has a constant with exactly this
     * name (case-sensitive). The scanner-selection conditions use it before comparing against
     * optional types.
     */
    private static boolean containsScannerTypeField(String fieldName) {
        Scanner.ScannerInfo.ScannerType[] fields = Scanner.ScannerInfo.ScannerType.values();

        for (Scanner.ScannerInfo.ScannerType scannerType : fields) {
            if (scannerType.name().equals(fieldName))
                return true;
        }

        return false;
    }

    /**
     * Writes one applist row per package and activity pair and does nothing for an empty list.
     * Slot 3 holds the activity name built below, slot 4 the package.
     */
    private static void updateAppList(SQLiteDatabase database, long profile_id, ArrayList<Pair> appList) {

        if(appList.isEmpty())
           return;

        String fullyQualifiedActivityName = "";

        String sqlInputScanner = "INSERT INTO applist VALUES (?,?,?,?);";
        SQLiteStatement statement = database.compileStatement(sqlInputScanner);

        for (Iterator it = appList.iterator(); it.hasNext(); ) {

            Pair p = (Pair) it.next();

            // "*" is stored as is and never prefixed.
            if(p.v.equalsIgnoreCase("*")){
                fullyQualifiedActivityName = p.v;
            } else if (!autoPrefixAppName) {
                fullyQualifiedActivityName = p.v;
            } else {
                // With prefixing on, package "app.pkg" and activity "MainActivity" are stored as
                // "app.pkg.MainActivity". With prefixing off, the activity value is stored exactly
                // as given.
                fullyQualifiedActivityName = p.k + "." + p.v;
            }

            statement.clearBindings();
            // clearBindings leaves _id NULL so SQLite assigns it. Each row is bound fresh.
            statement.bindLong(2, profile_id);
            statement.bindString(3, fullyQualifiedActivityName);
            statement.bindString(4, p.k);
            statement.execute();
        }

        statement.close();
    }
}
