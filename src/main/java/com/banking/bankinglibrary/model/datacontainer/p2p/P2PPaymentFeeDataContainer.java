/*
 * Wraps the single payment returned inside a Success root and exposes it through one of two
 * accessors, chosen by its transfer speed. A NEXT_DAY payment is returned as expedited and a
 * STANDARD one as standard. Any other speed, a missing speed or a missing payment makes both
 * accessors return null.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict = false)
public class P2PPaymentFeeDataContainer extends P2PCommonObj {

    @Element(name = "P2PPayment", required = false)
    private P2PPaymentDataContainer mPayment;

    public P2PPaymentDataContainer getExpeditedPayment() {
        // The null checks come first, so a payment with no speed yields null instead of throwing.
        if (mPayment != null && mPayment.getTransferSpeed() != null && mPayment.getTransferSpeed().equals(P2PTransferSpeedEnum.NEXT_DAY)) {
            return mPayment;
        }

        return null;
    }

    public P2PPaymentDataContainer getStandardPayment() {
        if (mPayment != null && mPayment.getTransferSpeed() != null && mPayment.getTransferSpeed().equals(P2PTransferSpeedEnum.STANDARD)) {
            return mPayment;
        }

        return null;
    }

    @Override
    public boolean hasValidData() {
        return true;
    }
}
