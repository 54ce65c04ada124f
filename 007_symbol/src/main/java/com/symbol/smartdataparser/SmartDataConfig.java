/*
 * Holds a parser configuration that callers pass to SmartDataParser.addCustomConfig.
 */
package com.symbol.smartdataparser;

public class SmartDataConfig {
	public void setConfig() {
	}
}
