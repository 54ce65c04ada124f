package com.symbol.mxmf.csp.threatmgr;

import android.util.Log;

import com.symbol.a.b.b;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds a ThreatMgr XML response from the threat dump file.
 */
public class ThreatMgrHelper {

	// Debug code
    private static final boolean DEBUG = true;			
    private static final String TAG = "ThreatMgrHelper";
    
    private static String threatDumpFilePath =          // file for loading threat configuration.
    		"/enterprise/device/settings/mdm/autoimport/threatconfig.dump";
    
    /**
     * Shared across calls and cleared at the start of each getThreatConfiguration.
     */
    private static List<ThreatOb> threatConfig = new ArrayList<ThreatOb>();
    
    //performs the mapping between dump file and mx constants.
    private static Map<String, String> threatDataMapping; // dump file threat name to MX threat name.
   
    
    /**
     * Only the first element picks the countermeasure. Application wipe and unsolicited notify
     * read indexes up to 3, so those lists need at least four entries.
     */
    private static String getCMStateXml(ArrayList cmState){
		
		String paramXml="";
		if(cmState != null && cmState.size() > 0 ){
			//sd card format
			if(cmState.get(0).equals("SD Card Format")){
				paramXml = paramXml + b.f("FormatSdcard", "1");						
				return paramXml;
			}
			//Data Wipe YES
			if(cmState.get(0).equals("Data Wipe")){
				paramXml = paramXml + b.f("FactoryReset", "1");						
				return paramXml;
			}
			//Secure Storage Wipe YES
			if(cmState.get(0).equals("Secure Storage Wipe")){
				paramXml = paramXml + b.f("WipeSecureStorageKeys", "1");						
				return paramXml;
			}
			//Brick Device YES
			if(cmState.get(0).equals("Brick Device")){
				paramXml = paramXml + b.f("LockDevice", "1");						
				return paramXml;
			}
			
			//Selected Application Wipe YES - package in pos 3
			if(cmState.get(0).equals("Selected Application Wipe")){
				paramXml = paramXml + b.f("UninstallApplication", "1");						
				paramXml = paramXml + b.f("UninstallPackage", cmState.get(3).toString());											
			}
			//Unsolicited Notifications YES
			if(cmState.get(0).equals("Unsolicited Notify")){
				paramXml = paramXml + b.f("UnsolicitedAlert", "1");
				// now add paramters to the params Xml, 
				// these values are stored in items of the arrayList - 1 - applicationPkg, 2 - ActivityClass, 3 - Msg Sent
				paramXml = paramXml + b.f("AlertPackage", cmState.get(1).toString());
				paramXml = paramXml + b.f("AlertClass", cmState.get(2).toString());
				paramXml = paramXml + b.f("AlertMsg", cmState.get(3).toString());
			}
		}
		return paramXml;
	}
    
    private static String getThreatConfigResultXml(String mdmClientPkg){
    		String ret1 = "";		 
    		String ret2 = "";
    		
    		getThreatMappingInfo();
    		//set the response for %start block - sets the version, xmlns etc.
   			ret1 = b.a();
   			//set the characteristic Name
   			ret1 = ret1 + b.a("ThreatMgr");
   			//add the parameters here
   			for (int i=0; i < threatConfig.size(); i++){
   				// true maps to 1 and false to 2, the same values THREATACTION accepts.
   				int threatAct = threatConfig.get(i).threatAction ? 1 : 2;
   				ret1 = ret1 + b.f("ThreatAction", Integer.toString(threatAct));
   				// A dump name missing from the mapping produces a null ThreatName value.
   				ret1 = ret1 + b.f("ThreatName", threatDataMapping.get(threatConfig.get(i).threatName));
   				// if MDM Client Name check for the package name
   				if (threatConfig.get(i).threatName.equalsIgnoreCase("MDMClientRemoval") && mdmClientPkg!= null)
   					ret1 = ret1 + b.f("MDMPackage", mdmClientPkg);
   			//Retrieve the CM settings for every Threat.
   				if (threatConfig.get(i).cmMap.size() > 0) {
   					// The CounterMeasure section is written only for threats that have
   					// countermeasures.
   					ret1 = ret1 + b.a("CounterMeasure");

   					Iterator iterator = threatConfig.get(i).cmMap.values().iterator(); 
   					ArrayList CMstate = new ArrayList();
   					while (iterator.hasNext()) {
   					   CMstate = (ArrayList)iterator.next();
   					   ret1 = ret1 + getCMStateXml(CMstate);					   
   					}
	   				ret1 = ret1 + b.c();
   				}
   			}
   			//close the parameter tag in the response
   			ret2 = ret2 + b.c();
   						   			
   			//return the response back
   			return ret1+ret2+b.b();
    }
    
    public static String getThreatConfiguration(String threatFilter, String mdmClientPkg) throws IOException, JSONException {
    	
    	String threatFile = ThreatMgrHelper.readFile();
		
		// readFile ends every line with a single '\n', so a blank line between blocks becomes
		// "\n\n" whatever the file's line endings. A missing file gives an empty string, which
		// fails to parse as JSON.
		String[] threatValues = threatFile.split("\n\n"); //Obtain the individual threat blocks.    	
		threatConfig.clear();
		for(String block : threatValues){
			//each block is converted into a JSON Object and individual threat Name obtained.
			JSONObject blockJSON = new JSONObject(block);
			
			//if threatFilter has value that means that specific threat is requested
			//else - all the threats are requested.
			if (threatFilter != null && blockJSON.names().get(0).equals(threatFilter)){					
					ThreatOb Tob;
					Tob = parseSingleThreat(blockJSON, blockJSON.names().get(0).toString());
					threatConfig.add(Tob);
					break;				 					
			} else if (threatFilter == null && !blockJSON.names().get(0).equals("WifiDisconnectTimeout")) {				
					ThreatOb Tob;
					Tob = parseSingleThreat(blockJSON, blockJSON.names().get(0).toString());
					threatConfig.add(Tob);					
			}				
		}
    	return getThreatConfigResultXml(mdmClientPkg);
    }
    private static void getThreatMappingInfo() {
		// Rebuilt on every response.
		threatDataMapping = new HashMap();
		
		// Populating the map from dumpfile terminology to MX terminology
    	
		threatDataMapping.put("MaxPasswordLimit", "MaxPasswordAttempts");
    	threatDataMapping.put("MDMClientRemoval", "MDMClientRemoval");
    	threatDataMapping.put("MDMConsoleCommand", "ExternallyDetected");
    	threatDataMapping.put("EasCommand", "ExchangeActiveSyncCommand");
    	threatDataMapping.put("RootedDevice",  "DeviceisRooted");
	}
    
	private static ThreatOb parseSingleThreat(JSONObject block, String threatName) throws JSONException{
		Map einfo = new HashMap();
		ThreatOb record = new ThreatOb(); // an object representing each threat
		
		record.threatName = threatName;
		JSONObject individualRecord = (JSONObject) block.get(threatName); // get values in the json object corresponding to the selected condition
		JSONArray nameCheck = individualRecord.names(); 					// to validate the counter Measure Options.
		// A missing or non-boolean "enable" reads as false, and the threat then gets no
		// countermeasures.
		record.threatAction = individualRecord.optBoolean("enable");
		// to get the enabled counter measures only.
		// The "enable" key is skipped.
		record.cmMap = einfo;
		
		if(record.threatAction) {
			// Starts at index 0. "enable" is skipped by name at any
			// position, and every other key must hold a JSON array.
			for(int i=0;i<nameCheck.length();i++){
					if(!nameCheck.getString(i).equals("enable")) {
						List values = new ArrayList();
						JSONArray arr = (JSONArray) individualRecord.opt(nameCheck.getString(i)); // value is an array  
					  
						for(int j = 0; j < arr.length(); j++){ //for each counter measure option
								values.add(arr.optString(j));
						}
						einfo.put(nameCheck.getString(i), values);
					}
			}
		}
		return record;			 		
	}
	
	/////// *****************File Operations Starts Here **********////////
	
	private static String readFile() throws IOException {
		// Stays empty when the dump file does not exist.
		String fileContents = "";
				    		    			    	
	    File df = new File(threatDumpFilePath);
	    Log.i(TAG, "check if dump File Exists = "+df.exists());
	    if(df.exists()){
	    	 File file = new File(threatDumpFilePath);
	    	 StringBuilder text = new StringBuilder();
	    	 BufferedReader br = new BufferedReader(new FileReader(file));
	    	 String line;
	    	 
	    	 while ((line = br.readLine()) != null) {
	    		 text.append(line);
	    		 text.append('\n');
	    	 }
	    	 br.close();
	    	 fileContents = text.toString();
	    	 return fileContents;
	     } else {
	    	 return fileContents;
	     }
	   	    	 
	}
}
