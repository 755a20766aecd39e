/*
 * Carries an MCWTransaction for request type 1070.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.mcw.MCWTransaction;

public class OAuth2TokenExchangeInfoObj extends BaseInfoObj {

    private MCWTransaction transaction;


    public OAuth2TokenExchangeInfoObj() {
        super();
    }

    /**
     * Always returns 1070, so the type comes from this override rather than from any
     * setRequestType call.
     */
    @Override
    public int getRequestType() {
        return 1070;
    }

    /**
     * @return the transaction
     */
    public MCWTransaction getTransaction() {
        return transaction;
    }

    /**
     * @param transaction the transaction to set
     */
    public void setTransaction(MCWTransaction transaction) {
        this.transaction = transaction;
    }
}
