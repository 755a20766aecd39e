package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * P2P information object for getting P2P fee details.
 *
 * This information object is used to send payment fee request to the server.
 *
 */
@Root(name = "P2PPayment", strict = false)
@Namespace(reference = "http://www.p2p-provider.example/p2p/cdm/v1")
public class P2PPaymentFeeInfoObj extends P2PPaymentPostInfoObj {

    /**
     * Uses the payment post fields as request type 1038. It shows a fee-calculation loading
     * message instead of the generic wait message.
     */
    public P2PPaymentFeeInfoObj() {
        this.setRequestType(1038);
        this.setLoadingStatusMessageId(R.string.load_calculating_fee);
    }

}
