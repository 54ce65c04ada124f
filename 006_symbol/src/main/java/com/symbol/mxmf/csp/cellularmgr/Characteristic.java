/*
 * Base class that holds the registered parameter and query names in insertion order, plus a
 * lastError string that starts as "ERR_SUCCESS". Subclasses fill the lists from their constructors
 * and override handleParameter, handleQuery and createSubCharacteristic, whose defaults here
 * return false, false and null.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.content.pm.PackageManager;

import java.util.ArrayList;

public class Characteristic{
	
	public ArrayList<String> validParmNamesList;
	public ArrayList<String> validQueryNamesList;
	/**
	 * Public and written directly by subclasses; nothing here resets it after a failure.
	 */
	public String lastError;
	
	public Characteristic() {
		this.validParmNamesList = new ArrayList<String>();
		this.validQueryNamesList = new ArrayList<String>();
		this.lastError = "ERR_SUCCESS";
	}
	
	/**
	 * Appends in array order, so a name's list index equals its array position. Calling this twice
	 * duplicates entries, and indexOf then still finds the first copy.
	 */
	public void initializeParameterNames(String[] parmNamesArray)
    {
    	for(int i=0; i < parmNamesArray.length ; i++)
    	{
    		validParmNamesList.add(parmNamesArray[i]);
    	}
    }
    
    public void initializeQueryNames(String[] queryNamesArray)
    {
    	for(int i=0; i < queryNamesArray.length ; i++)
    	{
    		validQueryNamesList.add(queryNamesArray[i]);
    	}
    }
    
    public String getLastError() {
    	return lastError;
    }

	// Overridden by derived classes

	public boolean handleParameter(String parmName, String parmValue) throws Exception
	{
	    return false;
	}
	
    public boolean handleQuery(String queryName) throws PackageManager.NameNotFoundException
    {
    	return false;
    }
    
    public Characteristic createSubCharacteristic(String charType)
    {
    	return null;
    }
	
}
