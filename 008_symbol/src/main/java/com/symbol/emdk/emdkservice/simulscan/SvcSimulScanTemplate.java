/*
 * Parcels the template a form was processed with: name, number, height and width, then an element
 * count and each element. Elements go through writeValue and readValue, which record each
 * element's class, so groups and regions can share one list. readValue needs a class loader to
 * find those classes again on the reading side.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The template a form was processed with (the parcelable twin of SimulScanTemplate).
 */
public class SvcSimulScanTemplate implements Parcelable {
    protected List<SvcSimulScanTemplateElement> elements = new ArrayList<SvcSimulScanTemplateElement>();
    protected String name = "";
    protected int number = 0;
    protected int height = 0;
    protected int width = 0;

    public SvcSimulScanTemplate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(number);
        dest.writeInt(height);
        dest.writeInt(width);
        // The count precedes the elements so the reader knows how many readValue calls to make; an
        // empty list writes just 0 and reads back as an empty list.
        dest.writeInt(elements.size());
        for (SvcSimulScanTemplateElement element : elements) {
            dest.writeValue(element);
        }
    }

    private SvcSimulScanTemplate(Parcel in) {
        name = in.readString();
        number = in.readInt();
        height = in.readInt();
        width = in.readInt();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Each element comes back as the subclass that was written, a group or a region, and
            // the cast only narrows it to the common base type.
            elements.add((SvcSimulScanTemplateElement) in.readValue(SvcSimulScanTemplateElement.class.getClassLoader()));
        }
    }

    public static final Parcelable.Creator<SvcSimulScanTemplate> CREATOR = new Parcelable.Creator<SvcSimulScanTemplate>() {
        public SvcSimulScanTemplate createFromParcel(Parcel in) {
            return new SvcSimulScanTemplate(in);
        }

        public SvcSimulScanTemplate[] newArray(int size) {
            return new SvcSimulScanTemplate[size];
        }
    };
}
