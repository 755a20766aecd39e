package http;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

/**
 * Receives the reply of one HttpRequest2. parseResponse runs on the network thread with the raw
 * reply; what it returns goes to onSuccess on the main thread. An exception thrown by
 * parseResponse, a failed call and an HTTP error status go to onError.
 */
public interface HttpCallback<T> {

    void onSuccess(T content);

    /**
     * The error's networkResponse holds the reply when the server answered with an error status;
     * its cause holds the exception that parseResponse threw.
     */
    void onError(VolleyError error);

    /**
     * The body as text, in the charset that the reply's Content-Type names (UTF-8 when it names
     * none); an empty body gives "".
     */
    default String parseResponse(NetworkResponse response) {
        if (response.data == null) {
            return "";
        }
        return new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
    }
}
