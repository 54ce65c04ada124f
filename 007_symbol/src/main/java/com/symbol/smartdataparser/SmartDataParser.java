/*
 * Entry point of the library. parse builds a new UDIParser on each call, so no token state carries
 * over between calls, and getVersion reports the fixed strings from VersionInfo.
 */
package com.symbol.smartdataparser;

import java.util.ArrayList;

public class SmartDataParser {
	private ArrayList<SmartDataConfig> smartDataConfigList;
	
	public SmartDataParser() {
		smartDataConfigList = new ArrayList<>();
	}
	
	public TokenizedData parse(InputData inputData) throws SmartDataParserException {
		UDIParser udiParser = new UDIParser();
		return udiParser.parseData(inputData);
	}
	
	public void addCustomConfig(SmartDataConfig smartDataConfig) {
	}
	
	public VersionInfo getVersion() {
		return new VersionInfo();
	}
}
