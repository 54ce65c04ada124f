// Stand-in: the device's system proxy services (settings, system information, privileged commands ...) that the plug-ins bind.
package stubs.host;

import android.app.Application;

public final class ProxyServices {
    private ProxyServices() {}

    /** Makes the proxy service stand-ins bindable in this (Robolectric) process. */
    public static void install(Application app) {
    }
}
