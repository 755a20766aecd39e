package app.http;

import java.util.Map;

/**
 * One HTTP response as the network service hands it to a response handler: the request type it
 * answers, the status, the content type, the headers and the raw body (null when empty).
 */
public class HttpResponse {

    private final int requestType;
    private final int statusCode;
    private final String contentType;
    private final Map<String, String> headers;
    private final byte[] body;

    public HttpResponse(int requestType, int statusCode, String contentType, Map<String, String> headers, byte[] body) {
        this.requestType = requestType;
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.headers = headers;
        this.body = body;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
