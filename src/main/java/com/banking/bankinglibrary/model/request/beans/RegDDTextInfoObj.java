/*
 * A request with no fields, whose constructor only sets request type 1018 and the standard wait
 * message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class RegDDTextInfoObj extends BaseInfoObj {
    public RegDDTextInfoObj() {
        setRequestType(1018);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
