/*
 * Five remote calls shared by the proxy and the stub; each one declares RemoteException for calls
 * that fail to cross the Binder.
 */
package com.zalvidor.emdk.proxyframework;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISystemInformationReporting extends IInterface{
	String[] list(String arg0) throws RemoteException;
	int open(String arg0) throws RemoteException;
	int read(int handle, byte[] arg0) throws RemoteException;
	void close(int handle) throws RemoteException;
	String getMXVersionInfo() throws RemoteException;
}
