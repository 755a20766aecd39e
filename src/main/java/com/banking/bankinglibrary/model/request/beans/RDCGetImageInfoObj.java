/*
 * Carries a check id and a remote-deposit status for request type 1052. Both are plain fields with
 * no serialization mapping and are read back through the getters.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;

public class RDCGetImageInfoObj extends BaseInfoObj {

    /**
     * The constructor does not set this field or the check id, so both stay null until their
     * setters are called.
     */
    private RemoteDepositStatus status;
    private String mRDCCheckId;

    public RDCGetImageInfoObj() {
        setRequestType(1052);
        setLoadingStatusMessageId(R.string.Please_wait);
    }


    public RemoteDepositStatus getStatus() {
        return status;
    }

    public String getmRDCCheckId() {
        return mRDCCheckId;
    }

    public void setStatus(RemoteDepositStatus status) {
        this.status = status;
    }

    public void setmRDCCheckId(String mRDCCheckId) {
        this.mRDCCheckId = mRDCCheckId;
    }
}
