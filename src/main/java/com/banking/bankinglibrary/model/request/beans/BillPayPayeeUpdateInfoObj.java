/*
 * Wraps a Payee as a bill-pay update request with type 1088 and the Please_wait message. The Payee
 * reference is stored as passed, so getPayee returns that same object, including any changes the
 * caller makes to it after construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

public class BillPayPayeeUpdateInfoObj extends BillPayBaseInfoObj {

    //==============================================================================================
    // Members
    //==============================================================================================

    private Payee mPayee;

    //==============================================================================================
    // Constructors/Initializers
    //==============================================================================================

    public BillPayPayeeUpdateInfoObj(final Payee payee) {
        super();

        mPayee = payee;

        setRequestType(1088);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public Payee getPayee() {
        return mPayee;
    }

}
