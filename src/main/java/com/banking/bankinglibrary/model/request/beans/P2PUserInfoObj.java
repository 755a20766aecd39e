/*
 * User request of type 1032 that carries only a caller-set customer identifier beyond the base
 * request fields.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class P2PUserInfoObj extends P2PBaseInfoObj
{

    
    private String mStrFICustomerId;

    
    public P2PUserInfoObj() {
        this.setRequestType(1032);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mStrFICustomerId;
    }


    public void setFICustomerId(String mStrFICustomerId) {
        this.mStrFICustomerId = mStrFICustomerId;
    }
}
