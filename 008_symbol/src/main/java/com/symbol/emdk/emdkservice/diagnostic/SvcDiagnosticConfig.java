package com.symbol.emdk.emdkservice.diagnostic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * class to provide the configuration of diagnostic service params, that were passed by the developer
 *
 */
public class SvcDiagnosticConfig implements Parcelable{
	
	/**
	 * average charging current, To be given by the developer. by default 0
	 */
	public int averageCurrent = 0;
	/**
	 * trip duration in minutes, to be given by the developer. by default 0
	 */
	public int tripInMinutes = 0;
	
	/**
	 * Reads fields in the same order writeToParcel writes them. Changing one order without the
	 * other swaps averageCurrent and tripInMinutes.
	 */
	private SvcDiagnosticConfig(Parcel source) {
		averageCurrent = source.readInt();
		tripInMinutes = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(averageCurrent);
		dest.writeInt(tripInMinutes);
	}

	/**
	 * Required by Parcelable so the config can be rebuilt on the receiving side of a Binder call.
	 */
	public static final Parcelable.Creator<SvcDiagnosticConfig> CREATOR = 
			new Parcelable.Creator<SvcDiagnosticConfig>() {

        @Override
        public SvcDiagnosticConfig createFromParcel(Parcel source) {
                return new SvcDiagnosticConfig(source);
        }

        @Override
        public SvcDiagnosticConfig[] newArray(int size) {

                return new SvcDiagnosticConfig[size];
        }
	};
}
