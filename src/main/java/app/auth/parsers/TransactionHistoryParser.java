/*
 * Parses each successful history page into its own container, added to the session by handle;
 * failed responses use the error parsing inherited from ApiResponseHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;

import app.http.HttpResponse;

/**
 * Reads one page of an account's transaction history.
 */
public class TransactionHistoryParser extends ApiResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(TransactionHistoryContainer.class, new String(result.getBody()));
    }
}
