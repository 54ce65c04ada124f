/*
 * Defines a one-method Binder callback that delivers a SvcConnectionStatus across processes. A
 * caller holding an IBinder passes it to Stub.asInterface, which returns the stub itself when it
 * is local and a Proxy otherwise. Proxy.onConnectionChange writes the interface token, a presence
 * flag and the status into a Parcel and sends FIRST_CALL_TRANSACTION. On the receiving side,
 * Stub.onTransact checks the token, rebuilds the status or null, and calls the subclass's
 * onConnectionChange.
 */
package com.symbol.emdk.emdkservice.payment;

/**
 * Connection callback listener
 */
public interface ISvcPaymentConnectionCallback extends android.os.IInterface {

	/**
	 * Callback
	 */
	public void onConnectionChange(SvcConnectionStatus status)
			throws android.os.RemoteException;

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends android.os.Binder implements
			com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback {
		/**
		 * Constructor
		 */
		public Stub() {
			// Registers this object under the descriptor string, so queryLocalInterface in
			// asInterface finds it when caller and stub share a process.
			this.attachInterface(this, "com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback");
		}

		/**
		 * Cast an IBinder object into an com.symbol.emdk.emdkservice.payment.
		 * ISvcPaymentConnectionCallback interface, generating a proxy if
		 * needed.
		 */
		public static com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface("com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback");
			// Same-process case: the stub itself is returned, so calls skip parceling entirely.
			if (((iin != null) && (iin instanceof com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback))) {
				return ((com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback");
				return true;
			}
			case android.os.IBinder.FIRST_CALL_TRANSACTION: {
				data.enforceInterface("com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback");
				com.symbol.emdk.emdkservice.payment.SvcConnectionStatus _arg0;
				// A leading 0 means the sender passed null; a nonzero value means a parceled
				// status follows.
				if ((0 != data.readInt())) {
					_arg0 = com.symbol.emdk.emdkservice.payment.SvcConnectionStatus.CREATOR
							.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onConnectionChange(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes other than the two handled ones fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onConnectionChange(SvcConnectionStatus status)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.symbol.emdk.emdkservice.payment.ISvcPaymentConnectionCallback");
					// The presence flag must come before the status, to match the readInt check in
					// onTransact.
					if ((status != null)) {
						_data.writeInt(1);
						status.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, _data,
							_reply, 0);
					// Rethrows on this side any exception that the remote side wrote into the
					// reply.
					_reply.readException();
				} finally {
					// Both parcels come from the pool through obtain and are handed back in
					// finally, even when transact throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

}
