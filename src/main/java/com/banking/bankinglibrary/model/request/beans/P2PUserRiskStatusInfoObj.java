/*
 * Same customer-id request as P2PUserInfoObj, retagged as type 1056 after the parent constructor
 * runs.
 */
package com.banking.bankinglibrary.model.request.beans;

public class P2PUserRiskStatusInfoObj extends P2PUserInfoObj
{

    public P2PUserRiskStatusInfoObj() {
        this.setRequestType(1056);
    }
}
