/*
 * Server side of a Binder interface for locking down applications. A service subclasses this stub
 * and implements the abstract interface methods. Each incoming transaction is unpacked, passed to
 * one of those methods, and its result is packed into the reply. Callers get an interface through
 * asInterface, which returns the local object when it lives in the same process and otherwise
 * wraps the binder in IAppLockoutService$Stub$Proxy. Each numbered transaction checks the
 * interface token, reads its arguments in the order the caller wrote them, then writes the
 * no-exception marker and the result. Both sides must therefore agree on codes and on argument
 * order.
 */
package com.symbol.osx.proxyframework;

import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public abstract class IAppLockoutService$Stub extends Binder implements IAppLockoutService {
    /**
     * Returns null for a null binder. Otherwise queryLocalInterface finds the object registered by
     * attachInterface in the constructor when the service is in this process, so calls reach it
     * directly with no marshalling. Any other binder is wrapped in a proxy that sends
     * transactions.
     */
    public static IAppLockoutService asInterface(final IBinder obj) {
        if (obj == null) {
            return null;
        }
        final IInterface queryLocalInterface = obj.queryLocalInterface("com.symbol.osx.proxyframework.IAppLockoutService");
        // The instanceof test keeps the cast from failing if the binder holds a local object of
        // another type under this descriptor.
        if (queryLocalInterface != null && queryLocalInterface instanceof IAppLockoutService) {
            return (IAppLockoutService)queryLocalInterface;
        }
        return new IAppLockoutService$Stub$Proxy(obj);
    }
    
    /**
     * Registering this object under the descriptor is what lets asInterface in the same process
     * return it directly instead of building a proxy.
     */
    public IAppLockoutService$Stub() {
        this.attachInterface(this, "com.symbol.osx.proxyframework.IAppLockoutService");
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final boolean b = true;
        boolean allowPackageInstallation = false;
        boolean packageInstallationAllowed = false;
        boolean addAppKey = false;
        boolean deleteAppKeyByName = false;
        boolean deleteAppKeyByKey = false;
        boolean setAppKeyMode = false;
        switch (n) {
            // INTERFACE_TRANSACTION: report the interface descriptor
            case 1598968902: {
                parcel2.writeString("com.symbol.osx.proxyframework.IAppLockoutService");
                return true;
            }
            case 1: {
                // enforceInterface rejects the call before any argument is read when the token
                // written by the caller names a different interface. That keeps a parcel meant for
                // another interface from being misread as these arguments.
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean group = this.addGroup(parcel.readString());
                // The no-exception marker must come before the result, because the caller's
                // readException consumes it first. Booleans travel as the int 1 or 0, so the
                // caller must read an int and test it.
                parcel2.writeNoException();
                parcel2.writeInt(group ? 1 : 0);
                return true;
            }
            case 2: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean group2 = this.deleteGroup(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(group2 ? 1 : 0);
                return true;
            }
            case 3: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                // Java evaluates arguments left to right, so the first string read becomes the
                // first argument of addUserToGroup. If the caller wrote the two strings in the
                // other order, the arguments would silently swap with no error.
                final boolean user = this.addUserToGroup(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(user ? 1 : 0);
                return true;
            }
            case 4: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean deleteUserFromGroup = this.deleteUserFromGroup(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(deleteUserFromGroup ? 1 : 0);
                return true;
            }
            case 5: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean applicationToGroup = this.addApplicationToGroup(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(applicationToGroup ? 1 : 0);
                return true;
            }
            case 6: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean applicationFromGroup = this.deleteApplicationFromGroup(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(applicationFromGroup ? 1 : 0);
                return true;
            }
            case 7: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                // Transactions with no arguments read only the token; anything else left in the
                // parcel is ignored.
                final boolean enableApplicationLock = this.enableApplicationLock();
                parcel2.writeNoException();
                parcel2.writeInt(enableApplicationLock ? 1 : 0);
                return true;
            }
            case 8: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean disableApplicationLock = this.disableApplicationLock();
                parcel2.writeNoException();
                parcel2.writeInt(disableApplicationLock ? 1 : 0);
                return true;
            }
            case 9: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                // List results are written with writeStringList, so the caller must read the reply
                // back as a string list after its readException.
                final List<String> groups = this.getGroups();
                parcel2.writeNoException();
                parcel2.writeStringList(groups);
                return true;
            }
            case 10: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final List<String> applicationsInGroup = this.getApplicationsInGroup(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeStringList(applicationsInGroup);
                return true;
            }
            case 11: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final List<String> usersInGroup = this.getUsersInGroup(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeStringList(usersInGroup);
                return true;
            }
            case 12: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final List<String> groupsForUser = this.getGroupsForUser(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeStringList(groupsForUser);
                return true;
            }
            case 13: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final List<String> permittedApplicationsForUser = this.getPermittedApplicationsForUser(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeStringList(permittedApplicationsForUser);
                return true;
            }
            case 14: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                // The package name is read as a single string and the implementation decides the
                // answer; the reply is 1 when allowed and 0 otherwise.
                final boolean applicationAllowed = this.isApplicationAllowed(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(applicationAllowed ? 1 : 0);
                return true;
            }
            case 15: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean enableHomeKey = this.enableHomeKey();
                parcel2.writeNoException();
                parcel2.writeInt(enableHomeKey ? 1 : 0);
                return true;
            }
            case 16: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean disableHomeKey = this.disableHomeKey();
                parcel2.writeNoException();
                parcel2.writeInt(disableHomeKey ? 1 : 0);
                return true;
            }
            case 17: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean appLockEnabled = this.isAppLockEnabled();
                parcel2.writeNoException();
                parcel2.writeInt(appLockEnabled ? 1 : 0);
                return true;
            }
            case 18: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                allowPackageInstallation = this.allowPackageInstallation(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(allowPackageInstallation ? 1 : 0);
                return true;
            }
            case 19: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                // Two strings are read in order and passed positionally, so the caller must write
                // them in the same order as the parameters of isPackageInstallationAllowed.
                packageInstallationAllowed = this.isPackageInstallationAllowed(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(packageInstallationAllowed ? 1 : 0);
                return true;
            }
            case 20: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final String string = parcel.readString();
                Signature fromParcel;
                // An int flag tells whether a Signature follows. A non-zero value means
                // Signature.CREATOR rebuilds it from the next bytes. Zero means the caller sent
                // null, and addAppKey then receives a null signature with no further bytes read.
                if (parcel.readInt() != 0) {
                    fromParcel = Signature.CREATOR.createFromParcel(parcel);
                }
                else {
                    fromParcel = null;
                }
                addAppKey = this.addAppKey(string, fromParcel);
                parcel2.writeNoException();
                parcel2.writeInt(addAppKey ? 1 : 0);
                return true;
            }
            case 21: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                deleteAppKeyByName = this.deleteAppKeyByName(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(deleteAppKeyByName ? 1 : 0);
                return true;
            }
            case 22: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                Signature fromParcel2;
                if (parcel.readInt() != 0) {
                    // The same presence flag as in transaction 20. Here the signature is the only
                    // argument, so a zero flag passes null straight to deleteAppKeyByKey.
                    fromParcel2 = Signature.CREATOR.createFromParcel(parcel);
                }
                else {
                    fromParcel2 = null;
                }
                deleteAppKeyByKey = this.deleteAppKeyByKey(fromParcel2);
                parcel2.writeNoException();
                parcel2.writeInt(deleteAppKeyByKey ? 1 : 0);
                return true;
            }
            case 23: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                // The mode travels as a raw int and is passed on unchanged; which values are
                // meaningful is left to setAppKeyMode.
                setAppKeyMode = this.setAppKeyMode(parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeInt(setAppKeyMode ? 1 : 0);
                return true;
            }
            case 24: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final int appKeyMode = this.getAppKeyMode();
                parcel2.writeNoException();
                // The mode goes back as the plain int from getAppKeyMode, not folded to 0 or 1, so
                // the caller reads the same number the implementation returned.
                parcel2.writeInt(appKeyMode);
                return true;
            }
            case 25: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final Map appKeyData = this.getAppKeyData();
                parcel2.writeNoException();
                // writeMap writes each key and value with writeValue, so every entry must be a
                // type Parcel can write or writing the reply fails.
                parcel2.writeMap(appKeyData);
                return true;
            }
            case 26: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final String string2 = parcel.readString();
                // The flag starts from true and only an int of 0 turns it false. For example, a
                // caller that sent 2 still blocks the package.
                boolean block = b;
                if (parcel.readInt() == 0) {
                    block = false;
                }
                this.blockPackage(string2, block);
                // blockPackage returns nothing, so the reply holds only the no-exception marker
                // and the caller must not read a result.
                parcel2.writeNoException();
                return true;
            }
            case 27: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final List<String> allAllowedAppsXml = this.getAllAllowedAppsXml();
                parcel2.writeNoException();
                parcel2.writeStringList(allAllowedAppsXml);
                return true;
            }
            case 28: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean appToAllowedXml = this.addAppToAllowedXml(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(appToAllowedXml ? 1 : 0);
                return true;
            }
            case 29: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean removeAddedAppFromAllowedXml = this.removeAddedAppFromAllowedXml(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(removeAddedAppFromAllowedXml ? 1 : 0);
                return true;
            }
            case 30: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean appAllowedToSubmitXml = this.isAppAllowedToSubmitXml(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(appAllowedToSubmitXml ? 1 : 0);
                return true;
            }
            case 31: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean removeAllAddedAppFromAllowedXml = this.removeAllAddedAppFromAllowedXml();
                parcel2.writeNoException();
                parcel2.writeInt(removeAllAddedAppFromAllowedXml ? 1 : 0);
                return true;
            }
            case 32: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                // The int from hasValidSignature is passed through unchanged; its codes are
                // defined by the implementation, not by this dispatch.
                final int validSignature = this.hasValidSignature(parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(validSignature);
                return true;
            }
            case 33: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IAppLockoutService");
                final boolean homeKeyDisabled = this.isHomeKeyDisabled();
                parcel2.writeNoException();
                parcel2.writeInt(homeKeyDisabled ? 1 : 0);
                return true;
            }
            default: {
                // Codes outside 1 to 33 that are not the descriptor query go to Binder.onTransact,
                // which handles the framework's own transactions and returns false for unknown
                // ones.
                return super.onTransact(n, parcel, parcel2, n2);
            }
        }
    }
}
