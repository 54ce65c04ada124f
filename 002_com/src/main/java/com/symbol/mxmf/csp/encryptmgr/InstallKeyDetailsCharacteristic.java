package com.symbol.mxmf.csp.encryptmgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.mxmf.csp.batch.Characteristic;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.security.SecureRandom;

/**
 * Handles the InstallKeyDetails characteristic. Parms collect comma-separated key names and
 * values, then InstallKeys installs each name with the value at the same index through
 * SecureStorageManager.
 */
public class InstallKeyDetailsCharacteristic extends Characteristic{

	private static String TAG = "InstallKeyDetailsCharacteristic";
	private static final String INSTALL_KEY_DETAILS = "InstallKeyDetails";

	private Context context;	//Context
	/**
	 * Static, so it is shared by all instances, and each constructor call replaces it for every
	 * instance.
	 */
	private static SecureStorageManager mSecureStorageManager;

	private int returnVal = SUCCESS;

	// For Install Keys

	String[] keyName;                      // Key names
	String[] keyValue;                     // Key values
	boolean isEFSKeyValue = false;         // Flag to know, if we have key value from profile
	boolean isEFSKeyName = false;          // Flag to know, if we have Key name from profile
	boolean keyFound = false;
	/**
	 * Install result for the current key: -1 means no result yet, 1 means installed, 2 means
	 * failed.
	 */
	private int gFlag = -1;
	
	//Possible values of Parm names for Install Encrypt Keys characteristic
	private String [] validParmNames = new String[] {"INSTALLKEYNAME", "INSTALLKEYVALUE"};

	//Possible values of Query names for Install Encrypt Keys characteristic
	private String [] validQueryNames = new String[] {"VERSION"};

	/**
	 *Constructor
	 *@param appContext
	 */
	public InstallKeyDetailsCharacteristic(Context appContext, SecureStorageManager SSM){
		super();
		super.initializeParameterNames(validParmNames);
		super.initializeQueryNames(validQueryNames);
		context = appContext;
		mSecureStorageManager = SSM;
	}
	/**
	 * Handles Parameter names. 
	 * @param "String pn" Parameter Name
	 * @param "String pv" Parameter Value
	 * @param "XmlDoc doc".
	 * @return ERROR or SUCCESS
	 * @throws Exception.
	 */
	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception
	{
		// Reset on every call so an error from an earlier parm does not carry over into this one.
		returnVal = SUCCESS;
		lastError = "ERR_SUCCESS";
		if(MxEncryptMgrCSPService.DEBUG)
			Log.d(TAG,"param Type is in handleParameter:: "+pn);
		//Check if the parameter name is valid.
		if(!validParmNamesList.contains(pn.toUpperCase())){
			// Parm names are matched case-insensitively because they are upper-cased before the
			// lookup.
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, INSTALL_KEY_DETAILS, XmlDoc.ERR_UNSUPPORTED),INSTALL_KEY_DETAILS, pn, pv, "Param type is not supported");
			return ERROR;
		}
		else{
			// Key values are secrets and are never written to the log
			if(MxEncryptMgrCSPService.DEBUG)
				Log.d(TAG,"param Type is in handleParameter:: "+pn+"  value is ::"+("INSTALLKEYVALUE".equals(pn.toUpperCase()) ? "****" : pv));
			/* Check if parameter value is not null or empty. */
			if(pv != null && !pv.isEmpty()){
				//Check if the secure storage manager is available.
				if(mSecureStorageManager == null){
					lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, INSTALL_KEY_DETAILS, "Binding Error"),INSTALL_KEY_DETAILS,"Reason","Not Bind","Not bind with Mx service");
					return ERROR;
				}
				else{
					//Check for the supported parameter name
					switch (validParmNamesList.indexOf(pn.toUpperCase())) {
					// The case indexes follow the order of validParmNames: 0 is INSTALLKEYNAME, 1
					// is INSTALLKEYVALUE.
					case 0:	//InstallKeyName
						// Spaces around the commas are trimmed before splitting, so "k1 , k2"
						// gives ["k1", "k2"].
						keyName = mSecureStorageManager.removeWhitespace(pv).split(",");
						isEFSKeyName = true;
						break;
					case 1:	// InstallKeyValue
						// INSTALLKEYNAME must come before INSTALLKEYVALUE. Values are paired with
						// names by position, so the second value goes with the second name.
						if(isEFSKeyName){
							keyValue = mSecureStorageManager.removeWhitespace(pv).split(",");
							isEFSKeyValue = true;
						}else{
							lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, INSTALL_KEY_DETAILS, XmlDoc.ERR_MISSING), INSTALL_KEY_DETAILS,pn,pv, "Key names are not avaliable");
							return ERROR;
						}
						break;
					default:
						lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, INSTALL_KEY_DETAILS, XmlDoc.ERR_UNKNOWN),INSTALL_KEY_DETAILS,pn,pv,"Wrong value of parm-name");
						return ERROR;
					}
				}
				return returnVal;
			}
			else{
				// A null or empty value is rejected before the service check, so an unbound
				// service is not reported for such parms.
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, INSTALL_KEY_DETAILS, XmlDoc.ERR_INVALID),INSTALL_KEY_DETAILS,pn,pv,"Param value is null or empty");
				return ERROR;
			}
		}
	}
	/**
	 *Handles query
	 *@param String Parmname
	 *@param XmlDoc doc
	 *@return int
	 */
	@Override
	public int handleQuery(String pn, XmlDoc doc) throws PackageManager.NameNotFoundException, Exception{


		if(MxEncryptMgrCSPService.DEBUG)
			Log.d(TAG,"handleQuery method::"+pn);
		returnVal = SUCCESS;
		//Check if the parameter name is valid.
		if(!validQueryNamesList.contains(pn.toUpperCase())){
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, "EncryptMgr", XmlDoc.ERR_UNSUPPORTED),"EncryptMgr", pn, pn, "Param query is not supported");
			return ERROR;
		}
		else{
			switch (validQueryNamesList.indexOf(pn.toUpperCase())) {
			case 0:	//Version
				// The version reported is this package's versionName. It is returned in lastError
				// with a SUCCESS result.
				PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				lastError = pinfo.versionName;
				returnVal = SUCCESS;
				break;
			default:
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, "EncryptMgr", XmlDoc.ERR_INVALID),"EncryptMgr",pn,pn,"Wrong value of param - query");
				returnVal = ERROR;
				break;
			}
			return returnVal;
		}
	}

	/*This Method Install given keys or if key values are not available creates random keys*/

	public int InstallKeys(XmlDoc doc){

		int result = SUCCESS;

		// If Key Values are not avaliable, Create the KeyValues using SecureRandom (64 hex characters).
		if(!isEFSKeyValue){
			SecureRandom random = new SecureRandom();
			// Four zero-padded 16-digit hex chunks give exactly 64 hex characters, the length
			// installEncryptKey requires. Negative longs still print as 16 digits.
			String keyVal = String.format("%016x", random.nextLong())+String.format("%016x", random.nextLong())+String.format("%016x", random.nextLong())+String.format("%016x", random.nextLong());
			// The generated string has no commas, so this yields a single-element array.
			keyValue = mSecureStorageManager.removeWhitespace(keyVal).split(",");
		}
		boolean returnValue = false;

		// Loop in, to installing the Keys
		int NumberOfKeys = keyName.length;
		// Walks the keys from last to first. Names already in the key list are skipped and still
		// count as success.
		while(NumberOfKeys > 0){

			// call isKeyPresent, before installing key to check if key is already installed
			if(!mSecureStorageManager.iskeyPresent(keyName[NumberOfKeys-1])){

				// Following Block of code, for waiting on Service to install encrypting keys

				gFlag = -1;
				returnValue = false;
				{
					// Records the outcome in gFlag and wakes any thread waiting on the shared
					// manager.
					synchronized (mSecureStorageManager) {
						try{
							returnValue = mSecureStorageManager.installEncryptKey(keyName[NumberOfKeys-1], keyValueAt(NumberOfKeys-1));
						}
						catch (RemoteException e) { e.printStackTrace(); }
						if(MxEncryptMgrCSPService.DEBUG)
							Log.i(TAG, "Came for operation::: Result Install key:;"+returnValue);
						if (returnValue) {
							gFlag = 1;
							mSecureStorageManager.notifyAll();
						} else {
							gFlag = 2;
							mSecureStorageManager.notifyAll();
						}
					}

					// Waits only while gFlag is still -1, meaning no outcome has been recorded.
					synchronized (mSecureStorageManager) {
						try {
							if (gFlag == 1 || gFlag == 2){// if return value if result is true or false
								if(MxEncryptMgrCSPService.DEBUG)
									Log.i(TAG, "Came for operation::: DONE");
							}
							else {
								if(MxEncryptMgrCSPService.DEBUG)
									Log.i(TAG, "Came for operation::: Wait");
								mSecureStorageManager.wait();	// if the Result values are not set i.e GFlag=-1
							}
						} catch (InterruptedException e) {e.printStackTrace();} 
						finally {
							// Any outcome other than 1 marks the whole run as ERROR, but the loop
							// goes on with the remaining keys. lastError keeps only the last
							// failing key name.
							if (gFlag != 1)
							{
								doc = XmlHelper.createCharErrorDoc(doc, INSTALL_KEY_DETAILS, XmlDoc.ERR_EXCEPTION);
								lastError = XmlHelper.createCharErrorString(doc, INSTALL_KEY_DETAILS, "Error in Installing key:  "+keyName[NumberOfKeys-1]);
								result = ERROR;
							}
						}
					}
				}
			}
			NumberOfKeys--;
		}

		return result;
	}

	/* Returns the key value at the given position, or a new random 64 hex character value if none is available. */
	private String keyValueAt(int index){
		if(index < keyValue.length)
			return keyValue[index];
		SecureRandom random = new SecureRandom();
		return String.format("%016x", random.nextLong())+String.format("%016x", random.nextLong())+String.format("%016x", random.nextLong())+String.format("%016x", random.nextLong());
	}
	/**
	 * Processes a parameter for a Characteristic
	 * @param "String parmName" Parameter Name
	 * @param "Bundle currentList" Bundle of the current Key Value pair
	 * @returns "String" The Xml representation of the parameter.
	 */
	public String getParmValue(String parmName, Bundle currentList)
	{

		// The parm name is emitted in lower case. The value may be null when the Bundle lacks the
		// entry.
		return (XmlDoc.formParm( parmName.toLowerCase( ),handleQuery( parmName,currentList)));
	}
	/**
	 * Creates Formatted Xml of the given characteristic
	 * @param "Bundle currentList" Bundle of the current Key Value pair
	 * @return "String" The complete Xml Representation of the given characteristic
	 */
	public String getCharacteristic(Bundle currentList)
	{
		String retCharQuery = XmlDoc.formCharOpen(INSTALL_KEY_DETAILS);
		// Only the key name parm is reported. Key values are never put into the query result.
		retCharQuery = retCharQuery + getParmValue(validParmNames[0], currentList);
		retCharQuery = retCharQuery + XmlDoc.formCharClose();
		return retCharQuery;
	}

	/**
	 * Handles Query for the parameter name
	 * @param "String parmName" Parameter Name
	 * @param "Bundle currentList" Bundle of the current Key Value pair
	 * @returns "String" the current value of the Parameter name
	 */
	private String handleQuery(String parmName, Bundle currentList)
	{

		String result = null;
		// Unknown parm names fall through and return null.
		switch (validParmNamesList.indexOf(parmName.toUpperCase())) {
		case 0:	//InstallKeyName
			result = currentList.getString("KeyName");
			break;
		case 1:	// InstallKeyValue
			result = currentList.getString("KeyValue"); 
			break;
		}
		return result;
	}


}
