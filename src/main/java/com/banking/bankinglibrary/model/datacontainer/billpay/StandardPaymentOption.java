/*
 * Holds a delivery method name and a BusinessDate for delivery in final fields, both set by the
 * constructor (method first, then date) and read back through getters.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

public class StandardPaymentOption {

    private final BusinessDate mDeliveryDate;
    private final String mDeliveryMethod;

    public StandardPaymentOption(final String deliveryMethod, BusinessDate deliveryDate) {
        mDeliveryDate = deliveryDate;
        mDeliveryMethod = deliveryMethod;
    }

    public BusinessDate getDeliveryDate() {
        return mDeliveryDate;
    }

    public String getDeliveryMethod() {
        return mDeliveryMethod;
    }

}
