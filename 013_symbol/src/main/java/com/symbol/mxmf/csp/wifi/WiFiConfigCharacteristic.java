/*
 * Applies and reports the Wi-Fi characteristic of an XML configuration document. handleParameter
 * checks a name/value pair and passes it to handleWifiParameter. That method either records option
 * flags in static fields shared by all instances, or, for the DisableAll and RemoveAll network
 * actions, acts at once on every configured network through WifiManager. Outcomes are returned as
 * SUCCESS, ERROR or EXCEPTION codes, with details in lastError. The query side builds XML by
 * joining fixed parameter values with the output of nested characteristic objects, either for the
 * overall options or for one saved network profile.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.util.List;

public class WiFiConfigCharacteristic extends Characteristic {

    /**
     * These are static, so the last value set by any instance is seen by all of them; the
     * constructor resets profileAction and useRegulatory but not the other two.
     */
    public static String profileAction = null;
    public static String useRegulatory = null;
	public static String useAdvancedOptions = null;
	public static String useDiagnosticOptions = null;

	public static final String ERR_FAILED = "ERR_FAILED";
	
	IniFile IF;
	FusionManager fm = null;
	private int returnVal = SUCCESS;
	public WifiManager wm = null;

	/**
	 * Order matters: handleWifiParameter switches on the index into this list, so index 5 is
	 * VERSION, which handleQuery also uses directly.
	 */
	private String[] validParmNames = {"USEREGULATORY","USEADVANCEDOPTIONS","NETWORKACTION","TARGETOS","USEDIAGNOSTICOPTIONS","VERSION"};
	/**
	 * Indices match the cases of handleQuery(String) and the picks in getOptionCharacteristic and
	 * getProfileChracteristic; unlike parameter names, these are matched case-sensitively.
	 */
	private String[] validQueryNames = {"UseRegulatory","UseAdvancedOptions","NetworkAction","useDiagnosticOptions"};	
	private Context context;
	
	/**
	 * fm is always null at this point because it is a fresh instance field, so Fusion is started
	 * for every new instance.
	 */
	public WiFiConfigCharacteristic(Context con){
		super();
		initializeParameterNames(validParmNames);
        initializeQueryNames(validQueryNames);
		this.context = con;
		this.wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		profileAction = null;
		useRegulatory = null;
		if(fm == null){ 
	    	FusionManager.startFusion(context);
	    	fm = FusionManager.getInstance(context);
		}
		// When Wi-Fi is off, construction holds the calling thread for about six seconds before
		// returning.
		if (!wm.isWifiEnabled()) {
			long wb = System.currentTimeMillis();
		
			// Busy-wait for 6 seconds while Wi-Fi is disabled
			while(System.currentTimeMillis() - wb < 6000) {
			}
		}
	}
	
	/**
	 * Expects pn to be already checked by handleParameter. The name is upper-cased, so
	 * "networkaction" maps to case 2. Option values are stored without checking. A NetworkAction
	 * value outside the list leaves profileAction unchanged and still returns SUCCESS.
	 */
	public int handleWifiParameter(String pn, String pv, XmlDoc doc) {
		boolean ret = true;
		int retval = SUCCESS;

		switch (validParmNamesList.indexOf(pn.toUpperCase())) {
			case 0:
				useRegulatory = pv;
				break;
			case 1:
				useAdvancedOptions = pv;
				break;
			case 2:
				// Values are compared ignoring case but stored in fixed casing, so "remove" is
				// stored as "Remove".
				if (pv.equalsIgnoreCase("Add"))
				{ profileAction = "Add"; }
				else if (pv.equalsIgnoreCase("Remove"))
				{ profileAction = "Remove"; }
				else if (pv.equalsIgnoreCase("Connect")) 
				{ profileAction = "Connect"; }
				else if (pv.equalsIgnoreCase("Disconnect"))
				{ profileAction = "Disconnect"; }
				else if (pv.equalsIgnoreCase("Enable"))
				{ profileAction = "Enable"; }
				else if (pv.equalsIgnoreCase("Disable"))
				{ profileAction = "Disable"; }
				else if (pv.equalsIgnoreCase("DisableAll"))
				{
					profileAction = "DisableAll";
					WifiManager wmangr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					// With an empty list the loop is skipped, and only saveConfiguration decides
					// success.
					List<WifiConfiguration> list = wmangr.getConfiguredNetworks();

					// Stops disabling after the first failure
					WifiConfiguration config;
					for(int i=0; i<list.size(); i++) {
						config  = list.get(i);
						if(!ret || !wmangr.disableNetwork(config.networkId))
						{
							ret = false;
						}
					}

					// Once ret is false, the short-circuit skips saveConfiguration, so changes
					// made before the failure are not saved by this call.
					if (!ret || !wmangr.saveConfiguration()) {
						ret = false;
					}
					
					if(!ret)
					{					
						// EXCEPTION, rather than ERROR, marks a failed device operation as opposed
						// to an unrecognised name.
						retval = EXCEPTION;
						lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,Characteristic.WIFI,"invalid"),
								Characteristic.WIFI,pn,pv,"exception in DisableAll");					
					}
				}
				else if (pv.equalsIgnoreCase("RemoveAll"))
				{
					profileAction = "RemoveAll";
					WifiManager wmgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					 List<WifiConfiguration> list = wmgr.getConfiguredNetworks();
					
					// Stops removing after the first failure
					 WifiConfiguration config;
					for(int i = 0; i< list.size(); i++) {
						config  = list.get(i);
						if(!ret || !wmgr.removeNetwork(config.networkId)){
							ret = false;
						}
					}

					if (!ret || !wmgr.saveConfiguration()) {
						ret = false;
					}
					
					if(!ret)
					{
						retval = EXCEPTION;
						lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,Characteristic.WIFI,"invalid"),
								Characteristic.WIFI,pn,pv,"exception in RemoveAll");						
					}
				}
				break;
			case 3:
			case 5:
				/* TARGETOS and VERSION are accepted but ignored */
				break;
			case 4:
				useDiagnosticOptions = pv;
				break;
			// Reached only when pn is not a valid name; handleParameter already rejects that case,
			// so this covers direct callers.
			default:
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,Characteristic.WIFI,"unknown"),
						Characteristic.WIFI,pn,pv,"unknown");
				retval = ERROR;
				break;
			
		}
		
		return retval;

	}
	
	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception {
    	// Resets the status on each call so an earlier failure does not carry over; lastError
    	// stays "ERR_SUCCESS" unless a later step overwrites it.
    	returnVal = Characteristic.SUCCESS;
		lastError = "ERR_SUCCESS";
    	int retval = SUCCESS;
    	
    	if (! validParmNamesList.contains(pn.toUpperCase())) {
    		lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,Characteristic.WIFI,"unknown"),
					Characteristic.WIFI,pn,pv,"Param type is not supported");    		
    		return ERROR;
    }
		// Null or empty values are rejected before any state changes; for example,
		// NetworkAction="" returns ERROR.
		if (pv == null || pv.isEmpty()) {
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,Characteristic.WIFI,"invalid"),
					Characteristic.WIFI,pn,pv,"Param value is null");
			return ERROR;
		}

		retval = handleWifiParameter(pn, pv,doc);
		returnVal=retval;
		return returnVal;
  }
  /**
   * Handle query for the Wi-Fi characteristic
   * @param pn parameter name to be queried
   * @param doc XML document
   * @return result
   */
  @Override
  public int handleQuery(String pn, XmlDoc doc) throws PackageManager.NameNotFoundException {
	  // On success the answer comes back through lastError, not the return value: VERSION gives
	  // the app's versionName and FusionVersion gives the Fusion component version.
	  returnVal=SUCCESS;
	  lastError="ERR_SUCCESS";
	  if(pn.equalsIgnoreCase(validParmNames[5]))	{
		  lastError=context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionName;
	  }
	  else if(pn.equalsIgnoreCase("FusionVersion")){
		// On that device model below API 18, an error string is put in lastError, but returnVal
		// stays SUCCESS.
		if ((Build.DEVICE.equalsIgnoreCase("TC55"))&&(Build.VERSION.SDK_INT<18)){
			lastError=XmlHelper.createParmErrorString( doc,Characteristic.WIFI,pn, pn,"Unsupported param - query");
		} else{
			lastError=fm.getVersionForComponent("Fusion");
		}
	}
	 else{		 
		 lastError=XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,Characteristic.WIFI,"invalid"),
					Characteristic.WIFI,pn,pn,"Wrong value of param - query");
		 returnVal=ERROR; 
	  }
	  
return returnVal;
  }  

/**
 * Handle general parameter queries
 * 
 * @param pn parameter name to be queried
 * @return result
 */
  public String handleQuery(String pn) {
		// Returns fixed defaults rather than the stored static fields: "1" for the three option
		// flags and "Add" for NetworkAction. Unknown names give ERR_FAILED with lastError set to
		// "unknown".
		String retQuery = ERR_FAILED;
		lastError = "ERR_SUCCESS";
		
		if (! validQueryNamesList.contains(pn)) {
			lastError = "unknown";
			} else {

	  	switch (validQueryNamesList.indexOf(pn)) {

		    case 0: // "UseRegulatory",
		    	// '1' + "" joins a char with a String, giving "1".
		    	retQuery = '1' + "";
		    	break;
		    case 1: // "UseAdvancedOptions",
		    	retQuery = '1' + "";
		    	break;
		    case 2: // "NetworkAction",
		    	retQuery = "Add" + "";
		    	break;
		    case 3: // "useDiagnosticOptions",
		    	retQuery = '1' + "";
		    	break;
		  	default:
		    	lastError = "invalid";
		      }
		}
		return retQuery;
	}


	  public String getParmValue(String parmName){
	// Wraps the default value as an XML parm element; for an unknown name the value is ERR_FAILED.
	return XmlDoc.formParm(parmName, handleQuery(parmName));
  }

	  /**
	   * Output order is the UseRegulatory flag, then the regulatory, radio and system
	   * sub-characteristics, then UseAdvancedOptions with the advanced one, then the diagnostic
	   * flag with the diagnostic one, all inside a single Wi-Fi characteristic.
	   */
	  public String getOptionCharacteristic(){
		  String retCharQuery = XmlDoc.formCharOpen(Characteristic.WIFI);
		  retCharQuery += (getParmValue(validQueryNames[0])); //useRegulatory		  
		  RegulatoryCharacteristic regulatory = new RegulatoryCharacteristic(fm,context);		  
		  retCharQuery += (regulatory.getCharacteristic());
		  RadioCharacteristic radio = new RadioCharacteristic(fm,context);		  
		  retCharQuery += (radio.getCharacteristic());
		  SystemCharacteristic system = new SystemCharacteristic(context);
		  retCharQuery += (system.getCharacteristic());
		  
		  
		  retCharQuery += (getParmValue(validQueryNames[1])); //useAdvancedOptions		  
		  AdvancedCharacteristic advopt = new AdvancedCharacteristic(fm, context);
		  retCharQuery += (advopt.getCharacteristic());
		  
		  retCharQuery += (getParmValue(validQueryNames[3])); //useDiagnostic
		  DiagnosticCharacteristic diaOpt = new DiagnosticCharacteristic(fm, context);
		  retCharQuery += (diaOpt.getCharacteristic());
		  
		  retCharQuery += (XmlDoc.formCharClose());
			return (retCharQuery);
	  }
	 
	  /**
	   * Emits up to three Wi-Fi blocks: an Add with the full network profile, then Enable or
	   * Disable depending on the config status, then Connect only when the network is current.
	   * CURRENT is not DISABLED, so a current network gets both Enable and Connect. Each follow-up
	   * block carries only the SSID to identify the profile.
	   */
	  public String getProfileChracteristic(WifiConfiguration config){
		  String retCharQuery = XmlDoc.formCharOpen(Characteristic.WIFI);
		  retCharQuery += (getParmValue(validQueryNames[2])); //NetworkAction
		  NetworkProfileCharacteristic profileChar = new NetworkProfileCharacteristic(this.fm, this.context, config);
		  retCharQuery += (profileChar.getCharacteristic());
		  retCharQuery += (XmlDoc.formCharClose());
		  
		  if(config.status==WifiConfiguration.Status.DISABLED){
			  retCharQuery += (XmlDoc.formCharOpen(Characteristic.WIFI));
			  retCharQuery += (XmlDoc.formParm("NetworkAction", "Disable"));
			  retCharQuery += (XmlDoc.formCharOpen(Characteristic.NETWORK_PROFILE));
			  retCharQuery += (profileChar.getParmValue("SSID"));
			  retCharQuery += (XmlDoc.formCharClose());
			  retCharQuery += (XmlDoc.formCharClose());
		  }else{
			  retCharQuery += (XmlDoc.formCharOpen(Characteristic.WIFI));
			  retCharQuery += (XmlDoc.formParm("NetworkAction", "Enable"));
			  retCharQuery += (XmlDoc.formCharOpen(Characteristic.NETWORK_PROFILE));
			  retCharQuery += profileChar.getParmValue("SSID");
			  retCharQuery += (XmlDoc.formCharClose());
			  retCharQuery += (XmlDoc.formCharClose());
		  }
		  
		  if(config.status==WifiConfiguration.Status.CURRENT){
			  retCharQuery += (XmlDoc.formCharOpen(Characteristic.WIFI));
			  retCharQuery += (XmlDoc.formParm("NetworkAction", "Connect"));
			  retCharQuery += (XmlDoc.formCharOpen(Characteristic.NETWORK_PROFILE));
			  retCharQuery += profileChar.getParmValue("SSID");
			  retCharQuery += (XmlDoc.formCharClose());
			  retCharQuery += (XmlDoc.formCharClose());
		  }
		  
		  return (retCharQuery);
	  } 
}
