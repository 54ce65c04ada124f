/*
 * Ten remote calls shared by ThreatDetectionServiceProxy and ThreatDetectionServiceStub. Six
 * setters take an enable flag and a Bundle that the remote side may send back changed; the wifi
 * setter also takes an int timeout. The other four take no Bundle and return a flag, a name or an
 * int state.
 */
package com.zalvidor.emdk.threatdetectionservice;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IThreatDetectionService extends IInterface {

	public boolean setThreatMaxPasswordLimit(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatMdmClientRemoval(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatMdmConsoleCommand(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatEasCommmand(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatRootedDevice(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatWifiDisconnetedTimeout(boolean enable, Bundle config, int timeout) throws RemoteException;

	public boolean clearThreatLogs() throws RemoteException;

	public boolean dumpThreatConfiguration() throws RemoteException;

	public String getMdmClientName() throws RemoteException;

	public int setMdmClientName(String mdmClientName) throws RemoteException;
}
