/*
 * Builds the settings-screen entries for the IP output plugin of one profile and saves every
 * change straight to a per-plugin parameter database instead of shared preferences. The
 * constructor opens the database helper and creates the two nested process-plugin preference
 * objects. addPreferences reads each stored value to seed the checkboxes, the protocol list and
 * the address and port fields, then lets the nested objects add their entries under the same
 * category. While the user types, two TextWatcher filters roll back any edit that cannot become a
 * valid address or port. onDestruct forwards to the nested objects and closes the database, so it
 * must come last.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwPluginPrefs;
import com.symbol.datawedge.dwProcessPluginPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class dwIPOutputPrefs implements dwPluginPrefs{
	private static final String TAG = dwIPOutputPrefs.class.getSimpleName();
	/**
	 * Passed both to the database helper and to the nested process-plugin prefs, so everything
	 * this screen stores is kept under this plugin id.
	 */
	public static final String PLUGIN_ID = "plugin_output_ip";
	
	public static final String DEFAULT_IP_ADDRESS ="0.0.0.0";
	public static final int DEFAULT_PORT_NUMBER =58627;
	static final String PLUGIN_ENABLE_PARAM = "ip_output_enabled";
	static final String IP_PROTOCOL_PARAM = "ip_output_protocol";
	static final String IP_ADDRESS_PARAM = "ip_output_address";
	static final String IP_PORT_PARAM = "ip_output_port";
	static final String IP_IP_WEDGE_ENABLE_PARAM = "ip_output_ip_wedge_enabled";
	static final String IP_IS_KEEP_ALIVE_ENABLE_PARAM = "ip_output_is_keep_alive_enabled";
	
	/**
	 * Stored in the database as the strings "0" and "1" and used as indexes into
	 * protocols_entries, so the resource array must list its labels in this order.
	 */
	static final int TCP_PROTOCOL = 0;
	static final int UDP_PROTOCOL = 1;	
	
    private static final String IPADDRESS_PATTERN = 
    		"^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
    		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
    		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
    		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
    private static final int MAX_PORT_NUMBER = 65535;	
    private int profile_id;
    /**
     * Filled once in the constructor; addPreferences and onDestruct walk it in insertion order.
     */
    private List<dwProcessPluginPrefs> processPluginPref = new ArrayList<dwProcessPluginPrefs>();
    private final Context mContext;
    private Pattern mPattern;
    private Matcher mMatcher;
    /**
     * Opened in the constructor and closed only in onDestruct; every read and write in this class
     * goes through it.
     */
    private final dwPrefsDbAdapter dbHelper;
    private String[] protocols_entries;
    /**
     * Shared by the checkboxes and the protocol list. It updates the summary first and then
     * returns the result of the database write, so a failed save makes the preference reject the
     * new value. A checkbox delivers a Boolean, which is saved as "true" or "false", the same
     * strings addPreferences compares against.
     */
    private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			
			if(preference instanceof EditTextPreference){
				preference.setSummary(newValue.toString());
			}
			if(preference.getKey().equals(IP_PROTOCOL_PARAM)){
				// The list's new value is the entry value "0" or "1", parsed back into an index to
				// show the protocol's label rather than its number.
				preference.setSummary(protocols_entries[Integer.parseInt(newValue.toString())]);
			}			
	        return dbHelper.setParamValue(profile_id, preference.getKey(), newValue.toString());
		}
    };
    
    /**
     * profileName is not used. The database stays open from here until onDestruct.
     */
    public dwIPOutputPrefs(int profile_id, String profileName, Context context){
    	this.profile_id = profile_id;
    	this.mContext = context;
    	
    	protocols_entries = mContext.getResources().getStringArray(R.array.ip_output_protocol_choices);
        mPattern = Pattern.compile(IPADDRESS_PATTERN);
    	
        dbHelper =  new dwPrefsDbAdapter(PLUGIN_ID , context);
        dbHelper.open();   

        //add process plugin's prefs
    	processPluginPref.add(new dwAdfPrefs(profile_id, PLUGIN_ID, context.getString(R.string.ip_output), context));
    	processPluginPref.add(new dwBdfPrefs(profile_id, PLUGIN_ID, context.getString(R.string.ip_output), context));      
    }    
    
	@Override
	public void addPreferences(PreferenceActivity activity, PreferenceScreen root) {
		
		PreferenceCategory headerCategory = new PreferenceCategory (activity);
		headerCategory.setTitle(R.string.ip_output);
        root.addPreference(headerCategory);
        
        //checkbox that enables the IP output plugin
        CheckBoxPreference enabled = new CheckBoxPreference(activity);
        enabled.setKey(PLUGIN_ENABLE_PARAM);
        enabled.setTitle(R.string.ip_output_enabled);
        enabled.setSummary(R.string.ip_output_enabled_summary);
        enabled.setPersistent(false);//needed when you want to manage settings yourself.  Default is true, and shared preferences will be written automatically
        enabled.setOnPreferenceChangeListener(onPreferenceChangeListener);
        // Because the checkbox is not persistent, the default value is what it shows; anything
        // stored other than "true", including nothing at all, shows unchecked.
        String param_value = dbHelper.getParamValue(profile_id, PLUGIN_ENABLE_PARAM);
        if(param_value!=null && param_value.equals("true")){
        	enabled.setDefaultValue(true);
        }else{
        	enabled.setDefaultValue(false);
        }
        headerCategory.addPreference(enabled);		
        
        //checkbox for remote wedge, enabled unless stored otherwise
        CheckBoxPreference remoteWedge_enabled = new CheckBoxPreference(activity);
        remoteWedge_enabled.setKey(IP_IP_WEDGE_ENABLE_PARAM);
        remoteWedge_enabled.setTitle(R.string.ip_output_remote_wedge_enabled);
        remoteWedge_enabled.setSummary(R.string.ip_output_remote_wedge_enabled_summary);
        remoteWedge_enabled.setPersistent(false);//needed when you want to manage settings yourself.  Default is true, and shared preferences will be written automatically
        remoteWedge_enabled.setOnPreferenceChangeListener(onPreferenceChangeListener);
        // Inverted logic compared with the enable checkbox: only a stored value other than "true"
        // unchecks it, so a profile with nothing stored starts checked.
        param_value = dbHelper.getParamValue(profile_id, IP_IP_WEDGE_ENABLE_PARAM);
        if(param_value!=null && !param_value.equals("true")){
        	remoteWedge_enabled.setDefaultValue(false);
        }else{
        	remoteWedge_enabled.setDefaultValue(true);
        }
        headerCategory.addPreference(remoteWedge_enabled);
        
        //this is a listpreference for selecting the output protocol
        ListPreference protocol_type = new ListPreference(activity);
        // Entry values line up with the labels by position; the selected value is what the shared
        // listener stores.
        String[] entry_values = new String[] { String.valueOf(TCP_PROTOCOL), String.valueOf(UDP_PROTOCOL)};
        protocol_type.setKey(IP_PROTOCOL_PARAM);
        protocol_type.setTitle(R.string.ip_output_protocol);
        protocol_type.setDialogTitle(R.string.ip_output_protocol_dialogtitle);
        protocol_type.setPersistent(false);
        protocol_type.setEntries(protocols_entries);
        protocol_type.setEntryValues(entry_values);
        protocol_type.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, IP_PROTOCOL_PARAM);
        if(param_value!=null){
        	protocol_type.setDefaultValue(param_value);
        	// The stored string is used directly as an array index, so it must be "0" or "1".
        	protocol_type.setSummary(protocols_entries[Integer.parseInt(param_value)]);
        }else{
        	protocol_type.setDefaultValue(String.valueOf(TCP_PROTOCOL));
        	protocol_type.setSummary(protocols_entries[TCP_PROTOCOL]);
        }        
        headerCategory.addPreference(protocol_type); 
        
        //this is an edittext preference that will get our IP address
        EditTextPreference address = new EditTextPreference(activity);
        address.getEditText().setInputType(address.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        address.setKey(IP_ADDRESS_PARAM);
        address.setTitle(R.string.ip_output_address);
        address.setDialogTitle(R.string.ip_output_address_dialogtitle);
        address.setPersistent(false);
        address.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);    				    		
	  		
	  	EditText addressEditTxt = address.getEditText();
	  	// Rolls back any keystroke that cannot grow into a valid address; the full regex check
	  	// happens only when the dialog is confirmed.
	  	IPAddressTextEditorFilter addressFilter = new IPAddressTextEditorFilter(addressEditTxt);
	  	addressEditTxt.addTextChangedListener(addressFilter);
        
        // Gets its own listener instead of the shared one so it can validate before saving. Empty
        // or malformed text shows a toast and returns false, leaving the previous address in
        // place.
        address.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
    			boolean success = false;
    		    String Val = newValue.toString(); 
    			
    			if(!Val.equalsIgnoreCase("")){
    				//check if what they entered is a valid ip
    	            mMatcher = mPattern.matcher(Val);
    	            // Here, unlike the typing filter, a partial value such as "10.0.1" fails
    	            // because the pattern needs all four groups.
    	            if (mMatcher.matches()){
    	    			((EditTextPreference)preference).setText("" + Val);
    	    			preference.setSummary(newValue.toString());
    	    			success = dbHelper.setParamValue(profile_id, IP_ADDRESS_PARAM, newValue.toString());
    	            }else{
    	            	Toast.makeText(mContext, mContext.getString(R.string.ip_output_address_invalid), Toast.LENGTH_LONG).show();
    	            }  				
    			}else{
    				Toast.makeText(mContext, mContext.getString(R.string.ip_output_address_empty), Toast.LENGTH_LONG).show();
    			}
		        // True only when the regex matched and the database write succeeded.
		        return success;			
			}        	
        });
        // With nothing stored, both the field and its summary show DEFAULT_IP_ADDRESS.
        param_value = dbHelper.getParamValue(profile_id, IP_ADDRESS_PARAM);
        if(param_value!=null){
        	address.setDefaultValue(param_value);
        	address.setSummary(param_value);
        }else{
        	address.setDefaultValue(DEFAULT_IP_ADDRESS);
        	address.setSummary(DEFAULT_IP_ADDRESS);
        }
        headerCategory.addPreference(address);
        
        //this is an edittext preference that will get our port number
        EditTextPreference port = new EditTextPreference(activity);
        port.getEditText().setInputType(port.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        port.setKey(IP_PORT_PARAM);
        port.setTitle(R.string.ip_output_port);
        port.setDialogTitle(R.string.ip_output_port_dialogtitle);
        port.setPersistent(false);
        // setRawInputType changes only the keyboard type; PortTextEditorFilter still checks each
        // character.
        port.getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
        param_value = dbHelper.getParamValue(profile_id, IP_PORT_PARAM);
        if(param_value!=null){
        	port.setDefaultValue(param_value);
        	port.setSummary(param_value);
        }else{
        	port.setDefaultValue(String.valueOf(DEFAULT_PORT_NUMBER));
        	port.setSummary(String.valueOf(DEFAULT_PORT_NUMBER));
        }
	  	EditText portEditTxt = port.getEditText();
	  	// Rolls back any keystroke that leaves non-digits, a leading zero or a value above
	  	// MAX_PORT_NUMBER.
	  	PortTextEditorFilter portFilter = new PortTextEditorFilter(portEditTxt);
	  	portEditTxt.addTextChangedListener(portFilter);
        
        // Checks only for empty text; digit and range checks have already happened in portFilter
        // while typing.
        port.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
    			boolean success = false;
    		    String Val = newValue.toString(); 
    			
    			if(!Val.equalsIgnoreCase("")){
    				((EditTextPreference)preference).setText("" + Val);
					preference.setSummary(newValue.toString());
					success = dbHelper.setParamValue(profile_id, IP_PORT_PARAM, newValue.toString());
    			}else{
    				Toast.makeText(mContext, mContext.getString(R.string.ip_output_port_empty), Toast.LENGTH_LONG).show();
    			}
		        return success;			
			}        	
        });
        
        headerCategory.addPreference(port);        
		
    	// Nested process-plugin entries go into the same header category, after this plugin's own
    	// entries.
    	int ppps = processPluginPref.size();
		for(int i=0; i<ppps; i++){
			processPluginPref.get(i).addPreferences(activity, headerCategory);
		}
	}

	@Override
	public void onConstruct() {
	}

	@Override
	public void onDestruct() {
		// Nested objects are torn down before this object's database is closed.
		int ppps = processPluginPref.size();
		for(int i=0; i<ppps; i++){
			processPluginPref.get(i).onDestruct();
		}		
		dbHelper.close();
	}	
	
	/**
	 * Keeps the address field at text that is still a possible prefix of a dotted IPv4 address by
	 * restoring the text captured before each edit. isValidString returns null for acceptable text
	 * and "" for text to reject.
	 */
	class IPAddressTextEditorFilter implements TextWatcher, EditorContentValidatable
	{
		EditText editTxt= null;
		/**
		 * Snapshot of the text and the edit position, recorded in beforeTextChanged and read in
		 * afterTextChanged.
		 */
		String before=null;
		String after=null;
		int start = 0;
		/**
		 * Set while this filter calls setText itself, so the callbacks that setText triggers do
		 * not overwrite the snapshot of the text being restored.
		 */
		boolean replacingText=false;
		
		public IPAddressTextEditorFilter(EditText editTxt)
		{
			this.editTxt = editTxt;
		}
		
		/**
		 * On a rejected edit it puts back the earlier text and moves the cursor to where the edit
		 * began. The nested afterTextChanged during setText sees before equal to after and does
		 * nothing.
		 */
		@Override
		public void afterTextChanged(Editable s) {
    		after = s.toString();
    		if(before!=null && !before.equals(after))
    		{
    			CharSequence ret = isValidString(after);
    			if(ret !=null)
    			{
    				replacingText = true;
    				editTxt.setText(before);
    				editTxt.setSelection(start);
    				replacingText = false;
    				// Cleared so that no later callback compares against this stale snapshot until
    				// beforeTextChanged records a new one.
    				before = null;
    			}
    		}
		}
		
		/**
		 * Skipped during this filter's own setText, so the snapshot keeps the text being restored.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if(!replacingText){
				before = s.toString();
				this.start = start;
			}
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		/**
		 * Empty text always returns null, since the inner check is skipped. Any minus sign is
		 * rejected, and so is each non-empty group that does not parse or is over 255. For
		 * example, "10.300" fails on 300, while "10.2." is accepted as a partial address.
		 */
		@Override
		public CharSequence isValidString(String after) {
			CharSequence retVal=null;
			if(!replacingText || !after.isEmpty())
			{
				if(!after.isEmpty())
				{
					if(!after.contains("-"))
					{
						// split drops trailing empty strings, so "1.2.3.4." gives four parts and
						// needs the endsWith check below, while "1.2.3.4.5" gives five.
						String[] splits = after.split("\\.");
						if(splits.length > 4)
						{
							// more than 3 dots, invalid
							retVal = "";
						}else if((splits.length == 4)&&(after.endsWith(".")))
						{
							/*
							 * e.g. 30.20.10.255.
							 * */
							retVal = "";
						}
						else
						{
							for(int i=0; i < splits.length; ++i)
							{
								// Empty groups come from consecutive dots, such as "1..2"; they
								// are not checked while typing.
								if(!splits[i].isEmpty())
								{
									try
									{
										int val = Integer.valueOf(splits[i]);
										if((val > 255)||(val < 0))
										{
											return "";
										}
									}catch(NumberFormatException e)
									{
										return "";
									}
								}
							}
						}
					}
					else
					{
						retVal = "";
					}
				}
			}
			return retVal;
		}
		
	}
	
	/**
	 * Same rollback scheme as the address filter, but it does not restore the cursor position
	 * after reverting.
	 */
	class PortTextEditorFilter implements TextWatcher, EditorContentValidatable
	{
		EditText editTxt= null;
		String before=null;
		String after=null;
		boolean replacingText=false;
		
		public PortTextEditorFilter(EditText editTxt)
		{
			this.editTxt = editTxt;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
    		after = s.toString();
    		if(before!=null && !before.equals(after))
    		{
    			CharSequence ret = isValidString(after);
    			if(ret !=null)
    			{
    				replacingText = true;
    				editTxt.setText(before);
    				replacingText = false;
    				before = null;
    			}
    		}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if(!replacingText){
				before = s.toString();
			}
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		/**
		 * Returns null for empty text or digits-only text from 0 to 65535, and "" otherwise. The
		 * digit loop runs before parsing, so no sign or letter reaches parseInt.
		 */
		@Override
		public CharSequence isValidString(String after) {
			CharSequence retVal=null;
			if(!replacingText || !after.isEmpty())
			{
				int lenght = after.length();
				
				for (int i = 0; i < lenght; i++) 
				{ 
					if (!Character.isDigit(after.charAt(i))) 
					{ 
						return "";
					} 
				}
				
				if(!after.isEmpty())
				{
					int val = Integer.parseInt(after);
					// Rejects leading zeros: "080" parses to 80, and "80" differs from "080".
					if(!after.equals(""+val))
					{	
						retVal = "";
					}
					// For example, "65536" is rejected here while "65535" is kept.
					if(val > MAX_PORT_NUMBER)
					{
						//more than maximum portno.
						retVal = "";
					}
					if(val < 0)
					{
						retVal = "";	
					}
				}
			}
			return retVal;
		}
	}
}
