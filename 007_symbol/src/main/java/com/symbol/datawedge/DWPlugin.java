/*
 * Abstract base for the plugins that a scanning profile chains together. Each plugin holds its
 * profile ID, plugin ID and context, and subclasses override input to accept data and setOutput to
 * link to the next plugins. The base versions of both throw, so a plugin used as a stage it does
 * not implement fails at once.
 */
package com.symbol.datawedge;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public abstract class DWPlugin {
	public static final String	DATA_STRING_TAG = "com.symbol.datawedge.data_string";
	public static final String	SOURCE_TAG = "com.symbol.datawedge.source";
	public static final String	DATA_DISPATCHING_TIME_TAG = "com.symbol.datawedge.data_dispatch_time";
	
	// Legacy tags, still supported
	public static final String	DATA_STRING_TAG_LEGACY = "com.zalvidor.emdk.datawedge.data_string";
	public static final String	SOURCE_TAG_LEGACY = "com.zalvidor.emdk.datawedge.source";
	
	
	protected int mProfileID;
	protected String mPluginID;
	protected boolean mPluginEnabled;
	protected Context mContext;
	/**
	 * Plugins that receive this plugin's output. ScanningProfile.routeData iterates this list, so
	 * an input plugin must have it filled through setOutput before data is routed.
	 */
	protected List<DWPlugin> mNextPluginList;

	public DWPlugin(int profileID, String pluginName, Context context) {
		mProfileID = profileID;
		mPluginID = pluginName;
		mContext = context;
	}
	/**
	 * This function is used to provide the input to combination of input/output plugin.
	 * @param b The input data to the plugin
	 * @throws RuntimeException - if invalid plugin called.
	 */
	public void input(Bundle b) {
		throw new RuntimeException();
	};

	/**
	 * This function is used to make the connection between input/output plugins.
	 * The output of one plugin will be linked to the output plugin. 
	 * @throws RuntimeException - if invalid plugins were linked.
	 */
	public void setOutput(DWPlugin ops)  {
		throw new RuntimeException();
	};

	/**
	 * This function is used to enable the plugin.
	 */
	
	public void enable() {
	};

	/**
	 * This function is used to disable the plugin.
	 */
	public void disable() {
	}

	/**
	 * This function is used to query whether the plugin is enabled.
	 * @return true if plugin is enabled, otherwise return false.
	 */
	public boolean isEnabled() {
		// Returns the field as stored. The base enable and disable do nothing, so the value
		// changes only if a subclass sets it.
		return mPluginEnabled;
	}

	public String getPluginId() {
		return mPluginID;
	}
}
