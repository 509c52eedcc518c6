/*
 * Immutable entry built by CountryManager from one resource line; both code fields always hold the
 * one string passed as countryCode.
 */
package com.calvalio.base.area;

/**
 * A country the user can pick for a phone number. Its calling code is read as countryCode and as
 * phoneCode.
 */
public class CountryModel {
    public final String name;
    public final String countryCode;
    public final String phoneCode;

    public CountryModel(String name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
        this.phoneCode = countryCode;
    }
}
