/*
 * Deserializes a check image XML body into a CheckImageDataContainer using the inherited shared
 * serializer.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.CheckImageDataContainer;

import app.http.HttpResponse;

public class CheckImageParser extends ApiResponseHandler {
    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        return serializer.read(CheckImageDataContainer.class, new String(result.getBody()));
    }
}
