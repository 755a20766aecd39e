/*
 * Names the mitigation options, which add CUSTOMER_SERVICE to the two channels. fromValue needs an
 * exact, case-sensitive constant name and throws IllegalArgumentException otherwise.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "mitigationOptions", strict = false)
public enum P2PMitigationOptionsEnum {

    CUSTOMER_SERVICE, WEB, MOBILE;

    public static P2PMitigationOptionsEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
