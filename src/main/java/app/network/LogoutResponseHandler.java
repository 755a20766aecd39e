/*
 * Saves the raw logout-configuration body as unsecured config through ConfigCache, then reloads
 * ConfigReader; parseData always returns null instead of a data container.
 */
package app.network;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import app.bridge.ConfigReader;
import app.data.AppSession;
import app.http.HttpResponse;
import app.support.ConfigCache;

public class LogoutResponseHandler extends ErrorResponseHandler {

    @Override
    public BaseDataContainer parseData(HttpResponse logoutConfigResponse) throws Exception {
        String payload = new String(logoutConfigResponse.getBody());

        ConfigCache.saveUnsecuredConfig(payload);

        ConfigReader.reload();

        return null;
    }
}
