/*
 * Forwards Bluetooth mode calls to a service in another process by writing each request into a
 * parcel and sending it through the wrapped binder. Each method writes the interface token, sends
 * a transaction code matching the stub's switch, rethrows any remote exception, then reads one int
 * as the boolean result; both parcels are recycled in finally even when the call throws.
 */
package com.zalvidor.emdk.proxyframework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IBluetoothModeChangeService$Stub$Proxy implements IBluetoothModeChangeService {
    private IBinder binder;

    IBluetoothModeChangeService$Stub$Proxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public boolean getBluetoothStatus() throws RemoteException {
        boolean status = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.proxyframework.IBluetoothModeChangeService");
            // Code 2 selects getBluetoothStatus on the stub side, and flag 0 makes the call wait
            // for the reply.
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value == 0) return status;
            status = true;
            return status;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "com.zalvidor.emdk.proxyframework.IBluetoothModeChangeService";
    }

    @Override
    public boolean setBluetoothMode(boolean enabled) throws RemoteException {
        boolean success = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zalvidor.emdk.proxyframework.IBluetoothModeChangeService");
            int enabledValue = enabled ? 1 : 0;
            data.writeInt(enabledValue);
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            int value = reply.readInt();
            // Any non-zero reply counts as success: a reply of 1 returns true, a reply of 0
            // returns false.
            if (value == 0) return false;
            return success;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
