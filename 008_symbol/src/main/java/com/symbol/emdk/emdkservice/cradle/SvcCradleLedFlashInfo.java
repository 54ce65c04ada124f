/*
 * Carries a cradle LED flash setting across a Parcel as three ints: on duration, off duration and
 * a smooth-effect flag. CREATOR reads them back in the order they were written.
 */
package com.symbol.emdk.emdkservice.cradle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SvcCradleLedFlashInfo class holds the LED flash settings of the cradle
 * 
 */
public class SvcCradleLedFlashInfo implements Parcelable{
    
    public int onDuration = 0;
	public int offDuration= 0;
	public boolean isSmoothEffectEnabled = false;
	
	SvcCradleLedFlashInfo(){
		
	}

    private SvcCradleLedFlashInfo(Parcel in) {
    	onDuration =  in.readInt();
     	offDuration = in.readInt();
    	// Only a stored 1 reads back as true; any other int reads as false.
    	isSmoothEffectEnabled = (in.readInt() == 1 ? true : false);
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(onDuration);
    	dest.writeInt(offDuration);
    	// Writes the flag as 1 or 0 to match the read in the Parcel constructor.
    	dest.writeInt(isSmoothEffectEnabled ? 1 : 0);
    }
    
    public static final Parcelable.Creator<SvcCradleLedFlashInfo> CREATOR = new Parcelable.Creator<SvcCradleLedFlashInfo>() {
        public SvcCradleLedFlashInfo createFromParcel(Parcel in) {
            return new SvcCradleLedFlashInfo(in);
        }

        public SvcCradleLedFlashInfo[] newArray(int size) {
            return new SvcCradleLedFlashInfo[size];
        }
    };

}
