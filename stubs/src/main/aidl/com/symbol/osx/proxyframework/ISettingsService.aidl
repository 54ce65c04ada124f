// Stand-in: the device's settings proxy service interface (com.symbol.osx.proxyframework), written from 001_com's
// ISettingsServiceStubProxy (descriptor, codes 11-13, 21, 42, 45) and its ISettingsService$Stub; only the members the plug-ins call.
// getScreenLockType / setScreenLockType (011_com) stand in no piece: they take the next free codes, 49 and 50.
// An id N is transaction code N + 1 (FIRST_CALL_TRANSACTION + N).
package com.symbol.osx.proxyframework;

import android.content.ComponentName;

interface ISettingsService {
    List<ComponentName> getAllDeviceAdmins() = 10;
    void setActiveAdmin(in ComponentName admin) = 11;
    void removeActiveAdmin(in ComponentName admin) = 12;
    void setBackgroundDataSetting(boolean enabled) = 20;
    boolean setBackgroundDataUI(boolean enable) = 41;
    boolean setDataRoamingUI(boolean enable) = 44;
    String getScreenLockType() = 48;
    String setScreenLockType(String type) = 49;
}
