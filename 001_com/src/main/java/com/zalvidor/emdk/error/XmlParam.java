/*
 * Holds one parm node's name, value, description text and query flag, read once through the owner
 * transformer's document, and turns them back into parm markup with XmlDocument's builders in the
 * form a parent XmlElement asks for. A node that is not a parm yields empty strings and false
 * flags.
 */
package com.zalvidor.emdk.error;

import org.w3c.dom.Node;

public class XmlParam
{
	final XmlTransformer owner;
	String name;
	private String value;
	/**
	 * Position in the parent's shared parm-and-element sequence, set by XmlElement.addParm and
	 * read directly by the parent's render loops.
	 */
	int index;
	private boolean hasDesc;
	private boolean hasDescAlt;
	private String description;
	/**
	 * Set from isQuery; isRequired reports it, and the render methods write a query parm instead
	 * of a value when it is set.
	 */
	private boolean isDefault;

	public XmlParam(XmlTransformer xform, Node node)
	{
		owner = xform;
		index = 0;
		try
		{
			boolean validElement = xform.document.isParm(node);

			if (validElement)
			{
				name = xform.document.getParmName(node);
				value = xform.document.getParmValue(node);
				hasDesc = xform.document.hasDescription(node);
				hasDescAlt = xform.document.hasAltDescription(node);
				if ((hasDesc) || (hasDescAlt))
				{
					// description is assigned only when a desc flag is set, so for a parm without
					// one it stays null.
					description = node.getAttributes().getNamedItem("desc").getNodeValue();
				}
				isDefault = xform.document.isQuery(node);
			} else
			{
				name = "";
				value = "";
				hasDesc = false;
				description = "";
				isDefault = false;
				hasDescAlt = false;
			}
		} catch (Exception ex)
		{}
	}

	public String render(String params, String param, String descName)
	{
		String result = null;
		try
		{
			// When this parm's name equals params exactly it is written as described with param
			// and descName, or alt-described with descName alone; other parms become a query parm
			// or a name and value.
			if (name.equals(params))
			{
				if (!hasDescAlt)
					result = XmlDocument.describedParm(params, param, descName);
				else
					result = XmlDocument.altDescribedParm(params, descName);
			} else
			{
				if (isDefault)
				{
					result = XmlDocument.queryParm(name);
				} else
				{
					result = XmlDocument.valueParm(name, value);
				}
			}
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

	public void setValue(String paramValue)
	{
		try
		{
			value = paramValue;
		} catch (Exception ex)
		{}
	}

	public String getName()
	{
		String result = null;
		try
		{
			result = name;
		} catch (Exception ex)
		{}
		return result;
	}

	public boolean isDescribed()
	{
		boolean result = false;
		try
		{
			result = hasDesc;
		} catch (Exception ex)
		{}
		return result;
	}

	public boolean isRequired()
	{
		boolean result = false;
		try
		{
			result = isDefault;
		} catch (Exception ex)
		{}
		return result;
	}

	public boolean isDescAlt()
	{
		boolean result = false;
		try
		{
			result = hasDescAlt;
		} catch (Exception ex)
		{}
		return result;
	}

	public String renderValue()
	{
		String result = null;
		try
		{
			// If isDefault and hasDescAlt are both set, or neither is, the value form is used; a
			// query parm that also has an alt description still writes name and value.
			if ((isDefault) && (!hasDescAlt))
			{
				result = XmlDocument.queryParm(name);
			} else if ((!isDefault) && (hasDescAlt))
			{
				result = XmlDocument.altDescribedParm(name, description);
			} else
			{
				result = XmlDocument.valueParm(name, value);
			}
		} catch (Exception ex)
		{}
		return result;
	}

	public String renderFull()
	{
		String result = null;
		try
		{
			result = XmlDocument.describedParm(name, value, description);
		} catch (Exception ex)
		{}
		return result;
	}

	public String renderDesc()
	{
		String result = null;
		try
		{
			result = XmlDocument.altDescribedParm(name, description);
		} catch (Exception ex)
		{}
		return result;
	}

	@Override
	public String toString()
	{
		String result = null;
		try
		{
			result = "Parm: name=" + name + ", value=" + value;
		} catch (Exception ex)
		{}
		return result;
	}
}
