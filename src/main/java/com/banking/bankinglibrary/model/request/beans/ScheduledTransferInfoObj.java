/*
 * Holds the subscription, FI and FI customer ids for a scheduled-transfer request. The constructor
 * argument chooses which kind of request it is.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class ScheduledTransferInfoObj extends BaseInfoObj {
    private String mSubscriptionId;
    private String mFIID;
    private String mFICustomerId;

    public ScheduledTransferInfoObj(int infoType) {
        // An argument of 1067 sets type 1067 with the get message, and 1069 sets type 1069 with
        // the delete message. Any other value sets neither, so the object keeps whatever the base
        // class holds.
        switch (infoType) {
            case 1067:
                setRequestType(1067);
                setLoadingStatusMessageId(R.string.loading_get_srt_message);
                break;

            case 1069:
                setRequestType(1069);
                setLoadingStatusMessageId(R.string.loading_delete_srt_message);
                break;

            default:
                break;
        }
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public String getFIID() {
        return mFIID;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.mFICustomerId = fiCustomerId;
    }

    public void setFIID(String finId) {
        mFIID = finId;
    }

    public void setSubscriptionId(String subscriptionId) {
        mSubscriptionId = subscriptionId;
    }
}
