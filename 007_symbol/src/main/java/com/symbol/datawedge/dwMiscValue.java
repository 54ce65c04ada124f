/*
 * Mutable holder pairing a parameter ID with its string value and a plugin ID; the Bluetooth
 * methods in dwMiscMethod use it as map values, reading getParamValue to decide support.
 */
package com.symbol.datawedge;

public class dwMiscValue {

	private String paramID;
	private String paramValue;
	private String pluginID;
	
	public dwMiscValue(){}

	public dwMiscValue(String paramID, String paramValue, String pluginID) {
		super();
		this.paramID = paramID;
		this.paramValue = paramValue;
		this.pluginID = pluginID;
	}

	public String getParamID() {
		return paramID;
	}

	/**
	 * Package-private, unlike the other setters, so only classes in this package can change the
	 * ID.
	 */
	void setParamID(String paramID) {
		this.paramID = paramID;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getPluginID() {
		return pluginID;
	}

	public void setPluginID(String pluginID) {
		this.pluginID = pluginID;
	}
	
	
}
