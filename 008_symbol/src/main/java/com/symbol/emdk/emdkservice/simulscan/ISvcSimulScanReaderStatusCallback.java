/*
 * Defines a Binder IPC callback that delivers one SvcSimulScanStatusData reader status across
 * processes. A caller obtains a Proxy through Stub.asInterface. The Proxy's onSSDCStatus
 * serialises the token, a presence flag and the status into a parcel and transacts. The receiving
 * Stub's onTransact verifies the token, rebuilds the status or null, and hands it to the
 * subclass's onSSDCStatus. The descriptor and transaction code tie the two sides together and must
 * match exactly.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISvcSimulScanReaderStatusCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ISvcSimulScanReaderStatusCallback
    {
        private static final String DESCRIPTOR = "com.symbol.emdk.emdkservice.simulscan.ISvcSimulScanReaderStatusCallback";
        /**
         * This is the single call code; it must match between the Proxy's transact and the case in
         * onTransact.
         */
        static final int TRANSACTION_onSSDCStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISvcSimulScanReaderStatusCallback interface,
         * generating a proxy if needed.
         */
        public static ISvcSimulScanReaderStatusCallback asInterface(IBinder obj)
        {
            if((obj == null))
            {
                return null;
            }
            // A local query succeeds only when the Binder lives in this process, and then the Stub
            // is used directly instead of building a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(((iin != null) && (iin instanceof ISvcSimulScanReaderStatusCallback)))
            {
                return ((ISvcSimulScanReaderStatusCallback)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch(code)
            {
                // Replies to the system's interface-descriptor query so callers can confirm the
                // Binder's interface name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSSDCStatus:
                {
                    // Throws if the parcel's leading token differs from this descriptor, which
                    // stops a mismatched caller from being decoded as a status.
                    data.enforceInterface(DESCRIPTOR);

                    SvcSimulScanStatusData _arg0;
                    // Reads the presence flag that Proxy writes: 0 yields a null status, and any
                    // other value means a parcelled SvcSimulScanStatusData follows.
                    if((0 != data.readInt()))
                    {
                        _arg0 = SvcSimulScanStatusData.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.onSSDCStatus(_arg0);
                    // Writes the no-error header, which the Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISvcSimulScanReaderStatusCallback
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void onSSDCStatus(SvcSimulScanStatusData statusData) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 or 0 ahead of the payload lets the receiver pass null through; the
                    // receiver reads the same order.
                    if((statusData != null))
                    {
                        _data.writeInt(1);
                        statusData.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSSDCStatus, _data, _reply, 0);
                    // Surfaces any exception that the remote handler reported.
                    _reply.readException();
                }
                finally
                {
                    // Recycling in finally frees both parcels even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Function name: onSSDCStatus() <br>
     * Input Parameters: SvcSimulScanStatusData statusData <br>
     */
    void onSSDCStatus(SvcSimulScanStatusData statusData) throws RemoteException;
}
