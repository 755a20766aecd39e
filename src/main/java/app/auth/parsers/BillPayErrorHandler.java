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
        return error;
    }
}
