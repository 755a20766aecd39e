package com.banking.bankinglibrary.p2p;

/**
 * Enum to indicate notifications from OOB p2p error
 */
public enum P2POOBErrorNotificationEnum {
    /**
     * No Error
     */
    OOB_ERROR_NONE,
    /**
     * OOB Service not available
     */
    OOB_SERVICE_ERROR,
    /**
     * OOB No eligible destinations available error
     */
    OOB_NO_DESTINATIONS
}
