package com.symbol.emdk.emdkservice;

/**
 * Nested permission class follows Android's Manifest.permission naming layout.
 */
public final class Manifest {
    public static final class permission {
        /*
         Authorizes access to the APIs of the communicating applications.
         Default: value="com.symbol.emdk.permission.EMDK".
        */
        public static final String EMDK = "com.symbol.emdk.permission.EMDK";
    }
}
