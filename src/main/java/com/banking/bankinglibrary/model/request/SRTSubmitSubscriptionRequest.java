/*
 * Creates or updates an SRT subscription and parses the reply with SubscriptionHandler.
 * setBaseInfoObj picks POST or PUT from the attached SRTSubmitSubscriptionInfoObj, and
 * getRequestBody serializes its subscription. Both methods use the same URL: the
 * srt_create_subscription_url template filled with the normalized FI ID and the session's customer
 * GUID.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.SubscriptionHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;

public class SRTSubmitSubscriptionRequest extends GatewayServiceRequest {

    public SRTSubmitSubscriptionRequest(){
        // Default until setBaseInfoObj runs; a request sent before that uses POST.
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Only the nested subscription is serialized, not the info object that wraps it.
        return serialize(((SRTSubmitSubscriptionInfoObj)mBaseInfoObj).getSubscription());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new SubscriptionHandler();
    }

    @Override
    public String getURL() {
        SRTSubmitSubscriptionInfoObj srtSubmitSubscriptionInfoObj = (SRTSubmitSubscriptionInfoObj)mBaseInfoObj;
        // The FI ID passes through normalizeDiPrefix here, while the RDC URLs use the raw
        // configured value.
        return mStrBaseUrl + Utils.getFormattedString(
                R.string.srt_create_subscription_url,
                Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)),
                AppSession.getInstance().getCustomerGuid());
    }

    @Override
    public void setBaseInfoObj(BaseInfoObj baseInfoObj) {
        super.setBaseInfoObj(baseInfoObj);

        // New subscriptions use POST; existing ones switch to PUT.
        if (((SRTSubmitSubscriptionInfoObj)mBaseInfoObj).isCreatingNewSubscription()){
            setMethodType(REQUEST_METHOD_POST);
        }
        else{
            setMethodType(REQUEST_METHOD_PUT);
        }
    }
}
