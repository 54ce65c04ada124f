/*
 * Checked exception that requires a message and adds no fields.
 */
package com.zalvidor.emdk.xmlparser;

public class XmlManagerException extends Exception
{
	private static final long serialVersionUID = 1L;

	public XmlManagerException(String msg)
	{
		super(msg);
	}
}
