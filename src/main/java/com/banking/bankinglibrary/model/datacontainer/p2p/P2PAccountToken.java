/*
 * A P2P token that carries an account number and a routing number. The constructor fixes its token
 * type to ACCOUNT_TOKEN, and it uses the account number as its contact info.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "P2PAccountToken", strict = false)
public class P2PAccountToken extends P2PToken {

    @Element(name = "accountNumber", required = false)
    private String mAccountNumber;

    @Element(name = "routingNumber", required = false)
    private String mRoutingNumber;

    /**
     * Instantiates a new p2p account token.
     */
    public P2PAccountToken() {
        super();
        // P2PContactDataContainer.mapToken reads this type and never picks an account token as the
        // best token. An account token still becomes the default when it is active and flagged as
        // default.
        setTokenType(P2PContactTokenTypeEnum.ACCOUNT_TOKEN);
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    @Override
    public String getContactInfo() {
        return mAccountNumber;
    }

    public String getRoutingNumber() {
        return mRoutingNumber;
    }
    public void setAccountNumber(String accountNumber) {
        this.mAccountNumber = accountNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.mRoutingNumber = routingNumber;
    }

    @Override
    public String toString() {
        return "P2PAccountToken [" + super.toString()
                + ", accountNumber=" + mAccountNumber
                + ", routingNumber=" + mRoutingNumber
                + "]";
    }
}
