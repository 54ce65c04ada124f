// The device add-on service's interface (another program on the device), as 002_com held it; kept here so that the plug-ins
// (001, 005, 010) and the add-on stand-in stubs.host.MxAddonService share one copy.
package com.zalvidor.emdk.mxaddonservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Defines the add-on service's Binder interface: 62 calls that set or read device settings,
 * numbered from IBinder.FIRST_CALL_TRANSACTION in declaration order. Stub is the receiving side.
 * Its asInterface returns the same-process object when queryLocalInterface finds one, and
 * otherwise wraps the binder in Proxy. Its onTransact checks the interface token, reads the
 * arguments, calls the matching abstract method and writes the result. Proxy is the calling side
 * and writes arguments in the order onTransact reads them, with booleans sent as 1 or 0.
 * getIpFromHostsFile copies the returned strings back into the caller's array.
 */
public interface IMxAddonServiceManager extends IInterface {
  public boolean blockFrontCamera(boolean block) throws RemoteException;
  public int getFrontCameraStatus() throws RemoteException;
  public boolean blockBackCamera(boolean block) throws RemoteException;
  public int getBackCameraStatus() throws RemoteException;
  public boolean blockImager(boolean block) throws RemoteException;
  public int getImagerStatus() throws RemoteException;
  public int addToHostsFile(String urlToBlock, boolean addWWWPrefix) throws RemoteException;
  public int getIpFromHostsFile(String urlName, String[] ipAddress) throws RemoteException;
  public int removeFromHostsFile(String urlName) throws RemoteException;
  public int addToHostsFileWithIP(String hostName, String hostNameIp) throws RemoteException;
  public boolean blockBluetooth(boolean block) throws RemoteException;
  public int getBluetoothStatus() throws RemoteException;
  public String getHomePage() throws RemoteException;
  public boolean setHomePage(String URLName) throws RemoteException;
  public boolean getSaveFormData() throws RemoteException;
  public boolean setSaveFormData(boolean saveFormData) throws RemoteException;
  public boolean getRememberPasswords() throws RemoteException;
  public boolean setRememberPasswords(boolean remPassword) throws RemoteException;
  public boolean enableClipboard() throws RemoteException;
  public boolean disableClipboard() throws RemoteException;
  public boolean clearClipboard() throws RemoteException;
  public boolean getClipboardStatus() throws RemoteException;
  public void factoryReset() throws RemoteException;
  public void enterpriseReset() throws RemoteException;
  public void fullDeviceWipe() throws RemoteException;
  public boolean enableEnterpriseResetUI() throws RemoteException;
  public boolean getEnterpriseResetUIStatus() throws RemoteException;
  public boolean disableEnterpriseResetUI() throws RemoteException;
  public boolean blockAppInfo(boolean block) throws RemoteException;
  public boolean getAppInfoStatus() throws RemoteException;
  public boolean setWiFiUIStatus(boolean block) throws RemoteException;
  public boolean getWiFiUIStatus() throws RemoteException;
  public boolean enableAutoCorrection() throws RemoteException;
  public boolean disableAutoCorrection() throws RemoteException;
  public boolean getAutoCorrectionStatus() throws RemoteException;
  public boolean enableInstallApps() throws RemoteException;
  public boolean disableInstallApps() throws RemoteException;
  public boolean getInstallAppsStatus() throws RemoteException;
  public boolean setWWANStatus(boolean status) throws RemoteException;
  public boolean getWWANStatus() throws RemoteException;
  public boolean enablePowerButtonInstantlyLock() throws RemoteException;
  public boolean disablePowerButtonInstantlyLock() throws RemoteException;
  public boolean getPowerButtonInstantlyLockStatus() throws RemoteException;
  public boolean isCallingPackageOSX() throws RemoteException;
  public boolean enableSDcardUsage() throws RemoteException;
  public boolean disableSDcardUsage() throws RemoteException;
  public boolean getSDcardUsageStatus() throws RemoteException;
  public boolean setAirplaneMode(boolean enable) throws RemoteException;
  public boolean getAirplaneModeStatus() throws RemoteException;
  public boolean setSafeMode(boolean enable) throws RemoteException;
  public boolean getSafeModeStatus() throws RemoteException;
  public boolean TurnOnPwrBtnInstantLock() throws RemoteException;
  public boolean TurnOffPwrBtnInstantLock() throws RemoteException;
  public boolean getTurnOnPwrBtnInstantLockStatus() throws RemoteException;
  public boolean setDisplayPwrBtnMenu(boolean enable) throws RemoteException;
  public boolean getDisplayPwrBtnMenuStatus() throws RemoteException;
  public boolean setEnablePwrBtnMenu(boolean enable) throws RemoteException;
  public boolean getEnablePwrBtnMenuStatus() throws RemoteException;
  public boolean enableBTPairingPopup() throws RemoteException;
  public boolean disableBTPairingPopup() throws RemoteException;
  public boolean getBTPairingPopupStatus() throws RemoteException;
  public boolean turnOnAirplaneMode(boolean turnOnAirplane) throws RemoteException;
  
  
  
  
  public static abstract class Stub extends Binder implements IMxAddonServiceManager 
  {
    private static final String DESCRIPTOR    = "com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager";
    static final int TRANSACTION_blockFrontCamera = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_getFrontCameraStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_blockBackCamera = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getBackCameraStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_blockImager = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getImagerStatus = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_addToHostsFile = IBinder.FIRST_CALL_TRANSACTION + 6;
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
    static final int TRANSACTION_isCallingPackageOSX = IBinder.FIRST_CALL_TRANSACTION + 43;
    static final int TRANSACTION_enableSDcardUsage = IBinder.FIRST_CALL_TRANSACTION + 44;
    static final int TRANSACTION_disableSDcardUsage = IBinder.FIRST_CALL_TRANSACTION + 45;
    static final int TRANSACTION_getSDcardUsageStatus = IBinder.FIRST_CALL_TRANSACTION + 46;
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
    static final int TRANSACTION_turnOnAirplaneMode = IBinder.FIRST_CALL_TRANSACTION + 61;
    
       
    public static IMxAddonServiceManager asInterface(IBinder obj)
    {
      IMxAddonServiceManager returnValue = null;
      if (obj != null) {
          IInterface itf = obj.queryLocalInterface(DESCRIPTOR);
          if (itf != null && itf instanceof IMxAddonServiceManager) {
              returnValue = (IMxAddonServiceManager) itf;
          } else {
              returnValue = new Proxy(obj);
          }
      }
      return returnValue;
    }
    
    public Stub()
    {
      // Bind the service object to the Android OS binder.
      attachInterface(this, DESCRIPTOR);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(
      int code, 
      Parcel data, 
      Parcel reply, 
      int flags) throws RemoteException
    {
      boolean returnValue = true;
      switch (code) {
          case INTERFACE_TRANSACTION: {
              reply.writeString(DESCRIPTOR);
              break;
          }
          case TRANSACTION_blockFrontCamera: {
            data.enforceInterface(DESCRIPTOR);
            boolean block = (0 != data.readInt());
            boolean __result = this.blockFrontCamera(block);
            reply.writeNoException();
            reply.writeInt((__result) ? 1 : 0);
            break;
          }     
          case TRANSACTION_getFrontCameraStatus: {
              data.enforceInterface(DESCRIPTOR);
              int __result = this.getFrontCameraStatus();
              reply.writeNoException();
              reply.writeInt(__result);
              break;
            }
          case TRANSACTION_blockBackCamera: {
              data.enforceInterface(DESCRIPTOR);
              boolean block = (0 != data.readInt());
              boolean __result = this.blockBackCamera(block);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getBackCameraStatus: {
              data.enforceInterface(DESCRIPTOR);
              int __result = this.getBackCameraStatus();
              reply.writeNoException();
              reply.writeInt(__result);
              break;
            }
          case TRANSACTION_blockImager: {
              data.enforceInterface(DESCRIPTOR);
              boolean block = (0 != data.readInt());
              boolean __result = this.blockImager(block);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getImagerStatus: {
              data.enforceInterface(DESCRIPTOR);
              int __result = this.getImagerStatus();
              reply.writeNoException();
              reply.writeInt(__result);
              break;
            }
          case TRANSACTION_addToHostsFile: {
              data.enforceInterface(DESCRIPTOR);
              String urlToBlock = data.readString();
              boolean addWWWPrefix = (0 != data.readInt());
              int __result = this.addToHostsFile(urlToBlock, addWWWPrefix);
              reply.writeNoException();
              reply.writeInt(__result);
              break;
            } 
          case TRANSACTION_getIpFromHostsFile: {
              data.enforceInterface(DESCRIPTOR);
              String urlName = data.readString();
              String[] ipAddress = data.createStringArray();
              int __result = this.getIpFromHostsFile(urlName, ipAddress);
              reply.writeNoException();
              reply.writeInt(__result);
              reply.writeStringArray(ipAddress);
              break;
            }
          case TRANSACTION_removeFromHostsFile: {
              data.enforceInterface(DESCRIPTOR);
              String urlName = data.readString();
              int __result = this.removeFromHostsFile(urlName);
              reply.writeNoException();
              reply.writeInt(__result);
              break;
            } 
          case TRANSACTION_addToHostsFileWithIP: {
              data.enforceInterface(DESCRIPTOR);
              String hostName = data.readString();
              String hostNameIp = data.readString();
              int __result = this.addToHostsFileWithIP(hostName, hostNameIp);
              reply.writeNoException();
              reply.writeInt(__result);
              break;
            }
          case TRANSACTION_blockBluetooth: {
              data.enforceInterface(DESCRIPTOR);
              boolean block = (0 != data.readInt());
              boolean __result = this.blockBluetooth(block);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getBluetoothStatus: {
              data.enforceInterface(DESCRIPTOR);
              int __result = this.getBluetoothStatus();
              reply.writeNoException();
              reply.writeInt(__result);
              break;
            }
          case TRANSACTION_getHomePage: {
              data.enforceInterface(DESCRIPTOR);
              String __result = this.getHomePage();
              reply.writeNoException();
              reply.writeString(__result);
              break;
            }     
          case TRANSACTION_setHomePage: {
              data.enforceInterface(DESCRIPTOR);
              String URLName = data.readString();
              boolean __result = this.setHomePage(URLName);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getSaveFormData: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getSaveFormData();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }     
          case TRANSACTION_setSaveFormData: {
              data.enforceInterface(DESCRIPTOR);
              boolean saveFormData = (0 != data.readInt());
              boolean __result = this.setSaveFormData(saveFormData);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getRememberPasswords: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getRememberPasswords();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_setRememberPasswords: {
              data.enforceInterface(DESCRIPTOR);
              boolean remPassword = (0 != data.readInt());
              boolean __result = this.setRememberPasswords(remPassword);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_enableClipboard: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.enableClipboard();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_disableClipboard: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.disableClipboard();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_clearClipboard: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.clearClipboard();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getClipboardStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getClipboardStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_factoryReset: {
              data.enforceInterface(DESCRIPTOR);
              this.factoryReset();
              reply.writeNoException();
              break;
            }
          case TRANSACTION_enterpriseReset: {
              data.enforceInterface(DESCRIPTOR);
              this.enterpriseReset();
              reply.writeNoException();
              break;
            }
          case TRANSACTION_fullDeviceWipe: {
              data.enforceInterface(DESCRIPTOR);
              this.fullDeviceWipe();
              reply.writeNoException();
              break;
            }
          case TRANSACTION_enableEnterpriseResetUI: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.enableEnterpriseResetUI();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getEnterpriseResetUIStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getEnterpriseResetUIStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_disableEnterpriseResetUI: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.disableEnterpriseResetUI();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_blockAppInfo: {
              data.enforceInterface(DESCRIPTOR);
              boolean block =( 0 != data.readInt());
              boolean __result = this.blockAppInfo(block);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getAppInfoStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getAppInfoStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_setWiFiUIStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean block = (0 != data.readInt());
              boolean __result = this.setWiFiUIStatus(block);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getWiFiUIStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getWiFiUIStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_enableAutoCorrection: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.enableAutoCorrection();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_disableAutoCorrection: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.disableAutoCorrection();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getAutoCorrectionStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getAutoCorrectionStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_enableInstallApps: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.enableInstallApps();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_disableInstallApps: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.disableInstallApps();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getInstallAppsStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getInstallAppsStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_setWWANStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean status = (0 != data.readInt());
              boolean __result = this.setWWANStatus(status);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getWWANStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getWWANStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_enablePowerButtonInstantlyLock: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.enablePowerButtonInstantlyLock();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_disablePowerButtonInstantlyLock: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.disablePowerButtonInstantlyLock();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getPowerButtonInstantlyLockStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getPowerButtonInstantlyLockStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_isCallingPackageOSX: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.isCallingPackageOSX();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_enableSDcardUsage: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.enableSDcardUsage();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_disableSDcardUsage: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.disableSDcardUsage();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getSDcardUsageStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getSDcardUsageStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_setAirplaneMode: {
              data.enforceInterface(DESCRIPTOR);
              boolean enable =(0 != data.readInt());
              boolean __result = this.setAirplaneMode(enable);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getAirplaneModeStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getAirplaneModeStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_setSafeMode: {
              data.enforceInterface(DESCRIPTOR);
              boolean enable =(0 != data.readInt());
              boolean __result = this.setSafeMode(enable);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getSafeModeStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getSafeModeStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_TurnOnPwrBtnInstantLock: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.TurnOnPwrBtnInstantLock();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_TurnOffPwrBtnInstantLock: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.TurnOffPwrBtnInstantLock();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getTurnOnPwrBtnInstantLockStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getTurnOnPwrBtnInstantLockStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_setDisplayPwrBtnMenu: {
              data.enforceInterface(DESCRIPTOR);
              boolean enable = (0 != data.readInt());
              boolean __result = this.setDisplayPwrBtnMenu(enable);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getDisplayPwrBtnMenuStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getDisplayPwrBtnMenuStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_setEnablePwrBtnMenu: {
              data.enforceInterface(DESCRIPTOR);
              boolean enable =(0 != data.readInt());
              boolean __result = this.setEnablePwrBtnMenu(enable);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getEnablePwrBtnMenuStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getEnablePwrBtnMenuStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_enableBTPairingPopup: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.enableBTPairingPopup();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_disableBTPairingPopup: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.disableBTPairingPopup();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_getBTPairingPopupStatus: {
              data.enforceInterface(DESCRIPTOR);
              boolean __result = this.getBTPairingPopupStatus();
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          case TRANSACTION_turnOnAirplaneMode: {
              data.enforceInterface(DESCRIPTOR);
              boolean turnOnAirplane =(0 != data.readInt());
              boolean __result = this.turnOnAirplaneMode(turnOnAirplane);
              reply.writeNoException();
              reply.writeInt((__result) ? 1 : 0);
              break;
            }
          default:{
              returnValue = super.onTransact(code, data, reply, flags);
            break;
            }
              
      }
      return returnValue;
      
    }
    private static class Proxy implements IMxAddonServiceManager 
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      public boolean blockFrontCamera(boolean block) throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean returnValue = false;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(block ? 1 : 0);
              mRemote.transact(TRANSACTION_blockFrontCamera, _data, _reply, 0);
              _reply.readException();
              returnValue = (0 != _reply.readInt());
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
      
      public int getFrontCameraStatus() throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_getFrontCameraStatus, _data, _reply, 0);
              _reply.readException();
              returnValue = _reply.readInt();
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
      
      public boolean blockBackCamera(boolean block) throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(block ? 1 : 0);
              mRemote.transact(TRANSACTION_blockBackCamera, _data, _reply, 0);
              _reply.readException();
              returnValue = (0 != _reply.readInt());
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }

      
      public int getBackCameraStatus() throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_getBackCameraStatus, _data, _reply, 0);
              _reply.readException();
              returnValue = _reply.readInt();
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
      
      public boolean blockImager(boolean block) throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(block ? 1 : 0);
              mRemote.transact(TRANSACTION_blockImager, _data, _reply, 0);
              _reply.readException();
              returnValue = (0 != _reply.readInt());
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
      
      public int getImagerStatus() throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_getImagerStatus, _data, _reply, 0);
              _reply.readException();
              returnValue = _reply.readInt();
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }

      
      public int addToHostsFile(String urlToBlock, boolean addWWWPrefix) throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeString(urlToBlock);
              _data.writeInt(addWWWPrefix ? 1 : 0);
              mRemote.transact(TRANSACTION_addToHostsFile, _data, _reply, 0);
              _reply.readException();
              returnValue = _reply.readInt();
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
      
      public int getIpFromHostsFile(String urlName, String[] ipAddress) throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeString(urlName);
              _data.writeStringArray(ipAddress);
              mRemote.transact(TRANSACTION_getIpFromHostsFile, _data, _reply, 0);
              _reply.readException();
              returnValue = _reply.readInt();
              _reply.readStringArray(ipAddress);
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
      
      public int removeFromHostsFile(String urlName) throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeString(urlName);
              mRemote.transact(TRANSACTION_removeFromHostsFile, _data, _reply, 0);
              _reply.readException();
              returnValue = _reply.readInt();
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
      
      public int addToHostsFileWithIP(String hostName, String hostNameIp) throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeString(hostName);
              _data.writeString(hostNameIp);
              mRemote.transact(TRANSACTION_addToHostsFileWithIP, _data, _reply, 0);
              _reply.readException();
              returnValue = _reply.readInt();
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
      
      public boolean blockBluetooth(boolean block) throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean returnValue;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(block ? 1 : 0);
              mRemote.transact(TRANSACTION_blockBluetooth, _data, _reply, 0);
              _reply.readException();
              returnValue = (0 != _reply.readInt());
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
      }
  
  public int getBluetoothStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getBluetoothStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = _reply.readInt();
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  public String getHomePage() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      String returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getHomePage, _data, _reply, 0);
          _reply.readException();
          returnValue = _reply.readString();
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean setHomePage(String URLName) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(URLName);
          mRemote.transact(TRANSACTION_setHomePage, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getSaveFormData() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getSaveFormData, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean setSaveFormData(boolean saveFormData) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(saveFormData ? 1 : 0);
          mRemote.transact(TRANSACTION_setSaveFormData, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getRememberPasswords() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getRememberPasswords, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean setRememberPasswords(boolean remPassword) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(remPassword ? 1 : 0);
          mRemote.transact(TRANSACTION_setRememberPasswords, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean enableClipboard() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_enableClipboard, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean disableClipboard() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_disableClipboard, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean clearClipboard() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_clearClipboard, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getClipboardStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getClipboardStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public void factoryReset() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_factoryReset, _data, _reply, 0);
          _reply.readException();
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
  }

  public void enterpriseReset() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_enterpriseReset, _data, _reply, 0);
          _reply.readException();
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
  }
  
  public void fullDeviceWipe() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_fullDeviceWipe, _data, _reply, 0);
          _reply.readException();
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
  }
  
  public boolean enableEnterpriseResetUI() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_enableEnterpriseResetUI, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getEnterpriseResetUIStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getEnterpriseResetUIStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean disableEnterpriseResetUI() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_disableEnterpriseResetUI, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean blockAppInfo(boolean block) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block ? 1 : 0);
          mRemote.transact(TRANSACTION_blockAppInfo, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getAppInfoStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getAppInfoStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean setWiFiUIStatus(boolean block) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block ? 1 : 0);
          mRemote.transact(TRANSACTION_setWiFiUIStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getWiFiUIStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getWiFiUIStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean enableAutoCorrection() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_enableAutoCorrection, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean disableAutoCorrection() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_disableAutoCorrection, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getAutoCorrectionStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getAutoCorrectionStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean enableInstallApps() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_enableInstallApps, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }

  public boolean disableInstallApps() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_disableInstallApps, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  public boolean getInstallAppsStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getInstallAppsStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean setWWANStatus(boolean status) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status ? 1 : 0);
          mRemote.transact(TRANSACTION_setWWANStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getWWANStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getWWANStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean enablePowerButtonInstantlyLock() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_enablePowerButtonInstantlyLock, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean disablePowerButtonInstantlyLock() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_disablePowerButtonInstantlyLock, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getPowerButtonInstantlyLockStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getPowerButtonInstantlyLockStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean isCallingPackageOSX() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_isCallingPackageOSX, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean enableSDcardUsage() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_enableSDcardUsage, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean disableSDcardUsage() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_disableSDcardUsage, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getSDcardUsageStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getSDcardUsageStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean setAirplaneMode(boolean enable) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(enable ? 1 : 0);
          mRemote.transact(TRANSACTION_setAirplaneMode, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getAirplaneModeStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getAirplaneModeStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean setSafeMode(boolean enable) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(enable ? 1 : 0);
          mRemote.transact(TRANSACTION_setSafeMode, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getSafeModeStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getSafeModeStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean TurnOnPwrBtnInstantLock() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_TurnOnPwrBtnInstantLock, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean TurnOffPwrBtnInstantLock() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_TurnOffPwrBtnInstantLock, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getTurnOnPwrBtnInstantLockStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getTurnOnPwrBtnInstantLockStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }

        
  public boolean setDisplayPwrBtnMenu(boolean enable) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(enable ? 1 : 0);
          mRemote.transact(TRANSACTION_setDisplayPwrBtnMenu, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean getDisplayPwrBtnMenuStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getDisplayPwrBtnMenuStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean setEnablePwrBtnMenu(boolean enable) throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(enable ? 1 : 0);
          mRemote.transact(TRANSACTION_setEnablePwrBtnMenu, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
 public boolean getEnablePwrBtnMenuStatus() throws RemoteException
      {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean returnValue = false;
          try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_getEnablePwrBtnMenuStatus, _data, _reply, 0);
              _reply.readException();
              returnValue = (0 != _reply.readInt());
              
          }
          finally {
              _reply.recycle();
              _data.recycle();
          }
          return returnValue;
   }

  public boolean enableBTPairingPopup() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_enableBTPairingPopup, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
  public boolean disableBTPairingPopup() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_disableBTPairingPopup, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }
  
public boolean getBTPairingPopupStatus() throws RemoteException
  {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      boolean returnValue = false;
      try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getBTPairingPopupStatus, _data, _reply, 0);
          _reply.readException();
          returnValue = (0 != _reply.readInt());
          
      }
      finally {
          _reply.recycle();
          _data.recycle();
      }
      return returnValue;
  }

public boolean turnOnAirplaneMode(boolean turnOnAirplane) throws RemoteException
{
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    boolean returnValue;
    try {
        _data.writeInterfaceToken(DESCRIPTOR);
        _data.writeInt(turnOnAirplane ? 1 : 0);
        mRemote.transact(TRANSACTION_turnOnAirplaneMode, _data, _reply, 0);
        _reply.readException();
        returnValue = (0 != _reply.readInt());
    }
    finally {
        _reply.recycle();
        _data.recycle();
    }
    return returnValue;
}
}
}
}
