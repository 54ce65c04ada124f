package com.symbol.mxmf.csp.cellularmgr;

import java.util.ArrayList;

/*
 * Base class for handling XML parameters
 */
public class ParamHandlerBase 
{
	// List of supported names
	public ArrayList supportedNames = new ArrayList();
	// List of version names 
	public ArrayList versionNames = new ArrayList();
	// Status for the CSP framework
	public String status = "ERR_SUCCESS";
	
	// Used to add supported names for a specific CSP component
	public void addSupportedNames(String arr[]) {
		for(int i=0;i<arr.length;++i) {
			supportedNames.add(arr[i]);	
		}
	}
	
	// Used to add names of version attributes
	public void addVersionNames(String arr[]) {
		for(int i=0;i<arr.length;++i) {
			versionNames.add(arr[i]);	
		}
	}
	
	// Overridden by subclasses to handle a parameter
	public boolean handleParameter(String pn, String pv) throws android.os.RemoteException {
		return false;
	}

}
