/*
 * Handles the user-configuration response. The body text is parsed into a
 * UserConfigurationDataContainer by a Gson instance that has PostConversionAdapterFactory
 * registered, and the same text is stored as encrypted config through ConfigCache. Error responses
 * use the JSON or XML handling inherited from ErrorResponseHandler.
 */
package app.network;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.data.AppSession;
import app.http.HttpResponse;
import app.support.ConfigCache;

public class UserConfigResponseHandler extends ErrorResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse userConfig) throws Exception {

        String payload = new String(userConfig.getBody());

        AppSession.getInstance().setSessionId(payload);


        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new PostConversionAdapterFactory())
                .create();

        UserConfigurationDataContainer dataContainer = gson.fromJson(payload, UserConfigurationDataContainer.class);

        // The cache is written only after parsing, so a body that Gson rejects with an exception
        // leaves this method before anything is saved.
        ConfigCache.saveEncryptedConfig(payload);

        return dataContainer;
    }
}
