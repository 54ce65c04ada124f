/*
 * Parses a provisioning XML string once at construction and then serves two jobs: walking its
 * characteristic and parm nodes, and writing tags as text. A parse failure leaves the document
 * null, so callers must check isLoaded before any navigation call, since those calls dereference
 * the document. The walking methods skip whitespace text, comments and tags of other kinds, so
 * callers see only provisioning nodes in document order. The static builders and serialize both go
 * through attr, which escapes values and drops null ones, and serialize writes known attributes in
 * ATTRIBUTE_ORDER, the same order the builders use.
 */
package com.zalvidor.emdk.error;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An MX provisioning document (wap-provisioningdoc). Elements are characteristic,
 * characteristic-query and characteristic-error nodes named by their "type" and valued by their
 * "version"; parms are parm, parm-query and parm-error nodes with "name" and "value". An error
 * node carries its text in "desc": with a value (or version) it is described, without one it is
 * alt-described. The static builders write the same text that toString gives for a node.
 */
public class XmlDocument
{
	public static String missingValueError = "ERR_MISSING_VALUE";

	/**
	 * The order in which serialize writes the attributes it knows. Any other attribute follows
	 * them, in the order of the DOM's attribute map.
	 */
	private static final String[] ATTRIBUTE_ORDER = { "type", "name", "version", "value", "desc" };
	/**
	 * Null when the constructor's parse failed.
	 */
	private Document document;

	public XmlDocument(String xml)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace aware, so getLocalName gives the tag name.
			factory.setNamespaceAware(true);
			// The string is read as characters through a StringReader, so the parser never has to
			// detect a byte encoding.
			document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception ex)
		{
			// Catching Exception means the constructor never throws, whatever the input. Malformed
			// XML and a null string, which StringReader rejects at once, both end here as an
			// unloaded document.
			document = null;
		}
	}

	public boolean isLoaded()
	{
		return document != null;
	}

	@Override
	public String toString()
	{
		// Writes from the root element only, so an XML declaration or anything else outside the
		// root is not reproduced.
		return isLoaded() ? serialize(document.getDocumentElement()) : null;
	}

	// Navigation: elements among the children of parent (the document's, when null), and the
	// parms and elements inside one element.
	public Node firstElement(Node parent)
	{
		// A null parent starts at the root's first child, which walks the top-level
		// characteristics under wap-provisioningdoc.
		Node node = (parent == null) ? document.getDocumentElement().getFirstChild() : parent.getFirstChild();
		// The first child is often whitespace text, so the sibling scan in nextElement takes over.
		// If there are no children, node is null and nextElement returns null.
		return isElement(node) ? node : nextElement(node);
	}

	public Node nextElement(Node node)
	{
		Node next = (node == null) ? null : node.getNextSibling();
		// Skips text, comments and parm tags, so only characteristic-type nodes are returned. A
		// null result marks the end of the list.
		while ((next != null) && !isElement(next))
			next = next.getNextSibling();
		return next;
	}

	public Node firstChild(Node element)
	{
		Node node = element.getFirstChild();
		// Accepts both kinds of node, so a nested characteristic and the parms beside it come back
		// in their document order.
		return (isElement(node) || isParm(node)) ? node : nextChild(node);
	}

	public Node nextChild(Node node)
	{
		Node next = (node == null) ? null : node.getNextSibling();
		while ((next != null) && !isElement(next) && !isParm(next))
			next = next.getNextSibling();
		return next;
	}

	public boolean isElement(Node node)
	{
		// The root wap-provisioningdoc itself never counts as an element.
		return isTag(node, "characteristic") || isTag(node, "characteristic-query") || isTag(node, "characteristic-error");
	}

	public boolean isParm(Node node)
	{
		return isTag(node, "parm") || isTag(node, "parm-query") || isTag(node, "parm-error");
	}

	public boolean isQuery(Node node)
	{
		// Error tags are not queries, even though they share the element and parm families.
		return isTag(node, "characteristic-query") || isTag(node, "parm-query");
	}

	public boolean hasDescription(Node node)
	{
		// The attribute tested depends on the family: "version" for an element, "value" for
		// anything else. For example, <parm-error name="a" desc="d"/> has no value, so this
		// returns false and hasAltDescription returns true. Without a desc, both return false. The
		// node must be an element node, because attribute reads its attribute map.
		return (attribute(node, "desc") != null) && (attribute(node, isElement(node) ? "version" : "value") != null);
	}

	public boolean hasAltDescription(Node node)
	{
		return (attribute(node, "desc") != null) && (attribute(node, isElement(node) ? "version" : "value") == null);
	}

	public String getElementName(Node node)
	{
		return attribute(node, "type");
	}

	public String getElementValue(Node node)
	{
		return attribute(node, "version");
	}

	// The version a query element asks for.
	public String getDefaultValue(Node node)
	{
		// Reads the same attribute as getElementValue.
		return attribute(node, "version");
	}

	public String getParmName(Node node)
	{
		return attribute(node, "name");
	}

	public String getParmValue(Node node)
	{
		return attribute(node, "value");
	}

	private static boolean isTag(Node node, String tag)
	{
		// Matching on the local name means a namespace prefix on the tag does not affect the
		// result.
		return (node != null) && (node.getNodeType() == Node.ELEMENT_NODE) && tag.equals(node.getLocalName());
	}

	private static String attribute(Node node, String name)
	{
		Node attr = node.getAttributes().getNamedItem(name);
		// An absent attribute gives null, while one present with an empty value gives "", which
		// still counts as present in hasDescription.
		return (attr == null) ? null : attr.getNodeValue();
	}

	// Builders.
	public static String documentStart()
	{
		return "<wap-provisioningdoc>";
	}

	public static String documentEnd()
	{
		return "</wap-provisioningdoc>";
	}

	public static String characteristicStart(String type)
	{
		return elementStart(type);
	}

	public static String characteristicEnd()
	{
		return elementEnd();
	}

	public static String parmQuery(String name)
	{
		// Same output as queryParm.
		return queryParm(name);
	}

	public static String queryParm(String name)
	{
		return "<parm-query" + attr("name", name) + "/>";
	}

	public static String valueParm(String name, String value)
	{
		return "<parm" + attr("name", name) + attr("value", value) + "/>";
	}

	public static String describedParm(String name, String value, String desc)
	{
		return "<parm-error" + attr("name", name) + attr("value", value) + attr("desc", desc) + "/>";
	}

	public static String altDescribedParm(String name, String desc)
	{
		// A null value makes attr omit the value attribute, so reparsing the tag gives
		// hasAltDescription true.
		return describedParm(name, null, desc);
	}

	public static String elementStart(String type)
	{
		return elementStartWithValue(type, null);
	}

	public static String elementStartWithValue(String type, String value)
	{
		// A null value leaves out the version attribute. Type comes before version, matching
		// ATTRIBUTE_ORDER, so builder text and serialize output agree.
		return "<characteristic" + attr("type", type) + attr("version", value) + ">";
	}

	public static String elementEnd()
	{
		return "</characteristic>";
	}

	public static String describedElementStart(String type, String value, String desc)
	{
		return "<characteristic-error" + attr("type", type) + attr("version", value) + attr("desc", desc) + ">";
	}

	public static String describedElementEnd()
	{
		return "</characteristic-error>";
	}

	public static String altDescribedElementStart(String type, String desc)
	{
		return describedElementStart(type, null, desc);
	}

	public static String altDescribedElementEnd()
	{
		return describedElementEnd();
	}

	public static String emptyAltDescribedElement(String type, String desc)
	{
		// Self-closing, so no matching end tag is written.
		return "<characteristic-error" + attr("type", type) + attr("desc", desc) + "/>";
	}

	public static String emptyQueryElement(String type)
	{
		return emptyQueryElementWithDefault(type, null);
	}

	public static String emptyQueryElementWithDefault(String type, String defaultValue)
	{
		// With a null default the tag carries only its type, which is what emptyQueryElement
		// relies on.
		return "<characteristic-query" + attr("type", type) + attr("version", defaultValue) + "/>";
	}

	public static String queryElementStart(String type)
	{
		return queryElementStartWithDefault(type, null);
	}

	public static String queryElementStartWithDefault(String type, String defaultValue)
	{
		return "<characteristic-query" + attr("type", type) + attr("version", defaultValue) + ">";
	}

	public static String queryElementEnd()
	{
		return "</characteristic-query>";
	}

	/**
	 * Writes a node and the elements under it, attributes in builder order; a node with no child
	 * element is written empty ("<x .../>"). Text between the nodes is dropped.
	 */
	public static String serialize(Node node)
	{
		// getNodeName includes any namespace prefix, unlike the local name that isTag compares.
		StringBuilder output = new StringBuilder("<").append(node.getNodeName());
		NamedNodeMap attrs = node.getAttributes();
		for (String name : ATTRIBUTE_ORDER)
		{
			Node attr = attrs.getNamedItem(name);
			if (attr != null)
				output.append(attr(name, attr.getNodeValue()));
		}
		// Example: <parm x="y" value="1" name="a"/> is written as <parm name="a" value="1"
		// x="y"/>.
		for (int i = 0; i < attrs.getLength(); i++)
		{
			if (!java.util.Arrays.asList(ATTRIBUTE_ORDER).contains(attrs.item(i).getNodeName()))
				output.append(attr(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue()));
		}
		StringBuilder children = new StringBuilder();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			// Only element children are kept, so text content and CDATA inside a tag are lost.
			if (child.getNodeType() == Node.ELEMENT_NODE)
				children.append(serialize(child));
		}
		// Decides on child elements alone, so <characteristic type="A">text</characteristic>
		// becomes <characteristic type="A"/>.
		if (children.length() == 0)
			return output.append("/>").toString();
		return output.append(">").append(children).append("</").append(node.getNodeName()).append(">").toString();
	}

	private static String attr(String name, String value)
	{
		if (value == null)
			return "";
		// The ampersand is replaced first, so the entities added after it are not escaped twice.
		// For example, a<b&c becomes a&lt;b&amp;c. A null value yields no attribute at all, which
		// the builders rely on to leave out optional version and value attributes.
		return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") + "\"";
	}
}
