/*
 * Wraps a Subscription for request type 1068 with its own loading message. It also tells the
 * caller whether submitting creates a new subscription or updates an existing one.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

public class SRTSubmitSubscriptionInfoObj extends BaseInfoObj {
    private Subscription mSubscription;

    public SRTSubmitSubscriptionInfoObj() {
        setRequestType(1068);
        setLoadingStatusMessageId(R.string.srt_loading_message);
    }

    public Subscription getSubscription() {
        return mSubscription;
    }

    /**
     * The result is true when there is no subscription or its id is null or empty. For example, an
     * id of "" gives true, and any non-empty id gives false.
     */
    public boolean isCreatingNewSubscription() {
        return mSubscription == null || TextUtils.isEmpty(mSubscription.getId());
    }

    public void setSubscription(Subscription subscription) {
        this.mSubscription = subscription;
    }
}
