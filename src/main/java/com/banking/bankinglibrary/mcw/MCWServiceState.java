package com.banking.bankinglibrary.mcw;

/**
 * MCW service processing states
 */

public enum MCWServiceState {

    /**
     * Initial state. Processing to be started.
     */
    IDLE,

    /**
     * Fetching Oauth2 token prior to initiating
     */
    FETCH_AUTH_TOKEN,

    /**
     * Initiate call has been placed.
     */
    INITIATE_TRANSACTION,

    /**
     * Transaction completed successfully
     */
    RESULT_SUCCESS,

    /**
     * Transaction failed.
     */
    RESULT_FAILED;
}
