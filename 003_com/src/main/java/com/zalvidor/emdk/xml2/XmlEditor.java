/*
 * Reads from, or builds rewritten copies of, an MxFrameworkStub by wrapping each visited node in
 * an XmlElement bound to this editor. Lookup methods stop at the first node whose getType matches
 * the requested name, ignoring case, and hand that node's XmlElement to a getter. Rewrite methods
 * visit every node and change only the matching ones. Several methods read the MxFrameworkStub
 * passed as an argument instead of the field, and callers pass the same document to both.
 */
package com.zalvidor.emdk.xml2;

import org.w3c.dom.Node;

/**
 * Queries or rebuilds the wrapped document. Rewriting methods emit the header, then each node from
 * firstNode/nextNode serialized in order, then the footer. They parse that text into a new
 * MxFrameworkStub.
 */
public class XmlEditor
{

	/**
	 * Set only by the constructor. findElementTags and findElementText use it without a null
	 * check; a null here ends in their exception handler and a null result.
	 */
	MxFrameworkStub document;

	/**
	 * Stores the reference as given, so later edits go through this same stub object.
	 */
	public XmlEditor(MxFrameworkStub xmldocument)
	{
		try
		{
			document = xmldocument;
		}
		catch (Exception exception)
		{
			exception.getMessage();
		}
	}

	/**
	 * When replacement is null, the original document itself is returned. When document is null,
	 * neither branch runs and control falls to the final return null.
	 */
	public MxFrameworkStub fillElements(String s, MxFrameworkStub xmldocument1)
	{
		try
		{
			if (document != null)
				if (xmldocument1 != null)
				{
					StringBuilder sb = new StringBuilder();
					sb.append(MxFrameworkStub.getHeader());
					Node n = document.firstNode(null);
					while (n != null) 
					{
						XmlElement xmlelement = new XmlElement(this, n);
						sb.append(xmlelement.serializeReplacing(s, xmldocument1));
						n = document.nextNode(n);
					}
					sb.append(MxFrameworkStub.getFooter());
					MxFrameworkStub xmldocument2 = new MxFrameworkStub(sb.toString());
					return xmldocument2;
				} else
				{
					return document;
				}
		}
		catch (Exception exception)
		{
			return null;
		}
		return null;
	}

	/**
	 * setValue changes the XmlElement wrapper before serialization, so the new value appears only
	 * in the output text. It applies to every node whose type matches s.
	 */
	public MxFrameworkStub setElementValue(String s, String s1)
	{
		try
		{
			if (document != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append(MxFrameworkStub.getHeader());
				Node n = document.firstNode(null);
				while (n != null)
				{
					XmlElement xmlelement = new XmlElement(this, n);
					String s2 = document.getType(n);
					if (s2.equalsIgnoreCase(s))
						xmlelement.setValue(s1);
					sb.append(xmlelement.serialize(null, null));
					n = document.nextNode(n);
				}
				sb.append(MxFrameworkStub.getFooter());
				MxFrameworkStub xmldocument = new MxFrameworkStub(sb.toString());
				return xmldocument;
			} else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Matching nodes use serializeWithAttribute, and all others use serialize(null, null). This
	 * keeps the node count and order of the output the same as the input.
	 */
	public MxFrameworkStub replaceNodeText(String name, String attribute, String s2)
	{
		try
		{
			if (document != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append(MxFrameworkStub.getHeader());
				Node n = document.firstNode(null);
				while (n != null)
				{
					XmlElement xmlelement = new XmlElement(this, n);
					String s3 = document.getType(n);
					if (s3.equalsIgnoreCase(name))
						sb.append(xmlelement.serializeWithAttribute(attribute, s2));
					else
						sb.append(xmlelement.serialize(null, null));
					n = document.nextNode(n);
				}
				sb.append(MxFrameworkStub.getFooter());
				MxFrameworkStub xmldocument = new MxFrameworkStub(sb.toString());

				return xmldocument;
			} else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Walks the argument, not the field. Only the first node of type name is searched.
	 */
	public String findChildText(MxFrameworkStub xmldocument, String name, String child)
	{
		try
		{
			if (xmldocument != null)
			{
				Node n = xmldocument.firstNode(null);
				while (n != null)
				{
					String s1 = xmldocument.getType(n);
					if (s1.equalsIgnoreCase(name))
					{
						Node element = xmldocument.firstChild(n);
						String name2 = "";
						// every child is visited, so the last matching one wins
						do
						{
							if (element == null)
								break;
							if (xmldocument.isElement(element))
							{
								String s3 = xmldocument.getName(element);
								if (s3.equalsIgnoreCase(child))
								{
									name2 = xmldocument.getValue(element);
								}
							}
							element = xmldocument.nextChild(element);
						} while (true);
						return name2;
					}
					n = xmldocument.nextNode(n);
				}

				return null;
			} else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Builds text only and never parses it. A null xmldocument throws inside the try and yields
	 * null.
	 */
	public String formatElement(MxFrameworkStub xmldocument, String name, String attribute, String prefix, String suffix)
	{
		try
		{
			String string = MxFrameworkStub.getHeader();
			for (Node n = xmldocument.firstNode(null); n != null; n = xmldocument.nextNode(n))
			{
				XmlElement xmlelement1;
				String s3 = xmldocument.getType(n);
				if (s3.equalsIgnoreCase(name))
				{
					xmlelement1 = new XmlElement(this, n);
					string = (new StringBuilder(String.valueOf(string))).append(xmlelement1.format(attribute, prefix, suffix)).toString();
				} else
				{
					xmlelement1 = new XmlElement(this, n);
					string = (new StringBuilder(String.valueOf(string))).append(xmlelement1.serialize(null, null)).toString();
				}
			}

			string = (new StringBuilder(String.valueOf(string))).append(MxFrameworkStub.getFooter()).toString();
			return string;
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Works on document.toString(). Each token is turned into a regular expression by tokenPattern
	 * and applied with replaceAll, so $ and backslash in the built replacement keep their regex
	 * meaning. For example, tokens {a, b} with values {1, 2} replace a first, then b in the
	 * already changed text.
	 */
	public String replaceTokens(String[] asToken, String replacement[])
	{
		try
		{
			if (document != null && asToken.length == replacement.length)
			{
				String string = document.toString();
				for (int x = 0; x < asToken.length; x++)
				{
					String js0 = MxFrameworkStub.tokenPattern(asToken[x]);
					String js1 = MxFrameworkStub.tokenReplacement(asToken[x], replacement[x]);
					string = string.replaceAll(js0, js1);
				}

				return string;
			} else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Walks the argument rather than the field. Returns null when no node of type name exists.
	 */
	public String[] findChildValues(MxFrameworkStub xmldocument, String name)
	{
		try
		{
			Node n = xmldocument.firstNode(null);
			while (n != null)
			{
				String s1 = xmldocument.getType(n);
				if (s1.equalsIgnoreCase(name))
				{
					XmlElement xmlelement = new XmlElement(this, n);
					return xmlelement.getChildValues();
				}
				n = xmldocument.nextNode(n);
			}

			return null;
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Returns the getValues of the first node of type name only.
	 */
	public String[] findElementValues(String name)
	{
		try
		{
			if (document != null)
			{
				Node n = document.firstNode(null);
				while (n != null)
				{
					String s = document.getType(n);
					if (s.equalsIgnoreCase(name))
					{
						XmlElement xmlelement = new XmlElement(this, n);
						return xmlelement.getValues();
					}
					n = document.nextNode(n);
				}

				return null;
			} else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Unlike the other rewrites, this passes name and value into serialize for every node.
	 */
	public String serializeWith(MxFrameworkStub xmldocument, String name, String value)
	{
		try
		{
			String string = MxFrameworkStub.getHeader();
			for (Node n = xmldocument.firstNode(null); n != null; n = xmldocument.nextNode(n))
			{
				XmlElement xmlelement = new XmlElement(this, n);
				string = (new StringBuilder(String.valueOf(string))).append(xmlelement.serialize(name, value)).toString();
			}

			string = (new StringBuilder(String.valueOf(string))).append(MxFrameworkStub.getFooter()).toString();
			return string;
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Returns the getNames of the first node of type name only.
	 */
	public String[] findElementNames(String name)
	{
		try
		{
			if (document != null)
			{
				Node n = document.firstNode(null);
				while (n != null)
				{
					String s = document.getType(n);
					if (s.equalsIgnoreCase(name))
					{
						XmlElement xmlelement = new XmlElement(this, n);
						return xmlelement.getNames();
					}
					n = document.nextNode(n);
				}

				return null;
			} else
			{
				return null;
			}
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Parses the text that serializeWith produced for the argument document, so the field is not
	 * read here.
	 */
	public MxFrameworkStub serializeToDocument(MxFrameworkStub xmldocument, String name, String value)
	{
		try
		{
			String string = serializeWith(xmldocument, name, value);
			MxFrameworkStub xmldocument1 = new MxFrameworkStub(string);
			return xmldocument1;
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Returns getTags(null, null) of the first node of type name.
	 */
	public String[] findElementTags(String name)
	{
		try
		{
			Node n = document.firstNode(null);
			while (n != null)
			{
				String s = document.getType(n);
				if (s.equalsIgnoreCase(name))
				{
					XmlElement xmlelement = new XmlElement(this, n);
					String as[] = xmlelement.getTags(null, null);
					return as;
				}
				n = document.nextNode(n);
			}

			return null;
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	/**
	 * Returns getText of the first node of type name, or null if no node has that type.
	 */
	public String findElementText(String name)
	{
		try
		{
			Node n = document.firstNode(null);
			while (n != null)
			{
				String s = document.getType(n);
				if (s.equalsIgnoreCase(name))
				{
					XmlElement xmlelement = new XmlElement(this, n);
					return xmlelement.getText();
				}
				n = document.nextNode(n);
			}

			return null;
		}
		catch (Exception exception)
		{
			return null;
		}
	}
}
