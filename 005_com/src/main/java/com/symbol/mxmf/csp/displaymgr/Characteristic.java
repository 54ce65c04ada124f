/*
 * Base type for a named configuration handler. Subclasses fill the two name lists from their
 * constructors and override handleParameter and handleQuery. Those methods return one of the
 * status codes below and leave their detail or answer in lastError; the base versions do nothing
 * and report 0.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.provider.Settings;

import com.symbol.xml.query.XmlDocument;

import java.util.ArrayList;
import java.util.Collections;

class Characteristic
  {
	/**
	 * Status codes returned by the handlers; 0 means success.
	 */
	static int SUCCESS = 0;
	static int ERROR = -1;
	static int EXCEPTION = 1;
	static int UNSUPPORTED = 2;
	
	String name;
    ArrayList<String> validParmNamesList = new ArrayList<String>();
    ArrayList<String> validQueryNamesList = new ArrayList<String>();
    
	/**
	 * Holds "ERR_SUCCESS", an error result built into the XML document, or the value a query
	 * produced, so callers read it after each handle call.
	 */
	String lastError = "ERR_SUCCESS";
	
	String getLastError()
	{
		return lastError;
	}

	void initializeParameterNames(String[] s)          //init the array list
    {
        Collections.addAll(validParmNamesList, s);  //validParmNamesList is an ArrayList<String>
    }

    void initializeQueryNames(String[] s)
    {
        Collections.addAll(validQueryNamesList, s);  //validQueryNamesList is an ArrayList<String>
    }

	public int handleParameter(String sParm, String sData, XmlDocument xmlInfo) throws RemoteException
	{
		return 0;
	}
	
	public int handleQuery(String qName, XmlDocument xmlInfo) throws PackageManager.NameNotFoundException, RemoteException, Settings.SettingNotFoundException, InterruptedException
	{
		return 0;
	}
}
