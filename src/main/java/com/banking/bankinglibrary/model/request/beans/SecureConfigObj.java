/*
 * A request with no fields, whose constructor sets request type 1022 and the account-information
 * loading message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class SecureConfigObj extends BaseInfoObj {
    public SecureConfigObj() {
        setRequestType(1022);
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message);
    }
}
