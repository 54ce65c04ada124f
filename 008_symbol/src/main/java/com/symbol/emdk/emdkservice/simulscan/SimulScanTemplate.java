/*
 * Describes a capture template: its name, numeric id, pixel size and the ordered list of field
 * definitions, each a SimulScanTemplateElement such as a region or a group. Fields default to an
 * empty name, zeros and an empty list. The protected constructor sets nothing, so real values come
 * from assignment to the protected fields.
 */
package com.symbol.emdk.emdkservice.simulscan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the SimulScan template.
 */
public class SimulScanTemplate  implements Serializable {
	
	/**
	 * Simul Sacn Template Serialisable object 
	 */
	private static final long serialVersionUID = 1596293116276618590L;


	protected List<SimulScanTemplateElement> elements= new ArrayList<SimulScanTemplateElement>();
	
	protected String name = "";
	protected int number = 0;
	protected int height = 0;
	protected int width= 0;
	
	protected SimulScanTemplate()
	{
	}

	/**
	 * Get the SimulScan template elements.
	 */
		
	public List<SimulScanTemplateElement> getElements(){
		return elements;
	}

	/**
	 * Get the height, which represents the height of the template.
	 */
	public int getHeight(){
		return height;
	}
	
	/**
	 * Get the width, which represents the width of the template.
	 */
	public int getWidth(){
		return width;
	}
	
	/**
	 * Get the number, which represents the number of the template.
	 */
	public int getId(){
		// getId exposes the number field, not the name.
		return number;
	}
	
	/**
	 * Get the name, which represents the name of the template.
	 */
	public String getName(){
		return name;
	}
}
