/*
 * Wraps the single payment returned inside a Success root after money is sent. The payment is null
 * when that element is absent.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict = false)
public class P2PSendMoneyDataContainer extends BaseDataContainer {

    @Element(name = "P2PPayment", required = false)
    private P2PPaymentDataContainer mPayment;

    public P2PPaymentDataContainer getPayment() {
        return mPayment;
    }
}
