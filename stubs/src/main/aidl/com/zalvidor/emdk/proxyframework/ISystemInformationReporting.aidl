// Stand-in: the device's system information proxy service interface (com.zalvidor.emdk.proxyframework), written from 003_com's
// ISystemInformationReporting / AppLockoutServiceStub / AppLockoutServiceProxy and 001_com's $Stub pieces; only the member called,
// same descriptor and code (an id N is transaction code N + 1).
package com.zalvidor.emdk.proxyframework;

interface ISystemInformationReporting {
    String getMXVersionInfo() = 4;
}
