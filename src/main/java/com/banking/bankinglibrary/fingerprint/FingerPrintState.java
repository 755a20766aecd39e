package com.banking.bankinglibrary.fingerprint;

/**
 * FingerPrint models
 */

public enum FingerPrintState {
    /**
     * System error during enrollment/verification/deletion of a fingerprint.
     */
    SYSTEM_ERROR,

    /**
     * Fingerprint timeout error
     */
    TIMEOUT_ERROR,

    /**
     * Fingerprint enrollment success.
     */
    ENROLLMENT_SUCCESS,

    /**
     * Fingerprint enrollment error.
     */
    ENROLLMENT_ERROR,

    /**
     * Fingerprint verification success.
     */
    VERIFICATION_SUCCESS,

    /**
     * Fingerprint verification error.
     */
    VERIFICATION_ERROR,

    /**
     * Generic fingerprint authentication error.
     */
    AUTHENTICATION_ERROR,

    /**
     * Fingerprint authentication help.
     */
    AUTHENTICATION_HELP,

    /**
     * Fingerprint authentication failed.
     */
    AUTHENTICATION_FAILED,

    /**
     * Fingerprint authentication key was invalidated.
     */
    AUTHENTICATION_KEY_INVALIDATED,

    /**
     * Fingerprint partial authentication success.
     */
    AUTHENTICATION_PARTIAL_SUCCESS,

    /**
     * Fingerprint unenrollment error.
     */
    UNENROLLMENT_ERROR,

    /**
     * Register fingerprint on server fail
     */
    SERVER_ERROR,

    /**
     * Alternate credentials deleted.
     */
    ALTERNATE_CREDENTIALS_DELETE
}
