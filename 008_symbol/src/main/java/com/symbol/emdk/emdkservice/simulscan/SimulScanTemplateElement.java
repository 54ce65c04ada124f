/*
 * Abstract serializable base for template elements that carry a number and a name.
 */
package com.symbol.emdk.emdkservice.simulscan;

import java.io.Serializable;

public abstract class	SimulScanTemplateElement	implements Serializable
{
	/**
	 * A fixed version id keeps serialized elements compatible across builds.
	 */
	private static final long	serialVersionUID = 6008469130661778860L;

	protected String	name;
	protected int		number;

	protected	SimulScanTemplateElement()
	{
		name = "";
		number = 0;
	}

	protected	SimulScanTemplateElement(int number, String name)
	{
		this.number = number;
		this.name = name;
	}
}
