/*
 * Lists scan region kinds and maps a processing-mode string to one of them.
 */
package com.symbol.emdk.emdkservice.simulscan;

public enum RegionType
{
	UNKNOWN,
	OCR,
	OMR,
	BARCODE,
	PICTURE;
	
	/**
	 * Matching ignores case, so "Barcode" gives BARCODE; any unmatched string gives UNKNOWN, and
	 * null throws NullPointerException.
	 */
	public	static	RegionType	getRegionTypeEnum(String	processingMode)
	{
		RegionType	regionType = UNKNOWN;
		
		if (processingMode.compareToIgnoreCase("barcode") == 0)
		{
			regionType = BARCODE;
		}
		else if (processingMode.compareToIgnoreCase("omr") == 0)
		{
			regionType = OMR;
		}
		else if (processingMode.compareToIgnoreCase("ocr") == 0)
		{
			regionType = OCR;
		}
		else if (processingMode.compareToIgnoreCase("picture") == 0)
		{
			regionType = PICTURE;
		}
		
		return regionType;
	}
}
