package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict = false)
public class ScheduledPaymentDataContainer extends ScheduledBillDataContainer {

    /**
     * Inline Payment entries go into a separate list, which the inherited sort and search reach
     * through getPaymentList.
     */
    @ElementList(entry = "Payment", inline = true, required = false)
    private List<Payment> mPayments = new ArrayList<>();

    @Override
    public List<Payment> getPaymentList() {
        return mPayments;
    }
}
