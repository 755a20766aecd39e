/*
 * Defines the fixed set of custom analytics events, each pairing a readable constant with a short
 * code string such as "event2" for MAKE_TRANSFER. Callers pick a constant and pass it where text
 * is expected. The overridden toString returns the code rather than the constant name, so string
 * concatenation or String.valueOf yields the code.
 */
package com.banking.bankinglibrary.analytics;

/**
 * Custom events for analytics
 */
public enum IfsAppEvent {

    /**
     * Codes rise with declaration order but skip values, so ordinal() cannot be used to derive a
     * code. No two constants share a code string.
     */
    REGISTRATION_HOME("event1"),
    MAKE_TRANSFER("event2"),
    RDC_DEPOSIT_CHECK("event3"),
    SCHEDULE_BILL_PAY("event4"),
    EMAIL("event6"),
    FULL_SITE("event7"),
    PRIVACY("event8"),
    ADD_PAYEE("event9"),
    PUSH_NOTIFICATION_ENABLE_SUCCESS("event16"),
    CALL("event17"),
    QUICK_BALANCE_ENABLE_SUCCESS("event18"),
    LOGOUT_CONFIRMATION("event19"),
    LOGOUT_FROM_NAVIGATION("event20"),
    LOGOUT_FROM_ACTIONBAR("event21"),
    FINGER_PRINT_LOGIN_SUCCESS("event23"),
    FINGER_PRINT_ENABLE_SUCCESS("event24"),
    FINGER_PRINT_PROMPT_DECLINE("event25"),
    TRACK_CREDENTIAL_RECOVERY_SUCCESS("event26"),
    TRACK_CREDENTIAL_RECOVERY_CANCEL("event27"),
    TRACK_CREDENTIAL_RECOVERY_TIMEOUT("event28"),
    TRACK_SRT_CREATE("event30"),
    TRACK_SRT_DELETE("event31"),
    MOBILE_CASH_SUCCESS("event32"),
    EMAIL_PROMPT_UPDATE_SUCCESS("event33"),
    EMAIL_PROMPT_UPDATE_FAILURE("event34"),
    ESIGN_DISCLOSURE_SUCCESS("event35"),
    ESIGN_DISCLOSURE_DECLINED("event36"),
    TRANSACTION_FILTER_SUCCESS("event37"),
    DELETE_PAYEE("event38"),
    TRACK_EBILL_ENROLL("event39"),
    TRACK_EBILL_DELETE("event40"),
    TRACK_AUTOMATIC_PAYMENT_ENROLL("event41"),
    TRACK_AUTOMATIC_PAYMENT_DELETE("event42"),
    SCHEDULE_EBILL_PAY("event43"),
    PUSH_MARKETING_ACCEPTED("event44"),
    PUSH_MARKETING_DECLINED("event45"),
    PUSH_SETTING_ACCEPTED("event46"),
    PUSH_SETTING_DECLINED("event47"),
    FILE_EBILL_SUCCESS("event51"),
    PIN_PROMPT_UPDATE_SUCCESS("event52"),
    PIN_PROMPT_UPDATE_FAILURE("event53"),
    EDIT_BILL_PAYMENT("event54"),
    TRACK_EXPEDITED_ELECTRONIC_PAYMENT("event55"),
    TRACK_OVERNIGHT_CHECK_PAYMENT("event56"),
    TRACK_SRT_UPDATE("event57"),
    TCPA_DISCLOSURE_ACCEPT("event58"),
    TCPA_DISCLOSURE_DECLINED("event59"),
    TRACK_EDIT_PAYEE_SUCCESS("event60"),
    TCPA_DISCLOSURE_FAILURE("event61"),
    RECEIPT_IMAGE_CAPTURED_SUCCESS("event62"),
    TRACK_LOGIN_ID_PROMPT_UPDATE_SUCCESS("event63"),
    TRACK_LOGIN_ID_PROMPT_UPDATE_FAILURE("event64"),
    TRACK_TOTP_PROMPT_SUCCESS("event65"),
    FACE_UNLOCK_LOGIN_SUCCESS("event66"),
    FACE_UNLOCK_ENABLE_SUCCESS("event67"),
    FACE_UNLOCK_PROMPT_DECLINE("event68"),
    USER_ACCESS_ENABLE("event69"),
    USER_ACCESS_DISABLE("event70"),
    PENDING_APPROVALS_APPROVE("event71"),
    PENDING_APPROVALS_DECLINE("event72"),
    TRACK_ACCOUNT_PREFERENCES_TAP_EDIT("event73"),
    TRACK_ACCOUNT_FAVORITES_TAP_FAVORITE("event74"),
    TRACK_INSTALLER_INFO("event75");

    /**
     * Set once by the constructor and final, so a constant's code never changes at runtime.
     */
    private final String event;

    IfsAppEvent(final String s) {
        event = s;
    }

    /**
     * Returns the code, not the enum name. Lookups must use the constant name, because
     * valueOf("event2") throws IllegalArgumentException instead of resolving to MAKE_TRANSFER.
     */
    @Override
    public String toString() {
        return event;
    }
}
