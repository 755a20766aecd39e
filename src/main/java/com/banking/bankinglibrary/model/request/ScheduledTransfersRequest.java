/*
 * Fetches a customer's scheduled transfers with a GET and parses the result with
 * ScheduledTransfersResponseHandler. The URL is the get_scheduled_transfers_url template filled
 * with the FI ID and FI customer ID from the attached ScheduledTransferInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import parsers.ScheduledTransfersResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class ScheduledTransfersRequest extends GatewayServiceRequest {

    @SuppressWarnings("WeakerAccess")
    public ScheduledTransfersRequest(){
        setMethodType(REQUEST_METHOD_GET);
        // Resource ID of the progress message shown while the list loads.
        setLoadingStatusMessageId(R.string.loading_get_srt_message);
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new ScheduledTransfersResponseHandler();
    }

    @Override
    public String getURL() {
        ScheduledTransferInfoObj scheduledTransferInfoObj = (ScheduledTransferInfoObj) mBaseInfoObj;
        // Argument order must match the template's placeholders: FI ID first, then FI customer ID.
        String url = Utils.getFormattedString(
                R.string.get_scheduled_transfers_url,
                scheduledTransferInfoObj.getFIID(),
                scheduledTransferInfoObj.getFICustomerId()
        );
        return mStrBaseUrl + url;
    }
}
