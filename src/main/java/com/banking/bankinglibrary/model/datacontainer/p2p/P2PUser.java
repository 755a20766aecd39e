package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "P2PUser", strict = false)
public class P2PUser extends P2PCommonObj {
    /**
     * Every element is optional, so any field may be null after parsing; callers must not assume a
     * partial response filled them.
     */
    @Element(name = "address", required = false)
    private P2PAddress mAddress;

    @Element(name = "firstName", required = false)
    private String mFirstName;

    @Element(name = "lastName", required = false)
    private String mLastName;

    /**
     * Inline list: repeated mitigationOptions elements are collected directly with no wrapper
     * element; starts empty so the getter is non-null when none arrive.
     */
    @ElementList(inline = true, name = "mitigationOptions", required = false)
    private List<P2PMitigationOptionsEnum> mMitigationOptions = new ArrayList<>();

    @Element(name = "sessionId", required = false)
    private String mSessionId;

    @Element(name = "status", required = false)
    private P2PUserStatusEnum mStatus;

    @Element(name = "userAction", required = false)
    private P2PUserAction mUserAction;

    /**
     * Same inline collection as mitigation options; stays an empty list, not null, when the
     * response has no registration status entries.
     */
    @ElementList(inline = true, name = "userRegistrationStatus", required = false)
    private List<P2PUserRegistrationStatusEnum> mUserRegistrationStatus = new ArrayList<>();

    /**
     * Gets the address.
     *
     * @return the address
     */
    public P2PAddress getAddress() {
        return mAddress;
    }

    /**
     * Gets the first name.
     *
     * @return the first name
     */
    public String getFirstName() {
        return mFirstName;
    }

    /**
     * Gets the last name.
     *
     * @return the last name
     */
    public String getLastName() {
        return mLastName;
    }

    /**
     * Gets the mitigation options.
     *
     * @return the mitigation options
     */
    public List<P2PMitigationOptionsEnum> getMitigationOptions() {
        return mMitigationOptions;
    }

    /**
     * Gets the session id.
     *
     * @return the session id
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Gets the status.
     *
     * @return the status
     */
    public P2PUserStatusEnum getStatus() {
        return mStatus;
    }

    /**
     * Gets the user action.
     *
     * @return the user action
     */
    public P2PUserAction getUserAction() {
        return mUserAction;
    }

    /**
     * Gets the user registration status.
     *
     * @return the user registration status
     */
    public List<P2PUserRegistrationStatusEnum> getUserRegistrationStatus() {
        return mUserRegistrationStatus;
    }

    /**
     * A user counts as valid only when the status element was present and parsed; all other fields
     * may be absent.
     */
    @Override
    public boolean hasValidData() {
        return mStatus != null;
    }

    /**
     * Includes first and last name, address and session id, so this output carries personal data
     * wherever it is logged.
     */
    @Override
    public String toString() {
        return "P2PUser [" + super.toString() + ", " +
                "mSessionId=" + mSessionId + ", " +
                "firstName=" + mFirstName + ", " +
                "lastName=" + mLastName + ", " +
                "address=" + mAddress + ", " +
                "userAction=" + mUserAction + ", " +
                "mitigationOptions=" + mMitigationOptions + ", " +
                "status=" + mStatus + ", " +
                "userRegistrationStatus=" + mUserRegistrationStatus + "]";
    }
}
