/*
 * Fail request of type 1054 for an out-of-band payment. It parses the normal payment fields, then
 * sets the payment id, transaction token and state handle from the OOB bundle keys.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * P2P information object for failing an out-of-band (OOB) payment.
 *
 * This information object is used to send payment request to the server.
 *
 */
@Root(name = "P2PPayment", strict = false)
@Namespace(reference = "http://www.p2p-provider.example/p2p/cdm/v1")
public class P2PFailPaymentPostInfoObj extends P2PPaymentPostInfoObj {


    /**
     * Unannotated, so Simple XML leaves this field and trnxToken out of the payment element; they
     * are reached only through the getters.
     */
    private String stateHandle;

    private String trnxToken;



    public P2PFailPaymentPostInfoObj() {
        this.setRequestType(1054);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getStateHandle() {
        return stateHandle;
    }

    public String getTrnxToken() {
        return trnxToken;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setData(final Bundle inBundle) {
        // The base parse must come first so these OOB values are not overwritten; a missing
        // payment id key sets the id to null rather than "0".
        super.setData(inBundle);
        setPaymentID(inBundle.getString(P2P_KEY_OOB_PAYMENT_ID));
        setTrnxToken(inBundle.getString(P2P_KEY_OOB_TRNX_ID));
        setStateHandle(inBundle.getString(P2P_KEY_OOB_HANDLE_ID));
    }

    public void setStateHandle(String stateHandle) {
        this.stateHandle = stateHandle;
    }

    public void setTrnxToken(String trnxToken) {
        this.trnxToken = trnxToken;
    }


}
