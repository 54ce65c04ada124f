/*
 * Base result for display-manager parameter handlers: subclasses override processParam and
 * processParamValue, return an ACTION code and leave their output in status. After each call,
 * MxDisplayMgrCSPService reads getStatus and uses the code to keep, replace or stop with that
 * status.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.provider.Settings;

import com.symbol.xml.query.XmlDocument;

import java.util.ArrayList;

public class ParamResult
{

   // Return value constants
   static public int ACTION_NONE = 0;
   /**
    * Makes the request loop return the status at once, skipping the remaining parameters and
    * queries.
    */
   static public int ACTION_STOP = -1;
   static public int ACTION_REPLACE = 1;
   /**
    * The request loop treats APPEND exactly like REPLACE: the status becomes the new working
    * document.
    */
   static public int ACTION_APPEND = 2;
    
   
   public ArrayList keys = new ArrayList();
   public ArrayList values = new ArrayList();
   public String status = "ERR_SUCCESS";
   
   // Default constructor
   public ParamResult(){
       
   }

   // These members are expected to be overridden by the derived class.
   //
    public int processParam(String paramType, XmlDocument doc)
            throws PackageManager.NameNotFoundException, RemoteException, Settings.SettingNotFoundException, InterruptedException {
        // Default is to do nothing and ignore the command.
        return ParamResult.ACTION_NONE;
    }

    public int processParamValue(String paramType, String paramValue, XmlDocument doc) throws RemoteException, InterruptedException {
        // Default is to do nothing and ignore the command.
        return ParamResult.ACTION_NONE;
    }

    public String getStatus() {
        // Default 
        return status;
    }

    // Optional methods
    public void addKeys(String[] keyArray) {
        for (int i = 0; i < keyArray.length; i++) {
            keys.add(keyArray[i]);
        }
    }

    public void addValues(String[] valueArray) {
        for (int i = 0; i < valueArray.length; i++) {
            values.add(valueArray[i]);
        }
    }

}
