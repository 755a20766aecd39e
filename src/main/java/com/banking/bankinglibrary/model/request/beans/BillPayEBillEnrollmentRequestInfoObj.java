package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;

/**
 * This class contains information and the request type associated
 * with the enrollment request for the eBill service.
 */

public class BillPayEBillEnrollmentRequestInfoObj extends BaseInfoObj {

    private EBillEnrollmentData mEBillEnrollmentData;

    /**
     * Constructor
     */
    public BillPayEBillEnrollmentRequestInfoObj() {

        super();
        setRequestType(1077);
        setLoadingStatusMessageId(R.string.Please_wait);

    }

    public EBillEnrollmentData getEBillEnrollmentData(){
        return mEBillEnrollmentData;
    }

    public void setEnrollmentData(final EBillEnrollmentData enrollmentData){
        mEBillEnrollmentData = enrollmentData;
    }

}
