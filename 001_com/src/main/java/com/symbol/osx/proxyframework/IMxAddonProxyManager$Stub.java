/*
 * Implements the receiving side of a Binder interface: each incoming transaction is decoded from a
 * Parcel, sent by its numeric code to one of the abstract methods a subclass supplies, and the
 * method's result is written back into the reply Parcel. The constructor registers this object
 * under the interface descriptor string. That lets asInterface give callers in the same process
 * the object itself, while any other binder is wrapped in the nested Proxy class. onTransact
 * recognises codes 1 through 98 plus one descriptor query, and every other code is passed to
 * Binder's own handling. Within each code the arguments must be read in exactly the order the
 * caller wrote them, and each numbered reply starts with the no-exception header.
 */
package com.symbol.osx.proxyframework;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract because it only marshals data; a concrete subclass has to supply every
 * IMxAddonProxyManager method that onTransact calls, and that subclass decides what each returned
 * status or flag means.
 */
public abstract class IMxAddonProxyManager$Stub extends Binder implements IMxAddonProxyManager
{
    /**
     * attachInterface records this object as the local implementation for the descriptor. Without
     * it, queryLocalInterface would return null for this binder, and even callers in the same
     * process would be sent through the Proxy and full Parcel marshalling.
     */
    public IMxAddonProxyManager$Stub() {
        this.attachInterface(this, "com.symbol.osx.proxyframework.IMxAddonProxyManager");
    }
    
    /**
     * Turns a raw IBinder into the interface. A null binder gives null. A binder registered in
     * this process under the same descriptor is returned as itself, with no copying. Any other
     * binder is wrapped in a Proxy whose calls become transactions that arrive at onTransact
     * below.
     */
    public static IMxAddonProxyManager asInterface(final IBinder binder) {
        IMxAddonProxyManager proxyManager;
        if (binder == null) {
            proxyManager = null;
        }
        else {
            // This lookup succeeds only when the binder is a local object whose constructor
            // attached this exact descriptor string. Remote binders and binders registered under
            // another descriptor yield null here.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
            // The instanceof test guards the cast, so a local object registered under this
            // descriptor but not implementing the interface still falls to the Proxy branch rather
            // than throwing ClassCastException.
            if (queryLocalInterface != null && queryLocalInterface instanceof IMxAddonProxyManager) {
                proxyManager = (IMxAddonProxyManager)queryLocalInterface;
            }
            else {
                // A new Proxy is built on every call, so two calls with the same remote binder
                // return two distinct wrapper objects around the one binder.
                proxyManager = new IMxAddonProxyManager$Stub$Proxy(binder);
            }
        }
        return proxyManager;
    }
    
    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder, so handing out this object is what lets a service pass it
        // across processes and have transactions delivered to onTransact.
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) throws RemoteException {
        // Starts true and stays true for every recognised code; only the default branch replaces
        // it, so it must not be reassigned inside a numbered case.
        boolean handled = true;
        switch (code) {
            // Answers the descriptor query with the descriptor string alone. It reads no interface
            // token and writes no exception header, so any binder can be asked which interface it
            // carries without knowing that interface's protocol.
            case 1598968902: {
                reply.writeString("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                break;
            }
            case 1: {
                // enforceInterface reads the interface token the caller wrote first and throws
                // SecurityException on a mismatch. It has to run before any argument is read,
                // because the token sits at the start of the data and the argument reads depend on
                // that position.
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Booleans travel as ints: 0 becomes false and any other value becomes true, so a
                // caller sending 1, or even 7, asks for true.
                final boolean blockFrontCamera = this.blockFrontCamera(parcel.readInt() != 0);
                // The no-exception header has to be written before the result, because the caller
                // reads the exception slot first and only then reads the int that follows it.
                reply.writeNoException();
                int replyValue;
                // The boolean result goes back as an int, 1 for true and 0 for false, matching the
                // encoding used for incoming flags.
                if (blockFrontCamera) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 2: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Unlike the block calls, the status comes back as an int passed through
                // unchanged, so the reply can carry more than two values; the implementation
                // defines what each number means.
                final int frontCameraStatus = this.getFrontCameraStatus();
                reply.writeNoException();
                reply.writeInt(frontCameraStatus);
                break;
            }
            case 3: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Same wire shape as code 1: one int flag in, with 0 meaning false, and one int
                // out that is 1 or 0.
                final boolean blockBackCamera = this.blockBackCamera(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (blockBackCamera) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 4: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Returns an int status like code 2 rather than a boolean, so the caller must read
                // it with readInt and not treat it as a 1/0 flag.
                final int backCameraStatus = this.getBackCameraStatus();
                reply.writeNoException();
                reply.writeInt(backCameraStatus);
                break;
            }
            case 5: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // One int flag in and a 1/0 int out. A caller that skips writing the flag would
                // make readInt read past the data; Parcel returns 0 in that case, which here means
                // false.
                final boolean blockImager = this.blockImager(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (blockImager) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 6: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Another int-valued status; the reply holds only the header and this int.
                final int imagerStatus = this.getImagerStatus();
                reply.writeNoException();
                reply.writeInt(imagerStatus);
                break;
            }
            case 7: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // handled is still true at this point, so the second argument reduces to readInt()
                // != 0. The string is read before the int, so the caller must write them in that
                // same order: for example a host string, then 1 for true.
                final int addToHostsFile = this.addToHostsFile(parcel.readString(), parcel.readInt() != 0 && handled);
                reply.writeNoException();
                reply.writeInt(addToHostsFile);
                break;
            }
            case 8: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // First argument: a plain string, read before the array.
                final String s = parcel.readString();
                // The array is created from the Parcel and the same array object is handed to the
                // implementation, then written back after the int result. Any entries the
                // implementation stores in it therefore return to the caller, so the reply order
                // is header, int, array.
                final String[] stringArray = parcel.createStringArray();
                final int ipFromHostsFile = this.getIpFromHostsFile(s, stringArray);
                reply.writeNoException();
                reply.writeInt(ipFromHostsFile);
                // The array must be written after the int so the caller can read the int first and
                // then the array in the same order.
                reply.writeStringArray(stringArray);
                break;
            }
            case 9: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // A single string argument and an int result; the meaning of the returned int is
                // left to the implementation.
                final int removeFromHostsFile = this.removeFromHostsFile(parcel.readString());
                reply.writeNoException();
                reply.writeInt(removeFromHostsFile);
                break;
            }
            case 10: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Two strings are read in order. The first read becomes the first parameter and
                // the second read becomes the second. If the caller wrote them in the opposite
                // order, the values would be swapped silently, since both are plain strings.
                final int addToHostsFileWithIP = this.addToHostsFileWithIP(parcel.readString(), parcel.readString());
                reply.writeNoException();
                reply.writeInt(addToHostsFileWithIP);
                break;
            }
            case 11: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // One int flag in and a 1/0 int out, following the same pattern as the camera and
                // imager block codes.
                final boolean blockBluetooth = this.blockBluetooth(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (blockBluetooth) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 12: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // An int status with no arguments; the reply holds only the header and this value.
                final int bluetoothStatus = this.getBluetoothStatus();
                reply.writeNoException();
                reply.writeInt(bluetoothStatus);
                break;
            }
            case 13: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // The only getter here that returns a string. It is written with writeString, so
                // the caller reads it with readString after the header.
                final String homePage = this.getHomePage();
                reply.writeNoException();
                reply.writeString(homePage);
                break;
            }
            case 14: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Takes a single string and answers with a 1/0 int. The name homePage2 is only a
                // local variable and has no bearing on the wire format.
                final boolean homePage2 = this.setHomePage(parcel.readString());
                reply.writeNoException();
                int replyValue;
                if (homePage2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 15: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // A getter with no arguments. Its boolean is sent as 1 or 0, so a false result
                // still produces a reply int rather than an empty reply.
                final boolean saveFormData = this.getSaveFormData();
                reply.writeNoException();
                int replyValue;
                if (saveFormData) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 16: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // A setter with the usual int flag. The caller gets back whether the
                // implementation reported success as 1, or failure as 0.
                final boolean saveFormData2 = this.setSaveFormData(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (saveFormData2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 17: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // No arguments are read after the interface token; the reply carries the header
                // and a 1/0 int.
                final boolean rememberPasswords = this.getRememberPasswords();
                reply.writeNoException();
                int replyValue;
                if (rememberPasswords) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 18: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Int flag in, 1/0 int out. A flag value of 2 is treated exactly like 1.
                final boolean rememberPasswords2 = this.setRememberPasswords(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (rememberPasswords2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 19: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Enable, disable and clear for the clipboard (codes 19 to 21) take no argument.
                // The action is chosen by the code itself, and each replies with a 1/0 success
                // int.
                final boolean enableClipboard = this.enableClipboard();
                reply.writeNoException();
                int replyValue;
                if (enableClipboard) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 20: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                final boolean disableClipboard = this.disableClipboard();
                reply.writeNoException();
                int replyValue;
                if (disableClipboard) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 21: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Clear also takes no argument. Like enable and disable, its boolean outcome is
                // converted to 1 or 0.
                final boolean clearClipboard = this.clearClipboard();
                reply.writeNoException();
                int replyValue;
                if (clearClipboard) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 22: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // A status query with a 1/0 int reply; this reads the setting and changes nothing.
                final boolean clipboardStatus = this.getClipboardStatus();
                reply.writeNoException();
                int replyValue;
                if (clipboardStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 23: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // A void method: the reply holds only the no-exception header, so the caller
                // learns of a failure only if the implementation throws, never through a returned
                // flag.
                this.factoryReset();
                reply.writeNoException();
                break;
            }
            case 24: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Void like code 23: there is no result to write, only the header.
                this.enterpriseReset();
                reply.writeNoException();
                break;
            }
            case 25: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Also void; after the interface check, the header is the whole reply.
                this.fullDeviceWipe();
                reply.writeNoException();
                break;
            }
            case 26: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // No argument is read; the code number alone selects enabling, and the outcome
                // comes back as 1 or 0.
                final boolean enableEnterpriseResetUI = this.enableEnterpriseResetUI();
                reply.writeNoException();
                int replyValue;
                if (enableEnterpriseResetUI) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 27: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Status getter for the setting toggled by codes 26 and 28; it returns 1 or 0.
                final boolean enterpriseResetUIStatus = this.getEnterpriseResetUIStatus();
                reply.writeNoException();
                int replyValue;
                if (enterpriseResetUIStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 28: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // The disabling counterpart of code 26; same empty argument list and 1/0 reply.
                final boolean disableEnterpriseResetUI = this.disableEnterpriseResetUI();
                reply.writeNoException();
                int replyValue;
                if (disableEnterpriseResetUI) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 29: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Int flag in and 1/0 int out; the nonzero flag value chooses true.
                final boolean blockAppInfo = this.blockAppInfo(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (blockAppInfo) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 30: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Boolean getter returned as 1 or 0 after the header.
                final boolean appInfoStatus = this.getAppInfoStatus();
                reply.writeNoException();
                int replyValue;
                if (appInfoStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 31: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // The single int flag is converted to a boolean before the call, for example 0
                // becomes false and 1 becomes true.
                final boolean wiFiUIStatus = this.setWiFiUIStatus(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (wiFiUIStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 32: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Reads the setting back as a 1/0 int; no argument is expected in the Parcel
                // beyond the interface token.
                final boolean wiFiUIStatus2 = this.getWiFiUIStatus();
                reply.writeNoException();
                int replyValue;
                if (wiFiUIStatus2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 33: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Codes 33 to 35 split enable, disable and status into three argument-free calls
                // instead of one setter that takes a flag.
                final boolean enableAutoCorrection = this.enableAutoCorrection();
                reply.writeNoException();
                int replyValue;
                if (enableAutoCorrection) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 34: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Disabling takes no argument; the caller reads a 1/0 success int.
                final boolean disableAutoCorrection = this.disableAutoCorrection();
                reply.writeNoException();
                int replyValue;
                if (disableAutoCorrection) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 35: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Status query; the int written is 1 when the implementation returns true.
                final boolean autoCorrectionStatus = this.getAutoCorrectionStatus();
                reply.writeNoException();
                int replyValue;
                if (autoCorrectionStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 36: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Codes 36 to 38 follow the same enable, disable and status pattern as codes 33 to
                // 35.
                final boolean enableInstallApps = this.enableInstallApps();
                reply.writeNoException();
                int replyValue;
                if (enableInstallApps) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 37: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // No argument; returns 1 or 0.
                final boolean disableInstallApps = this.disableInstallApps();
                reply.writeNoException();
                int replyValue;
                if (disableInstallApps) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 38: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Status getter; returns 1 or 0 after the header.
                final boolean installAppsStatus = this.getInstallAppsStatus();
                reply.writeNoException();
                int replyValue;
                if (installAppsStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 39: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag, so any nonzero value means true; the outcome returns
                // as 1 or 0.
                final boolean wwanStatus = this.setWWANStatus(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (wwanStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 40: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter for the setting written by code 39, encoded as a 1/0 int.
                final boolean wwanStatus2 = this.getWWANStatus();
                reply.writeNoException();
                int replyValue;
                if (wwanStatus2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 41: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Codes 41 to 43 use the enable, disable and status pattern with no arguments.
                final boolean enablePowerButtonInstantlyLock = this.enablePowerButtonInstantlyLock();
                reply.writeNoException();
                int replyValue;
                if (enablePowerButtonInstantlyLock) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 42: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Disabling call; it takes no argument and returns a 1/0 int.
                final boolean disablePowerButtonInstantlyLock = this.disablePowerButtonInstantlyLock();
                reply.writeNoException();
                int replyValue;
                if (disablePowerButtonInstantlyLock) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 43: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Status of the setting changed by codes 41 and 42.
                final boolean powerButtonInstantlyLockStatus = this.getPowerButtonInstantlyLockStatus();
                reply.writeNoException();
                int replyValue;
                if (powerButtonInstantlyLockStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 44: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Takes nothing from the Parcel but the interface token, so the implementation has
                // to judge the caller without any argument from it; the answer returns as 1 or 0.
                final boolean callingPackageOSX = this.isCallingPackageOSX();
                reply.writeNoException();
                int replyValue;
                if (callingPackageOSX) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 45: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Codes 45 to 47 follow the argument-free enable, disable and status pattern.
                final boolean enableSDcardUsage = this.enableSDcardUsage();
                reply.writeNoException();
                int replyValue;
                if (enableSDcardUsage) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 46: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Disable call with a 1/0 reply.
                final boolean disableSDcardUsage = this.disableSDcardUsage();
                reply.writeNoException();
                int replyValue;
                if (disableSDcardUsage) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 47: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Status getter with a 1/0 reply.
                final boolean sDcardUsageStatus = this.getSDcardUsageStatus();
                reply.writeNoException();
                int replyValue;
                if (sDcardUsageStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 48: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with an int flag; a caller sending 0 asks for false.
                final boolean airplaneMode = this.setAirplaneMode(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (airplaneMode) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 49: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Reads back the airplane-mode-named setting as a 1/0 int.
                final boolean airplaneModeStatus = this.getAirplaneModeStatus();
                reply.writeNoException();
                int replyValue;
                if (airplaneModeStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 50: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Int flag in, 1/0 int out.
                final boolean safeMode = this.setSafeMode(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (safeMode) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 51: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Status getter paired with code 50.
                final boolean safeModeStatus = this.getSafeModeStatus();
                reply.writeNoException();
                int replyValue;
                if (safeModeStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 52: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Codes 52 and 53 are separate on and off calls with no arguments; code 54 reports
                // the status.
                final boolean turnOnPwrBtnInstantLock = this.turnOnPwrBtnInstantLock();
                reply.writeNoException();
                int replyValue;
                if (turnOnPwrBtnInstantLock) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 53: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // The off counterpart of code 52; same empty argument list and 1/0 reply.
                final boolean turnOffPwrBtnInstantLock = this.turnOffPwrBtnInstantLock();
                reply.writeNoException();
                int replyValue;
                if (turnOffPwrBtnInstantLock) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 54: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Reports the status as 1 or 0.
                final boolean turnOnPwrBtnInstantLockStatus = this.getTurnOnPwrBtnInstantLockStatus();
                reply.writeNoException();
                int replyValue;
                if (turnOnPwrBtnInstantLockStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 55: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag, where 0 means false; the outcome returns as 1 or 0.
                final boolean displayPwrBtnMenu = this.setDisplayPwrBtnMenu(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (displayPwrBtnMenu) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 56: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 55.
                final boolean displayPwrBtnMenuStatus = this.getDisplayPwrBtnMenuStatus();
                reply.writeNoException();
                int replyValue;
                if (displayPwrBtnMenuStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 57: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag, following the same encoding as code 55.
                final boolean enablePwrBtnMenu = this.setEnablePwrBtnMenu(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (enablePwrBtnMenu) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 58: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 57.
                final boolean enablePwrBtnMenuStatus = this.getEnablePwrBtnMenuStatus();
                reply.writeNoException();
                int replyValue;
                if (enablePwrBtnMenuStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 59: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Codes 59 to 61 use the argument-free enable, disable and status pattern.
                final boolean enableBTPairingPopup = this.enableBTPairingPopup();
                reply.writeNoException();
                int replyValue;
                if (enableBTPairingPopup) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 60: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Disable call; it takes no argument and returns a 1/0 int.
                final boolean disableBTPairingPopup = this.disableBTPairingPopup();
                reply.writeNoException();
                int replyValue;
                if (disableBTPairingPopup) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 61: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Status getter with a 1/0 reply.
                final boolean btPairingPopupStatus = this.getBTPairingPopupStatus();
                reply.writeNoException();
                int replyValue;
                if (btPairingPopupStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 62: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Despite its wording, this call reads an int flag like the other setters, so a
                // caller can send 0 and have false passed to the implementation.
                final boolean turnOnAirplaneMode = this.turnOnAirplaneMode(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (turnOnAirplaneMode) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 63: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean reducedSysSettings = this.setReducedSysSettings(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (reducedSysSettings) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 64: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 63.
                final boolean reducedSysSettings2 = this.getReducedSysSettings();
                reply.writeNoException();
                int replyValue;
                if (reducedSysSettings2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 65: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Void with two string arguments: the first read is the first parameter and the
                // second read is the second. The reply carries only the header, with no success
                // flag.
                this.setSystemProperty(parcel.readString(), parcel.readString());
                reply.writeNoException();
                break;
            }
            case 66: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Codes 66 to 68 use the enable, disable and query pattern with no arguments.
                final boolean enableBrowserAddressBar = this.enableBrowserAddressBar();
                reply.writeNoException();
                int replyValue;
                if (enableBrowserAddressBar) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 67: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Disable call with a 1/0 reply.
                final boolean disableBrowserAddressBar = this.disableBrowserAddressBar();
                reply.writeNoException();
                int replyValue;
                if (disableBrowserAddressBar) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 68: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Query returned as 1 or 0.
                final boolean browserAddressBarEnabled = this.isBrowserAddressBarEnabled();
                reply.writeNoException();
                int replyValue;
                if (browserAddressBarEnabled) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 69: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag; the reply is a 1/0 int.
                final boolean ethernetUIStatus = this.setEthernetUIStatus(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (ethernetUIStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 70: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 69.
                final boolean ethernetUIStatus2 = this.getEthernetUIStatus();
                reply.writeNoException();
                int replyValue;
                if (ethernetUIStatus2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 71: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // The setter takes and returns booleans, but its getter (code 72) returns a raw
                // int, so the two directions use different encodings.
                final boolean ethernetState = this.setEthernetState(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (ethernetState) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 72: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Passed through as an int without the 1/0 conversion, so values other than 0 and
                // 1 can reach the caller.
                final int ethernetState2 = this.getEthernetState();
                reply.writeNoException();
                reply.writeInt(ethernetState2);
                break;
            }
            case 73: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean appSectionSettingUI = this.setAppSectionSettingUI(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (appSectionSettingUI) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 74: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 73.
                final boolean appSectionSettingUIStatus = this.getAppSectionSettingUIStatus();
                reply.writeNoException();
                int replyValue;
                if (appSectionSettingUIStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 75: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean ntpSyncUI = this.setNtpSyncUI(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (ntpSyncUI) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 76: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 75.
                final boolean ntpSyncUIStatus = this.getNtpSyncUIStatus();
                reply.writeNoException();
                int replyValue;
                if (ntpSyncUIStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 77: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Takes no argument; the caller receives only whether the implementation reported
                // success, as 1 or 0.
                final boolean initiateNtpSync = this.initiateNtpSync();
                reply.writeNoException();
                int replyValue;
                if (initiateNtpSync) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 78: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Codes 78 to 80 use the enable, disable and query pattern with no arguments.
                final boolean enableScreenshot = this.enableScreenshot();
                reply.writeNoException();
                int replyValue;
                if (enableScreenshot) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 79: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Disable call; it takes no argument and returns 1 or 0.
                final boolean disableScreenshot = this.disableScreenshot();
                reply.writeNoException();
                int replyValue;
                if (disableScreenshot) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 80: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Query reported as 1 or 0.
                final boolean screenshotEnabled = this.isScreenshotEnabled();
                reply.writeNoException();
                int replyValue;
                if (screenshotEnabled) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 81: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag, where any nonzero value means true.
                final boolean notificationPullDown = this.setNotificationPullDown(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (notificationPullDown) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 82: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 81.
                final boolean notificationPullDown2 = this.getNotificationPullDown();
                reply.writeNoException();
                int replyValue;
                if (notificationPullDown2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 83: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean notificationSettingsMenu = this.setNotificationSettingsMenu(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (notificationSettingsMenu) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 84: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 83.
                final boolean notificationSettingsMenu2 = this.getNotificationSettingsMenu();
                reply.writeNoException();
                int replyValue;
                if (notificationSettingsMenu2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 85: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean quickSettingsMenu = this.setQuickSettingsMenu(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (quickSettingsMenu) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 86: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 85.
                final boolean quickSettingsMenu2 = this.getQuickSettingsMenu();
                reply.writeNoException();
                int replyValue;
                if (quickSettingsMenu2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 87: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean networkMonitorNotification = this.setNetworkMonitorNotification(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (networkMonitorNotification) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 88: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 87.
                final boolean networkMonitorNotificationStatus = this.getNetworkMonitorNotificationStatus();
                reply.writeNoException();
                int replyValue;
                if (networkMonitorNotificationStatus) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 89: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean navigationVisibility = this.setNavigationVisibility(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (navigationVisibility) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 90: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 89.
                final boolean navigationVisibility2 = this.getNavigationVisibility();
                reply.writeNoException();
                int replyValue;
                if (navigationVisibility2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 91: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                ComponentName componentName;
                // A nullable parcelable arrives as a marker int followed by its fields. A marker
                // of 0 means null and nothing more is read, while a nonzero marker means the
                // ComponentName's fields follow. The implementation must therefore accept a null
                // argument.
                if (parcel.readInt() != 0) {
                    componentName = ComponentName.CREATOR.createFromParcel(parcel);
                }
                else {
                    componentName = null;
                }
                // The decoded name, possibly null, goes to the implementation, and its boolean
                // outcome returns as 1 or 0.
                final boolean addAdminToProtectedList = this.addAdminToProtectedList(componentName);
                reply.writeNoException();
                int replyValue;
                if (addAdminToProtectedList) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 92: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                ComponentName componentName2;
                if (parcel.readInt() != 0) {
                    // Same marker-then-fields decoding as code 91; a caller that writes 0 passes
                    // null.
                    componentName2 = ComponentName.CREATOR.createFromParcel(parcel);
                }
                else {
                    componentName2 = null;
                }
                // Removal mirrors addition: the same argument encoding and the same 1/0 reply.
                final boolean removeAdminFromProtectedList = this.removeAdminFromProtectedList(componentName2);
                reply.writeNoException();
                int replyValue;
                if (removeAdminFromProtectedList) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 93: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                ComponentName componentName3;
                if (parcel.readInt() != 0) {
                    // Same nullable ComponentName decoding; this call only queries and returns 1
                    // or 0.
                    componentName3 = ComponentName.CREATOR.createFromParcel(parcel);
                }
                else {
                    componentName3 = null;
                }
                final boolean adminProtected = this.isAdminProtected(componentName3);
                reply.writeNoException();
                int replyValue;
                if (adminProtected) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 94: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // The only call that returns an array of parcelables; it takes no argument beyond
                // the interface token.
                final ComponentName[] adminProtectedList = this.getAdminProtectedList();
                reply.writeNoException();
                // writeTypedArray writes the length and then each element with its own null
                // marker. The flag 1 marks the elements as a return value, and a null array is
                // written as length -1.
                reply.writeTypedArray(adminProtectedList, 1);
                break;
            }
            case 95: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean clearCredential = this.setClearCredential(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (clearCredential) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 96: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 95.
                final boolean clearCredential2 = this.getClearCredential();
                reply.writeNoException();
                int replyValue;
                if (clearCredential2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 97: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Setter with one int flag and a 1/0 reply.
                final boolean installCredential = this.setInstallCredential(parcel.readInt() != 0);
                reply.writeNoException();
                int replyValue;
                if (installCredential) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            case 98: {
                parcel.enforceInterface("com.symbol.osx.proxyframework.IMxAddonProxyManager");
                // Getter paired with code 97.
                final boolean installCredential2 = this.getInstallCredential();
                reply.writeNoException();
                int replyValue;
                if (installCredential2) {
                    replyValue = 1;
                }
                else {
                    replyValue = 0;
                }
                reply.writeInt(replyValue);
                break;
            }
            default: {
                // Codes outside the numbered set go to Binder.onTransact, which handles the
                // framework's own codes and returns false for unknown ones. That false becomes the
                // result, telling the caller the code was not recognised.
                handled = super.onTransact(code, parcel, reply, flags);
                break;
            }
        }
        // True for every code handled above; for any other code, the superclass's answer.
        return handled;
    }
}
