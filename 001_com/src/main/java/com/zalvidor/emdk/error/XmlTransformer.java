/*
 * Rebuilds or queries a document by walking its top-level elements with firstElement(null) and
 * nextElement, turning each into an XmlElement tree and either reading from it or rendering it
 * between documentStart and documentEnd. The document field is shared: XmlElement and XmlParam
 * read every node through it, so methods that take an xml argument traverse that argument while
 * the trees they build still query this field. Failures are caught and give null or false.
 */
package com.zalvidor.emdk.error;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class XmlTransformer
{
	/**
	 * Read directly by XmlElement and XmlParam through their owner reference.
	 */
	XmlDocument document;

	public XmlTransformer(XmlDocument xml)
	{
		try
		{
			document = xml;
		} catch (Exception ex)
		{}
	}

	public XmlDocument withElementValue(String elementName, String elementValue)
	{
		XmlDocument result = null;
		try
		{
			if (document != null)
			{
				StringBuilder xml = new StringBuilder();
				xml.append(XmlDocument.documentStart());
				Node item;
				item = document.firstElement(null);
				while (item != null)
				{
					XmlElement element = new XmlElement(this, item);
					// Every element is re-rendered with render(null, null), so no parentName match
					// occurs; a matching element only has its value replaced first.
					boolean isDesired = document.getElementName(item).equalsIgnoreCase(elementName);
					if (isDesired)
					{
						element.setValue(elementValue);
					}
					String childXml = element.render(null, null);
					xml.append(childXml);
					item = document.nextElement(item);
				}
				xml.append(XmlDocument.documentEnd());
				result = new XmlDocument(xml.toString());
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public XmlDocument withElementContent(String elementName, String elementValue, String parameterName)
	{
		XmlDocument result = null;
		try
		{
			if (document != null)
			{
				StringBuilder xml = new StringBuilder();
				xml.append(XmlDocument.documentStart());
				Node item;
				item = document.firstElement(null);
				while (item != null)
				{
					XmlElement element = new XmlElement(this, item);
					boolean isDesired = document.getElementName(item).equalsIgnoreCase(elementName);
					if (isDesired)
					{
						// Only matching elements go through renderSet, which rewrites parm values
						// as it renders; the rest are written unchanged.
						String childXml = element.renderSet(elementValue, parameterName);
						xml.append(childXml);
					} else
					{
						String parentXml = element.render(null, null);
						xml.append(parentXml);
					}
					item = document.nextElement(item);
				}
				xml.append(XmlDocument.documentEnd());
				result = new XmlDocument(xml.toString());
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public String render(XmlDocument xml, String element, String parameter)
	{
		String result = null;
		try
		{
			String serialized = XmlDocument.documentStart();
			Node item;
			// Traverses xml while each XmlElement queries its nodes through this transformer's
			// document; XmlQueries passes the same object for both.
			item = xml.firstElement(null);
			while (item != null)
			{
				XmlElement ele = new XmlElement(this, item);
				String temp = ele.render(element, parameter);
				serialized = String.valueOf(serialized) + temp;
				item = xml.nextElement(item);
			}
			serialized = String.valueOf(serialized) + XmlDocument.documentEnd();
			result = serialized;
		} catch (Exception ex)
		{}
		return result;
	}

	public String renderSelected(XmlDocument xml, String queryElementName, String queryParmName, String elementName, String parmName)
	{
		String result = null;
		try
		{
			String serialized = XmlDocument.documentStart();
			boolean isDesired;
			Node item;
			item = xml.firstElement(null);
			while (item != null)
			{
				String temp;
				isDesired = xml.getElementName(item).equalsIgnoreCase(queryElementName);
				if (isDesired)
				{
					XmlElement ele = new XmlElement(this, item);
					temp = ele.renderWith(queryParmName, elementName, parmName);
					serialized = String.valueOf(serialized) + temp;
				} else
				{
					XmlElement ele = new XmlElement(this, item);
					temp = ele.render(null, null);
					serialized = String.valueOf(serialized) + temp;
				}
				item = xml.nextElement(item);
			}
			serialized = String.valueOf(serialized) + XmlDocument.documentEnd();
			result = serialized;
		} catch (Exception ex)
		{}
		return result;
	}

	public String replaceTokens(String[] tokenNames, String[] tokenValues)
	{
		String result = null;
		try
		{
			// The token arrays must be the same length, otherwise null is returned. Names
			// {"a","b"} with values {"1","2"} replace every queryParm("a") text with
			// valueParm("a","1"), then every queryParm("b") with valueParm("b","2"); replaceAll
			// reads the first as a regular expression and the second as a replacement pattern.
			if ((document != null) && (tokenNames.length == tokenValues.length))
			{
				String serialized = document.toString();
				for (int i = 0; i < tokenNames.length; i++)
				{
					String name = XmlDocument.queryParm(tokenNames[i]);
					String value = XmlDocument.valueParm(tokenNames[i], tokenValues[i]);
					serialized = serialized.replaceAll(name, value);
				}
				result = serialized;
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public boolean isEnabled(XmlDocument xml, String elementName)
	{
		boolean result = false;
		try
		{
			Node item;
			item = xml.firstElement(null);
			while (item != null)
			{
				boolean isDesired = xml.getElementName(item).equalsIgnoreCase(elementName);
				if (isDesired)
				{
					XmlElement ele = new XmlElement(this, item);
					// Enabled here means the first matching element has its query flag set; later
					// matches are ignored.
					result = ele.isLeaf();
					break;
				}
				item = xml.nextElement(item);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public String[] getParameterValues(String elementName)
	{
		String[] result = null;
		try
		{
			ArrayList values = new ArrayList();
			if (document != null)
			{
				boolean isDesired;
				Node funcNode = document.firstElement(null);
				if (funcNode != null)
				{
					while (funcNode != null)
					{
						isDesired = document.getElementName(funcNode).equalsIgnoreCase(elementName);
						if (isDesired)
						{

							Node parmNode = document.firstChild(funcNode);
							while (parmNode != null)
							{
								if (document.isParm(parmNode))
								{
									// Unlike getParmNames, this returns the value of every direct
									// parm child, required or not, of the first matching element;
									// if none matches, the result stays null.
									values.add(document.getParmValue(parmNode));
								}
								parmNode = document.nextChild(parmNode);
							}
							return (String[]) values.toArray(new String[values.size()]);
						}
						funcNode = document.nextElement(funcNode);
					}
				} else
				{
					result = null;
				}
			} else
			{
				result = null;
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public XmlDocument renderDocument(XmlDocument xml, String element, String parameter)
	{
		XmlDocument result = null;
		try
		{
			String doc = render(xml, element, parameter);
			result = new XmlDocument(doc);
		} catch (Exception ex)
		{}
		return result;
	}

	public XmlDocument replaceTokensDocument(String[] tokenNames, String[] tokenValues)
	{
		XmlDocument result = null;
		try
		{
			if (document != null)
			{
				String doc = replaceTokens(tokenNames, tokenValues);
				result = new XmlDocument(doc);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public String[] getParmNames(XmlDocument xml, String elementName)
	{
		String[] result = null;
		try
		{
			boolean isDesired;
			Node item;
			item = xml.firstElement(null);
			while (item != null)
			{
				isDesired = xml.getElementName(item).equalsIgnoreCase(elementName);
				if (isDesired)
				{
					XmlElement ele = new XmlElement(this, item);
					// Only the first matching element is used, giving the names of its required
					// parms; null if no element matches.
					result = ele.getSelectedParmNames();
					break;
				}
				item = xml.nextElement(item);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public String[] getElementStrings(String queryElement)
	{
		String[] result = null;
		try
		{
			Node item;
			item = document.firstElement(null);
			while (item != null)
			{
				boolean isDesired = document.getElementName(item).equalsIgnoreCase(queryElement);
				if (isDesired)
				{
					XmlElement ele = new XmlElement(this, item);
					// Passing nulls means no type can match parentName, so each child renders with
					// its stored descriptions.
					result = ele.renderChildren(null, null);
					break;
				}

				item = document.nextElement(item);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public String getElementText(String queryElement)
	{
		String result = null;
		try
		{
			Node item;
			item = document.firstElement(null);
			while (item != null)
			{
				boolean isDesired = document.getElementName(item).equalsIgnoreCase(queryElement);
				if (isDesired)
				{
					XmlElement ele = new XmlElement(this, item);
					result = ele.getValue();
					break;
				}

				item = document.nextElement(item);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public boolean checkParameterValue(XmlDocument xml, String elementName, String parameterName)
	{
		boolean result = false;
		try
		{
			boolean isDesired;
			Node item = xml.firstElement(null);
			while (item != null)
			{
				// The loop does not stop at a match, so when several top-level elements share the
				// name the last one's answer is returned. The match here ignores case but
				// isParmSet compares type exactly, so an element whose name differs only in case
				// has its children searched instead.
				isDesired = xml.getElementName(item).equalsIgnoreCase(elementName);
				if (isDesired)
				{
					XmlElement ele = new XmlElement(this, item);
					result = ele.isParmSet(elementName, parameterName);
				}
				item = xml.nextElement(item);
			}
		} catch (Exception ex)
		{
			result = false;
		}
		return result;
	}

}
