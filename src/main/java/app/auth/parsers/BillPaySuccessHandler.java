package app.auth.parsers;

import app.http.HttpResponse;

/**
 * Treats any successful bill pay response as handled;
 * other responses go through the bill pay error handling.
 */
public class BillPaySuccessHandler extends BillPayErrorHandler {

    /**
     * A success returns 2002 without reading the body; everything else goes to the bill pay error
     * path.
     */
    @Override
    public int handle(HttpResponse result) throws Exception {
        if (isSuccessful(result)) {
            return STATUS_SUCCESS;
        }
        return super.handle(result);
    }
}
