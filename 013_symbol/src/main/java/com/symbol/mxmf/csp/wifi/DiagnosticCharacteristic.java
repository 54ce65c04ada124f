/*
 * Applies and reports the diagnostic logging setting of a Wi-Fi configuration through a
 * FusionManager. handleParameter first checks the shared
 * WiFiConfigCharacteristic.useDiagnosticOptions flag and validates the name and value, then passes
 * the work to handleWifiParameter, which maps 1/0/true/false onto the AdvancedLogging advanced
 * option. handleQuery reads back the logging flag as "1"/"0" and the log directory path, and
 * getCharacteristic wraps every query result in one XML characteristic string. Failures are
 * recorded in the inherited lastError field, not thrown.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.util.Log;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class DiagnosticCharacteristic extends Characteristic{

        public static final String TAG="DiagnosticCharacteristic(WifiConfigCSP)";

	FusionManager fmanager;
        private Context context;
        /**
         * Lookups upper-case the incoming name before searching, so entries here must stay upper
         * case; index 0 selects case 0 in handleWifiParameter.
         */
        private String[] validParms={"FUSIONADVANCEDLOGGING"};
        /**
         * handleQuery matches these names case-sensitively, and their order fixes both the switch
         * cases and the parm order in getCharacteristic.
         */
        private String[] validQueries={"FusionAdvancedLogging", "FusionAdvancedLoggingPath"};
	/**
	 * Reset to SUCCESS at the start of every handleParameter call.
	 */
	private int returnVal=SUCCESS;

        public DiagnosticCharacteristic(FusionManager fusionmanager,Context context)
        {
          initializeParameterNames(validParms);
          initializeQueryNames(validQueries);
          fmanager=fusionmanager;
          this.context=context;
          

        }
	public boolean handleWifiParameter(FusionManager fm, String pn, String pv, XmlDoc doc)
        {
            int parmIdx=-1;
            boolean result=false;
            // For example "fusionadvancedlogging" becomes "FUSIONADVANCEDLOGGING" and yields index
            // 0, while any other name yields -1.
            parmIdx=validParmNamesList.indexOf(pn.toUpperCase());

	    switch (parmIdx)
	    {
		case 0:
                //Parm is FusionAdvancedLogging. 
                //Value is 1 or 0 / true or false
                if(pv.equalsIgnoreCase("true")||pv.equalsIgnoreCase("1")){
                    //pv is a valid trueish value
                    result=fm.setAdvancedOption("AdvancedLogging", "true");
                    if(!result)
                        Log.e(TAG,"Unable to set FusionAdvancedLogging");
                }
                else if (pv.equalsIgnoreCase("false")||pv.equalsIgnoreCase("0")){
                    //pv is a valid falseish value
                    result=fm.setAdvancedOption("AdvancedLogging", "false");
                    if(!result)
                        Log.e(TAG,"Unable to set FusionAdvancedLogging");
                }
                else{
                    // Any other value, such as "yes", records an "unsupported" error and returns
                    // false without touching the manager.
                    result=false;
                    lastError=XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,DIAGNOSTIC_OPTIONS,"unsupported"),
                        DIAGNOSTIC_OPTIONS,pn,pv,"unsupported");
                }
                break;

                default:
                case -1: //Parm not found in list of available parms
                    result=false;
                    lastError=XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,DIAGNOSTIC_OPTIONS,"unknown"),
                        DIAGNOSTIC_OPTIONS,pn,pv,"unknown");
                    break;
            }
            return result;
        }

	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc)throws Exception {
		boolean result=false;
		returnVal = SUCCESS;
		
		// Only the exact string "1" enables this characteristic; null or any other value rejects
		// every parameter.
		if(WiFiConfigCharacteristic.useDiagnosticOptions == null || !WiFiConfigCharacteristic.useDiagnosticOptions.equals("1"))
		{
			//Diagnostic characteristic is disabled. 
			lastError=XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,DIAGNOSTIC_OPTIONS,"unknown"),
	                        DIAGNOSTIC_OPTIONS,pn,pv,"Diagnostic options disabled");
                     returnVal = ERROR;	
		}
		else
		{
		if(!validParmNamesList.contains(pn.toUpperCase()))
		{
		 //Parm not found in list of available parms
			lastError=XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,DIAGNOSTIC_OPTIONS,"unknown"),
                        DIAGNOSTIC_OPTIONS,pn,pv,"Param type is not supported");
		 	returnVal = ERROR;
		}
		else if(pv==null||pv.isEmpty())
		{
		 //Parm value not provided
			lastError=XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,DIAGNOSTIC_OPTIONS,"invalid"),
                        DIAGNOSTIC_OPTIONS,pn,pv,"Param value is null");
		 	returnVal =  ERROR;
		}
		else 
		{
			if(fmanager!=null)
			{
				// With a null manager this call is skipped, result stays false, and control
				// reaches the EXCEPTION branch.
				result = handleWifiParameter(fmanager,pn,pv,doc);	
			}
			if(result)
			{
				returnVal = SUCCESS;
			}
			else if(fmanager!=null && !(pv.equalsIgnoreCase("true")||pv.equalsIgnoreCase("1")||pv.equalsIgnoreCase("false")||pv.equalsIgnoreCase("0")))
			{
				//Unsupported value; lastError was already set by handleWifiParameter
				returnVal = ERROR;
			}
			else
			{
				// Reached when a valid value could not be applied by the manager, or when no
				// manager is present.
				lastError=XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,DIAGNOSTIC_OPTIONS,"unknown"),
	                        DIAGNOSTIC_OPTIONS,pn,pv,"Unable to set ADVANCED OPTIONS WITHOUT RADIO CYCLE ");
				 // EXCEPTION separates a failure to apply the setting from bad input, which
				 // returns ERROR.
				 returnVal = EXCEPTION;
			}
		}	
		}
		return returnVal;	
	}
	

	public String handleQuery(String pn)
        {
            String retQuery="ERR_FAILED";
			// Cleared first so that a caller can tell a successful lookup from one that set
			// "unknown".
			lastError="ERR_SUCCESS";
            int parmIdx=validQueryNamesList.indexOf(pn);
            if(parmIdx==-1)
            {
				lastError="unknown";//Parm not found in list of available parms
            }
            else
			{
				switch(parmIdx)
                {
                    case 0:
					// Stored "true"/"false" become "1"/"0", matching the accepted set values;
					// other non-empty strings, null and empty are returned as read.
					retQuery = fmanager.getAdvancedOption("AdvancedLogging");
						if(retQuery!=null && !retQuery.isEmpty())
						{
							if(retQuery.equalsIgnoreCase("false"))
							{
								retQuery = "0";
							}
							else if(retQuery.equalsIgnoreCase("true"))
							{
								retQuery = "1";							
							}
						}
						
                    break;
					case 1:
                    retQuery=fmanager.getFusionLogDirPath();
                    break;
                    default:
                    retQuery="ERR_FAILED";
					lastError="invalid";
                    break;
                }
            }
            return retQuery;
        }
	

	public String getParmValue(String parmName)
        {
            String pName=parmName;
            String pVal=handleQuery(pName);
            // If the lookup fails, the name is paired with "ERR_FAILED".
            return XmlDoc.formParm(pName,pVal);
        }
        public String getCharacteristic(){
            String retCharQuery=XmlDoc.formCharOpen(DIAGNOSTIC_OPTIONS);

            // Emits one parm per query name in validQueries order, between the characteristic open
            // and close tags.
            for (int i=0;i<validQueries.length;i++){
                retCharQuery+=getParmValue(validQueries[i]);
            }
            retCharQuery+=XmlDoc.formCharClose();
            return retCharQuery;
        }
	
}
