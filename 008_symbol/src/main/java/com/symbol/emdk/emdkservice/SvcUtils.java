package com.symbol.emdk.emdkservice;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * XML helpers shared by the profile classes: string to DOM and back, parm lookup and DSD version
 * comparison.
 */
class SvcUtils {

    /**
     * Parses an XML string; null when it is null or not well formed.
     */
    static Document getDocumentFromString(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            return db.parse(is);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The document as XML text without the XML declaration; "" when it cannot be written.
     */
    static String getStringFromDocument(Document doc) {
        if (doc == null) {
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(doc), new StreamResult(sw));
            return sw.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String convertDomToString(Document doc) {
        return getStringFromDocument(doc);
    }

    /**
     * True when the characteristic node has a child parm with the given name.
     */
    static boolean isParamPresent(Node node, String parmName) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equalsIgnoreCase("parm")
                    && child.getAttributes().getNamedItem("name") != null
                    && parmName.equalsIgnoreCase(child.getAttributes().getNamedItem("name").getNodeValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares dotted versions: 1 when refVersion is higher, 0 when equal, -1 when version is
     * higher, -2 when either is not a dotted number.
     */
    static int compareVersion(String refVersion, String version) {
        try {
            String[] ref = refVersion.trim().split("\\.");
            String[] ver = version.trim().split("\\.");
            for (int i = 0; i < Math.max(ref.length, ver.length); i++) {
                int r = i < ref.length ? Integer.parseInt(ref[i]) : 0;
                int v = i < ver.length ? Integer.parseInt(ver[i]) : 0;
                if (r != v) {
                    return r > v ? 1 : -1;
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            return -2;
        }
    }
}
