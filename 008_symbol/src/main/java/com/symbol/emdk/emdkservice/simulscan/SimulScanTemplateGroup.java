/*
 * Template-side group field: a SimulScanTemplateElement that also holds the template regions
 * belonging to the group. getGroupRegions returns the same mutable list, which starts empty, so
 * additions made through it change the group itself.
 */
package com.symbol.emdk.emdkservice.simulscan;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the SimulScan group field in the template.
 */
public class  SimulScanTemplateGroup extends SimulScanTemplateElement  {

	/**
	 * Simul Scan Template Group Serializable object
	 */
	private static final long serialVersionUID = -5490835298630335564L;
	
	protected List<SimulScanTemplateRegion> regions= new ArrayList<SimulScanTemplateRegion>();
	
	protected SimulScanTemplateGroup()
	{
		super();
	}

	protected SimulScanTemplateGroup(int number, String name)
	{
		super(number,name);
	}

	
	/**
	 * Get the SimulScanTemplateRegions within the Template group.
	 */
	public List<SimulScanTemplateRegion> getGroupRegions(){
		return regions;
	}

}
