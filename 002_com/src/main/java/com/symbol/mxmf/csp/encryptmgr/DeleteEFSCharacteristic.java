/*
 * Deletes one encrypted file system in three steps that callers run in order. First,
 * handleParameter stores each parm into values at its name's index. Next, areAllParmAvaliable
 * checks that both values arrived. Finally, deleteEFS passes them to SecureStorageManager. This
 * class never clears values, so a value set by an earlier call stays until the same parm is given
 * again.
 */
package com.symbol.mxmf.csp.encryptmgr;

import android.content.Context;
import android.util.Log;

import com.symbol.mxmf.csp.batch.Characteristic;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

/**
 * Handles the DeleteEFSDetails characteristic: the name and storage ("internal" or "sdcard") of
 * the file system that deleteEFS removes through SecureStorageManager.
 */
public class DeleteEFSCharacteristic extends Characteristic {

	private static String TAG = "DeleteEFSCharacteristic";
	private static final String DELETE_EFS_DETAILS = "DeleteEFSDetails";

	private Context context;
	private SecureStorageManager mSecureStorageManager;

	private String [] validParmNames = new String[] {"DELETEEFSNAME", "DELETEEFSSTORAGETYPE"};
	private String [] validQueryNames = new String[] {"VERSION"};

	/**
	 * Index-aligned with validParmNames: 0 holds the name and 1 holds the storage type.
	 */
	private String[] values = new String[2];

	public DeleteEFSCharacteristic(Context appContext, SecureStorageManager SSM){
		super();
		super.initializeParameterNames(validParmNames);
		super.initializeQueryNames(validQueryNames);
		context = appContext;
		mSecureStorageManager = SSM;
	}

	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception
	{
		lastError = "ERR_SUCCESS";
		if(MxEncryptMgrCSPService.DEBUG)
			Log.d(TAG,"param Type is in handleParameter:: "+pn+"  value is ::"+pv);
		// The name is upper-cased first, so "DeleteEFSName" finds index 0.
		int index = validParmNamesList.indexOf(pn.toUpperCase());
		if(index < 0){
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, DELETE_EFS_DETAILS, XmlDoc.ERR_UNSUPPORTED),DELETE_EFS_DETAILS, pn, pv, "Param type is not supported");
			return ERROR;
		}
		// The storage check is case-sensitive: "internal" passes, but "Internal" is refused as a
		// wrong value.
		if(pv == null || pv.isEmpty() || (index == 1 && !pv.equals("internal") && !pv.equals("sdcard"))){
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, DELETE_EFS_DETAILS, XmlDoc.ERR_INVALID),DELETE_EFS_DETAILS,pn,pv,"Wrong value of parm");
			return ERROR;
		}
		// A repeated parm overwrites the earlier value.
		values[index] = pv;
		return SUCCESS;
	}

	public int areAllParmAvaliable(XmlDoc doc){
		// Only the first missing parm is reported. For example, if only the name was given,
		// lastError names DELETEEFSSTORAGETYPE.
		for(int i = 0; i < values.length; i++){
			if(values[i] == null){
				lastError = XmlHelper.createCharErrorString(XmlHelper.createCharErrorDoc(doc, DELETE_EFS_DETAILS, XmlDoc.ERR_MISSING),DELETE_EFS_DETAILS,"Parm "+validParmNames[i]+" is missing");
				return ERROR;
			}
		}
		return SUCCESS;
	}

	public int deleteEFS(XmlDoc doc){
		// Expects areAllParmAvaliable to have returned SUCCESS first; otherwise null values are
		// passed through.
		if(!mSecureStorageManager.deleteEfs(values[0], values[1])){
			// The reassignment only changes the local, so the error string below is built from the
			// document that createCharErrorDoc returned.
			doc = XmlHelper.createCharErrorDoc(doc, DELETE_EFS_DETAILS, XmlDoc.ERR_EXCEPTION);
			lastError = XmlHelper.createCharErrorString(doc, DELETE_EFS_DETAILS, "Error in deleting EFS: "+values[0]);
			return ERROR;
		}
		return SUCCESS;
	}
}
