/*
 * Service-side half of the same Binder interface: a concrete subclass supplies the fifteen
 * methods, and incoming transactions are unpacked here and forwarded to them. The constructor
 * registers this object under the descriptor, which lets asInterface tell a same-process object
 * from a remote Binder. onTransact maps each transaction code to one method. It reads the
 * arguments in the order the Proxy wrote them, then writes back a no-exception header followed by
 * the result.
 */
package com.symbol.osx.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class ICertInstallerService$Stub extends Binder implements ICertInstallerService {
    public ICertInstallerService$Stub() {
        // attachInterface stores this object with the descriptor, so a later queryLocalInterface
        // with the same descriptor on this Binder returns it.
        this.attachInterface(this, "com.symbol.osx.proxyframework.ICertInstallerService");
    }

    /**
     * Returns null for a null Binder. If the Binder is a local object registered under this
     * descriptor, that object is returned and calls run directly without Parcels. Otherwise a new
     * Proxy wraps it and each call goes through transact.
     */
    public static ICertInstallerService asInterface(IBinder obj) {
        if(obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.symbol.osx.proxyframework.ICertInstallerService");
            return (iin != null && iin instanceof ICertInstallerService?(ICertInstallerService)iin:new ICertInstallerService$Stub$Proxy(obj));
        }
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Returning true tells Binder the code was handled. Java evaluates call arguments left to
     * right, so each nested read consumes data in the order the Proxy wrote it; case 1, for
     * example, reads alias, then the certificate bytes, then iID.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1:
                // enforceInterface checks the token at the head of data and throws
                // SecurityException on a mismatch, so a request for another interface never
                // reaches the method.
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                boolean _arg0 = this.installCACertificate(data.readString(), data.createByteArray(), data.readString());
                // The no-exception header must come before the result because the Proxy calls
                // readException before reading it.
                reply.writeNoException();
                // The boolean is sent as the int 1 or 0, and the Proxy turns it back into a
                // boolean by testing for nonzero.
                reply.writeInt(_arg0?1:0);
                return true;
            case 2:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                int _arg1 = this.installCACertificatesFromKeyStore(data.createByteArray(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(_arg1);
                return true;
            case 3:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                boolean _arg2 = this.removeCACertificate(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(_arg2?1:0);
                return true;
            case 4:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                boolean _arg3 = this.installClientCertificate(data.readString(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(_arg3?1:0);
                return true;
            case 5:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                int _arg4 = this.installClientCertificatesFromKeyStore(data.createByteArray(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(_arg4);
                return true;
            case 6:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                boolean _arg5 = this.removeClientCertificate(data.readString());
                reply.writeNoException();
                reply.writeInt(_arg5?1:0);
                return true;
            case 7:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                int _arg6 = this.installPrivateKeysFromKeyStore(data.createByteArray(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(_arg6);
                return true;
            case 8:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                boolean _arg7 = this.removePrivateKey(data.readString());
                reply.writeNoException();
                reply.writeInt(_arg7?1:0);
                return true;
            case 9:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                List _arg8 = this.getCACertificateList(data.readString());
                reply.writeNoException();
                // writeStringList also accepts a null list and sends a marker that the Proxy's
                // createStringArrayList turns back into null.
                reply.writeStringList(_arg8);
                return true;
            case 10:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                List _arg9 = this.getClientCertificateList();
                reply.writeNoException();
                reply.writeStringList(_arg9);
                return true;
            case 11:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                byte[] _arg10 = this.getCACertificateInfo(data.readString(), data.readString());
                reply.writeNoException();
                // A null array is sent as a marker, so the Proxy's createByteArray yields null
                // rather than an empty array.
                reply.writeByteArray(_arg10);
                return true;
            case 12:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                byte[] _arg11 = this.getClientCertificateInfo(data.readString());
                reply.writeNoException();
                reply.writeByteArray(_arg11);
                return true;
            case 13:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                boolean _arg12 = this.unlockAndroidKeyStore(data.readString());
                reply.writeNoException();
                reply.writeInt(_arg12?1:0);
                return true;
            case 14:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                boolean _arg13 = this.setAndroidKeyStorePassword(data.readString());
                reply.writeNoException();
                reply.writeInt(_arg13?1:0);
                return true;
            case 15:
                data.enforceInterface("com.symbol.osx.proxyframework.ICertInstallerService");
                boolean _arg14 = this.resetFactoryDefault(data.readString());
                reply.writeNoException();
                reply.writeInt(_arg14?1:0);
                return true;
            case 1598968902:
                // INTERFACE_TRANSACTION: answer with the interface descriptor
                reply.writeString("com.symbol.osx.proxyframework.ICertInstallerService");
                return true;
            default:
                // Other codes go to Binder, which handles its own reserved transactions and
                // returns false for a code it does not know.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
