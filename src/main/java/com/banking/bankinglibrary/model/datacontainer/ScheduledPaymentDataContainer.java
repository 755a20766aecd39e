package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict = false)
public class ScheduledPaymentDataContainer extends ScheduledBillDataContainer {

    /**
     * Inline Payment entries go into a separate list, and the inherited sort in postProcess works
     * on the parent's list, not this one.
     */
    @ElementList(entry = "Payment", inline = true, required = false)
    private List<Payment> mPayments = new ArrayList<>();

    @Override
    public List<Payment> getPaymentList() {
        return mPayments;
    }
}
