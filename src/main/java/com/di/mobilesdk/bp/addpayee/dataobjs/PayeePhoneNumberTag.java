/*
 * Maps an optional phone type and number for payee responses; the no-argument constructor lets the
 * library create an empty object before filling its fields.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;

public class PayeePhoneNumberTag {

    /**
     * Both children are optional, so a phoneNumber element missing either one leaves that field
     * null.
     */
    @Element(name = "type", required = false)
    private PhoneNumberType type;
    @Element(name = "number", required = false)
    private String number;

    public PayeePhoneNumberTag(PhoneNumberType phoneType, String number) {
        this.type = phoneType;
        this.number = number;
    }

    public PayeePhoneNumberTag() {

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
