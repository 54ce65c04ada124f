/*
 * Carries a snapshot of battery and uptime readings across a Binder boundary as a Parcelable.
 * writeToParcel flattens seven ints and one string in a fixed order, and CREATOR rebuilds an
 * instance by reading them back in that same order. Each int starts at -1 and the string starts
 * empty, so an instance that is never filled keeps those values.
 */
package com.symbol.emdk.emdkservice.diagnostic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * class to provide the diagnostic data information
 *
 */
public class SvcDiagnosticData implements Parcelable{
	/**
	 * battery parameters that can be queried from the device using SvcDiagnostic.getDiagnosticData()
	 */

	public int batteryStateOfHealth = -1;
	public int batteryTimeToEmpty = -1;
	public int batteryStateOfCharge = -1;
	public int batteryChargingTime = -1;
	public int timeSinceBatteryReplaced = -1;
	public int timeSinceReboot = -1;
	public int batteryChargingTimeElapsed = -1;

	public String batteryDateOfManufacture = "";

	/**
	 * Package-private no-argument constructor, so code outside the package cannot call it
	 * directly.
	 */
	SvcDiagnosticData() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
	 * names, so swapping two lines on either side would shift values into the wrong fields.
	 */
	private SvcDiagnosticData(Parcel source) {
		batteryStateOfHealth = source.readInt();
		batteryTimeToEmpty = source.readInt();
		batteryStateOfCharge = source.readInt();
		batteryChargingTime = source.readInt();
		timeSinceBatteryReplaced = source.readInt();
		timeSinceReboot = source.readInt();
		batteryChargingTimeElapsed = source.readInt();
		batteryDateOfManufacture = source.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(batteryStateOfHealth);
		dest.writeInt(batteryTimeToEmpty);
		dest.writeInt(batteryStateOfCharge);
		dest.writeInt(batteryChargingTime);
		dest.writeInt(timeSinceBatteryReplaced);
		dest.writeInt(timeSinceReboot);
		dest.writeInt(batteryChargingTimeElapsed);
		dest.writeString(batteryDateOfManufacture);

	}

	public static final Parcelable.Creator<SvcDiagnosticData> CREATOR = new Parcelable.Creator<SvcDiagnosticData>() {

		@Override
		public SvcDiagnosticData createFromParcel(Parcel source) {
			return new SvcDiagnosticData(source);

		}

		@Override
		public SvcDiagnosticData[] newArray(int size) {

			return new SvcDiagnosticData[size];

		}
	};
}
