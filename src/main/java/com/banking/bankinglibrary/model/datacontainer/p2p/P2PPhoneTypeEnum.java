/*
 * Lists phone categories for a token's type element. fromValue needs the exact, case-sensitive
 * constant name.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "type", strict = false)
public enum P2PPhoneTypeEnum {

    WORK, HOME, MOBILE, LANDLINE, UNKNOWN;

    public static P2PPhoneTypeEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
