/*
 * Lists how often a recurring payment repeats, from yearly down to one time. fromValue matches
 * constant names exactly, so incoming text must use these spellings as written.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "frequency", strict = false)
public enum P2PRecurringFrequencyEnum {

    ANNUALLY,
    SEMI_ANNUALLY,
    QUATERLY,
    BI_MONTHLY,
    MONTHLY,
    SEMI_MONTHLY,
    BI_WEEKLY,
    WEEKLY,
    EVERY_4_WEEKS,
    ONE_TIME;

    public static P2PRecurringFrequencyEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
