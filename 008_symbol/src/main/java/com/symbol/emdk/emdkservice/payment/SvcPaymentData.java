/*
 * Carries the outcome of one payment operation across a Parcel: a result, a DataType naming the
 * operation, and at most one payload object picked by that type. Both result and dataType are sent
 * as ordinals, so sender and receiver need identical enum orders. For an UNDEFINED result, a
 * numeric value and a description follow the ordinal, and the reader hands them to setValue. A
 * payload is written and read only when the result is SUCCESS, and writeToParcel and the Parcel
 * constructor must keep the same switch so each field is read exactly where it was written.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcPaymentData implements Parcelable {
	public SvcPaymentResults result;
	public DataType dataType;
	public SvcCardData cardData;
	public SvcPinData pinData;
	public SvcMenuData menuData;
	public SvcAdditionalData additonalData;
	public SvcMacData macData;
	public SvcEmvData emvData;
	public SvcAuthorizeCardData authorizeCardData;
	public SvcBatteryData batteryData;
	public SvcDateTime dateTimeInfo;
	
	// Add custom Data objects here if needed
	
	public static enum DataType
	{
		ENABLE,
		READCARDDATA,
		PROMPTPIN,
		PROMPTMENU,
		PROMPTMESSAGE,
		GETEMVTAG,
		CREATEMAC,
		PROMPTADDITIONALINFO,
		COMPLETEONLINEEMV,
		VALIDATEMAC,
		AUTHORIZECARD, 
		BATTERYDATA,
		DATEINFO,
		UNDEFINED
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // result and dataType must be set before writing; a null in either throws
        // NullPointerException on ordinal().
        dest.writeInt( result.ordinal() );
        
        if (result == SvcPaymentResults.UNDEFINED)
        {
        	dest.writeInt(result.getValue());
        	dest.writeString(result.getDescription());
        }

        dest.writeInt( dataType.ordinal() );
        if (result == SvcPaymentResults.SUCCESS)
        {
            // ENABLE, PROMPTMESSAGE, VALIDATEMAC and UNDEFINED have no case, so nothing follows
            // the type for them; COMPLETEONLINEEMV and GETEMVTAG both send emvData.
            switch(dataType)
            {
            case READCARDDATA:
                dest.writeParcelable(cardData, 0);
                break;
            case PROMPTMENU:
                dest.writeParcelable(menuData, 0);
                break;
            case PROMPTPIN:
                dest.writeParcelable(pinData, 0);
                break;
            case PROMPTADDITIONALINFO:
                dest.writeParcelable(additonalData, 0);
                break;
            case CREATEMAC:
                dest.writeParcelable(macData, 0);
                break;
            case COMPLETEONLINEEMV:
                dest.writeParcelable(emvData, 0);
                break;
            case GETEMVTAG:
            	dest.writeParcelable(emvData, 0);
                break;
                
                // Add support for custom Data objects if needed
            case AUTHORIZECARD:
            		dest.writeParcelable(authorizeCardData, 0);
            		break;
            case BATTERYDATA:
            	dest.writeParcelable(batteryData, 0);
            	break;
            case DATEINFO:
            	dest.writeParcelable(dateTimeInfo, 0);
            	break;
            }
        }
	}

	
	/**
	 * Leaves every field null; the caller fills in result and dataType before the object is
	 * written.
	 */
	SvcPaymentData()
	{
	}
	
    SvcPaymentData(Parcel in)
    {
        result = SvcPaymentResults.values()[ in.readInt() ];
        if (result == SvcPaymentResults.UNDEFINED)
        {
        	// The extra value and description are read only for UNDEFINED, in the order the writer
        	// put them.
        	result.setValue(in.readInt(), in.readString());
        }
         
        // The type is read after the optional UNDEFINED extras to mirror the write order; reading
        // it earlier would take the wrong int as the type index.
        dataType = DataType.values()[in.readInt()];
        if (result == SvcPaymentResults.SUCCESS)
        {
            switch (dataType)
            {
            case READCARDDATA:
                // Payload classes are loaded with the class loader of this object's class.
                cardData = in.readParcelable(getClass().getClassLoader());
                break;
            case PROMPTMENU:
                menuData = in.readParcelable(getClass().getClassLoader());
                break;
            case PROMPTPIN:
                pinData = in.readParcelable(getClass().getClassLoader());
                break;
            case PROMPTADDITIONALINFO:
                additonalData = in.readParcelable(getClass().getClassLoader());
                break;
            case CREATEMAC:
                macData = in.readParcelable(getClass().getClassLoader());
                break;
            case COMPLETEONLINEEMV:
                emvData = in.readParcelable(getClass().getClassLoader());
                break;
            case GETEMVTAG:
        		emvData = in.readParcelable(getClass().getClassLoader());
        		break;
            case AUTHORIZECARD:
            	authorizeCardData = in.readParcelable(getClass().getClassLoader());
            	break;
            case BATTERYDATA:
            	batteryData = in.readParcelable(getClass().getClassLoader());
            	break;
            case DATEINFO:
            	dateTimeInfo = in.readParcelable(getClass().getClassLoader());
            	break;
                // Add support for custom Data objects if needed
            }
        }    
    }
	
	/**
	 * Unmarshals through the Parcel constructor, which must read fields in the order writeToParcel
	 * wrote them.
	 */
	public static final Parcelable.Creator<SvcPaymentData> CREATOR = new Parcelable.Creator<SvcPaymentData>() {
		public SvcPaymentData createFromParcel(Parcel in) {
			return new SvcPaymentData(in);
		}

		public SvcPaymentData[] newArray(int size) {
			return new SvcPaymentData[size];
		}
	};

}
