// Writes a handler's answer into its ProfileDocument (011 DevAdmin), each member a call of 012_com's XmlHelper.
package com.symbol.common.profile;

import com.symbol.common.xml.XmlDocument;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class ProfileResponseBuilder {

	/** The characteristic turned into a characteristic-error with the description (its parms kept), or null. */
	public static ProfileDocument addCharacteristicError(XmlDocument profile, String type, String desc) {
		return of(XmlHelper.createCharErrorDoc(profile, type, desc));
	}

	/** The parm or parm-query turned into a parm-error with the value and the description, as a string (null if absent). */
	public static String addParmError(XmlDocument profile, String type, String name, String value, String desc) {
		return XmlHelper.createParmErrorString(profile, type, name, value, desc);
	}

	/** The parm of the characteristic given the value, or null. */
	public static ProfileDocument addParmValue(XmlDocument profile, String type, String name, String value) {
		return of(XmlHelper.changeParmValue(profile, type, name, value));
	}

	private static ProfileDocument of(XmlDoc doc) {
		return doc == null ? null : new ProfileDocument(doc.toString());
	}
}
