/*
 * Builds the messages container from a successful body; handle adds it to the session and reports
 * status 2002, while failed responses go to the inherited error parsing.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;

import app.http.HttpResponse;

/**
 * Reads the secure messages.
 */
public class MessagesHandler extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(MessagesDataContainer.class, new String(result.getBody()));
    }
}
