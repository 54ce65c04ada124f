/*
 * Client side of a Binder interface with five calls. Each method writes the interface token and
 * its arguments into a pooled data Parcel. It then calls transact with a code from
 * AppLockoutServiceStub and reads the result from the reply. Both parcels are recycled in finally
 * blocks, so they go back to the pool even when transact or a read throws. The write and read
 * order in each method must match the corresponding case in AppLockoutServiceStub.onTransact.
 */
package com.zalvidor.emdk.proxyframework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AppLockoutServiceProxy implements ISystemInformationReporting {
	/**
	 * Binder of the remote object, set once in the constructor; every call goes through it, and
	 * asBinder returns it unchanged.
	 */
	private IBinder remote;

	AppLockoutServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public int open(String arg0) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			int fileDescriptor;
			try {
				data
						.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
				data.writeString(arg0);
				remote.transact(AppLockoutServiceStub.TRANSACTION_open, data, reply, 0);
				// Must come before the result is read: it consumes the status the stub writes with
				// writeNoException, or throws the exception the remote side reported.
				reply.readException();
				fileDescriptor = reply.readInt();
			} finally {
				reply.recycle();
				data.recycle();
			}
			return fileDescriptor;
	}

	public String[] list(String arg0) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String[] stringArr;
		try {
			data
					.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
			data.writeString(arg0);
			remote.transact(AppLockoutServiceStub.TRANSACTION_list, data, reply, 0);
			reply.readException();
			stringArr = reply.createStringArray();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return stringArr;
	}


	public String getMXVersionInfo() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			String mxVersion;
			try {
				data
						.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
				remote.transact(AppLockoutServiceStub.TRANSACTION_getMXVersionInfo, data, reply, 0);
				reply.readException();
				mxVersion = reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
			return mxVersion;
	}

	public void close(int arg0) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data
						.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
				data.writeInt(arg0);
				remote.transact(AppLockoutServiceStub.TRANSACTION_close, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
	}

	public int read(int arg0, byte[] arg1) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int len;
		try {
			data
					.writeInterfaceToken("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
			data.writeInt(arg0);
			// The buffer itself is sent too, so the stub receives an array of the same length to
			// fill.
			data.writeByteArray(arg1);
			remote.transact(AppLockoutServiceStub.TRANSACTION_read, data, reply, 0);
			reply.readException();
			len = reply.readInt();
			// Copies the returned bytes into the caller's array. The stub sends back the same
			// array it built from this request, so the lengths line up. The int read just before
			// this is the count the remote read call returned.
			reply.readByteArray(arg1);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return len;
	}

}
