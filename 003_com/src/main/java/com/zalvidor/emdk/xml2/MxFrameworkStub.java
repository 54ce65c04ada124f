package com.zalvidor.emdk.xml2;

import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An MX request or reply (wap-provisioningdoc) over the DOM. Its nodes are the elements under the
 * root (characteristic, characteristic-query, characteristic-error), named by "type" with the DSD
 * version in "version"; their children (parm, parm-query, parm-error and nested characteristics)
 * carry "name" and "value". The static builders write the text of a new document, and the
 * constants are the descriptions written on error elements.
 */
public class MxFrameworkStub
{
	public static final String UNSUPPORTED_TYPE = "Unsupported characteristic";
	public static final String NOTSUPPORTED = "Not supported";
	public static final String ERROR_UNSUPPORTED = "Unsupported";
	public static final String ERROR_INVALID_VALUE = "Invalid value";
	public static final String ERROR_FAILED = "Failed";
	public static final String ERROR_UNKNOWN = "Unknown";
	public static final String EMPTY_VALUE = "Empty value";
	public static final String INVALID_DATA = "Invalid data";

	private Document document;

	public MxFrameworkStub(String xml)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace aware, so getLocalName gives the tag name.
			factory.setNamespaceAware(true);
			document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception ex)
		{
			document = null;
		}
	}

	public boolean isValid()
	{
		return document != null;
	}

	@Override
	public String toString()
	{
		return isValid() ? serialize(document.getDocumentElement()) : null;
	}

	// The elements under parent (under the root when null), in document order.
	public Node firstNode(Node parent)
	{
		return element(parent == null ? document.getDocumentElement().getFirstChild() : parent.getFirstChild());
	}

	public Node nextNode(Node node)
	{
		return element(node.getNextSibling());
	}

	public Node firstChild(Node node)
	{
		return element(node.getFirstChild());
	}

	public Node nextChild(Node node)
	{
		return element(node.getNextSibling());
	}

	public boolean isElement(Node node)
	{
		return node != null && node.getNodeType() == Node.ELEMENT_NODE;
	}

	// Attributes read as "" when absent.
	public String getType(Node node)
	{
		return ((Element) node).getAttribute("type");
	}

	public String getName(Node node)
	{
		return ((Element) node).getAttribute("name");
	}

	public String getValue(Node node)
	{
		return ((Element) node).getAttribute("value");
	}

	private Node element(Node node)
	{
		while (node != null && !isElement(node))
			node = node.getNextSibling();
		return node;
	}

	public static String getHeader()
	{
		return openDocument();
	}

	public static String getFooter()
	{
		return closeDocument();
	}

	// A parm-query of that name as toString writes it, and the parm answering it.
	public static String tokenPattern(String name)
	{
		return "<parm-query" + Pattern.quote(attribute("name", name)) + "/>";
	}

	public static String tokenReplacement(String name, String value)
	{
		return Matcher.quoteReplacement(param(name, value));
	}

	public static String openDocument()
	{
		return "<wap-provisioningdoc>";
	}

	public static String closeDocument()
	{
		return "</wap-provisioningdoc>";
	}

	public static String openCharacteristic(String type)
	{
		return "<characteristic" + attribute("type", type) + ">";
	}

	public static String closeCharacteristic()
	{
		return "</characteristic>";
	}

	public static String param(String name, String value)
	{
		return "<parm" + attribute("name", name) + attribute("value", value) + "/>";
	}

	/**
	 * Writes a node with its attributes and the elements under it; one without child elements is
	 * written empty ("<x .../>"). Text between elements is dropped.
	 */
	public static String serialize(Node node)
	{
		StringBuilder output = new StringBuilder("<").append(node.getNodeName());
		NamedNodeMap attrs = node.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			output.append(attribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue()));
		StringBuilder children = new StringBuilder();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE)
				children.append(serialize(child));
		}
		if (children.length() == 0)
			return output.append("/>").toString();
		return output.append(">").append(children).append("</").append(node.getNodeName()).append(">").toString();
	}

	static String attribute(String name, String value)
	{
		if (value == null)
			return "";
		return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") + "\"";
	}
}
