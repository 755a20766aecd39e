/*
 * Email address kinds for XML mapping; fromValue and value use the exact constant name, and
 * unknown names throw.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "type", strict = false)
public enum P2PEmailTypeEnum {

    PRIMARY, SECONDARY;

    public static P2PEmailTypeEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

}
