/*
 * Wraps an EBill as a bill-pay request bean tagged with request type 1089 and the Please_wait
 * loading message. The bill reference is stored as passed and never replaced, and setPaymentStatus
 * writes through to that same EBill object, so any other holder of the bill sees the new status.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;

public class BillPayFileEBillInfoObj extends BillPayBaseInfoObj {
        
    //==============================================================================================
    // Private Members
    //==============================================================================================
    
    private final EBill mBill;

    
    //==============================================================================================
    // Constructors/Initializers
    //==============================================================================================

    public BillPayFileEBillInfoObj(final EBill bill) {
        super();

        setRequestType(1089);
        setLoadingStatusMessageId(R.string.Please_wait);

        mBill = bill;
    }

    
    //==============================================================================================
    // Public
    //==============================================================================================

    public EBill getEBill() {
        return mBill;
    }

    public void setPaymentStatus(final String paymentStatus) {
        // The constructor accepts a null bill, so this check turns the status update into a no-op
        // instead of a NullPointerException.
        if (mBill != null) mBill.setPaymentStatus(paymentStatus);
    }
}
