/*
 * Adds an action id to the account-details request and sets request type 1113 with the
 * auth-loading message. These are set after the parent constructor has run, so they override any
 * values it set.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class ZelleTokenInfoObj extends AccountDetailsInfoObj{
    /**
     * The field starts as an empty string, so getActionId returns null only if setActionId was
     * given null.
     */
    private String actionId ="";

    public ZelleTokenInfoObj() {
        setRequestType(1113);
        setLoadingStatusMessageId(R.string.Loading_Auth_Message);
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String mActionId) {
        this.actionId = mActionId;
    }
}
