/*
 * Marks whether a payment is sent immediately or scheduled. Names convert one to one through
 * fromValue and value.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "transactionType", strict = false)
public enum P2PTransactionTypeEnum {

    IMMEDIATE, SCHEDULED;

    public static P2PTransactionTypeEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
