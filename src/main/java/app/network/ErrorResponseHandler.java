/*
 * Turns an error HTTP response into an ErrorDataContainer. XML bodies go to the parent
 * ApiResponseHandler, and any other body is read as JSON with Gson. From the JSON, only the
 * top-level status message and the first entry of the error-info list are copied.
 */
package app.network;

import app.auth.parsers.ApiResponseHandler;
import app.http.HttpResponse;

import com.banking.bankinglibrary.model.JSON.JSONError;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ErrorResponseHandler  extends ApiResponseHandler {

    @Override
    public ErrorDataContainer parseError(HttpResponse error) throws Exception {

        // The content type must equal application/xml exactly, ignoring case, for the parent
        // parser to run; every other value falls through to the JSON path.
        if (error.getContentType().equalsIgnoreCase("application/xml")) {
            return super.parseError(error);
        }

        Gson gson = new GsonBuilder().create();

        JSONError myError = gson.fromJson(new String(error.getBody()), JSONError.class);
        ErrorDataContainer dataContainer = new ErrorDataContainer();

        // An empty body parses to null with Gson, and an empty error list or a null first entry
        // also skips this block. In those cases the caller still gets a non-null container, but
        // none of its fields are set here.
        if (myError != null && myError.getErrorInfo() != null && !myError.getErrorInfo().isEmpty()
                && myError.getErrorInfo().get(0) != null) {
            dataContainer.setStatusMessage(myError.getStatusMessage());
            dataContainer.setErrorType(myError.getErrorInfo().get(0).getErrorType());
            dataContainer.setErrorCode(myError.getErrorInfo().get(0).getErrorCode());
            dataContainer.setErrorMessage(myError.getErrorInfo().get(0).getErrorMessage());
        }

        return dataContainer;
    }

}
