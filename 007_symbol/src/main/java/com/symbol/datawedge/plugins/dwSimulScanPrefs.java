/*
 * Builds the SimulScan section of a DataWedge profile's settings screen and keeps its values in a
 * per-profile parameter store. The constructor opens a dwPrefsDbAdapter keyed by PLUGIN_ID, and
 * onDestruct closes it. addPreferences first asks the SimulScan engine for input sources and the
 * default log directory, then reads the template folder, and only then builds the widgets from
 * those fields. Every widget is non-persistent: its shown value comes from the adapter for profile
 * pid, and user edits go back through the shared change and click listeners. template_index,
 * simulscan_log_dir and the input-source lists are shared between building the widgets and the
 * listeners.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwPluginPrefs;
import com.symbol.datawedge.dwProfileSettings;
import com.symbol.datawedge.picker.FolderPickerDialog;
import com.symbol.simulscan.SimulScanEngine;
import com.symbol.simulscan.parameters.Parameter;
import com.symbol.simulscan.parameters.SupportedValue;
import com.symbol.simulscan.parameters.SupportedValueDiscrete;
import com.symbol.simulscan.template.MainTemplate;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings provider for the SimulScan input plugin, driven through the dwPluginPrefs lifecycle of
 * onConstruct, addPreferences and onDestruct.
 */
public class dwSimulScanPrefs implements dwPluginPrefs{
	/**
	 * Parameter names used both as preference keys and as the names under which values are stored
	 * for the profile.
	 */
	static final String	PLUGIN_ENABLE_PARAM = "simulscan_input_enabled";
	public static final String PLUGIN_ID="plugin_input_simulscan";
	static final String SIMULSCAN_PICTURE_FORMAT = "simulscan_picture_format";
	static final String SIMULSCAN_INPUT_SOURCE = "simulscan_input_source";
	static final String SIMULSCAN_PICTURE_DATA_OPTION = "simulscan_picture_data_options";
	static final String SIMULSCAN_TREAT_FORM_AS_DATA = "simulscan_form_as_data";
	static final String SIMULSCAN_TEMPLATE = "simulscan_template";
	static final String SIMULSCAN_LOG_DIR = "simulscan_log_dir";
	static final String SIMULSCAN_REGION_SEPARATOR = "simulscan_region_separator";
	static final String SIMULSCAN_ENABLE_TIMESTAMP = "simulscan_enable_timestamp";
	/**
	 * Template name used when the profile has no saved template.
	 */
	static final String SIMULSCAN_DEFAULT_TEMPLATE = "Default - DocCap + Optional Barcode.xml";
	static final String PROFILE_ID = "profile-id";
	/**
	 * Folder the template list is read from; the folder picker also excludes its parent directory.
	 */
	public static final String DW_SIMULSCAN_TEMPLATE_FOLDER = "/enterprise/device/settings/datawedge/templates";

	private PreferenceActivity prefActivity;
	/**
	 * Parallel to mSupportedDeviceListValues: the same position holds a display name and its
	 * engine value as a string. Both stay null until the engine reports a non-empty discrete list.
	 */
	private ArrayList<String> mSupportedDeviceListNames = null;
	private ArrayList<String> mSupportedDeviceListValues = null;
	private String simulscan_log_dir = "";
	/**
	 * Region separator labels come from resources, and the stored value is the option's position
	 * as a string.
	 */
	private String simulscan_region_separator_options[];
	private String simulscan_region_separator_indexes[];
	private ArrayList<String> simulscan_template_list = new ArrayList<String>();
	private ArrayList<String> simulscan_template_list_indexes = new ArrayList<String>();
	/**
	 * -1 means the saved template name is not in the current template list.
	 */
	private Integer template_index = -1;
	private Integer region_separator_index = 0;
	private String simulscan_template_name = SIMULSCAN_DEFAULT_TEMPLATE;
	private String input_source_value = "";

	private final Integer pid;
	private final Context context;
	private final dwPrefsDbAdapter dbHelper;
	CheckBoxPreference enabled = null;
	private PreferenceScreen prefScreen;

	/**
	 * Builds the index strings for the separator options and opens the parameter store, which
	 * stays open until onDestruct.
	 */
	public dwSimulScanPrefs(Integer profile_id, String profile_name,Context context)
	{
		pid=profile_id;
		this.context = context;
		simulscan_region_separator_options = context.getResources().getStringArray(R.array.simulscan_region_separator_options);
		simulscan_region_separator_indexes = new String[simulscan_region_separator_options.length];

		// With three separator labels this yields "0", "1", "2", which serve as the ListPreference
		// entry values.
		for(Integer i=0; i<simulscan_region_separator_options.length; i++)
			simulscan_region_separator_indexes[i] = String.valueOf(i);

		dbHelper=new dwPrefsDbAdapter(PLUGIN_ID, context);
		dbHelper.open();
	}

	@Override
	public void onConstruct()
	{ }

	@Override
	public void onDestruct()
	{
		// Closes the store opened in the constructor.
		dbHelper.close();
	}

	/**
	 * Runs getParameters and getTemplateList first, because the list widgets below take their
	 * entries from the fields those calls fill. Each widget starts from the value saved for pid.
	 */
	@Override
	public void addPreferences(PreferenceActivity activity,PreferenceScreen mainCateg)
	{
		getParameters();
		getTemplateList();
		prefActivity = activity;
		prefScreen = mainCateg;

		PreferenceCategory simmulscan_category=new PreferenceCategory(activity);
		simmulscan_category.setTitle(R.string.simulscan_input_name);
		simmulscan_category.setOrderingAsAdded(true);
		mainCateg.addPreference(simmulscan_category);

		// simulscan enabled
		enabled=new CheckBoxPreference(activity);
		enabled.setTitle(R.string.simulscan_input_enabled);
		enabled.setSummary(R.string.simulscan_input_enabled_summery);
		enabled.setKey(PLUGIN_ENABLE_PARAM);
		// Not persisted by Android itself; the profile store is the only place this value is kept.
		enabled.setPersistent(false);
		enabled.setOnPreferenceChangeListener(onPreferenceChangeListener);
		// Only the exact string "true" checks the box; null or any other text leaves it unchecked.
		String param_value=dbHelper.getParamValue(pid,PLUGIN_ENABLE_PARAM);
		if(param_value!=null && param_value.equals("true"))
			enabled.setDefaultValue(true);
		else
			enabled.setDefaultValue(false);

		simmulscan_category.addPreference(enabled);

		//SimulScan supported Input Source
		if(mSupportedDeviceListNames != null && mSupportedDeviceListNames.size() > 0) {
			ListPreference input_src_lp = new ListPreference(activity);
			input_src_lp.setKey(SIMULSCAN_INPUT_SOURCE);
			input_src_lp.setTitle(R.string.simmulscan_input_source);
			input_src_lp.setDialogTitle(R.string.simmulscan_input_source);
			input_src_lp.setPersistent(false);

			String[] input_src_options = new String[mSupportedDeviceListNames.size()];
			input_src_lp.setEntries(mSupportedDeviceListNames.toArray(input_src_options));

			String[] input_src_indexes = new String[mSupportedDeviceListValues.size()];
			input_src_lp.setEntryValues(mSupportedDeviceListValues.toArray(input_src_indexes));

			input_src_lp.setOnPreferenceChangeListener(onPreferenceChangeListener);

			String param_value1=dbHelper.getParamValue(pid,SIMULSCAN_INPUT_SOURCE);
			// With nothing saved, the value "2" is used. Its position in the values list selects
			// the entry, and the display name at that position becomes the summary. For example,
			// values ["1","2"] give index 1.
			input_source_value = (param_value1 == null || param_value1.isEmpty()) ? String.valueOf(2) : param_value1;
			int index = mSupportedDeviceListValues.indexOf(input_source_value);
			input_src_lp.setValueIndex(index);
			input_src_lp.setSummary(mSupportedDeviceListNames.get(index));
			simmulscan_category.addPreference(input_src_lp);
		}
		//Template selection
		ListPreference template_selection = new ListPreference(activity);
		template_selection.setKey(SIMULSCAN_TEMPLATE);
		template_selection.setTitle(R.string.simulscan_template_selection);
		template_selection.setDialogTitle(R.string.simulscan_template_selection);
		template_selection.setPersistent(false);

		String[] template_options_names = new String[simulscan_template_list.size()];
		template_options_names = simulscan_template_list.toArray(template_options_names);
		template_selection.setEntries(template_options_names);

		String[] template_options_indexes = new String[simulscan_template_list_indexes.size()];
		template_options_indexes = simulscan_template_list_indexes.toArray(template_options_indexes);
		template_selection.setEntryValues(template_options_indexes);

		template_selection.setOnPreferenceChangeListener(onPreferenceChangeListener);
		template_selection.setOnPreferenceClickListener(onPreferenceClickListener);
		// The template is stored by file name, not by position, so a saved choice still matches
		// after the sorted list changes.
		simulscan_template_name = dbHelper.getParamValue(pid, SIMULSCAN_TEMPLATE);
		template_index = -1;
		if(simulscan_template_name == null) simulscan_template_name = SIMULSCAN_DEFAULT_TEMPLATE;
		// The saved name is looked up in the sorted list. If it is absent, template_index stays
		// -1, no entry is selected, the summary still shows the name, and a click later shows the
		// unavailable-template toast.
		if (!(simulscan_template_name == null || simulscan_template_name.isEmpty())) {
			int index = simulscan_template_list.indexOf(simulscan_template_name);
			if(index != -1) template_index = index;
		}
		if (template_index != -1) {
			template_selection.setValueIndex(template_index);
			template_selection.setSummary(simulscan_template_list.get(template_index));
		}
		else template_selection.setSummary(simulscan_template_name);

		simmulscan_category.addPreference(template_selection);

		//Region separator
		ListPreference region_separator = new ListPreference(activity);
		region_separator.setKey(SIMULSCAN_REGION_SEPARATOR);
		region_separator.setTitle(R.string.simulscan_region_separator);
		region_separator.setDialogTitle(R.string.simulscan_region_separator);
		region_separator.setPersistent(false);
		region_separator.setEntries(simulscan_region_separator_options);
		region_separator.setEntryValues(simulscan_region_separator_indexes);
		region_separator.setOnPreferenceChangeListener(onPreferenceChangeListener);
		param_value=dbHelper.getParamValue(pid,SIMULSCAN_REGION_SEPARATOR);
		// The separator is saved as a position string, so "1" selects the second resource label.
		if(param_value != null) region_separator_index = Integer.parseInt(param_value);
		region_separator.setValueIndex(region_separator_index);
		region_separator.setSummary(simulscan_region_separator_options[region_separator_index]);
		simmulscan_category.addPreference(region_separator);

		//Log Directory
		Preference log_dir = new Preference(activity);
		log_dir.setKey(SIMULSCAN_LOG_DIR);
		log_dir.setTitle(R.string.simulscan_log_dir);
		log_dir.setSummary(R.string.simulscan_log_dir);
		log_dir.setOnPreferenceClickListener(onPreferenceClickListener);
		// A saved directory overrides the engine default read earlier in getDefaultLogDir.
		param_value=dbHelper.getParamValue(pid,SIMULSCAN_LOG_DIR);
		if(param_value != null) simulscan_log_dir = param_value;
		log_dir.setSummary(simulscan_log_dir);
		simmulscan_category.addPreference(log_dir);

		// simulscan enable timestamp
		CheckBoxPreference enable_timestamp=new CheckBoxPreference(activity);
		enable_timestamp.setTitle(R.string.simulscan_enable_timestamp);
		enable_timestamp.setSummary(R.string.simulscan_enable_timestamp_summery);
		enable_timestamp.setKey(SIMULSCAN_ENABLE_TIMESTAMP);
		enable_timestamp.setPersistent(false);
		enable_timestamp.setOnPreferenceChangeListener(onPreferenceChangeListener);
		param_value=dbHelper.getParamValue(pid,SIMULSCAN_ENABLE_TIMESTAMP);
		if(param_value!=null && param_value.equals("true"))
			enable_timestamp.setDefaultValue(true);
		else
			enable_timestamp.setDefaultValue(false);

		simmulscan_category.addPreference(enable_timestamp);

	}

	/**
	 * Unchecks the box and writes "false" directly, without going through the change listener. It
	 * needs addPreferences to have run, since enabled is created there.
	 */
	public void disable()
	{
		enabled.setChecked(false);
		dbHelper.setParamValue(pid,PLUGIN_ENABLE_PARAM,String.valueOf(false));
	}

	/**
	 * Rebuilds both template lists from scratch on each call. When the folder exists but is empty,
	 * the default templates are copied and the folder is read again. Exceptions are printed and
	 * leave whatever list had been read so far.
	 */
	private void getTemplateList()
	{
		simulscan_template_list.clear();
		simulscan_template_list_indexes.clear();
		ArrayList<String> template_list = new ArrayList<String>();
		try {
			File file = new File(DW_SIMULSCAN_TEMPLATE_FOLDER);
			if(!file.exists()){
				SimulScanPlugin.copyDefaultTemplates(context);
			}
			else {
				template_list = SimulScanPlugin.getTemplateList();
				if(template_list.size() == 0){
					SimulScanPlugin.copyDefaultTemplates(context);
					template_list = SimulScanPlugin.getTemplateList();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//Sort the template list before populating combobox
		if (template_list.size() > 0) {
			// Sorting happens before the index strings are made, so entry value "k" always refers
			// to the k-th name in alphabetical order.
			Collections.sort(template_list);
			simulscan_template_list.addAll(template_list);
		}
		for(Integer i=0; i<simulscan_template_list.size(); i++)
			simulscan_template_list_indexes.add(i.toString());
	}

	/**
	 * Opens an engine for this one query with a callback bound to this object, reads the
	 * input_source and log_dir parameters, and always closes the engine in finally, even after an
	 * exception.
	 */
	private void getParameters() {

		SimulScanEngine engine = null;
		Parameter param = null;
		try {
			engine = SimulScanEngine.open(context, new SimulScanCallbackImpl(this));

			if (engine != null) {
				param = engine.getParameter("input_source");
				if (param != null) {
					getSupportedDevices(param);
				}
				param = engine.getParameter("log_dir");
				if (param != null) {
					getDefaultLogDir(param);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (engine != null) engine.close();
		}

	}
	private void getDefaultLogDir(Parameter param){

		// Cleared first, so a missing parameter or a failed read leaves an empty directory rather
		// than a stale one.
		simulscan_log_dir = "";
		if(param != null){
			try {
				simulscan_log_dir = param.getDefaultValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shows a folder dialog. A chosen directory is saved for the profile only if it is writable,
	 * and the summary of pref is updated at the same time.
	 */
	private void showFolderPicker(final Preference pref){

		String title = context.getResources().getString(R.string.simulscan_log_dir_folder_picker_tittle);
		FolderPickerDialog folder_dialog = new FolderPickerDialog(context, title,true,new FolderPickerDialog.FolderDialogListener() {
			@Override
			public void onChosenDir(String chosen_dir) {
				String dir = chosen_dir;
				// A trailing slash is added before building the File; getAbsolutePath then returns
				// the path without it, so "/sdcard/logs" is stored as "/sdcard/logs".
				if(!chosen_dir.endsWith("/")){
					dir = dir + "/";
				}
				boolean status = false;

				//Get a file
				File f = new File(dir);
				if(f.canWrite()){
					simulscan_log_dir = f.getAbsolutePath();
					dbHelper.setParamValue(pid,SIMULSCAN_LOG_DIR,simulscan_log_dir);
					pref.setSummary(simulscan_log_dir);
					status = true;
				}
				// Non-writable choices are rejected with a toast naming the directory, and the
				// stored value stays unchanged.
				if(!status){
					String msg = context.getResources().getString(R.string.simulscan_log_dir_folder_picker_error);
					Toast.makeText(context,msg + " " + dir,Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Cuts the last path segment, turning "/enterprise/device/settings/datawedge/templates"
		// into "/enterprise/device/settings/datawedge", which the picker must not offer.
		String internal_dir = DW_SIMULSCAN_TEMPLATE_FOLDER.substring(0,DW_SIMULSCAN_TEMPLATE_FOLDER.lastIndexOf("/"));
		folder_dialog.addToExcludeList(internal_dir);
		// The dialog starts at the current log directory, or at the external storage root when
		// none is set.
		if(simulscan_log_dir != null && !simulscan_log_dir.isEmpty()){
			folder_dialog.chooseDir(simulscan_log_dir);
		}
		else {
			folder_dialog.chooseDir(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
	}
	/**
	 * Routes each change by key, writes the new value for pid, and refreshes the summary.
	 * Returning false, which only the template branch does, tells the framework to reject the new
	 * value.
	 */
	private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			if(preference.getKey().equals(PLUGIN_ENABLE_PARAM)) {
				dbHelper.setParamValue(pid,preference.getKey(),newValue.toString());
				// Turning SimulScan on calls disableScanner on the hosting activity, so the
				// context passed to the constructor must be a dwProfileSettings.
				if(newValue.toString().equals("true"))
					((dwProfileSettings)context).disableScanner();
			}
			else if(preference.getKey().equals(SIMULSCAN_ENABLE_TIMESTAMP)) {
				dbHelper.setParamValue(pid,preference.getKey(),newValue.toString());
			}
			else if(preference.getKey().equals(SIMULSCAN_TREAT_FORM_AS_DATA)) {
				dbHelper.setParamValue(pid,preference.getKey(),newValue.toString());
			}
			else if(preference.getKey().equals(SIMULSCAN_INPUT_SOURCE)) {

				dbHelper.setParamValue(pid,preference.getKey(),newValue.toString());
				// The summary is the display name at the same position as the new value in the
				// parallel lists.
				input_source_value = newValue.toString();
				ListPreference input_source_lp = (ListPreference)preference;
				String[] input_src_options = new String[mSupportedDeviceListNames.size()];
				input_src_options = mSupportedDeviceListNames.toArray(input_src_options);
				input_source_lp.setEntries(input_src_options);
				String[] input_src_indexes = new String[mSupportedDeviceListValues.size()];
				input_src_indexes = mSupportedDeviceListValues.toArray(input_src_indexes);
				input_source_lp.setEntryValues(input_src_indexes);
				input_source_lp.setSummary((CharSequence) mSupportedDeviceListNames.get(mSupportedDeviceListValues.indexOf(input_source_value)));
			}
			else if(preference.getKey().equals(SIMULSCAN_TEMPLATE)) {
				// The new value is a position string into the sorted template list. The previous
				// position is kept so the selection can be restored if the template fails to load.
				int prev_selected_template_index = template_index;
				template_index = Integer.parseInt(newValue.toString());
				ListPreference template_list_preference = (ListPreference) preference;
				String selected_template = (String) ((ListPreference) preference).getEntries()[template_index];
				String prev_selected_template = (String)((ListPreference)preference).getEntries()[prev_selected_template_index];

				if(template_index >= 0){
					String template_path = "file://" + DW_SIMULSCAN_TEMPLATE_FOLDER + "/";
					template_path = template_path.concat(selected_template);
					template_path = template_path.replaceAll(" ", "%20");
					try{
						// If parsing returns null, the previous index and summary come back, a
						// toast is shown, and the change is rejected.
						if(MainTemplate.fromXML(new URI(template_path)) == null){
							template_index = prev_selected_template_index;
							template_list_preference.setSummary(prev_selected_template);
							template_list_preference.setValueIndex(template_index);
							String msg = context.getResources().getString(R.string.simulscan_invalid_template_msg);
							Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
							return false;
						}
						else{
							// Only a template that parses is saved, and it is saved by name. The
							// entries are then reset from the current lists.
							dbHelper.setParamValue(pid,preference.getKey(),selected_template);
							preference.setSummary(selected_template);

							String[] template_names = new String[simulscan_template_list.size()];
							template_names = simulscan_template_list.toArray(template_names);
							String[] template_indexes = new String[simulscan_template_list_indexes.size()];
							template_indexes = simulscan_template_list_indexes.toArray(template_indexes);
							template_list_preference.setEntries(template_names);
							template_list_preference.setEntryValues(template_indexes);
						}
					}catch(Exception ex){
							// A parse exception is treated like a null result, except that the
							// exception message is added to the toast.
							template_index = prev_selected_template_index;
							template_list_preference.setSummary(prev_selected_template);
							template_list_preference.setValueIndex(template_index);
							String msg = context.getResources().getString(R.string.simulscan_invalid_template_msg);
						Toast.makeText(context,msg + "\n" + ex.getMessage(), Toast.LENGTH_LONG).show();
						return false;
					}

				}
			}
			else if(preference.getKey().equals(SIMULSCAN_REGION_SEPARATOR)) {
				// The position string is saved first. The loop then finds which entry value equals
				// the new value, ignoring case, and that entry's label becomes the summary. For
				// example, "2" leads to the third label.
				dbHelper.setParamValue(pid,preference.getKey(),newValue.toString());
				region_separator_index = Integer.parseInt(newValue.toString());
				ListPreference separator_selection = (ListPreference) preference;
				Integer i = 0;
				for (CharSequence entryValue : ((ListPreference) preference).getEntryValues()) {
					if (((String) entryValue).equalsIgnoreCase((String) newValue)) {
						break;
					}
					i += 1;
				}
				String pv = (String) ((ListPreference) preference).getEntries()[i];
				preference.setSummary(pv);
				separator_selection.setEntries(simulscan_region_separator_options);
				separator_selection.setEntryValues(simulscan_region_separator_indexes);
			}
			return true;
		}
	};

	/**
	 * Handles clicks on the template and log-directory items and returns true for them, false for
	 * any other key. Clicking the template item while no saved template matched (index -1) shows
	 * an unavailable-template toast.
	 */
	private Preference.OnPreferenceClickListener onPreferenceClickListener = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			boolean ret = false;
			if (preference.getKey().equals(SIMULSCAN_TEMPLATE)) {
				if (template_index == -1) {
					String msg = context.getResources().getString(R.string.simulscan_unavailable_template_msg);
					Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
				}
				ret = true;
			} else if (preference.getKey().equals(SIMULSCAN_LOG_DIR)) {
				showFolderPicker(preference);
				ret = true;
			}
			return ret;
		}
	};

		/**
		 * Replaces both device lists from the input_source parameter. New lists are built only
		 * when the supported values are discrete and have at least one display name. Values are
		 * paired with names by position and turned into strings so they can act as ListPreference
		 * entry values. Otherwise the old lists stay cleared, or null if none existed yet.
		 */
		private void getSupportedDevices(Parameter param) {
		if(mSupportedDeviceListNames != null) mSupportedDeviceListNames.clear();
		if(mSupportedDeviceListValues != null) mSupportedDeviceListValues.clear();
		if (param != null) {
			try {
				SupportedValue supportedValues = param.getSupportedValues();
				if (supportedValues instanceof SupportedValueDiscrete) {
					SupportedValueDiscrete supportedValuesDiscrete = (SupportedValueDiscrete) supportedValues;
					List<String> supportedDeviceListNames = supportedValuesDiscrete.getFriendlyNames();
					List<Integer> supportedDeviceListValue = supportedValuesDiscrete.getList();
					if (supportedDeviceListNames != null && supportedDeviceListNames.size() > 0) {
						mSupportedDeviceListNames = new ArrayList<String>();
						mSupportedDeviceListValues = new ArrayList<String>();
						int i = 0;
						for (Integer val : supportedDeviceListValue) {
							mSupportedDeviceListNames.add(supportedDeviceListNames.get(i));
							mSupportedDeviceListValues.add(val.toString());
							i++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
