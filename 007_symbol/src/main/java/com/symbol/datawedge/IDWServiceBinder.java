/*
 * Binder interface for the DataWedge service in the standard AIDL layout. Stub is the service-side
 * base that unpacks incoming transactions and calls the three methods; Proxy is the client-side
 * object that packs the same calls into parcels. Each call writes the interface token and then its
 * arguments in a fixed order, and each reply carries an exception marker followed by the result.
 * Proxy and onTransact must agree on transaction codes and argument order, or each side reads the
 * wrong values.
 */
package com.symbol.datawedge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDWServiceBinder extends IInterface {
	public static abstract class Stub extends Binder implements IDWServiceBinder {
		
		private static final String DESCRIPTOR = "com.symbol.datawedge.IDWServiceBinder";
		
		/**
		* Construct the stub at attach it to the interface.
		*/
		
		public Stub() {      
			// Registers this object under DESCRIPTOR, so queryLocalInterface finds it when the
			// client runs in the same process.
			this.attachInterface(this, DESCRIPTOR);    
		}

		/**
		* Cast an IBinder object into an IDWServiceBinder interface,
		* generating a proxy if needed.   
		*/
		

		public static IDWServiceBinder asInterface(IBinder obj) {        
			if ((obj == null)) {            
				return null;        
			}        
			
			// A binder from the same process returns the stub itself and calls go direct; only a
			// remote binder is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);        
			if (((iin != null) && (iin instanceof IDWServiceBinder))) { 
				return ((IDWServiceBinder) iin);   
			}        
			
			return new IDWServiceBinder.Stub.Proxy(obj);    
		}
		
	
		@Override  
		public IBinder asBinder() {        
			return this;    
		}

		/** 
		 * * * Proxy implementation of IDWServiceBinder. 
		 * */    
		private static class Proxy implements IDWServiceBinder {        
			private IBinder mRemote;
            
			Proxy(IBinder remote) {            
				mRemote = remote;        
			}
			
			@Override        
			public IBinder asBinder() {            
				return mRemote;        
			}
			
			public String getInterfaceDescriptor() {            
				return DESCRIPTOR;        
			}
			
			@Override 
			public String processCommand(String command, String data) throws RemoteException 
			{
				String retRes = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					// The token lets enforceInterface on the receiving side reject a parcel that
					// was meant for another interface.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(command);
					_data.writeString(data);
					mRemote.transact(Stub.TRANSACTION_processCommand, _data, _reply, 0);
					// Rethrows any exception written by the service side before the result is
					// read; on success, the next value in the reply is the returned string.
					_reply.readException();
					retRes = _reply.readString();
				}
				finally{
					// Both parcels come from the Parcel.obtain pool and are returned in finally,
					// even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return retRes;
			}
			@Override
			public boolean registerKeyEvent(IDWKeyEventCallback keyEvntCallback, List<String> keyListeners) throws RemoteException {
				boolean bRegistered;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder.
					_data.writeStrongBinder((keyEvntCallback != null) ? keyEvntCallback.asBinder() : null);
					_data.writeStringList(keyListeners);
					mRemote.transact(Stub.TRANSACTION_registerKeyEvent, _data, _reply, 0);
					_reply.readException();
					// The boolean travels as an int, 1 for true and 0 for false, matching how
					// onTransact writes it.
					bRegistered = _reply.readInt()!=0;
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return bRegistered;
			}
			
			@Override
			public boolean unRegisterKeyEvent() throws RemoteException {
				boolean bunRegistered;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);					
					mRemote.transact(Stub.TRANSACTION_unRegisterKeyEvent, _data, _reply, 0);
					_reply.readException();
					bunRegistered = _reply.readInt()!=0;
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return bunRegistered;
			}
		}
		
		/**
		 * Proxy and onTransact share these constants, and a remote client must use the same
		 * numbers.
		 */
		static final int    TRANSACTION_processCommand = (IBinder.FIRST_CALL_TRANSACTION);
		static final int    TRANSACTION_registerKeyEvent = (IBinder.FIRST_CALL_TRANSACTION+1);
		static final int    TRANSACTION_unRegisterKeyEvent = (IBinder.FIRST_CALL_TRANSACTION+2); 
		
		@Override  
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
		{    
			boolean bConsumeEvent = false;
			
			switch(code){            
				// Answers the framework's descriptor query with the interface name.
				case(INTERFACE_TRANSACTION):                
					reply.writeString(DESCRIPTOR);                
					bConsumeEvent = true;                
					break;            
				case(TRANSACTION_processCommand): {                
					data.enforceInterface(DESCRIPTOR);                
					String command = data.readString();
					String strData = data.readString();
					
					String bRetRes = this.processCommand(command, strData);    
					reply.writeNoException();                
					reply.writeString(bRetRes);                
					bConsumeEvent = true;                
					break;            
				}            
				case(TRANSACTION_registerKeyEvent):{                
					data.enforceInterface(DESCRIPTOR);                
					// Reads the arguments in exactly the order Proxy.registerKeyEvent wrote them:
					// the callback binder first, then the string list.
					IDWKeyEventCallback keyEvntCallback = IDWKeyEventCallback.Stub.asInterface(data.readStrongBinder());
					List<String> keyListeners = data.createStringArrayList();                
					boolean bOpResult = this.registerKeyEvent(keyEvntCallback,keyListeners);                
					reply.writeNoException();                
					reply.writeInt(bOpResult ? 1 : 0);
					bConsumeEvent = true;             
					break;            
				}            
				case(TRANSACTION_unRegisterKeyEvent):{
					data.enforceInterface(DESCRIPTOR);
					boolean bOpResult = this.unRegisterKeyEvent();				
					reply.writeNoException();
					reply.writeInt(bOpResult ? 1 : 0);
					bConsumeEvent = true;
					break;                
				}            
				default:                
					// Unknown codes go to Binder.onTransact, which handles framework codes and
					// returns false for the rest.
					bConsumeEvent = super.onTransact(code, data, reply, flags);        
			}        
			return bConsumeEvent;    
		}
	}
	
	public String processCommand(String command, String data) throws RemoteException ;
	public boolean registerKeyEvent(IDWKeyEventCallback keyEvntCallback, List<String> keyListeners) throws RemoteException;
	public boolean unRegisterKeyEvent() throws RemoteException;
}
