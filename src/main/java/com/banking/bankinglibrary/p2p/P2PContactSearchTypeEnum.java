package com.banking.bankinglibrary.p2p;

/**
 * Selects where a contact search runs: only P2P goes through the service, the other two stay on
 * the device.
 */
public enum P2PContactSearchTypeEnum {

    /**
     * requires p2p service call
     */
    P2P,

    /**
     * local search and results
     */
    LOCAL_PHONE,

    /**
     * local search and results
     */
    LOCAL_EMAIL
}
