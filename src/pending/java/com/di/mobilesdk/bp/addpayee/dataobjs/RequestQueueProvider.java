package com.di.mobilesdk.bp.addpayee.dataobjs;

import android.content.Context;

import network.RequestDispatchQueue;

import networktools.ContactLookupCache;
import networktools.HttpClient;
import networktools.StringCipherAlt;

import java.io.File;

public class RequestQueueProvider {

    public static RequestDispatchQueue requestQueue;

    /**
     * Creates the queue only when none exists and a context is given; start is called on every
     * call.
     */
    public static RequestDispatchQueue getRequestQueue(Context context) {
        if ((requestQueue == null) && (context != null)) {
            requestQueue = createRequestQueue(context);
        }
        // With no context on the first call, requestQueue is still null here and this throws
        // NullPointerException.
        requestQueue.start();

        return requestQueue;
    }

    /**
     * Cache lives in a "volley" folder under the app cache directory.
     */
    public static RequestDispatchQueue createRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        HttpClient httpClient = new HttpClient();
        StringCipherAlt hurlStack = new StringCipherAlt(httpClient);
        ContactLookupCache cache = new ContactLookupCache(cacheDir);
        RequestDispatchQueue queue = new RequestDispatchQueue(cache, hurlStack);
        return queue;
    }
}
