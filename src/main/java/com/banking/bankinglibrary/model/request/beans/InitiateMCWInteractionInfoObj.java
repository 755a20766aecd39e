/*
 * Carries an MCWTransaction for request type 1071.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.mcw.MCWTransaction;

public class InitiateMCWInteractionInfoObj extends BaseInfoObj {

    private MCWTransaction transaction;

    public InitiateMCWInteractionInfoObj() {
        super();
    }

    /**
     * Always returns 1071, so the type comes from this override rather than from any
     * setRequestType call.
     */
    @Override
    public int getRequestType() {
        return 1071;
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
