/*
 * Applies ThreatMgr parameters one at a time to the threat detection service and answers the
 * VERSION query. setParam keeps state across calls, so the order of parameters matters:
 * THREATACTION sets the enabled flag that THREATNAME then applies to the named threat. On SDK 19
 * or later with MX 4.3 or later, enabling MDMClientRemoval only sets a flag, and the later
 * MDMPACKAGE call registers the package before enabling removal. SIGNALOCCURRENCEOFTHREAT and
 * SENDTHREATMSG each record their part, and whichever completes the pair sends the console
 * broadcast. Errors are written to lastResult as a formatted ThreatMgr element.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.zalvidor.emdk.proxyframework.ISystemInformationReporting;
import com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService;
import com.zalvidor.emdk.xml2.MxFrameworkProxy;
import com.zalvidor.emdk.xml2.MxFrameworkStub;

public class ThreatConfigurator extends CounterMeasureBase {
    /**
     * Supplies the Bundle passed with each threat setting; when null an empty Bundle is used.
     */
    public CounterMeasureRequest bundleProvider;
    private boolean enabled;
    private Context context;
    private int status = RESULT_SUCCESS;
    /**
     * setParam switches on the index from paramNames.indexOf, and its cases 0 to 4 are written for
     * exactly this order.
     */
    private String[] threatActionKeys = {"THREATACTION", "THREATNAME", "MDMPACKAGE", "SIGNALOCCURRENCEOFTHREAT", "SENDTHREATMSG"};
    private String[] versionKeys = {"VERSION"};
    private IThreatDetectionService threatService = null;
    private ISystemInformationReporting systemInfoService = null;
    private String clientName = null;
    private boolean signalOccurrence = false;
    private String message = null;
    /**
     * Set when an enable of MDMClientRemoval is deferred until MDMPACKAGE arrives; never cleared
     * within one instance.
     */
    private boolean clientRemovalRequested = false;

    public ThreatConfigurator(Context context, IThreatDetectionService threatConfigServiceRef, ISystemInformationReporting sysInfSerRef) {
        this.context = context;
        this.threatService = threatConfigServiceRef;
        this.systemInfoService = sysInfSerRef;
        super.addParamNames(this.threatActionKeys);
        addQueryNames(this.versionKeys);
    }

    @Override // com.symbol.mxmf.csp.threatmgr.CounterMeasureBase
    public int setParam(String paramName, String paramValue, MxFrameworkStub bundleProvider) throws RemoteException {
        boolean finalResult = true;
        this.status = RESULT_SUCCESS;
        this.lastResult = "ERR_SUCCESS";
        if (!this.paramNames.contains(paramName.toUpperCase())) {
            // Formats the error directly into lastResult, in the same shape reportResult produces.
            this.lastResult = MxFrameworkProxy.formatElement(MxFrameworkProxy.updateChildValues(bundleProvider, "ThreatMgr", MxFrameworkStub.ERROR_UNSUPPORTED), "ThreatMgr", paramName, paramValue, "Param type is not supported");
            return RESULT_INVALID;
        } else if (paramValue == null || paramValue.isEmpty()) {
            reportResult(paramName, paramValue, bundleProvider, MxFrameworkStub.ERROR_INVALID_VALUE, "Param value is null");
            return RESULT_INVALID;
        } else {
            switch (this.paramNames.indexOf(paramName.toUpperCase())) {
                case 0:
                    // "0" leaves enabled as it was, and enabled starts as false in a new instance.
                    if (paramValue.equals("0")) {
                        finalResult = true;
                    } else if (paramValue.equals("1")) {
                        this.enabled = true;
                    } else if (paramValue.equals("2")) {
                        this.enabled = false;
                    } else {
                        reportResult(paramName, paramValue, bundleProvider, MxFrameworkStub.ERROR_UNSUPPORTED, "Param value is not supported");
                        return RESULT_INVALID;
                    }
                    break;
                case 1:
                    // Reads the bundleProvider field, not the method parameter of the same name.
                    Bundle actualBundle = this.bundleProvider != null ? this.bundleProvider.getBundle() : new Bundle();
                    if (paramValue.equalsIgnoreCase("MaxPasswordAttempts")) {
                        finalResult = this.threatService.setThreatMaxPasswordLimit(this.enabled, actualBundle);
                    } else if (paramValue.equalsIgnoreCase("MDMClientRemoval")) {
                        if (this.enabled) {
                            // Example: on SDK 19 with a reported MX version of 4.3 the enable is
                            // deferred; with getMxVersion at 0.0, because no reporting service is
                            // bound, removal is enabled at once.
                            if (Build.VERSION.SDK_INT >= 19 && getMxVersion() >= 4.3) {
                                // Removal is configured once the MDM package name arrives
                                this.clientRemovalRequested = true;
                            } else {
                                finalResult = this.threatService.setThreatMdmClientRemoval(this.enabled, actualBundle);
                            }
                        } else {
                            finalResult = this.threatService.setThreatMdmClientRemoval(this.enabled, actualBundle);
                        }
                    } else if (paramValue.equalsIgnoreCase("ExternallyDetected")) {
                        finalResult = this.threatService.setThreatMdmConsoleCommand(this.enabled, actualBundle);
                    } else if (paramValue.equalsIgnoreCase("ExchangeActiveSyncCommand")) {
                        finalResult = this.threatService.setThreatEasCommmand(this.enabled, actualBundle);
                    } else if (paramValue.equalsIgnoreCase("DeviceisRooted")) {
                        finalResult = this.threatService.setThreatRootedDevice(this.enabled, actualBundle);
                    } else {
                        reportResult(paramName, paramValue, bundleProvider, MxFrameworkStub.ERROR_UNSUPPORTED, "Param value is not supported");
                        // An unknown threat name returns RESULT_FAILED, while an unknown
                        // THREATACTION value returns RESULT_INVALID.
                        return RESULT_FAILED;
                    }
                    break;
                case 2:
                    // The name is stored even when no removal is pending; in that case nothing
                    // else happens.
                    this.clientName = paramValue;
                    Bundle actualBundle2 = this.bundleProvider != null ? this.bundleProvider.getBundle() : new Bundle();
                    if (this.clientRemovalRequested) {
                        // Only a return of 1 counts as an accepted package name; any other value
                        // fails the request.
                        if (this.threatService.setMdmClientName(this.clientName) == 1) {
                            finalResult = this.threatService.setThreatMdmClientRemoval(this.enabled, actualBundle2);
                        } else {
                            reportResult(paramName, paramValue, bundleProvider, MxFrameworkStub.ERROR_FAILED, "Not a valid package name");
                            return RESULT_FAILED;
                        }
                    }
                    break;
                case 3:
                    // "0" leaves the current setting unchanged
                    if (!paramValue.equals("0")) {
                        if (!paramValue.equals("1")) {
                            reportResult(paramName, paramValue, bundleProvider, MxFrameworkStub.ERROR_UNSUPPORTED, "Param value is not supported");
                            return RESULT_FAILED;
                        }
                        this.signalOccurrence = true;
                    }
                    // signalOccurrence is never reset to false, so each later SENDTHREATMSG sends
                    // the broadcast again.
                    if (this.signalOccurrence && this.message != null) {
                        sendMdmConsoleBroadcast(this.signalOccurrence, this.message);
                        break;
                    }
                    break;
                case 4:
                    this.message = paramValue;
                    if (this.signalOccurrence && this.message != null) {
                        sendMdmConsoleBroadcast(this.signalOccurrence, this.message);
                        break;
                    }
                    break;
                default:
                    reportResult(paramName, paramValue, bundleProvider, MxFrameworkStub.ERROR_UNKNOWN, MxFrameworkStub.ERROR_UNKNOWN);
                    this.status = RESULT_INVALID;
                    break;
            }
            // Reached for every accepted value; only a false result from a threat-service call
            // leads to the failure branch.
            if (finalResult) {
                this.status = RESULT_SUCCESS;
            } else {
                reportResult(paramName, paramValue, bundleProvider, MxFrameworkStub.ERROR_FAILED, "Error in configuring threat " + paramName);
                this.status = RESULT_FAILED;
            }
            return this.status;
        }
    }

    @Override // com.symbol.mxmf.csp.threatmgr.CounterMeasureBase
    public int queryParam(String queryName, MxFrameworkStub bundleProvider) throws PackageManager.NameNotFoundException {
        this.status = RESULT_SUCCESS;
        this.lastResult = "ERR_SUCCESS";
        if (this.queryNames.contains(queryName.toUpperCase())) {
            switch (this.queryNames.indexOf(queryName.toUpperCase())) {
                case 0:
                    PackageInfo pi = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                    this.lastResult = pi.versionName;
                    this.status = RESULT_SUCCESS;
                    break;
                default:
                    reportResult(queryName, queryName, bundleProvider, MxFrameworkStub.ERROR_INVALID_VALUE, "Wrong value of param - query");
                    this.status = RESULT_INVALID;
                    break;
            }
            return this.status;
        }
        reportResult(queryName, queryName, bundleProvider, MxFrameworkStub.ERROR_UNSUPPORTED, "Param query is not supported");
        return RESULT_INVALID;
    }

    /**
     * Overwrites lastResult with the request marked with the given error style, plus an element
     * naming the parameter, its value and the message.
     */
    private void reportResult(String cmd, String value, MxFrameworkStub bundleProvider, String style, String msg) {
        this.lastResult = MxFrameworkProxy.formatElement(MxFrameworkProxy.updateChildValues(bundleProvider, "ThreatMgr", style), "ThreatMgr", cmd, value, msg);
    }

    private void sendMdmConsoleBroadcast(boolean enable, String Msg) {
        // Sent as an implicit broadcast carrying only the action and the message under the "msg"
        // extra.
        Intent intent = new Intent();
        intent.setAction("com.zalvidor.emdk.mdmadmin.GOT_MDM_CONSOLE");
        intent.putExtra("msg", Msg);
        this.context.sendBroadcast(intent);
    }

    /**
     * Splits the reported version string on '_' and parses the first three characters of the third
     * field, so "A_B_4.3.1" gives 4.3. Returns 0.0 when no reporting service is bound.
     */
    public float getMxVersion() throws RemoteException {
        float mxVersion = 0.0f;
        if (this.systemInfoService != null) {
            String versionInfo = this.systemInfoService.getMXVersionInfo();
            String[] version = versionInfo.split("_");
            mxVersion = Float.parseFloat(version[2].substring(0, 3));
        }
        return mxVersion;
    }
}
