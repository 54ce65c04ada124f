// Stand-in: the device's settings proxy service com.symbol.osx.proxyframework.ISettingsService (a system program) that
// CellularMgr (006) and DevAdmin (011) bind. Background data goes to Settings.Secure "background_data"; device admins are
// the installed DEVICE_ADMIN_ENABLED receivers, activated / removed through DevicePolicyManager; the data-roaming and
// background-data UI switches and the screen lock type are kept here and read back.
package stubs.host.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.symbol.osx.proxyframework.ISettingsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsService extends ISettingsService.Stub {
    static final List<String> LOCK_TYPES = Arrays.asList(
            "unlock_set_none", "unlock_set_pattern", "unlock_set_pin", "unlock_set_password", "unlock_set_off");

    private final Context context;
    /** Whether the user may change data roaming / background data in the settings UI. */
    public volatile boolean dataRoamingUI = true, backgroundDataUI = true;
    /** The screen lock type, one of LOCK_TYPES ("unlock_set_none": swipe, the default). */
    public volatile String screenLockType = "unlock_set_none";

    public SettingsService(Context context) {
        this.context = context;
    }

    private DevicePolicyManager dpm() {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    @Override
    public List<ComponentName> getAllDeviceAdmins() {
        List<ComponentName> admins = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED), PackageManager.GET_META_DATA)) {
            admins.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return admins;
    }

    @Override
    public void setActiveAdmin(ComponentName admin) {
        shadowOf(dpm()).setActiveAdmin(admin);
    }

    @Override
    public void removeActiveAdmin(ComponentName admin) {
        dpm().removeActiveAdmin(admin);
    }

    @Override
    public void setBackgroundDataSetting(boolean enabled) {
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.BACKGROUND_DATA, enabled ? 1 : 0);
    }

    @Override
    public boolean setBackgroundDataUI(boolean enable) {
        backgroundDataUI = enable;
        return true;
    }

    @Override
    public boolean setDataRoamingUI(boolean enable) {
        dataRoamingUI = enable;
        return true;
    }

    @Override
    public String getScreenLockType() {
        return screenLockType;
    }

    /** Sets a known type; returns the type that is set afterwards. */
    @Override
    public String setScreenLockType(String type) {
        if (LOCK_TYPES.contains(type)) {
            screenLockType = type;
        }
        return screenLockType;
    }
}
