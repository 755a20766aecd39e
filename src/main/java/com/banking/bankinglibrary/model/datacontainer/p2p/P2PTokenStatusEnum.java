/*
 * Lists token states. fromValue throws IllegalArgumentException for any text that is not an exact
 * constant name.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "status", strict = false)
public enum P2PTokenStatusEnum {

    ACTIVE, DELETED, SUSPENDED, ONHOLD, STATUS;

    public static P2PTokenStatusEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
