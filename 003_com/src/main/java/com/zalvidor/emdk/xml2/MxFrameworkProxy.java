/*
 * Static helpers that answer questions about, or produce rewritten copies of, an MxFrameworkStub.
 * Most of them check that the document is non-null and valid, then hand the work to a new
 * XmlEditor built over that same document. The rest walk the nodes themselves with
 * firstNode/nextNode and firstChild/nextChild. No state is kept between calls, so the methods can
 * be called in any order.
 */
package com.zalvidor.emdk.xml2;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * Static entry points over XmlEditor and MxFrameworkStub. Every method returns null when the document
 * is null or not valid, and also when anything inside throws, so callers cannot tell a missing
 * match from a failure.
 */
public class MxFrameworkProxy
{

	/**
	 * Delegates to fillElements, which serializes every node through serializeReplacing with
	 * sElement and replacement. If replacement is null, the same document object comes back
	 * unchanged.
	 */
	public static MxFrameworkStub replaceElement(final MxFrameworkStub xmlDocument, String sElement, MxFrameworkStub replacement)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).fillElements(sElement, replacement);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Only nodes whose getType equals sElement, ignoring case, are written through
	 * serializeWithAttribute(attribute, value). All other nodes are serialized unchanged, and the
	 * result is a newly parsed document.
	 */
	public static MxFrameworkStub setElementAttribute(final MxFrameworkStub xmlDocument, String sElement, String attribute, String value)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).replaceNodeText(sElement, attribute, value);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Only the first node of type element is searched. The result is "" when that node has no
	 * child named child, and null when no node has that type.
	 */
	public static String getChildText(final MxFrameworkStub xmlDocument, String element, String child)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).findChildText(xmlDocument, element, child);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Returns text, not a parsed document: the header, matching nodes formatted with attribute,
	 * prefix and suffix, other nodes serialized as they are, then the footer.
	 */
	public static String formatElement(final MxFrameworkStub xmlDocument, String name, String attribute, String prefix, String suffix)
	{
		try
		{
			return xmlDocument != null && xmlDocument.isValid() ? new XmlEditor(xmlDocument).formatElement(xmlDocument, name, attribute, prefix, suffix) : null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * The two arrays must have the same length, otherwise the result is null. Pairs are applied in
	 * index order, so a later token is matched against text that earlier replacements have already
	 * changed.
	 */
	public static String replaceTokens(final MxFrameworkStub xmlDocument, String sonames[], String asonValues[])
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).replaceTokens(sonames, asonValues);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Collects getType of every node whose local name is "characteristic", ignoring case, in
	 * document order.
	 */
	public static String[] getCharacteristicNames(final MxFrameworkStub xmlDocument)
	{
		try
		{
			ArrayList elements = new ArrayList();
			if (xmlDocument != null && xmlDocument.isValid())
			{
				// The flag turns "nothing found" into null rather than an empty array. For
				// example, two matching nodes of types A and B give {"A", "B"}, while none gives
				// null.
				boolean b = false;
				Node n = xmlDocument.firstNode(null);
				while (n != null)
				{
					if (n.getLocalName().equalsIgnoreCase("characteristic"))
					{
						b = true;
						String nodeName = xmlDocument.getType(n);
						elements.add(nodeName);
					}
					n = xmlDocument.nextNode(n);
				}
				return !b ? null : (String[])elements.toArray(new String[elements.size()]);
			} else
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Uses XmlElement.getChildValues of the first node whose type is element. Returns null when no
	 * node has that type.
	 */
	public static String[] getChildNames(final MxFrameworkStub xmlDocument, String element)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).findChildValues(xmlDocument, element);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * serializeWith passes element and value to serialize for every node, not only matching ones.
	 * The resulting text is parsed into a new document.
	 */
	public static MxFrameworkStub updateChildValues(final MxFrameworkStub xmlDocument, String element, String value)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).serializeToDocument(xmlDocument, element, value);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Same walk as getCharacteristicNames, but the local name must be "characteristic-query". It
	 * also returns null when nothing matches.
	 */
	public static String[] getCharacteristicQueryNames(final MxFrameworkStub xmlDocument)
	{
		try
		{
			ArrayList elements = new ArrayList();
			if (xmlDocument != null && xmlDocument.isValid())
			{
				boolean b = false;
				Node n = xmlDocument.firstNode(null);
				while (n != null)
				{
					if (n.getLocalName().equalsIgnoreCase("characteristic-query"))
					{
						b = true;
						String nodeName = xmlDocument.getType(n);
						elements.add(nodeName);
					}
					n = xmlDocument.nextNode(n);
				}
				return !b ? null : (String[])elements.toArray(new String[elements.size()]);
			} else
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Stops at the first node whose type equals sP, ignoring case, and returns the getName of its
	 * element children whose local name is exactly "parm". The name test is case-sensitive.
	 */
	public static String[] getParameters(final MxFrameworkStub xmlDocument, String sP)
	{
		try
		{
			ArrayList elements = new ArrayList();
			if (xmlDocument != null && xmlDocument.isValid())
			{
				for (Node n = xmlDocument.firstNode(null); n != null; n = xmlDocument.nextNode(n))
				{
					String nodeName = xmlDocument.getType(n);
					if (nodeName.equalsIgnoreCase(sP))
					{
						// The break on a null child makes this do-while an ordinary loop over the
						// children, so a node with no children yields an empty array, not null.
						Node child = xmlDocument.firstChild(n);
						do
						{
							if (child == null)
								break;
							if (xmlDocument.isElement(child) && child.getLocalName().equals("parm")) {
								String nodeName1 = xmlDocument.getName(child);
								elements.add(nodeName1);
							}
							child = xmlDocument.nextChild(child);
						} while (true);
						return (String[])elements.toArray(new String[elements.size()]);
					}
				}

				return null;
			} else
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Names of the parm-query children of the first node of that type; an empty array when there
	 * are none.
	 */
	public static String[] getQueryElements(final MxFrameworkStub xmlDocument, String element)
	{
		try
		{
			ArrayList elements = new ArrayList();
			// There is no null or isValid check here. A null document throws inside the try, and
			// the method returns null.
			for (Node n = xmlDocument.firstNode(null); n != null; n = xmlDocument.nextNode(n))
			{
				if (!xmlDocument.getType(n).equalsIgnoreCase(element))
					continue;
				for (Node child = xmlDocument.firstChild(n); child != null; child = xmlDocument.nextChild(child))
				{
					if (child.getLocalName().equals("parm-query"))
						elements.add(xmlDocument.getName(child));
				}
				// Leaves after the first node of the requested type, so later nodes of the same
				// type are never read.
				break;
			}
			return (String[])elements.toArray(new String[elements.size()]);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Every node of type sElement gets the new value, not only the first.
	 */
	public static MxFrameworkStub setElementValue(final MxFrameworkStub xmlDocument, String sElement, String sValue)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).setElementValue(sElement, sValue);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Node types are ignored. Each node's element children are checked in document order, and the
	 * value of the first child whose getName equals value, ignoring case, is returned.
	 */
	public static String findValueByName(final MxFrameworkStub xmlDocument, String value)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
			{
				for (Node n = xmlDocument.firstNode(null); n != null; n = xmlDocument.nextNode(n))
				{
					Node child = xmlDocument.firstChild(n);
					do
					{
						if (child == null)
							break;
						if (xmlDocument.isElement(child) && xmlDocument.getName(child).equalsIgnoreCase(value))
							return xmlDocument.getValue(child);
						child = xmlDocument.nextChild(child);
					} while (true);
				}

				return null;
			} else
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * getNames of the first node whose type is element.
	 */
	public static String[] getElementChildren(final MxFrameworkStub xmlDocument, String element)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).findElementNames(element);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * getValues of the first node whose type is element.
	 */
	public static String[] getElementDetails(MxFrameworkStub xmlDocument, String element)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).findElementValues(element);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * getTags(null, null) of the first node whose type is element.
	 */
	public static String[] getElementPaths(final MxFrameworkStub xmlDocument, String element)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).findElementTags(element);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * getText of the first node whose type is element.
	 */
	public static String getElementText(final MxFrameworkStub xmlDocument, String sElement)
	{
		try
		{
			if (xmlDocument != null && xmlDocument.isValid())
				return new XmlEditor(xmlDocument).findElementText(sElement);
			else
				return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}
