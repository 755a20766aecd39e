/*
 * Paged contacts request of type 1035 carrying a caller-set customer identifier; offset, page size
 * and total-count flag come from P2PPagedInfoObj.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class P2PContactsInfoObj extends P2PPagedInfoObj
{


    protected String mStrFICustomerId;

    public P2PContactsInfoObj() {
        this.setRequestType(1035);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }
    

    public String getFICustomerId() {
        return mStrFICustomerId;
    }


    public void setFICustomerId(String mStrFICustomerId) {
        this.mStrFICustomerId = mStrFICustomerId;
    }

  
}
