/*
 * Treats a client credential response as an error whatever it holds. handle reads any body into an
 * error container, records it in AppSession under the status code given to the constructor, and
 * returns STATUS_SERVER_ERROR.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.data.AppSession;
import app.http.HttpResponse;
import app.support.ApxMapper;

public class ClientCredentialErrorParser extends ApiResponseHandler {
    public ErrorDataContainer errorContainer;
    public ClientCredentialErrorParser(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    @Override
    public ErrorDataContainer parseError(HttpResponse result) throws Exception {
        ErrorDataContainer errorDataContainer = super.parseError(result);
        // Error codes are remapped through ApxMapper after the base parse.
        ApxMapper.mapErrorCode(errorDataContainer);
        return errorDataContainer;
    }

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        // The cast requires the parsed object to be an ErrorDataContainer, otherwise a
        // ClassCastException is thrown.
        return (ErrorDataContainer) serializer.read(ClientCredentialDataContainer.class, new String(result.getBody()));
    }

    @Override
    public int handle(HttpResponse result) throws Exception {
        // With a null body nothing is recorded, yet a server error is still returned.
        if(result.getBody() != null) {
            errorContainer = (ErrorDataContainer) parseData(result);
            errorContainer.setHttpStatusCode(result.getStatusCode());
            // Keyed by the constructor's statusCode, not by the HTTP status set just above.
            AppSession.getInstance().setError(statusCode, errorContainer);
        }
        return STATUS_SERVER_ERROR;
    }
}
