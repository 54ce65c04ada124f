// Stand-in: the device's add-on proxy manager interface (com.symbol.osx.proxyframework), written from the IMxAddonProxyManager$Stub
// piece in 001_com; only the members the plug-ins call (the screenshot switch, for 005_com), same descriptor and codes
// (an id N is transaction code N + 1).
package com.symbol.osx.proxyframework;

interface IMxAddonProxyManager {
    boolean enableScreenshot() = 77;
    boolean disableScreenshot() = 78;
    boolean isScreenshotEnabled() = 79;
}
