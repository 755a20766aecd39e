package app.apigee;

import android.content.Context;

import http.DefaultHttpStack;
import http.DiskCache;
import http.HttpNetwork;
import network.ApiRequestQueue;

public class VolleyManager {

    /**
     * Process-wide singleton; the context given on the first call is the one that lasts.
     */
    public static VolleyManager mInstance = null;
    public ApiRequestQueue mRequestQueue;
    /**
     * Static and set by every constructor call, so building another instance replaces the context
     * the queue uses.
     */
    public static Context  mContext;

    public VolleyManager(Context context) {
        mContext = context;
        mRequestQueue = getRequestQueue();
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (mInstance == null) {
            // Synchronized, so two threads racing here cannot both build a queue.
            mInstance = new VolleyManager(context);
        }
        return mInstance;
    }

    public ApiRequestQueue getRequestQueue() {
        // Lazy and unsynchronized; created and started only once per instance when the constructor
        // calls it first.
        if (mRequestQueue == null) {
            // 10 MB disk cache in the app cache directory.
            DiskCache cache = new DiskCache(mContext.getCacheDir(), 10485760);
            HttpNetwork network = new HttpNetwork(new DefaultHttpStack());
            mRequestQueue = new ApiRequestQueue(cache, network);
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
