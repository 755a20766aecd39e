package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * This class contains information and the request type associated
 * with different data change requests for bill pay.
 */

public class BillPayDataChangeObj extends BillPayBaseInfoObj {

    /**
     * Constructor
     */
    public BillPayDataChangeObj() {

        super();
        setRequestType(1042);
        setLoadingStatusMessageId(R.string.Please_wait);

    }

}
