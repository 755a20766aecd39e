package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 *<p>RDC Image process data container.</p>
 * <p>This is common for the Upload image and Deposit in RDC use case.</p>
 * Deposit success and Deposit failed for the same data container. Need to check the success and failure cases with
 * the deposit status.
 */
@Root(name = "CheckImage", strict = false)
public class RDCImageProcessDataContainer extends BaseDataContainer {

    /**
     * Compare these against getDepositStatus() to tell a successful deposit from a failed one in
     * this shared container.
     */
    public static final String CHECK_ACCEPTED = "ACCEPTED";
    public static final String CHECK_HELD_FOR_REVIEW = "HELD_FOR_REVIEW";

    @Element(name = "confirmationNumber", required = false)
    private String                 mConfirmationNumber;

    /**
     * Stays false when the element is absent, so the getter never returns null in that case.
     */
    @Element(name = "showBackImage", required = false)
    private Boolean                mShowBackImage = false;

    @Element(name = "id", required = false)
    private String                 mId;

    @Element(name = "depositStatus", required = false)
    private String                 mDepositStatus;

    @Element(name = "depositStatusMessage", required = false)
    private String                 mDepositStatusMessage;

    @Element(name = "registrationStatus", required = false)
    private String                 mRegisterStatus;

    @Element(name = "rdcSessionId", required = false)
    private String                 mSessionId;

    @ElementList(entry = "warningMessage", inline = true, required = false)
    private List<String>           mWarnings = new ArrayList<>();

    private List<String>           mWarningCodes = new ArrayList<>();

    private List<String>           mWarningMessage = new ArrayList<>();

    /**
     * Holds the warning message when the RDC deposit has warnings.
     * Each warning is split and code and message is assigned to separate List of String values <br>
     * @see RDCImageProcessDataContainer#getWarningCodes()
     * @see RDCImageProcessDataContainer#getWarningMessage()
     */
    @Commit
    private void build() {
        // Separate codes and warning messages from the warning message which we get as
        // [code] : [message]
        for (final String warnings : mWarnings) {
            // Only the first colon separates code from message; an entry without a colon gets an
            // empty message.
            final String temp[] = warnings.split(":", 2);
            // Codes and messages are added in pairs, so index i in both lists refers to the same
            // warning.
            mWarningCodes.add(temp[0]);
            mWarningMessage.add(temp.length > 1 ? temp[1] : "");
        }
    }
    /**
     *Gets the confirmation Number
     *@return Confirmation Number
     */

    final public String getConfirmationNumber() {
        return mConfirmationNumber;
    }

    /**
     *Gets the Deposit Status
     *@return DepositStatus
     */

    final public String getDepositStatus() {
        return mDepositStatus;
    }
    /**
     *Gets the Deposit Status Message
     *@return DepositStatusMessage
     */

    public String getDepositStatusMessage() {
        return mDepositStatusMessage;
    }
    /**
     *Gets the Identification String
     *@return Identification String
     */

    final public String getId() {
        return mId;
    }
    /**
     *Gets the RegisterStatus
     *@return RegisterStatus
     */

    final public String getRegisterStatus() {
        return mRegisterStatus;
    }
    /**
     * Gets the Session id of RDC
     * @return Session id for RDC use cases
     */

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * The list is filled by build() once parsing commits; it is empty when no warningMessage
     * elements arrived.
     */
    public final List<String> getWarningCodes() {
        return mWarningCodes;
    }

    /**
     * Same order and size as getWarningCodes().
     */
    public final List<String> getWarningMessage() {
        return mWarningMessage;
    }

    final public Boolean shouldShowBackImage() {
        return mShowBackImage;
    }

}
