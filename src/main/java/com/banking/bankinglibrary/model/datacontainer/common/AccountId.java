/*
 * Mutable holder for one account id type string, with a final getter and setter and no XML
 * mapping.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

public class AccountId {
    private String mStrAccountIdType;

    public final String getAccountIdType() {
        return mStrAccountIdType;
    }

    public final void setAccountIdType(String mStrAccountIdType) {
        this.mStrAccountIdType = mStrAccountIdType;
    }

}
