/*
 * Request of type 1033 with no fields of its own beyond the base request.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class P2PFIInfoObj extends P2PBaseInfoObj
{
    public P2PFIInfoObj() {
        this.setRequestType(1033);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }
}
