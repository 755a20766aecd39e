package com.banking.bankinglibrary.mcw;

import com.banking.bankinglibrary.R;

/**
 * MCW specific error models
 */

public enum MCWError {

    /**
     * Error raised when requested TID and received TID does not match.
     */
    MCW_TID_MISMATCH(R.string.mcw_error_processing_request_title,
            R.string.mcw_error_processing_request,
            false,
            false,
            false,
            true,
            true),

    /**
     * Raised for any errors that we do not handle today.
     */
    MCW_UNKNOWN_ERROR(R.string.mcw_error_unknown_title,
            R.string.mcw_error_unknown,
            true,
            true,
            false,
            true,
            false),

    /**
     * Raised when the OAuth2 token call has a network issue.
     */
    MCW_OAUTH2_NETWORK_ERROR(R.string.mcw_error_processing_request_title,
            R.string.mcw_error_processing_request,
            false,
            false,
            false,
            true,
            true),

    /**
     * Generic error raised when initiate call has a network issue.
     */
    MCW_INTERACTION_NETWORK_ERROR(R.string.mcw_error_network_drop_during_initiate_title,
            R.string.mcw_error_network_drop_during_initiate,
            true,
            false,
            true,
            false,
            false),

    /**
     * Error raised if initiate call is rejected as a bad request.
     */
    MCW_INITIATE_BAD_REQUEST_ERROR(R.string.mcw_error_unknown_title,
            R.string.mcw_error_unknown,
            true,
            true,
            false,
            true,
            false),


    /**
     * Error raised if initiate call fails with an authorization error.
     */
    MCW_INITIATE_AUTH_ERROR(R.string.mcw_error_service_title,
            R.string.mcw_error_service,
            false,
            false,
            false,
            true,
            true);


    /**
     * Each constant picks which recovery actions the error dialog may offer.
     */
    private boolean cancelAllowed;
    private boolean logoutAllowed;
    private boolean saveAllowed;
    private boolean tryAgainAllowed;
    private boolean clearInteractionIdOnTryAgain;

    private int errorMsgResId;
    private int errorTtlResId;


    /**
     * Argument order differs from the field order: title first, then message, then the clear flag,
     * then cancel, logout, try again, save. Swapping two boolean arguments in a constant compiles
     * silently, so check the order when adding one.
     */
    MCWError(int errorTtlResId,
             int errorMsgResId,
             boolean clearInteractionIdOnTryAgain,
             boolean cancel,
             boolean logout,
             boolean tryAgain,
             boolean save) {

        this.errorTtlResId = errorTtlResId;
        this.errorMsgResId = errorMsgResId;

        // When true, a retry should begin with a fresh interaction id and not reuse the old one.
        this.clearInteractionIdOnTryAgain = clearInteractionIdOnTryAgain;

        this.cancelAllowed = cancel;
        this.logoutAllowed = logout;
        this.tryAgainAllowed = tryAgain;
        this.saveAllowed = save;
    }

    public boolean isCancelAllowed() {
        return cancelAllowed;
    }

    public boolean isLogoutAllowed() {
        return logoutAllowed;
    }

    public boolean isSaveAllowed() {
        return saveAllowed;
    }

    public boolean isTryAgainAllowed() {
        return tryAgainAllowed;
    }

    public boolean isClearInteractionIdOnTryAgain() {
        return clearInteractionIdOnTryAgain;
    }

    public int getErrorMsgResId() {
        return errorMsgResId;
    }

    public int getErrorTtlResId() {
        return errorTtlResId;
    }
}
