/*
 * Pairs a currency code with a BigDecimal amount, both read from optional XML elements and both
 * null when absent. The setters let callers build or adjust a value in code.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.io.Serializable;
import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class P2PMoney implements Serializable {
    /**
     * A fixed id stops Java serialization from deriving one from the class shape, so adding a
     * method does not by itself break reading earlier serialized instances.
     */
    private static final long serialVersionUID = -5908882284744006800L;

    @Element(name = "currencyCode", required = false)
    private P2PCurrencyCodeEnum currencyCode;

    /**
     * BigDecimal keeps decimal digits exactly: 0.10 plus 0.20 gives 0.30, with no binary rounding
     * error.
     */
    @Element(name = "amount", required = false)
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public P2PCurrencyCodeEnum getCurrencyCode() {
        return currencyCode;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(P2PCurrencyCodeEnum currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString() {
        return "P2PMoney [currencyCode=" + currencyCode + ", amount=" + amount + "]";
    }
}
