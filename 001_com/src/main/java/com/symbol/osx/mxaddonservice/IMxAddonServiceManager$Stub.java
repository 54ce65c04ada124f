/*
 * Receives Binder transactions for the IMxAddonServiceManager interface and turns each into a call
 * on an abstract method that a concrete service subclass supplies. The constructor registers the
 * object under the interface descriptor string, which lets asInterface hand back the object itself
 * to callers in the same process and wrap any other binder in a new
 * IMxAddonServiceManager$Stub$Proxy. For each incoming call, onTransact picks a branch by
 * transaction code, checks the descriptor token at the head of the request, reads the arguments in
 * a fixed order, invokes the method, and writes a no-exception header followed by any result.
 * Booleans travel as ints: on the way in any nonzero value counts as true, and on the way out true
 * is 1 and false is 0.
 */
package com.symbol.osx.mxaddonservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract because the interface methods have no bodies here; the subclass implements them and
 * inherits the dispatch below. Because the stub extends Binder, an instance is itself the IBinder
 * that receives transactions.
 */
public abstract class IMxAddonServiceManager$Stub extends Binder implements IMxAddonServiceManager {
    public IMxAddonServiceManager$Stub() {
        // attachInterface records this object with the descriptor, so queryLocalInterface with the
        // same string returns this instance. The string must match the one in asInterface and in
        // each enforceInterface check below, character for character, or local lookup and remote
        // calls both fail.
        this.attachInterface(this, "com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
    }

    /**
     * The caller receives either this interface directly or a proxy, and never needs to know
     * which.
     */
    public static IMxAddonServiceManager asInterface(IBinder b) {
        // A null binder gives a null result, so callers must check before use.
        if(b == null) {
            return null;
        }

        // The lookup finds an object only when b lives in this process and attached the same
        // descriptor; calls then go straight to it without parcels. A binder from another process
        // yields null here.
        IInterface iin = b.queryLocalInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
        // The instanceof test catches a local object that attached the descriptor but does not
        // implement this interface; that object is wrapped like a remote one. A new proxy is built
        // on every call that takes this branch.
        return iin == null || !(iin instanceof IMxAddonServiceManager) ? new IMxAddonServiceManager$Stub$Proxy(b) : ((IMxAddonServiceManager)iin);
    }

    /**
     * The stub is itself the Binder, so this is the object to pass when the service must be sent
     * to another process.
     */
    public IBinder asBinder() {
        return ((IBinder)this);
    }

    /**
     * The code selects the method, data holds the descriptor token and then the arguments in
     * declaration order, and reply receives a no-exception header and then the result, if there is
     * one. Returning true tells the framework that the code was handled. The flags value is used
     * only when it is handed to the superclass in the default branch.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            // This value equals IBinder.INTERFACE_TRANSACTION, which the framework uses to ask for
            // the descriptor. The reply is therefore just that string, with no exception header,
            // and the request parcel is not checked.
            case 1598968902: {
                reply.writeString("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                return true;
            }
            case 1: {
                // enforceInterface reads the token the caller wrote first and throws
                // SecurityException if it names another interface. Reads of arguments below never
                // start on a parcel meant for a different interface. The same check opens every
                // numbered case.
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // A boolean argument arrives as an int. Zero means false and any other value means
                // true, so a caller sending 2 or -1 passes true.
                boolean _result = this.blockFrontCamera(data.readInt() != 0);
                // The header has to come before the result because the caller reads and checks the
                // exception header first.
                reply.writeNoException();
                // The result goes back as 1 or 0. A reader on the other side that tests for
                // nonzero gets the same boolean back.
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 2: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Int status getters copy the method's value to the reply unchanged. What each
                // number means is decided by the implementation, not here.
                int _result = this.getFrontCameraStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 3: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Same boolean-in, boolean-out shape as case 1. Only the method called differs, so
                // the code number alone decides which device setting is touched.
                boolean _result = this.blockBackCamera(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 4: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                int _result = this.getBackCameraStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 5: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The imager block takes the same single flag as the camera blocks in cases 1 and
                // 3.
                boolean _result = this.blockImager(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 6: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                int _result = this.getImagerStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 7: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Arguments are read in the order the caller wrote them: the host string first,
                // then the flag as an int. Swapping the reads would take the string's length
                // prefix as the flag and misread what follows.
                String host = data.readString();
                boolean flag = data.readInt() != 0;
                // The int result is passed back unchanged, so any success or error codes the
                // implementation uses reach the caller as they are.
                int _result = this.addToHostsFile(host, flag);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 8: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                String host = data.readString();
                // createStringArray builds a new array from the parcel. If the caller wrote a
                // length of -1, the result is null, and that null is handed to the implementation
                // as it is.
                String[] ips = data.createStringArray();
                // The array works as an in-out argument: the implementation may store into its
                // elements, and the same array is written back afterwards. Example: a caller
                // sending a 2-element array gets back the int result followed by a 2-element array
                // holding whatever the method left in it.
                int _result = this.getIpFromHostsFile(host, ips);
                reply.writeNoException();
                reply.writeInt(_result);
                // Written after the result, so the caller must read the int first and then the
                // array. A null array goes out as length -1.
                reply.writeStringArray(ips);
                return true;
            }
            case 9: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                String host = data.readString();
                // Takes only the host name, unlike the add calls in cases 7 and 10, which also
                // carry a flag or an address.
                int _result = this.removeFromHostsFile(host);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 10: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                String host = data.readString();
                // Host and address are both strings, read in that order. No format check happens
                // here, so whatever text the caller sent reaches addToHostsFileWithIP as it is.
                String ip = data.readString();
                int _result = this.addToHostsFileWithIP(host, ip);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 11: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Bluetooth blocking follows the same single-flag pattern as the camera and imager
                // cases. Its status in case 12 comes back as an int rather than 1 or 0.
                boolean _result = this.blockBluetooth(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 12: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                int _result = this.getBluetoothStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 13: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // writeString carries a null result through as null, so the caller can tell that
                // no home page was returned.
                String _result = this.getHomePage();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 14: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The home page text reaches setHomePage without any check. A null sent by the
                // caller arrives as null.
                String homePage = data.readString();
                boolean _result = this.setHomePage(homePage);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 15: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Getters with no arguments still need the token check; after it the request holds
                // nothing more to read.
                boolean _result = this.getSaveFormData();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 16: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Setter and getter for the same option sit on adjacent codes, 16 and 15. The
                // setter reports its own success flag, not the new value.
                boolean _result = this.setSaveFormData(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 17: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getRememberPasswords();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 18: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.setRememberPasswords(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 19: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Clipboard control uses separate enable, disable and clear codes with no
                // argument, rather than one call taking a flag. Case 22 reads the current state.
                boolean _result = this.enableClipboard();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 20: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.disableClipboard();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 21: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.clearClipboard();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 22: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getClipboardStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 23: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Void calls such as this one write only the no-exception header, so the reply
                // tells the caller that the call returned without an exception but carries no
                // value.
                this.factoryReset();
                reply.writeNoException();
                return true;
            }
            case 24: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Same void shape as case 23. Cases 23 to 25 differ only in which reset method
                // they call.
                this.enterpriseReset();
                reply.writeNoException();
                return true;
            }
            case 25: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                this.fullDeviceWipe();
                reply.writeNoException();
                return true;
            }
            case 26: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The enterprise reset UI has an enable code and a disable code, with the status
                // getter placed between them at 27.
                boolean _result = this.enableEnterpriseResetUI();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 27: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getEnterpriseResetUIStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 28: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.disableEnterpriseResetUI();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 29: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Cases 29 and 31 take a flag, while cases 33 to 38 split the same kind of control
                // into separate enable, disable and status codes. A caller must match the shape of
                // each code.
                boolean _result = this.blockAppInfo(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 30: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getAppInfoStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 31: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.setWiFiUIStatus(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 32: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getWiFiUIStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 33: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.enableAutoCorrection();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 34: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.disableAutoCorrection();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 35: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getAutoCorrectionStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 36: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.enableInstallApps();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 37: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.disableInstallApps();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 38: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getInstallAppsStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 39: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The WWAN setter takes a flag and returns a success boolean. The status getter in
                // case 40 returns a boolean rather than an int.
                boolean _result = this.setWWANStatus(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 40: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getWWANStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 41: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Power button instant lock has two separate groups of codes: 41 to 43 here and 52
                // to 54 below. Each group calls its own methods, so the groups cannot be treated
                // as interchangeable.
                boolean _result = this.enablePowerButtonInstantlyLock();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 42: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.disablePowerButtonInstantlyLock();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 43: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getPowerButtonInstantlyLockStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 44: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Takes no argument, so any check on the caller must come from state the
                // implementation can read during the transaction. One such source is
                // Binder.getCallingUid(), which reflects the remote caller while this branch runs.
                boolean _result = this.isCallingPackageOSX();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 45: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // SD card usage follows the enable, disable and status pattern, with no argument
                // on any of the three codes.
                boolean _result = this.enableSDcardUsage();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 46: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.disableSDcardUsage();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 47: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getSDcardUsageStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 48: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Code 62 has the same boolean shape as this code but calls turnOnAirplaneMode, so
                // the two codes reach different methods.
                boolean _result = this.setAirplaneMode(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 49: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getAirplaneModeStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 50: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Safe mode is set with a flag and read back in case 51. A true reply here reports
                // the call's success, not the resulting mode.
                boolean _result = this.setSafeMode(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 51: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getSafeModeStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 52: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // This is the second group of instant-lock codes. It has no argument, unlike the
                // flag-taking setters around it.
                boolean _result = this.turnOnPwrBtnInstantLock();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 53: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.turnOffPwrBtnInstantLock();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 54: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getTurnOnPwrBtnInstantLockStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 55: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Display of the power button menu (55) and enabling it (57) are separate
                // settings, each with its own getter on the next code.
                boolean _result = this.setDisplayPwrBtnMenu(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 56: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getDisplayPwrBtnMenuStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 57: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.setEnablePwrBtnMenu(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 58: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getEnablePwrBtnMenuStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 59: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The pairing popup uses the enable, disable and status triple at codes 59 to 61.
                boolean _result = this.enableBTPairingPopup();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 60: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.disableBTPairingPopup();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 61: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getBTPairingPopupStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 62: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.turnOnAirplaneMode(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 63: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The reduced settings flag and its getter in case 64 form a plain boolean pair.
                boolean _result = this.setReducedSysSettings(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 64: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getReducedSysSettings();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 65: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Key then value, both strings and both unchecked. The method returns nothing, so
                // the reply holds only the header and the caller cannot learn from it whether the
                // property was set.
                String key = data.readString();
                String value = data.readString();
                this.setSystemProperty(key, value);
                reply.writeNoException();
                return true;
            }
            case 66: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The browser address bar has enable and disable codes. Its state query in case 68
                // is named with "is" rather than "get" but is sent the same way.
                boolean _result = this.enableBrowserAddressBar();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 67: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.disableBrowserAddressBar();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 68: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.isBrowserAddressBarEnabled();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 69: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The Ethernet UI flag (69, 70) and the Ethernet state (71, 72) are separate
                // settings with separate codes.
                boolean _result = this.setEthernetUIStatus(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 70: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getEthernetUIStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 71: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.setEthernetState(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 72: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // This getter returns an int rather than 1 or 0, so values other than those two
                // can reach the caller, unlike the boolean getters around it.
                int _result = this.getEthernetState();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 73: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The app section UI flag pairs with its getter in case 74, in the same pattern as
                // the NTP UI codes that follow.
                boolean _result = this.setAppSectionSettingUI(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 74: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.getAppSectionSettingUIStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 75: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                boolean _result = this.setNtpSyncUI(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 76: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // Reads the NTP UI flag set through case 75. The sync itself is started separately
                // by case 77.
                boolean _result = this.getNtpSyncUIStatus();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 77: {
                data.enforceInterface("com.symbol.osx.mxaddonservice.IMxAddonServiceManager");
                // The highest numbered code. A new method must take a code not used above, on both
                // the sending and receiving side, because existing numbers are fixed by what
                // callers already send.
                boolean _result = this.initiateNtpSync();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            default: {
                // Codes not listed here, including any above 77, go to Binder.onTransact. That
                // method handles framework codes such as ping and dump and returns false for
                // unknown ones, which becomes the result of the caller's transact.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
