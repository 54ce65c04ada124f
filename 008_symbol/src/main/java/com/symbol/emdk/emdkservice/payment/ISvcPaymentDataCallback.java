/*
 * Binder callback that carries one SvcPaymentData to a client, built the same way as the
 * connection callback. Stub.asInterface returns the local stub when it runs in the same process
 * and a Proxy otherwise. Proxy.onData parcels the token, a presence flag and the data under
 * FIRST_CALL_TRANSACTION. Stub.onTransact verifies the token, rebuilds the data or null, and
 * invokes the implementing subclass's onData.
 */
package com.symbol.emdk.emdkservice.payment;

/**
 * This listener receives the response, when a payment command is initiated to the service
 */
public interface ISvcPaymentDataCallback extends android.os.IInterface {

	/**
	 * This callback will be returned to the client when a payment command is initiated to the service
	 */
	public void onData(SvcPaymentData payData) throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements
			com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback {
		public Stub() {
			this.attachInterface(this, "com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback");
		}

		public static com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface("com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback");
			if (((iin != null) && (iin instanceof com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback))) {
				return ((com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback) iin);
			}
			// No local interface was found, so the binder is wrapped in a Proxy that marshals each
			// call.
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback");
				return true;
			}
			case android.os.IBinder.FIRST_CALL_TRANSACTION: {
				// enforceInterface rejects a parcel whose token does not match this descriptor,
				// before any argument is read.
				data.enforceInterface("com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback");
				SvcPaymentData _arg0;
				if ((0 != data.readInt())) {
					_arg0 = com.symbol.emdk.emdkservice.payment.SvcPaymentData.CREATOR
							.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onData(_arg0);
				reply.writeNoException();
				// Returning true tells Binder the code was handled; writeNoException lets the
				// proxy's readException return normally.
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onData(SvcPaymentData payData)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.symbol.emdk.emdkservice.payment.ISvcPaymentDataCallback");
					if ((payData != null)) {
						_data.writeInt(1);
						payData.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags of 0 make this a two-way call, so the caller blocks until the remote
					// onData returns.
					mRemote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Recycled in finally, so pooled parcels go back even when transact throws
					// RemoteException.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

}
