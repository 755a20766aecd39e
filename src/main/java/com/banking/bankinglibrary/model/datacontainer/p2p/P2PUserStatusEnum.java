/*
 * Enumerates user status values. fromValue throws IllegalArgumentException unless given an exact
 * constant name, which is what value returns.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "status", strict = false)
public enum P2PUserStatusEnum {
    ACTIVE,
    ON_HOLD,
    SUSPENDED,
    UNREGISTERED;

    public static P2PUserStatusEnum fromValue(String value) {
        return P2PUserStatusEnum.valueOf(value);
    }

    public String value() {
        return name();
    }
}
