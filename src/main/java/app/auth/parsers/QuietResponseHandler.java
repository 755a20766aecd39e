package app.auth.parsers;

import app.http.HttpResponse;

/**
 * The logout's handler: whatever the bank answers, the session ends here, so no error is reported
 * and every answer is the logout status (2005), as NetworkService gives a logout that fails to go out.
 */
public class QuietResponseHandler extends ResponseHandler {
    @Override
    public int handle(HttpResponse result) {
        return 2005;
    }
}
