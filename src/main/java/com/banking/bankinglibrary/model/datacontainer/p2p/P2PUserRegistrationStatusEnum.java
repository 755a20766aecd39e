/*
 * Enumerates registration status values read from XML. fromValue and value convert to and from the
 * exact constant name, and fromValue throws on any other text.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "userRegistrationStatus", strict = false)
public enum P2PUserRegistrationStatusEnum {
    MOBILE_NOT_VERIFIED,
    EMAIL_NOT_VERIFIED,
    AGREEMENT_NOT_ACCEPTED;

    public static P2PUserRegistrationStatusEnum fromValue(String value) {
        return P2PUserRegistrationStatusEnum.valueOf(value);
    }

    public String value() {
        return name();
    }
}
