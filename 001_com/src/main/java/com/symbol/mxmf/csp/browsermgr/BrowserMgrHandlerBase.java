/*
 * Holds the state shared by BrowserMgr handlers: ordered lists of setting names and extra names,
 * and a result code that subclasses may overwrite. The base setFeature accepts nothing and returns
 * false.
 */
package com.symbol.mxmf.csp.browsermgr;

import android.os.RemoteException;

import java.util.ArrayList;

public class BrowserMgrHandlerBase 
{
    public ArrayList<String> settingNames = new ArrayList<String>();
    public ArrayList<String> extraNames = new ArrayList<String>();
    public String resultCode = "ERR_SUCCESS";
    public void addSettingNames(String[] names)
    {
        for (int i = 0; i < names.length; i++)
            settingNames.add(names[i]);
    }
    public boolean setFeature(String key, String value) throws RemoteException
    {
        return false;
    }
    public void addExtraNames(String[] names)
    {
        for (int i = 0; i < names.length; i++)
            extraNames.add(names[i]);
    }
}
