/*
 * Carries a payment device connection change across a Binder call: the state as its ordinal, then
 * the device info as a nested Parcelable.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;
import com.symbol.emdk.emdkservice.payment.SvcPaymentManager.ConnectionState;

/**
 * A payment device connection change as it goes to ISvcPaymentConnectionCallback.
 */
public class SvcConnectionStatus implements Parcelable {

    /**
     * Defaults to DISCONNECTED with an empty device info, so an unfilled instance still parcels.
     */
    public ConnectionState connectionState = SvcPaymentManager.ConnectionState.DISCONNECTED;
    public SvcDeviceInfo deviceInfo = new SvcDeviceInfo();

    public SvcConnectionStatus() {
    }

    SvcConnectionStatus(SvcPaymentManager.ConnectionStatus status) {
        this.connectionState = status.getConnectionState();
        this.deviceInfo = status.getDeviceInfo();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectionState.ordinal());
        // writeParcelable also records the class name, which is why the reader needs a class
        // loader to rebuild the SvcDeviceInfo.
        dest.writeParcelable(deviceInfo, flags);
    }

    private SvcConnectionStatus(Parcel in) {
        connectionState = ConnectionState.values()[in.readInt()];
        // The class loader passed here must be able to find SvcDeviceInfo; this class's own loader
        // is used for that.
        deviceInfo = in.readParcelable(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<SvcConnectionStatus> CREATOR = new Parcelable.Creator<SvcConnectionStatus>() {
        public SvcConnectionStatus createFromParcel(Parcel in) {
            return new SvcConnectionStatus(in);
        }

        public SvcConnectionStatus[] newArray(int size) {
            return new SvcConnectionStatus[size];
        }
    };
}
