package com.symbol.mxmf.csp.cellularmgr;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.symbol.common.xml.XmlDocument;
import com.symbol.common.xml.XmlUtil;
import com.symbol.osx.proxyframework.ISettingsService;

public class SettingsParamHandler extends ParamHandlerBase
{
	// Settings parameters
	private String[] settingParamNames= {"DATAROAMINGSTATE","BACKGROUNDDATASTATE","DATAROAMINGUSAGE","BACKGROUNDDATAUSAGE"};
	// Version parameter 
	private String[] versionParamNames = {"VERSION"};
	
	private Context context=null;
	private ISettingsService settingsService=null;
	
	public SettingsParamHandler(Context context, ISettingsService settingsService) {		
		this.addSupportedNames(settingParamNames);
		this.addVersionNames(versionParamNames);
		this.context=context;
		this.settingsService = settingsService;		
	}		
	
	/* 
	 * Apply the feature; returns an empty string on success
	 */
	public String applyFeature(XmlDocument transformResult, String pn, String pv){
		String errMsg = "";
		String errDesc = "";
		try {
			// Proxy API is consumed here
			boolean result = handleParameter(pn,pv);
			// Check the result
	        if (result == false)
	        {
	            Log.e("MxCellularMgrCSPService", "Proxy API returned false");
	            errMsg = "Error in setting a feature";
                errDesc = "Proxy API returned false for " + pn;
	        }
	    }
	    // Exception is caught in the case of an error in the API invoke
	    catch (RemoteException ex) {
	        Log.e("MxCellularMgrCSPService", " Remote exception caught: " + ex.toString());	
            errMsg = "Remote exception caught when setting a feature";
            errDesc = "Remote exception caught when setting " + pn;
	    }
	    // Any other error while applying the feature
	    catch (Exception ex) {
	        Log.e("MxCellularMgrCSPService", "Exception caught: " + ex.toString());
	        errMsg = "Exception caught when setting a feature";
            errDesc = "Exception caught when setting " + pn;
	    }
		
		// Update the status
	    if (!errMsg.equals("") && !errDesc.equals("")) {
	    	return buildResult(transformResult, pn, pv, errMsg, errDesc, false);
	    } else {
	    	return "";	
	    }
	}
	
	// Build failure XML return value
	public String buildResult(XmlDocument transformResult, String pn, String pv, String errMsg, String errDesc, boolean bHighSeverity)
	{
		String strRetXml = null;
		
		if (!bHighSeverity)
		{
			XmlDocument xml = XmlUtil.setCharacteristicError(transformResult, "CellularMgr", errMsg);
			if(pn!=null)
	            strRetXml = XmlUtil.addParameterError(xml, "CellularMgr", pn, pv, errDesc);
			else
	            strRetXml = xml.toString();
		}
		return strRetXml;
	}
	
	/**
     * isValidValue() validates a characteristic value
     *
     * @param transformResult request XML
     * @param charValue value to check
     * @param parameterName name of the parameter
     * @param charValueSupported whether the parameter is supported
     * @param type type indicate what to check (0 checks the value is between 0 and 2, 1 checks it is not empty)
     * @return true if the value is valid
     */
    public boolean isValidValue(XmlDocument transformResult, String charValue, String parameterName, boolean charValueSupported, int type) {
        boolean bIsValid = false;
         if ((charValue != null) || (!charValueSupported))
         {
	        if((charValue != null) || (charValueSupported))
	            try
	            {
	              if (type == 0){
	                // Validate charValue parameter is between 0 and 2
	                int val = Integer.parseInt(charValue);
	                if (val >= 0 && val <= 2) bIsValid = true;
	              }
	              
	              else if (type == 1){
	                // Validate charValue parameter is not empty
	                if (charValue.equals("")){
	                  bIsValid = false;
	                } else {
	                  bIsValid = true;
	                }
	              }
	            } 
	            catch (Exception e){
	            	bIsValid = false;
	            }
         }
        return bIsValid;
      } 
    
    /**
     * handleParameter() writes a supported setting, through Settings.Global or the proxy settings service.
     *
     * @param pName represents name of characteristic
     * @param pValue represents value of characteristic (1 enables, 2 disables, 0 leaves unchanged)
     * @return true if the parameter was handled
     * @throws RemoteException
     */
      @Override
      public boolean handleParameter(String pName, String pValue) throws android.os.RemoteException {    	  
    	boolean ret = false;
        Log.i("MxCellularMgrCSPService", "handleParameter: pn=" + pName + " pv=" + pValue);
      
        if(supportedNames.contains(pName.toUpperCase())){
	    	if(pValue!=null&&!pValue.isEmpty()){
    		switch (supportedNames.indexOf(pName.toUpperCase())) {
    		case 0:   //DATAROAMINGSTATE
    			int roamingState=0;
    			if(pValue.equalsIgnoreCase("1"))
    				roamingState=1;
    			else if(pValue.equalsIgnoreCase("2"))
    				roamingState=0;
    			else if(pValue.equalsIgnoreCase("0"))
    			{
    				ret = true;
    				break;
    			}
    			else
    				break;
    			ret=Settings.Global.putInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, roamingState);  
    			break;
    		case 1:  //BACKGROUNDDATASTATE
    			if(pValue.equalsIgnoreCase("1"))
    				settingsService.setBackgroundDataSetting(true);
    			else if(pValue.equalsIgnoreCase("2"))
    				settingsService.setBackgroundDataSetting(false);
    			else if(pValue.equalsIgnoreCase("0"))
    			{
    				ret = true;
    				break;
    			}
    			else
    				break;
    			ret=true;    				    			
    			break;
    		case 2://DATAROAMINGUSAGE
    			if(pValue.equalsIgnoreCase("1"))
    			{
    				Log.i("MxCellularMgrCSPService", "handleParameter: DataRoamingUsage: pn=" + pName + " pv=" + pValue);
    				settingsService.setDataRoamingUI(true);
    			}
    			else if (pValue.equalsIgnoreCase("2"))
    			{
    				Log.i("MxCellularMgrCSPService", "handleParameter: DataRoamingUsage: pn=" + pName + " pv=" + pValue);
    				settingsService.setDataRoamingUI(false);
    			}
    			else if (pValue.equalsIgnoreCase("0"))
    			{
    				Log.i("MxCellularMgrCSPService", "handleParameter: DataRoamingUsage: pn=" + pName + " pv=" + pValue);
    				ret = true;
    				break;
    			}
    			else
    				break;
    			ret=true;    				    			
    			break;
    		case 3:  //BACKGROUNDDATAUSAGE
    			if(pValue.equalsIgnoreCase("1"))
    			{
    				Log.i("MxCellularMgrCSPService", "handleParameter: BackgroundDataUsage: pn=" + pName + " pv=" + pValue);
    				settingsService.setBackgroundDataUI(true);
    			}
    			else if (pValue.equalsIgnoreCase("2"))
    			{
    				Log.i("MxCellularMgrCSPService", "handleParameter: BackgroundDataUsage: pn=" + pName + " pv=" + pValue);
    				settingsService.setBackgroundDataUI(false);
    			}
    			else if (pValue.equalsIgnoreCase("0"))
    			{
    				Log.i("MxCellularMgrCSPService", "handleParameter: BackgroundDataUsage: pn=" + pName + " pv=" + pValue);
    				ret = true;
    				break;
    			}
    			else
    				break;
    			ret=true;    				    			
    			break;
    		default:
    			break;
    		}
	    	}
	    	else{
	      		status = "invalid";
	    	}
        }
    	return ret;
    }  
}
