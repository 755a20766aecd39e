/*
 * Keeps one shared Volley request queue, built on first use over an HttpURLConnection-based
 * network and a disk cache in a volley folder under the app's cache directory.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import android.content.Context;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.BasicNetwork;

import java.io.File;

public class RequestQueueProvider {

    public static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        // A queue is created only when none exists and a context is given; later calls reuse the
        // stored queue and ignore the context.
        if ((requestQueue == null) && (context != null)) {
            requestQueue = createRequestQueue(context);
        }
        // start is called on every call, including for an existing queue.
        requestQueue.start();

        return requestQueue;
    }

    public static RequestQueue createRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        HurlStack httpClient = new HurlStack();
        BasicNetwork hurlStack = new BasicNetwork(httpClient);
        DiskBasedCache cache = new DiskBasedCache(cacheDir);
        RequestQueue queue = new RequestQueue(cache, hurlStack);
        return queue;
    }
}
