// The request / reply document as 011 (DevAdmin) names it: the same XmlDocument.
package com.symbol.common.xml;

public class XmlTree extends XmlDocument {

	public XmlTree(String xml) {
		super(xml);
	}
}
