// Reads and edits an XmlDocument for the plug-ins, each member a call of 012_com's XmlHelper.
package com.symbol.common.xml;

import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XmlUtil {

	/** Types of the top-level characteristics, in order; empty if there are none. */
	public static String[] getCharacteristicNames(XmlDocument doc) {
		String[] types = XmlHelper.getCharacteristicTypes(doc);
		return types == null ? new String[0] : types;
	}

	/** The version attribute of the characteristic, or null. */
	public static String getCharacteristicVersion(XmlDocument doc, String type) {
		String version = XmlHelper.getDSDVersion(doc, type);
		return (version == null || version.isEmpty()) ? null : version;
	}

	/** The characteristic's version attribute set (or replaced). */
	public static XmlDocument setVersion(XmlDocument doc, String type, String version) {
		return XmlDocument.of(XmlHelper.addOrChangeDSDVersion(doc, type, version));
	}

	public static boolean isCharacteristicQuery(XmlDocument doc, String type) {
		return XmlHelper.getCharStatusQuery(doc, type);
	}

	/** Names of the parms and parm-queries directly in the characteristic; empty if there are none. */
	public static String[] getParmNames(XmlDocument doc, String type) {
		String[] names = XmlHelper.getParmNamesByCharacteristic(doc, type);
		return names == null ? new String[0] : names;
	}

	/** The value of the first parm of that name, at any depth, or null. */
	public static String getParmValue(XmlDocument doc, String name) {
		return XmlHelper.getParmValue(doc, null, name);
	}

	/** Each characteristic of that type, at any depth, as a document of its own. */
	public static String[] getCharacteristics(XmlDocument doc, String type) {
		return XmlHelper.getXmlStringForCharacteristics(doc, new String[] {type});
	}

	/** The parm of that name in the characteristic given the value. */
	public static XmlDocument setParameterValue(XmlDocument doc, String type, String name, String value) {
		return XmlDocument.of(XmlHelper.changeParmValue(doc, type, name, value));
	}

	/** The named parm-queries turned into parms with the values (the last value serves the names past it). */
	public static XmlDocument setParameterValues(XmlDocument doc, String[] names, String[] values) {
		List<String> all = new ArrayList<String>(Arrays.asList(values));
		while (all.size() < names.length) {
			all.add(values[values.length - 1]);
		}
		return XmlDocument.of(XmlHelper.convertParmQueriesDoc(doc, names, all.subList(0, names.length).toArray(new String[names.length])));
	}

	/** The named parm-queries answered with the values. */
	public static String buildParameterResponse(XmlDocument doc, String[] names, String[] values) {
		return XmlHelper.convertParmQueriesString(doc, names, values);
	}

	/** The characteristic turned into a characteristic-error with the description. */
	public static XmlDocument setCharacteristicError(XmlDocument doc, String type, String desc) {
		return XmlDocument.of(XmlHelper.createCharErrorDoc(doc, type, desc));
	}

	public static String buildCharacteristicError(XmlDocument doc, String type, String desc) {
		return XmlHelper.createCharErrorString(doc, type, desc);
	}

	/** The parm turned into a parm-error with its value and the description. */
	public static XmlDocument setParmError(XmlDocument doc, String type, String name, String value, String desc) {
		return XmlDocument.of(XmlHelper.createParmErrorDoc(doc, type, name, value, desc));
	}

	public static String addParameterError(XmlDocument doc, String type, String name, String value, String desc) {
		return XmlHelper.createParmErrorString(doc, type, name, value, desc);
	}
}
