/*
 * Turns counter-measure name/value parameters into a Bundle of string lists. handleParameter
 * checks each name against the list filled in the constructor and, by its position, either queues
 * an action code in operationList or stores a value such as the alert fields or the packages to
 * uninstall. commitOperation then walks the queued actions in order and reads those stored values,
 * so every value must be set before it runs. It appends one numbered list per action, or per
 * comma-separated item, to the bundle that getCounterMeasureBundle returns.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.os.Bundle;

import com.symbol.a.b.b;
import com.symbol.a.b.c;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CounterMeasureCharacteristic extends Characteristic {

	private static final String TAG = "CounterMeasureCharacteristic";

	public static final int ACTION_NONE = 0;
	public static final int ACTION_UNSOLICITED_NOTIFY =1001;
	public static final int ACTION_FACTORY_RESET =1002;
	public static final int ACTION_SECURE_STORAGE = 1003;
	public static final int ACTION_SD_WIPE = 1004;
	public static final int ACTION_BRICK_DEVICE = 1007;
	public static final int ACTION_SELECT_APP_WIPE = 1008;


	/**
	 * Status shared by handleParameter and commitOperation: each resets it to SUCCESS, and
	 * updateErrorMsg sets it to EXCEPTION.
	 */
	private int returnVal = SUCCESS;
	private Bundle bundle = new Bundle();
	private List<Integer>  operationList;
	/**
	 * Key of the next bundle entry, so keys run "1", "2" and so on; no method here resets it or
	 * the bundle, so a second commitOperation keeps counting.
	 */
	private int bundleSize = 1;

	/**
	 * Supported parameter names; handleParameter dispatches on their index.
	 */
	private String validParmNames[] = new String[] {
		"FORMATSDCARD",
		"FACTORYRESET",
		"WIPESECURESTORAGEKEYS",
		"LOCKDEVICE",
		"UNINSTALLAPPLICATION",
		"UNINSTALLPACKAGE",
		"UNSOLICITEDALERT",
		"ALERTPACKAGE",
		"ALERTCLASS",
		"ALERTMSG"};


	private String validQueryNames[] = new String[] {
		"VERSION"};


	private String alertPackage;
	private String alertClass;
	private String alertMsg;
	private String uninstallPkg;
	public CounterMeasureCharacteristic(){
		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);
		operationList = new ArrayList<Integer>();

	}


	/**
	 * Stores the list under the current counter as a string key and then advances the counter.
	 */
	private void addToBundle(ArrayList<String> cmArrayList ){
		bundle.putStringArrayList(String.valueOf(bundleSize), cmArrayList);
		bundleSize++;

	}

	/**
	 * Overwrites lastError with the result of c.a, so only the latest error is kept, and sets
	 * returnVal to EXCEPTION so commitOperation reports failure while it goes on with the
	 * remaining actions.
	 */
	private String updateErrorMsg(String type, String errorCode, b resp, String error){
		this.lastError = c.a(c.b(resp,  COUNTER_MEASURE_TLC,"exception"), COUNTER_MEASURE_TLC , type , errorCode, error);
		returnVal = EXCEPTION;
		return this.lastError;
	}
	public int commitOperation(b resp){
		returnVal = Characteristic.SUCCESS;
		ArrayList<String> cmArrayList;
		for (Iterator iterator = operationList.iterator(); iterator.hasNext();) {
			Integer operation = (Integer) iterator.next();
			switch (operation.intValue()) {
			case ACTION_UNSOLICITED_NOTIFY:{
				// A missing alert value skips only this action; later actions still run.
				if (alertPackage == null || alertClass == null || alertMsg == null){
					updateErrorMsg("UnsolicitedAlert", "1", resp, "Wrong data");
					continue;
				}
				String[] alrtPkgArr = alertPackage.split(",");
				String[] alrtClsArr = alertClass.split(",");
				String[] alrtMsgArr = alertMsg.split(",");
				// The lists are paired by position, e.g. ALERTPACKAGE "p1,p2" needs two classes
				// and two messages, and the loop then adds two entries of [1001, package, class,
				// message].
				if (!(alrtPkgArr.length == alrtClsArr.length && alrtPkgArr.length == alrtMsgArr.length)){
					updateErrorMsg("UnsolicitedAlert", "1", resp, "Number of parameters doesnot match");
					continue;
				}
				for(int i=0; i<alrtPkgArr.length;i++){
					cmArrayList = new ArrayList<String>(4);
					cmArrayList.add(String.valueOf(operation));
					cmArrayList.add(alrtPkgArr[i]);
					cmArrayList.add(alrtClsArr[i]);
					cmArrayList.add(alrtMsgArr[i]);
					addToBundle(cmArrayList);						
				}
				break;
			}
			case ACTION_FACTORY_RESET:
			case ACTION_SD_WIPE:
			case ACTION_SECURE_STORAGE:
			case ACTION_BRICK_DEVICE: {

				// These actions carry no data, so each entry holds only the code, e.g. ["1002"]
				// for factory reset.
				cmArrayList = new ArrayList<String>(4);
				cmArrayList.add(String.valueOf(operation));
				addToBundle(cmArrayList);
				break;
			}
			case ACTION_SELECT_APP_WIPE:{
				if(uninstallPkg == null){
					updateErrorMsg("UninstallApplication", "1", resp, "pacakge name is missing");
					continue;

				}
				// One entry per package, e.g. "a,b" gives ["1008","false","true","a"] and
				// ["1008","false","true","b"].
				String[] appArr = uninstallPkg.split(","); 
				for (int i =0;i<appArr.length;i++ ){
					cmArrayList = new ArrayList<String>(4);
					cmArrayList.add(String.valueOf(operation));
					cmArrayList.add("false");
					cmArrayList.add("true");
					cmArrayList.add(appArr[i]);
					addToBundle(cmArrayList);
				}
				break;					
			}
			default:
				break;
			}      

		}
		return returnVal;
	}


	public Bundle getCounterMeasureBundle(){
		return this.bundle;		
	}


	@Override
	public int handleParameter(String parm, String value,b   resp) {

		returnVal = Characteristic.SUCCESS;
		lastError = "ERR_SUCCESS";


		// Upper-casing with an English locale makes the match case-insensitive without
		// locale-specific case rules.
		if ( validParmNamesList.contains(parm.toUpperCase(Locale.ENGLISH)  ) == false ) {
			lastError = c.a(c.b(resp, COUNTER_MEASURE_TLC, "unsupported"), COUNTER_MEASURE_TLC, parm, value, "Param type is not supported");
			return ERROR;
		}

		if (value == null || value.isEmpty()){
			lastError = c.a(c.b(resp, COUNTER_MEASURE_TLC, "invalid"), COUNTER_MEASURE_TLC, parm, value,"Param value is null");
			return ERROR;
		}
		// The index follows the order of validParmNames, so reordering that array changes which
		// case runs. Cases 0 to 4 and 6 queue an action only for "1" and accept any other value
		// silently; cases 5, 7, 8 and 9 store the value and overwrite any earlier one.
		switch(validParmNamesList.indexOf(parm.toUpperCase(Locale.ENGLISH))) {

		case 0:{
			if(value.equals("1"))
				operationList.add(ACTION_SD_WIPE);
		
		break;
		
		
	}
	case 1 :{
		if(value.equals("1"))
			operationList.add(ACTION_FACTORY_RESET);
		break;
	}

	case  2:{
		if(value.equals("1"))
			operationList.add(ACTION_SECURE_STORAGE);

		break;
	}
	case 3:{
		if(value.equals("1"))
			operationList.add(ACTION_BRICK_DEVICE);
		break;
	}
	case 4:{
		if(value.equals("1"))
			operationList.add(ACTION_SELECT_APP_WIPE);
		break;
	}

	case 5:{
		this.uninstallPkg = value;
		break;
	}
	
	case 6:{
		if(value.equals("1"))
			operationList.add(ACTION_UNSOLICITED_NOTIFY);
		break;
	}
	case 7:{
		alertPackage = value;
		break;
	}
	case 8:{
		alertClass = value;
		break;
	}
	case 9:{
		alertMsg = value;
		break;
	}



	default:
		break;
	}

	// Always SUCCESS here, because no case changes returnVal.
	return returnVal;

		}

}
