// Stand-in: the device's system information proxy service ISystemInformationReporting (a system program), in both
// packages (com.symbol.osx.proxyframework: 005, 006, 011; com.zalvidor.emdk.proxyframework: 003). It reports the MX
// version it is set to, as "<product>_<build>_<version>" (the plug-ins take the first three characters of the third field).
package stubs.host.proxy;

public class SystemInfo {
    /** The reported MX version string; the start sets it from -Dmx.version. */
    public volatile String mxVersion;

    public final com.symbol.osx.proxyframework.ISystemInformationReporting.Stub osx =
            new com.symbol.osx.proxyframework.ISystemInformationReporting.Stub() {
                @Override public String getMXVersionInfo() { return mxVersion; }
            };

    public final com.zalvidor.emdk.proxyframework.ISystemInformationReporting.Stub zalvidor =
            new com.zalvidor.emdk.proxyframework.ISystemInformationReporting.Stub() {
                @Override public String getMXVersionInfo() { return mxVersion; }
            };

    public SystemInfo(String mxVersion) {
        this.mxVersion = mxVersion;
    }
}
