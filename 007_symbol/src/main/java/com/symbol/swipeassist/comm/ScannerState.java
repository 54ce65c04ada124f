/*
 * Carries a scanner status and an optional text payload between processes as a Parcelable. The
 * status is written as its enum name and read back leniently, so an unknown name falls back to
 * idle instead of failing.
 */
package com.symbol.swipeassist.comm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ScannerState implements Parcelable {

    public static enum eState {
        SCAN_STATUS_IDLE,
        SCAN_STATUS_ENABLED,
        SCAN_STATUS_SCANNING,
        SCAN_STATUS_TRIGGERED,
        SCAN_STATUS_TRIGGEREDSCANNING,
        SCAN_STATUS_WAITFORTRIGGER,

        ;

        /**
         * valueOf throws on a null or unknown name, and any such exception gives SCAN_STATUS_IDLE;
         * for example, "SCANNING" without the prefix becomes idle.
         */
        public static eState parse(String str) {
            eState result;
            try {
                result = valueOf(str);
            } catch (Exception e) {
                result = eState.SCAN_STATUS_IDLE;
            }
            return result;
        }

    }

    private eState state;
    private String data;

    public ScannerState(String state) {
        // Data defaults to an empty string, so toString prints only the status name.
        this(eState.parse(state), "");
    }

    public ScannerState(String state, String data) {
        this(eState.parse(state), data);
    }

    public ScannerState(eState state, String data) {

        this.state = state;
        this.data = data;
    }

    public eState getState() {
        return state;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status string is written before the data, and the Parcel constructor reads them back
        // in that same order.
        dest.writeString(String.valueOf(state));
        dest.writeString(data);
    }
    
    @Override
    public String toString() {
        // Empty or null data prints only the name; otherwise the result looks like
        // "SCAN_STATUS_TRIGGERED (abc)".
        return TextUtils.isEmpty(data) ? String.valueOf(state) : String.format("%s (%s)", state, data);
    }

    private ScannerState(Parcel in) {
        // Parsed through eState.parse, so an unexpected string read from the parcel still yields a
        // valid status.
        this.state = eState.parse(in.readString());
        this.data = in.readString();
    }

    public static final Parcelable.Creator<ScannerState> CREATOR = new Parcelable.Creator<ScannerState>() {
        public ScannerState createFromParcel(Parcel source) {
            return new ScannerState(source);
        }

        public ScannerState[] newArray(int size) {
            return new ScannerState[size];
        }
    };
}
