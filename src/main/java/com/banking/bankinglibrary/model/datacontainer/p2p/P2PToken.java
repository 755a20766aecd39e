/*
 * Abstract base for contact tokens, holding the contact id, status, default flag and a token type
 * that subclasses set in code. equals and hashCode both use those four fields plus the inherited
 * state, which keeps the two consistent for hash collections. hasValidData accepts a token only
 * when a status was read.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public abstract class P2PToken extends P2PCommonObj {

    @Element(name = "contactId", required = false)
    private String mContactId;

    @Element(name = "status", required = false)
    private P2PTokenStatusEnum mStatus;

    @Element(name = "default", required = false)
    private boolean mDefault;

    /**
     * This field is not read from XML; subclass constructors supply it, for example PHONE_TOKEN.
     */
    private P2PContactTokenTypeEnum mTokenType;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // An exact class match is required, so tokens of different subclasses are never equal even
        // when all their shared fields match.
        if (getClass() != obj.getClass())
            return false;
        P2PToken other = (P2PToken) obj;
        if (mDefault != other.mDefault)
            return false;
        if (mContactId == null) {
            if (other.mContactId != null)
                return false;
        } else if (!mContactId.equals(other.mContactId))
            return false;
        if (mStatus != other.mStatus)
            return false;
        if (mTokenType != other.mTokenType)
            return false;
        return true;
    }

    public String getContactId() {
        return mContactId;
    }

    /**
     * Each subclass supplies the value that identifies the contact, such as a phone number.
     */
    public abstract String getContactInfo();

    public P2PTokenStatusEnum getStatus() {
        return mStatus;
    }

    public P2PContactTokenTypeEnum getTokenType() {
        return mTokenType;
    }

    @Override
    public boolean hasValidData() {
        // Only the status decides validity. A token with a null contact id still passes.
        if (mStatus != null) {

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
        result = prime * result + (mDefault ? 1231 : 1237);
        result = prime * result + ((mContactId == null) ? 0 : mContactId.hashCode());
        result = prime * result + ((mStatus == null) ? 0 : mStatus.hashCode());
        result = prime * result + ((mTokenType == null) ? 0 : mTokenType.hashCode());
        return result;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }

    public void setStatus(P2PTokenStatusEnum status) {
        mStatus = status;
    }

    public void setTokenType(P2PContactTokenTypeEnum tokenType) {
        this.mTokenType = tokenType;
    }

    @Override
    public String toString() {
        return "P2PToken [" + super.toString() + ", contactId=" + mContactId + ", status=" + mStatus + ", _default=" + mDefault + ", tokenType="
            + mTokenType.value() + "]";
    }

}
