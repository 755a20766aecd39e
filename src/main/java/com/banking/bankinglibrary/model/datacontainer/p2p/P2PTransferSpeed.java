/*
 * Pairs a delivery speed with its fee. The fee is stored as already-formatted text, not as
 * P2PMoney. The object is immutable after construction, and, having no XML annotations, is built
 * in code rather than parsed.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

public class P2PTransferSpeed {
    private P2PTransferSpeedEnum mDeliverySpeed;
    private String mFeeAmount;

    public P2PTransferSpeed(P2PTransferSpeedEnum deliverySpeed, String feeAmount) {
        mDeliverySpeed = deliverySpeed;
        mFeeAmount = feeAmount;
    }

    public P2PTransferSpeedEnum getDeliverySpeed() {
        return mDeliverySpeed;
    }

    public String getFeeAmount() {
        return mFeeAmount;
    }
}
