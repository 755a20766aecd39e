package com.banking.bankinglibrary.notifications.helper;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.network.PinnedHttpUrlConnectionFactory;

import f3.f_2;

import g3.n_2;

public class HttpClientFactory {

    public static f_2 requestQueue;

    public static f_2 getRequestQueue(Context context) {
        if (context != null && requestQueue == null) {
            requestQueue = n_2.c(context, new PinnedHttpUrlConnectionFactory(context.getResources().getStringArray(R.array.pins)));
        }
        return requestQueue;
    }
}
