package http;

import com.android.volley.Request;
import com.di.mobilesdk.network.HttpMethod;

/**
 * Where one call goes: its URL, its HTTP method and its place in the request queue. HttpRequest2
 * sends it.
 */
public class HttpRequest {
    private final String url;
    private HttpMethod method;
    private final Request.Priority priority;

    public HttpRequest(String url, HttpMethod method, Request.Priority priority) {
        this.url = url;
        this.method = method;
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public Request.Priority getPriority() {
        return priority;
    }
}
