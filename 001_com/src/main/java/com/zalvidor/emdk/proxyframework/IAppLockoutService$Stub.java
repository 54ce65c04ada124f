/*
 * Receives incoming Binder calls for the app-lockout service and routes each numbered transaction
 * to an abstract method that a concrete subclass implements. The constructor registers this object
 * under the interface descriptor, so asInterface can hand same-process callers the object itself
 * and wrap any other binder in the proxy class. For each handled code, onTransact checks the
 * caller's interface token, reads arguments from the request parcel in a fixed order, calls the
 * method, then writes a no-exception marker followed by the result. Codes and argument order must
 * stay in step with whatever side writes the requests.
 */
package com.zalvidor.emdk.proxyframework;

import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Left abstract because it supplies only the Binder dispatch; the lockout behaviour itself comes
 * from a subclass implementing the interface methods.
 */
public abstract class IAppLockoutService$Stub
extends Binder
implements IAppLockoutService {
    public IAppLockoutService$Stub() {
        // Registering the descriptor lets queryLocalInterface on this binder return this object,
        // which is what lets asInterface skip the proxy for in-process callers.
        this.attachInterface(this, "com.zalvidor.emdk.proxyframework.IAppLockoutService");
    }

    public static IAppLockoutService asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy, so callers must check the result before
        // use.
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
        // When no local object is registered, or the registered one is of an unrelated type, calls
        // are marshalled through a proxy; otherwise the local object is returned and calls run
        // directly without parcels.
        if (iInterface == null || !(iInterface instanceof IAppLockoutService)) {
            return new IAppLockoutService$Stub$Proxy(iBinder);
        }
        return (IAppLockoutService) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch (code) {
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            case 1598968902: {
                // INTERFACE_TRANSACTION: report the interface descriptor
                reply.writeString("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                return handled;
            }
            case 1: {
                // Rejects a request whose interface token, written first by the caller, does not
                // name this interface; the token must be consumed before any argument so the
                // parcel position lines up with the data that follows.
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // Parcel values are read sequentially, so each read must match the caller's write
                // order; here one string becomes the sole argument to addGroup.
                boolean result = this.addGroup(data.readString());
                // The no-exception marker must come before the result because the reading side
                // takes the exception header first and only then the value.
                reply.writeNoException();
                // Booleans travel as ints: true is sent as 1 and false as 0.
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 2: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.deleteGroup(data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 3: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // Two strings are read in sequence, so the first one the caller wrote becomes the
                // first argument and the second the second; swapping the reads would swap the
                // arguments.
                boolean result = this.addUserToGroup(data.readString(), data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 4: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.deleteUserFromGroup(data.readString(), data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 5: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.addApplicationToGroup(data.readString(), data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 6: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.deleteApplicationFromGroup(data.readString(), data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 7: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // Calls with no arguments still check the token but read nothing else from the
                // request.
                boolean result = this.enableApplicationLock();
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 8: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.disableApplicationLock();
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 9: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // List results are sent with writeStringList, placed after the no-exception marker
                // just like the scalar results.
                List<String> list = this.getGroups();
                reply.writeNoException();
                reply.writeStringList(list);
                return handled;
            }
            case 10: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                List<String> list = this.getApplicationsInGroup(data.readString());
                reply.writeNoException();
                reply.writeStringList(list);
                return handled;
            }
            case 11: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                List<String> list = this.getUsersInGroup(data.readString());
                reply.writeNoException();
                reply.writeStringList(list);
                return handled;
            }
            case 12: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                List<String> list = this.getGroupsForUser(data.readString());
                reply.writeNoException();
                reply.writeStringList(list);
                return handled;
            }
            case 13: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                List<String> list = this.getPermittedApplicationsForUser(data.readString());
                reply.writeNoException();
                reply.writeStringList(list);
                return handled;
            }
            case 14: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.isApplicationAllowed(data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 15: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.enableHomeKey();
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 16: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.disableHomeKey();
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 17: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.isAppLockEnabled();
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 18: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.allowPackageInstallation(data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 19: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.isPackageInstallationAllowed(data.readString(), data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 20: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // The name must be read before the presence flag because that is the order the
                // values sit in the parcel.
                String name = data.readString();
                // Starting from null means a zero flag from the caller passes null on to
                // addAppKey.
                Signature signature = null;
                // a non-zero flag means a Signature follows in the parcel
                if (data.readInt() != 0) {
                    signature = Signature.CREATOR.createFromParcel(data);
                }
                boolean result = this.addAppKey(name, signature);
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 21: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.deleteAppKeyByName(data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 22: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // Same flag-then-object layout as the add case but with no preceding string; a
                // zero flag makes deleteAppKeyByKey receive null.
                Signature signature = null;
                if (data.readInt() != 0) {
                    signature = Signature.CREATOR.createFromParcel(data);
                }
                boolean result = this.deleteAppKeyByKey(signature);
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 23: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // The mode arrives as a raw int and is passed on without any range check in this
                // method.
                boolean result = this.setAppKeyMode(data.readInt());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 24: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // Unlike most cases, this int result is written unchanged rather than converted
                // from a boolean.
                int mode = this.getAppKeyMode();
                reply.writeNoException();
                reply.writeInt(mode);
                return handled;
            }
            case 25: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                Map<String, String> map = this.getAppKeyData();
                reply.writeNoException();
                // The map is sent with writeMap, which writes each key and value using Parcel's
                // generic value encoding.
                reply.writeMap(map);
                return handled;
            }
            case 26: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                String packageName = data.readString();
                // The string is read into a local first so it leaves the parcel before the int
                // flag; any non-zero flag becomes true.
                this.blockPackage(packageName, data.readInt() != 0);
                // blockPackage returns nothing, so the reply carries only the no-exception marker
                // and no result value.
                reply.writeNoException();
                return handled;
            }
            case 27: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                List<String> list = this.getAllAllowedAppsXml();
                reply.writeNoException();
                reply.writeStringList(list);
                return handled;
            }
            case 28: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.addAppToAllowedXml(data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 29: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.removeAddedAppFromAllowedXml(data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 30: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.isAppAllowedToSubmitXml(data.readString());
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 31: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                boolean result = this.removeAllAddedAppFromAllowedXml();
                reply.writeNoException();
                int resultValue = result ? 1 : 0;
                reply.writeInt(resultValue);
                return handled;
            }
            case 32: {
                data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
                // The int state from hasValidSignature is written as is, so the caller sees
                // exactly the value the implementation returns.
                int signatureState = this.hasValidSignature(data.readString());
                reply.writeNoException();
                reply.writeInt(signatureState);
                return handled;
            }
            // Code 33 has no body inside the switch; it leaves the switch and reaches the block
            // below, which is the only way into that block because every other code returns inside
            // the switch.
            case 33: 
        }
        data.enforceInterface("com.zalvidor.emdk.proxyframework.IAppLockoutService");
        // The home-key state is encoded as 1 or 0 in the same way as the other boolean results.
        boolean result = this.isHomeKeyDisabled();
        reply.writeNoException();
        int resultValue = result ? 1 : 0;
        reply.writeInt(resultValue);
        return handled;
    }
}
