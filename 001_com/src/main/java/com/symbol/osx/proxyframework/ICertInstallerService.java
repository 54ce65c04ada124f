/*
 * Contract shared by the Stub, which implements it on the service side, and the Proxy, which
 * implements it by sending Binder transactions. Any method may throw RemoteException when the call
 * cannot be delivered or the service reports an error.
 */
package com.symbol.osx.proxyframework;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ICertInstallerService extends IInterface {
    /**
     * Where a method takes iID, it travels as one more String after the other arguments.
     */
    boolean installCACertificate(String alias, byte[] certificate, String iID)
            throws RemoteException;

    /**
     * The int results of the three keystore methods are passed across unchanged, so their meaning
     * rests with the implementing service.
     */
    int installCACertificatesFromKeyStore(byte[] caKeyStoreBuffer,
                                                 String caKeyStorePassword,
                                                 String aKeyPassword, String iID)
            throws RemoteException;

    boolean removeCACertificate(String alias, String iID) throws RemoteException;

    boolean installClientCertificate(String alias, byte[] certificate)
            throws RemoteException;

    int installClientCertificatesFromKeyStore(byte[] clientKeyStoreBuffer,
                                                     String clientKeyStorePassword,
                                                     String aKeyPassword) throws RemoteException;

    boolean removeClientCertificate(String alias) throws RemoteException;

    int installPrivateKeysFromKeyStore(byte[] privateKeyStoreBuffer,
                                              String privateKeyStorePassword,
                                              String aKeyPassword) throws RemoteException;

    boolean removePrivateKey(String alias) throws RemoteException;

    /**
     * Both list methods use the raw List type; on the Proxy side the lists hold the Strings read
     * by createStringArrayList.
     */
    List getCACertificateList(String iID) throws RemoteException;

    List getClientCertificateList() throws RemoteException;

    byte[] getCACertificateInfo(String alias, String iID) throws RemoteException;

    byte[] getClientCertificateInfo(String alias) throws RemoteException;

    boolean unlockAndroidKeyStore(String keyStorePassword)
            throws RemoteException;

    boolean setAndroidKeyStorePassword(String keyStorePassword) throws RemoteException;

    boolean resetFactoryDefault(String oldPassword) throws RemoteException;
}
