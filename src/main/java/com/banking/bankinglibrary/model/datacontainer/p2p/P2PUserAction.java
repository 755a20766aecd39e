package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Contains the To-DO items that the user may have.
 */
@Root(name = "userAction", strict = false)
public class P2PUserAction extends P2PCommonObj {
    /**
     * Boxed Integers so an absent element stays null rather than reading as zero; callers summing
     * these must handle null.
     */
    @Element(name = "incomingPaymentCount", required = false)
    private Integer mIncomingPaymentCount;

    @Element(name = "onHoldTxnCount", required = false)
    private Integer mOnHoldTxnCount;

    @Element(name = "incomingGiftCardCount", required = false)
    private Integer mIncomingGiftCardCount;

    @Element(name = "inboundRtpCount", required = false)
    private Integer mInboundRtpCount;

    @Element(name = "inboundInvoiceCount", required = false)
    private Integer mInboundInvoiceCount;

    @Element(name = "onHoldRecurringTxnCount", required = false)
    private Integer mOnHoldRecurringTxnCount;

    @Element(name = "unverifiedEmailCount", required = false)
    private Integer mUnverifiedEmailCount;

    @Element(name = "unverifiedPhoneCount", required = false)
    private Integer mUnverifiedPhoneCount;

    /**
     * Gets the inbound invoice count.
     *
     * @return the inbound invoice count
     */
    public Integer getInboundInvoiceCount() {
        return mInboundInvoiceCount;
    }

    /**
     * Gets the inbound rtp count.
     *
     * @return the inbound rtp count
     */
    public Integer getInboundRtpCount() {
        return mInboundRtpCount;
    }

    /**
     * Gets the incoming gift card count.
     *
     * @return the incoming gift card count
     */
    public Integer getIncomingGiftCardCount() {
        return mIncomingGiftCardCount;
    }

    /**
     * Gets the incoming payment count.
     *
     * @return the incoming payment count
     */
    public Integer getIncomingPaymentCount() {
        return mIncomingPaymentCount;
    }

    /**
     * Gets the on hold recurring txn count.
     *
     * @return the on hold recurring txn count
     */
    public Integer getOnHoldRecurringTxnCount() {
        return mOnHoldRecurringTxnCount;
    }

    /**
     * Gets the on hold txn count.
     *
     * @return the on hold txn count
     */
    public Integer getOnHoldTxnCount() {
        return mOnHoldTxnCount;
    }

    /**
     * Gets the unverified email count.
     *
     * @return the unverified email count
     */
    public Integer getUnverifiedEmailCount() {
        return mUnverifiedEmailCount;
    }

    /**
     * Gets the unverified phone count.
     *
     * @return the unverified phone count
     */
    public Integer getUnverifiedPhoneCount() {
        return mUnverifiedPhoneCount;
    }

    /**
     * Always valid: every count is optional, so an empty userAction element is accepted.
     */
    @Override
    public boolean hasValidData() {
        return true;
    }

    @Override
    public String toString() {
        return "P2PUserAction [" + super.toString() + ", " +
                "incomingPaymentCount=" + mIncomingPaymentCount + ", " +
                "onHoldTxnCount=" + mOnHoldTxnCount + ", " +
                "incomingGiftCardCount=" + mIncomingGiftCardCount + ", " +
                "inboundRtpCount=" + mInboundRtpCount + ", " +
                "inboundInvoiceCount=" + mInboundInvoiceCount + ", " +
                "onHoldRecurringTxnCount=" + mOnHoldRecurringTxnCount + ", " +
                "unverifiedEmailCount=" + mUnverifiedEmailCount + ", " +
                "unverifiedPhoneCount=" + mUnverifiedPhoneCount + "]";
    }
}
