/*
 * Assigns the given RequestHeaderData to the BusinessTransferFragment's callSignSender field,
 * replacing any earlier value.
 */
package com.banking.bankinglibrary.activities.fragment;

import androidx.annotation.NonNull;

import app.headers.RequestHeaderData;

public final class HandlerBinder {
    public static void setHandler(@NonNull BusinessTransferFragment injectedFragment,
                                      @NonNull RequestHeaderData instance) {
        injectedFragment.callSignSender = instance;
    }
}
