/*
 * Formats scanned data for every downstream plugin: the data string is wrapped with the configured
 * prefix and suffix, optionally hex-encoded, and followed by an optional tab and newline, and a
 * copy of the Bundle is forwarded. Settings are read from the preferences database in enable(),
 * only for outputs already added with setOutput. While disabled, the original Bundle is passed on
 * untouched.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.ScanningService;
import com.symbol.scanning.ScanResult;

import java.util.ArrayList;

public class BasicFormattingPlugin extends DWPlugin {
		
	public static final String PLUGIN_ID = "plugin_process_bdf";

	private static final String TAG = BasicFormattingPlugin.class.getSimpleName();
	public static boolean  DEBUG = false;
	boolean mSendData = true;	
	boolean mSendAsHex = false;
	boolean mSendTab   = false;
	boolean mSendEnter = false;
	String  mPrefix = "";
	String  mSuffix = "";
	dwPrefsDbAdapter dbHelper = null; 
	
	public BasicFormattingPlugin(Integer profileID, String pluginID, Context context)
	{
		super(profileID, PLUGIN_ID, context);
		mNextPluginList = new ArrayList<DWPlugin>(); 
		
	}

	@Override
	public void input(Bundle data) {
		long ts = System.currentTimeMillis();
		for (DWPlugin p : mNextPluginList)
		{
			if (mPluginEnabled)
			{
				// Example: prefix "A", data "123", suffix "B" and tab on give "A123B\t"; with
				// mSendData off the result is "AB\t".
				String modified_data = mPrefix;	
				String fx = "";
				 if (mSendData){
					 	if (mSendAsHex){
							fx = Hex.encodeHex(data.getString("com.symbol.datawedge.data_string").toCharArray(), false);
							// When encoding yields null, only the prefix and suffix (plus tab or
							// enter) are sent.
							if (fx != null)
								modified_data += fx;
						}else{
							modified_data += data.getString("com.symbol.datawedge.data_string"); 
						}
					}
					modified_data += mSuffix;
					if (mSendTab)
						modified_data += "\t";
					if (mSendEnter)
						modified_data += "\n";
					// A copy is edited so the incoming Bundle stays unchanged for the other
					// outputs; both data-string keys receive the same value.
					Bundle newdata = new Bundle(data);
					newdata.putString("com.symbol.datawedge.data_string", modified_data);
					newdata.putString("com.zalvidor.emdk.datawedge.data_string", modified_data);
					p.input(newdata);
			}
			else
				p.input(data);
		}
		if (ScanningService.DEBUG)
			Log.d(TAG,"Time spent in BDF : " + (System.currentTimeMillis() - ts) + "ms");
	}
	
	@Override
	public void setOutput(DWPlugin p) {
		mNextPluginList.add(p);
	}
	
	void loadParams(String output_plugin_id) {
		Cursor c = null;		
	    mPluginEnabled = true; //if bdf_enabled is not found in prefs, then the default is true.
	     try{
	    	 dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, mContext);
	         dbHelper.open();	
	         c = dbHelper.getAllParams(mProfileID, output_plugin_id);
				
	        while ((c != null) && (!c.isAfterLast()) ) {
	        	// Column 0 holds the key and column 1 the value; parseBoolean treats anything
	        	// other than "true" (any case) as false.
	        	if (c.getString(0).equals("bdf_enabled")){
	        		mPluginEnabled = Boolean.parseBoolean(c.getString(1));
	        	}else if(c.getString(0).equals("bdf_prefix")){
	        		mPrefix = c.getString(1);
	        	}else if(c.getString(0).equals("bdf_suffix")){
	        		mSuffix = c.getString(1);
	        	}else if(c.getString(0).equals("bdf_send_data")){
	        		mSendData = Boolean.parseBoolean(c.getString(1));
	        	}else if(c.getString(0).equals("bdf_send_hex")){
	        		mSendAsHex = Boolean.parseBoolean(c.getString(1));
	        	}else if(c.getString(0).equals("bdf_send_enter")){
	        		mSendEnter = Boolean.parseBoolean(c.getString(1));
	        	}else if(c.getString(0).equals("bdf_send_tab")){
	        		mSendTab = Boolean.parseBoolean(c.getString(1));
	        	}
        		c.moveToNext();               
	        }   
	     }catch (Exception e){
	    	 // On error the fields keep the values set so far.
	    	 if (ScanningService.DEBUG) Log.d(TAG,e.toString());
	     }finally{
	    	 if (c != null) c.close();
	    	 dbHelper.close();
	    	 dbHelper = null;
	     }
	}

	@Override
	public void enable() {
		for (DWPlugin p : mNextPluginList)
		{
			if (p != null){
				// Each call resets mPluginEnabled and overwrites the fields, so with several
				// outputs the settings loaded last apply to all of them.
				loadParams(p.getPluginId());
			}
		}	
		
	}
	
	@Override
	public void disable() {
		
	}
	
	static class ScanResultExtended{
		ScanResult sr;
		String processedDecodeData;
		/**
		 * String conversion yields the processed data, or null if it was never set.
		 */
		public String toString(){
			return processedDecodeData;
		}
	}

}
