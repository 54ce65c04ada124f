/*
 * Holds one string key and its string value, stored as given.
 */
package com.symbol.emdk.emdkservice;

class Pair {
    String k;
    String v;
    Pair(String key, String value) {
        k = key;
        v = value;
    }
}
