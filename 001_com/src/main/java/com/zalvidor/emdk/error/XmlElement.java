/*
 * Builds an in-memory tree from a DOM element, holding its flags, value and default, plus its parm
 * and element children in the order they appeared, then writes the tree back out as XML text
 * through the static builders of XmlDocument. The constructor recurses down the DOM, reading each
 * node through the owner transformer's document, and addChild/addParm number every child in one
 * shared sequence. The render methods walk that sequence so parms and elements come out
 * interleaved as in the source, choosing start and end markup from the leaf, description and
 * self-closing flags. renderSet also writes a new value into matching parms as it goes, so it
 * changes the tree it renders.
 */
package com.zalvidor.emdk.error;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class XmlElement
{
	/**
	 * Transformer whose document answers every query the constructor makes about nodes; it is
	 * handed to each child too, so the whole tree shares it.
	 */
	final XmlTransformer owner;
	private String type;
	/**
	 * Set from isQuery; query elements are written with the query-element builders and, when
	 * self-closing, without their children.
	 */
	private boolean leaf;
	private boolean selfClosing;
	private ArrayList parms;
	private ArrayList children;
	/**
	 * Position among the parent's parms and elements taken together, assigned by the parent's
	 * addChild; it stays zero for a top-level element.
	 */
	private int index;
	private String value;
	private String defaultValue;
	private boolean hasDesc;
	private boolean hasDescAlt;
	private String description;
	private int count;

	public XmlElement(XmlTransformer xform, Node element)
	{
		owner = xform;
		description = "";
		defaultValue = "";
		selfClosing = false;
		value = "";
		index = 0;
		count = 0;

		try
		{
			boolean validElement = xform.document.isElement(element);

			if (validElement)
			{
				type = xform.document.getElementName(element);
				hasDesc = xform.document.hasDescription(element);
				hasDescAlt = xform.document.hasAltDescription(element);
				if ((hasDesc) || (hasDescAlt))
				{
					// Either description flag takes its text from the desc attribute; if the node
					// lacks that attribute, getNamedItem yields null, the call throws and the
					// catch skips the rest of the setup.
					description = element.getAttributes().getNamedItem("desc").getNodeValue();
				}
				leaf = xform.document.isQuery(element);
				defaultValue = xform.document.getDefaultValue(element);
				value = xform.document.getElementValue(element);
				// Self-closing is judged from the serialized text by the character just before the
				// first '>': "<a/>" gives '/' and true, while "<a>" gives 'a' and false.
				String xml = XmlDocument.serialize(element);
				if (xml.charAt(xml.indexOf(">") - 1) == '/')
				{
					selfClosing = true;
				} else
				{
					selfClosing = false;
				}
				// The lists are created only for element nodes; for any other node they stay null,
				// and the methods that read them end inside their own try blocks.
				children = new ArrayList();
				parms = new ArrayList();

				// Text and other nodes that are neither parm nor element are skipped, so they take
				// no index and never appear in any rendering.
				Node child = xform.document.firstChild(element);
				while (child != null)
				{
					if (xform.document.isParm(child))
					{
						XmlParam parm = new XmlParam(xform, child);
						addParm(parm);
					} else
					{
						if (xform.document.isElement(child))
						{
							XmlElement childElement = new XmlElement(xform, child);
							addChild(childElement);
						}
					}
					child = xform.document.nextChild(child);
				}
			}
		} catch (Exception ex)
		{}
	}

	/*
	 * Get the count of all child elements and parms.
	 */
	private int getChildCount()
	{
		return parms.size() + children.size();
	}

	/**
	 * Writes this element and its subtree. Elements whose type equals parentName exactly take
	 * paramName as their description in place of the stored one, and any exception makes the
	 * result null.
	 */
	public String render(String parentName, String paramName)
	{
		String result = null;
		try
		{
			StringBuilder output = new StringBuilder();
			// Branches are tried in order, so a type match wins over the stored flags: a non-leaf
			// whose type equals parentName opens as described with paramName even when hasDescAlt
			// is set.
			if ((type.equals(parentName)) && (!leaf))
			{
				output.append(XmlDocument.describedElementStart(type, value, paramName));
			} else if ((hasDesc) && (!leaf) && (!hasDescAlt))
			{
				output.append(XmlDocument.describedElementStart(type, value, description));
			} else if ((type.equals(parentName)) && (leaf))
			{
				if (selfClosing)
				{
					output.append(XmlDocument.emptyAltDescribedElement(type, paramName));
				} else
				{
					output.append(XmlDocument.altDescribedElementStart(type, paramName));
				}
			} else if ((!hasDesc) && (!leaf) && (hasDescAlt))
			{
				if (selfClosing)
				{
					output.append(XmlDocument.emptyAltDescribedElement(type, description));
				} else
				{
					output.append(XmlDocument.altDescribedElementStart(type, description));
				}
			} else if ((leaf) && (!hasDesc) && (!hasDescAlt) && (selfClosing))
			{
				if (defaultValue == null)
				{
					output.append(XmlDocument.emptyQueryElement(type));
				} else
				{
					output.append(XmlDocument.emptyQueryElementWithDefault(type, defaultValue));
				}
				result = output.toString();
				return result;
			} else if ((leaf) && (!hasDesc) && (!hasDescAlt) && (!selfClosing))
			{
				if (defaultValue == null)
				{
					output.append(XmlDocument.queryElementStart(type));
				} else
				{
					output.append(XmlDocument.queryElementStartWithDefault(type, defaultValue));
				}
			} else if (value == null)
			{
				output.append(XmlDocument.elementStart(type));
			} else
			{
				output.append(XmlDocument.elementStartWithValue(type, value));
			}
			// For each position in the shared index sequence a parm with that index is looked for
			// first, and a child element only if none has it. Example: a parm, an element and a
			// parm in the source get indices 0, 1 and 2, so parms holds 0 and 2, children holds 1,
			// and the output keeps that order.
			int childCount = getChildCount();
			int i = 0;
			while (i < childCount)
			{
				boolean renderedParm = false;
				// Render it if it's a parm.
				int x = 0;
				while (x < parms.size())
				{
					if (((XmlParam) parms.get(x)).index == i)
					{
						// Parms with a desc flag are written with their description, the alt form
						// winning when both flags are set; others go through renderValue.
						if ((((XmlParam) parms.get(x)).isDescribed()) || (((XmlParam) parms.get(x)).isDescAlt()))
						{
							if (((XmlParam) parms.get(x)).isDescAlt())
							{
								output.append(((XmlParam) parms.get(x)).renderDesc());
							} else
							{
								output.append(((XmlParam) parms.get(x)).renderFull());
							}
						} else
						{
							output.append(((XmlParam) parms.get(x)).renderValue());
						}
						renderedParm = true;
						break;
					} else
					{
						x++;
					}
				}

				// Render it if it's a child.
				if (!renderedParm)
				{
					int y = 0;
					while (y < children.size())
					{
						if (((XmlElement) children.get(y)).index == i)
						{
							// Children receive the same parentName and paramName, so a matching
							// type is found at any depth.
							String childRender = ((XmlElement) children.get(y)).render(parentName, paramName);
							output.append(childRender);
							break;
						} else
						{
							y++;
						}
					}
				}

				// Increment count to go to next child in line.
				i++;
			}
			// A self-closing element receives no end markup from any of these branches; otherwise
			// the first condition that holds picks the closing form.
			if (((type.equals(parentName)) || ((hasDesc) && (!hasDescAlt))) && (!leaf))
			{
				output.append(XmlDocument.describedElementEnd());
			} else if (((type.equals(parentName)) || (hasDescAlt)) && (!hasDesc) && (!selfClosing))
			{
				output.append(XmlDocument.altDescribedElementEnd());
			} else if ((leaf) && (!hasDesc) && (!selfClosing) && (!hasDescAlt))
			{
				output.append(XmlDocument.queryElementEnd());
			} else if (!selfClosing)
			{
				output.append(XmlDocument.elementEnd());
			}
			result = output.toString();
		} catch (Exception ex)
		{}
		return result;
	}

	public void setIndex(int ndx)
	{
		try
		{
			index = ndx;
		} catch (Exception ex)
		{}
	}

	public void addChild(XmlElement child)
	{
		try
		{
			// The index is the number of parms and children already added, so calls made in
			// document order yield 0, 1, 2 and so on; the lists must already exist.
			child.setIndex(getChildCount());
			children.add(child);
		} catch (Exception ex)
		{}
	}

	public void addParm(XmlParam parm)
	{
		try
		{
			// Shares the counter with addChild, so parms and elements never get the same index
			// within one parent.
			parm.setIndex(getChildCount());
			parms.add(parm);
		} catch (Exception ex)
		{}
	}

	public void setValue(String elementValue)
	{
		try
		{
			value = elementValue;
		} catch (Exception ex)
		{}
	}

	public boolean isLeaf()
	{
		boolean result = false;
		try
		{
			result = leaf;
		} catch (Exception ex)
		{}
		return result;
	}

	/**
	 * Like render but with no parentName match: parms without a description are written by
	 * XmlParam.render with the three names, and the same names are passed down to child elements.
	 */
	public String renderWith(String queryParmName, String elementName, String parmName)
	{
		String result = null;
		try
		{
			StringBuilder output = new StringBuilder();
			if ((hasDesc) && (!leaf) && (!hasDescAlt))
			{
				output.append(XmlDocument.describedElementStart(type, value, description));
			} else if ((!hasDesc) && (!leaf) && (hasDescAlt))
			{
				if (selfClosing)
				{
					output.append(XmlDocument.emptyAltDescribedElement(type, description));
				} else
				{
					output.append(XmlDocument.altDescribedElementStart(type, description));
				}
			} else if ((leaf) && (!hasDesc) && (!hasDescAlt) && (selfClosing))
			{
				if (defaultValue == null)
				{
					output.append(XmlDocument.emptyQueryElement(type));
				} else
				{
					output.append(XmlDocument.emptyQueryElementWithDefault(type, defaultValue));
				}
				result = output.toString();
				return result;
			} else if ((leaf) && (!hasDesc) && (!hasDescAlt) && (!selfClosing))
			{
				if (defaultValue == null)
				{
					output.append(XmlDocument.queryElementStart(type));
				} else
				{
					output.append(XmlDocument.queryElementStartWithDefault(type, defaultValue));
				}
			} else if (!hasDescAlt)
			{
				if (value == null)
				{
					output.append(XmlDocument.elementStart(type));
				} else
				{
					output.append(XmlDocument.elementStartWithValue(type, value));
				}
			}
			int childCount = getChildCount();
			int i = 0;
			while (i < childCount)
			{
				boolean renderedParm = false;
				// Render it if it's a parm.
				int x = 0;
				while (x < parms.size())
				{
					if (((XmlParam) parms.get(x)).index == i)
					{
						if ((((XmlParam) parms.get(x)).isDescribed()) || (((XmlParam) parms.get(x)).isDescAlt()))
						{
							if (((XmlParam) parms.get(x)).isDescAlt())
							{
								output.append(((XmlParam) parms.get(x)).renderDesc());
							} else
							{
								output.append(((XmlParam) parms.get(x)).renderFull());
							}
						} else
						{
							output.append(((XmlParam) parms.get(x)).render(queryParmName, elementName, parmName));
						}
						renderedParm = true;
						break;
					} else
					{
						x++;
					}
				}

				// Render it if it's a child.
				if (!renderedParm)
				{
					int y = 0;
					while (y < children.size())
					{
						if (((XmlElement) children.get(y)).index == i)
						{
							String childRender = ((XmlElement) children.get(y)).renderWith(queryParmName, elementName, parmName);
							output.append(childRender);
							break;
						} else
						{
							y++;
						}
					}
				}

				// Increment count to go to next child in line.
				i++;
			}
			if ((!hasDesc) && (!leaf) && (!hasDescAlt) && (!selfClosing))
			{
				output.append(XmlDocument.elementEnd());
			} else if ((hasDesc) && (!leaf) && (!hasDescAlt) && (!selfClosing))
			{
				output.append(XmlDocument.describedElementEnd());
			} else if ((leaf) && (!hasDesc) && (!hasDescAlt) && (!selfClosing))
			{
				output.append(XmlDocument.queryElementEnd());
			} else if ((!leaf) && (!hasDesc) && (hasDescAlt) && (!selfClosing))
			{
				output.append(XmlDocument.altDescribedElementEnd());
			}
			result = output.toString();
		} catch (Exception ex)
		{}
		return result;
	}

	public String getValue()
	{
		String result = null;
		try
		{
			result = value;
		} catch (Exception ex)
		{}
		return result;
	}

	public String[] renderChildren(String parentName, String paramName)
	{
		String[] result = null;
		try
		{
			// Only child elements are rendered, parms are not; each is wrapped in its own document
			// start and end, and the builder is cleared after each, so every array entry holds
			// exactly one child. An element with no child elements gives an empty array.
			StringBuilder output = new StringBuilder();
			String temp;
			ArrayList renderedList = new ArrayList();
			for (int i = 0; i < children.size(); i++)
			{
				output.append(XmlDocument.documentStart());
				temp = ((XmlElement) children.get(i)).render(parentName, paramName);
				output.append(temp);
				output.append(XmlDocument.documentEnd());
				renderedList.add(output.toString());
				output.setLength(0);
			}
			result = (String[]) renderedList.toArray(new String[renderedList.size()]);
		} catch (Exception ex)
		{}
		return result;
	}

	/**
	 * On a matching element, the last parm with that exact name decides. Otherwise the children
	 * are searched in order, and true is returned if any child reports the parm as set.
	 */
	public boolean isParmSet(String elementName, String parameterName)
	{
		boolean result = false;
		try
		{
			if (type.equals(elementName))
			{
				for (int i = 0; i < parms.size(); i++)
				{
					if (((XmlParam) parms.get(i)).getName().equals(parameterName))
					{
						result = ((XmlParam) parms.get(i)).isDescribed();
					}
				}
			} else
			{
				for (int i = 0; i < children.size(); i++)
				{
					result = result || ((XmlElement) children.get(i)).isParmSet(elementName, parameterName);
				}
			}
		} catch (Exception ex)
		{
			result = false;
		}
		return result;
	}

	public String[] getSelectedParmNames()
	{
		String[] result = null;
		try
		{
			// Collects, in document order, the names of direct parms whose required flag (the
			// parm's query flag) is set; nested elements are not searched.
			ArrayList parmNames = new ArrayList();
			for (int i = 0; i < parms.size(); i++)
			{
				if (((XmlParam) parms.get(i)).isRequired())
				{
					parmNames.add(((XmlParam) parms.get(i)).name);
				}
			}
			result = (String[]) parmNames.toArray(new String[parmNames.size()]);
		} catch (Exception ex)
		{}
		return result;
	}

	/**
	 * Runs without a try block, so exceptions reach the caller. Each parm, at any depth, whose
	 * name matches elementName ignoring case has its value replaced before it is rendered, which
	 * changes this tree.
	 */
	public String renderSet(String elementName, String elementValue)
	{
		String result = null;
		StringBuilder output = new StringBuilder();
		if ((hasDesc) && (!leaf))
		{
			output.append(XmlDocument.describedElementStart(type, value, description));
		} else if ((leaf) && (!hasDesc))
		{
			if (defaultValue == null)
			{
				output.append(XmlDocument.emptyQueryElement(type));
			} else
			{
				output.append(XmlDocument.emptyQueryElementWithDefault(type, defaultValue));
			}
			result = output.toString();
			return result;
		} else
		{
			if (value == null)
			{
				output.append(XmlDocument.elementStart(type));
			} else
			{
				output.append(XmlDocument.elementStartWithValue(type, value));
			}
		}
		int childCount = getChildCount();
		int i = 0;
		while (i < childCount)
		{
			boolean renderedParm = false;
			// Render it if it's a parm.
			int x = 0;
			while (x < parms.size())
			{
				if (((XmlParam) parms.get(x)).index == i)
				{
					if (((XmlParam) parms.get(x)).name.equalsIgnoreCase(elementName))
					{
						((XmlParam) parms.get(x)).setValue(elementValue);
					}
					if ((((XmlParam) parms.get(x)).isDescribed()) || (((XmlParam) parms.get(x)).isDescAlt()))
					{
						if (((XmlParam) parms.get(x)).isDescAlt())
						{
							output.append(((XmlParam) parms.get(x)).renderDesc());
						} else
						{
							output.append(((XmlParam) parms.get(x)).renderFull());
						}
					} else
					{
						output.append(((XmlParam) parms.get(x)).renderValue());
					}
					renderedParm = true;
					break;
				} else
				{
					x++;
				}
			}

			// Render it if it's a child.
			if (!renderedParm)
			{
				int y = 0;
				while (y < children.size())
				{
					if (((XmlElement) children.get(y)).index == i)
					{
						String childRender = ((XmlElement) children.get(y)).renderSet(elementName, elementValue);
						output.append(childRender);
						break;
					} else
					{
						y++;
					}
				}
			}

			// Increment count to go to next child in line.
			i++;
		}
		// Closing depends only on hasDesc and ignores leaf and selfClosing.
		if (hasDesc)
		{
			output.append(XmlDocument.describedElementEnd());
		} else
		{
			output.append(XmlDocument.elementEnd());
		}
		result = output.toString();
		return result;
	}

	@Override
	public String toString()
	{
		String result = null;
		try
		{
			StringBuilder newSerialized = new StringBuilder();
			// Produces a header "Char: Type=<type>", then one line per parm with that header as
			// prefix, then each child's own text with the prefix added only before its first line.
			String parentName = String.valueOf("Char") + ": Type=" + type;
			newSerialized.append(String.valueOf(parentName) + "\n\n");
			for (int i = 0; i < parms.size(); i++)
			{
				String temp = ((XmlParam) parms.get(i)).toString();
				newSerialized.append(String.valueOf(parentName) + "; " + temp);
				newSerialized.append("\n");
				newSerialized.append("\n");
			}
			for (int i = 0; i < children.size(); i++)
			{
				String temp = ((XmlElement) children.get(i)).toString();
				newSerialized.append(String.valueOf(parentName) + "; " + temp);
			}
			result = newSerialized.toString();
		} catch (Exception ex)
		{}
		return result;
	}

}
