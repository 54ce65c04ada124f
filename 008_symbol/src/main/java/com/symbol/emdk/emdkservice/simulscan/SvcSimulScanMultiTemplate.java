/*
 * Carries a template's name and XML text across a binder as a Parcel. The strings go out and come
 * back in the same order, name then xml, so the Parcel constructor must keep mirroring
 * writeToParcel. Both fields start as empty strings rather than null.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A template the reader captures forms with: its name and its XML.
 */
public class SvcSimulScanMultiTemplate implements Parcelable {

    public String name = "";
    public String xml = "";

    public SvcSimulScanMultiTemplate() {
    }

    /**
     * Package-private: loadTemplateByXML builds instances only after the XML has parsed, so name
     * is the parsed template's name and xml the exact text it came from.
     */
    SvcSimulScanMultiTemplate(String name, String xml) {
        this.name = name;
        this.xml = xml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(xml);
    }

    private SvcSimulScanMultiTemplate(Parcel in) {
        name = in.readString();
        xml = in.readString();
    }

    public static final Parcelable.Creator<SvcSimulScanMultiTemplate> CREATOR = new Parcelable.Creator<SvcSimulScanMultiTemplate>() {
        public SvcSimulScanMultiTemplate createFromParcel(Parcel in) {
            return new SvcSimulScanMultiTemplate(in);
        }

        public SvcSimulScanMultiTemplate[] newArray(int size) {
            return new SvcSimulScanMultiTemplate[size];
        }
    };
}
