/*
 * Defines a Binder remote-call contract of 62 operations, together with the code that carries each
 * call between processes. Callers get an implementation from Stub.asInterface. It returns the
 * in-process object itself when caller and service share a process, and otherwise wraps the remote
 * IBinder in a Proxy. Each Proxy method writes the interface token and its arguments into a
 * Parcel, sends it with a numeric transaction code, then reads back an exception header and the
 * result. Stub.onTransact reads those fields in the same order on the serving side, calls the
 * abstract method a subclass supplies, and writes the reply. The transaction constants at the end
 * bind both sides, so caller and service must be built from the same ordering.
 */
package com.symbol.osx.mxaddonservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The operations come in four shapes: setters or toggles that take a boolean or a string and
 * report success as a boolean, queries returning an int, boolean or String, hosts-file calls
 * returning an int, and three void calls. Every method declares RemoteException because a call
 * made through Proxy crosses a process boundary and can fail in transit.
 */
public interface IMxAddonServiceManager extends IInterface {
	
	/**
	 * The boolean argument crosses the wire as an int, 1 for true and 0 for false. The boolean
	 * result comes back the same way, and every boolean parameter and result in this contract uses
	 * that encoding.
	 */
	public boolean blockFrontCamera(boolean block) throws RemoteException;
	/**
	 * The status is an int copied unchanged from the serving side. Its range of values is set
	 * entirely by the implementation, not by this contract.
	 */
	public int getFrontCameraStatus() throws RemoteException;
	public boolean blockBackCamera(boolean block) throws RemoteException;
	public int getBackCameraStatus() throws RemoteException;
	public boolean blockImager(boolean block) throws RemoteException;
	public int getImagerStatus() throws RemoteException;
	/**
	 * Returns an int rather than a boolean. The string may be null, because Parcel.writeString
	 * accepts null and readString on the other side gives null back.
	 */
	public int addToHostsFile(String IP, boolean isWhiteListed) throws RemoteException;
	/**
	 * IPArray is an in-out parameter. Its contents go to the service, and the entries the service
	 * leaves in its copy are written back into this same array object when the call returns
	 * through Proxy.
	 */
	public int getIpFromHostsFile(String URL, String[] IPArray) throws RemoteException;
	public int removeFromHostsFile(String URL) throws RemoteException;
	/**
	 * The two strings are sent URL first, then IP, and the stub reads them in that order. Swapping
	 * the parameters on one side only would silently exchange the two values.
	 */
	public int addToHostsFileWithIP(String URL, String IP) throws RemoteException;
	public boolean blockBluetooth(boolean block) throws RemoteException;
	public int getBluetoothStatus() throws RemoteException;
	/**
	 * The only operation whose result is a String. The result is null whenever the implementation
	 * returns null.
	 */
	public String getHomePage() throws RemoteException;
	public boolean setHomePage(String value) throws RemoteException;
	public boolean getSaveFormData() throws RemoteException;
	public boolean setSaveFormData(boolean value) throws RemoteException;
	public boolean getRememberPasswords() throws RemoteException;
	public boolean setRememberPasswords(boolean value) throws RemoteException;
	public boolean enableClipboard() throws RemoteException;
	public boolean disableClipboard() throws RemoteException;
	public boolean clearClipboard() throws RemoteException;
	public boolean getClipboardStatus() throws RemoteException;
	/**
	 * factoryReset, enterpriseReset and fullDeviceWipe return nothing. A caller learns of failure
	 * only through an exception, raised either by the implementation or by the transport.
	 */
	public void factoryReset() throws RemoteException;
	public void enterpriseReset() throws RemoteException;
	public void fullDeviceWipe() throws RemoteException;
	public boolean enableEnterpriseResetUI() throws RemoteException;
	public boolean getEnterpriseResetUIStatus() throws RemoteException;
	public boolean disableEnterpriseResetUI() throws RemoteException;
	public boolean blockAppInfo(boolean block) throws RemoteException;
	public boolean getAppInfoStatus() throws RemoteException;
	public boolean setWiFiUIStatus(boolean value) throws RemoteException;
	public boolean getWiFiUIStatus() throws RemoteException;
	public boolean enableAutoCorrection() throws RemoteException;
	public boolean disableAutoCorrection() throws RemoteException;
	public boolean getAutoCorrectionStatus() throws RemoteException;
	public boolean enableInstallApps() throws RemoteException;
	public boolean disableInstallApps() throws RemoteException;
	public boolean getInstallAppsStatus() throws RemoteException;
	public boolean setWWANStatus(boolean value) throws RemoteException;
	public boolean getWWANStatus() throws RemoteException;
	public boolean enablePowerButtonInstantlyLock() throws RemoteException;
	public boolean disablePowerButtonInstantlyLock() throws RemoteException;
	public boolean getPowerButtonInstantlyLockStatus() throws RemoteException;
	/**
	 * Carries no argument from the caller, so whatever it reports is decided wholly on the serving
	 * side.
	 */
	public boolean isCallingPackageOSX() throws RemoteException;
	public boolean enableSDcardUsage() throws RemoteException;
	public boolean disableSDcardUsage() throws RemoteException;
	public boolean getSDcardUsageStatus() throws RemoteException;
	public boolean setAirplaneMode(boolean value) throws RemoteException;
	public boolean getAirplaneModeStatus() throws RemoteException;
	public boolean setSafeMode(boolean value) throws RemoteException;
	public boolean getSafeModeStatus() throws RemoteException;
	/**
	 * TurnOnPwrBtnInstantLock and TurnOffPwrBtnInstantLock are separate transactions from
	 * enablePowerButtonInstantlyLock and disablePowerButtonInstantlyLock. The stub sends each name
	 * to its own abstract method, so an implementation must provide all of them.
	 */
	public boolean TurnOnPwrBtnInstantLock() throws RemoteException;
	public boolean TurnOffPwrBtnInstantLock() throws RemoteException;
	public boolean getTurnOnPwrBtnInstantLockStatus() throws RemoteException;
	public boolean setDisplayPwrBtnMenu(boolean value) throws RemoteException;
	public boolean getDisplayPwrBtnMenuStatus() throws RemoteException;
	public boolean setEnablePwrBtnMenu(boolean value) throws RemoteException;
	public boolean getEnablePwrBtnMenuStatus() throws RemoteException;
	public boolean enableBTPairingPopup() throws RemoteException;
	public boolean disableBTPairingPopup() throws RemoteException;
	public boolean getBTPairingPopupStatus() throws RemoteException;
	/**
	 * turnOnAirplaneMode has the same boolean-in, boolean-out shape as setAirplaneMode but is a
	 * separate transaction. It has its own code and is dispatched to its own implementation
	 * method.
	 */
	public boolean turnOnAirplaneMode(boolean airplaneModeON) throws RemoteException;
	
	/**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IMxAddonServiceManager {
        /**
         * Written as the first field of every request and checked by enforceInterface before any
         * argument is read. It is also the key used by attachInterface and queryLocalInterface, so
         * changing it breaks both cross-process calls and the in-process shortcut unless both
         * sides change together.
         */
        private static final String DESCRIPTOR = "com.symbol.osx.mxaddonservice.IMxAddonServiceManager";

        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface, and so
            // asInterface, return this object itself instead of a Proxy when caller and service
            // run in one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMxAddonServiceManager interface, generating a proxy if needed.
         */
        public static IMxAddonServiceManager asInterface(IBinder obj)
        {
            // A null binder yields null rather than a Proxy wrapped around nothing, so callers
            // must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached interface only when the binder was created
            // in this process. For a binder from another process it returns null, and control
            // falls through to building a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps an unrelated interface registered under the same
            // descriptor string from being cast. Only a real IMxAddonServiceManager is returned
            // without wrapping.
            if (((iin != null) && (iin instanceof IMxAddonServiceManager))) {
                return ((IMxAddonServiceManager) iin);
            }
            // Every call builds a new Proxy. A Proxy holds nothing but the binder, so two proxies
            // over one binder behave identically.
            return new IMxAddonServiceManager.Stub.Proxy(obj);
        }

        /**
         * On the serving side the binder is the stub itself, whereas Proxy returns the remote
         * binder it wraps.
         */
        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Runs in the serving process for each incoming call. code selects the operation, data
         * holds the caller's token and arguments, and reply receives the exception header and
         * result. Returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // INTERFACE_TRANSACTION is a platform code that asks a binder for its descriptor.
                // It carries no token, so it is answered before any enforceInterface call.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Code FIRST_CALL_TRANSACTION + 0, which is 1. Every case below follows this
                // pattern. enforceInterface throws SecurityException if the token is not
                // DESCRIPTOR. Arguments are then read in the order Proxy wrote them and the method
                // runs. writeNoException comes before the result so that Proxy's readException
                // finds a clean header.
                case TRANSACTION_blockFrontCamera:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The argument is decoded with 0 != readInt, so Proxy's 1 becomes true and 0
                    // becomes false. Any other nonzero value in a hand-built Parcel is also taken
                    // as true.
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.blockFrontCamera(_arg0);
                    reply.writeNoException();
                    // The result is written as 1 or 0, which Proxy.blockFrontCamera turns back
                    // into a boolean with the same nonzero test.
                    reply.writeInt(((_result) ? (1) : (0)));
                    // break leads to the shared return true after the switch, marking the
                    // transaction as handled.
                    break;
                }
                // Code 2. Nothing follows the token, so nothing is read after enforceInterface.
                // The int status is written raw, with no boolean conversion.
                case TRANSACTION_getFrontCameraStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getFrontCameraStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                // Code 3, the same shape as blockFrontCamera: one boolean read as an int, one
                // boolean written as an int.
                case TRANSACTION_blockBackCamera:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.blockBackCamera(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 4. The int from getBackCameraStatus passes through exactly, so a value of
                // -1 here reaches the caller as -1.
                case TRANSACTION_getBackCameraStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBackCameraStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                // Code 5. A request whose first field is another interface's descriptor is
                // rejected here before blockImager can run.
                case TRANSACTION_blockImager:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.blockImager(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 6. The reply holds the no-exception header followed by a single int.
                case TRANSACTION_getImagerStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getImagerStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                // Code 7. Reads a string, then an int-encoded boolean, which is the order
                // Proxy.addToHostsFile writes them in. Reordering on one side only would make both
                // fields misread.
                case TRANSACTION_addToHostsFile:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    int _result = this.addToHostsFile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                // Code 8, the only in-out case. createStringArray builds a fresh array from the
                // caller's data, and the implementation may change its entries. The same array is
                // then written back after the int result, so Proxy reads the int first and then
                // copies the entries into the caller's array.
                case TRANSACTION_getIpFromHostsFile:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String[] _arg1;
                    _arg1 = data.createStringArray();
                    int _result = this.getIpFromHostsFile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The array is written back even if the implementation changed nothing. Its
                    // length is the length that arrived, because the implementation receives the
                    // array object and cannot resize it.
                    reply.writeStringArray(_arg1);
                    break;
                }
                // Code 9. One string argument, which may arrive as null, and an int result.
                case TRANSACTION_removeFromHostsFile:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _result = this.removeFromHostsFile(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                // Code 10. Two strings are read back to back: the first becomes URL and the second
                // IP, matching the parameter order of addToHostsFileWithIP.
                case TRANSACTION_addToHostsFileWithIP:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _result = this.addToHostsFileWithIP(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                // Code 11. The boolean block flag is decoded from one int before blockBluetooth
                // runs.
                case TRANSACTION_blockBluetooth:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.blockBluetooth(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 12. The int from getBluetoothStatus is written unchanged after the
                // no-exception header.
                case TRANSACTION_getBluetoothStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBluetoothStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                // Code 13, the only case that writes a String result. writeString also carries
                // null, which Proxy's readString turns back into null.
                case TRANSACTION_getHomePage:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getHomePage();
                    reply.writeNoException();
                    reply.writeString(_result);
                    break;
                }
                // Code 14. The string argument, possibly null, goes to setHomePage, and the
                // boolean result is encoded as 1 or 0.
                case TRANSACTION_setHomePage:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.setHomePage(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 15. A query with no argument; its boolean result travels as a single int.
                case TRANSACTION_getSaveFormData:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getSaveFormData();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 16, the setter paired with the previous case: one int-encoded boolean in,
                // one out.
                case TRANSACTION_setSaveFormData:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setSaveFormData(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 17. Reads nothing beyond the token before calling getRememberPasswords.
                case TRANSACTION_getRememberPasswords:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getRememberPasswords();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 18, matched by Proxy.setRememberPasswords, which writes exactly one int
                // after the token.
                case TRANSACTION_setRememberPasswords:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setRememberPasswords(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 19. enableClipboard, disableClipboard and clearClipboard take no argument,
                // so the transaction code alone decides which runs. Codes 19, 20 and 21 must
                // therefore agree between the caller's build and the service's.
                case TRANSACTION_enableClipboard:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.enableClipboard();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 20. As in the case above, only the token comes before the call.
                case TRANSACTION_disableClipboard:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.disableClipboard();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 21. The boolean from clearClipboard is returned as 1 or 0.
                case TRANSACTION_clearClipboard:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.clearClipboard();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 22, the clipboard query. No argument, boolean result.
                case TRANSACTION_getClipboardStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getClipboardStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 23, a void operation. The reply holds only the no-exception header, and
                // Proxy.factoryReset reads that header and nothing more.
                case TRANSACTION_factoryReset:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.factoryReset();
                    reply.writeNoException();
                    break;
                }
                // Code 24. Same void shape as factoryReset, but dispatched to enterpriseReset.
                case TRANSACTION_enterpriseReset:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.enterpriseReset();
                    reply.writeNoException();
                    break;
                }
                // Code 25, the third void case. If fullDeviceWipe throws, writeNoException is not
                // reached and the exception leaves onTransact.
                case TRANSACTION_fullDeviceWipe:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.fullDeviceWipe();
                    reply.writeNoException();
                    break;
                }
                // Code 26. An enable call with no argument and a boolean result.
                case TRANSACTION_enableEnterpriseResetUI:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.enableEnterpriseResetUI();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 27. The contract places this query between enable and disable, so its code
                // lies between theirs, 26 and 28.
                case TRANSACTION_getEnterpriseResetUIStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getEnterpriseResetUIStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 28. The disable counterpart of code 26; nothing is read after the token.
                case TRANSACTION_disableEnterpriseResetUI:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.disableEnterpriseResetUI();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 29. The block flag is decoded from one int before blockAppInfo is called.
                case TRANSACTION_blockAppInfo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.blockAppInfo(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 30. The query paired with blockAppInfo: no argument, boolean result.
                case TRANSACTION_getAppInfoStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getAppInfoStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 31. Despite the Status suffix this is a setter: it reads a boolean argument
                // before calling setWiFiUIStatus.
                case TRANSACTION_setWiFiUIStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setWiFiUIStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 32. The getter partner of code 31, reading no argument.
                case TRANSACTION_getWiFiUIStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getWiFiUIStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 33. Enable call without arguments; the boolean outcome is written as 1 or
                // 0.
                case TRANSACTION_enableAutoCorrection:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.enableAutoCorrection();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 34. Disable counterpart of code 33 with the same reply layout.
                case TRANSACTION_disableAutoCorrection:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.disableAutoCorrection();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 35. The query for the pair at codes 33 and 34.
                case TRANSACTION_getAutoCorrectionStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getAutoCorrectionStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 36. No argument; the transaction code alone selects enableInstallApps.
                case TRANSACTION_enableInstallApps:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.enableInstallApps();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 37. Mirrors code 36, dispatched to disableInstallApps.
                case TRANSACTION_disableInstallApps:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.disableInstallApps();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 38. Returns getInstallAppsStatus as a single int, 1 for true.
                case TRANSACTION_getInstallAppsStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getInstallAppsStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 39. Another setter named with a Status suffix: one boolean argument is read
                // from data.
                case TRANSACTION_setWWANStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setWWANStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 40. Getter for code 39; reads nothing after the token.
                case TRANSACTION_getWWANStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getWWANStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 41. enablePowerButtonInstantlyLock takes no argument; the reply is header
                // plus one int.
                case TRANSACTION_enablePowerButtonInstantlyLock:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.enablePowerButtonInstantlyLock();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 42. Disable counterpart of code 41.
                case TRANSACTION_disablePowerButtonInstantlyLock:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.disablePowerButtonInstantlyLock();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 43. Query for the pair at codes 41 and 42.
                case TRANSACTION_getPowerButtonInstantlyLockStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getPowerButtonInstantlyLockStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 44. No argument is read, so the caller contributes nothing but the token to
                // the answer from isCallingPackageOSX.
                case TRANSACTION_isCallingPackageOSX:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isCallingPackageOSX();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 45. An enable call with no parameters and a boolean reply.
                case TRANSACTION_enableSDcardUsage:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.enableSDcardUsage();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 46. Disable counterpart of code 45.
                case TRANSACTION_disableSDcardUsage:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.disableSDcardUsage();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 47. Query for the pair at codes 45 and 46.
                case TRANSACTION_getSDcardUsageStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getSDcardUsageStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 48. One int-encoded boolean is read and handed to setAirplaneMode.
                case TRANSACTION_setAirplaneMode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setAirplaneMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 49. The getter for code 48, with no argument.
                case TRANSACTION_getAirplaneModeStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getAirplaneModeStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 50. Reads one boolean before calling setSafeMode; the reply layout is the
                // same as for code 48.
                case TRANSACTION_setSafeMode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setSafeMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                // Code 51. Query partner of code 50.
                case TRANSACTION_getSafeModeStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getSafeModeStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 52. Dispatched to TurnOnPwrBtnInstantLock, which is distinct from the
                // method at code 41.
                case TRANSACTION_TurnOnPwrBtnInstantLock:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.TurnOnPwrBtnInstantLock();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 53. Dispatched to TurnOffPwrBtnInstantLock, which is distinct from the
                // method at code 42.
                case TRANSACTION_TurnOffPwrBtnInstantLock:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.TurnOffPwrBtnInstantLock();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 54. The status query tied to codes 52 and 53, separate from the one at code
                // 43.
                case TRANSACTION_getTurnOnPwrBtnInstantLockStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getTurnOnPwrBtnInstantLockStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 55. Reads a boolean for setDisplayPwrBtnMenu.
                case TRANSACTION_setDisplayPwrBtnMenu:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setDisplayPwrBtnMenu(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 56. Getter paired with code 55.
                case TRANSACTION_getDisplayPwrBtnMenuStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getDisplayPwrBtnMenuStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 57. Reads a boolean for setEnablePwrBtnMenu; its reply, like every boolean
                // reply here, is one int.
                case TRANSACTION_setEnablePwrBtnMenu:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setEnablePwrBtnMenu(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 58. Getter paired with code 57.
                case TRANSACTION_getEnablePwrBtnMenuStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getEnablePwrBtnMenuStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 59. No argument; enables through enableBTPairingPopup.
                case TRANSACTION_enableBTPairingPopup:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.enableBTPairingPopup();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 60. Counterpart of code 59.
                case TRANSACTION_disableBTPairingPopup:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.disableBTPairingPopup();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 61. Query for the pair at codes 59 and 60.
                case TRANSACTION_getBTPairingPopupStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getBTPairingPopupStatus();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Code 62, the highest code handled. Reads a boolean and calls turnOnAirplaneMode,
                // which is separate from setAirplaneMode at code 48.
                case TRANSACTION_turnOnAirplaneMode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.turnOnAirplaneMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                // Any code not listed goes to Binder.onTransact. It handles the platform codes it
                // knows and returns false for the rest, so an unknown call is reported as
                // unhandled instead of reaching an implementation method.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Reached only through a break from a handled case, so every listed transaction
            // reports itself handled.
            return true;
        }

        /**
         * Client-side implementation used when the service is in another process. It keeps no
         * state but the binder, so each method is a self-contained request-and-reply round trip.
         */
        private static class Proxy implements IMxAddonServiceManager {
            /**
             * The binder every request goes through. It is set once in the constructor and never
             * reassigned in this class.
             */
            private IBinder mRemote;

            /**
             * Only asInterface constructs a Proxy, and only after finding no local implementation
             * behind the binder.
             */
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            /**
             * Returns the remote binder. Passing it to asInterface again yields a new Proxy over
             * that same binder.
             */
            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Not declared by the interface. It returns the same DESCRIPTOR the stub checks on
             * each request.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            /**
             * The template for every proxy method. Obtain two pooled Parcels and write the token
             * and arguments. Call transact with flags 0 so the thread waits for the reply, and let
             * readException rethrow anything the service reported. Then read the result, and
             * recycle both Parcels in finally so they return to the pool even when an exception
             * escapes.
             */
            @Override
            public boolean blockFrontCamera(boolean block) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token must come first, because the stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((block) ? (1) : (0)));
                    // Flags 0 makes this a two-way call that blocks until the stub has filled
                    // reply; the readInt below depends on that.
                    mRemote.transact(Stub.TRANSACTION_blockFrontCamera, data, reply, 0);
                    // Consumes the header the stub wrote with writeNoException. If the service
                    // wrote an exception instead, it is rethrown here and the result is never
                    // read.
                    reply.readException();
                    // Matches the stub's encoding: a reply of 1 yields true and 0 yields false.
                    _result = (0 != reply.readInt());
                } finally {
                    // Recycling happens only after the last read, since a recycled Parcel may
                    // already be handed to another caller.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Only the token is written. The int read after readException is exactly the value
             * getFrontCameraStatus returned on the serving side.
             */
            @Override
            public int getFrontCameraStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFrontCameraStatus, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Same layout as blockFrontCamera but sent with code 3, so the stub routes it to
             * blockBackCamera.
             */
            @Override
            public boolean blockBackCamera(boolean block) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((block) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_blockBackCamera, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sent with code 4; nothing follows the token, and a plain int comes back.
             */
            @Override
            public int getBackCameraStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBackCameraStatus, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * The block flag becomes one int before transact; the reply is decoded with the usual
             * nonzero test.
             */
            @Override
            public boolean blockImager(boolean block) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((block) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_blockImager, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 6 round trip returning the imager status int unconverted.
             */
            @Override
            public int getImagerStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getImagerStatus, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes IP and then the flag, the order the stub reads them in; a null IP is carried
             * as null.
             */
            @Override
            public int addToHostsFile(String IP, boolean isWhiteListed) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(IP);
                    data.writeInt(((isWhiteListed) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_addToHostsFile, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * The caller allocates IPArray and receives results in it. The array is sent, handed
             * to the implementation on the serving side, and written back after the int result;
             * readStringArray then fills the caller's array in place. The length coming back
             * equals the length sent, because the stub writes back the same array it created from
             * the request.
             */
            @Override
            public int getIpFromHostsFile(String URL, String[] IPArray) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(URL);
                    data.writeStringArray(IPArray);
                    mRemote.transact(Stub.TRANSACTION_getIpFromHostsFile, data, reply, 0);
                    reply.readException();
                    // The int is read before the array because the stub writes them in that order.
                    _result = reply.readInt();
                    reply.readStringArray(IPArray);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends one string with code 9 and returns the int the implementation produced.
             */
            @Override
            public int removeFromHostsFile(String URL) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(URL);
                    mRemote.transact(Stub.TRANSACTION_removeFromHostsFile, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * URL is written before IP, and the stub's two readString calls take them in that
             * order.
             */
            @Override
            public int addToHostsFileWithIP(String URL, String IP) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(URL);
                    data.writeString(IP);
                    mRemote.transact(Stub.TRANSACTION_addToHostsFileWithIP, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 11 round trip: one int-encoded flag out, one int-encoded boolean back.
             */
            @Override
            public boolean blockBluetooth(boolean block) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((block) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_blockBluetooth, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 12 round trip with no argument; the int is returned as received.
             */
            @Override
            public int getBluetoothStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBluetoothStatus, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * readString gives null if the implementation returned null, so callers should expect
             * a possibly null home page value.
             */
            @Override
            public String getHomePage() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHomePage, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * The single string argument is written as is, null included, and the boolean comes
             * back as 1 or 0.
             */
            @Override
            public boolean setHomePage(String value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setHomePage, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 15 query: token only, one int in the reply turned into a boolean.
             */
            @Override
            public boolean getSaveFormData() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSaveFormData, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes the flag as 1 or 0 under code 16; the stub decodes it before calling
             * setSaveFormData.
             */
            @Override
            public boolean setSaveFormData(boolean value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setSaveFormData, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 17 query with no argument.
             */
            @Override
            public boolean getRememberPasswords() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRememberPasswords, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 18: the flag is written as one int, and the result is decoded with the nonzero
             * test.
             */
            @Override
            public boolean setRememberPasswords(boolean value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setRememberPasswords, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * No argument is written, so only code 19 distinguishes this request from
             * disableClipboard and clearClipboard.
             */
            @Override
            public boolean enableClipboard() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableClipboard, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 20: identical request bytes to enableClipboard apart from the transaction code.
             */
            @Override
            public boolean disableClipboard() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disableClipboard, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 21: token only; the returned int is converted to a boolean.
             */
            @Override
            public boolean clearClipboard() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearClipboard, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 22 clipboard query.
             */
            @Override
            public boolean getClipboardStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getClipboardStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Even without a result, the call is two-way and readException is still called. A
             * failure reported by the service therefore surfaces here as an exception instead of
             * being lost.
             */
            @Override
            public void factoryReset() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_factoryReset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Void round trip under code 24; the reply is read only for its exception header.
             */
            @Override
            public void enterpriseReset() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enterpriseReset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Void round trip under code 25, with the same header-only reply as the other two void
             * calls.
             */
            @Override
            public void fullDeviceWipe() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_fullDeviceWipe, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 26: token only, boolean reply.
             */
            @Override
            public boolean enableEnterpriseResetUI() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableEnterpriseResetUI, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 27 query returning the boolean the implementation reports.
             */
            @Override
            public boolean getEnterpriseResetUIStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEnterpriseResetUIStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 28: same request shape as code 26, dispatched to the disable method.
             */
            @Override
            public boolean disableEnterpriseResetUI() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disableEnterpriseResetUI, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * The block flag is written as 1 or 0 under code 29.
             */
            @Override
            public boolean blockAppInfo(boolean block) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((block) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_blockAppInfo, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 30 query: no argument, boolean result.
             */
            @Override
            public boolean getAppInfoStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAppInfoStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes the value argument under code 31; despite its name, the stub treats this as a
             * setter.
             */
            @Override
            public boolean setWiFiUIStatus(boolean value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setWiFiUIStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 32 getter; only the token is sent.
             */
            @Override
            public boolean getWiFiUIStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWiFiUIStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 33: no argument, and the nonzero reply int becomes true.
             */
            @Override
            public boolean enableAutoCorrection() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableAutoCorrection, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 34 request, differing from code 33 only in the transaction code.
             */
            @Override
            public boolean disableAutoCorrection() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disableAutoCorrection, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 35 query for the auto-correction pair.
             */
            @Override
            public boolean getAutoCorrectionStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAutoCorrectionStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 36: token only, boolean reply.
             */
            @Override
            public boolean enableInstallApps() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableInstallApps, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 37: token only, boolean reply, dispatched to disableInstallApps.
             */
            @Override
            public boolean disableInstallApps() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disableInstallApps, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 38 query returning the implementation's boolean.
             */
            @Override
            public boolean getInstallAppsStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInstallAppsStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes one int-encoded boolean under code 39.
             */
            @Override
            public boolean setWWANStatus(boolean value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setWWANStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 40 getter paired with setWWANStatus.
             */
            @Override
            public boolean getWWANStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWWANStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 41 request carrying only the token.
             */
            @Override
            public boolean enablePowerButtonInstantlyLock() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enablePowerButtonInstantlyLock, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 42, the disable half of the pair at codes 41 and 42.
             */
            @Override
            public boolean disablePowerButtonInstantlyLock() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disablePowerButtonInstantlyLock, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 43 query for that pair.
             */
            @Override
            public boolean getPowerButtonInstantlyLockStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPowerButtonInstantlyLockStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 44. The request holds nothing but the token, so the boolean returned depends
             * only on the serving side.
             */
            @Override
            public boolean isCallingPackageOSX() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isCallingPackageOSX, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 45: token only, boolean reply.
             */
            @Override
            public boolean enableSDcardUsage() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableSDcardUsage, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 46 request, otherwise identical to code 45.
             */
            @Override
            public boolean disableSDcardUsage() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disableSDcardUsage, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 47 query.
             */
            @Override
            public boolean getSDcardUsageStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSDcardUsageStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes the flag under code 48; turnOnAirplaneMode uses code 62 for the same argument
             * shape.
             */
            @Override
            public boolean setAirplaneMode(boolean value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setAirplaneMode, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 49 getter with no argument.
             */
            @Override
            public boolean getAirplaneModeStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAirplaneModeStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 50: one int-encoded boolean sent, one returned.
             */
            @Override
            public boolean setSafeMode(boolean value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setSafeMode, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 51 query paired with setSafeMode.
             */
            @Override
            public boolean getSafeModeStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSafeModeStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 52, a separate transaction from enablePowerButtonInstantlyLock at code 41.
             */
            @Override
            public boolean TurnOnPwrBtnInstantLock() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_TurnOnPwrBtnInstantLock, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 53, a separate transaction from disablePowerButtonInstantlyLock at code 42.
             */
            @Override
            public boolean TurnOffPwrBtnInstantLock() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_TurnOffPwrBtnInstantLock, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            
            /**
             * Code 54 query tied to codes 52 and 53.
             */
            @Override
            public boolean getTurnOnPwrBtnInstantLockStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTurnOnPwrBtnInstantLockStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes the display flag as 1 or 0 under code 55.
             */
            @Override
            public boolean setDisplayPwrBtnMenu(boolean value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setDisplayPwrBtnMenu, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 56 getter paired with setDisplayPwrBtnMenu.
             */
            @Override
            public boolean getDisplayPwrBtnMenuStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDisplayPwrBtnMenuStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes the enable flag as 1 or 0 under code 57.
             */
            @Override
            public boolean setEnablePwrBtnMenu(boolean value) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setEnablePwrBtnMenu, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 58 getter paired with setEnablePwrBtnMenu.
             */
            @Override
            public boolean getEnablePwrBtnMenuStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEnablePwrBtnMenuStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 59: no argument, boolean result.
             */
            @Override
            public boolean enableBTPairingPopup() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enableBTPairingPopup, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 60, the disable half of the pairing-popup pair.
             */
            @Override
            public boolean disableBTPairingPopup() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disableBTPairingPopup, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 61 query for that pair.
             */
            @Override
            public boolean getBTPairingPopupStatus() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBTPairingPopupStatus, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Code 62, the last transaction. It sends one boolean and returns one.
             */
            @Override
            public boolean turnOnAirplaneMode(boolean airplaneModeON) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written without the extra parentheses used elsewhere, but the value is the
                    // same 1 or 0.
                    data.writeInt(airplaneModeON ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_turnOnAirplaneMode, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

        }

        /**
         * Codes start at IBinder.FIRST_CALL_TRANSACTION, which is 1, and rise by one in
         * declaration order, so blockFrontCamera is 1 and turnOnAirplaneMode is 62. Proxy and stub
         * use the same constant for each method. A caller and a service built from different
         * orderings would therefore run the wrong method for a given request.
         */
        static final int TRANSACTION_blockFrontCamera = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getFrontCameraStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_blockBackCamera = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getBackCameraStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_blockImager = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getImagerStatus = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addToHostsFile = IBinder.FIRST_CALL_TRANSACTION + 6;
        /**
         * Code 8 is the one transaction whose reply carries two fields, an int followed by the
         * string array.
         */
        static final int TRANSACTION_getIpFromHostsFile = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_removeFromHostsFile = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_addToHostsFileWithIP = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_blockBluetooth = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getBluetoothStatus = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getHomePage = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setHomePage = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getSaveFormData = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setSaveFormData = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getRememberPasswords = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setRememberPasswords = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_enableClipboard = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_disableClipboard = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_clearClipboard = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getClipboardStatus = IBinder.FIRST_CALL_TRANSACTION + 21;
        /**
         * Codes 23, 24 and 25 are the void operations, whose replies carry only the exception
         * header.
         */
        static final int TRANSACTION_factoryReset = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_enterpriseReset = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_fullDeviceWipe = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_enableEnterpriseResetUI = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getEnterpriseResetUIStatus = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_disableEnterpriseResetUI = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_blockAppInfo = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getAppInfoStatus = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setWiFiUIStatus = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_getWiFiUIStatus = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_enableAutoCorrection = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_disableAutoCorrection = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getAutoCorrectionStatus = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_enableInstallApps = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_disableInstallApps = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getInstallAppsStatus = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setWWANStatus = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getWWANStatus = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_enablePowerButtonInstantlyLock = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_disablePowerButtonInstantlyLock = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_getPowerButtonInstantlyLockStatus = IBinder.FIRST_CALL_TRANSACTION + 42;
        /**
         * Code 44 carries no argument, like every query in this contract.
         */
        static final int TRANSACTION_isCallingPackageOSX = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_enableSDcardUsage = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_disableSDcardUsage = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getSDcardUsageStatus = IBinder.FIRST_CALL_TRANSACTION + 46;
        /**
         * setAirplaneMode is 48 and turnOnAirplaneMode below is 62. They are separate codes
         * although the two methods share a signature shape.
         */
        static final int TRANSACTION_setAirplaneMode = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getAirplaneModeStatus = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_setSafeMode = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_getSafeModeStatus = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_TurnOnPwrBtnInstantLock = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_TurnOffPwrBtnInstantLock = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_getTurnOnPwrBtnInstantLockStatus = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_setDisplayPwrBtnMenu = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_getDisplayPwrBtnMenuStatus = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_setEnablePwrBtnMenu = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getEnablePwrBtnMenuStatus = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_enableBTPairingPopup = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_disableBTPairingPopup = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_getBTPairingPopupStatus = IBinder.FIRST_CALL_TRANSACTION + 60;
        /**
         * The last code. A new operation appended after it would take FIRST_CALL_TRANSACTION + 62,
         * which is 63, and leave existing codes unchanged. Inserting one earlier would shift every
         * later code on both sides.
         */
        static final int TRANSACTION_turnOnAirplaneMode = IBinder.FIRST_CALL_TRANSACTION + 61;
    }

}
