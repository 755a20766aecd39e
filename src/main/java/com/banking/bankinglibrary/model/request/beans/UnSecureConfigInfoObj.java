/*
 * A request with no fields, whose constructor sets request type 1023 and the standard wait
 * message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class UnSecureConfigInfoObj extends BaseInfoObj {
    public UnSecureConfigInfoObj() {
        setRequestType(1023);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
