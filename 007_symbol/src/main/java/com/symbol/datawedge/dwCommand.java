/*
 * Turns an XML command string into a command: the attributes code, async and type on the
 * document's first child fill mCommandID, mAsync and mDataType, while the data string is kept
 * unparsed in mData. validateCommand then accepts only a code equal to one of the dwCommandCode
 * string values. getDocumentFromString is the shared parser, and the commanders also use it to
 * read their data.
 */
package com.symbol.datawedge;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class dwCommand {
	public String mCommandID;
	public String mDataType;
	public boolean mAsync = false;
	public String mData = null;

	public enum dwCommandAttribs {
		code, type, async
	}
	public enum dwCommandCode
	{
		enable_datawedge("enable_datawedge"),
		disable_datawedge("disable_datawedge"),
		/**
		 * Matching uses the string value, not the constant name, so "get_status" is a member and
		 * "get_dwstatus" is not.
		 */
		get_dwstatus("get_status");
		
		private final String mCommandCode;
		
		dwCommandCode(String value) {
			mCommandCode = value;
		}
		
		public static boolean isMember( String strCode ) {
			boolean ret = false;
			for (dwCommandCode code: values()) {
				if (code.mCommandCode.equals(strCode)){
					ret = true;
					break;
				}
			}
			return ret;
			
		}
		public String getValue() {
			return mCommandCode;
		}
	}
	
	/**
	 * An empty or unparseable command leaves mCommandID null, so validateCommand returns false for
	 * it.
	 */
	public dwCommand(String xmlcommand,String xmlData) {
		initCommand(xmlcommand);
		mData = xmlData;
	}
	
	private void initCommand(String xmlCommand) {
		Document xmlDoc = getDocumentFromString(xmlCommand);
		
		if (xmlDoc != null) {
			Node node;
			Node command = xmlDoc.getFirstChild();
			// getAttributes returns null when the first child is not an element, such as a leading
			// comment, and then no field is set.
			NamedNodeMap attribs = command.getAttributes();
			if (attribs != null) {
				node = attribs.getNamedItem(dwCommandAttribs.code.name());
				if (node != null) {
					mCommandID = node.getNodeValue();
				}
				node = attribs.getNamedItem(dwCommandAttribs.async.name());
				if (node != null) {
					// parseBoolean gives true only for "true" in any letter case; "yes" or "1"
					// give false.
					mAsync = Boolean.parseBoolean(node.getNodeValue());
				}
				node = attribs.getNamedItem(dwCommandAttribs.type.name());
				if (node != null) {
					mDataType = node.getNodeValue();
				}
			}
		}
	}
	
	public boolean validateCommand() {
		boolean ret = false;
		if (mCommandID != null && !mCommandID.isEmpty() && dwCommandCode.isMember(mCommandID)) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Returns null for null or empty input, when no builder can be made, or when parsing fails;
	 * failures are printed, not thrown.
	 */
	public static Document getDocumentFromString( String strXml ) {
		Document document = null;
		
		if (strXml != null && !strXml.isEmpty()) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations so no external entities are resolved; ignored where unsupported
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			}
			
			InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(strXml));
	        if (db != null) {
	            try {
					document = db.parse(is);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
		}
		return document;
	}
}
