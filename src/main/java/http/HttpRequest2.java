package http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.di.mobilesdk.network.HttpMethod;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import network.HttpRequest;

/**
 * Sends an {@link HttpRequest} through a Volley queue with the headers, body, timeout, retries and
 * caching set on it, and reports the outcome to an {@link HttpCallback}.
 */
public class HttpRequest2 {
    private final HttpRequest target;
    private final RequestQueue queue;
    private final Map<String, String> headers = new HashMap<>();
    private Object tag;
    private String contentType;
    private byte[] body;
    private int timeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    private int retryCount = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
    private boolean shouldCache = true;

    public HttpRequest2(Context context, HttpRequest target, RequestQueue queue) {
        this.target = target;
        this.queue = queue;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(String body) {
        this.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /** Queues the request; the callback gets its outcome. */
    public <T> void execute(final HttpCallback<T> callback) {
        Request<T> request = new Request<T>(toVolleyMethod(target.getMethod()), target.getUrl(), callback::onError) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(callback.parseResponse(response), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                callback.onSuccess(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return contentType != null ? contentType : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public Priority getPriority() {
                return target.getPriority() != null ? target.getPriority() : super.getPriority();
            }
        };
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    private static int toVolleyMethod(HttpMethod method) {
        if (method == null) {
            return Request.Method.GET;
        }
        switch (method) {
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
}
