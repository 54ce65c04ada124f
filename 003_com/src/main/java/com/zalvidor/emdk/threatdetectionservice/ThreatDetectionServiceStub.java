/*
 * Server side of the threat detection Binder interface. A concrete subclass implements the ten
 * methods. onTransact checks the interface token, reads the arguments in the order the proxy wrote
 * them, calls the matching method, and writes the status followed by the results. For the six
 * Bundle setters, the received Bundle is written back after the result, so the proxy can copy any
 * changes into the caller's object. asInterface4 turns an IBinder into an IThreatDetectionService.
 */
package com.zalvidor.emdk.threatdetectionservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract class ThreatDetectionServiceStub extends Binder implements
		IThreatDetectionService {

	// Transaction codes shared with the proxy
	static final int TRANSACTION_setThreatMaxPasswordLimit = 1;
	static final int TRANSACTION_setThreatMdmClientRemoval = 2;
	static final int TRANSACTION_setThreatMdmConsoleCommand = 3;
	static final int TRANSACTION_setThreatEasCommmand = 4;
	static final int TRANSACTION_setThreatRootedDevice = 5;
	static final int TRANSACTION_setThreatWifiDisconnetedTimeout = 6;
	static final int TRANSACTION_clearThreatLogs = 7;
	static final int TRANSACTION_dumpThreatConfiguration = 8;
	static final int TRANSACTION_getMdmClientName = 9;
	/**
	 * Codes 1 to 10 must match the values the proxy passes to transact for the same method.
	 */
	static final int TRANSACTION_setMdmClientName = 10;

	/**
	 * Returns null for a null binder. A local implementation registered under this descriptor is
	 * returned as is. Any other binder is wrapped in a ThreatDetectionServiceProxy.
	 */
	public static IThreatDetectionService asInterface4(IBinder obj) {
		if ((obj == null))
			return null;
		IInterface iin = obj
				.queryLocalInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
		if (((iin != null) && (iin instanceof IThreatDetectionService))) {
			return ((IThreatDetectionService) iin);
		}
		return new ThreatDetectionServiceProxy(obj);
	}

	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Descriptor query from the Binder framework, answered without a token check.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			return true;
		case TRANSACTION_setThreatMaxPasswordLimit:
			// Throws if the caller's token is not this interface's descriptor, before anything
			// else is read.
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			boolean flag = false;
			// Any nonzero int counts as true, so the 1 or 0 written by the proxy maps directly.
			if (data.readInt() != 0)
				flag = true;
			Bundle in;
			// Reads the presence marker. Bundle data follows only a nonzero value; a zero leaves
			// in as null and nothing more is read for it.
			if (data.readInt() != 0) {
				in = Bundle.CREATOR.createFromParcel(data);
			} else
				in = null;
			boolean flag1 = setThreatMaxPasswordLimit(flag, in);
			// The status must come before the result, because the proxy calls readException before
			// reading the int.
			reply.writeNoException();
			reply.writeInt(flag1 ? 1 : 0);
			// Sends the Bundle back behind a presence marker, so the proxy can read the possibly
			// changed contents into its config; a null Bundle sends only 0.
			if (in != null) {
				reply.writeInt(1);
				in.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_setThreatMdmClientRemoval:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			boolean flag2 = false;
			if (data.readInt() != 0)
				flag2 = true;
			Bundle in2;
			if (data.readInt() != 0) {
				in2 = Bundle.CREATOR.createFromParcel(data);
			} else
				in2 = null;
			boolean flag3 = setThreatMdmClientRemoval(flag2, in2);
			reply.writeNoException();
			reply.writeInt(flag3 ? 1 : 0);
			if (in2 != null) {
				reply.writeInt(1);
				in2.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_setThreatMdmConsoleCommand:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			boolean flag4 = false;
			if (data.readInt() != 0)
				flag4 = true;
			Bundle in3;
			if (data.readInt() != 0) {
				in3 = Bundle.CREATOR.createFromParcel(data);
			} else
				in3 = null;
			boolean flag5 = setThreatMdmConsoleCommand(flag4, in3);
			reply.writeNoException();
			reply.writeInt(flag5 ? 1 : 0);
			if (in3 != null) {
				reply.writeInt(1);
				in3.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_setThreatEasCommmand:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			boolean flag6 = false;
			if (data.readInt() != 0)
				flag6 = true;
			Bundle in4;
			if (data.readInt() != 0) {
				in4 = Bundle.CREATOR.createFromParcel(data);
			} else
				in4 = null;
			boolean flag7 = setThreatEasCommmand(flag6, in4);
			reply.writeNoException();
			reply.writeInt(flag7 ? 1 : 0);
			if (in4 != null) {
				reply.writeInt(1);
				in4.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_setThreatRootedDevice:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			boolean flag8 = false;
			if (data.readInt() != 0)
				flag8 = true;
			Bundle in5;
			if (data.readInt() != 0) {
				in5 = Bundle.CREATOR.createFromParcel(data);
			} else
				in5 = null;
			boolean flag9 = setThreatRootedDevice(flag8, in5);
			reply.writeNoException();
			reply.writeInt(flag9 ? 1 : 0);
			if (in5 != null) {
				reply.writeInt(1);
				in5.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_setThreatWifiDisconnetedTimeout:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			boolean flag10 = false;
			if (data.readInt() != 0)
				flag10 = true;
			Bundle in6;
			if (data.readInt() != 0) {
				in6 = Bundle.CREATOR.createFromParcel(data);
			} else
				in6 = null;
			// The timeout follows the Bundle in the request, so it can only be read once the
			// Bundle has been consumed.
			int timeout = data.readInt();
			boolean flag11 = setThreatWifiDisconnetedTimeout(flag10, in6,
					timeout);
			reply.writeNoException();
			reply.writeInt(flag11 ? 1 : 0);
			if (in6 != null) {
				reply.writeInt(1);
				in6.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_clearThreatLogs:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			// No arguments beyond the token; the reply is the status and one int.
			boolean flagRes = clearThreatLogs();
			reply.writeNoException();
			reply.writeInt(flagRes ? 1 : 0);
			return true;
		case TRANSACTION_dumpThreatConfiguration:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			boolean flagRes1 = dumpThreatConfiguration();
			reply.writeNoException();
			reply.writeInt(flagRes1 ? 1 : 0);
			return true;
		case TRANSACTION_getMdmClientName:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			String mdmClientName = getMdmClientName();
			reply.writeNoException();
			reply.writeString(mdmClientName);
			return true;
		case TRANSACTION_setMdmClientName:
			data.enforceInterface("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			// A null name written by the proxy arrives here as null.
			String mdmclientName = data.readString();
			int state = setMdmClientName(mdmclientName);
			reply.writeNoException();
			reply.writeInt(state);
			return true;
		}
		// Any other code, including unknown ones, is left to the Binder superclass.
		return super.onTransact(code, data, reply, flags);
	}

}
