/*
 * Contact token kinds; fromValue and value use the exact constant name, and an unknown name throws
 * IllegalArgumentException.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

public enum P2PContactTokenTypeEnum {
    PHONE_TOKEN, EMAIL_TOKEN, ACCOUNT_TOKEN;

    public static P2PContactTokenTypeEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
