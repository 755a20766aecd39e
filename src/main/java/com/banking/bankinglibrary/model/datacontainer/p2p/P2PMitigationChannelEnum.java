/*
 * Names the two channels, web and mobile, that payment mitigation can use. fromValue and value map
 * constant names one to one, and fromValue throws IllegalArgumentException for any text that is
 * not an exact constant name.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "mitigationChannel", strict = false)
public enum P2PMitigationChannelEnum {

    WEB, MOBILE;

    public static P2PMitigationChannelEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
