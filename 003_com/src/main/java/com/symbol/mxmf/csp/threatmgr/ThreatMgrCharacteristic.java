/*
 * Applies and reads threat-manager settings one parameter at a time: threat choices go to an
 * IThreatDetectionService, scan settings go to a PeriodicScan, and threat messages go out as a
 * broadcast. handleParameter keeps state across calls. THREATACTION sets the action that later
 * THREATNAME calls apply. On API 19 and above, enabling MDMClientRemoval is only recorded until
 * MDMPACKAGE supplies the package. SIGNALOCCURRENCEOFTHREAT and SENDTHREATMSG together trigger the
 * broadcast. Both handlers return SUCCESS, ERROR or EXCEPTION and leave a message in lastError,
 * and handleQuery also returns its answer through lastError.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.symbol.a.b.b;
import com.symbol.a.b.c;
import com.symbol.osx.threatdetectionservice.IThreatDetectionService;

import java.util.Locale;

public class ThreatMgrCharacteristic extends Characteristic {
	
	private static final String TAG = "ThreatMgrCharacteristic";
	
	// Instance variables	
	private IThreatDetectionService mThreatDetectionService;
	/**
	 * Set when MDMClientRemoval is enabled on API 19 or later; once set, each later MDMPACKAGE
	 * call registers its package and enables the threat.
	 */
	private boolean mdmClientRemovalThreat;
	
	private Context context;
	private String mdmClientPkg;
	/**
	 * Public and may stay null; THREATNAME and MDMPACKAGE then pass an empty Bundle instead of
	 * counter-measure settings.
	 */
	public CounterMeasureCharacteristic mCounterMeasure;

	private PeriodicScan PS;
	
	/**
	 * Action applied by later THREATNAME calls; it is false until a THREATACTION of 1 arrives, so
	 * a THREATNAME sent first disables its threat.
	 */
	private boolean threatAction;
	private String signalThreatMsg;
	/**
	 * Once set by SIGNALOCCURRENCEOFTHREAT 1 it stays true, because a value of 0 does not clear
	 * it, so every later SENDTHREATMSG broadcasts.
	 */
	private boolean signalThreat;
	/**
	 * Shared result of the current call, reset to SUCCESS at the start of each handler; a failing
	 * scan setting sets ERROR but still lets the method reach its final check.
	 */
	private int returnVal = SUCCESS;

	// String constants
	private String[] validParmNames = new String[] { "THREATACTION",
			"THREATNAME", "MDMPACKAGE", "SIGNALOCCURRENCEOFTHREAT",
			"SENDTHREATMSG", "PERIODICSCAN", "PERIODICSCANINTERVAL", "EXTRASCANFOLDERS", "EXTRASCANFOLDERSLIST" };
	
	/**
	 * Positions here are the case numbers in handleQuery, so reordering or inserting names changes
	 * which branch a query reaches.
	 */
	private String[] validQueryNames = new String[] { "VERSION",
			"PERIODICSCAN", "PERIODICSCANINTERVAL", "EXTRASCANFOLDERS", "EXTRASCANFOLDERSLIST" }; 

	public ThreatMgrCharacteristic(Context cntx, IThreatDetectionService service) {
		context = cntx;
		mThreatDetectionService = service;
		
		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);
		
		// PeriodicScan gets the same service and context and holds the scan settings that
		// handleQuery reads back.
		PS = new PeriodicScan(mThreatDetectionService, cntx);
	}

	private void signalExternalThreat(boolean occurrence, String str) {
		// signal broadcast that notifies EXTERNALLY_DETECTED threat occurrence.
		Intent mdmIntent = new Intent();
		mdmIntent.setAction("com.symbol.osx.mdmadmin.GOT_MDM_CONSOLE");
		// Only the message text travels, as the "msg" extra of the broadcast.
		mdmIntent.putExtra("msg", str);
		context.sendBroadcast(mdmIntent);
	}
	
	private void updateErrorMsg(String parm, String value, b ds, String err, String msg){
		// The second call receives the first call's result, so lastError combines the error code
		// with the parameter, value and message.
		lastError = c.b(ds, "ThreatMgr", err);
		lastError = c.a(lastError, "ThreatMgr", parm, value, msg);					
	}
	
	@Override
	public int handleParameter(String param, String value, b ds)
			throws RemoteException {
		
		int paramType;
		boolean ret = true;
		
		// Reset first, because these fields still hold the previous call's outcome.
		returnVal = SUCCESS;
		lastError = "ERR_SUCCESS"; 

		// Upper-casing with Locale.ENGLISH makes names match regardless of case and of the device
		// locale, e.g. "threatname" matches THREATNAME.
		if (!validParmNamesList.contains(param.toUpperCase(Locale.ENGLISH))) {
			lastError = c.b(ds, "ThreatMgr", "unsupported");
			lastError = c.a(lastError, "ThreatMgr", param, value, "Param type is not supported");
			return ERROR;
		} else {
			// The index into validParmNames picks the switch case, e.g. MDMPACKAGE at position 2
			// runs case 2.
			paramType = validParmNamesList.indexOf(param.toUpperCase(Locale.ENGLISH));
		}

		// Checked for every parameter before the switch, so no case has to handle an empty value.
		if (value == null || value.isEmpty()) {
			updateErrorMsg(param, value, ds, "invalid", "Param value is null");
			return ERROR;
		}

		switch (paramType) {
		case 0:
			// THREATACTION
			// THREATACTION, 0 leaves the current threat action unchanged
			// THREATACTION, 1 means enable the threat action
			// THREATACTION, 2 means disable the threat action.
			if (value.equals("0")) {
				// 0 keeps the previous threatAction, which starts as false.
				break;
			} else if (value.equals("1")) {
				threatAction = true;
				break;
			} else if (value.equals("2")) {
				threatAction = false;
				break;
			} else {
				updateErrorMsg(param, value, ds, "unsupported", "Param value is not supported");
				return ERROR;
			}
		case 1:
			// THREATNAME
			// Applies the current threat action to the named threat.
				
			Bundle cmSettings;
			if (mCounterMeasure != null) {
				cmSettings = mCounterMeasure.getCounterMeasureBundle();
			}
			else {
				cmSettings = new Bundle();
			}
			
			if (value.equalsIgnoreCase("MaxPasswordAttempts")){
				// Each branch stores the service's answer in ret; a false answer becomes EXCEPTION
				// after the switch.
				ret = mThreatDetectionService.setThreatMaxPasswordLimit(threatAction, cmSettings);
				break;
			}
			else if (value.equalsIgnoreCase("MDMClientRemoval")) {
				// On API 19 and later, enabling is deferred and the service call happens in
				// MDMPACKAGE once the package name is known; disabling is sent at once on every
				// API level.
				if (threatAction) {
					// From API 19 on, enabling waits for the MDM package name
					if (Build.VERSION.SDK_INT < 19)
						ret = mThreatDetectionService.setThreatMdmClientRemoval(threatAction, cmSettings);
					else
						mdmClientRemovalThreat = true;
					break;
				}
				else {
					ret = mThreatDetectionService.setThreatMdmClientRemoval(threatAction, cmSettings);
					break;
				}
			}
			else if (value.equalsIgnoreCase("ExternallyDetected")){
				ret = mThreatDetectionService.setThreatMdmConsoleCommand(threatAction, cmSettings);
				break;
			}
			else if (value.equalsIgnoreCase("ExchangeActiveSyncCommand")){
				ret = mThreatDetectionService.setThreatEasCommmand(threatAction, cmSettings);
				break;
			}
			else if (value.equalsIgnoreCase("DeviceisRooted")){
				ret = mThreatDetectionService.setThreatRootedDevice(threatAction, cmSettings);
				break;
			}
			else {
				updateErrorMsg(param, value, ds, "unsupported", "Param value is not supported");
				// An unknown threat name returns EXCEPTION, while an unknown THREATACTION value
				// returns ERROR.
				return EXCEPTION;
			}

		case 2:
			// MDMPACKAGE
			// Sets the MDM client name and enables its removal detection if that was requested.

			mdmClientPkg = value;
			Bundle cmSettings1;
			if (mCounterMeasure != null) {
				cmSettings1 = mCounterMeasure.getCounterMeasureBundle();
			}
			else {
				cmSettings1 = new Bundle();
			}
			
			// Without a pending MDMClientRemoval enable, the package name is only stored and the
			// call succeeds.
			if (mdmClientRemovalThreat) {
				
				int clientResult = mThreatDetectionService.setMdmClientName(mdmClientPkg);
				
				// Only a result of 1 from setMdmClientName enables removal detection with the
				// current threatAction; any other result returns EXCEPTION.
				if (clientResult == 1) {
					ret = mThreatDetectionService.setThreatMdmClientRemoval(threatAction, cmSettings1);
				}
				else {
					updateErrorMsg(param, value, ds, "exception", "Not a valid package name");
					return EXCEPTION;
				}
			}
			break;
		case 3:
			// SIGNALOCCURRENCEOFTHREAT
			// If it is set to be true and the threat message is set as well, 
			// release a broadcast signal for MDM_CONSOLE
			if (value.equals("1")) {
				signalThreat = true;
			} else if (!value.equals("0")) {
				updateErrorMsg(param, value, ds, "unsupported", "Param value is not supported");
				return EXCEPTION;
			}
			// Broadcasts only if a message is already stored: SENDTHREATMSG "alert" then
			// SIGNALOCCURRENCEOFTHREAT 1 broadcasts "alert" here, while the reverse order
			// broadcasts from case 4.
			if (signalThreat){
				if ( signalThreatMsg != null)
					signalExternalThreat(signalThreat, signalThreatMsg);
			}			
			break;
		case 4:
			// SENDTHREATMSG
			// If signalThreat is true then signal broadcast of MDM_CONSOLE
			signalThreatMsg = value;
			if (signalThreat){
				if ( signalThreatMsg != null)
					signalExternalThreat(signalThreat, signalThreatMsg);
			}			
			break;
		// Any value other than 1, compared ignoring case, disables the scan, so "0", "2" and "yes"
		// all disable it.
		case 5:
			//PERIODICSCAN
			//If 1 then enable else disable			 
			
			if (!PS.enablePeriodicScan((value.equalsIgnoreCase("1") ? true : false))){
				updateErrorMsg(param, value, ds, "unsupported", "Param value is not supported");
				// Execution continues to the final check; ret is still true here, so the call
				// returns ERROR.
				returnVal = ERROR;
			} 
			break;
		case 6:
			//PERIODICSCANINTERVAL
			
			Integer interval;
			try {
				// Only a decimal integer is accepted, e.g. "30" becomes 30, while "30s" returns
				// ERROR before PeriodicScan is called.
				interval = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				updateErrorMsg(param, value, ds, "unsupported", "Param value is not supported");
				return ERROR;
			}
			if (!PS.setPeriodicScanInterval(interval)){
				updateErrorMsg(param, value, ds, "unsupported", "Param value is not supported");
				returnVal = ERROR;
			}
			break;
		// Same rule as PERIODICSCAN: only 1 enables the extra folders.
		case 7:
				//EXTRASCANFOLDERS
				//If 1 enable periodic scan of extra folders
			
				if (!PS.enableExtraFolders((value.equalsIgnoreCase("1") ? true : false))){
					updateErrorMsg(param, value, ds, "unsupported", "Param value is not supported");
					returnVal = ERROR;
				}
				break;
		// The whole value goes to setFolderList unchanged, and its boolean result decides success.
		case 8:
			//EXTRASCANFOLDERSLIST
			//Set the list of folders.
			
			if (!PS.setFolderList(value)){
				updateErrorMsg(param, value, ds, "unsupported", "Param value is not supported");
				returnVal = ERROR;
			}			
			break;
		default:
			updateErrorMsg(param, value, ds, "unknown", "unknown");
			returnVal = ERROR;
			break;
		}
		
			// if the threat detection service fails to configure the threat then update error msg.
			if (!ret){
				// A false answer from the service overrides any earlier ERROR with EXCEPTION.
				updateErrorMsg(param, value, ds, "exception", "Error in configuring threat " + param);
				returnVal = EXCEPTION;
			}
		
		return returnVal;
	}

	@Override
	public int handleQuery(String query, b ds)
			throws PackageManager.NameNotFoundException {
		
		returnVal = SUCCESS;
		lastError = "ERR_SUCCESS";
		
		if (!validQueryNamesList.contains(query.toUpperCase(Locale.ENGLISH))) {
			updateErrorMsg(query, query, ds, "unsupported", "Param query is not supported");
			return ERROR;
		} else {
			int paramType = validQueryNamesList.indexOf(query.toUpperCase(Locale.ENGLISH));
		
		
			switch (paramType) {
			case 0:
				// Return the version name of this package.
				lastError = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				returnVal = SUCCESS;
				break;
			// Queries answer through lastError, here as the string 1 or 0, while the return value
			// stays SUCCESS.
			case 1:
				//PERIODICSCAN
				//Return 1 if enabled 0 otherwise
				
				if (PS.isPeriodicScanEnabled())
					lastError = "1";
				else
					lastError = "0";
					break;
			case 2:
				//PERIODICSCANINTERVAL
				//Return the scan interval
				lastError = Integer.toString(PS.getPeriodicScanInterval());
				break;
			case 3:
				//EXTRASCANFOLDERS
				//If enabled 1 else 0
				if (PS.isExtraFoldersEnabled()) 
					lastError = "1";
				else
					lastError="0";
					break;
			case 4:
				//EXTRASCANFOLDERSLIST
				//Retrieve the list of folders
				lastError = PS.getFolderList();
				break;
			default:
				updateErrorMsg(query, query, ds, "invalid", "Wrong value of param - query");
				returnVal = ERROR;
				break;
		}
			return returnVal;
		}
	}
}
