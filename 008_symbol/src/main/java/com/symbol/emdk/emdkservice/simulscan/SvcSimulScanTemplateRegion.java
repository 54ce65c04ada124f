package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <h1>SvcSimulScanTemplateRegion</h1><br>
 * A class that represents a region inside a template and information describing it.<br> 
 */
public class SvcSimulScanTemplateRegion extends SvcSimulScanTemplateElement
{
    protected int height;
    protected int width;
    protected int x;
    protected int y;
    
    RegionType regionType;
    
    public static final Parcelable.Creator<SvcSimulScanTemplateRegion> CREATOR = new Parcelable.Creator<SvcSimulScanTemplateRegion>() 
    {
        public SvcSimulScanTemplateRegion createFromParcel(Parcel in) 
        {            
            return new SvcSimulScanTemplateRegion(in);
        }
     
        public SvcSimulScanTemplateRegion[] newArray(int size) 
        {
            return new SvcSimulScanTemplateRegion[size];
        }
    };

    /**
     * Instantiates a SvcSimulScanTemplateRegion object.
     */    
    public SvcSimulScanTemplateRegion()
    {
        // Height and width keep their default of 0.
        x = 0;
        y = 0;
        regionType = RegionType.UNKNOWN;
    }

    /**
     * Reads must follow the order of writeToParcel exactly: number, name, height, width, x, y,
     * then the region type.
     */
    public SvcSimulScanTemplateRegion(Parcel in) 
    {
        this.number = in.readInt();
        this.name = in.readString();
        
        this.height = in.readInt();
        this.width = in.readInt();
        this.x = in.readInt();
        this.y = in.readInt();
        
        // The region type travels as its enum ordinal, so both sides need the same RegionType
        // constant order. An out-of-range value throws ArrayIndexOutOfBoundsException.
        this.regionType = RegionType.values()[in.readInt()];
    }

    /**
     * Height value of region
     *
     * @return  height value of region
     */    
    public int getHeight() 
    {
        return height;
    }

    /**
     * Width value of region
     *
     * @return  width value of region
     */    
    public int getWidth() 
    {
        return width;
    }

    /**
     * Return region type
     *
     * @return   region type
     */    
    public RegionType getRegionType()
    {
        return regionType;
    }

    /**
     * X coordinate of region's top left corner
     *
     * @return      x coordinate of region's top left corner
     */    
    public int getX() 
    {
        return x;
    }

    /**
     * Y coordinate of region's top left corner
     *
     * @return      y coordinate of region's top left corner
     */    
    public int getY()
    {
        return y;
    }
    
    @Override
    public int describeContents() 
    {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags) 
    {   
        dest.writeInt(this.number);
        dest.writeString(this.name);
        
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
        
        // regionType must not be null here, or ordinal() throws NullPointerException. The
        // no-argument constructor sets UNKNOWN.
        dest.writeInt(this.regionType.ordinal());
    }
}
