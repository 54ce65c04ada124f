/*
 * Defines a Binder IPC contract with three calls: send a command string and get a string back,
 * register a key-event callback with a list of strings, and unregister it. Stub is the service
 * side: it dispatches incoming transaction codes 1, 2 and 3 to the abstract methods that an
 * implementation supplies. Proxy is the client side: it writes the interface token and the
 * arguments into a Parcel, transacts with the matching code, rethrows any remote exception and
 * then reads the result. Each Proxy method must write its arguments in the same order that
 * onTransact reads them.
 */
package com.symbol.datawedge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDWServiceBinder extends IInterface {
    /**
     * Service implementations extend this class; the constructor registers the object as its own
     * local interface under the descriptor, so asInterface called in the same process returns the
     * object itself instead of a Proxy.
     */
    abstract class Stub extends Binder implements IDWServiceBinder {

        private static class Proxy implements IDWServiceBinder {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Uses transaction code 1; readException rethrows an exception reported by the service
             * before the reply string is read, and the finally block recycles both parcels on
             * every path.
             */
            public String processCommand(String command, String commandData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.symbol.datawedge.IDWServiceBinder");
                    _data.writeString(command);
                    _data.writeString(commandData);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean registerKeyEvent(IDWKeyEventCallback keyEventCallback, List<String> keyListeners) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.symbol.datawedge.IDWServiceBinder");
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(keyEventCallback != null ? keyEventCallback.asBinder() : null);
                    _data.writeStringList(keyListeners);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The service encodes the boolean as 1 or 0, so any nonzero int reads as true.
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    _reply.recycle();
                    _data.recycle();
                    return result;
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                    throw e;
                }
            }

            public boolean unRegisterKeyEvent() throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.symbol.datawedge.IDWServiceBinder");
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    _reply.recycle();
                    _data.recycle();
                    return result;
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                    throw e;
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.symbol.datawedge.IDWServiceBinder");
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process
         * and implements the interface, and a Proxy around the binder otherwise.
         */
        public static IDWServiceBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.symbol.datawedge.IDWServiceBinder");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDWServiceBinder)) ? new Proxy(obj) : (IDWServiceBinder) queryLocalInterface;
        }

        /**
         * Each case checks the interface token the Proxy wrote, reads the arguments in the order
         * they were written, calls the implementation, then writes a no-exception marker before
         * the result; unknown codes fall through to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.symbol.datawedge.IDWServiceBinder");
                    // Java evaluates arguments left to right, so the first string read is the
                    // command and the second is its data.
                    String result = processCommand(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 2:
                    data.enforceInterface("com.symbol.datawedge.IDWServiceBinder");
                    boolean registered = registerKeyEvent(com.symbol.datawedge.IDWKeyEventCallback.Stub.asInterface(data.readStrongBinder()), data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(registered ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("com.symbol.datawedge.IDWServiceBinder");
                    boolean unregistered = unRegisterKeyEvent();
                    reply.writeNoException();
                    reply.writeInt(unregistered ? 1 : 0);
                    return true;
                // Replies with the descriptor string without checking an interface token.
                case 1598968902:
                    reply.writeString("com.symbol.datawedge.IDWServiceBinder");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    String processCommand(String command, String data) throws RemoteException;

    boolean registerKeyEvent(IDWKeyEventCallback keyEventCallback, List<String> keyListeners) throws RemoteException;

    boolean unRegisterKeyEvent() throws RemoteException;
}
