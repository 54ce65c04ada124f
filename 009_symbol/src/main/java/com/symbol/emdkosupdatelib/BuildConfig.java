package com.symbol.emdkosupdatelib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.symbol.emdkosupdatelib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eng";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "";
}
