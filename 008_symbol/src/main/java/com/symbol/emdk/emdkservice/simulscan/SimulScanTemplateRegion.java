/*
 * Template-side region field giving the region's position, size and expected RegionType. Position
 * defaults to the origin and type to UNKNOWN, while height and width are not initialized and so
 * start at zero. Both constructors only pass number and name to the superclass, leaving the
 * geometry at these defaults.
 */
package com.symbol.emdk.emdkservice.simulscan;

/**
 * This class represents the SimulScan region field in the template.
 */
public class SimulScanTemplateRegion extends SimulScanTemplateElement {

	/**
	 * Simul Scan Template Region Serializable object
	 */
	private static final long serialVersionUID = 5961120743762429324L;

	protected int height;
	protected int width;

	protected int x = 0;
	protected int y =0;
	protected RegionType regionType = RegionType.UNKNOWN;

	protected SimulScanTemplateRegion()
	{
		super();
	}

	protected SimulScanTemplateRegion(int number, String name)
	{
		super(number,name);
	}

	/**
	 * Get the height, which represents the height of the region in group.
	 */
	public int getHeight(){
		return height;
	}

	/**
	 * Get the width, which represents the width of the region in group.
	 */
	public int getWidth(){
		return width;
	}

	/**
	 * Get the regionType.
	 */
	public RegionType getRegionType(){
		return regionType;
	}

	/**
	 * Get the x coordinate of the region field.
	 */
	public int getX(){
		return x;
	}

	/**
	 * Get the y coordinate of the region field.
	 */
	public int getY(){
		return y;
	}

}
