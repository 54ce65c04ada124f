/*
 * A provisioning document (wap-provisioningdoc) as the DisplayMgr request handling passes it
 * around: 012's XmlDoc parsed from a string. XmlQuery reads and rewrites it.
 */
package com.symbol.xml.query;

import com.zalvidor.emdk.xmlparser.XmlDoc;

public class XmlDocument extends XmlDoc
{
    public XmlDocument(String xml)
    {
        super(xml);
    }

    public String toXml(boolean formatted)
    {
        return toXmlWholeDoc(formatted);
    }
}
