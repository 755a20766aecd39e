package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresQuery;

/**
 * This class contains information and the request type associated
 * with the disclosure query for the bill pay.
 */

public class BillPayDisclosuresInfoObj extends BillPayBaseInfoObj {

    private final DisclosuresQuery mDisclosuresQuery;

    /**
     * Constructor
     */
    public BillPayDisclosuresInfoObj(final DisclosuresQuery disclosuresQuery) {

        super();
        mDisclosuresQuery = disclosuresQuery;
        setRequestType(1100);
        setLoadingStatusMessageId(R.string.Please_wait);

    }

    public DisclosuresQuery getDisclosuresQuery(){
        return mDisclosuresQuery;
    }

}
