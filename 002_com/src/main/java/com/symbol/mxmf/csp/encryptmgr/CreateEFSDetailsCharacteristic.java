package com.symbol.mxmf.csp.encryptmgr;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.symbol.mxmf.csp.batch.Characteristic;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

/**
 * Handles the CreateEFSDetails characteristic. Parms collect the file system's name, storage
 * ("internal" or "sdcard"), key name, mount path, auto-mount flag and size in MB, then createEFS
 * creates it through SecureStorageManager.
 */
public class CreateEFSDetailsCharacteristic extends Characteristic {

	private static String TAG = "CreateEFSDetailsCharacteristic";
	private static final String CREATE_EFS_DETAILS = "CreateEFSDetails";

	private Context context;
	private SecureStorageManager mSecureStorageManager;

	//Possible values of Parm names for Create EFS characteristic, in the order of the Bundle keys below
	private String [] validParmNames = new String[] {"CREATEEFSNAME", "CREATEEFSSTORAGETYPE", "CREATEEFSKEYNAME",
			"CREATEEFSMOUNTPATH", "CREATEEFSAUTOMOUNT", "CREATEEFSSIZE"};
	private static final String [] BUNDLE_KEYS = new String[] {"EfsName", "StorageType", "KeyName",
			"MountPath", "AutoMount", "Size"};
	private String [] validQueryNames = new String[] {"VERSION"};

	private String[] values = new String[6];

	public CreateEFSDetailsCharacteristic(Context appContext, SecureStorageManager SSM){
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
		int index = validParmNamesList.indexOf(pn.toUpperCase());
		if(index < 0){
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CREATE_EFS_DETAILS, XmlDoc.ERR_UNSUPPORTED),CREATE_EFS_DETAILS, pn, pv, "Param type is not supported");
			return ERROR;
		}
		if(pv == null || pv.isEmpty() || (index == 1 && !pv.equals("internal") && !pv.equals("sdcard"))
				|| (index == 4 && !pv.equals("0") && !pv.equals("1")) || (index == 5 && !pv.matches("\\d+"))){
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CREATE_EFS_DETAILS, XmlDoc.ERR_INVALID),CREATE_EFS_DETAILS,pn,pv,"Wrong value of parm");
			return ERROR;
		}
		values[index] = pv;
		return SUCCESS;
	}

	/** Name, storage type and key name must all have been given. */
	public int areAllParmAvaliable(XmlDoc doc){
		for(int i = 0; i < 3; i++){
			if(values[i] == null){
				lastError = XmlHelper.createCharErrorString(XmlHelper.createCharErrorDoc(doc, CREATE_EFS_DETAILS, XmlDoc.ERR_MISSING),CREATE_EFS_DETAILS,"Parm "+validParmNames[i]+" is missing");
				return ERROR;
			}
		}
		return SUCCESS;
	}

	public int createEFS(XmlDoc doc){
		boolean created = mSecureStorageManager.createEfs(values[0], values[1], values[2], values[3],
				"1".equals(values[4]), values[5] == null ? 0 : Long.parseLong(values[5]));
		if(!created){
			doc = XmlHelper.createCharErrorDoc(doc, CREATE_EFS_DETAILS, XmlDoc.ERR_EXCEPTION);
			lastError = XmlHelper.createCharErrorString(doc, CREATE_EFS_DETAILS, "Error in creating EFS: "+values[0]);
			return ERROR;
		}
		return SUCCESS;
	}

	/** The Xml of one stored file system, as a characteristic-query answers it. */
	public String getCharacteristic(Bundle currentList)
	{
		String retCharQuery = XmlDoc.formCharOpen(CREATE_EFS_DETAILS);
		for(int i = 0; i < BUNDLE_KEYS.length; i++){
			Object value = currentList.get(BUNDLE_KEYS[i]);
			retCharQuery = retCharQuery + XmlDoc.formParm(validParmNames[i].toLowerCase(), value == null ? "" : String.valueOf(value));
		}
		return retCharQuery + XmlDoc.formCharClose();
	}
}
