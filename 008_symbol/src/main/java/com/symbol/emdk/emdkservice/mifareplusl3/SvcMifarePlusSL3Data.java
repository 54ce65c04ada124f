/*
 * Holds the outcome of one MifarePlus SL3 operation (result code, message, kind of data and its
 * payload) and moves it across a Parcel. writeToParcel and the Parcel constructor must keep the
 * same order of fields: result ordinal, message, for UNDEFINED also the raw code and description,
 * then the dataType ordinal, and a payload only when the result is SUCCESS. The payload chosen
 * depends on dataType. For example, a SUCCESS with READ_VALUE and intData 42 is written as 0, the
 * message, 3, 42.
 */
package com.symbol.emdk.emdkservice.mifareplusl3;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * This class represents the data returned from the MifarePlus SL3 service.
 * 
 */
public class SvcMifarePlusSL3Data implements Parcelable
{
    
    /**
     * This enum provides the different data types.<br>
     * 
     * @see DataType
     */
    public enum DataType
    {
        /**
         * Constants are sent as ordinals, so changing their order changes what a written number
         * means to the reader.
         */
        FIRST_AUTH, 
        READ_BLOCK, 
        ERROR_DATA,
        READ_VALUE,
        IS_VALUE_BLOCK,
        IS_ENABLED,
        UNDEFINED
    }
    
    
    /** The result of the operation.<br> */
    public SvcMifarePlusSL3Result result = SvcMifarePlusSL3Result.FAILURE;
    
    /** Specifies the error message.<br> */
    public String errorMessage = SvcMifarePlusSL3Result.FAILURE.getDescription();
    
    /** The data type of the data.<br> */
    public DataType dataType;
    
    /** Stores the value of the data.<br> */
    public byte[] byteData;
    
    /** Stores the value of the intData.<br> */
    public int intData;
    
    /** Stores the value of the isValueBlock.<br> */
    public boolean isValueBlock = false;
    
    /** Stores the value of the isEnabled.<br> */
    public boolean isEnabled =false;

    public SvcMifarePlusSL3Data()
    {
        result = SvcMifarePlusSL3Result.FAILURE;
        errorMessage = SvcMifarePlusSL3Result.FAILURE.getDescription();
        // UNDEFINED carries no payload, so an instance whose type is never set parcels only its
        // result and message.
        this.dataType = DataType.UNDEFINED;
    }
    
    /** The constructor.<br> */
    public SvcMifarePlusSL3Data(Parcel mifData)
    {
        // Indexes values() by the written ordinal; an ordinal outside the range throws.
        result = SvcMifarePlusSL3Result.values()[mifData.readInt()];
        errorMessage = mifData.readString();
        if(result == SvcMifarePlusSL3Result.UNDEFINED)
        {
            // Reads the raw code and description written after the message for UNDEFINED, and puts
            // them back on the constant.
            result.setValue(mifData.readInt(),mifData.readString());
        }
        
        dataType = DataType.values()[mifData.readInt()];
         
        // Any result other than SUCCESS has no payload; byteData stays null, intData 0 and both
        // flags false.
        if(result == SvcMifarePlusSL3Result.SUCCESS)
        {
            switch(dataType)
            {
                case FIRST_AUTH:
                    // The length is read first because readByteArray needs an array of exactly the
                    // written size.
                    byteData = new byte[mifData.readInt()];
                    mifData.readByteArray(byteData);
                    break;
                case READ_BLOCK:
                    byteData = new byte[mifData.readInt()];
                    mifData.readByteArray(byteData);
                    break;
                case READ_VALUE:
					intData = mifData.readInt();
					break;
				case IS_VALUE_BLOCK:
					// Booleans travel as ints; only 1 reads back as true.
					isValueBlock =  1 == mifData.readInt();
					break;
				case IS_ENABLED:
					isEnabled =  1 == mifData.readInt();
					break;
                // ERROR_DATA and UNDEFINED read nothing more.
                default:
                    break;
            }
            
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(result.ordinal());
        dest.writeString(errorMessage);
        
        if(result == SvcMifarePlusSL3Result.UNDEFINED)
        {
            dest.writeInt(result.getValue());
            dest.writeString(result.getDescription());
        }
        
        dest.writeInt(dataType.ordinal());
        
        if(result == SvcMifarePlusSL3Result.SUCCESS)
        {
            switch(dataType)
            {
                case FIRST_AUTH:
                    // byteData must be set when the result is SUCCESS for these types, since its
                    // length is written.
                    dest.writeInt(byteData.length);
                    dest.writeByteArray(byteData);
                    break;
                case READ_BLOCK:
                    dest.writeInt(byteData.length);
                    dest.writeByteArray(byteData);
                    break;
                case READ_VALUE:
					dest.writeInt(intData);
					break;
				case IS_VALUE_BLOCK:
					dest.writeInt(isValueBlock ? 1 : 0);
                    break;
                case IS_ENABLED:
					dest.writeInt(isEnabled ? 1 : 0);
					break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SvcMifarePlusSL3Data> CREATOR = new Parcelable.Creator<SvcMifarePlusSL3Data>()
    {
        public SvcMifarePlusSL3Data createFromParcel(Parcel in)
        {
            return new SvcMifarePlusSL3Data(in);
        }
        
        public SvcMifarePlusSL3Data[] newArray(int size)
        {
            return new SvcMifarePlusSL3Data[size];
        }
    };
}
