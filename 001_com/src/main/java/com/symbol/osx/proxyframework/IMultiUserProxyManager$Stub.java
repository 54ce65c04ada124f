/*
 * Receives Binder calls for a multi-user management interface and turns each one into a call on
 * the abstract methods that a concrete subclass implements. Callers get an IMultiUserProxyManager
 * from asInterface, which returns this object itself when it lives in the caller's process and
 * otherwise wraps the binder in a proxy. Incoming calls arrive in onTransact, which checks the
 * interface token, reads the arguments from the request parcel in a fixed order, calls the
 * matching method, and writes a no-exception header followed by any result into the reply. Codes 1
 * to 87 each map to one method, and boolean results travel as the ints 1 and 0.
 */
package com.symbol.osx.proxyframework;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Abstract because it supplies only the receiving side of the transport: a subclass must implement
 * every IMultiUserProxyManager method that onTransact dispatches to, and this class adds no state
 * of its own.
 */
public abstract class IMultiUserProxyManager$Stub extends Binder implements IMultiUserProxyManager
{
    public IMultiUserProxyManager$Stub() {
        // Registering the descriptor with attachInterface lets a queryLocalInterface call with the
        // same string in this process return this object, which is what allows asInterface to skip
        // the proxy. The string must equal the token enforced in every onTransact case and the
        // token the calling side writes, or every call fails its token check.
        this.attachInterface((IInterface)this, "com.symbol.osx.proxyframework.IMultiUserProxyManager");
    }
    
    /**
     * Turns a raw binder into the interface in one of three ways. A null binder gives null. A
     * binder whose local interface is already an IMultiUserProxyManager, meaning it lives in this
     * process, is returned as is, so calls become plain Java calls with no parceling. Any other
     * binder is wrapped in a new IMultiUserProxyManager$Stub$Proxy. For remote binders a fresh
     * wrapper is built on every call.
     */
    public static IMultiUserProxyManager asInterface(final IBinder binder) {
        if (binder != null) {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
            // The instanceof test matters when a local object is registered under this descriptor
            // but is of another type; such a binder is not cast but falls through and is wrapped
            // as if it were remote.
            if (queryLocalInterface != null && queryLocalInterface instanceof IMultiUserProxyManager) {
                return (IMultiUserProxyManager)queryLocalInterface;
            }
            return (IMultiUserProxyManager)new IMultiUserProxyManager$Stub$Proxy(binder);
        }
        return null;
    }
    
    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder, so it returns itself rather than a separate object; this
        // is the object that carries calls from other processes into onTransact.
        return (IBinder)this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
        // These locals sit outside the switch and are shared by several cases: flag by codes 4 and
        // 76, componentName by 50 and 51, noResult by 6 and addUserResult by 1. Every path returns
        // from inside a single case, so on entry to any case they still hold false, null and 0.
        boolean flag = false;
        ComponentName componentName = null;
        int noResult = 0;
        int addUserResult = 0;
        switch (code) {
            default: {
                // Codes not listed below go to Binder's own onTransact, which handles the
                // platform's standard transactions and returns false for codes it does not know.
                return super.onTransact(code, parcel, reply, flags);
            }
            // This value is IBinder.INTERFACE_TRANSACTION. It answers a descriptor query by
            // writing only the interface name, with no token check and no exception header, so a
            // caller can learn which interface this binder serves.
            case 1598968902: {
                reply.writeString("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                return true;
            }
            case 1: {
                // enforceInterface reads the token the caller wrote first and throws a
                // SecurityException if it differs from this descriptor, so the method below never
                // runs for a caller speaking another interface.
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // One string is read and passed on unchanged; a null the caller wrote arrives as
                // null, and any check on its content is left to the implementation.
                final boolean addUser = this.addUser(parcel.readString());
                // writeNoException writes a zero header; the caller reads it before reading the
                // result, so it must come after the call and before the result, and writing it
                // earlier would report success before the method has run.
                reply.writeNoException();
                // addUserResult starts at 0, so false is sent as 0 and only a true return raises
                // it; addUser returning true reaches the caller as the int 1.
                if (addUser) {
                    addUserResult = 1;
                }
                reply.writeInt(addUserResult);
                return true;
            }
            case 2: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Same layout as code 1: one string in, one 1/0 int out, chosen here in an if/else
                // instead of from a preset local.
                final boolean deleteUser = this.deleteUser(parcel.readString());
                reply.writeNoException();
                int result;
                if (deleteUser) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 3: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // No arguments follow the token, so the parcel holds nothing more to read for this
                // code.
                final List<String> users = this.getUsers();
                reply.writeNoException();
                // writeStringList writes the list size and then each element; a null list is
                // written with a size of -1, so the caller can still tell null from empty.
                reply.writeStringList(users);
                return true;
            }
            case 4: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads one string and sends back the answer as an int, the same as every boolean
                // query in this switch.
                final boolean userEnabled = this.getUserEnabled(parcel.readString());
                reply.writeNoException();
                // Uses the shared flag local, which is false on entry because each call returns
                // from only one case; only a true answer sets it.
                if (userEnabled) {
                    flag = true;
                }
                reply.writeInt((int)(flag ? 1 : 0));
                return true;
            }
            case 5: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean enableUser = this.enableUser(parcel.readString());
                reply.writeNoException();
                int result;
                if (enableUser) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 6: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Same one-string shape as code 5; the two differ only in which method is called.
                final boolean disableUser = this.disableUser(parcel.readString());
                reply.writeNoException();
                // result starts from noResult, which is always 0 at this point, so a false return
                // sends 0 and only true changes it to 1.
                int result = noResult;
                if (disableUser) {
                    result = 1;
                }
                reply.writeInt(result);
                return true;
            }
            case 7: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Arguments are read as string, string, int in that order; the caller must write
                // them in the same order, since a swap of the two strings would go undetected and
                // pass each value into the other parameter.
                final boolean setUserPassword = this.setUserPassword(parcel.readString(), parcel.readString(), parcel.readInt());
                reply.writeNoException();
                int result;
                if (setUserPassword) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 8: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Two strings in a row with nothing between them to tell them apart, so the order
                // here and on the calling side is the only thing that keeps them in the right
                // parameters.
                final boolean encryptedPassword = this.setEncryptedPassword(parcel.readString(), parcel.readString());
                reply.writeNoException();
                int result;
                if (encryptedPassword) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 9: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 9 and 10 form a pair that each take one string and return a 1/0 outcome.
                final boolean enableAdminPermission = this.enableAdminPermission(parcel.readString());
                reply.writeNoException();
                int result;
                if (enableAdminPermission) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 10: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean disableAdminPermission = this.disableAdminPermission(parcel.readString());
                reply.writeNoException();
                int result;
                if (disableAdminPermission) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 11: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 11 to 14 take no arguments; only the token is read before the call, and a
                // 1/0 int is the whole reply after the header.
                final boolean enableMultiUser = this.enableMultiUser();
                reply.writeNoException();
                int result;
                if (enableMultiUser) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 12: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean disableMultiUser = this.disableMultiUser();
                reply.writeNoException();
                int result;
                if (disableMultiUser) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 13: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Same no-argument pattern as code 11; a caller sending extra data after the token
                // would have it ignored, since nothing more is read.
                final boolean enableDataSeparation = this.enableDataSeparation();
                reply.writeNoException();
                int result;
                if (enableDataSeparation) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 14: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean disableDataSeparation = this.disableDataSeparation();
                reply.writeNoException();
                int result;
                if (disableDataSeparation) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 15: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 15 and 16 each read one string and answer with 1 or 0; the string is
                // passed through without any check here.
                final boolean addProtectedProcess = this.addProtectedProcess(parcel.readString());
                reply.writeNoException();
                int result;
                if (addProtectedProcess) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 16: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean removeProtectedProcess = this.removeProtectedProcess(parcel.readString());
                reply.writeNoException();
                int result;
                if (removeProtectedProcess) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 17: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads one string and returns the 1/0 outcome of deleteUserData, separate from
                // code 2, which calls deleteUser.
                final boolean deleteUserData = this.deleteUserData(parcel.readString());
                reply.writeNoException();
                int result;
                if (deleteUserData) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 18: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // A void method: only the no-exception header goes back, so the caller must not
                // try to read a result after it.
                this.clearLock();
                reply.writeNoException();
                return true;
            }
            case 19: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // The string is passed straight on and no result follows the header; the method's
                // own effect is the only outcome.
                this.saveLockPassword(parcel.readString());
                reply.writeNoException();
                return true;
            }
            case 20: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // No arguments; the boolean comes back as 1 or 0 like every other query in this
                // switch.
                final boolean lockPasswordEnabled = this.isLockPasswordEnabled();
                reply.writeNoException();
                int result;
                if (lockPasswordEnabled) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 21: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // No arguments; the returned string is written as is.
                final String activeUser = this.getActiveUser();
                reply.writeNoException();
                // writeString accepts null, so a null from getActiveUser reaches the caller as
                // null, not as an empty string.
                reply.writeString(activeUser);
                return true;
            }
            case 22: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // The int is written back unchanged, so any value, negative ones included, reaches
                // the caller exactly as the implementation returned it.
                final int passwordDaysLeft = this.getPasswordDaysLeft();
                reply.writeNoException();
                reply.writeInt(passwordDaysLeft);
                return true;
            }
            case 23: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // The int is passed through with no range check; a zero or negative threshold
                // reaches the implementation as is, and no result follows the header.
                this.setPasswordWarnThreshold(parcel.readInt());
                reply.writeNoException();
                return true;
            }
            case 24: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Same shape as code 23: one int in, nothing but the header out.
                this.setPasswordExpirationThreshold(parcel.readInt());
                reply.writeNoException();
                return true;
            }
            case 25: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 25 and 26 read back the two thresholds set by codes 23 and 24, each as a
                // plain int after the header.
                final int passwordWarnThreshold = this.getPasswordWarnThreshold();
                reply.writeNoException();
                reply.writeInt(passwordWarnThreshold);
                return true;
            }
            case 26: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final int passwordExpirationThreshold = this.getPasswordExpirationThreshold();
                reply.writeNoException();
                reply.writeInt(passwordExpirationThreshold);
                return true;
            }
            case 27: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 27 and 28 are no-argument status queries answered as 1 or 0.
                final boolean multiUserEnabled = this.isMultiUserEnabled();
                reply.writeNoException();
                int result;
                if (multiUserEnabled) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 28: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean dataSeparationEnabled = this.isDataSeparationEnabled();
                reply.writeNoException();
                int result;
                if (dataSeparationEnabled) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 29: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Two strings in order, then a 1/0 reply; same layout as code 8 but dispatched to
                // setPassword.
                final boolean password = this.setPassword(parcel.readString(), parcel.readString());
                reply.writeNoException();
                int result;
                if (password) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 30: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads two strings in order and returns the 1/0 outcome of login.
                final boolean login = this.login(parcel.readString(), parcel.readString());
                reply.writeNoException();
                int result;
                if (login) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 31: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads string, string, int, the same layout as code 7; the int comes last and
                // must be written last by the caller.
                final boolean remoteLogin = this.remoteLogin(parcel.readString(), parcel.readString(), parcel.readInt());
                reply.writeNoException();
                int result;
                if (remoteLogin) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 32: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // No arguments; the reply is the 1/0 outcome of logout.
                final boolean logout = this.logout();
                reply.writeNoException();
                int result;
                if (logout) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 33: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Two strings in order, the same layout as code 30, dispatched to cachedLogin
                // instead.
                final boolean cachedLogin = this.cachedLogin(parcel.readString(), parcel.readString());
                reply.writeNoException();
                int result;
                if (cachedLogin) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 34: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // hasAdminPermission takes no argument, unlike code 35, which reads one string
                // before asking userHasAdminPermission.
                final boolean adminPermission = this.hasAdminPermission();
                reply.writeNoException();
                int result;
                if (adminPermission) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 35: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean userHasAdminPermission = this.userHasAdminPermission(parcel.readString());
                reply.writeNoException();
                int result;
                if (userHasAdminPermission) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 36: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 36 to 38 are the enable, disable and query trio for remote authentication;
                // none read arguments.
                final boolean enableRemoteAuth = this.enableRemoteAuth();
                reply.writeNoException();
                int result;
                if (enableRemoteAuth) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 37: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean disableRemoteAuth = this.disableRemoteAuth();
                reply.writeNoException();
                int result;
                if (disableRemoteAuth) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 38: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean remoteAuthEnabled = this.isRemoteAuthEnabled();
                reply.writeNoException();
                int result;
                if (remoteAuthEnabled) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 39: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Four arguments in the order string, int, int, string. The two ints are adjacent
                // and of the same type, so if the caller swapped them nothing here would notice
                // and each value would land in the other parameter.
                final boolean serverCredentials = this.setServerCredentials(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString());
                reply.writeNoException();
                int result;
                if (serverCredentials) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 40: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // No arguments; the string result may be null, which writeString carries through
                // as null.
                final String serverCredentials = this.getServerCredentials();
                reply.writeNoException();
                reply.writeString(serverCredentials);
                return true;
            }
            case 41: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // The only list query that takes an argument: one int is read before the call, and
                // the list goes back through writeStringList with its size first.
                final List<String> protectedProcesses = this.getProtectedProcesses(parcel.readInt());
                reply.writeNoException();
                reply.writeStringList(protectedProcesses);
                return true;
            }
            case 42: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // One int in, a 1/0 int out; code 43 reads the value back as a plain int.
                final boolean screenUnlockAttempts = this.setScreenUnlockAttempts(parcel.readInt());
                reply.writeNoException();
                int result;
                if (screenUnlockAttempts) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 43: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final int screenUnlockAttempts = this.getScreenUnlockAttempts();
                reply.writeNoException();
                reply.writeInt(screenUnlockAttempts);
                return true;
            }
            case 44: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 44, 45 and 46 take no arguments and return nothing beyond the header.
                this.closeActiveUserApplications();
                reply.writeNoException();
                return true;
            }
            case 45: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                this.suspendDevice();
                reply.writeNoException();
                return true;
            }
            case 46: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                this.resumeDevice();
                reply.writeNoException();
                return true;
            }
            case 47: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Booleans travel as ints: any nonzero value becomes true, so 1, 2 and -1 all
                // enable, and only 0 disables.
                boolean enabled = false;
                if (parcel.readInt() != 0) {
                    enabled = true;
                }
                // The 1/0 reply reports setCameraStatus's own return value, which is separate from
                // the enabled flag that was passed in.
                final boolean cameraStatus = this.setCameraStatus(enabled);
                reply.writeNoException();
                int result;
                if (cameraStatus) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 48: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads back the camera state as 1 or 0 with no arguments.
                final boolean cameraStatus = this.getCameraStatus();
                reply.writeNoException();
                int result;
                if (cameraStatus) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 49: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Void with no arguments; only the header is written, after rebootDevice returns.
                this.rebootDevice();
                reply.writeNoException();
                return true;
            }
            case 50: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                IntentFilter intentFilter;
                // A leading int says whether an IntentFilter follows: 0 means null and nothing
                // more is read for it, any other value means the filter's fields come next and
                // IntentFilter.CREATOR rebuilds them from the same parcel.
                if (parcel.readInt() != 0) {
                    intentFilter = (IntentFilter)IntentFilter.CREATOR.createFromParcel(parcel);
                }
                else {
                    intentFilter = null;
                }
                // The match int is read after the optional filter and before the component array,
                // so the caller must write them in that same order.
                final int match = parcel.readInt();
                // createTypedArray reads a length and then each element through
                // ComponentName.CREATOR; a length of -1 gives a null array.
                final ComponentName[] components = (ComponentName[])parcel.createTypedArray(ComponentName.CREATOR);
                // The last argument has its own presence int; when it is 0, componentName keeps
                // its shared initial null and nothing more is read.
                if (parcel.readInt() != 0) {
                    componentName = (ComponentName)ComponentName.CREATOR.createFromParcel(parcel);
                }
                // No result is written after the header, so the caller reads nothing more for this
                // code.
                this.addPreferredAct(intentFilter, match, components, componentName);
                reply.writeNoException();
                return true;
            }
            case 51: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                IntentFilter intentFilter;
                // Same four-part layout as code 50: optional filter with presence int, match int,
                // component array, optional component with presence int.
                if (parcel.readInt() != 0) {
                    intentFilter = (IntentFilter)IntentFilter.CREATOR.createFromParcel(parcel);
                }
                else {
                    intentFilter = null;
                }
                final int match = parcel.readInt();
                final ComponentName[] components = (ComponentName[])parcel.createTypedArray(ComponentName.CREATOR);
                if (parcel.readInt() != 0) {
                    componentName = (ComponentName)ComponentName.CREATOR.createFromParcel(parcel);
                }
                // Only the method called differs from code 50; the reply is again just the header.
                this.replacePreferredAct(intentFilter, match, components, componentName);
                reply.writeNoException();
                return true;
            }
            case 52: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // One string read and passed on; no result follows the header.
                this.clearPackagePreferredAct(parcel.readString());
                reply.writeNoException();
                return true;
            }
            case 53: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // The only argument here is a 64-bit long read with readLong, so the caller must
                // write it with writeLong.
                this.gotoSleep(parcel.readLong());
                reply.writeNoException();
                return true;
            }
            case 54: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // No arguments; the boolean comes back as 1 or 0.
                final boolean dsModeEnabled = this.isDsModeEnabled();
                reply.writeNoException();
                int result;
                if (dsModeEnabled) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 55: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                boolean enabled = false;
                // Same int-to-boolean rule as code 47: only 0 gives false.
                if (parcel.readInt() != 0) {
                    enabled = true;
                }
                final boolean usbMassStorageMode = this.setUsbMassStorageMode(enabled);
                reply.writeNoException();
                int result;
                if (usbMassStorageMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 56: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads back the mode set by code 55, as 1 or 0.
                final boolean usbMassStorageMode = this.getUsbMassStorageMode();
                reply.writeNoException();
                int result;
                if (usbMassStorageMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 57: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                boolean enabled = false;
                // A nonzero int enables and 0 disables; the reply is setAdbDebugMode's own 1/0
                // outcome.
                if (parcel.readInt() != 0) {
                    enabled = true;
                }
                final boolean adbDebugMode = this.setAdbDebugMode(enabled);
                reply.writeNoException();
                int result;
                if (adbDebugMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 58: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads back the mode set by code 57 as 1 or 0.
                final boolean adbDebugMode = this.getAdbDebugMode();
                reply.writeNoException();
                int result;
                if (adbDebugMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 59: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 59 and 60 each read one string and return 1 or 0; code 63 returns the list
                // as strings.
                final boolean addEmergencyApp = this.addEmergencyApp(parcel.readString());
                reply.writeNoException();
                int result;
                if (addEmergencyApp) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 60: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean removeEmergencyApp = this.removeEmergencyApp(parcel.readString());
                reply.writeNoException();
                int result;
                if (removeEmergencyApp) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 61: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // No arguments; the mode is answered as a 1/0 int.
                final boolean emergencyMode = this.getEmergencyMode();
                reply.writeNoException();
                int result;
                if (emergencyMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 62: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Unlike the boolean setters nearby, this one takes a raw int passed straight
                // through, so values other than 0 and 1 reach setEmergencyMode unchanged.
                final boolean emergencyMode = this.setEmergencyMode(parcel.readInt());
                reply.writeNoException();
                int result;
                if (emergencyMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 63: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final List<String> emergencyApps = this.getEmergencyApps();
                reply.writeNoException();
                // Same list encoding as code 3: size first, then each string, or -1 for a null
                // list.
                reply.writeStringList(emergencyApps);
                return true;
            }
            case 64: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 64 to 66 enable, disable and query the complex password policy; none read
                // arguments.
                final boolean enableComplexPasswdPolicy = this.enableComplexPasswdPolicy();
                reply.writeNoException();
                int result;
                if (enableComplexPasswdPolicy) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 65: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean disableComplexPasswdPolicy = this.disableComplexPasswdPolicy();
                reply.writeNoException();
                int result;
                if (disableComplexPasswdPolicy) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 66: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean complexPasswdPolicyActive = this.isComplexPasswdPolicyActive();
                reply.writeNoException();
                int result;
                if (complexPasswdPolicyActive) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 67: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads one string and returns whether validateComplexPassword accepted it, as 1
                // or 0.
                final boolean validateComplexPassword = this.validateComplexPassword(parcel.readString());
                reply.writeNoException();
                int result;
                if (validateComplexPassword) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 68: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Codes 68 to 70 repeat the enable, disable and query pattern for password
                // history.
                final boolean enablePasswordHistory = this.enablePasswordHistory();
                reply.writeNoException();
                int result;
                if (enablePasswordHistory) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 69: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean disablePasswordHistory = this.disablePasswordHistory();
                reply.writeNoException();
                int result;
                if (disablePasswordHistory) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 70: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final boolean passwordHistoryActive = this.isPasswordHistoryActive();
                reply.writeNoException();
                int result;
                if (passwordHistoryActive) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 71: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // One int in, 1/0 out; code 72 reads the size back as a plain int, not as a
                // boolean.
                final boolean passwordHistorySize = this.setPasswordHistorySize(parcel.readInt());
                reply.writeNoException();
                int result;
                if (passwordHistorySize) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 72: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                final int passwordHistorySize = this.getPasswordHistorySize();
                reply.writeNoException();
                reply.writeInt(passwordHistorySize);
                return true;
            }
            case 73: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads one string and returns checkPasswordHistory's answer as 1 or 0.
                final boolean checkPasswordHistory = this.checkPasswordHistory(parcel.readString());
                reply.writeNoException();
                int result;
                if (checkPasswordHistory) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 74: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // One string read and passed on; void, so only the header follows.
                this.forceStopPkg(parcel.readString());
                reply.writeNoException();
                return true;
            }
            case 75: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // No arguments; the mode is sent as 1 or 0.
                final boolean browserAppMode = this.getBrowserAppMode();
                reply.writeNoException();
                int result;
                if (browserAppMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 76: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Uses the shared flag local, which is false on entry; a nonzero int makes it true
                // before setBrowserAppMode is called.
                if (parcel.readInt() != 0) {
                    flag = true;
                }
                final boolean browserAppMode = this.setBrowserAppMode(flag);
                reply.writeNoException();
                int result;
                if (browserAppMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 77: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Void with no arguments; only the header goes back.
                this.lockNow();
                reply.writeNoException();
                return true;
            }
            case 78: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                boolean enabled = false;
                // Codes 78, 80, 82, 84 and 86 share this layout: an int read as a boolean, any
                // nonzero value meaning true, then a 1/0 reply.
                if (parcel.readInt() != 0) {
                    enabled = true;
                }
                final boolean mtpPtpUmsMode = this.setMtpPtpUmsMode(enabled);
                reply.writeNoException();
                int result;
                if (mtpPtpUmsMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 79: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads back the mode set by code 78.
                final boolean mtpPtpUmsMode = this.getMtpPtpUmsMode();
                reply.writeNoException();
                int result;
                if (mtpPtpUmsMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 80: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                boolean enabled = false;
                if (parcel.readInt() != 0) {
                    enabled = true;
                }
                final boolean ptpMode = this.setPtpMode(enabled);
                reply.writeNoException();
                int result;
                if (ptpMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 81: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads back the mode set by code 80 as 1 or 0.
                final boolean ptpMode = this.getPtpMode();
                reply.writeNoException();
                int result;
                if (ptpMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 82: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                boolean enabled = false;
                if (parcel.readInt() != 0) {
                    enabled = true;
                }
                final boolean mtpMode = this.setMtpMode(enabled);
                reply.writeNoException();
                int result;
                if (mtpMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 83: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads back the mode set by code 82 as 1 or 0.
                final boolean mtpMode = this.getMtpMode();
                reply.writeNoException();
                int result;
                if (mtpMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 84: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                boolean enabled = false;
                if (parcel.readInt() != 0) {
                    enabled = true;
                }
                final boolean externalUSBStorageMode = this.setExternalUSBStorageMode(enabled);
                reply.writeNoException();
                int result;
                if (externalUSBStorageMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 85: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Reads back the mode set by code 84 as 1 or 0.
                final boolean externalUSBStorageMode = this.getExternalUSBStorageMode();
                reply.writeNoException();
                int result;
                if (externalUSBStorageMode) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 86: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                boolean enabled = false;
                if (parcel.readInt() != 0) {
                    enabled = true;
                }
                // A nonzero int enables and 0 disables; the reply carries setSwitchUser's own 1/0
                // outcome.
                final boolean switchUser = this.setSwitchUser(enabled);
                reply.writeNoException();
                int result;
                if (switchUser) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
            case 87: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMultiUserProxyManager");
                // Code 87 is the last one handled here; any higher code falls to the default
                // branch.
                final boolean switchUserStatus = this.getSwitchUserStatus();
                reply.writeNoException();
                int result;
                if (switchUserStatus) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                reply.writeInt(result);
                return true;
            }
        }
    }
}
