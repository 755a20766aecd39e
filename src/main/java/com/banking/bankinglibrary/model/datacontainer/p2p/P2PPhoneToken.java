/*
 * Represents a phone-number contact token, adding a number and a phone type to the shared token
 * fields. The constructor marks the token type as PHONE_TOKEN, and getContactInfo supplies the
 * phone number for the abstract method in P2PToken.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "P2PPhoneToken", strict = false)
public class P2PPhoneToken extends P2PToken {

    @Element(name = "phoneNumber", required = false)
    private String mPhoneNumber;

    @Element(name = "type", required = false)
    private P2PPhoneTypeEnum mType;

    public P2PPhoneToken() {
        super();
        // The token type is not an XML element, so it must be set here. Simple XML builds
        // instances through this no-argument constructor, so parsed tokens get the type as well.
        setTokenType(P2PContactTokenTypeEnum.PHONE_TOKEN);
    }

    /**
     * The phone number is the value that callers of P2PToken get as contact info.
     */
    @Override
    public String getContactInfo() {
        return mPhoneNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public P2PPhoneTypeEnum getType() {
        return mType;
    }

    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public void setType(P2PPhoneTypeEnum mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        return "P2PPhoneToken [" + super.toString() + ",)phoneNumber=" + mPhoneNumber + ", type=" + mType + "]";
    }
}
