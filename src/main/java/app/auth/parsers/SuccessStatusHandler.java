package app.auth.parsers;

import app.http.HttpResponse;

/**
 * Treats any successful response as handled;
 * other responses go through the general error handling.
 */
public class SuccessStatusHandler extends ApiResponseHandler {
    /**
     * A success returns 2002 without reading the body; everything else goes to the base handle.
     */
    @Override
    public int handle(HttpResponse result) throws Exception {
        if (isSuccessful(result)) {
            return STATUS_SUCCESS;
        }
        return super.handle(result);
    }
}
