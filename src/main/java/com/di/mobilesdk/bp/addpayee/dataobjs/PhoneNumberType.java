/*
 * Three phone kinds, each carrying a string equal to its constant name and returned by getType.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

public enum PhoneNumberType {
    WORK("WORK"), HOME("HOME"), MOBILE("MOBILE");

    private String type;

    private PhoneNumberType(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
