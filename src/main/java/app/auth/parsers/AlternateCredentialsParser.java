/*
 * Deserializes an alternate credentials XML body after writing a debug log entry, and keeps the
 * result in a public field besides returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.http.HttpResponse;

public class AlternateCredentialsParser extends ApiResponseHandler {
    public AlternateCredentialsDataContainer alternateCredentials;
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        Utils.logDebug("AlternateCredentialsParser", "response.getBody()     " + result.getBody());
        // A null body makes new String throw before the read starts.
        alternateCredentials = serializer.read(AlternateCredentialsDataContainer.class, new String(result.getBody()));
        return alternateCredentials;
    }
}
