package com.banking.bankinglibrary.utils;

/**
 * <p/>
 * <p>An enumeration class to define expected locations to request messages.
 */
public enum MessageLocation {

    MOBILE_LOGOUT,
    MOBILE_ACCOUNT_CARD,
    MOBILE_ACCOUNT_TOP_1,
    MOBILE_ACCOUNT_TOP_2,
    MOBILE_ACCOUNT_TOP_3,
}
