/*
 * Serves the two Bluetooth mode calls on the receiving side of Binder, converting between parcels
 * and the abstract interface methods a subclass implements. asInterface returns the local object
 * for in-process callers and a proxy otherwise. onTransact checks the interface token, decodes the
 * int-encoded boolean argument, calls the method and writes the result as 1 or 0 after a
 * no-exception marker.
 */
package com.zalvidor.emdk.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IBluetoothModeChangeService$Stub
extends Binder
implements IBluetoothModeChangeService {
    public IBluetoothModeChangeService$Stub() {
        this.attachInterface(this, "com.zalvidor.emdk.proxyframework.IBluetoothModeChangeService");
    }

    public static IBluetoothModeChangeService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.zalvidor.emdk.proxyframework.IBluetoothModeChangeService");
        if (iInterface == null || !(iInterface instanceof IBluetoothModeChangeService)) {
            return new IBluetoothModeChangeService$Stub$Proxy(iBinder);
        }
        return (IBluetoothModeChangeService) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch (code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            case 1598968902: {
                // INTERFACE_TRANSACTION: report the interface descriptor
                reply.writeString("com.zalvidor.emdk.proxyframework.IBluetoothModeChangeService");
                return handled;
            }
            case 1: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IBluetoothModeChangeService");
                // The enabled flag arrives as an int, and any non-zero value becomes true.
                boolean result = this.setBluetoothMode(data.readInt() != 0);
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            // Code 2 drops out of the switch into the block below, which therefore runs only for
            // getBluetoothStatus requests.
            case 2: 
        }
        data.enforceInterface("com.zalvidor.emdk.proxyframework.IBluetoothModeChangeService");
        boolean status = this.getBluetoothStatus();
        reply.writeNoException();
        int statusValue = status ? 1 : 0;
        reply.writeInt(statusValue);
        return handled;
    }
}
