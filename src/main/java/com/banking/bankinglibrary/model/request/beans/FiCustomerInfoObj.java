package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * This class is intended to pass the information to the request via the query that needs to get fi
 * customer info
 */
public class FiCustomerInfoObj extends AccountDetailsInfoObj {

    /**
     * Reuses the account-details request fields and overrides only the request type and the
     * loading message.
     */
    public FiCustomerInfoObj() {
        setRequestType(1046);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
