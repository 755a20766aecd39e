/*
 * Maps a phone type and number for the payee data in Factor6PayeeTag; unlike PayeePhoneNumberTag,
 * both elements are required. The empty constructor lets the library build an instance before
 * setting fields.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;

public class PhoneNumberTag {

    @Element(name = "type")
    private PhoneNumberType type;
    @Element(name = "number")
    private String number;

    public PhoneNumberTag(PhoneNumberType phoneType, String number) {
        this.type = phoneType;
        this.number = number;
    }

    public PhoneNumberTag() {

    }

    public String getNumber() {
        return number;
    }

    public PhoneNumberType getType() {
        return type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(PhoneNumberType type) {
        this.type = type;
    }
}
