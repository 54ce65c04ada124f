package com.symbol.emdk.emdkservice.mifaresam;

/**
 * SAM compatibility modes
 */
public enum SvcSamMode {
	/**
	 * AV1 compatible mode.
	 */
	AV1(0xa1),
	/**
	 * AV2 compatible mode.
	 */
	AV2(0xa2),
	/**
	 * UNDEFINED carries 0xff, distinct from the AV1 and AV2 codes.
	 */
	UNDEFINED(0xff);

	private final int id;

	SvcSamMode(int id) {
		this.id = id;
	}
}
