/*
 * Carries a factor 6 payee's address; Simple XML writes each field as a child element under the
 * name in its annotation.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;

/**
 * Full postal address of a factor 6 payee; every element is required.
 */
public class Factor6AddressTag {
    @Element(name = "address1")
    private String address1;
    @Element(name = "city")
    private String city;
    @Element(name = "state")
    private String state;
    @Element(name = "country")
    private String country;
    @Element(name = "postalCode")
    private String postalCode;

    /**
     * Values are stored as given with no checks, so a caller passing city and state swapped goes
     * unnoticed.
     */
    public Factor6AddressTag(String address1, String city, String state, String country,
                    String postalCode) {
        this.address1 = address1;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
    }
}
