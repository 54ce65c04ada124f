/*
 * Client side of the Bluetooth mode interface. Each method writes the interface token and any
 * argument into a pooled Parcel, sends it to the remote binder under a fixed code (1 sets the
 * mode, 2 reads the status), and decodes the boolean reply.
 */
package com.symbol.osx.proxyframework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IBluetoothModeChangeService$Stub$Proxy implements IBluetoothModeChangeService
{
    private IBinder remote;
    
    IBluetoothModeChangeService$Stub$Proxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.remote;
    }
    
    @Override
    public boolean getBluetoothStatus() throws RemoteException {
        final boolean b = false;
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        boolean b2;
        try {
            obtain.writeInterfaceToken("com.symbol.osx.proxyframework.IBluetoothModeChangeService");
            // Flag 0 makes the call synchronous, so the reply is filled before readException runs.
            // readException rethrows any exception the service reported.
            this.remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
            b2 = b;
            if (obtain2.readInt() != 0) {
                b2 = true;
            }
        }
        finally {
            // Both parcels return to the pool in finally, even when transact or readException
            // throws.
            obtain2.recycle();
            obtain.recycle();
        }
        return b2;
    }
    
    public String getInterfaceDescriptor() {
        return "com.symbol.osx.proxyframework.IBluetoothModeChangeService";
    }
    
    @Override
    public boolean setBluetoothMode(final boolean b) throws RemoteException {
        final boolean b2 = true;
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        boolean b3;
        try {
            obtain.writeInterfaceToken("com.symbol.osx.proxyframework.IBluetoothModeChangeService");
            // The boolean travels as 1 or 0, and the stub treats any non-zero int as true.
            obtain.writeInt(b ? 1 : 0);
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            b3 = b2;
            // Decoding starts from true and only a reply of 0 yields false.
            if (obtain2.readInt() == 0) {
                b3 = false;
            }
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return b3;
    }
}
