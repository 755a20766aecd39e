package com.banking.bankinglibrary.p2p;

/**
 * Maps service api error codes to enums. Any code that is not listed maps to UNHANDLED_ERROR.
 */
public enum P2PServiceErrorCodeEnum {

    /**
     * generic error
     */
    UNHANDLED_ERROR("unhandled"),

    /**
     * first or last name is missing
     */
    MISSING_FIRST_OR_LAST_NAME("p2p-INT011"),

    /**
     * invalid email error code
     */
    INVALID_EMAIL("p2p-INT019"),

    /**
     * invalid first name
     */
    INVALID_FIRSTNAME("p2p-INT057"),

    /**
     * invalid last name
     */
    INVALID_LASTNAME("p2p-INT058"),

    /**
     * invalid phone
     */
    INVALID_PHONE("p2p-INT060"),

    /**
     * unsupported fee type error
     */
    UNSUPPORTED_FEE_TYPE("p2p-BIZ022");

    /**
     * the error code
     */
    private String errorCode;

    /**
     * ctor
     *
     * @param errorcode the error code
     */
    private P2PServiceErrorCodeEnum(String errorcode) {
        errorCode = errorcode;
    }

    /**
     * returns the enum for a given service api code
     *
     * @param apicode the api code
     * @return the appropriate enum
     */
    public static P2PServiceErrorCodeEnum fromErrorCode(String apicode) {
        P2PServiceErrorCodeEnum errorCodeEnum = UNHANDLED_ERROR;
        P2PServiceErrorCodeEnum[] allaValues = P2PServiceErrorCodeEnum.values();
        // The loop stops at the first case-insensitive match. A null code matches nothing and
        // gives UNHANDLED_ERROR.
        for (int i = 0; i < allaValues.length && UNHANDLED_ERROR == errorCodeEnum; i++) {
            errorCodeEnum = allaValues[i];
            if (!errorCodeEnum.errorCode.equalsIgnoreCase(apicode)) {
                errorCodeEnum = UNHANDLED_ERROR;
            }
        }
        return errorCodeEnum;
    }

    /**
     * returns the error code string
     *
     * @return the error code
     */
    public String getString() {
        return errorCode;
    }
}
