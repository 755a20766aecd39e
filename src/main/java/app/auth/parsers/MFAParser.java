/*
 * Deserializes an MFA XML body, keeping the container in the public mfaContainer field besides
 * returning it.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

import app.http.HttpResponse;

public class MFAParser extends ApiResponseHandler {

    public MFADataContainer mfaContainer;

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        mfaContainer = serializer.read(MFADataContainer.class, new String(result.getBody()));
        return mfaContainer;
    }

}
