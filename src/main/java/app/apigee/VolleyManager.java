/*
 * Provides one process-wide Volley RequestQueue, built lazily and started as soon as it is
 * created. getInstance creates the instance on its first call, and later calls ignore the Context
 * they pass. The constructor keeps the application context, not the caller's context, in a static
 * field that getRequestQueue uses for the cache directory.
 */
package app.apigee;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.RequestQueue;

public class VolleyManager {

    public static VolleyManager mInstance = null;
    public RequestQueue mRequestQueue;
    public static Context  mContext;

    public VolleyManager(Context context) {
        mContext = context.getApplicationContext();
        mRequestQueue = getRequestQueue();
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyManager(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // 10 MB disk cache in the app cache directory.
            DiskBasedCache cache = new DiskBasedCache(mContext.getCacheDir(), 10485760);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            mRequestQueue = new RequestQueue(cache, network);
            // Started right away, so requests added later are dispatched without any further start
            // call.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
