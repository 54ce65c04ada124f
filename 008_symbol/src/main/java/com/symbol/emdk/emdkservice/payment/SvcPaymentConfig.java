/*
 * Carries payment device settings across a Parcel, together with a result code that decides
 * whether the settings travel at all. writeToParcel always writes the result's getValue() first
 * and adds the ten setting fields only when that result is SUCCESS. The Parcel constructor
 * restores defaults, reads the result, and reads the same fields in the same order only for
 * SUCCESS, so any other result yields an object holding defaults.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcPaymentConfig implements Parcelable {

	public int sleepModeTimeout;
	public String idleMessage;
	public SvcPaymentDevice.DataEncryptionType dataEncryptionType;
	public int dataEncryptionKeySlot;
	public int maskFirstDigits;
	public boolean getAllEncryptedData;
	public int languageType;
	public String languageCode = "";
	public boolean enableSwipeOnNoAID;
	public boolean enableBTDiscoverableMode;
	public SvcPaymentResults result;
	
	/**
	 * Defaults describe an unset configuration: -1 for the timeout and key slot, no encryption,
	 * the first 6 digits masked, and FAILURE, so that writing this object sends only the result.
	 */
	public SvcPaymentConfig()
	{
		sleepModeTimeout = -1;
		idleMessage = "";
		dataEncryptionType = SvcPaymentDevice.DataEncryptionType.NONE;
		dataEncryptionKeySlot = -1;
		maskFirstDigits = 6;
		getAllEncryptedData = false;
		languageType = 0;
		result = SvcPaymentResults.FAILURE;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(result.getValue());

        if (result == SvcPaymentResults.SUCCESS)
        {
            dest.writeInt(sleepModeTimeout);
            dest.writeString(idleMessage);
            // The encryption type goes as its ordinal and is read back by indexing values(), so
            // both sides need the same constant order; an index outside that range throws
            // ArrayIndexOutOfBoundsException.
            dest.writeInt(dataEncryptionType.ordinal());
            dest.writeInt(dataEncryptionKeySlot);
            dest.writeInt(maskFirstDigits);
            dest.writeInt(getAllEncryptedData == true ? 1 : 0);
            dest.writeInt(languageType);
            dest.writeString(languageCode);
            dest.writeInt(enableSwipeOnNoAID ? 1 : 0);
            dest.writeInt(enableBTDiscoverableMode ? 1 : 0);
        }
	}
	
    private SvcPaymentConfig(Parcel in)
    {
    	// These are the same defaults as the public constructor, and they are kept for any result
    	// other than SUCCESS, where nothing beyond the result is read.
    	sleepModeTimeout = -1;
    	idleMessage = "";
    	dataEncryptionType = SvcPaymentDevice.DataEncryptionType.NONE;
    	dataEncryptionKeySlot = -1;
    	maskFirstDigits = 6;
    	getAllEncryptedData = false;
    	languageType = 0;
    	result = SvcPaymentResults.FAILURE;

        // The value read is matched against getValue(). One that matches no constant reads as
        // FAILURE.
        result = resultFromValue(in.readInt());
        if (result == SvcPaymentResults.SUCCESS)
        {
            sleepModeTimeout = in.readInt();
            idleMessage = in.readString();
            dataEncryptionType = SvcPaymentDevice.DataEncryptionType.values()[ in.readInt()];
            dataEncryptionKeySlot = in.readInt();
            maskFirstDigits = in.readInt();
            getAllEncryptedData = (1 == in.readInt()) ? true : false;
            languageType = in.readInt();
            languageCode = in.readString();
            enableSwipeOnNoAID = in.readInt() == 1;
            enableBTDiscoverableMode = in.readInt() == 1;
        }
    }


	/**
	 * Checks constants in declaration order, so if two constants shared a value the first one
	 * would win.
	 */
	private static SvcPaymentResults resultFromValue(int value) {
		for (SvcPaymentResults r : SvcPaymentResults.values()) {
			if (r.getValue() == value) {
				return r;
			}
		}
		return SvcPaymentResults.FAILURE;
	}

	public static final Parcelable.Creator<SvcPaymentConfig> CREATOR = new Parcelable.Creator<SvcPaymentConfig>() {
		public SvcPaymentConfig createFromParcel(Parcel in) {
			return new SvcPaymentConfig(in);
		}
		public SvcPaymentConfig[] newArray(int size) {
			return new SvcPaymentConfig[size];
		}
	};
}
