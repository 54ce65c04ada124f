/*
 * Checked exception with an optional message and no state of its own.
 */
package com.zalvidor.emdk.xmlparser;

public class BadNodeException extends Exception
{
	private static final long serialVersionUID = 1L;
	public BadNodeException()
	{
		super();
	}
	public BadNodeException(String name)
	{
		super(name);
	}
}
