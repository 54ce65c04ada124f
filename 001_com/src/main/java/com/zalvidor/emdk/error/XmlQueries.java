/*
 * Static entry points that mostly check the document is non-null and loaded, build a fresh
 * XmlTransformer over it and delegate, returning null or false when the check fails or anything
 * throws. A few lookups walk the document's top-level elements and their direct children
 * themselves. Nothing is kept between calls.
 */
package com.zalvidor.emdk.error;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class XmlQueries
{
	// Returns: The document with the parm named by value, inside the named
	// element, set to newValue. Null, if the document isn't loaded.
	public static XmlDocument updateElement(XmlDocument xml, String element, String value, String newValue)
	{
		XmlDocument result = null;
		try
		{
			if ((xml != null) && (xml.isLoaded()))
			{
				XmlTransformer transformer = new XmlTransformer(xml);
				// The element name, value and newValue go to withElementContent in that order, and
				// its new document is returned as is.
				result = transformer.withElementContent(element, value, newValue);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	// Returns: The serialized xml document, with the named element rendered
	// using parm.
	public static String transform(XmlDocument xml, String element, String parm)
	{
		String result = null;
		try
		{
			if ((xml != null) && (xml.isLoaded()))
			{
				XmlTransformer transformer = new XmlTransformer(xml);
				result = transformer.render(xml, element, parm);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	// Returns: The serialized xml document, based on the queryElement name.
	public static String transformElement(XmlDocument xml, String queryElement, String queryParm,
			String queryElementName, String queryParmName)
	{
		String result = null;
		try
		{
			XmlTransformer transformer;
			if ((xml != null) && (xml.isLoaded()))
			{
				transformer = new XmlTransformer(xml);
				// Elements matching queryElement, ignoring case, are rendered with renderWith and
				// the last three names; every other element is rendered unchanged.
				result = transformer.renderSelected(xml, queryElement, queryParm, queryElementName, queryParmName);
			} else
			{
				result = null;
			}
		} catch (Exception ex)
		{}
		return result;
	}

	// Returns: A serialized version of the XmlDocument.
	public static String replaceTokens(XmlDocument xml, String[] tokenNames, String[] tokenValues)
	{
		String result = null;
		try
		{
			if ((xml != null) && (xml.isLoaded()))
			{
				XmlTransformer transformer = new XmlTransformer(xml);
				result = transformer.replaceTokens(tokenNames, tokenValues);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	// Returns: All required parm names of the specified element.
	public static String[] getParameterNames(XmlDocument xml, String name)
	{
		String[] result = null;
		try
		{
			if ((xml != null) && (xml.isLoaded()))
			{
				XmlTransformer transformer = new XmlTransformer(xml);
				result = transformer.getParmNames(xml, name);
			}
		} catch (Exception ex)
		{
		}
		return result;
	}

	public static XmlDocument transformDocument(XmlDocument xml, String queryElement, String queryParm)
	{
		XmlDocument result = null;
		try
		{
			XmlTransformer transformer;
			if ((xml != null) && (xml.isLoaded()))
			{
				transformer = new XmlTransformer(xml);
				// Renders like transform, then parses the text into a new XmlDocument.
				result = transformer.renderDocument(xml, queryElement, queryParm);
			} else
			{
				result = null;
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public static XmlDocument transformDocumentWithTokens(XmlDocument xml, String[] tokenNames, String[] tokenValues)
	{
		XmlDocument result = null;
		try
		{
			XmlTransformer transformer;
			if ((xml != null) && (xml.isLoaded()))
			{
				transformer = new XmlTransformer(xml);
				result = transformer.replaceTokensDocument(tokenNames, tokenValues);
			} else
			{
				result = null;
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public static String[] getElementValues(XmlDocument xml, String functionName)
	{
		String[] result = null;
		try
		{
			ArrayList values = new ArrayList();
			if ((xml != null) && (xml.isLoaded()))
			{

				boolean isDesired;
				// Only the first top-level element whose name matches functionName, ignoring case,
				// is read, and the names, not values, of its direct parm children are returned. If
				// none matches, null is returned rather than an empty array.
				Node funcNode = xml.firstElement(null);
				while (funcNode != null)
				{
					isDesired = xml.getElementName(funcNode).equalsIgnoreCase(functionName);
					if (isDesired)
					{

						Node parmNode = xml.firstChild(funcNode);
						while (parmNode != null)
						{
							if (xml.isParm(parmNode))
							{
								values.add(xml.getParmName(parmNode));
							}
							parmNode = xml.nextChild(parmNode);
						}
						return (String[]) values.toArray(new String[values.size()]);
					}
					funcNode = xml.nextElement(funcNode);
				}
			} else
			{
				result = null;
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public static boolean hasParameterValue(XmlDocument xml, String elementName, String parameterName)
	{
		boolean result = false;
		try
		{
			// No loaded check here; a null document makes the transformer's traversal throw, and
			// its catch yields false.
			XmlTransformer transformer = new XmlTransformer(xml);
			result = transformer.checkParameterValue(xml, elementName, parameterName);
		} catch (Exception ex)
		{}
		return result;
	}

	public static String[] getParameterValues(XmlDocument xml, String elementName)
	{
		String[] result = null;
		try
		{
			ArrayList values = new ArrayList();
			if ((xml != null) && (xml.isLoaded()))
			{

				boolean isDesired;
				Node funcNode = xml.firstElement(null);
				while (funcNode != null)
				{
					isDesired = xml.getElementName(funcNode).equalsIgnoreCase(elementName);
					if (isDesired)
					{

						Node parmNode = xml.firstChild(funcNode);
						while (parmNode != null)
						{
							// Besides the parm test, the node's local name must be exactly "parm",
							// compared with case.
							if ((xml.isParm(parmNode)) && (parmNode.getLocalName().equals("parm")))
							{
								values.add(xml.getParmName(parmNode));
							}
							parmNode = xml.nextChild(parmNode);
						}
						return (String[]) values.toArray(new String[values.size()]);
					}
					funcNode = xml.nextElement(funcNode);
				}
			} else
			{
				result = null;
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public static XmlDocument setElementValue(XmlDocument xml, String queryElement, String queryValue)
	{
		XmlDocument result = null;
		try
		{
			XmlTransformer transformer;
			if ((xml != null) && (xml.isLoaded()))
			{
				transformer = new XmlTransformer(xml);
				result = transformer.withElementValue(queryElement, queryValue);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public static String[] getChildValues(XmlDocument xml, String queryElement)
	{
		String[] result = null;
		try
		{
			if ((xml != null) && (xml.isLoaded()))
			{
				XmlTransformer transformer = new XmlTransformer(xml);
				result = transformer.getParameterValues(queryElement);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public static String getAttributeValue(XmlDocument xml, String attrName)
	{
		String result = null;
		try
		{
			if ((xml != null) && (xml.isLoaded()))
			{
				// Scans the direct children of every top-level element in order and returns the
				// value of the first parm whose name matches attrName ignoring case; null if none
				// does.
				Node funcNode = xml.firstElement(null);
				while (funcNode != null)
				{
					Node parmNode = xml.firstChild(funcNode);
					while (parmNode != null)
					{
						if (xml.isParm(parmNode))
						{
							if (xml.getParmName(parmNode).equalsIgnoreCase(attrName))
							{
								result = xml.getParmValue(parmNode);
								return result;
							}
						}
						parmNode = xml.nextChild(parmNode);
					}
					funcNode = xml.nextElement(funcNode);
				}
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public static boolean isEnabled(XmlDocument xml, String name)
	{
		boolean result = false;
		try
		{
			// Like hasParameterValue, this skips the loaded check and relies on the transformer
			// returning false on failure.
			XmlTransformer transformer = new XmlTransformer(xml);
			result = transformer.isEnabled(xml, name);
		} catch (Exception ex)
		{}
		return result;
	}

	public static String[] getElementStrings(XmlDocument xml, String queryElement)
	{
		String[] result = null;
		try
		{
			if ((xml != null) && (xml.isLoaded()))
			{
				XmlTransformer transformer = new XmlTransformer(xml);
				// Each child element of the first matching element comes back as its own
				// standalone document string.
				result = transformer.getElementStrings(queryElement);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public static String getElementText(XmlDocument xml, String queryElement)
	{
		String result = null;
		try
		{
			if ((xml != null) && (xml.isLoaded()))
			{
				XmlTransformer transformer = new XmlTransformer(xml);
				// Gives the value read from the first matching top-level element, or null if none
				// matches.
				result = transformer.getElementText(queryElement);
			}
		} catch (Exception ex)
		{}
		return result;
	}
}
