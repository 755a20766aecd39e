/*
 * Deserializes an account details XML body and stamps it with the owner id the caller stored
 * through setFiAccountOwnerId. The parsed container is also kept in the public accountDetails
 * field.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import app.http.HttpResponse;

public class AccountDetailsParser extends ApiResponseHandler {

    /**
     * Must be set before parseData runs, otherwise the container is stamped with null.
     */
    public String fiAccountOwnerId;

    public AccountDetailsDataContainer accountDetails;

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        accountDetails = serializer.read(AccountDetailsDataContainer.class, new String(result.getBody()));
        accountDetails.setFiAccountOwnerId(fiAccountOwnerId);
        return accountDetails;
    }

    public void setFiAccountOwnerId(String id) {
        this.fiAccountOwnerId = id;
    }

}
