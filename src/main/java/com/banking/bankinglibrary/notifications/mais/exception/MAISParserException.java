/*
 * Checked exception that wraps the underlying cause of a failed parse and records which
 * MAISEventEnum event was involved, returned by getType().
 */
package com.banking.bankinglibrary.notifications.mais.exception;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

public class MAISParserException extends Exception {

    private MAISEventEnum mType;

    public MAISParserException(MAISEventEnum type, Throwable cause) {
        super(cause);
        mType = type;
    }

    public MAISEventEnum getType() {
        return mType;
    }
}
