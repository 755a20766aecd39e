package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.http.HttpResponse;

/**
 * Reads error bodies in the bill pay format (ErrorCode, ErrorMessage and validation errors).
 */
public class BillPayErrorHandler extends ApiResponseHandler {

    @Override
    public ErrorDataContainer parseError(HttpResponse result) throws Exception {
        BillPayErrorDataContainer error = serializer.read(BillPayErrorDataContainer.class, new String(result.getBody()));
        error.setHttpStatusCode(result.getStatusCode());
        // The bill pay error body names no type: a refusal of the user's request (4xx) is a user error, as BaseErrorParser reads it.
        error.setErrorType(result.getStatusCode() >= 400 && result.getStatusCode() < 500 ? "USER_ERROR" : "APP_ERROR");
        return error;
    }
}
