/*
 * Client side of the threat detection Binder interface. Each method writes the token and its
 * arguments into a pooled Parcel, calls transact with the code from ThreatDetectionServiceStub,
 * and decodes the reply. The six Bundle setters share one layout. The request holds an enable int,
 * a presence int and the Bundle. The reply holds the result int, a presence int and, when that is
 * nonzero, Bundle contents read back into the caller's config. Parcels are recycled in finally
 * blocks whether or not a call throws.
 */
package com.zalvidor.emdk.threatdetectionservice;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ThreatDetectionServiceProxy implements IThreatDetectionService {

	/**
	 * Binder of the remote service; set once in the constructor and used by every call.
	 */
	private IBinder remote;

	ThreatDetectionServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public boolean setThreatMaxPasswordLimit(boolean enable,
			Bundle config) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			// Booleans travel as ints: true becomes 1 and false becomes 0, and the stub treats any
			// nonzero value as true.
			data.writeInt(enable ? 1 : 0);
			// Presence marker for the Bundle: 1 followed by its contents, or 0 alone for null, so
			// the stub knows whether to unparcel one.
			if (config != null) {
				data.writeInt(1);
				config.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_setThreatMaxPasswordLimit, data,
					reply, 0);
			// Consumes the status the stub writes with writeNoException, or throws the remote
			// exception; it has to come before the result is read.
			reply.readException();
			result = (0 != reply.readInt());
			// This second int is the stub's presence marker for the returned Bundle. When it is
			// nonzero, the reply's Bundle data is read into the same config object the caller
			// passed, so the caller sees any remote changes.
			if (0 != reply.readInt()) {
				config.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public boolean setThreatMdmClientRemoval(boolean enable, Bundle config)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			data.writeInt(enable ? 1 : 0);
			if (config != null) {
				data.writeInt(1);
				config.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_setThreatMdmClientRemoval, data,
					reply, 0);
			reply.readException();
			result = (0 != reply.readInt());
			if (0 != reply.readInt()) {
				config.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public boolean setThreatMdmConsoleCommand(boolean enable, Bundle config)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			data.writeInt(enable ? 1 : 0);
			if (config != null) {
				data.writeInt(1);
				config.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_setThreatMdmConsoleCommand, data,
					reply, 0);
			reply.readException();
			result = (0 != reply.readInt());
			if (0 != reply.readInt()) {
				config.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public boolean setThreatEasCommmand(boolean enable, Bundle config)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			data.writeInt(enable ? 1 : 0);
			if (config != null) {
				data.writeInt(1);
				config.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_setThreatEasCommmand, data, reply,
					0);
			reply.readException();
			result = (0 != reply.readInt());
			if (0 != reply.readInt()) {
				config.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public boolean setThreatRootedDevice(boolean enable, Bundle config)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			data.writeInt(enable ? 1 : 0);
			if (config != null) {
				data.writeInt(1);
				config.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_setThreatRootedDevice, data,
					reply, 0);
			reply.readException();
			result = (0 != reply.readInt());
			if (0 != reply.readInt()) {
				config.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public boolean setThreatWifiDisconnetedTimeout(boolean enable,
			Bundle config, int timeout) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			data.writeInt(enable ? 1 : 0);
			if (config != null) {
				data.writeInt(1);
				config.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// The timeout is written after the Bundle, matching the stub's read order: enable,
			// presence, Bundle, timeout.
			data.writeInt(timeout);
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_setThreatWifiDisconnetedTimeout,
					data, reply, 0);
			reply.readException();
			result = (0 != reply.readInt());
			if (0 != reply.readInt()) {
				config.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public boolean clearThreatLogs() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_clearThreatLogs, data, reply, 0);
			reply.readException();
			// This call has no Bundle, so after the status the reply holds only the result int.
			result = (0 != reply.readInt());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;

	}

	public boolean dumpThreatConfiguration() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			// Like clearThreatLogs, this sends only the token and reads back one int, where
			// nonzero means true.
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_dumpThreatConfiguration, data,
					reply, 0);
			reply.readException();
			result = (0 != reply.readInt());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	public String getMdmClientName() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String clientName;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_getMdmClientName, data, reply, 0);
			reply.readException();
			// Returns the name as the stub wrote it; a null written by the stub comes back as
			// null.
			clientName = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return clientName;
	}

	public int setMdmClientName(String mdmclientName) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int state;
		try {
			data.writeInterfaceToken("com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService");
			// The name is the only argument; the reply carries the int state returned by the
			// remote setMdmClientName.
			data.writeString(mdmclientName);
			remote.transact(ThreatDetectionServiceStub.TRANSACTION_setMdmClientName, data, reply, 0);
			reply.readException();
			state = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return state;
	}
}
