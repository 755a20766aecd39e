package com.banking.bankinglibrary.p2p;

/**
 * Enum to indicate notifications from OOB p2p.
 */
public enum P2POOBNotificationEnum {
    /**
     * Allow user to continue with payment.
     */
    CONTINUE_PAYMENT,
    /**
     * Fail payment
     */
    FAIL_PAYMENT
}
