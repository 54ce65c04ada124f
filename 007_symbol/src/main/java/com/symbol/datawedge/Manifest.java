/*
 * Holds the names of the two DataWedge permissions as string constants for code that checks or
 * requests them.
 */
package com.symbol.datawedge;

public final class Manifest {

    public static final class permission {
        public static final String DWPROFILESETTINGS = "com.symbol.datawedge.permission.DWPROFILESETTINGS";
        public static final String DWSETTINGS = "com.symbol.datawedge.permission.DWSETTINGS";
    }
}
