package http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one HttpRequest through a Volley request queue. The setters describe the call;
 * setCallback queues it, and the callback then gets the reply.
 */
public class HttpRequest2 {
    private final Context context;
    private final HttpRequest request;
    private final RequestQueue queue;
    private final Map<String, String> headers = new HashMap<>();
    private Object tag;
    private String contentType;
    private String body;
    private String clientName;
    private int timeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    private int retries = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
    private boolean shouldCache = true;
    private boolean allowRedirects = true;

    /**
     * With no queue, the call goes through a queue of its own made from the context.
     */
    public HttpRequest2(Context context, HttpRequest request, RequestQueue queue) {
        this.context = context;
        this.request = request;
        this.queue = queue;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Adds the given headers to those already set; null adds none.
     */
    public void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Sent as UTF-8; null or empty sends no body.
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Sent as the User-Agent unless the headers name one.
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /**
     * With false, a redirect reaches the callback as the reply itself, where the queue's stack
     * honours it (PinnedHttpUrlConnectionFactory does).
     */
    public void setAllowRedirects(boolean allowRedirects) {
        this.allowRedirects = allowRedirects;
    }

    /**
     * Queues the call; the callback gets its reply.
     */
    public void setCallback(HttpCallback<String> callback) {
        Call call = new Call(callback);
        call.setTag(tag);
        call.setShouldCache(shouldCache);
        call.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue target = queue != null ? queue : Volley.newRequestQueue(context);
        if (queue == null) {
            target.addRequestFinishedListener(finished -> target.stop());
        }
        target.add(call);
    }

    /**
     * Hands a reply that did not come through a queue (the request simulator's) to the callback as
     * a queued call's reply would reach it: a 2xx status through parseResponse to onSuccess, any
     * other status to onError with the reply attached.
     */
    public static void deliver(NetworkResponse response, HttpCallback<String> callback) {
        int status = response.statusCode;
        if (status >= 200 && status <= 299) {
            String content;
            try {
                content = callback.parseResponse(response);
            } catch (RuntimeException e) {
                callback.onError(new VolleyError(e));
                return;
            }
            callback.onSuccess(content);
        } else if (status == 401 || status == 403) {
            callback.onError(new AuthFailureError(response));
        } else if (status >= 400 && status <= 499) {
            callback.onError(new ClientError(response));
        } else {
            callback.onError(new ServerError(response));
        }
    }

    private static int toVolleyMethod(HttpRequest request) {
        switch (request.getMethod()) {
            case POST:
                return Request.Method.POST;
            case PUT:
                return Request.Method.PUT;
            case DELETE:
                return Request.Method.DELETE;
            default:
                return Request.Method.GET;
        }
    }

    /**
     * The Volley request that carries the call.
     */
    public final class Call extends Request<String> {
        private final HttpCallback<String> callback;

        Call(HttpCallback<String> callback) {
            super(toVolleyMethod(request), request.getUrl(), callback::onError);
            this.callback = callback;
        }

        public boolean followsRedirects() {
            return allowRedirects;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> all = new HashMap<>(headers);
            if (clientName != null && !all.containsKey("User-Agent")) {
                all.put("User-Agent", clientName);
            }
            return all;
        }

        @Override
        public String getBodyContentType() {
            return contentType != null ? contentType : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() {
            return body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Priority getPriority() {
            return request.getPriority() != null ? request.getPriority() : Priority.NORMAL;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                return Response.success(callback.parseResponse(response), HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException e) {
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            callback.onSuccess(response);
        }
    }
}
