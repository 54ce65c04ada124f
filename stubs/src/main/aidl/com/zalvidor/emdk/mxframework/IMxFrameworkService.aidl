// Stand-in: the AIDL of the MX framework host service (another program on the device), as the plug-ins call it.
package com.zalvidor.emdk.mxframework;

interface IMxFrameworkService {
    String processXML(String xml);
    String processXmlRequest(String xml, in Map params);
}
