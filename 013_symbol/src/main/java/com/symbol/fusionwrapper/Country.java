package com.symbol.fusionwrapper;

/*
 * A supported regulatory country: its name and its two-letter code.
 */
public class Country {
    private final String name;
    private final String countryCode;

    public Country(String name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
