/*
 * Holds one processed capture result: a timestamp string, the list of processed field elements,
 * and the template they were read against. Every field starts non-null (an empty string, an empty
 * list and a fresh template), and the getters return those same live objects rather than copies.
 */
package com.symbol.emdk.emdkservice.simulscan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the SimulScan data.
 */
public class SimulScanData implements Serializable {

	/**
	 * Simul Scan Data Serializable object
	 */
	private static final long serialVersionUID = 1858081213982835106L;

	String timeStamp = "";
	
	List<SimulScanElement> processedElements  = new ArrayList<SimulScanElement>();
	
	SimulScanTemplate template = new SimulScanTemplate();
	
	/**
	 * Get the timestamp, which represents the date and time captured the processed data.
	 */
	public String getTimestamp(){
		return timeStamp;
	}
	
	/**
	 * Get the SimulScan template.
	 */
	public SimulScanTemplate getTemplate(){
		return template;
	}
	
	/**
	 * Get the list of processed data of all fields in the form.
	 */
	public List<SimulScanElement> getElements(){
		return processedElements;
	}
	
}
