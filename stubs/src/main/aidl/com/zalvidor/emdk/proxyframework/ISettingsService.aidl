// Stand-in: the device's settings proxy service interface (com.zalvidor.emdk.proxyframework), written from 001_com's
// ISettingsService$Stub (codes 1 and 2, descriptor) and the proxy of the same codes; only the members the plug-ins call
// (an id N is transaction code N + 1).
package com.zalvidor.emdk.proxyframework;

interface ISettingsService {
    boolean securePutString(String name, String value) = 0;
    boolean securePutInt(String name, int value) = 1;
}
