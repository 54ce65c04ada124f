package com.zalvidor.emdk.xml2;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One node of the document an XmlEditor works on, read or written back as text. The writing
 * methods copy the node and the elements under it, changing on the way the characteristic or parm
 * they name (matched ignoring case, at any depth).
 */
public class XmlElement
{
	final XmlEditor editor;
	final Node node;
	// The version written for this node instead of its own, once setValue is called.
	private String value;

	public XmlElement(XmlEditor editor, Node node)
	{
		this.editor = editor;
		this.node = node;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	// The node's version, or null when it has none.
	public String getText()
	{
		return value != null ? value : attribute(node, "version");
	}

	// Every characteristic of that type becomes a characteristic-error described by desc.
	public String serialize(String type, String desc)
	{
		return write(node, type, desc, null, null, null, null, null);
	}

	// Every characteristic of that type is replaced by the first node of the replacement.
	public String serializeReplacing(String type, MxFrameworkStub replacement)
	{
		return write(node, null, null, null, null, null, type, replacement);
	}

	// Every parm of that name gets the value.
	public String serializeWithAttribute(String parm, String value)
	{
		return write(node, null, null, parm, value, null, null, null);
	}

	// Every parm (or parm-query) of that name becomes a parm-error with the value, described by desc.
	public String format(String parm, String value, String desc)
	{
		return write(node, null, null, parm, value, desc, null, null);
	}

	// Names of the parms directly under the node.
	public String[] getChildValues()
	{
		return childAttributes("parm", "name");
	}

	// Types of the characteristics directly under the node.
	public String[] getValues()
	{
		return childAttributes("characteristic", "type");
	}

	// Types of the characteristic-queries directly under the node.
	public String[] getNames()
	{
		return childAttributes("characteristic-query", "type");
	}

	// The characteristics directly under the node, each written as a document of its own (in the order of getValues).
	public String[] getTags(String type, String desc)
	{
		ArrayList tags = new ArrayList();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if ("characteristic".equals(child.getLocalName()))
				tags.add(MxFrameworkStub.getHeader() + write(child, type, desc, null, null, null, null, null) + MxFrameworkStub.getFooter());
		}
		return (String[]) tags.toArray(new String[tags.size()]);
	}

	private String[] childAttributes(String tag, String name)
	{
		ArrayList values = new ArrayList();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (tag.equals(child.getLocalName()))
				values.add(attribute(child, name));
		}
		return (String[]) values.toArray(new String[values.size()]);
	}

	private String write(Node n, String errType, String errDesc, String parm, String parmValue, String parmDesc, String repType, MxFrameworkStub replacement)
	{
		String tag = n.getNodeName();
		String type = attribute(n, "type");
		if (replacement != null && type != null && type.equalsIgnoreCase(repType))
			return MxFrameworkStub.serialize(replacement.firstNode(null));
		boolean error = errType != null && type != null && type.equalsIgnoreCase(errType);
		boolean isParm = parm != null && tag.startsWith("parm") && parm.equalsIgnoreCase(attribute(n, "name"));
		if (error)
			tag = "characteristic-error";
		else if (isParm && parmDesc != null)
			tag = "parm-error";
		StringBuilder output = new StringBuilder("<").append(tag);
		NamedNodeMap attrs = n.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			String name = attrs.item(i).getNodeName();
			if ((n == node && value != null && name.equals("version")) || (isParm && name.equals("value"))
					|| ((error || (isParm && parmDesc != null)) && name.equals("desc")))
				continue;
			output.append(MxFrameworkStub.attribute(name, attrs.item(i).getNodeValue()));
		}
		if (n == node && value != null)
			output.append(MxFrameworkStub.attribute("version", value));
		if (isParm)
			output.append(MxFrameworkStub.attribute("value", parmValue));
		output.append(MxFrameworkStub.attribute("desc", error ? errDesc : isParm ? parmDesc : null));
		StringBuilder children = new StringBuilder();
		for (Node child = n.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE)
				children.append(write(child, errType, errDesc, parm, parmValue, parmDesc, repType, replacement));
		}
		if (children.length() == 0)
			return output.append("/>").toString();
		return output.append(">").append(children).append("</").append(tag).append(">").toString();
	}

	private static String attribute(Node n, String name)
	{
		Node attr = n.getAttributes().getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}
}
