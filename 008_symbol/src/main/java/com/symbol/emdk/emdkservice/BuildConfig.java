package com.symbol.emdk.emdkservice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.symbol.emdk.emdkservice";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "userStandalone";
    public static final int VERSION_CODE = 87;
    public static final String VERSION_NAME = "";
}
