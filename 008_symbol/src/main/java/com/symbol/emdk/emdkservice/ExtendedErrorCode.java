/*
 * Mutable holder for one extended status code, initially null.
 */
package com.symbol.emdk.emdkservice;

class ExtendedErrorCode {
    ProfileHandler.EXTENDED_STATUS_CODE statusCode = null;
}
