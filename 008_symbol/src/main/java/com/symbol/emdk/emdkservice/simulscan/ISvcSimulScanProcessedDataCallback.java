/*
 * Defines a Binder IPC callback that carries one SvcSimulScanParcelData from one process to
 * another. On the calling side, Stub.asInterface wraps a remote IBinder in a Proxy. The Proxy's
 * onSSDCData writes the interface token, a 0/1 presence flag and the parcelled data, then calls
 * transact. On the receiving side, Stub.onTransact checks the token, reads the flag, rebuilds the
 * object or null, and passes it to the subclass's onSSDCData. Both sides must share the same
 * descriptor and transaction code.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISvcSimulScanProcessedDataCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ISvcSimulScanProcessedDataCallback
    {
        private static final String DESCRIPTOR = "com.symbol.emdk.emdkservice.simulscan.ISvcSimulScanProcessedDataCallback";
        /**
         * This is the interface's only call code; Proxy sends it and onTransact matches it, so the
         * two must stay equal.
         */
        static final int TRANSACTION_onSSDCData = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISvcSimulScanProcessedDataCallback interface,
         * generating a proxy if needed.
         */
        public static ISvcSimulScanProcessedDataCallback asInterface(IBinder obj)
        {
            if((obj == null))
            {
                return null;
            }
            // A Binder in the same process returns the Stub itself, so calls run directly without
            // parcelling; otherwise a Proxy marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(((iin != null) && (iin instanceof ISvcSimulScanProcessedDataCallback)))
            {
                return ((ISvcSimulScanProcessedDataCallback)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch(code)
            {
                // INTERFACE_TRANSACTION is the system's descriptor query; answering it lets a
                // caller check which interface this Binder implements.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSSDCData:
                {
                    // Rejects parcels whose leading token is not this descriptor, so data meant
                    // for another interface is not decoded here.
                    data.enforceInterface(DESCRIPTOR);

                    SvcSimulScanParcelData _arg0;
                    // The leading int is the presence flag written by Proxy: nonzero means a
                    // parcelled object follows, and 0 means the caller passed null.
                    if((0 != data.readInt()))
                    {
                        _arg0 = SvcSimulScanParcelData.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.onSSDCData(_arg0);
                    // Marks the reply as successful, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISvcSimulScanProcessedDataCallback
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
            public void onSSDCData(SvcSimulScanParcelData data) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 flag must come before the object so onTransact can tell null from
                    // data; reordering these writes breaks decoding on the other side.
                    if((data != null))
                    {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSSDCData, _data, _reply, 0);
                    // Rethrows any exception that the remote side recorded in the reply.
                    _reply.readException();
                }
                finally
                {
                    // Running this in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Function name: onSSDCData() <br>
     * Input Parameters: SvcSimulScanParcelData data <br>
     */
    void onSSDCData(SvcSimulScanParcelData data) throws RemoteException;
}
