/*
 * Static reads and rewrites of a provisioning document for the DisplayMgr service, on 012's
 * XmlHelper. Characteristics are found at any depth and types and names match ignoring case.
 * Rewrites work on a copy and return it.
 */
package com.symbol.xml.query;

import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import org.w3c.dom.Node;

import java.util.ArrayList;

public class XmlQuery
{
    /** The first characteristic of that type under node (null: the whole document). */
    private static Node find(XmlDocument doc, Node node, String type)
    {
        Node n = (node == null) ? doc.getFirstCharacteristic(null) : doc.getFirstSubNode(node);
        for (; n != null; n = doc.getNextSubNode(n))
        {
            if (!doc.isCharacteristic(n)) continue;
            if (type.equalsIgnoreCase(doc.getCharacteristicType(n))) return n;
            Node inner = find(doc, n, type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Names of the sub-elements of that tag (parm, parm-query) directly in the characteristic. */
    private static String[] names(XmlDocument doc, String type, String tag)
    {
        ArrayList<String> list = new ArrayList<String>();
        Node c = find(doc, null, type);
        for (Node n = doc.getFirstSubNode(c); n != null; n = doc.getNextSubNode(n))
        {
            if (tag.equals(n.getLocalName())) list.add(doc.getParmName(n));
        }
        return list.toArray(new String[list.size()]);
    }

    private static XmlDocument copy(XmlDoc doc)
    {
        return (doc == null) ? null : new XmlDocument(doc.toString());
    }

    public static String getVersion(XmlDocument doc, String type)
    {
        return XmlHelper.getDSDVersion(doc, type);
    }

    public static String[] getCharacteristicTypes(XmlDocument doc)
    {
        String[] types = XmlHelper.getCharacteristicTypes(doc);
        return (types == null) ? new String[0] : types;
    }

    /** Each characteristic of that type as a document of its own. */
    public static String[] getCharacteristics(XmlDocument doc, String type)
    {
        return XmlHelper.getXmlStringForCharacteristics(doc, new String[] { type });
    }

    /** The value of the first parm of that name at any depth. */
    public static String getParmValue(XmlDocument doc, String parm)
    {
        ArrayList<Node> chars = new ArrayList<Node>();
        for (Node n = doc.getFirstCharacteristic(null); n != null; n = doc.getNextSubNode(n)) chars.add(n);
        for (int i = 0; i < chars.size(); i++)
        {
            for (Node n = doc.getFirstSubNode(chars.get(i)); n != null; n = doc.getNextSubNode(n))
            {
                if (doc.isCharacteristic(n)) chars.add(n);
                else if (XmlDoc.TAG_PARM.equals(n.getLocalName()) && parm.equalsIgnoreCase(doc.getParmName(n))) return doc.getParmValue(n);
            }
        }
        return null;
    }

    public static String getCharacteristicParmValue(XmlDocument doc, String type, String parm)
    {
        return XmlHelper.getParmValue(doc, type, parm);
    }

    public static String[] getParmNames(XmlDocument doc, String type)
    {
        return names(doc, type, XmlDoc.TAG_PARM);
    }

    public static String[] getParmQueries(XmlDocument doc, String type)
    {
        return names(doc, type, XmlDoc.TAG_PARM_QUERY);
    }

    /** The parm-queries named get the answers as their values; a query without answer stays as it is. */
    public static String buildQueryResponse(XmlDocument doc, String[] queries, String[] responses)
    {
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        for (int i = 0; i < queries.length; i++)
        {
            if (responses[i] == null) continue;
            keys.add(queries[i]);
            values.add(responses[i]);
        }
        return XmlHelper.convertParmQueriesString(doc, keys.toArray(new String[keys.size()]), values.toArray(new String[values.size()]));
    }

    /** The characteristic of that type becomes a characteristic-error with desc; without one, a document holding just that error. */
    public static XmlDocument buildErrorResult(XmlDocument doc, String type, String desc)
    {
        XmlDocument result = copy(XmlHelper.createCharErrorDoc(doc, type, desc));
        return (result != null) ? result : new XmlDocument(XmlHelper.genCharErrorXMLString(null, type, desc));
    }

    /** A new document (or doc with it appended) holding a characteristic-error and a parm-error for each key. */
    public static XmlDocument buildErrorDocument(XmlDocument doc, String type, String desc, String[] keys, String[] values, String[] descs)
    {
        return copy(XmlHelper.genReturnXMLDoc(doc, type, desc, keys, values, descs));
    }

    public static XmlDocument setCspVersion(XmlDocument doc, String type, String version)
    {
        XmlDocument result = copy(XmlHelper.addOrChangeDSDVersion(doc, type, version));
        return (result != null) ? result : doc;
    }

    /** The parm (or parm-query) of that name becomes a parm-error with value and desc; a missing one is added. */
    public static String addParmError(XmlDocument doc, String type, String parm, String value, String desc)
    {
        String result = XmlHelper.createParmErrorString(doc, type, parm, value, desc);
        return (result != null) ? result : XmlHelper.addParmError(doc, type, parm, desc);
    }

    public static XmlDocument addParmValue(XmlDocument doc, String type, String parm, String value)
    {
        return copy(XmlHelper.changeParmValue(doc, type, parm, value));
    }
}
