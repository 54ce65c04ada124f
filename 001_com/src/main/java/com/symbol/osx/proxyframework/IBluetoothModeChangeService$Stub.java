/*
 * Server side of the Bluetooth mode interface. A service extends this stub and implements
 * setBluetoothMode and getBluetoothStatus. onTransact maps code 1 to setting the mode and code 2
 * to reading the status. Each reply carries the no-exception marker followed by the boolean as 1
 * or 0. asInterface gives callers either the in-process object or a proxy that writes those same
 * codes over the binder.
 */
package com.symbol.osx.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IBluetoothModeChangeService$Stub extends Binder implements IBluetoothModeChangeService
{
    public static IBluetoothModeChangeService asInterface(final IBinder obj) {
        // A null binder yields null. A local object registered by the constructor under this
        // descriptor is returned directly, bypassing parcels; any other binder gets a proxy.
        if (obj == null) {
            return null;
        }
        final IInterface queryLocalInterface = obj.queryLocalInterface("com.symbol.osx.proxyframework.IBluetoothModeChangeService");
        if (queryLocalInterface != null && queryLocalInterface instanceof IBluetoothModeChangeService) {
            return (IBluetoothModeChangeService)queryLocalInterface;
        }
        return new IBluetoothModeChangeService$Stub$Proxy(obj);
    }
    
    public IBluetoothModeChangeService$Stub() {
        // Attaching the descriptor is what lets queryLocalInterface in asInterface find this
        // object within the same process.
        this.attachInterface(this, "com.symbol.osx.proxyframework.IBluetoothModeChangeService");
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        switch (n) {
            // INTERFACE_TRANSACTION: report the interface descriptor
            case 1598968902: {
                parcel2.writeString("com.symbol.osx.proxyframework.IBluetoothModeChangeService");
                return true;
            }
            case 1: {
                // The token check runs before the argument is read, so a parcel meant for another
                // interface is rejected rather than misread.
                parcel.enforceInterface("com.symbol.osx.proxyframework.IBluetoothModeChangeService");
                // Any non-zero int from the caller becomes true, matching the proxy's 1 or 0
                // encoding.
                final boolean bluetoothMode = this.setBluetoothMode(parcel.readInt() != 0);
                parcel2.writeNoException();
                parcel2.writeInt(bluetoothMode ? 1 : 0);
                return true;
            }
            case 2: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IBluetoothModeChangeService");
                final boolean bluetoothStatus = this.getBluetoothStatus();
                parcel2.writeNoException();
                parcel2.writeInt(bluetoothStatus ? 1 : 0);
                return true;
            }
            default: {
                // Other codes fall through to Binder's own handling, which returns false for codes
                // it does not know.
                return super.onTransact(n, parcel, parcel2, n2);
            }
        }
    }
}
