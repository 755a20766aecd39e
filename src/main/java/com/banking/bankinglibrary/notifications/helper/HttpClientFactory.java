/*
 * Lazily creates one shared Volley request queue whose connections go through the pinned
 * connection factory, with the pins taken from the R.array.pins resource.
 */
package com.banking.bankinglibrary.notifications.helper;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.network.PinnedHttpUrlConnectionFactory;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

public class HttpClientFactory {

    public static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        // Once the queue exists, later contexts are ignored; a null context before the first
        // creation returns null.
        if (context != null && requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new PinnedHttpUrlConnectionFactory(context.getResources().getStringArray(R.array.pins)));
        }
        return requestQueue;
    }
}
