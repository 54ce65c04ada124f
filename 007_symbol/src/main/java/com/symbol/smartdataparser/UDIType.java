/*
 * Names the supported UDI code families. UDIParser matches parser types against these constant
 * names, not against the numeric codes.
 */
package com.symbol.smartdataparser;

/**
 * UDI type
 */
public enum UDIType {
	UNDEFINED(255),
	UDI_GS1(1),
	UDI_HIBCC(2),
	UDI_ICCBBA(3);
	
	private final int value;
	
	UDIType(int value) {
		this.value = value;
	}
	
	int getValue() {
		return this.value;
	}
}
