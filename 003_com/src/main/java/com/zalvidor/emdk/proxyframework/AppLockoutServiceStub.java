/*
 * Server side of the same Binder interface. A concrete subclass supplies the five methods.
 * onTransact unpacks each incoming call, invokes the matching method and writes the status and
 * result into the reply. asInterface2 is how a client turns a received IBinder into an
 * ISystemInformationReporting.
 */
package com.zalvidor.emdk.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract class AppLockoutServiceStub extends Binder implements ISystemInformationReporting {

	// Transaction codes shared with the proxy
	static final int TRANSACTION_open = 1;
	static final int TRANSACTION_close = 2;
	static final int TRANSACTION_read = 3;
	static final int TRANSACTION_list = 4;
	static final int TRANSACTION_getMXVersionInfo = 5;

	/**
	 * Returns null for a null binder. If the binder yields a local implementation for this
	 * descriptor, that object is returned as is. Any other binder is wrapped in an
	 * AppLockoutServiceProxy, so calls cross the process boundary.
	 */
	public static ISystemInformationReporting asInterface2(IBinder obj) {
		if ((obj == null))
			return null;
		IInterface iin = obj
				.queryLocalInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
		if (((iin != null) && (iin instanceof ISystemInformationReporting))) {
			return ((ISystemInformationReporting) iin);
		}
		return new AppLockoutServiceProxy(obj);
	}

	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// Interface query from the Binder framework, answered with the descriptor and no token
		// check.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
			return true;
		case TRANSACTION_open:
			// Rejects a request whose token differs from the descriptor the proxy writes, before
			// any argument is read.
			data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
			String fName = data.readString();
			int fileDescriptor = this.open(fName);
			reply.writeNoException();
			reply.writeInt(fileDescriptor);
			return true;
		case TRANSACTION_close:
			data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
			int fileDes = data.readInt();
			this.close(fileDes);
			reply.writeNoException();
			return true;
		case TRANSACTION_read:
			data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
			int fileDescriptor1 = data.readInt();
			byte[] b2 = data.createByteArray();
			int bytesRead = this.read(fileDescriptor1, b2);
			reply.writeNoException();
			reply.writeInt(bytesRead);
			// The array is written after the count, in the order the proxy reads them, so the
			// proxy can copy the filled bytes into its own buffer.
			reply.writeByteArray(b2);
			return true;
		case TRANSACTION_list:
			data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
			String path = data.readString();
			String[] strList = this.list(path);
			reply.writeNoException();
			reply.writeStringArray(strList);
			return true;
		case TRANSACTION_getMXVersionInfo:
			data.enforceInterface("com.zalvidor.emdk.proxyframework.ISystemInformationReporting");
			String mxVersion = this.getMXVersionInfo();
			reply.writeNoException();
			reply.writeString(mxVersion);
			return true;
		}

		// Codes not listed here fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
