/*
 * Contact status values for XML mapping; fromValue and value convert to and from the exact
 * constant name, and unknown names throw.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "status", strict = false)
public enum P2PContactStatusEnum {

    SUSPENDED, DELETED, INVALID, ACTIVE;

    public static P2PContactStatusEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
