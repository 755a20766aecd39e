/*
 * A request with no fields of its own, whose constructor only sets type 1014 and the standard wait
 * message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class RDCRegistrationInfoObj extends BaseInfoObj {
    public RDCRegistrationInfoObj() {
        setRequestType(1014);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
