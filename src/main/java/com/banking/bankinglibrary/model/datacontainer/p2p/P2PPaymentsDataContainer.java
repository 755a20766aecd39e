/*
 * Holds the list of payments found under a ResponseCollection element, plus a last-updated string,
 * all inside a Success root. Callers read the list, or drop one payment by id, through
 * removePayment.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict = false)
public class P2PPaymentsDataContainer extends BaseDataContainer {

    @Element(name = "lastUpdatedDate", required = false)
    private String mLastUpdatedDate;

    /**
     * inline means each P2PPayment element sits directly under the ResponseCollection path, with
     * no extra wrapper for the list itself.
     */
    @ElementList(inline = true, required = false)
    @Path("ResponseCollection")
    private List<P2PPaymentDataContainer> mPayments;

    /**
     * A container built in code starts with an empty list, so removePayment and getPayments have a
     * list to work on.
     */
    public P2PPaymentsDataContainer() {
        mPayments = new ArrayList<>();
    }

    public String getLastUpdatedDate() {
        return mLastUpdatedDate;
    }

    /**
     * Returns the live list, not a copy, so caller changes affect this container.
     */
    public List<P2PPaymentDataContainer> getPayments() {
        return mPayments;
    }

    public boolean hasValidData() {
        return true;
    }

    /**
     * Removes only the first payment whose id equals paymentId. Later duplicates stay, and an
     * unmatched id leaves the list unchanged.
     */
    public void removePayment(String paymentId) {
        for (Iterator<P2PPaymentDataContainer> it = mPayments.iterator(); it.hasNext(); ) {
            P2PPaymentDataContainer payment = it.next();
            if (payment.getId().equals(paymentId)) {
                // The removal goes through the list rather than the iterator. The break that
                // follows is needed, because a further it.next() would throw
                // ConcurrentModificationException.
                mPayments.remove(payment);

                break;
            }
        }
    }

    @Override
    public String toString() {
        return "P2PPaymentsDataContainer [payments=" + mPayments + "]";
    }
}
