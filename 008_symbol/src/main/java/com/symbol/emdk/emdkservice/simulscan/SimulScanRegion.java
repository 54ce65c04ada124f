/*
 * Processed region field carrying the recognized data, the region type, two confidence scores and
 * an optional captured image. Because the YuvImage is transient, the constructor also copies its
 * raw bytes, size, strides and format into serializable fields. After deserialization image is
 * null, and getImage rebuilds it lazily from those fields.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.graphics.YuvImage;

/**
 * Public class which represents the SimulScan processed data element.<br>
 * A field can be region or group.
 */
public class SimulScanRegion extends SimulScanElement {

	/**
	 * Simul Scan Region Serializable object
	 */
	private static final long serialVersionUID = -3024282510841659315L;
	
	/**
	 * Not serialized; getImage restores it on demand from the fields below.
	 */
	transient YuvImage image = null;
	private byte[] imageByteArray = null;
	private int width = 0;
	private int height = 0;
	private int[] strides = null;
	private int format = 0;
	
	RegionType processingMode = RegionType.UNKNOWN;
	int absConfidence=0;
	int relConfidence=0;
	
	protected SimulScanRegion(){
		super();
	}
	
	/**
	 * region field constructor for basic data types.
	 * 
	 * @param name
	 * @param image
	 * @param data
	 * @param number
	 */
	protected SimulScanRegion(String name, YuvImage image, Object data, int number, RegionType processingMode, int absConfidence, int relConfidence){
		super(name,data,number);
		this.image =image;
		this.processingMode = processingMode;
		this.absConfidence = absConfidence;
		this.relConfidence = relConfidence;
		// With a null image the backing fields stay null or zero, so getImage later returns null
		// as well.
		if(image != null){
			imageByteArray = image.getYuvData();
			width = image.getWidth();
			height = image.getHeight();
			strides = image.getStrides();
			format = image.getYuvFormat();
		}
	}
	
	/**
	 * Get the region type. Based on the Region type, value can be cast
	 * 
	 * @return RegionType
	 */
	public  RegionType getRegionType(){
		return processingMode;
	}
	
	/**
	 * Gets Image from the Region field
	 * 
	 */
	public  YuvImage getImage() {
		// Rebuilds only once: after the first call image is non-null and is reused, so later calls
		// return the same object.
		if(image == null && imageByteArray != null){
			image = new YuvImage (imageByteArray,format,width,height,strides);
		}
		return image;
	}
	
	/**
	 * Gets Absolute Confidence from the Region field
	 * 
	 * @return int representation 
	 */
	public  int getAbsoluteConfidence() {
		return absConfidence ;
	}
	
	/**
	 * Gets Relative Confidence from the Region field
	 * 
	 * @return int representation of Relative Confidence
	 */
	public  int getRelativeConfidence() {
		return relConfidence ;
	}
	
	/**
	 * Gets processed data from the field.
	 * 
	 * @return processed data
	 */
	@Override
	public Object getData() {
		return data ;
	}
}
