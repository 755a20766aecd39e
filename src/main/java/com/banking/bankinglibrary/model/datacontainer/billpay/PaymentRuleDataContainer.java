/*
 * Maps a "Success" XML response onto this container, whose single PaymentRule child is read by
 * Simple XML and returned through the getter.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Data container for the Payment Rule
 */
@Root(name = "Success", strict = false)
public class PaymentRuleDataContainer extends BaseDataContainer {

    @Element(name = "PaymentRule", required = false)
    PaymentRule mPaymentRule;

    /**
     * Unlike the e-bill container, this field has no default, so the result is null when the
     * response has no PaymentRule element.
     */
    public PaymentRule getPaymentRule() {
        return mPaymentRule;
    }
}
