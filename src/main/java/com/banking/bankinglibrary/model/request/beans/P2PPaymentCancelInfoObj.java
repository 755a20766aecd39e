/*
 * Cancel request of type 1041 that reuses the payment bundle parsing. It then takes the id of the
 * payment to cancel from its own key and logs it at debug level.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * P2P information object for cancelling a payment
 *
 */
@Root(name = "P2PPayment", strict = false)
@Namespace(reference = "http://www.p2p-provider.example/p2p/cdm/v1")
public class P2PPaymentCancelInfoObj extends P2PPaymentPostInfoObj {

    /**
     * Holds the same string as P2PContactPostInfoObj.P2P_KEY_CONTACT_ID, so a bundle filled under
     * either constant supplies this id.
     */
    public static final String P2P_KEY_PAYMENT_CANCEL_ID = "p2p_key_contact_id";

    /**
     * Default constructor.
     */
    public P2PPaymentCancelInfoObj() {
        this.setRequestType(1041);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setData(final Bundle inBundle) {
        super.setData(inBundle);
        // A missing key sets the payment id to null, replacing the base default "0".
        setPaymentID(inBundle.getString(P2P_KEY_PAYMENT_CANCEL_ID));
        Utils.logDebug("debug", "CS DEBUG test :" + getPaymentID());
    }

}
