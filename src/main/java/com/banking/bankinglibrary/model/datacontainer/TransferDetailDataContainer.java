/*
 * Reads a transfer result from XML: a status string, a message taken from the regE element, and
 * two amounts, each nested in its own wrapper element. The getters turn these into a success flag
 * and display strings, and return empty strings where a value is missing or rejected.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Transfer", strict = false)
public class TransferDetailDataContainer extends BaseDataContainer {
    @Element(name = "transferStatus", required = false)
    private String mTransferStatus;

    @Element(name = "regE", required = false)
    private String mMessage;

    @Element(name = "amount", required = false)
    @Path("toAcctPayOffAmount")
    private String mToAcctPayOffAmount;

    @Element(name = "amount", required = false)
    @Path("transferFee")
    private String mTransferFee;

    public final String getMessage() {
        return mMessage;
    }

    public final boolean getStatus() {
        // Case is ignored, so "success" and "Success_Without_Balance" both count; a null status or
        // any other value gives false.
        return "SUCCESS".equalsIgnoreCase(mTransferStatus) || "SUCCESS_WITHOUT_BALANCE".equalsIgnoreCase(mTransferStatus);
    }

    public final String getToAcctPayOffAmount() {
        if (mToAcctPayOffAmount == null) {
            return "";
        }
        return mToAcctPayOffAmount;
    }

    public final String getTransferFee() {
        // A fee that Utils.isPositiveAmount rejects is returned as an empty string.
        if (Utils.isPositiveAmount(mTransferFee)) {
            return mTransferFee;
        }
        return "";
    }
}
