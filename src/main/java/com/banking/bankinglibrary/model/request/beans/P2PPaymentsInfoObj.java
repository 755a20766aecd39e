/*
 * Paged payments request of type 1036 carrying a caller-set customer identifier; paging defaults
 * come from P2PPagedInfoObj.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class P2PPaymentsInfoObj extends P2PPagedInfoObj
{

    private String mStrFICustomerId;

    public P2PPaymentsInfoObj() {
        this.setRequestType(1036);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }


    public String getFICustomerId() {
        return mStrFICustomerId;
    }


    public void setFICustomerId(String mStrFICustomerId) {
        this.mStrFICustomerId = mStrFICustomerId;
    }
}
