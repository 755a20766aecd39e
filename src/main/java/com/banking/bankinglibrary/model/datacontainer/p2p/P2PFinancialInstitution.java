/*
 * Maps one financial institution's P2P settings, read from XML by Simple XML, into contact
 * details, money thresholds and a set of integer limits on contacts, phones and emails. Every
 * element is optional and unknown elements are ignored. An absent number therefore stays 0, an
 * absent flag stays false and an absent text or object stays null. hasValidData accepts the object
 * only once an ifsFiId has been read. toString lists every field after the inherited description.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "P2PFinancialInstitution", strict = false)
public class P2PFinancialInstitution extends P2PCommonObj {

    @Element(name = "name", required = false)
    private String mName;

    /**
     * This id is the only value hasValidData checks. It has no getter in this class.
     */
    @Element(name = "ifsFiId", required = false)
    private String mIfsFiId;

    @Element(name = "url", required = false)
    private String mUrl;

    @Element(name = "phoneNumber", required = false)
    private String mPhoneNumber;

    @Element(name = "address", required = false)
    private P2PAddress mAddress;

    /**
     * Money values are nested P2PMoney elements, so each holds its own currency code and amount,
     * and each may be null when the element is absent.
     */
    @Element(name = "sharedSecretThresholdAmount", required = false)
    private P2PMoney mSharedSecretThresholdAmount;

    @Element(name = "minTransferAmount", required = false)
    private P2PMoney mMinTransferAmount;

    /**
     * This limit and several that follow it have no accessor here and are read in this class only
     * by toString. Reaching one from outside needs a new getter.
     */
    @Element(name = "transactionMitigationPeriod", required = false)
    private int mTransactionMitigationPeriod;

    @Element(name = "maxNoOfContacts", required = false)
    private int mMaxNoOfContacts;

    @Element(name = "maxNoOfActiveContacts", required = false)
    private int mMaxNoOfActiveContacts;

    @Element(name = "phoneContactLimit", required = false)
    private int mPhoneContactLimit;

    @Element(name = "activePhoneContactLimit", required = false)
    private int mActivePhoneContactLimit;

    @Element(name = "emailLimit", required = false)
    private int mEmailLimit;

    @Element(name = "activeEmailLimit", required = false)
    private int mActiveEmailLimit;

    @Element(name = "senderEmailLimit", required = false)
    private int mSenderEmailLimit;

    @Element(name = "emailDeletionLimit", required = false)
    private int mEmailDeletionLimit;

    @Element(name = "senderPhoneLimit", required = false)
    private int mSenderPhoneLimit;

    /**
     * An absent element leaves false, so a missing flag cannot be told apart from an explicit
     * false.
     */
    @Element(name = "supportsExpeditedPayment", required = false)
    private boolean mIsSupportsExpeditedPayment;

    /**
     * Kept as raw text; nothing here parses it into a time.
     */
    @Element(name = "cutOffTime", required = false)
    private String mCutOffTime;

    public int getActiveEmailLimit() {
        return mActiveEmailLimit;
    }

    public int getActivePhoneContactLimit() {
        return mActivePhoneContactLimit;
    }

    public P2PAddress getAddress() {
        return mAddress;
    }

    /**
     * Zero is also what an absent element yields, so callers cannot tell a missing limit from a
     * limit of 0.
     */
    public int getMaxNoOfContacts() {
        return mMaxNoOfContacts;
    }

    public P2PMoney getMinTransferAmount() {
        return mMinTransferAmount;
    }

    public String getName() {
        return mName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public P2PMoney getSharedSecretThresholdAmount() {
        return mSharedSecretThresholdAmount;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public boolean hasValidData() {
        // Any non-null id passes, including an empty one. Other fields such as name or url are not
        // checked.
        if (mIfsFiId != null) {
            return true;
        }

        return false;
    }

    /**
     * This is the only setter. It overwrites the parsed limit on this in-memory object only.
     */
    public void setMaxNoOfContacts(int maxNoOfContacts) {
        mMaxNoOfContacts = maxNoOfContacts;
    }

    @Override
    public String toString() {
        return "P2PFinancialInstitution [" + super.toString() + ", name=" + mName + ", ifsFiId=" + mIfsFiId + ", url=" + mUrl + ", phoneNumber="
            + mPhoneNumber + ", address=" + mAddress + ", sharedSecretThresholdAmount=" + mSharedSecretThresholdAmount + ", minTransferAmount="
            + mMinTransferAmount + ", transactionMitigationPeriod=" + mTransactionMitigationPeriod + ", maxNoOfContacts=" + mMaxNoOfContacts
            + ", maxNoOfActiveContacts=" + mMaxNoOfActiveContacts + ", phoneContactLimit=" + mPhoneContactLimit + ", activePhoneContactLimit="
            + mActivePhoneContactLimit + ", emailLimit=" + mEmailLimit + ", activeEmailLimit=" + mActiveEmailLimit + ", senderEmailLimit="
            + mSenderEmailLimit + ", emailDeletionLimit=" + mEmailDeletionLimit + ", senderPhoneLimit=" + mSenderPhoneLimit
            + ", supportsExpeditedPayment=" + mIsSupportsExpeditedPayment + ", cutOffTime=" + mCutOffTime + "]";
    }
}
