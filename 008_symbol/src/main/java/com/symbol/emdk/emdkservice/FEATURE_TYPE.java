/*
 * Lists the feature kinds the service tells apart, such as PROFILE and BARCODE.
 */
package com.symbol.emdk.emdkservice;

public enum FEATURE_TYPE
{
    PROFILE,
    VERSION,
    BARCODE,
    PAYMENT,
    SCANANDPAIR,
    SIMULSCAN,
    PERSONALSHOPPER,
    SECURENFC,
    SERIALCOMM,
    NOTIFICATION
}
