// Stand-in: the device's system information proxy service interface (com.symbol.osx.proxyframework), written from the
// ISystemInformationReporting$Stub / $Stub$Proxy pieces in 001_com; only the member the plug-ins call, same descriptor and code
// (an id N is transaction code N + 1).
package com.symbol.osx.proxyframework;

interface ISystemInformationReporting {
    String getMXVersionInfo() = 4;
}
