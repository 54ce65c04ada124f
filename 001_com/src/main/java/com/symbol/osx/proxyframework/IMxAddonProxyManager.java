/*
 * Declares the remote contract as a Binder IInterface, so the methods can be called across
 * processes through the proxy that implements it. Most methods exchange simple values: booleans,
 * ints and strings. getIpFromHostsFile also uses its array argument to carry results back. Every
 * method declares RemoteException, since any call can fail in transport.
 */
package com.symbol.osx.proxyframework;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declaration order here does not set the wire codes. The proxy hard-codes one code per method, so
 * reordering, adding or removing a method needs the matching code changed on both ends.
 */
public interface IMxAddonProxyManager extends IInterface
{
        /**
         * Listed first here but sent with code 3 by the proxy, after blockFrontCamera's code 1.
         */
        boolean blockBackCamera(boolean block)
        throws RemoteException;

  boolean blockFrontCamera(boolean block)
    throws RemoteException;

  int getFrontCameraStatus()
    throws RemoteException;

  int getBackCameraStatus()
    throws RemoteException;

  boolean blockImager(boolean block)
    throws RemoteException;

  int getImagerStatus()
    throws RemoteException;

  int addToHostsFile(String senderAppName, boolean allow)
    throws RemoteException;

  /**
   * The array is both input and output: its contents are sent, and on return the proxy has
   * overwritten them with the reply's strings. The caller must pass an array whose length matches
   * what comes back.
   */
  int getIpFromHostsFile(String senderAppName, String[] ipAddress)
    throws RemoteException;

  int removeFromHostsFile(String senderAppName)
    throws RemoteException;

  int addToHostsFileWithIP(String senderAppName, String ipAdress)
    throws RemoteException;

  boolean blockBluetooth(boolean block)
    throws RemoteException;

  int getBluetoothStatus()
    throws RemoteException;

  String getHomePage()
    throws RemoteException;

  boolean setHomePage(String homePage)
    throws RemoteException;

  boolean getSaveFormData()
    throws RemoteException;

  boolean setSaveFormData(boolean allow)
    throws RemoteException;

  boolean getRememberPasswords()
    throws RemoteException;

  boolean setRememberPasswords(boolean allow)
    throws RemoteException;

  boolean enableClipboard()
    throws RemoteException;

  boolean disableClipboard()
    throws RemoteException;

  boolean clearClipboard()
    throws RemoteException;

  boolean getClipboardStatus()
    throws RemoteException;

  /**
   * Returns no value. This call and the other two void ones report failure only by throwing.
   */
  void factoryReset()
    throws RemoteException;

  void enterpriseReset()
    throws RemoteException;

  void fullDeviceWipe()
    throws RemoteException;

  boolean enableEnterpriseResetUI()
    throws RemoteException;

  boolean getEnterpriseResetUIStatus()
    throws RemoteException;

  boolean disableEnterpriseResetUI()
    throws RemoteException;

  boolean blockAppInfo(boolean allow)
    throws RemoteException;

  boolean getAppInfoStatus()
    throws RemoteException;

  boolean setWiFiUIStatus(boolean allow)
    throws RemoteException;

  boolean getWiFiUIStatus()
    throws RemoteException;

  boolean enableAutoCorrection()
    throws RemoteException;

  boolean disableAutoCorrection()
    throws RemoteException;

  boolean getAutoCorrectionStatus()
    throws RemoteException;

  boolean enableInstallApps()
    throws RemoteException;

  boolean disableInstallApps()
    throws RemoteException;

  boolean getInstallAppsStatus()
    throws RemoteException;

  boolean setWWANStatus(boolean allow)
    throws RemoteException;

  boolean getWWANStatus()
    throws RemoteException;

  boolean enablePowerButtonInstantlyLock()
    throws RemoteException;

  boolean disablePowerButtonInstantlyLock()
    throws RemoteException;

  boolean getPowerButtonInstantlyLockStatus()
    throws RemoteException;

  boolean isCallingPackageOSX()
    throws RemoteException;

  boolean enableSDcardUsage()
    throws RemoteException;

  boolean disableSDcardUsage()
    throws RemoteException;

  boolean getSDcardUsageStatus()
    throws RemoteException;

  boolean setAirplaneMode(boolean allow)
    throws RemoteException;

  boolean getAirplaneModeStatus()
    throws RemoteException;

  boolean setSafeMode(boolean allow)
    throws RemoteException;

  boolean getSafeModeStatus()
    throws RemoteException;

  boolean turnOnPwrBtnInstantLock()
    throws RemoteException;

  boolean turnOffPwrBtnInstantLock()
    throws RemoteException;

  boolean getTurnOnPwrBtnInstantLockStatus()
    throws RemoteException;

  boolean setDisplayPwrBtnMenu(boolean allow)
    throws RemoteException;

  boolean getDisplayPwrBtnMenuStatus()
    throws RemoteException;

  boolean setEnablePwrBtnMenu(boolean allow)
    throws RemoteException;

  boolean getEnablePwrBtnMenuStatus()
    throws RemoteException;

  boolean enableBTPairingPopup()
    throws RemoteException;

  boolean disableBTPairingPopup()
    throws RemoteException;

  boolean getBTPairingPopupStatus()
    throws RemoteException;

  boolean turnOnAirplaneMode(boolean allow)
    throws RemoteException;

  boolean setReducedSysSettings(boolean allow)
    throws RemoteException;

  boolean getReducedSysSettings()
    throws RemoteException;

  void setSystemProperty(String key, String value)
    throws RemoteException;

  boolean enableBrowserAddressBar()
    throws RemoteException;

  boolean disableBrowserAddressBar()
    throws RemoteException;

  boolean isBrowserAddressBarEnabled()
    throws RemoteException;

  boolean setEthernetUIStatus(boolean allow)
    throws RemoteException;

  boolean getEthernetUIStatus()
    throws RemoteException;

  boolean setEthernetState(boolean allow)
    throws RemoteException;

  /**
   * Returns an int, unlike the boolean setEthernetState, so the values it can take are set by the
   * receiving side.
   */
  int getEthernetState()
    throws RemoteException;

  boolean setAppSectionSettingUI(boolean allow)
    throws RemoteException;

  boolean getAppSectionSettingUIStatus()
    throws RemoteException;

  boolean setNtpSyncUI(boolean allow)
    throws RemoteException;

  boolean getNtpSyncUIStatus()
    throws RemoteException;

  boolean initiateNtpSync()
    throws RemoteException;
}
