/*
 * Carries one batch of scan data from one process to another over Binder. Stub.asInterface turns
 * an IBinder into a callback: the same-process object if the descriptor matches, else a Proxy.
 * Proxy.onData writes the interface token, a presence flag and the flattened collection into a
 * Parcel and transacts. Stub.onTransact reverses those steps in the same order before it calls the
 * receiver's onData.
 */
package com.symbol.emdk.emdkservice.barcode;

public interface ISvcScanDataCallback extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback
    {
        /**
         * This is the token that each transaction must carry. A mismatch fails enforceInterface
         * before any data is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback";
        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // This lets asInterface find this object through queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback interface,
         * generating a proxy if needed.
         */
        public static com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards the cast in case another type registered under the same
            // descriptor.
            if (((iin!=null)&&(iin instanceof com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback))) {
                return ((com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback)iin);
            }
            return new com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onData:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.symbol.emdk.emdkservice.barcode.SvcScanDataCollection _arg0;
                    // Reads in the order Proxy wrote: a flag of 1 means a collection follows, and
                    // 0 means null. For example, a null scanData arrives as a single 0 and yields
                    // null here.
                    if ((0!=data.readInt())) {
                        _arg0 = com.symbol.emdk.emdkservice.barcode.SvcScanDataCollection.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onData(_arg0);
                    // An empty exception header tells the caller that onData returned normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements com.symbol.emdk.emdkservice.barcode.ISvcScanDataCallback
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
            @Override public void onData(com.symbol.emdk.emdkservice.barcode.SvcScanDataCollection scanData) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag must precede the collection so that onTransact knows whether to
                    // call CREATOR.
                    if ((scanData!=null)) {
                        _data.writeInt(1);
                        scanData.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 block until the remote side writes its reply.
                    mRemote.transact(Stub.TRANSACTION_onData, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * This is the only method code. Stub and Proxy both depend on it staying the same.
         */
        static final int TRANSACTION_onData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void onData(com.symbol.emdk.emdkservice.barcode.SvcScanDataCollection scanData) throws android.os.RemoteException;
}
