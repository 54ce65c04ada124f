// The request document a characteristic handler of 011 (DevAdmin) answers into: the same XmlDocument.
package com.symbol.common.profile;

import com.symbol.common.xml.XmlDocument;

public class ProfileDocument extends XmlDocument {

	public ProfileDocument(String xml) {
		super(xml);
	}
}
