/*
 * Reuses the contact bundle parsing and token factories but retags the request as type 1040.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class P2PContactPutInfoObj extends P2PContactPostInfoObj
{

    public P2PContactPutInfoObj() {
        this.setRequestType(1040);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }

}
