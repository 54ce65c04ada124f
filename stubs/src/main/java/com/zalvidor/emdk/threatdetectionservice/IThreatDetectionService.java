// Stand-in: the device's threat detection service interface, written from 003_com's IThreatDetectionService,
// ThreatDetectionServiceStub and ThreatDetectionServiceProxy; only the members 003 calls, same descriptor and codes.
package com.zalvidor.emdk.threatdetectionservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each Bundle argument is in/out: the proxy sends it and, when it is non-null, copies the
 * service's returned contents back into the same object.
 */
public interface IThreatDetectionService extends IInterface {

	public boolean setThreatMaxPasswordLimit(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatMdmClientRemoval(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatMdmConsoleCommand(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatEasCommmand(boolean enable, Bundle config) throws RemoteException;

	public boolean setThreatRootedDevice(boolean enable, Bundle config) throws RemoteException;

	public boolean dumpThreatConfiguration() throws RemoteException;

	public String getMdmClientName() throws RemoteException;

	public int setMdmClientName(String mdmClientName) throws RemoteException;

	public static abstract class Stub extends Binder implements IThreatDetectionService {

		private static final String DESCRIPTOR = "com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService";
		// Transaction codes shared with the proxy
		static final int TRANSACTION_setThreatMaxPasswordLimit = 1;
		static final int TRANSACTION_setThreatMdmClientRemoval = 2;
		static final int TRANSACTION_setThreatMdmConsoleCommand = 3;
		static final int TRANSACTION_setThreatEasCommmand = 4;
		static final int TRANSACTION_setThreatRootedDevice = 5;
		static final int TRANSACTION_dumpThreatConfiguration = 8;
		static final int TRANSACTION_getMdmClientName = 9;
		static final int TRANSACTION_setMdmClientName = 10;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IThreatDetectionService asInterface(IBinder obj) {
			if ((obj == null))
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IThreatDetectionService))) {
				return ((IThreatDetectionService) iin);
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		// One of the five setThreat* calls, by code.
		private boolean setThreat(int code, boolean enable, Bundle config) throws RemoteException {
			switch (code) {
			case TRANSACTION_setThreatMaxPasswordLimit:
				return setThreatMaxPasswordLimit(enable, config);
			case TRANSACTION_setThreatMdmClientRemoval:
				return setThreatMdmClientRemoval(enable, config);
			case TRANSACTION_setThreatMdmConsoleCommand:
				return setThreatMdmConsoleCommand(enable, config);
			case TRANSACTION_setThreatEasCommmand:
				return setThreatEasCommmand(enable, config);
			default:
				return setThreatRootedDevice(enable, config);
			}
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_setThreatMaxPasswordLimit:
			case TRANSACTION_setThreatMdmClientRemoval:
			case TRANSACTION_setThreatMdmConsoleCommand:
			case TRANSACTION_setThreatEasCommmand:
			case TRANSACTION_setThreatRootedDevice: {
				data.enforceInterface(DESCRIPTOR);
				boolean enable = data.readInt() != 0;
				Bundle in = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				boolean result = setThreat(code, enable, in);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				// The Bundle is in/out: it is written back after the result.
				if (in != null) {
					reply.writeInt(1);
					in.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_dumpThreatConfiguration: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = dumpThreatConfiguration();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getMdmClientName: {
				data.enforceInterface(DESCRIPTOR);
				String mdmClientName = getMdmClientName();
				reply.writeNoException();
				reply.writeString(mdmClientName);
				return true;
			}
			case TRANSACTION_setMdmClientName: {
				data.enforceInterface(DESCRIPTOR);
				int state = setMdmClientName(data.readString());
				reply.writeNoException();
				reply.writeInt(state);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IThreatDetectionService {

			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			private boolean setThreat(int code, boolean enable, Bundle config) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(enable ? 1 : 0);
					if (config != null) {
						data.writeInt(1);
						config.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
					boolean result = (0 != reply.readInt());
					if (0 != reply.readInt()) {
						config.readFromParcel(reply);
					}
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean setThreatMaxPasswordLimit(boolean enable, Bundle config) throws RemoteException {
				return setThreat(TRANSACTION_setThreatMaxPasswordLimit, enable, config);
			}

			public boolean setThreatMdmClientRemoval(boolean enable, Bundle config) throws RemoteException {
				return setThreat(TRANSACTION_setThreatMdmClientRemoval, enable, config);
			}

			public boolean setThreatMdmConsoleCommand(boolean enable, Bundle config) throws RemoteException {
				return setThreat(TRANSACTION_setThreatMdmConsoleCommand, enable, config);
			}

			public boolean setThreatEasCommmand(boolean enable, Bundle config) throws RemoteException {
				return setThreat(TRANSACTION_setThreatEasCommmand, enable, config);
			}

			public boolean setThreatRootedDevice(boolean enable, Bundle config) throws RemoteException {
				return setThreat(TRANSACTION_setThreatRootedDevice, enable, config);
			}

			public boolean dumpThreatConfiguration() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_dumpThreatConfiguration, data, reply, 0);
					reply.readException();
					return 0 != reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getMdmClientName() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getMdmClientName, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int setMdmClientName(String mdmClientName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(mdmClientName);
					remote.transact(TRANSACTION_setMdmClientName, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
