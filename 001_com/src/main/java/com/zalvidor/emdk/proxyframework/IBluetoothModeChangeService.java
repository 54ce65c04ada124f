/*
 * Declares the Bluetooth status and mode calls that the stub serves and the proxy forwards.
 */
package com.zalvidor.emdk.proxyframework;

import android.os.IInterface;
import android.os.RemoteException;

public interface IBluetoothModeChangeService
extends IInterface {
    public boolean getBluetoothStatus() throws RemoteException;

    public boolean setBluetoothMode(boolean enabled) throws RemoteException;
}
