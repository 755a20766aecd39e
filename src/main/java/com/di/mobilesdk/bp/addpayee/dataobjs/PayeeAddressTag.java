package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Payee address returned by the server; every element is optional and unknown ones are ignored.
 */
@Root(strict = false)
public class PayeeAddressTag {
    @Element(name = "address1", required = false)
    private String address1;
    @Element(name = "address2", required = false)
    private String address2;
    @Element(name = "city", required = false)
    private String city;
    @Element(name = "state", required = false)
    private String state;
    @Element(name = "country", required = false)
    private String country;
    @Element(name = "postalCode", required = false)
    private String postalCode;
}
