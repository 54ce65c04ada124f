/*
 * Carries one connection status change from one process to another over Binder. A caller holding
 * only an IBinder gets an implementation through Stub.asInterface, which returns the local object
 * when it lives in this process and otherwise wraps the binder in Proxy. Proxy.onConnectionChange
 * packs the status into a Parcel behind the interface token and sends it under one transaction
 * code. On the receiving side Stub.onTransact checks that token, rebuilds the status and calls the
 * receiver's onConnectionChange, so both sides must agree on the descriptor and the code.
 */
package com.symbol.emdk.emdkservice.barcode;

public interface ISvcScanConnectionCallback extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback
    {
        /**
         * Proxy writes this string as the interface token, and onTransact checks it with
         * enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback";
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registering the descriptor lets queryLocalInterface on this binder return this very
            // object, which is how asInterface skips the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback interface,
         * generating a proxy if needed.
         */
        public static com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null interface rather than a Proxy around nothing.
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback))) {
                return ((com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback)iin);
            }
            // No matching local object means the binder belongs to another process, so calls must
            // be marshalled.
            return new com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback.Stub.Proxy(obj);
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConnectionChange:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.symbol.emdk.emdkservice.barcode.SvcConnectionStatus _arg0;
                    // The leading int is the presence flag that Proxy writes: nonzero means a
                    // status follows in the parcel, and zero means null was passed.
                    if ((0!=data.readInt())) {
                        _arg0 = com.symbol.emdk.emdkservice.barcode.SvcConnectionStatus.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onConnectionChange(_arg0);
                    // Marks the reply as successful, so the caller's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code falls to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements com.symbol.emdk.emdkservice.barcode.ISvcScanConnectionCallback
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            @Override public void onConnectionChange(com.symbol.emdk.emdkservice.barcode.SvcConnectionStatus connectionStatus) throws android.os.RemoteException
            {
                // Both parcels are taken from a pool and handed back in the finally block, even
                // when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((connectionStatus!=null)) {
                        _data.writeInt(1);
                        connectionStatus.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a two-way call, so the caller waits for the reply
                    // before it reads the exception status.
                    mRemote.transact(Stub.TRANSACTION_onConnectionChange, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        static final int TRANSACTION_onConnectionChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void onConnectionChange(com.symbol.emdk.emdkservice.barcode.SvcConnectionStatus connectionStatus) throws android.os.RemoteException;
}
