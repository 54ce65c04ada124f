// Stand-in: the device's add-on proxy manager (com.symbol.osx.proxyframework), as DisplayMgr (005_com) binds it under the action
// com.symbol.osx.proxyframework.IMxAddonServiceManager. It keeps one state: whether screenshots are allowed (the device default: yes).
package stubs.host.proxy;

import com.symbol.osx.proxyframework.IMxAddonProxyManager;

public class AddonProxyManager extends IMxAddonProxyManager.Stub {
    public volatile boolean screenshotEnabled = true;

    @Override public boolean enableScreenshot() { screenshotEnabled = true; return true; }
    @Override public boolean disableScreenshot() { screenshotEnabled = false; return true; }
    @Override public boolean isScreenshotEnabled() { return screenshotEnabled; }
}
