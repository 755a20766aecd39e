/*
 * Parses the sign-in challenge body of a 2xx response; failures use the error parsing inherited
 * from ApiResponseHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitOOBDataContainer;

import app.http.HttpResponse;

/**
 * Reads the out-of-band challenge started for sign-in.
 */
public class InitOOBHandler extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        // The body bytes are decoded with the platform's default charset.
        return serializer.read(InitOOBDataContainer.class, new String(result.getBody()));
    }
}
