-- The database the app copies from its asset datawedge.db on first start (dwDatabaseHelper.importFromAssets);
-- the build turns this file into src/main/assets/datawedge.db with sqlite3.
-- Tables as dwDatabaseHelper, DbUpgrader, dwInfo and the plugin adapters (dwPrefsDbAdapter) create them.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE profiles (_id integer primary key autoincrement, name text not null, dw_enabled boolean not null, enabled boolean not null, deletable boolean not null, editable boolean not null);
CREATE TABLE settings (_id integer primary key autoincrement, param_id text not null, param_value text);
CREATE TABLE plugins (_id integer primary key autoincrement, plugin_id text not null);
CREATE TABLE applist (_id integer primary key autoincrement, profile_id integer not null, activity text not null, packagename text not null);
CREATE TABLE info (param_id TEXT PRIMARY KEY, param_value TEXT NOT NULL);
CREATE TABLE disabled_app_list (_id INTEGER PRIMARY KEY, profile_id INTEGER, activity TEXT NOT NULL, packagename TEXT NOT NULL);
CREATE TABLE plugin_input_scanner (_id integer primary key autoincrement, profile_id integer not null, plugin_id text, device_id text, param_id text not null, param_value text);
CREATE TABLE plugin_output_keystroke (_id integer primary key autoincrement, profile_id integer not null, plugin_id text, device_id text, param_id text not null, param_value text);
CREATE TABLE plugin_output_intent (_id integer primary key autoincrement, profile_id integer not null, plugin_id text, device_id text, param_id text not null, param_value text);
CREATE TABLE plugin_output_ip (_id integer primary key autoincrement, profile_id integer not null, plugin_id text, device_id text, param_id text not null, param_value text);
CREATE TABLE plugin_process_bdf (_id integer primary key autoincrement, profile_id integer not null, plugin_id text, device_id text, param_id text not null, param_value text);

INSERT INTO info VALUES ('db_version', '10');
INSERT INTO settings (param_id, param_value) VALUES ('dw_enabled', 'true');
INSERT INTO settings (param_id, param_value) VALUES ('dw_logging_enabled', 'false');
INSERT INTO plugins (plugin_id) VALUES ('plugin_input_scanner'), ('plugin_output_keystroke'), ('plugin_output_intent'), ('plugin_output_ip'), ('plugin_process_bdf');

-- Profile0: the default profile (the "*","*" association), keystroke output.
INSERT INTO profiles (_id, name, dw_enabled, enabled, deletable, editable) VALUES (0, 'Profile0 (default)', 1, 1, 0, 1);
INSERT INTO applist (profile_id, activity, packagename) VALUES (0, '*', '*');
INSERT INTO plugin_input_scanner (profile_id, plugin_id, device_id, param_id, param_value) VALUES
  (0, 'plugin_input_scanner', '0', 'scanner_input_enabled', 'true'),
  (0, 'plugin_input_scanner', '0', 'scanner_selection', 'auto');
INSERT INTO plugin_output_keystroke (profile_id, param_id, param_value) VALUES (0, 'ime_output_enabled', 'true');
INSERT INTO plugin_output_intent (profile_id, param_id, param_value) VALUES (0, 'intent_output_enabled', 'false');
INSERT INTO plugin_output_ip (profile_id, param_id, param_value) VALUES (0, 'ip_output_enabled', 'false');

-- DWDemo (id 9, which DWDemoActivity edits): the demo screen, fed by a start-activity intent.
INSERT INTO profiles (_id, name, dw_enabled, enabled, deletable, editable) VALUES (9, 'DWDemo', 1, 1, 0, 1);
INSERT INTO applist (profile_id, activity, packagename) VALUES (9, 'com.symbol.datawedge.DWDemoActivity', 'com.symbol.datawedge');
INSERT INTO plugin_input_scanner (profile_id, plugin_id, device_id, param_id, param_value) VALUES
  (9, 'plugin_input_scanner', '0', 'scanner_input_enabled', 'true'),
  (9, 'plugin_input_scanner', '0', 'scanner_selection', 'auto');
INSERT INTO plugin_output_keystroke (profile_id, param_id, param_value) VALUES (9, 'ime_output_enabled', 'false');
INSERT INTO plugin_output_intent (profile_id, param_id, param_value) VALUES
  (9, 'intent_output_enabled', 'true'),
  (9, 'intent_action', 'com.symbol.datawedge.DWDEMO'),
  (9, 'intent_category', 'android.intent.category.DEFAULT'),
  (9, 'intent_delivery', '0');
INSERT INTO plugin_output_ip (profile_id, param_id, param_value) VALUES (9, 'ip_output_enabled', 'false');
