/*
 * Request of type 1015 that carries an RDC session identifier, set by callers, on top of the base
 * request fields.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class RDCAcceptRegistrationInfoObj extends BaseInfoObj {
    private String mRDCSessionId;

    public RDCAcceptRegistrationInfoObj() {
        this.setRequestType(1015);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }


    public String getRDCSessionId() {
        return mRDCSessionId;
    }


    public void setRDCSessionId(String mRDCSessionId) {
        this.mRDCSessionId = mRDCSessionId;
    }
}
