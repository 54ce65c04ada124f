// Reads and edits an XmlDocument for 011 (DevAdmin), each member a call of 012_com's XmlHelper.
package com.symbol.common.xml;

import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class XmlUtils {

	/** Types of the characteristic-queries inside the characteristic; empty if there are none. */
	public static String[] getQueriedCharacteristics(XmlDocument doc, String type) {
		String[] types = XmlHelper.getInnerCharQueries(doc, type);
		return types == null ? new String[0] : types;
	}

	/** Names of the parm-queries directly in the characteristic; empty if there are none. */
	public static String[] getQueriedParms(XmlDocument doc, String type) {
		String[] names = XmlHelper.getParmQueryTypes(doc, type);
		return names == null ? new String[0] : names;
	}

	/** The characteristic's version attribute, or null. */
	public static String getVersion(XmlDocument doc, String type) {
		return XmlUtil.getCharacteristicVersion(doc, type);
	}

	/** Names of the parms (not queries) directly in the characteristic, or null if it is absent. */
	public static String[] getParmNames(XmlDocument doc, String type) {
		return XmlHelper.getNormalParmNamesByCharacteristic(doc, type);
	}

	/** The value of the parm directly in the characteristic, or null. */
	public static String getParmValue(XmlDocument doc, String type, String name) {
		return XmlHelper.getParmValue(doc, type, name);
	}

	/** The value of the first parm of that name, at any depth, or null. */
	public static String findParmValue(XmlDocument doc, String name) {
		return XmlUtil.getParmValue(doc, name);
	}

	/** Types of the characteristics one level inside the characteristic, or null if it is absent. */
	public static String[] getInnerCharacteristicTypes(XmlDocument doc, String type) {
		return XmlHelper.getInnerCharTypesOneLvl(doc, type);
	}

	/** The characteristics one level inside the characteristic, each as a document (same order as the types). */
	public static String[] getInnerCharacteristics(XmlDocument doc, String type) {
		return XmlHelper.getXmlStringForInnerCharacteristics(doc, type);
	}

	public static XmlDocument setCharacteristicVersion(XmlDocument doc, String type, String version) {
		return XmlUtil.setVersion(doc, type, version);
	}

	/** The characteristic of that type replaced by the characteristics of the other document. */
	public static XmlDocument mergeCharacteristic(XmlDocument doc, String type, XmlDocument add) {
		return XmlDocument.of(XmlHelper.mergeCharIntoDoc(doc, type, add));
	}

	/** The characteristic turned into a characteristic-error of that error type (invalid, unsupported, ...). */
	public static XmlDocument setErrorType(XmlDocument doc, String type, String errorType) {
		return XmlUtil.setCharacteristicError(doc, type, errorType);
	}

	/** The named parm-queries answered with the values. */
	public static String setQueryResults(XmlDocument doc, String[] names, String[] values) {
		return XmlUtil.buildParameterResponse(doc, names, values);
	}

	/** The parm turned into a parm-error with the value and the description; one is added if the characteristic has no such parm. */
	public static String buildParmErrorResult(XmlDocument doc, String type, String name, String value, String desc) {
		String xml = XmlHelper.createParmErrorString(doc, type, name, value, desc);
		String added = (xml == null) ? XmlHelper.addParmError(doc, type, name, desc) : null;
		return (added == null) ? xml : XmlHelper.createParmErrorString(new XmlDoc(added), type, name, value, desc);
	}

	/** A characteristic-error of that type and description added to the document (a new one if null). */
	public static String buildErrorResult(XmlDocument doc, String type, String desc) {
		return XmlHelper.genCharErrorXMLString(doc, type, desc);
	}
}
