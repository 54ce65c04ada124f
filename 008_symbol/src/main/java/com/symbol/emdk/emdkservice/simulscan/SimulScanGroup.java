/*
 * Processed group field: a SimulScanElement that also owns a list of the regions belonging to it.
 * Regions are appended through addProcessedRegion, and getRegions returns that same live list.
 */
package com.symbol.emdk.emdkservice.simulscan;

import java.util.ArrayList;
import java.util.List;

/**
 * Public class which represents a Group element in group field.
 */
public class SimulScanGroup extends SimulScanElement {

	/**
	 * Simul Scan Group Serializable object
	 */
	private static final long serialVersionUID = -6427781478213379041L;
	
	/**
	 * The list of regions of a group field
	 */
	protected List<SimulScanRegion> regions = new ArrayList<SimulScanRegion>();
	
	protected SimulScanGroup(){
		super();
	}
	
	protected SimulScanGroup(String name, Object data, int number){
		super(name, data,number);
	}	
	
	
	/**
	 * Appends to the end of the list, so regions keep insertion order; returns the ArrayList.add
	 * result, which is always true.
	 */
	protected boolean addProcessedRegion(SimulScanRegion simulScanRegion){
		return regions.add(simulScanRegion);
	}
	
	/**
	 * Get all the regions.
	 */
	public List<SimulScanRegion> getRegions(){
		return regions;
	}
	
	@Override
	
	/**
	 * Get the region data.
	 */
	public Object getData(){
		return data;
	}
}
