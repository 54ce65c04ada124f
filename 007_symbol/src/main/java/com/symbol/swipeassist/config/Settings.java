/*
 * Holds the swipe-assist configuration: an enabled flag, a pre-scan delay, a colour int,
 * administrator limits (start mode, allowed dock side, vertical range) and the user's current
 * mode, dock and position. Every class here is Parcelable, so each private Parcel constructor must
 * read fields in exactly the order its writeToParcel writes them. The outer Settings writes its
 * nested AdminSettings and UserState as nested parcelables. Enum constants travel as their int
 * value codes, and unknown codes map back to a default constant. Copy constructors build new
 * nested objects, and a null source leaves the defaults in place.
 */
package com.symbol.swipeassist.config;

import android.os.Parcel;
import android.os.Parcelable;

public class Settings implements Parcelable {

    /**
     * Limits checked through isDockAllowed and isFullscreenAllowed; all fields are public and
     * mutable.
     */
    public static class AdminSettings implements Parcelable {

        public MODE startMode = MODE.BUTTON;
        public DOCK dockAllowed = DOCK.BOTH;
        /**
         * The defaults span 0 to 1, and no constructor range-checks or orders yMin and yMax.
         */
        public float yMin = 0;
        public float yMax = 1;

        public AdminSettings() {
        }

        /**
         * Reads fields in writeToParcel order (startMode, dockAllowed, yMin, yMax); unknown codes
         * fall back to BUTTON and RIGHT via findFromInt.
         */
        private AdminSettings(Parcel in) {
            startMode = MODE.findFromInt(in.readInt());
            dockAllowed = DOCK.findFromInt(in.readInt());
            yMin = in.readFloat();
            yMax = in.readFloat();
        }

        /**
         * A null source keeps the field defaults instead of throwing; every copied field is an
         * enum or a float, so nothing mutable is shared.
         */
        public AdminSettings(AdminSettings source) {
            if (null != source) {
                startMode = source.startMode;
                dockAllowed = source.dockAllowed;
                yMin = source.yMin;
                yMax = source.yMax;
            }
        }

        public AdminSettings(MODE _startMode, DOCK _dockAllowed, float _yMinPct, float _yMaxPct) {
            startMode = _startMode;
            dockAllowed = _dockAllowed;
            yMin = _yMinPct;
            yMax = _yMaxPct;
        }

        public static final Parcelable.Creator<AdminSettings> CREATOR = new Parcelable.Creator<AdminSettings>() {
            public AdminSettings createFromParcel(Parcel in) {
                return new AdminSettings(in);
            }

            public AdminSettings[] newArray(int size) {
                return new AdminSettings[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Writes enum value codes rather than ordinals, so reordering constants keeps the
            // format; both enum fields must be non-null here.
            out.writeInt(startMode.value);
            out.writeInt(dockAllowed.value);
            out.writeFloat(yMin);
            out.writeFloat(yMax);
        }

        @Override
        public String toString() {
            return "startMode=" + startMode + " dockAllowed=" + dockAllowed + " yMin=" + yMin + " yMax=" + yMax;
        }

        /**
         * A null dock is never allowed, and BOTH allows any dock; with dockAllowed LEFT, LEFT
         * gives true while RIGHT and BOTH give false.
         */
        public boolean isDockAllowed(DOCK dock) {
            return (dock != null) && ((DOCK.BOTH.equals(dockAllowed)) || (dock.equals(dockAllowed)));
        }

        /**
         * Only BUTTON_ONLY returns false; FULLSCREEN and BUTTON both allow fullscreen.
         */
        public boolean isFullscreenAllowed() {
            return (!MODE.BUTTON_ONLY.equals(startMode));
        }

    }

    /**
     * The position y is an int defaulting to 100, unlike the admin float range.
     */
    public static class UserState implements Parcelable{
        public MODE mode = MODE.BUTTON;
        public DOCK dock = DOCK.RIGHT;
        public int y = 100;

        public UserState() {
        }

        /**
         * Must mirror writeToParcel order: mode, dock, then y.
         */
        private UserState(Parcel in) {
            mode = MODE.findFromInt(in.readInt());
            dock = DOCK.findFromInt(in.readInt());
            y = in.readInt();
        }

        public UserState(MODE _mode, DOCK _dock, int _y) {
            mode = _mode;
            dock = _dock;
            y = _y;
        }

        public UserState(UserState source) {
            if (null != source) {
                mode = source.mode;
                dock = source.dock;
                y = source.y;
            }
        }

        public static final Parcelable.Creator<UserState> CREATOR = new Parcelable.Creator<UserState>() {
            public UserState createFromParcel(Parcel in) {
                return new UserState(in);
            }

            public UserState[] newArray(int size) {
                return new UserState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(mode.value);
            out.writeInt(dock.value);
            out.writeInt(y);
        }

        @Override
        public String toString() {
            return "mode=" + mode + " dock=" + dock + " y=" + y;
        }
    }

    public boolean enabled = true;
    public int preScanDelay = 100;
    /**
     * Stored as a packed int and printed in hex by toString.
     */
    public int themeColor = 0xbdffd200;
    public AdminSettings adminSettings;
    public UserState userState;

    public Settings() {
        adminSettings = new AdminSettings();
        userState = new UserState();
    }

    /**
     * Mirrors writeToParcel: a byte for enabled, two ints, then the two nested parcelables, each
     * loaded with its own class loader.
     */
    private Settings(Parcel in) {
        enabled = (in.readByte() != 0);
        preScanDelay = in.readInt();
        themeColor = in.readInt();
        // If a null object was written, readParcelable returns null here.
        adminSettings = in.readParcelable(AdminSettings.class.getClassLoader());
        userState = in.readParcelable(UserState.class.getClassLoader());
    }

    /**
     * themeColor keeps its default here, and the nested arguments are copied, so null arguments
     * become default objects.
     */
    public Settings(boolean _enabled, int _preScanDelay, AdminSettings _adminSettings, UserState _userState) {
        enabled = _enabled;
        preScanDelay = _preScanDelay;
        adminSettings = new AdminSettings(_adminSettings);
        userState = new UserState(_userState);
    }

    public Settings(Settings source) {
        // Creates default nested objects first, so a null source still yields a fully populated
        // Settings.
        this();
        if (null != source) {
            enabled = source.enabled;
            preScanDelay = source.preScanDelay;
            themeColor = source.themeColor;
            adminSettings = new AdminSettings(source.adminSettings);
            userState = new UserState(source.userState);
        }
    }

    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The boolean is stored as 1 or 0 and read back as true for any nonzero byte.
        out.writeByte((byte) (enabled ? 1 : 0));
        out.writeInt(preScanDelay);
        out.writeInt(themeColor);
        // The flag is passed through, but the nested writeToParcel methods ignore their flags
        // argument.
        out.writeParcelable(adminSettings, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeParcelable(userState, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    @Override
    public String toString() {
        return "enabled=" + enabled + " preScanDelay=" + preScanDelay + String.format(" themeColor=%X", themeColor) + " admin=[" + adminSettings + "] user=[" + userState + "]";
    }

    public enum MODE {
        FULLSCREEN(201),
        BUTTON(202),
        BUTTON_ONLY(203);

        public final int value;

        MODE(int value) {
            this.value = value;
        }

        /**
         * Maps a stored code back to its constant; any other code, for example 0 or 999, gives
         * BUTTON, the same as the field default.
         */
        public static MODE findFromInt(int i) {
            return (i == FULLSCREEN.value) ? FULLSCREEN :
                    (i == BUTTON.value) ? BUTTON :
                            (i == BUTTON_ONLY.value) ? BUTTON_ONLY :
                                    BUTTON;
        }

        @Override
        public String toString() {
            // The display text differs from name() for BUTTON_ONLY, which shows a space instead of
            // an underscore.
            final String retValue;
            switch (this) {
                case FULLSCREEN:
                    retValue = "FULLSCREEN";
                    break;
                case BUTTON:
                    retValue = "BUTTON";
                    break;
                case BUTTON_ONLY:
                    retValue = "BUTTON ONLY";
                    break;
                default:
                    retValue = "UNKNOWN(" + value + ")";
                    break;
            }
            return retValue;
        }

        /**
         * Returns the constant names in declaration order (FULLSCREEN, BUTTON, BUTTON_ONLY), not
         * the toString text.
         */
        static public String[] names() {
            String[] res = new String[values().length];
            int i = 0;
            for (MODE val : MODE.values()) {
                res[i++] = val.name();
            }
            return res;
        }
    }

    public enum DOCK {
        BOTH(1),
        LEFT(2),
        RIGHT(3);

        public final int value;

        DOCK(int value) {
            this.value = value;
        }

        /**
         * Any unrecognised code gives RIGHT, the UserState default; the codes 1 to 3 do not
         * overlap MODE's 201 to 203.
         */
        public static DOCK findFromInt(int i) {
            return (i == LEFT.value) ? LEFT :
                    (i == RIGHT.value) ? RIGHT :
                            (i == BOTH.value) ? BOTH :
                                    RIGHT;
        }

        @Override
        public String toString() {
            final String retValue;
            switch (this) {
                case LEFT:
                    retValue = "LEFT";
                    break;
                case RIGHT:
                    retValue = "RIGHT";
                    break;
                case BOTH:
                    retValue = "BOTH";
                    break;
                default:
                    retValue = "UNKNOWN(" + value + ")";
                    break;
            }
            return retValue;
        }

        /**
         * Returns BOTH, LEFT, RIGHT in declaration order, using name() rather than toString.
         */
        static public String[] names() {
            String[] res = new String[values().length];
            int i = 0;
            for (DOCK val : DOCK.values()) {
                res[i++] = val.name();
            }
            return res;
        }
    }

}
