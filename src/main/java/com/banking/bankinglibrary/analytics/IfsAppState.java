/*
 * Gives each analytics state a fixed, readable label, so a screen or event can be passed around as
 * a typed constant and still print as text. Each constant hands a string literal to the
 * constructor, which stores it in a final field. toString returns that stored label instead of the
 * constant's identifier. Anything that turns a constant into a String, such as concatenation,
 * String.valueOf or a logger, therefore gets the label, while name(), valueOf, switch and equality
 * keep working on the identifiers.
 */
package com.banking.bankinglibrary.analytics;

/**
 * The constants' order is their ordinal order: LOGIN is 0, ACCOUNT_SUMMARY is 1, and so on down
 * the list. Adding a constant in the middle shifts the ordinal of every constant after it.
 * Anything kept by ordinal, or sorted by compareTo or EnumSet, would then read differently, so new
 * states are least disruptive when added at the end.
 */
public enum IfsAppState {

    /**
     * Labels are free text and not derived from the identifiers. For example, ACCOUNT_TNX prints
     * as "Account transactions", so a label cannot be rebuilt from name(), and an identifier
     * cannot be found from its label.
     */
    LOGIN("Login"),
    ACCOUNT_SUMMARY("Account summary"),
    ACCOUNT_TNX("Account transactions"),
    ACCOUNT_EXTERNAL_BROKER("External Broker"),

    /**
     * Label casing varies from group to group, such as "Transfers schedule" here and "External
     * Broker" just above. Code that matches labels with String.equals must use the exact case
     * shown.
     */
    TRANSFER_SCHEDULE("Transfers schedule"),
    TRANSFER_SUCCESS("Transfers success"),
    TRANSFER_RECIPIENT_ADD("Transfer recipient add"),
    TRANSFER_RECIPIENT_ADDED("Transfer recipient added"),
    TRANSFER_RECIPIENT_REMOVED("Transfer recipient removed"),

    BP_SCH_PAYMENTS("Bill pay scheduled payments"),
    BP_PAYEES("Bill pay payees"),
    BP_SCHEDULE("Bill pay schedule"),
    BP_SUCCESS("Bill pay success"),
    /**
     * Although these identifiers start with BP_, their labels start with "Add payee:" rather than
     * "Bill pay". Grouping states by label prefix therefore puts BP_SEARCH_PAGE with the add-payee
     * pages, while grouping by name prefix puts it with the bill pay states.
     */
    BP_SEARCH_PAGE("Add payee: search page"),
    BP_ADD_PAYEE_FACTOR_2("Add payee: 2 factor entry page"),
    BP_ADD_PAYEE_FACTOR_3("Add payee: 3 factor entry page"),
    /**
     * The digit in each name matches the digit in its label: BP_ADD_PAYEE_FACTOR_6 prints as "Add
     * payee: 6 factor entry page".
     */
    BP_ADD_PAYEE_FACTOR_6("Add payee: 6 factor entry page"),
    BP_ADD_PAYEE_SUCCESS("Add payee: Success page"),

    MORE("More"),
    LOCATIONS("Locations"),
    CHECK_IMAGE("Check image"),

    /**
     * These three are error states declared alongside screen states. They differ from the others
     * only in their labels, because the enum carries no flag separating failures from screens.
     */
    NETWORK_FAILURE("Network failure"),
    SERVICES_FAILURE("Service failure"),
    UNKNOWN_HOST("Unknown Host"),

    /**
     * The TRACK_ prefix in an identifier never reaches the label. For example,
     * TRACK_BILLPAY_WEBVIEW_REGISTRATION_BEGIN prints as "Bill pay registration begin", so
     * stripping the prefix from name() does not reproduce toString().
     */
    TRACK_BILLPAY_WEBVIEW_REGISTRATION_BEGIN("Bill pay registration begin"),
    TRACK_BILLPAY_WEBVIEW_REGISTRATION_CANCEL("Bill pay registration cancel"),
    TRACK_BILLPAY_WEBVIEW_REGISTRATION_FAILURE("Bill pay registration failure"),
    TRACK_BILLPAY_WEBVIEW_REGISTRATION_SUCCESS("Bill pay registration success"),

    RDC_MAIN("RDC main"),

    RDC_CHECK_HISTORY("RDC check history"),
    RDC_CHECK_HISTORY_DETAILS("RDC check history details"),

    RDC_FRONT_CAMERA("RDC front camera"),
    RDC_FRONT_PREVIEW("RDC front preview"),

    RDC_BACK_CAMERA("RDC back camera"),
    RDC_BACK_PREVIEW("RDC back preview"),

    RDC_SUCCESS("RDC success"),

    /**MFA Events
     */
    MFA_NO_PHONE("MFA no phone number on file"),
    /**
     * Every label in this group begins with "MFA ", so that prefix in the label text marks the
     * group.
     */
    MFA_NUMBER_ON_FILE("MFA number on file"),
    MFA_EDIT_NUMBER("MFA edit number"),
    /**
     * The parenthesised words are part of the stored string. toString returns "MFA your security
     * is important to us (flow end)" in full, parentheses included.
     */
    MFA_SECURITY("MFA your security is important to us (flow end)"),
    MFA_INVALID_NUMBER("MFA invalid number"),
    MFA_ADD_NEW_NUMBER("MFA add a new number"),
    MFA_UPDATE_NEW("MFA update new"),
    MFA_CALLED_YOU("MFA called you"),
    MFA_TEXTED_YOU("MFA texted you"),
    MFA_INVALID_RESPONSE("MFA invalid response"),
    MFA_TOO_MANY_INVALID("MFA too many invalid attempts"),
    MFA_SUCCESS("MFA success"),
    MFA_TIME_OUT("MFA time out"),
    MFA_LOGIN_DENIED("MFA login denied"),

    /** Webview Flows
     */
    TRACK_PASSWORD_RESET("Password Reset Initiated"),
    TRACK_ADAPTIVE_CONVERSION("Adaptive Conversion Initiated"),

    /**
     * Popmoney Flows
     */
    TRACK_POPMONEY_ENTRY_BEGIN("Launch P2P"),
    /**
     * The identifiers in this group say POPMONEY, but every label in it starts with "P2P ". A
     * search for "Popmoney" in label text finds only
     * TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_SELECTED and
     * TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_EDITED.
     */
    TRACK_POPMONEY_USER_UNREGISTERED("P2P unregistered user"),
    TRACK_POPMONEY_USER_REGISTRATION("P2P webview registration"),
    TRACK_POPMONEY_USER_REGISTRATION_TC("P2P webview terms and conditions"),
    TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE("P2P user on hold - call customer service"),
    TRACK_POPMONEY_USER_ON_HOLD_MOBILE("P2P user on hold - resolve on mobile"),
    TRACK_POPMONEY_USER_ON_HOLD_WEB("P2P user on hold - resolve on web"),
    TRACK_POPMONEY_USER_SUSPENDED("P2P user suspended"),
    TRACK_POPMONEY_PAY_TO_WHO_ENTRY("P2P enter contact token"),
    TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_SELECTED("P2P recent contact selected"),
    TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_SELECTED("P2P popmoney contact selected"),
    TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_SELECTED("P2P local contact selected"),
    TRACK_POPMONEY_PAY_TO_WHO_RECENT_CONTACT_EDITED("P2P edit recent contacts"),
    TRACK_POPMONEY_PAY_TO_WHO_POPMONEY_CONTACT_EDITED("P2P edit popmoney contacts"),
    TRACK_POPMONEY_PAY_TO_WHO_LOCAL_CONTACT_EDITED("P2P edit local contacts"),
    TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_SUCCESS("P2P new contact added"),
    TRACK_POPMONEY_PAY_TO_WHO_CONTACT_ADDED_ERROR("P2P add contact error"),
    TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ENTRY("P2P edit contact"),
    TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_CONTACT_UPDATED("P2P update contact"),
    TRACK_POPMONEY_PAY_TO_WHO_EDIT_CONTACT_ERROR("P2P edit contact error"),
    TRACK_POPMONEY_SEND_MONEY_ENTRY("P2P send money screen"),
    TRACK_POPMONEY_SEND_MONEY_AMOUNT_FIELD_UPDATED("P2P send money - amount field - updated"),
    TRACK_POPMONEY_SEND_MONEY_FROM_FIELD_UPDATED("P2P send money - from field - updated"),
    /**
     * This constant and the next share every word of their labels except the last one, "expedited"
     * or "standard". Code that compares only a label prefix would treat them as the same state.
     */
    TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_EXPEDITED("P2P send money - deliver field - updated expedited"),
    TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_STANDARD("P2P send money - deliver field - updated standard"),
    TRACK_POPMONEY_SEND_MONEY_MESSAGE_FIELD_UPDATED("P2P send money - message field - updated"),
    TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_ENTRY("P2P send money - confirm dialog"),
    TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_CANCEL("P2P send money - confirm dialog - canceled"),
    TRACK_POPMONEY_SEND_MONEY_SHARED_SECRET_ENTRY("P2P shared secret entry"),
    TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_INITIATED("P2P submit to send money"),
    TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_COMPLETED("P2P payment received by CE"),
    TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ON_HOLD("P2P payment on hold"),
    TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ERROR("P2P payment error"),
    TRACK_POPMONEY_ACTIVITY_ENTRY("P2P activity screen"),
    TRACK_POPMONEY_ACTIVITY_LOADED_RESULTS("P2P activities loaded"),
    TRACK_POPMONEY_ACTIVITY_CANCELLED_PAYMENT("P2P cancel payment"),

    /**
     * Labels in this run use "P2P OOB ", except TRACK_POPMONEY_OOB_RESEND_PAYMENT_INIT and the two
     * after TRACK_POPMONEY_OOB_SUCCESS, which use "P2P resent payment". A prefix match on "P2P
     * OOB" therefore misses those three.
     */
    TRACK_POPMONEY_INITIATE_OOB_ACTIVITY("P2P OOB phone select screen"),
    TRACK_POPMONEY_OOB_TEXT_POLLING("P2P OOB text polling screen"),
    TRACK_POPMONEY_OOB_VOICE_POLLING("P2P OOB voice polling screen"),
    TRACK_POPMONEY_OOB_RESOLVE_PAYMENT_INIT("P2P OOB resolve payment initiated"),
    TRACK_POPMONEY_OOB_EXCEEDED_ATTEMPTS("P2P OOB too many invalid attempts"),
    TRACK_POPMONEY_OOB_INVALID_RESPONSE("P2P OOB invalid response"),
    TRACK_POPMONEY_OOB_TIME_OUT("P2P OOB time out"),
    TRACK_POPMONEY_OOB_DENY("P2P OOB deny"),

    TRACK_POPMONEY_OOB_SUCCESS("P2P OOB success"),
    TRACK_POPMONEY_OOB_RESEND_PAYMENT_INIT("P2P resent payment to send money initiated"),

    TRACK_POPMONEY_OOB_PAYMENT_CONTINUED_SUCCEEDED("P2P resent payment received by CE"),
    TRACK_POPMONEY_OOB_PAYMENT_ON_HOLD_AFTER_CONTINUE("P2P resent payment on hold"),
    TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_CONTINUE("P2P resent payment error"),
    TRACK_POPMONEY_OOB_PAYMENT_FAILED("P2P OOB send failed payment"),
    TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_FAIL("P2P fail payment error"),

    /* Push Notification */
    TRACK_PUSHNOTIFICATION_MESSAGES_SELECTED("Messages"),
    /**
     * This label has no group prefix, and neither does "Messages" on the constant above. Only
     * their identifiers show that the two belong together.
     */
    TRACK_PUSHNOTIFICATION_SETTINGS("Push Notification Settings"),

    /* Push Marketing */
    TRACK_PUSH_MARKETING_PERMISSION_PRIMING("Push Marketing: Permission Priming"),
    TRACK_PUSH_MARKETING_FEED("Push Marketing: Feed"),

    /* Quick Link */
    TRACK_QUICK_LINK("Quick Link"),

    TRACK_QUICKBALANCE_LAUNCH("Quick Balance"),
    TRACK_QUICKBALANCE_SETTINGS("Quick Balance Settings"),
    TRACK_QUICKBALANCE_DEVICE_SETTINGS("Device Quick Balance Settings"),
    TRACK_QUICKBALANCE_ACCOUNT_SORTING("Quick Balance Account Sorting"),
    TRACK_QUICKBALANCE_ACCOUNT_TRANSACTION("Quick Balance: Account Transaction"),

    /**
     * The label uses "Logout:" with a colon, the same pattern as other single-screen labels such
     * as "Email Prompt: Update Email".
     */
    TRACK_LOGOUT_CONFIRMATION("Logout: Confirmation"),

    TRACK_SECURITY_NO_SHA_256("NO SHA 256"),

    TRACK_FINGERPRINT_ID_PROMPT("Fingerprint ID Enrollment Prompt"),
    TRACK_FINGERPRINT_ID_PROMPT_ENABLE("Fingerprint ID Enrollment Prompt Enable Option"),
    TRACK_FINGERPRINT_ID_PROMPT_LEARNMORE("Fingerprint ID Enrollment Prompt Learn more Option"),
    TRACK_FINGERPRINT_ID_SETTINGS_PAGE("Fingerprint ID Settings"),

    TRACK_CREDENTIAL_RECOVERY("Recover Credentials"),

    TRACK_HTTPS_PINNING_FAILURE("HTTPS Pinning failed"),

    TRACK_TIN_SELECTION_ACCOUNTS("TIN Selection: Accounts"),
    TRACK_TIN_SELECTION_TRANSFER("TIN Selection: Transfers"),
    TRACK_TIN_SELECTION_PUSH("TIN Selection: Push"),
    TRACK_TIN_SELECTION_RDC("TIN Selection: RDC"),

    TRACK_SRT_LIST_PAGE("SRT: Activity List"),
    TRACK_SRT_CREATE_PAGE("SRT: Create Scheduled Recurring Transfer Form"),
    TRACK_SRT_TERMINAL_SUCCESS_PAGE("SRT: Create Success"),
    TRACK_SRT_DETAILS_PAGE("SRT: Details"),
    TRACK_SRT_EDIT_PAGE("SRT: Edit Scheduled Recurring Transfer Form"),
    TRACK_SRT_EDIT_SUCCESS_PAGE("SRT: Edit Success"),

    TRACK_WIDGET_LOAD_SUCCESS("Balance Widget: Accounts loaded successfully"),
    TRACK_WIDGET_LOAD_FAILURE("Balance Widget: Failed to load accounts information"),

    MCW_TRANSACTION_EXPIRED("Mobile Cash: Transaction Expired"),
    MCW_SAVED_TRANSACTION_CANCELLED("Mobile Cash: Saved Transaction Cancelled"),
    MCW_SAVED_TRANSACTION_EDITED("Mobile Cash: Saved Transaction Edited"),
    MCW_SAVED_TRANSACTION_CONTINUED("Mobile Cash: Saved Transaction Continued"),
    MCW_TRANSACTION_SAVED("Mobile Cash: Transaction Saved"),
    MCW_AT_ATM_OPENED("Mobile Cash: At ATM Opened"),
    MCW_AT_ATM_CANCELLED("Mobile Cash: At ATM Cancelled"),
    MCW_QR_CODE_SCAN_TIMEOUT("Mobile Cash: QR Code Scan Timeout"),
    MCW_AT_ATM("Mobile Cash: I'm at the ATM"),
    MCW_ERROR("Mobile Cash: Error"),

    MOBILE_CASH_OPENED("Mobile Cash: Feature Successfully Opened"),
    MOBILE_CASH_USER_REGISTERED("Mobile Cash: Mobile Cash User Account Registered"),
    MOBILE_CASH_REQUEST_A_CODE("Mobile Cash: Request A Code Screen Displayed"),
    MOBILE_CASH_CODE_REQUESTED("Mobile Cash: OTP Code Requested"),

    TRACK_EMAIL_PROMPT("Email Prompt: Update Email"),
    TRACK_LOGIN_ID_PROMPT_LAUNCH("Login ID Prompt"),

    TRACK_ANDROID_WEAR_QUICK_BALANCE_SETTINGS("Android Wear: Quick Balance Settings"),
    TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED("Android Wear: Quick Balance feature enabled"),
    TRACK_ANDROID_WEAR_QUICK_BALANCE_DISABLED("Android Wear: Quick Balance feature disabled"),
    TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE("Android Wear: Get Balance requested"),
    TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_SUCCESSFUL("Android Wear: Balance request successful"),
    TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_FAILED("Android Wear: Balance request failed"),
    TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION("Android Wear: Get Account Transactions"),
    TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_SUCCESSFUL("Android Wear: Transactions request successful"),
    TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_FAILED("Android Wear: Transactions request failed"),

    TRACK_ESIGN_DISCLOSURE("E-Sign Disclosure"),

    TRACK_TCPA_DISCLOSURE("TCPA Disclosure"),

    //Update Pin Prompt
    TRACK_PIN_PROMPT("Update Pin Prompt: Update Pin"),

    //SSO Link
    TRACK_SSO_LINK("SSO Link: "),
    /**
     * Unlike most labels, this one and its neighbours end in a colon and a space, so they read as
     * prefixes. Concatenation appends directly after the space: "" + TRACK_PUBLIC_LINK + "Help"
     * gives "Public Link: Help".
     */
    TRACK_PUBLIC_LINK("Public Link: "),
    TRACK_CUSTOM_LINK("Custom Link: "),

    //App Connect
    TRACK_APP_CONNECT_LINK("App Connect Link: "),
    /**
     * Unlike TRACK_APP_CONNECT_LINK, this label is complete and has no trailing space, so it reads
     * as a whole label rather than a prefix.
     */
    TRACK_APP_CONNECT_STORE_VIEW("App Connect: App Store Launched"),

    // MY SETTINGS
    TRACK_MY_SETTINGS_LAUNCH("My Settings: Launched"),

    //Bill Pay Options
    TRACK_PAYEE_OPTIONS_LAUNCH("Bill Pay: Payee options"),
    TRACK_EBILL_ENROLLMENT_LAUNCH("Bill Pay: eBill enrollment form"),
    TRACK_MANAGE_EBILL("Bill Pay: Manage eBills"),
    TRACK_VIEW_EBILL("Bill Pay: View eBill"),
    TRACK_UPDATE_EBILL_INFO("Bill Pay: Update eBill"),
    TRACK_AUTOMATIC_PAYMENT_ENROLLMENT_LAUNCH("Bill Pay: Automatic Payment enrollment form"),
    TRACK_MULTIPLE_PAYMENT_RULES("Bill Pay: Multiple payment rules"),
    TRACK_PAYEE_PAYMENT_HISTORY("Bill Pay: Payee payment history"),
    TRACK_PAYEE_PAYMENT_HISTORY_DETAILS("Bill Pay: Payee payment history details"),
    TRACK_EDIT_PAYEE("Bill Pay: Edit Payee"),
    TRACK_SCHEDULE_PAYMENT_HISTORY_DETAILS("Bill Pay: Schedule payment history details"),

    //Message Of The Day
    TRACK_MESSAGE_OF_THE_DAY_LOGIN_FIRST("Message of the Day: Login first view"),
    TRACK_MESSAGE_OF_THE_DAY_LOGIN("Message of the Day: Login repeat view"),
    TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER_FIRST("Message of the Day: Message center first view"),
    TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER("Message of the Day: Message center repeat view"),

    //Receipts
    TRACK_RECEIPTS_PAGE_LOADED("Receipts: Receipts view loaded"),

    //Approvals
    TRACK_APPROVALS("Pending Approvals"),
    TRACK_APPROVAL_DETAILS_USERS("Pending Approval Details: Users"),
    TRACK_APPROVAL_DETAILS_TEMPLATES("Pending Approval Details: Templates"),
    TRACK_APPROVAL_DETAILS_PAYMENTS("Pending Approval Details: Payments"),

    // MFA Poll Using
    TRACK_APPROVAL_MFA_POLL_USING_TEXT("Approval: MFA Text"),
    TRACK_APPROVAL_MFA_POLL_USING_VOICE("Approval: MFA Voice"),
    TRACK_APPROVAL_MFA_POLL_USING_TOKEN("Approval: MFA Token"),
    TRACK_APPROVAL_MFA_POLL_USING_TOUCH("Approval: MFA TouchId"),

    // User Access
    TRACK_USER_ACCESS("Manage User Access"),

    // Face Unlock Events
    TRACK_FACE_UNLOCK_PROMPT("Face Unlock Enrollment Prompt"),
    TRACK_FACE_UNLOCK_PROMPT_ENABLE("Face Unlock Enrollment Prompt Enable Option"),
    TRACK_FACE_UNLOCK_PROMPT_LEARNMORE("Face Unlock Enrollment Prompt Learn more Option"),
    TRACK_FACE_UNLOCK_SETTINGS_PAGE("Face Unlock Settings"),

    // Account Preference Events
    TRACK_ACCOUNT_PREFERENCES_LAUNCH("Settings: Account Preference"),

    TRACK_ACCOUNT_FAVORITES("Accounts: Account Favorites"),

    //Step Up Authentication Events
    TRACK_STEP_UP_AUTHENTICATION_LAUNCH("Step Up Authentication: Launched");

    /**
     * Set once in the constructor and never changed, so each constant's label stays the same for
     * as long as the enum class is loaded.
     */
    private final String appState;

    /**
     * Enum constructors are implicitly private and run once per constant when the class
     * initialises. Every constant above passes a non-null literal, so the field is never null.
     * Nothing here checks that labels are unique, so two constants could share one label without
     * any error.
     */
    IfsAppState(final String state) {
        appState = state;
    }

    /**
     * The override affects only toString. The final name() still returns the identifier, and
     * valueOf still matches identifiers only: valueOf("LOGIN") returns LOGIN, while
     * valueOf("Login") throws IllegalArgumentException. Java's built-in enum serialisation also
     * writes name(), not this label.
     */
    @Override
    public String toString() {
        return appState;
    }
}
