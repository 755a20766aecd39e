package app.auth.parsers;

import app.http.HttpResponse;

/**
 * Treats any successful response as handled without parsing a DataContainer;
 * other responses go through the general error handling.
 */
public class SuccessOnlyHandler extends ApiResponseHandler {
    /**
     * Handles a success without parsing the body; everything else goes to the base handle.
     */
    @Override
    public int handle(HttpResponse result) throws Exception {
        if (isSuccessful(result)) {
            return STATUS_SUCCESS;
        }
        return super.handle(result);
    }
}
