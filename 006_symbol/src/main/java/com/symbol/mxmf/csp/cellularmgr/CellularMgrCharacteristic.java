/*
 * Applies cellular settings from a configuration request. processAction passes one parameter name
 * and value to handleParameter. handleParameter picks a branch by the name's position in the
 * inherited validParmNamesList. It either writes the data roaming setting through Settings.Secure
 * or Settings.Global, or sets background-data restriction by reflection on NetworkPolicyManager. A
 * false result or a thrown exception becomes an XML error string through makeErrorMessage. The
 * constructor must register the names before handleParameter runs, because the list order decides
 * the switch cases.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.zalvidor.emdk.proxyframework.ISettingsService;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CellularMgrCharacteristic extends Characteristic{

	/**
	 * Order matters here: index 0 selects the roaming branch and index 1 the background-data
	 * branch in handleParameter's switch.
	 */
	private String[] validParmNames = {"DATAROAMINGSTATE","BACKGROUNDDATASTATE"};

	private String[] validQueryNames = {"VERSION"};

	private static final String MX_CELLULAR_MGR_CSP_TLC = "CellularMgr";
    private static final String TAG = "MxCellularMgrCSPService";

    private static final int JB_API_LEVEL_17 = 17;

    private Context context;
   	private ISettingsService mSettingsService;

	/**
	 * Returns true only for a non-null value that fits charType. For 0 the value must be an
	 * integer from 0 to 2, so "1" passes, while "3" or "abc" fail because the parse error is
	 * swallowed. For 1 the value must be any non-empty string. A null value yields false whether
	 * nested or not, and any other charType yields false.
	 */
	public boolean checkValues(XmlDoc xdRequest, String parmValue, String parmName, boolean nested, int charType) {
		boolean isValid = false;
		if((parmValue != null) || (nested)) {
	        if((parmValue == null) && (nested))
	        	return isValid;
			try{
	            // 0: integer value in range 0..2, 1: non-empty string
	            if(charType == 0) {
	                int val = Integer.parseInt(parmValue);
	                if ((val >= 0) && (val <= 2))
	                	isValid = true;
	            } else if(charType == 1) {
	                if(!parmValue.equals(""))
	                	isValid = true;
	            }
	        }
	        catch(Exception e){
	        }
	    }
		return isValid;

	}

	/**
	 * Builds error XML only when nested is false and returns null otherwise. With a parmName it
	 * adds a parameter error to the characteristic error document; without one it returns that
	 * document's text.
	 */
	public String makeErrorMessage(XmlDoc xdRequest,
			String parmName, 
			String parmValue, 
			String charErrorDesc, 
			String parmErrorDesc, 
			boolean nested){
		String allParmsErrorString = null;
		if(!nested) {
			XmlDoc enabledCharErrDoc = XmlHelper.createCharErrorDoc(xdRequest, MX_CELLULAR_MGR_CSP_TLC, charErrorDesc);
		    if(parmName != null)
		    	allParmsErrorString = XmlHelper.createParmErrorString(enabledCharErrDoc, MX_CELLULAR_MGR_CSP_TLC, parmName, parmValue, parmErrorDesc);
		    else
		    	allParmsErrorString = enabledCharErrDoc.toString();
		}
		return allParmsErrorString;
	}

	/**
	 * Registers the valid parameter names (DATAROAMINGSTATE, BACKGROUNDDATASTATE)
	 * and query names (VERSION) for this characteristic.
	 * 
	 * @param context: 
	 * @param settingsService 
	 */
	public CellularMgrCharacteristic(Context context, ISettingsService settingsService) {
        // The base constructor must run first so the name lists exist before they are filled.
        super();
		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);
		this.context = context;
		mSettingsService = settingsService;
	}

	/**
	 * Looks up NetworkPolicyManager and its setRestrictBackground and getRestrictBackground
	 * methods by reflection, makes them accessible, and calls both on the "netpolicy" system
	 * service; the getter's result is discarded. Invocation failures are logged and rethrown as
	 * RuntimeException, which processAction reports as an exception error.
	 */
	private void setRestrictBackgroundData(boolean dataUpdate){
        Class<?> nwManager = null;
        Method setBackroundData = null;
        Method getBackroundData = null;

        try {
            nwManager = Class.forName("android.net.NetworkPolicyManager");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "got Class not found exception");
            e.printStackTrace();
        }
        try {
            setBackroundData = nwManager.getDeclaredMethod("setRestrictBackground",new Class[] { boolean.class });
            getBackroundData = nwManager.getDeclaredMethod("getRestrictBackground",new Class[] { });
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "got No such method exception");
            e.printStackTrace();
        }

        setBackroundData.setAccessible(true);
        getBackroundData.setAccessible(true);
        try{
            // cast checks that the system service object is a NetworkPolicyManager before the
            // method is invoked on it.
            setBackroundData.invoke(nwManager.cast(context.getSystemService("netpolicy")), dataUpdate);
            getBackroundData.invoke(nwManager.cast(context.getSystemService("netpolicy")));
        }
        catch (IllegalAccessException e) {
            Log.e(TAG, "got illegal access exception");
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "got illegal argument exception");
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "got invocation target exception");
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "got exception");
            throw new RuntimeException(e);
        }

	}

	@Override
	public boolean handleParameter(String parmName, String parmValue) throws Exception {
        boolean success=false;
        // The name is upper-cased first, so "dataroamingstate" maps to index 0. An unknown name
        // gives -1 and falls to default. A null name throws, which processAction reports as an
        // exception.
        switch(validParmNamesList.indexOf(parmName.toUpperCase())){

        case 0:
            // "1" enables roaming and "2" disables it. "0" leaves the setting untouched but still
            // counts as success. Any other non-empty value fails without changing lastError,
            // unlike a null or empty value.
            if(parmValue != null && !parmValue.isEmpty()){
                if(parmValue.equalsIgnoreCase("1")) {
                	// Below API 17 the roaming flag is written to Settings.Secure, and from 17 on
                	// to Settings.Global; success takes putInt's result.
                	if(android.os.Build.VERSION.SDK_INT<JB_API_LEVEL_17) 
                		success = Settings.Secure.putInt(context.getContentResolver(),Settings.Secure.DATA_ROAMING, 1); //GB
                	else
                		success = Settings.Global.putInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 1); // JB
                } else if(parmValue.equalsIgnoreCase("2")){
                	if(android.os.Build.VERSION.SDK_INT<JB_API_LEVEL_17)
                		success = Settings.Secure.putInt(context.getContentResolver(),Settings.Secure.DATA_ROAMING, 0); // GB
                	else	
                		success = Settings.Global.putInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 0); // JB
                }
                else if(parmValue.equalsIgnoreCase("0"))
                    success = true;
                else
                    success = false;
                }
            else{
                success = false;
                lastError = XmlDoc.ERR_INVALID;
            }
            break;

        case 1:
            // Uses the same value scheme as roaming: "0" is a no-op success, and only null or
            // empty sets lastError to ERR_INVALID.
            if(parmValue != null && !parmValue.isEmpty()){
                if(parmValue.equalsIgnoreCase("1")) {
                    // "1" restricts background data and "2" allows it. A failed reflective call
                    // throws, so success is not reached.
                    setRestrictBackgroundData(true);
                    success = true; 
                } else if(parmValue.equalsIgnoreCase("2")){
                    setRestrictBackgroundData(false);
                    success = true;
                }
                else if(parmValue.equalsIgnoreCase("0"))
                    success = true;
                else
                    success = false;
                }
            else{
                success = false;
                lastError = XmlDoc.ERR_INVALID;
            }
            break;

        default:
                success = false;
        }
	return success;
	} 
	
	/**
	 * Applies the given parameter and builds the error result.
	 * 
	 * @param xdRequest - XML document object containing the CSP request 
	 * @param parmName  - The name of the parameter
	 * @param parmValue - The value of the parameter
	 * @return empty string if there were no errors, otherwise the result of makeErrorMessage
	 */
	public String processAction(XmlDoc xdRequest, String parmName, String parmValue) {
		// Empty strings mean no error. makeErrorMessage runs only when both messages are set and
		// gets nested false, so the result is either "" or the XML error text.
		String sError = "";
		String charErrorMessage = "";
		String parmErrorMessage = "";

		try {
			boolean status = handleParameter(parmName, parmValue);
            if ( status == false ) {
				Log.e(TAG, "Proxy API returned false");
				charErrorMessage = "Error in setting a feature";
				parmErrorMessage = "Proxy API returned false for " + parmName;
			}

		} catch (RemoteException er) {
			// RemoteException is caught ahead of the general catch so that it gets its own
			// wording.
			Log.e(TAG, " Remote exception caught: " + er.toString());
			charErrorMessage = "Remote exception caught when setting a feature";
			parmErrorMessage = "Remote exception caught when setting " + parmName;
		} catch (Exception e) {
			Log.e(TAG, "Exception caught: " + e.toString());
			charErrorMessage = "Exception caught when setting a feature";
			parmErrorMessage = "Exception caught when setting " + parmName;
		}

		if(!charErrorMessage.equals("") && (!parmErrorMessage.equals(""))) {
			sError = makeErrorMessage(xdRequest,  
					parmName, 
					parmValue, 
					charErrorMessage, 
					parmErrorMessage, 
					false);
		}

		return sError;
	}
}
