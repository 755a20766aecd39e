package parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;

import app.auth.parsers.ApiResponseHandler;
import app.http.HttpResponse;

/**
 * Reads the scheduled transfers list (request 1067) into the Subscriptions container, which the
 * transfer screens then read back from the session through TransferUtils.getCachedSubscriptions.
 */
public class ScheduledTransfersResponseHandler extends ApiResponseHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(Subscriptions.class, new String(result.getBody()));
    }
}
