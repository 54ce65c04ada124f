/*
 * Abstract base for one processed form field, which subclasses specialize as a region or a group.
 * It keeps a name, an untyped data payload and the field's index in the form, and subclasses
 * supply getData. The no-argument constructor leaves name empty, data null and number zero.
 */
package com.symbol.emdk.emdkservice.simulscan;

import java.io.Serializable;

/**
* Public class which represents the SimulScan processed data element.<br>
* The field could be region or group.
*/
public abstract class SimulScanElement implements Serializable {

	/**
	 * Simul Scan Data Serializable object
	 */
	private static final long serialVersionUID = 9087615674523356328L;
	
	protected String name;
	protected Object data;
	protected int number;
	
	protected SimulScanElement(){
		name = "";
		data = null;
		number = 0;		
	}
	
	protected SimulScanElement(String name, Object data, int number){
		this.name = name;
		this.data = data;
		this.number = number;		
	}
	
	/**
	* Get the index of the field in the form.
	*/
	public int getElementNumber(){
		return number;
	}
	
	/**
	* Get the Name.
	*/
	public String getName(){
		return name;
	}
	
	/**
	* Get the region data.
	*/
	public abstract Object getData();
}
