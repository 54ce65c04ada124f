/*
 * Carries one notification request for a device index across a Binder call. Nested Beep, Led and
 * Vibrate holders keep the settings, writeToParcel flattens them into ints, and the private Parcel
 * constructor rebuilds them in the same order. The beep tones are sent as a count followed by
 * frequency and time pairs, while the vibration pattern uses Parcel's own int array form.
 */
package com.symbol.emdk.emdkservice.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification for one device (by index): a beep pattern (frequency in Hz and time in ms per
 * tone), an LED (RGB colour, on and off time in ms, repeat count) and a vibration (pattern of
 * times in ms, or one time in ms).
 */
public class SvcNotification implements Parcelable {

    int deviceIndex;
    /**
     * Created eagerly with its three parts, so callers of getNotification can set fields without
     * null checks; only beep.pattern and vibrate.pattern start as null.
     */
    Notification notification = new Notification();

    public static class Notification {
        public Beep beep = new Beep();
        public Led led = new Led();
        public Vibrate vibrate = new Vibrate();

        public static class Beep {
            public Pattern[] pattern;

            public static class Pattern {
                public int frequency;
                public int time;
            }
        }

        public static class Led {
            public int color;
            public int onTime;
            public int offTime;
            public int repeatCount;
        }

        public static class Vibrate {
            public int[] pattern;
            public int time;
        }
    }

    public SvcNotification() {
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceIndex);
        Notification.Beep.Pattern[] tones = notification.beep.pattern;
        // A null tone array is written as count -1 so the reader can restore null and not an empty
        // array; for example, two tones write 2, then f1, t1, f2, t2.
        dest.writeInt(tones == null ? -1 : tones.length);
        if (tones != null) {
            // Every entry must be non-null, since each tone's fields are read directly.
            for (Notification.Beep.Pattern tone : tones) {
                dest.writeInt(tone.frequency);
                dest.writeInt(tone.time);
            }
        }
        dest.writeInt(notification.led.color);
        dest.writeInt(notification.led.onTime);
        dest.writeInt(notification.led.offTime);
        dest.writeInt(notification.led.repeatCount);
        // writeIntArray records a null array itself, so unlike the beep tones no count is written
        // by hand here.
        dest.writeIntArray(notification.vibrate.pattern);
        dest.writeInt(notification.vibrate.time);
    }

    private SvcNotification(Parcel in) {
        deviceIndex = in.readInt();
        int count = in.readInt();
        // A negative count means the sender had no tone array, so pattern stays null.
        if (count >= 0) {
            notification.beep.pattern = new Notification.Beep.Pattern[count];
            for (int i = 0; i < count; i++) {
                notification.beep.pattern[i] = new Notification.Beep.Pattern();
                notification.beep.pattern[i].frequency = in.readInt();
                notification.beep.pattern[i].time = in.readInt();
            }
        }
        notification.led.color = in.readInt();
        notification.led.onTime = in.readInt();
        notification.led.offTime = in.readInt();
        notification.led.repeatCount = in.readInt();
        notification.vibrate.pattern = in.createIntArray();
        notification.vibrate.time = in.readInt();
    }

    public static final Parcelable.Creator<SvcNotification> CREATOR = new Parcelable.Creator<SvcNotification>() {
        public SvcNotification createFromParcel(Parcel in) {
            return new SvcNotification(in);
        }

        public SvcNotification[] newArray(int size) {
            return new SvcNotification[size];
        }
    };
}
