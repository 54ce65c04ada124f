/*
 * Declares a Binder interface of remote device-policy operations: resets and wipes, radios and
 * airplane mode, settings and notification UI limits, cameras and imager, SD card, browser,
 * clipboard, hosts-file entries, power-button behaviour and NTP sync. Every method can throw
 * RemoteException, so each call must be ready for the remote side to fail or go away. Most
 * features come as a setter taking a boolean paired with a status getter, while some use separate
 * enable and disable calls.
 */
package com.symbol.osx.proxyframework;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMxAddonProxyManager extends IInterface{
    /**
     * The reset and wipe calls return void, so a caller learns of failure only through
     * RemoteException.
     */
    void enterpriseReset() throws RemoteException;
    void factoryReset() throws RemoteException;
    void fullDeviceWipe() throws RemoteException;

    /**
     * Setters return a boolean; the matching getter is the way to read the current state back.
     */
    boolean setAirplaneMode(boolean enable) throws RemoteException;
    boolean getAirplaneModeStatus() throws RemoteException;
    boolean setWWANStatus(boolean enable) throws RemoteException;
    boolean getWWANStatus() throws RemoteException;

    boolean setWiFiUIStatus(boolean enable) throws RemoteException;
    boolean getWiFiUIStatus() throws RemoteException;

    boolean setNtpSyncUI(boolean enable) throws RemoteException;
    boolean getNtpSyncUIStatus() throws RemoteException;

    boolean blockAppInfo(boolean enable) throws RemoteException;
    boolean getAppInfoStatus() throws RemoteException;

    boolean blockImager(boolean enable) throws RemoteException;
    /**
     * The imager, Bluetooth and camera status getters return int while their block methods take a
     * boolean; the meaning of the int values is not defined here.
     */
    int getImagerStatus() throws RemoteException;

    int getBluetoothStatus() throws RemoteException;
    boolean blockBluetooth(boolean enable) throws RemoteException;

    boolean blockFrontCamera(boolean enable) throws RemoteException;
    int getFrontCameraStatus() throws RemoteException;

    boolean blockBackCamera(boolean enable) throws RemoteException;
    int getBackCameraStatus() throws RemoteException;

    boolean getSDcardUsageStatus() throws RemoteException;
    /**
     * SD card usage is changed by two calls without arguments rather than by one boolean setter.
     */
    boolean disableSDcardUsage() throws RemoteException;
    boolean enableSDcardUsage() throws RemoteException;

    boolean setSafeMode(boolean enable) throws RemoteException;
    boolean getSafeModeStatus() throws RemoteException;

    boolean disableBrowserAddressBar() throws RemoteException;
    boolean enableBrowserAddressBar() throws RemoteException;
    boolean isBrowserAddressBarEnabled() throws RemoteException;
    /**
     * The browser home page goes in and out as a plain String.
     */
    boolean setHomePage(String url) throws RemoteException;
    String getHomePage() throws RemoteException;
    boolean setSaveFormData(boolean enable) throws RemoteException;
    boolean getSaveFormData() throws RemoteException;
    boolean setRememberPasswords(boolean enable) throws RemoteException;
    boolean getRememberPasswords() throws RemoteException;
    boolean getReducedSysSettings() throws RemoteException;
    boolean setReducedSysSettings(boolean enable) throws RemoteException;

    /**
     * Returns nothing, so a caller cannot tell from the result whether the property was set.
     */
    void setSystemProperty(String sPropName, String sPropValue) throws RemoteException;

    boolean clearClipboard() throws RemoteException;
    boolean enableClipboard() throws RemoteException;
    boolean disableClipboard() throws RemoteException;
    boolean getClipboardStatus() throws RemoteException;

    boolean getNotificationPullDown() throws RemoteException;
    boolean setNotificationPullDown(boolean enable) throws RemoteException;
    boolean getNotificationSettingsMenu() throws RemoteException;
    boolean setNotificationSettingsMenu(boolean enable) throws RemoteException;
    boolean getQuickSettingsMenu() throws RemoteException;
    boolean setQuickSettingsMenu(boolean enable) throws RemoteException;

    boolean getAppSectionSettingUIStatus() throws RemoteException;
    boolean setAppSectionSettingUI(boolean enable) throws RemoteException;

    boolean disableAutoCorrection() throws RemoteException;
    boolean enableAutoCorrection() throws RemoteException;
    boolean getAutoCorrectionStatus() throws RemoteException;
    boolean getNetworkMonitorNotificationStatus() throws RemoteException;
    boolean setNetworkMonitorNotification(boolean enable) throws RemoteException;

    boolean getEthernetUIStatus() throws RemoteException;
    boolean setEthernetUIStatus(boolean enable) throws RemoteException;
    int getEthernetState() throws RemoteException;
    boolean setEthernetState(boolean enable) throws RemoteException;

    /**
     * The hosts-file methods return int codes whose meanings are not defined in this interface;
     * addToHostsFile takes a flag saying whether server_IP is an address, while
     * addToHostsFileWithIP pairs an address with an alias.
     */
    int addToHostsFile(String server_IP, boolean isIpAddress) throws RemoteException;
    int addToHostsFileWithIP(String server_IP, String aliasname) throws RemoteException;
    int getIpFromHostsFile(String Alias, String[] IpAddr) throws RemoteException;
    int removeFromHostsFile(String server_IP) throws RemoteException;

    boolean isCallingPackageOSX() throws RemoteException;
    boolean disableBTPairingPopup() throws RemoteException;
    boolean enableBTPairingPopup() throws RemoteException;
    boolean getBTPairingPopupStatus() throws RemoteException;
    boolean enableEnterpriseResetUI() throws RemoteException;
    boolean disableEnterpriseResetUI() throws RemoteException;
    boolean getEnterpriseResetUIStatus() throws RemoteException;
    boolean enablePowerButtonInstantlyLock() throws RemoteException;
    boolean disablePowerButtonInstantlyLock() throws RemoteException;
    boolean getPowerButtonInstantlyLockStatus() throws RemoteException;
    boolean setEnablePwrBtnMenu(boolean enable) throws RemoteException;
    boolean getEnablePwrBtnMenuStatus() throws RemoteException;
    boolean setDisplayPwrBtnMenu(boolean enable) throws RemoteException;
    boolean getDisplayPwrBtnMenuStatus() throws RemoteException;

    /**
     * turnOnAirplaneMode takes a boolean just like setAirplaneMode, and both are part of the
     * contract.
     */
    boolean turnOnAirplaneMode(boolean enable) throws RemoteException;
    /**
     * Power-button instant lock has both enable/disable and turnOn/turnOff pairs, each with its
     * own status getter.
     */
    boolean turnOnPwrBtnInstantLock() throws RemoteException;
    boolean turnOffPwrBtnInstantLock() throws RemoteException;
    boolean getTurnOnPwrBtnInstantLockStatus() throws RemoteException;
    boolean enableInstallApps() throws RemoteException;
    boolean disableInstallApps() throws RemoteException;
    boolean getInstallAppsStatus() throws RemoteException;
    /**
     * initiateNtpSync takes no argument and returns a boolean.
     */
    boolean initiateNtpSync() throws RemoteException;

}
