package http;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Receives the outcome of an {@link HttpRequest2}. {@link #parseResponse} runs on the network
 * thread and turns the response into the result; an exception it throws reaches
 * {@link #onError} as the cause of the VolleyError. The other two run on the main thread.
 */
public interface HttpCallback<T> {

    /** The body as text in the charset the response names (ISO-8859-1 when it names none). */
    @SuppressWarnings("unchecked")
    default T parseResponse(NetworkResponse response) throws Exception {
        return (T) new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    }

    void onSuccess(T result);

    void onError(VolleyError error);
}
