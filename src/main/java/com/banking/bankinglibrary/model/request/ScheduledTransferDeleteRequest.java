/*
 * Deletes one scheduled transfer subscription and checks only the success status. It sends a
 * DELETE to the delete_scheduled_transfers_url template, filled in order with the FI ID, FI
 * customer ID and subscription ID from the attached ScheduledTransferInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.SuccessStatusHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class ScheduledTransferDeleteRequest extends GatewayServiceRequest {

    @SuppressWarnings("WeakerAccess")
    public ScheduledTransferDeleteRequest(){
        // The response only goes to SuccessStatusHandler, so no result body is parsed.
        setMethodType(REQUEST_METHOD_DELETE);
        // Resource ID of the message shown while the delete is in progress.
        setLoadingStatusMessageId(R.string.loading_delete_srt_message);
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new SuccessStatusHandler();
    }

    @Override
    public String getURL() {
        // ScheduledTransfersRequest uses the same info object type; that list request leaves out
        // the subscription ID.
        ScheduledTransferInfoObj scheduledTransferInfoObj = (ScheduledTransferInfoObj) mBaseInfoObj;
        String url = Utils.getFormattedString(
                R.string.delete_scheduled_transfers_url,
                scheduledTransferInfoObj.getFIID(),
                scheduledTransferInfoObj.getFICustomerId(),
                scheduledTransferInfoObj.getSubscriptionId());
        return mStrBaseUrl + url;
    }
}
