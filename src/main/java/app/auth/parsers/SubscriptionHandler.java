/*
 * Maps a successful body onto Subscription, which handle adds to the session as a data container;
 * errors use the parsing inherited from ApiResponseHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;

import app.http.HttpResponse;

/**
 * Reads the alert subscription as the server stored it.
 */
public class SubscriptionHandler extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(Subscription.class, new String(result.getBody()));
    }
}
