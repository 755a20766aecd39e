package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The response root element is named Success; the user is nested under P2PUser and may be absent.
 */
@Root(name = "Success", strict = false)
public class P2PUserDataContainer extends P2PCommonObj {
    @Element(name = "P2PUser", required = false)
    private P2PUser mUser;

    /**
     * Not mapped to XML; set by the caller after parsing and null until then.
     */
    private String mOobTrnxId;

    /**
     * Gets the address.
     *
     * @return the address
     */
    public P2PAddress getAddress() {
        // Getters delegate to the nested user; with no user, string getters give an empty string
        // while object and list getters give null.
        return mUser != null ? mUser.getAddress() : null;
    }

    /**
     * Gets the first name.
     *
     * @return the first name
     */
    public String getFirstName() {
        return mUser != null ? mUser.getFirstName() : "";
    }

    /**
     * Gets the last name.
     *
     * @return the last name
     */
    public String getLastName() {
        return mUser != null ? mUser.getLastName() : "";
    }

    /**
     * Gets the mitigation options.
     *
     * @return the mitigation options
     */
    public List<P2PMitigationOptionsEnum> getMitigationOptions() {
        // Returns the user's own list instance, so changes made by the caller affect the
        // container.
        return mUser != null ? mUser.getMitigationOptions() : null;
    }

    /**
     * Gets the OOB trnx id.
     *
     * @return the OOB trnx id
     */
    public String getOOBTrnxId() {
        return mOobTrnxId;
    }

    /**
     * Gets the session id.
     *
     * @return the session id
     */
    public String getSessionId() {
        return mUser != null ? mUser.getSessionId() : "";
    }

    /**
     * Gets the status.
     *
     * @return the status
     */
    public P2PUserStatusEnum getStatus() {
        return mUser != null ? mUser.getStatus() : null;
    }

    /**
     * Despite the name, the on-hold and on-hold recurring counts are included in the sum.
     * A missing user or user action gives 0, and a missing single count is counted as 0.
     */
    public int getTodoCountWithoutOnHold() {
        P2PUserAction action = getUserAction();
        if (action == null) {
            return 0;
        }
        return countOf(action.getInboundInvoiceCount()) +
                countOf(action.getInboundRtpCount()) +
                countOf(action.getIncomingGiftCardCount()) +
                countOf(action.getIncomingPaymentCount()) +
                countOf(action.getOnHoldRecurringTxnCount()) +
                countOf(action.getOnHoldTxnCount()) +
                countOf(action.getUnverifiedEmailCount()) +
                countOf(action.getUnverifiedPhoneCount());
    }

    private static int countOf(Integer count) {
        return count != null ? count : 0;
    }

    /**
     * Gets the user action.
     *
     * @return the user action
     */
    public P2PUserAction getUserAction() {
        return mUser != null ? mUser.getUserAction() : null;
    }

    /**
     * Gets the user registration status.
     *
     * @return the user registration status
     */
    public List<P2PUserRegistrationStatusEnum> getUserRegistrationStatus() {
        return mUser != null ? mUser.getUserRegistrationStatus() : null;
    }

    /**
     * Invalid when the user element is missing or its status was not parsed.
     */
    @Override
    public boolean hasValidData() {
        return mUser != null ? mUser.hasValidData() : false;
    }

    /**
     * Sets the OOB trnx id.
     *
     * @param oobTrnxId
     *            the new OOB trnx id
     */
    public void setOOBTrnxId(String oobTrnxId) {
        mOobTrnxId = oobTrnxId;
    }

    @Override
    public String toString() {
        // No separator between the parent's text and the user, and "null" is printed when the user
        // is absent.
        return "P2PUserDataContainer [" + super.toString() + mUser + "]";
    }
}
