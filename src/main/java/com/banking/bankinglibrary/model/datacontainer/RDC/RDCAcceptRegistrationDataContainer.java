package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Accept Registration data container
 */
@Root(name = "Registration", strict = false)
public class RDCAcceptRegistrationDataContainer extends BaseDataContainer {

    @Element(name = "messageXHTML", required = false)
    private String           mXhtml;

    @Element(name = "registrationStatus", required = false)
    private String           mRegistrationStatus;

    /**
     * Defaults to an empty Money so the getter needs no null check when the element is missing; a
     * present element replaces it.
     */
    @Element(name = "depositLimitAmount", required = false)
    private Money            mMaxDepositAmount = new Money();

    /**
     * Gets the Max deposit amount.
     * @return Max deposit amount string value
     */
    final public String getMaxDepositAmount() {
        // Returns Money's own amount value, which may be null if the element carried no amount.
        return mMaxDepositAmount.getAmount();
    }

    /**
     * Gets the Registration Status.
     * @return Registration Status
     */
    public String getRegistrationStatus() {
        return mRegistrationStatus;
    }

    /**
     * Gets the Text to be displayed in Accept Registration Screen.
     * @return Text String
     */
    final public String getXHTML() {
        return mXhtml;
    }
}
