/*
 * Entity kinds that a data change can name; fromValue and value use the exact constant name, and
 * unknown names throw.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "entityName", strict = false)
public enum P2PEntityEnum {

    CONTACT, PAYMENT, PAYMENT_REQUEST, ACCOUNT;

    public static P2PEntityEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

}
