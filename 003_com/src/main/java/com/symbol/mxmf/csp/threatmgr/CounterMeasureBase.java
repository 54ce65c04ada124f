/*
 * Base for the handlers of one xml element. Subclasses register the parameter and query names they
 * accept, override setParam and queryParam, and leave a reply string in lastResult for callers to
 * read back through getResult.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.zalvidor.emdk.xml2.MxFrameworkStub;

import java.util.ArrayList;

public class CounterMeasureBase {

    public ArrayList paramNames ;
    public ArrayList queryNames ;
    
    /**
     * RESULT_ERROR and RESULT_INVALID are both -1, and RESULT_RETRY and RESULT_FAILED are both 1,
     * so a comparison cannot tell either pair apart.
     */
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_ERROR   = -1;
    public static int RESULT_RETRY   = 1;    
    public static int RESULT_INVALID = -1;
    public static int RESULT_FAILED  = 1;
    public String lastResult;
    
    
    public CounterMeasureBase(){     
    	paramNames = new ArrayList();	  
        queryNames = new ArrayList();
        lastResult = "ERR_SUCCESS";
    }
 
	 /**
	  * The defaults return RESULT_SUCCESS and leave lastResult unchanged.
	  */
	 public int setParam(String paramName,String paramValue ,MxFrameworkStub context) throws RemoteException{
		 return 0;
	 }
	 public int queryParam(String paramName ,MxFrameworkStub context) throws PackageManager.NameNotFoundException{
			  return 0;
	 }
	
    public void addParamNames(String[] params) {
        for (int i = 0; i < params.length; i++)
            paramNames.add(params[i]);
    }
    public void addQueryNames(String[] queries) {
        for (int i = 0; i < queries.length; i++)
            queryNames.add(queries[i]);
    }
    public String getResult(){
        return lastResult;
    }
}
