/*
 * Holds the parts all characteristic handlers share: result codes, name registries and the status
 * text. Subclasses register the parameter and query names they accept and override handleParameter
 * and handleQuery. Each call leaves its outcome text in status for getStatus to return.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.provider.Settings;

import com.symbol.common.profile.ProfileDocument;
import com.symbol.common.xml.XmlDocument;

import java.util.ArrayList;

public class DevAdminCharacteristicBase{
	
	/**
	 * DevAdminCharacteristic returns EXCEPTION for parameter failures and PENDING when it applied
	 * a value other than the one requested.
	 */
	public static int SUCCESS = 0;
	public static int FAILURE = -1;
	public static int EXCEPTION = 1;
	public static int PENDING =2;
	public static boolean debug = false;  
		
	/**
	 * Registration order fixes each name's index, and subclasses use that index as a switch case
	 * number. Duplicates are kept.
	 */
	public ArrayList paramNames = new ArrayList();
	public ArrayList queryNames = new ArrayList();
	public String status = "ERR_SUCCESS";
    /**
     * The default handlers accept any input and return SUCCESS without touching status. Subclasses
     * override the ones they support.
     */
    public int handleQuery(String queryName, ProfileDocument profile) throws PackageManager.NameNotFoundException, RemoteException, Settings.SettingNotFoundException, InterruptedException {
    	return SUCCESS;
    }
    public int handleParameter(String paramName, String paramValue, ProfileDocument profile) throws RemoteException, InterruptedException {
    	return SUCCESS;
    }
    /**
     * The service's entry points: hand a parm or parm-query of the request document on to the
     * subclass's handler.
     */
    public int processParm(String paramName, String paramValue, XmlDocument doc) throws RemoteException, InterruptedException {
    	return handleParameter(paramName, paramValue, new ProfileDocument(doc.toString()));
    }
    public int processQuery(String queryName, XmlDocument doc) throws PackageManager.NameNotFoundException, RemoteException, Settings.SettingNotFoundException, InterruptedException {
    	return handleQuery(queryName, new ProfileDocument(doc.toString()));
    }
    public String getStatus(){
    	return status;
    }
    public void registerParamNames( String[] names ) {
        for ( int i=0; i < names.length; i++ )
            paramNames.add( names[i] );
	}

    public void registerQueryNames( String[] names ) {
        for ( int i=0; i < names.length; i++ )
            queryNames.add( names[i] );
    }
}
