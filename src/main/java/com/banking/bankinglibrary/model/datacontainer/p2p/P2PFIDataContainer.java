/*
 * Wraps the optional P2PFinancialInstitution element of a Success response and forwards each
 * getter to it. When the element is absent, each getter falls back instead: 0 for the two limits,
 * null for the address and both amounts, an empty string for name, phone and URL, and
 * DEFAULT_MAX_CONTACTS for the contact maximum. Data counts as valid only when an institution is
 * present and reports valid data itself.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Success", strict = false)
public class P2PFIDataContainer extends P2PCommonObj {

    /**
     * Used when there is no institution or when it reports a contact maximum of zero or less.
     */
    private static final int DEFAULT_MAX_CONTACTS = 250;
    @Element(name = "P2PFinancialInstitution", required = false)
    private P2PFinancialInstitution mInstitution;

    public int getActiveEmailLimit() {
        return (null != mInstitution) ? mInstitution.getActiveEmailLimit() : 0;
    }

    public int getActivePhoneContactLimit() {
        return (null != mInstitution) ? mInstitution.getActivePhoneContactLimit() : 0;
    }

    public P2PAddress getAddress() {
        return (null != mInstitution) ? mInstitution.getAddress() : null;
    }

    public int getMaxNoOfContacts() {
        // For example, an institution reporting 0 yields 250, and one reporting 100 yields 100.
        return (null != mInstitution && mInstitution.getMaxNoOfContacts() > 0) ? mInstitution.getMaxNoOfContacts() : DEFAULT_MAX_CONTACTS;
    }

    public P2PMoney getMinTransferAmount() {
        return (null != mInstitution) ? mInstitution.getMinTransferAmount() : null;
    }

    public String getName() {
        return (null != mInstitution) ? mInstitution.getName() : "";
    }

    public String getPhoneNumber() {
        return (null != mInstitution) ? mInstitution.getPhoneNumber() : "";
    }

    public P2PMoney getSharedSecretThresholdAmount() {
        return (null != mInstitution) ? mInstitution.getSharedSecretThresholdAmount() : null;
    }

    public String getUrl() {
        return (null != mInstitution) ? mInstitution.getUrl() : "";
    }

    @Override
    public boolean hasValidData() {
        // Without an institution the data is treated as invalid.
        return (null != mInstitution) ? mInstitution.hasValidData() : false;
    }

    public void setInstitution(P2PFinancialInstitution institution) {
        this.mInstitution = institution;
    }

    @Override
    public String toString() {
        return "P2PFIDataContainer [" + super.toString() + mInstitution + "]";
    }

}
