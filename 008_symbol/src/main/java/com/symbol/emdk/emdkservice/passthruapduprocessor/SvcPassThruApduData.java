/*
 * Holds the outcome of a pass-through APDU call: a result code, an error message and, on success,
 * either response bytes or a version string chosen by dataType. writeToParcel and the Parcel
 * constructor mirror each other: enum values travel as ordinals, UNDEFINED adds its own code and
 * description, and the payload is written only on SUCCESS.
 */
package com.symbol.emdk.emdkservice.passthruapduprocessor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The APDU response data.
 * This class describes the reference for the parameters passed via IPC infrastructure.
 */
public class SvcPassThruApduData implements Parcelable {
	/**
	 * APDU response result.
	 */
	public SvcPassThruApduResults result;

	/**
	 * APDU response error message.
	 */
	public String errorMessage;

	/**
	 * APDU response data information.
	 */
	public DataType dataType;

	/**
     * Response APDU.
     */
	public byte[] byteData;
	
	/**
     * Version Information.
     */
	public String versionInfo;

	/**
     * SAM data type.
     */
	public enum DataType {
		/**
         * Response APDU.
         */
		PROCESS_DATA,
		/**
         * Error Message.
         */
		ERROR_DATA,
		
		/**
         * Version Information.
         */
		VERSION_INFO,
		UNDEFINED
	}

	/**
	 * Defaults to FAILURE with its description, so a caller that never sets result reports failure
	 * rather than success.
	 */
	public SvcPassThruApduData() {
		result = SvcPassThruApduResults.FAILURE;
		errorMessage = result.getDescription();
		versionInfo = null;
		dataType = DataType.UNDEFINED;
	}

	public SvcPassThruApduData(Parcel in) {
		// Ordinals index values() directly, so both sides must use the same enum order.
		result = SvcPassThruApduResults.values()[in.readInt()];
		errorMessage = in.readString();
		if (result == SvcPassThruApduResults.UNDEFINED) {
			// UNDEFINED carries the raw code and text set through getResult, so they are sent
			// separately and restored onto the shared UNDEFINED constant.
			result.setValue(in.readInt(), in.readString());
		}
		dataType = DataType.values()[in.readInt()];
		if (result == SvcPassThruApduResults.SUCCESS) {
			switch (dataType) {
			case PROCESS_DATA:
				// Uses the explicit length written before the array to size the buffer that
				// readByteArray fills.
				byteData = new byte[in.readInt()];
				in.readByteArray(byteData);
				break;
			case VERSION_INFO:
				versionInfo = in.readString();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeInt(result.ordinal());
		arg0.writeString(errorMessage);
		if (result == SvcPassThruApduResults.UNDEFINED) {
			arg0.writeInt(result.getValue());
			arg0.writeString(result.getDescription());
		}
		arg0.writeInt(dataType.ordinal());
		if (result == SvcPassThruApduResults.SUCCESS) {
			switch (dataType) {
			case PROCESS_DATA:
				arg0.writeInt(byteData.length);
				arg0.writeByteArray(byteData);
				break;
			case VERSION_INFO:
				arg0.writeString(versionInfo);
				break;
			default:
				break;
			}
		}
	}

	public static final Parcelable.Creator<SvcPassThruApduData> CREATOR = new Parcelable.Creator<SvcPassThruApduData>() {

		@Override
		public SvcPassThruApduData createFromParcel(Parcel in) {

			return new SvcPassThruApduData(in);
		}

		@Override
		public SvcPassThruApduData[] newArray(int size) {
			return new SvcPassThruApduData[size];
		}

	};
}
