package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData;

/**
 * This class contains information and the request type associated
 * with the disclosure acceptance request for bill pay.
 */

public class BillPayDisclosureAcceptInfoObj extends BillPayBaseInfoObj {

    private final AcceptDisclosureData mAcceptDisclosureData;

    /**
     * Constructor
     */
    public BillPayDisclosureAcceptInfoObj(final AcceptDisclosureData acceptDisclosureData) {

        super();
        mAcceptDisclosureData = acceptDisclosureData;
        setRequestType(1101);

    }

    public AcceptDisclosureData getAcceptDisclosureData(){
        return mAcceptDisclosureData;
    }

}
