/*
 * Client side of a one-method Binder interface: setDefaultHomeScreen sends one String with
 * transaction code 1 and returns the int the service writes back. It recycles both Parcels in
 * finally.
 */
package com.symbol.osx.proxyframework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IHomeScreenDefaultService$Stub$Proxy implements IHomeScreenDefaultService {
    private IBinder remote;

    IHomeScreenDefaultService$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.symbol.osx.proxyframework.IHomeScreenDefaultService";
    }

    public int setDefaultHomeScreen(String data) throws RemoteException {
        // Here parcel is the request and retVal the reply Parcel, while the local named reply
        // holds only the decoded int result.
        Parcel parcel = Parcel.obtain();
        Parcel retVal = Parcel.obtain();

        int reply;
        try {
            parcel.writeInterfaceToken("com.symbol.osx.proxyframework.IHomeScreenDefaultService");
            parcel.writeString(data);
            this.remote.transact(1, parcel, retVal, 0);
            retVal.readException();
            reply = retVal.readInt();
        }
        finally {
            retVal.recycle();
            parcel.recycle();
        }

        return reply;
    }
}
