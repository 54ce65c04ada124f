/*
 * Service side of the same interface. The constructor registers this object under the descriptor,
 * and asInterface returns it directly in-process or wraps a remote Binder in the Proxy. onTransact
 * handles code 1 by reading one String and calling setDefaultHomeScreen. It then replies with a
 * no-exception header and the int.
 */
package com.symbol.osx.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IHomeScreenDefaultService$Stub extends Binder implements IHomeScreenDefaultService {
    public IHomeScreenDefaultService$Stub() {
        this.attachInterface(this, "com.symbol.osx.proxyframework.IHomeScreenDefaultService");
    }

    public static IHomeScreenDefaultService asInterface(IBinder obj) {
        if(obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.symbol.osx.proxyframework.IHomeScreenDefaultService");
            // Same check as in the certificate Stub: a local object registered under this
            // descriptor is returned as is, and anything else is wrapped in a new Proxy.
            return (IHomeScreenDefaultService)(iin != null && iin instanceof IHomeScreenDefaultService?(IHomeScreenDefaultService)iin:new IHomeScreenDefaultService$Stub$Proxy(obj));
        }
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1:
                data.enforceInterface("com.symbol.osx.proxyframework.IHomeScreenDefaultService");
                // The String is read after enforceInterface, matching the Proxy's order of token,
                // then argument.
                int _arg0 = this.setDefaultHomeScreen(data.readString());
                reply.writeNoException();
                reply.writeInt(_arg0);
                return true;
            case 1598968902:
                // INTERFACE_TRANSACTION: answer with the interface descriptor
                reply.writeString("com.symbol.osx.proxyframework.IHomeScreenDefaultService");
                return true;
            default:
                // Codes other than 1 and the descriptor query fall through to Binder.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
