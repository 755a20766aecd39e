/*
 * Carries a remote-deposit session id for request type 1051. The id is null until setRDCSessionId
 * is called, and the accessor pair sets and reads it.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class RDCTransactionInfoObj extends BaseInfoObj {
    private String RDCSessionId;

    public RDCTransactionInfoObj() {
        setRequestType(1051);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getRDCSessionId() {
        return RDCSessionId;
    }

    public void setRDCSessionId(String sessionId) {
        RDCSessionId = sessionId;
    }
}
