/*
 * Reads a P2PEmailToken element carrying an email address and a primary or secondary type. The
 * constructor marks the inherited token type as EMAIL_TOKEN, and getContactInfo reports the email
 * address as the token's contact information.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "P2PEmailToken", strict = false)
public class P2PEmailToken extends P2PToken {

    @Element(name = "email", required = false)
    private String mEmail;
    @Element(name = "type", required = false)
    private P2PEmailTypeEnum mType;

    public P2PEmailToken() {
        setTokenType(P2PContactTokenTypeEnum.EMAIL_TOKEN);
    }

    @Override
    public String getContactInfo() {
        return mEmail;
    }

    public String getEmail() {
        return mEmail;
    }

    public P2PEmailTypeEnum getType() {
        return mType;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setType(P2PEmailTypeEnum type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return "P2PEmailToken [" + super.toString() + ", email=" + mEmail + ", type=" + mType + "]";
    }

}
