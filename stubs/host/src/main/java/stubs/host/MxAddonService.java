// Stand-in for the device's add-on service (com.zalvidor.emdk.proxyframework, action com.zalvidor.emdk.proxyframework.IMxAddonServiceManager,
// interface 002_com's com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager). It keeps the state the plug-ins set and read back:
// camera/imager/bluetooth block states (0 unblocked, 1 blocked), browser settings, hosts-file entries and the on/off switches.
package stubs.host;

import com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager;

import java.util.HashMap;
import java.util.Map;

public class MxAddonService extends IMxAddonServiceManager.Stub {
    public static final String PACKAGE = "com.zalvidor.emdk.proxyframework";
    public static final String ACTION = "com.zalvidor.emdk.proxyframework.IMxAddonServiceManager";

    /** Switches by name; a switch never set reads as its default. */
    final Map<String, Boolean> on = new HashMap<>();
    final Map<String, String> hosts = new HashMap<>();
    String homePage = "";

    private boolean set(String name, boolean value) { on.put(name, value); return true; }
    private boolean get(String name, boolean def) { Boolean v = on.get(name); return v == null ? def : v; }
    private int blocked(String name) { return get(name, false) ? 1 : 0; }

    @Override public boolean blockFrontCamera(boolean block) { return set("frontCameraBlocked", block); }
    @Override public int getFrontCameraStatus() { return blocked("frontCameraBlocked"); }
    @Override public boolean blockBackCamera(boolean block) { return set("backCameraBlocked", block); }
    @Override public int getBackCameraStatus() { return blocked("backCameraBlocked"); }
    @Override public boolean blockImager(boolean block) { return set("imagerBlocked", block); }
    @Override public int getImagerStatus() { return blocked("imagerBlocked"); }
    @Override public boolean blockBluetooth(boolean block) { return set("bluetoothBlocked", block); }
    @Override public int getBluetoothStatus() { return blocked("bluetoothBlocked"); }

    @Override public int addToHostsFile(String url, boolean addWWWPrefix) {
        hosts.put(url, "127.0.0.1");
        if (addWWWPrefix) hosts.put("www." + url, "127.0.0.1");
        return 0;
    }
    @Override public int getIpFromHostsFile(String url, String[] ip) {
        String v = hosts.get(url);
        if (v == null) return -1;
        if (ip != null && ip.length > 0) ip[0] = v;
        return 0;
    }
    @Override public int removeFromHostsFile(String url) { return hosts.remove(url) == null ? -1 : 0; }
    @Override public int addToHostsFileWithIP(String host, String ip) { hosts.put(host, ip); return 0; }

    @Override public String getHomePage() { return homePage; }
    @Override public boolean setHomePage(String url) { homePage = url; return true; }
    @Override public boolean getSaveFormData() { return get("saveFormData", true); }
    @Override public boolean setSaveFormData(boolean v) { return set("saveFormData", v); }
    @Override public boolean getRememberPasswords() { return get("rememberPasswords", true); }
    @Override public boolean setRememberPasswords(boolean v) { return set("rememberPasswords", v); }

    @Override public boolean enableClipboard() { return set("clipboard", true); }
    @Override public boolean disableClipboard() { return set("clipboard", false); }
    @Override public boolean clearClipboard() { return true; }
    @Override public boolean getClipboardStatus() { return get("clipboard", true); }

    /** Resets and wipes are not carried out here; they are refused. */
    @Override public void factoryReset() { throw new UnsupportedOperationException("factoryReset"); }
    @Override public void enterpriseReset() { throw new UnsupportedOperationException("enterpriseReset"); }
    @Override public void fullDeviceWipe() { throw new UnsupportedOperationException("fullDeviceWipe"); }
    @Override public boolean enableEnterpriseResetUI() { return set("enterpriseResetUI", true); }
    @Override public boolean getEnterpriseResetUIStatus() { return get("enterpriseResetUI", true); }
    @Override public boolean disableEnterpriseResetUI() { return set("enterpriseResetUI", false); }
    @Override public boolean blockAppInfo(boolean block) { return set("appInfoBlocked", block); }
    @Override public boolean getAppInfoStatus() { return get("appInfoBlocked", false); }
    @Override public boolean setWiFiUIStatus(boolean block) { return set("wifiUI", block); }
    @Override public boolean getWiFiUIStatus() { return get("wifiUI", false); }
    @Override public boolean enableAutoCorrection() { return set("autoCorrection", true); }
    @Override public boolean disableAutoCorrection() { return set("autoCorrection", false); }
    @Override public boolean getAutoCorrectionStatus() { return get("autoCorrection", true); }
    @Override public boolean enableInstallApps() { return set("installApps", true); }
    @Override public boolean disableInstallApps() { return set("installApps", false); }
    @Override public boolean getInstallAppsStatus() { return get("installApps", true); }
    @Override public boolean setWWANStatus(boolean status) { return set("wwan", status); }
    @Override public boolean getWWANStatus() { return get("wwan", true); }
    @Override public boolean enablePowerButtonInstantlyLock() { return set("pwrBtnInstantLock", true); }
    @Override public boolean disablePowerButtonInstantlyLock() { return set("pwrBtnInstantLock", false); }
    @Override public boolean getPowerButtonInstantlyLockStatus() { return get("pwrBtnInstantLock", true); }
    @Override public boolean isCallingPackageOSX() { return false; }
    @Override public boolean enableSDcardUsage() { return set("sdcard", true); }
    @Override public boolean disableSDcardUsage() { return set("sdcard", false); }
    @Override public boolean getSDcardUsageStatus() { return get("sdcard", true); }
    @Override public boolean setAirplaneMode(boolean enable) { return set("airplaneModeAllowed", enable); }
    @Override public boolean getAirplaneModeStatus() { return get("airplaneModeAllowed", true); }
    @Override public boolean setSafeMode(boolean enable) { return set("safeMode", enable); }
    @Override public boolean getSafeModeStatus() { return get("safeMode", true); }
    @Override public boolean TurnOnPwrBtnInstantLock() { return set("pwrBtnInstantLockOn", true); }
    @Override public boolean TurnOffPwrBtnInstantLock() { return set("pwrBtnInstantLockOn", false); }
    @Override public boolean getTurnOnPwrBtnInstantLockStatus() { return get("pwrBtnInstantLockOn", true); }
    @Override public boolean setDisplayPwrBtnMenu(boolean enable) { return set("displayPwrBtnMenu", enable); }
    @Override public boolean getDisplayPwrBtnMenuStatus() { return get("displayPwrBtnMenu", true); }
    @Override public boolean setEnablePwrBtnMenu(boolean enable) { return set("enablePwrBtnMenu", enable); }
    @Override public boolean getEnablePwrBtnMenuStatus() { return get("enablePwrBtnMenu", true); }
    @Override public boolean enableBTPairingPopup() { return set("btPairingPopup", true); }
    @Override public boolean disableBTPairingPopup() { return set("btPairingPopup", false); }
    @Override public boolean getBTPairingPopupStatus() { return get("btPairingPopup", true); }
    @Override public boolean turnOnAirplaneMode(boolean turnOn) { return set("airplaneMode", turnOn); }
}
