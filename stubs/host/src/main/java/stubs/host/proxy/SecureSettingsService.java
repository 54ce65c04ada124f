// Stand-in: the device's settings proxy service com.zalvidor.emdk.proxyframework.ISettingsService (a system program) that
// BrowserMgr (001) binds: securePutString / securePutInt write Settings.Secure, where the values read back.
package stubs.host.proxy;

import android.content.Context;
import android.provider.Settings;

import com.zalvidor.emdk.proxyframework.ISettingsService;

public class SecureSettingsService extends ISettingsService.Stub {
    private final Context context;

    public SecureSettingsService(Context context) {
        this.context = context;
    }

    @Override
    public boolean securePutString(String name, String value) {
        return Settings.Secure.putString(context.getContentResolver(), name, value);
    }

    @Override
    public boolean securePutInt(String name, int value) {
        return Settings.Secure.putInt(context.getContentResolver(), name, value);
    }
}
