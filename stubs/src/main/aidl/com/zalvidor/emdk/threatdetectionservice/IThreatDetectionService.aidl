// Stand-in: the device's threat detection service interface, written from 003_com's IThreatDetectionService,
// ThreatDetectionServiceStub and ThreatDetectionServiceProxy; only the members 003 calls, same descriptor and codes
// (an id N is transaction code N + 1). Each Bundle is in/out: the service's contents are copied back into it.
package com.zalvidor.emdk.threatdetectionservice;

import android.os.Bundle;

interface IThreatDetectionService {
    boolean setThreatMaxPasswordLimit(boolean enable, inout Bundle config) = 0;
    boolean setThreatMdmClientRemoval(boolean enable, inout Bundle config) = 1;
    boolean setThreatMdmConsoleCommand(boolean enable, inout Bundle config) = 2;
    boolean setThreatEasCommmand(boolean enable, inout Bundle config) = 3;
    boolean setThreatRootedDevice(boolean enable, inout Bundle config) = 4;
    boolean dumpThreatConfiguration() = 7;
    String getMdmClientName() = 8;
    int setMdmClientName(String mdmClientName) = 9;
}
