/*
 * Handles an MCW auth token response with JSON rather than XML. A successful body is read with
 * Gson and added to AppSession. A failure becomes a new error container holding the status code
 * and the raw body text, stored in AppSession under the request type.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;
import com.google.gson.GsonBuilder;

import app.data.AppSession;
import app.http.HttpResponse;

public class MCWAuthTokenParser extends ApiResponseHandler{
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        String response = new String(result.getBody());
        // Gson returns null for an empty body string, which handle checks before adding anything.
        return new GsonBuilder().create().fromJson(response, MCWAuthTokenDataContainer.class);
    }

    @Override
    public int handle(HttpResponse result) throws Exception {
        if (isSuccessful(result)) {
            // A success without a body still returns STATUS_SUCCESS.
            if (result.getBody() != null) {
                BaseDataContainer dataContainer = parseData(result);
                if(dataContainer != null) {
                    AppSession.getInstance().addDataContainer(dataContainer);
                }
            }
            return STATUS_SUCCESS;
        } else {
            //Parse error
            ErrorDataContainer errorDataContainer = new ErrorDataContainer();
            errorDataContainer.setHttpStatusCode(result.getStatusCode());
            if(result.getBody() != null) {
                errorDataContainer.setErrorMessage(new String(result.getBody()));
            }
            AppSession.getInstance().setError(result.getRequestType(), errorDataContainer);
            return STATUS_SERVER_ERROR;
        }
    }
}
