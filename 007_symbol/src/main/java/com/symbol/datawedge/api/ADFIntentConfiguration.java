package com.symbol.datawedge.api;

/**
 * Represents the Advanced Data Formatting intent parameters.
 * 
 */
public class ADFIntentConfiguration extends PluginConfiguration {

	public ADFIntentConfiguration(String pluginName, long profileId) {
		super(pluginName, profileId);
	}
	/**
	 * Mutable static shared by every instance, false by default.
	 */
	public static boolean DEBUG = false;

}
