// Stand-in: the AIDL of the MX framework host service (another program on the device), as the plug-ins and the SDK service call it.
package com.symbol.mxmf;

interface IMxFrameworkService {
    String processXML(String xml);
    String processXmlRequest(String xml, in Map params);
    String getValue(String key);
}
