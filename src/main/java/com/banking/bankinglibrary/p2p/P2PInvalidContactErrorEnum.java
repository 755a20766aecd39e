package com.banking.bankinglibrary.p2p;

/**
 * enum conveying contact errors
 */
public enum P2PInvalidContactErrorEnum {
    /**
     * valid data
     */
    VALID(0),
    /**
     * invalid first name
     */
    FIRST_NAME(1),

    /**
     * invalid last name
     */
    LAST_NAME(1),

    /**
     * token is required
     */
    TOKEN_REQUIRED(1),

    /**
     * invalid token
     */
    INVALID_TOKEN(1),

    /**
     * duplicate name
     */
    DUPLICATE_NAME(2),

    /**
     * duplicate email
     */
    DUPLICATE_EMAIL(4),

    /**
     * duplicate phone
     */
    DUPLICATE_PHONE(4),

    /**
     * duplicate account
     */
    DUPLICATE_ACCOUNT(4),

    /**
     * duplicate name and account number
     */
    DUPLICATE_NAME_AND_ACCOUNT(3),

    /**
     * duplicate name and email
     */
    DUPLICATE_NAME_AND_EMAIL(3),

    /**
     * duplicate name and phone
     */
    DUPLICATE_NAME_AND_PHONE(3),

    /**
     * conflicting contact id
     */
    CONFLICTING_CONTACT_ID(99);

    /**
     * the current error value
     */
    private int value;

    /**
     * ctor
     *
     * @param value
     *            the value
     */
    P2PInvalidContactErrorEnum(int value) {
        // The value ranks severity only, used by isMoreSevereThan. Several constants share a
        // value, so the value does not identify the error.
        this.value = value;
    }

    /**
     * predicate to check if error is a duplicate email
     * 
     * @param error
     *            the callers error type
     * @return true if 'error' is a duplicate email error
     */
    public static boolean isDuplicateEmail(P2PInvalidContactErrorEnum error) {
        return DUPLICATE_EMAIL == error;
    }

    /**
     * predicate to check if error is a duplicate name
     * 
     * @param error
     *            the callers error type
     * @return true if 'error' is a duplicate name error
     */
    public static boolean isDuplicateName(P2PInvalidContactErrorEnum error) {
        // Every name duplicate counts, including those combined with an account, email or phone
        // match.
        return DUPLICATE_NAME == error
                || DUPLICATE_NAME_AND_PHONE == error
                || DUPLICATE_NAME_AND_EMAIL == error
                || DUPLICATE_NAME_AND_ACCOUNT == error;
    }

    /**
     * predicate to check if error is a duplicate phone
     * 
     * @param error
     *            the callers error type
     * @return true if 'error' is a duplicate phone error
     */
    public static boolean isDuplicatePhone(P2PInvalidContactErrorEnum error) {
        return DUPLICATE_PHONE == error;
    }

    /**
     * predicate to check if error is a name or token error
     * 
     * @param error
     *            the callers error type
     * @return true if 'error' is a name or token error
     */
    public static boolean isNameOrTokenError(P2PInvalidContactErrorEnum error) {
        return FIRST_NAME == error || LAST_NAME == error || TOKEN_REQUIRED == error || INVALID_TOKEN == error;
    }

    /**
     * predicate returning true if the caller is more severe than 'error'
     * 
     * @param error
     *            the error to compare
     * @return true if the caller is more severe than 'error'
     */
    public boolean isMoreSevereThan(P2PInvalidContactErrorEnum error) {
        // A null argument counts as less severe than anything. Errors with equal values, such as
        // FIRST_NAME and TOKEN_REQUIRED, are not more severe than each other.
        return null == error || value > error.value;
    }
}
