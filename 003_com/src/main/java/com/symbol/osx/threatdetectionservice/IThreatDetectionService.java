/*
 * Declares a remote service contract over Android Binder: because it extends IInterface, a caller
 * in another process reaches an implementation through a proxy. Every method can throw
 * RemoteException when the call across processes fails.
 */
package com.symbol.osx.threatdetectionservice;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IThreatDetectionService extends IInterface
{
	/**
	 * The threat setters share one shape: an on/off flag, a Bundle of settings, and a boolean
	 * result.
	 */
	public abstract boolean setThreatMaxPasswordLimit(boolean enable, Bundle config)
			throws RemoteException;

	public abstract boolean setThreatMdmConsoleCommand(boolean enable, Bundle config)
			throws RemoteException;

	public abstract boolean setThreatEasCommmand(boolean enable, Bundle config)
			throws RemoteException;

	public abstract boolean setThreatMdmClientRemoval(boolean enable, Bundle config)
			throws RemoteException;

	public abstract boolean setThreatRootedDevice(boolean enable, Bundle config)
			throws RemoteException;

	/**
	 * Same shape, with an int timeout passed beside the Bundle.
	 */
	public abstract boolean setThreatWifiDisconnetedTimeout(boolean enable, Bundle config,
														int timeout)
			throws RemoteException;

	public abstract boolean dumpThreatConfiguration()
			throws RemoteException;

	public abstract boolean clearThreatLogs()
			throws RemoteException;

	/**
	 * Unlike the threat setters, this returns an int rather than a boolean.
	 */
	public abstract int setMdmClientName(String clientName)
			throws RemoteException;

	public abstract String getMdmClientName()
			throws RemoteException;
}
