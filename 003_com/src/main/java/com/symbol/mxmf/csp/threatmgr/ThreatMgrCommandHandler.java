/*
 * Serves ThreatMgr XML requests through the framework binder interface. Each call binds and waits
 * for the helper services, rejects callers that are not the MX framework and requests newer than
 * DSD 4.3, and builds a fresh ThreatConfigurator. It then routes the first characteristic or query
 * to the owning service, stamps the reply with 4.3 and unbinds.
 */
package com.symbol.mxmf.csp.threatmgr;

import java.util.Map;

import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.zalvidor.emdk.xml2.MxFrameworkProxy;
import com.zalvidor.emdk.xml2.MxFrameworkStub;

class ThreatMgrCommandHandler extends IMxFrameworkService.Stub {
    private final MxThreatMgrCSPService service;

    ThreatMgrCommandHandler(MxThreatMgrCSPService service) {
        this.service = service;
    }

    @Override // com.zalvidor.emdk.mxframework.IMxFrameworkService
    public String processXML(String command) {
        MxFrameworkStub request = new MxFrameworkStub(command);
        // Reset on every request so a failure from an earlier request does not leak into this one.
        this.service.resultCode = CounterMeasureBase.RESULT_SUCCESS;
        this.service.bindServices();
        this.service.waitForServices();
        if (!this.service.isCallerMxFramework()) {
            this.service.unbindThreatService();
            return MxFrameworkProxy.updateChildValues(request, "ThreatMgr", "Caller is Unauthorized").toString();
        }
        if (!this.service.isLegacyVersion(request)) {
            this.service.unbindThreatService();
            return MxFrameworkProxy.updateChildValues(request, "ThreatMgr", "The DSD version is higher than current supported DSD 4.3").toString();
        }
        // A new instance per request means the enabled flag, pending removal and message never
        // carry over between requests.
        this.service.threatConfigurator = new ThreatConfigurator(this.service, this.service.threatService, this.service.reportingService);
        String[] elems = MxFrameworkProxy.getCharacteristicNames(request);
        String[] qys = MxFrameworkProxy.getCharacteristicQueryNames(request);
        // When the request has neither a characteristic nor a query, the command is returned
        // unchanged apart from the stamp.
        String reply = command;
        if (elems != null && elems.length > 0) {
            String[] params = MxFrameworkProxy.getElementChildren(request, elems[0].trim());
            // Only the first characteristic is handled: without children it goes to
            // processCommand, otherwise only its first child parameter goes to buildThreatReply.
            if (params == null || params.length <= 0) {
                reply = this.service.processCommand(elems[0].trim(), command);
            } else {
                reply = this.service.buildThreatReply(elems[0].trim(), params[0].trim(), command);
            }
        } else if (qys != null) {
            // Queries are handled only when no characteristic is present, and only the first query
            // name is used.
            reply = this.service.buildAllThreatsReply(qys[0].trim(), command);
        }
        String stampedReply = MxFrameworkProxy.setElementValue(new MxFrameworkStub(reply), "ThreatMgr", "4.3").toString();
        // Every return path above unbinds first, so no request leaves the helper bindings held.
        this.service.unbindThreatService();
        return stampedReply;
    }

    @Override // com.zalvidor.emdk.mxframework.IMxFrameworkService
    public String processXmlRequest(String command, Map params) {
        // The extra params are ignored, so this behaves exactly like processXML.
        return processXML(command);
    }
}
