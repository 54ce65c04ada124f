/*
 * Reader configuration passed across process boundaries as a Parcelable: an optional
 * multi-template plus feedback switches and two timeouts. writeToParcel and the Parcel constructor
 * must keep the same order: a marker int for the template, then six flags as 1/0 ints, then the
 * two timeouts. updateParameter lets a named Parameter change one of these fields from its string
 * value.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.simulscan.parameters.Parameter;

public class SvcSimulScanConfig implements Parcelable {

	public SvcSimulScanMultiTemplate multiTemplate = null;
	
	public Boolean enableLED; // feedback_led parameter id
	public Boolean enableAutoCapture; //auto_capture parameter id
	public Boolean enableResultConfirmation; //ui_result_confirmation parameter id
	public Boolean enableFeedbackAudio; //feedback_audio parameter id
	public Boolean enableHaptic; //feedback_haptic parameter id
	public Boolean enableDebugMode; //debug parameter id
	public int identificationTimeout = 0; //timeout_identification parameter id
	public int processingTimeout = 0; //timeout_processing parameter id
	
	
	public SvcSimulScanConfig()
	{
	}
	
	/**
	 * Marker ints written ahead of the template so the reader knows whether a template value
	 * follows; any marker other than 1 means no template.
	 */
	private final static int INVALID_MULTITEMPLATE = -1;
	private final static int VALID_MULTITEMPLATE = 1;
	
	public SvcSimulScanConfig(Parcel in) {
		// Read first because writeToParcel writes the marker first; reading the fields in any
		// other order would shift every later value.
		int isValidTemplate = in.readInt();
		if (isValidTemplate == VALID_MULTITEMPLATE) {
			multiTemplate = (SvcSimulScanMultiTemplate) in.readValue(SvcSimulScanMultiTemplate.class.getClassLoader());
		}
		// Any int other than 1 decodes as false, and the flags are read in exactly the order
		// writeToParcel writes them.
		enableAutoCapture= (in.readInt() == 1);
		enableDebugMode= (in.readInt() == 1);
		enableFeedbackAudio = (in.readInt() == 1);
		enableHaptic=(in.readInt() == 1);
		enableLED= (in.readInt() == 1);
		enableResultConfirmation = (in.readInt() == 1);
		identificationTimeout = in.readInt();
		processingTimeout = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (multiTemplate != null) {
			dest.writeInt(VALID_MULTITEMPLATE);
			dest.writeValue(multiTemplate);
		} else {
			dest.writeInt(INVALID_MULTITEMPLATE);
			
		}
		
		dest.writeInt(enableAutoCapture ? 1 : 0);
		dest.writeInt(enableDebugMode ? 1 : 0);
		dest.writeInt(enableFeedbackAudio ? 1 : 0);
		dest.writeInt(enableHaptic ? 1 : 0);
		dest.writeInt(enableLED ? 1 : 0);
		dest.writeInt(enableResultConfirmation ? 1 : 0);
		dest.writeInt(identificationTimeout);
		dest.writeInt(processingTimeout);
	}

	/**
	 * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<SvcSimulScanConfig> CREATOR = new Parcelable.Creator<SvcSimulScanConfig>() {
		public SvcSimulScanConfig createFromParcel(Parcel source) {
			return new SvcSimulScanConfig(source);
		}

		public SvcSimulScanConfig[] newArray(int size) {
			return new SvcSimulScanConfig[size];
		}
	};

	public void updateParameter(Parameter value) {
		
		String paraID = value.getId();
		// Ids are matched exactly and case-sensitively; an unknown id changes nothing.
		if (paraID.compareTo("auto_capture") == 0) {
			// Only a value equal to "true", ignoring case, sets true; anything else, such as "yes"
			// or "1", sets false.
			enableAutoCapture = value.getValue().compareToIgnoreCase ("true") == 0 ? true : false;
		}else if(paraID.compareTo("debug") == 0) {
			enableDebugMode = value.getValue().compareToIgnoreCase ("true") == 0 ? true : false;
		}else if (paraID.compareTo("feedback_audio") == 0) {
			enableFeedbackAudio = value.getValue().compareToIgnoreCase ("true") == 0 ? true : false;
		}else if (paraID.compareTo("feedback_haptic") == 0) {
			enableHaptic = value.getValue().compareToIgnoreCase ("true") == 0 ? true : false;
		}else if (paraID.compareTo("feedback_led") == 0) {
			enableLED = value.getValue().compareToIgnoreCase ("true") == 0 ? true : false;
		}else if(paraID.compareTo("ui_result_confirmation") == 0) {
			enableResultConfirmation = value.getValue().compareToIgnoreCase ("true") == 0 ? true : false;
		}else if (paraID.compareTo("timeout_identification") == 0) {
			// Integer.parseInt throws NumberFormatException for a non-numeric value, and the field
			// then keeps its old value.
			identificationTimeout = Integer.parseInt(value.getValue());
		}else if (paraID.compareTo("timeout_processing") == 0) {
			processingTimeout = Integer.parseInt(value.getValue());
		}
		return;
	}
}
