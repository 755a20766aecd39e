/*
 * Carries one payment id for a bill-pay request with type 1091 and the Please_wait message. The id
 * is final, set only by the constructor and read back through getPaymentId.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class GetPaymentInfoObj extends BillPayBaseInfoObj {

    //==============================================================================================
    // Members
    //==============================================================================================

    private final String mPaymentId;

    //==============================================================================================
    // Constructors/Initializers
    //==============================================================================================

    public GetPaymentInfoObj(final String paymentId) {
        super();

        // Stored as given; a null or empty id is not rejected here.
        mPaymentId = paymentId;
        setRequestType(1091);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getPaymentId() {
        return mPaymentId;
    }

}
