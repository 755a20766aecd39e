/*
 * Parses the "Payments" list of a "Success" response. When parsing ends, the commit callback
 * clears the invalidated flag and sorts the payments by Payment's natural order. findPaymentById
 * scans the list in that order. Sorting and searching reach the list only through getPaymentList,
 * so a subclass that overrides the getter sends both to its own list.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * DataContainer holder for the scheduled payments response
 *
 */

@Root(name = "Success", strict = false)
public class ScheduledBillDataContainer extends BaseDataContainer {

    @ElementList(name = "Payments", required = false)
    private List<Payment> mPaymentList = Collections.synchronizedList(new ArrayList<Payment>());

    /**
     * Callers set this with invalidate(true) to mark the data as out of date; each new parse
     * resets it to false.
     */
    private boolean mIsInvalidated;

    /**
     * Sorts in place through getPaymentList, so the list reference callers already hold shows the
     * new order.
     */
    private void sortScheduledPayments() {
        final List<Payment> paymentList = getPaymentList();
        if (!paymentList.isEmpty()) {
            Collections.sort(paymentList);
        }
    }

    public Payment findPaymentById(final String id) {

        Payment foundPayment = null;
        // Uses the getter, not the field, so the search also covers the list a subclass returns.
        Iterator<Payment> iterator = getPaymentList().iterator();
        // Stops at the first payment whose id equals the given id, and returns null if none
        // matches or the list is empty.
        while ((foundPayment == null) && iterator.hasNext()) {
            final Payment payment = iterator.next();
            if (payment.getPaymentId().equals(id)) {
                foundPayment = payment;
            }
        }

        return foundPayment;
    }

    public List<Payment> getPaymentList() {
        return mPaymentList;
    }

    public void invalidate(final boolean isInvalidated) {
        mIsInvalidated = isInvalidated;
    }

    public boolean isInvalidated() {
        return mIsInvalidated;
    }

    @Commit
    public void postProcess() {
        // Clears the flag before sorting, so a freshly parsed container never starts out
        // invalidated.
        mIsInvalidated = false;
        sortScheduledPayments();
    }
}
