/*
 * Holds the parsed root of a payment-rules XML response, matched on a root element named Success
 * with unknown elements ignored. It exposes the PaymentRule entries read from the PaymentRules
 * element. The payee id has no XML mapping and is set only through setPayeeId.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class is the root of the Payment Rules xml document
 */
@Root(name = "Success", strict = false)
public class PaymentRulesDataContainer extends BaseDataContainer {

    private String mPayeeId;

    /**
     * Initialised to an empty list, and required=false lets a response leave out the PaymentRules
     * element.
     */
    @ElementList(name = "PaymentRules", required = false)
        private List<PaymentRule> mPaymentRules = new ArrayList<>();

    public String getPayeeId() {
        return mPayeeId;
    }

    public List<PaymentRule> getPaymentRules() {
        return mPaymentRules;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

}
