/*
 * Client-side half of a Binder call. Each method packs its arguments into a request Parcel behind
 * the interface token and sends it through the held IBinder with a fixed transaction code from 1
 * to 15. It then decodes the reply. Every method follows the same order: obtain two Parcels, write
 * the token and arguments, transact synchronously, call readException so a failure reported by the
 * service is rethrown here, read the single result, then recycle both Parcels in finally. The
 * write order and code of each method must match what the Stub's onTransact reads for that code,
 * or the service will read the wrong fields.
 */
package com.symbol.osx.proxyframework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class ICertInstallerService$Stub$Proxy implements ICertInstallerService {
    /**
     * Set once in the constructor and used by every transact. The Stub's asInterface only builds
     * this proxy when the Binder has no local object registered under this descriptor.
     */
    private IBinder remote;

    ICertInstallerService$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * This is the same string as the token written on every request and the one the Stub enforces.
     * Changing one without the others makes every call fail enforceInterface.
     */
    public String getInterfaceDescriptor() {
        return "com.symbol.osx.proxyframework.ICertInstallerService";
    }

    public boolean installCACertificate(String alias, byte[] certificate, String iID) throws RemoteException {
        // Both Parcels come from the platform pool and must be handed back with recycle. The
        // finally block does this even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            // The token goes first because the Stub checks it with enforceInterface before reading
            // any argument.
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(alias);
            data.writeByteArray(certificate);
            data.writeString(iID);
            // Code 1 selects installCACertificate in the Stub. Flags 0 makes the call block until
            // the reply is filled in, which is why reply can be read straight after.
            this.remote.transact(1, data, reply, 0);
            // Rethrows an exception the Stub side wrote into the reply. On success it consumes the
            // no-exception header, so readInt lands on the result.
            reply.readException();
            // The Stub sends booleans as the ints 1 or 0, and any nonzero value counts as true: 1
            // gives true, 0 gives false.
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public int installCACertificatesFromKeyStore(byte[] caKeyStoreBuffer, String caKeyStorePassword, String aKeyPassword, String iID) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        int result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeByteArray(caKeyStoreBuffer);
            data.writeString(caKeyStorePassword);
            data.writeString(aKeyPassword);
            data.writeString(iID);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // The int result is passed through unchanged; the proxy neither checks it nor gives it
            // a meaning.
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean removeCACertificate(String alias, String iID) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(alias);
            data.writeString(iID);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean installClientCertificate(String alias, byte[] certificate) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(alias);
            data.writeByteArray(certificate);
            // Alias is written before the certificate bytes, and the Stub's case 4 reads them in
            // that same order.
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public int installClientCertificatesFromKeyStore(byte[] clientKeyStoreBuffer, String clientKeyStorePassword, String aKeyPassword) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        int result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            // The byte array goes first, then the two password strings. There is no iID here,
            // unlike code 2, so the Stub's case 5 reads exactly three values.
            data.writeByteArray(clientKeyStoreBuffer);
            data.writeString(clientKeyStorePassword);
            data.writeString(aKeyPassword);
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean removeClientCertificate(String alias) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(alias);
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public int installPrivateKeysFromKeyStore(byte[] privateKeyStoreBuffer, String privateKeyStorePassword, String aKeyPassword) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        int result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeByteArray(privateKeyStoreBuffer);
            data.writeString(privateKeyStorePassword);
            data.writeString(aKeyPassword);
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean removePrivateKey(String alias) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(alias);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public List getCACertificateList(String iID) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        List result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(iID);
            this.remote.transact(9, data, reply, 0);
            reply.readException();
            // Reads the String list the Stub wrote with writeStringList. A null list from the
            // service reads back as null, not as an empty list.
            result = reply.createStringArrayList();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public List getClientCertificateList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        List result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            // Only the token is written because this call takes no arguments, and the Stub's case
            // 10 reads nothing after enforceInterface.
            this.remote.transact(10, data, reply, 0);
            reply.readException();
            result = reply.createStringArrayList();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public byte[] getCACertificateInfo(String alias, String iID) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        byte[] result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(alias);
            data.writeString(iID);
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            // createByteArray returns a new array of the length the Stub wrote, or null if the
            // service returned null.
            result = reply.createByteArray();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public byte[] getClientCertificateInfo(String alias) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        byte[] result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(alias);
            this.remote.transact(12, data, reply, 0);
            reply.readException();
            result = reply.createByteArray();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean unlockAndroidKeyStore(String keyStorePassword) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(keyStorePassword);
            // Codes 13 to 15 each send one String and decode a boolean, the same way as
            // removeClientCertificate.
            this.remote.transact(13, data, reply, 0);
            reply.readException();
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean setAndroidKeyStorePassword(String keyStorePassword) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(keyStorePassword);
            this.remote.transact(14, data, reply, 0);
            reply.readException();
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    public boolean resetFactoryDefault(String oldPassword) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;
        try {
            data.writeInterfaceToken("com.symbol.osx.proxyframework.ICertInstallerService");
            data.writeString(oldPassword);
            this.remote.transact(15, data, reply, 0);
            reply.readException();
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }
}
