/*
 * Lists the roles a payment can have, sender or receiver, each with a gift-card variant. fromValue
 * requires an exact constant name.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "paymentType", strict = false)
public enum P2PPaymentTypeEnum {

    SENDER, RECEIVER, SENDER_GIFT_CARD, RECEIVER_GIFT_CARD;

    public static P2PPaymentTypeEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

}
