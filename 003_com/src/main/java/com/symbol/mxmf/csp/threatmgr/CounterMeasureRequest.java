/*
 * Collects CounterMeasure parameters and turns them into a Bundle of numbered string lists.
 * setParam runs once per parameter: switches set to "1" queue a request code, and the other
 * parameters store package, class or message text. buildBundle must run afterwards, since it reads
 * those codes and strings and appends one list per action. getBundle hands the result on. Data
 * errors go through reportResult, which sets state to RESULT_RETRY and rewrites lastResult.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.os.Bundle;

import com.zalvidor.emdk.xml2.MxFrameworkProxy;
import com.zalvidor.emdk.xml2.MxFrameworkStub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CounterMeasureRequest extends CounterMeasureBase {
    
	private String packageName;
	private String alertPackage;
	private String alertClass;
	private String alertMessage;

	private int state;
    private String[] supportedQueries = {"VERSION"};
    /**
     * setParam uses each name's position in this array as its switch id (FORMATSDCARD is 0 through
     * ALERTMSG at 9), so reordering the array changes which case runs.
     */
    private String[] commandNames = {
	    "FORMATSDCARD",
	    "FACTORYRESET",
	    "WIPESECURESTORAGEKEYS",
	    "LOCKDEVICE",
	    "UNINSTALLAPPLICATION",
	    "UNINSTALLPACKAGE",
	    "UNSOLICITEDALERT",
	    "ALERTPACKAGE",
	    "ALERTCLASS",
	    "ALERTMSG"        
	};
    private Bundle bundle = new Bundle();
    /**
     * Bundle keys start at "1" and increase with every added list, so the items keep their
     * insertion order.
     */
    private int bundleKey = 1;
    // Request codes of the counter measures that were switched on
    private List pendingCodes;
  
    public CounterMeasureRequest() {
    	state = CounterMeasureRequest.RESULT_SUCCESS;
        addParamNames(commandNames);
        addQueryNames(supportedQueries);
        pendingCodes = new ArrayList();
    }
    
    public int buildBundle(MxFrameworkStub context){
    	state = CounterMeasureRequest.RESULT_SUCCESS;
    	// Codes are handled in the order they were queued, and a code queued twice adds its lists
    	// twice.
    	for(Iterator iter = pendingCodes.iterator(); iter.hasNext();) {
    		int code = ((Integer)iter.next()).intValue();

    		switch(code) {
    			case 1004:
    				ArrayList alPkg1 = new ArrayList(4);
    				alPkg1.add(String.valueOf(1004));
    				addToBundle(alPkg1);
    				break;
    			case 1002:
    				ArrayList alPkg2 = new ArrayList(4);
    				alPkg2.add(String.valueOf(1002));
    				addToBundle(alPkg2);
    				break;
    			case 1003:
    				ArrayList alPkg3 = new ArrayList(4);
    				alPkg3.add(String.valueOf(1003));
    				addToBundle(alPkg3);
    				break;     				
    			case 1007:
    				ArrayList alPkg4 = new ArrayList(4);
    				alPkg4.add(String.valueOf(1007));
    				addToBundle(alPkg4);
    				break;
    			case 1008:
    				// Uninstall needs the value stored by UNINSTALLPACKAGE. Without it an error is
    				// reported, but the loop still handles the remaining codes.
    				if ( packageName == null ){
    					String errMsg = "pacakge name is missing";
    					reportResult("UninstallApplication", "1", context, errMsg);    					
    				}
    				else{
    					// For example, "a,b" gives two lists, ["1008","false","true","a"] and
    					// ["1008","false","true","b"], under consecutive keys.
    					String[] values=packageName.split(",");
    					for(String val:values){
    						ArrayList alItem = new ArrayList(4);
        					alItem.add(String.valueOf(1008));
        					alItem.add("false");
        					alItem.add("true");
        					alItem.add(val);
        					addToBundle(alItem);
    					}
    				}
    				break;    				    								
    			case 1001:
    				if ( alertPackage == null || alertClass == null || alertMessage == null ){
    					String errMsg = "Wrong data";
    					reportResult("UnsolicitedAlert", "1", context, errMsg);    					
    				}
    				else{
    					String[] pkg=alertPackage.split(",");
    					String[] cls=alertClass.split(",");
    					String[] msg=alertMessage.split(",");
    					// Entries are paired by position. For example, package "p1,p2", class
    					// "c1,c2" and message "m1,m2" give ["1001","p1","c1","m1"] and
    					// ["1001","p2","c2","m2"].
    					if ( pkg.length == cls.length){
    						for( int count = 0; count < pkg.length ; count++ ){
    							ArrayList alItem = new ArrayList(4);
    	    					alItem.add(String.valueOf(1001));
    	    					alItem.add(pkg[count]);
    	    					alItem.add(cls[count]);
    	    					alItem.add(msg[count]);

    	    					addToBundle(alItem);
    						}
    					}
    					else{
    						reportResult("UnsolicitedAlert", "1", context, "Number of parameters doesnot match");
    					}
    				}    				
    				break;
    		}
    	}
    	// This is RESULT_SUCCESS unless some reportResult call set RESULT_RETRY during the loop.
    	return state;
    }
    
    private void addToBundle(ArrayList alItem){
    	bundle.putStringArrayList(String.valueOf(bundleKey), alItem);
		bundleKey++;
    }
    
    @Override
    public int setParam(String paramName,String paramValue ,MxFrameworkStub context){
		state = CounterMeasureRequest.RESULT_SUCCESS;
		lastResult = "ERR_SUCCESS";
		// The name is uppercased for both the lookup and the check below, so matching ignores
		// case. An unknown name returns before id is used.
		int id = paramNames.indexOf(paramName.toUpperCase());

    	if(!paramNames.contains(paramName.toUpperCase())){
    		context = MxFrameworkProxy.updateChildValues(context, "CounterMeasure", MxFrameworkStub.UNSUPPORTED_TYPE);
        	lastResult = MxFrameworkProxy.formatElement(context,"CounterMeasure",paramName,paramValue,"Param type is not supported");;
        	return CounterMeasureRequest.RESULT_ERROR;
    	}else if(paramValue == null || paramValue.isEmpty()){
    		context= MxFrameworkProxy.updateChildValues(context, "CounterMeasure", MxFrameworkStub.EMPTY_VALUE);      		
    		lastResult=MxFrameworkProxy.formatElement(context,"CounterMeasure",paramName,paramValue,"Param value is null");
    		return CounterMeasureRequest.RESULT_ERROR;
    	}
    	else {

    		switch (id){
        
    			// Switch values other than "1" are accepted with success but queue nothing.
    			case 0 :
    				// FORMATSDCARD
    				if( paramValue.equals("1") ) {
    					pendingCodes.add(1004);
    				}
    				break;
            
    			case 1 :
    				// FACTORYRESET
    				if( paramValue.equals("1") ) {
    					pendingCodes.add(1002);
    				}            
    				break;
    			case 2 :
    				// WIPESECURESTORAGEKEYS
    				if( paramValue.equals("1") ) {
    					pendingCodes.add(1003);                
    				}  
    				break;
    			case 3 :
    				// LOCKDEVICE
    				if( paramValue.equals("1") ) {
    					pendingCodes.add(1007);                
    				}
    				break;
    			case 4 :
    				// UNINSTALLAPPLICATION
    			   	if( paramValue.equals("1") ) {
    					pendingCodes.add(1008);                        
    				}
    				break;
    			case 5 :
    				// UNINSTALLPACKAGE
        			packageName = paramValue;
    				break;
    			case 6 :
    				//UnsolicitedAlert
    				if( paramValue.equals("1") ) {
    					pendingCodes.add(1001);
    				}
    				break;
    			case 7 :
    				// Alert Package Name
    				alertPackage = paramValue;
    				break;
    			case 8 :
    				// Alert Class Name
    				alertClass = paramValue;
    				break;
    			case 9 :
    				// Alert Message
    				alertMessage = paramValue;
    				break;
    		}
    	}
    	return state;
    }
    public Bundle getBundle(){
        return bundle;
    }
    /**
     * Marks the CounterMeasure element as INVALID_DATA, puts the message on the named item, and
     * switches state to RESULT_RETRY so the caller rebuilds its context from getResult. The return
     * value is that same string.
     */
    private String reportResult(String queryString, String QueryValue, MxFrameworkStub context, String msg) {
        MxFrameworkStub mxf= MxFrameworkProxy.updateChildValues(context,"CounterMeasure", MxFrameworkStub.INVALID_DATA);
        lastResult = MxFrameworkProxy.formatElement(mxf,"CounterMeasure",queryString,QueryValue, msg);
		state = CounterMeasureRequest.RESULT_RETRY;
		return lastResult;
    }
}
