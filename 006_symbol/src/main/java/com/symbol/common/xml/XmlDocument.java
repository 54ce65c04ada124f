// The request / reply document type of com.symbol.common.xml (a wap-provisioningdoc), on 012_com's XmlDoc.
package com.symbol.common.xml;

import com.zalvidor.emdk.xmlparser.XmlDoc;

public class XmlDocument extends XmlDoc {

	public XmlDocument(String xml) {
		super(xml);
	}

	static XmlDocument of(XmlDoc doc) {
		return doc == null ? null : new XmlDocument(doc.toString());
	}
}
