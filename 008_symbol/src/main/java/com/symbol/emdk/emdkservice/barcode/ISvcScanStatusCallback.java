/*
 * Carries one scan status update from one process to another over Binder. A caller turns an
 * IBinder into an ISvcScanStatusCallback through Stub.asInterface: it gets the local Stub directly
 * when one is in this process, or a Proxy otherwise. Proxy.onStatus serializes the status behind
 * the interface token and a null flag and then transacts. Stub.onTransact validates the token,
 * rebuilds the status and dispatches to onStatus.
 */
package com.symbol.emdk.emdkservice.barcode;

public interface ISvcScanStatusCallback extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback
    {
        /**
         * This value is shared by the token Proxy writes and the check in onTransact. Changing it
         * on one side only breaks every call.
         */
        private static final java.lang.String DESCRIPTOR = "com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback";
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Attaching the descriptor is what makes the same-process case of asInterface return
            // this object.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback interface,
         * generating a proxy if needed.
         */
        public static com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A matching local interface is returned as is, so calls run as plain method calls
            // with no parcel.
            if (((iin!=null)&&(iin instanceof com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback))) {
                return ((com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback)iin);
            }
            return new com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.symbol.emdk.emdkservice.barcode.SvcStatusData _arg0;
                    // Nonzero means Proxy wrote a status after the flag, and zero stands for a
                    // null status.
                    if ((0!=data.readInt())) {
                        _arg0 = com.symbol.emdk.emdkservice.barcode.SvcStatusData.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onStatus(_arg0);
                    // This header is what Proxy's readException consumes after transact returns.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unhandled codes are passed to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements com.symbol.emdk.emdkservice.barcode.ISvcScanStatusCallback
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
            @Override public void onStatus(com.symbol.emdk.emdkservice.barcode.SvcStatusData scanStatus) throws android.os.RemoteException
            {
                // These are pooled parcels, recycled in finally so that a failed transact does not
                // leak them.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((scanStatus!=null)) {
                        _data.writeInt(1);
                        scanStatus.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // The call waits for the reply, since flags are 0.
                    mRemote.transact(Stub.TRANSACTION_onStatus, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * This code is shared by both sides and is the first call code Binder allows.
         */
        static final int TRANSACTION_onStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void onStatus(com.symbol.emdk.emdkservice.barcode.SvcStatusData scanStatus) throws android.os.RemoteException;
}
