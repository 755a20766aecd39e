/*
 * Stores the given Navigator in the SsoBrowserFragment's errorHandler field, overwriting any
 * earlier value.
 */
package com.banking.bankinglibrary.activities.fragment;

import androidx.annotation.NonNull;

import app.navigation2.Navigator;

public final class CallbackBinder {
    public static void setCallback(@NonNull SsoBrowserFragment injectedFragment, @NonNull Navigator instance) {
        injectedFragment.errorHandler = instance;
    }
}
