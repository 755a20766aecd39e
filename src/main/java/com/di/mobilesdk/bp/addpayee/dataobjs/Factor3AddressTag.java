package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;

/**
 * Address of a factor 3 payee: only the billing zip code, a required element.
 */
public class Factor3AddressTag {
    @Element(name = "postalCode")
    private String postalCode;

    public Factor3AddressTag(String postalCode) {
        this.postalCode = postalCode;
    }
}
