/*
 * Reports fixed parser and UDI version strings, both assigned in the constructor.
 */
package com.symbol.smartdataparser;

public class VersionInfo {
	public final String parserVersion;
	public final String UDIVersion;
	
	public VersionInfo() {
		parserVersion = "1.0.11";
		UDIVersion = "4.0.0";
	}
}
