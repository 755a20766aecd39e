/*
 * Parses a Zelle token JSON body with Gson into a ZelleTokenDataContainer, decoding the bytes as
 * UTF-8 rather than the platform default. Error handling comes from ErrorResponseHandler.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.google.gson.GsonBuilder;

import app.http.HttpResponse;
import app.network.ErrorResponseHandler;

import java.nio.charset.StandardCharsets;

public class ZelleTokenParser extends ErrorResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {

        // A null response or body returns null instead of throwing.
        if(result != null && result.getBody() != null) {
            String response = new String(result.getBody(), StandardCharsets.UTF_8);
            return new GsonBuilder().create().fromJson(response, ZelleTokenDataContainer.class);
        } else {
            return null;
        }
    }
}
