/*
 * Multi-factor state parsed from an mfaInfo element: type, status, invalid attempt count,
 * first-time and TOTP prompt flags, and the available delivery destinations as ContactInfo
 * entries. Missing elements leave the count at 0 and the flags false.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "mfaInfo", strict = false)
public class MFAInfo {

    @Element(name = "mfaType", required = false)
    private String mType;

    @Element(name = "mfaStatus", required = false)
    private String mStatus;

    @Element(name = "invalidAttempts", required = false)
    private int mInvalidAttempts;

    @Element(name = "isFirstTimeOOBUser", required = false)
    private boolean mIsFirstTimeOOBUser;

    @Element(name = "isTotpPromptEnabled", required = false)
    private boolean mIsTotpPromptEnabled;

    /**
     * With inline set, each availableDestinations element sits directly under mfaInfo with no
     * wrapping list element. The entry name comes from ContactInfo's Root annotation.
     */
    @ElementList(inline = true, required = false)
    private ArrayList<ContactInfo> mDestinations;

    /**
     * The list starts empty, so an instance built in code returns an empty list rather than null.
     */
    public MFAInfo() {
        mDestinations = new ArrayList<>();
    }

    /**
     * Returns the list held by this object, so adding or removing entries changes this instance's
     * destinations.
     */
    public ArrayList<ContactInfo> getDestinations() {
        return mDestinations;
    }

    public int getInvalidAttempts() {
        return mInvalidAttempts;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }

    public boolean isFirstTimeUser() {
        return mIsFirstTimeOOBUser;
    }

    public boolean isTotpPromptEnabled() {
        return mIsTotpPromptEnabled;
    }

    public void setFirstTimeUser(boolean firstTimeUser) {
        mIsFirstTimeOOBUser = firstTimeUser;
    }

    public void setInvalidAttempts(int invalidAttempts) {
        mInvalidAttempts = invalidAttempts;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setTotpPromptEnabled(boolean totpPromptEnabled) {
        mIsTotpPromptEnabled = totpPromptEnabled;
    }

    public void setType(String type) {
        mType = type;
    }

}
