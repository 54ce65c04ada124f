/*
 * Stands in for the device Fusion library's country entry (com.symbol.fusionservice.Country in
 * /system/framework/com.symbol.fusionmanager.jar): a name and a two-letter code.
 */
package com.symbol.fusionservice;

public class Country {
    private final String name;
    private final String code;

    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
