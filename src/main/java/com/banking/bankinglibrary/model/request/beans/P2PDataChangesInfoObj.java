/*
 * Request of type 1043 that carries only a caller-set customer identifier on top of the base
 * request fields.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class P2PDataChangesInfoObj extends P2PBaseInfoObj
{
    private String mStrFICustomerId;

    public P2PDataChangesInfoObj() {
        this.setRequestType(1043);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }


    public String getFICustomerId() {
        return mStrFICustomerId;
    }


    public void setFICustomerId(String mStrFICustomerId) {
        this.mStrFICustomerId = mStrFICustomerId;
    }
}
