package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.http.HttpResponse;

/**
 * Reads an OAuth token response: a form-encoded body ("OAuth oauth_token=...&oauth_token_secret=...")
 * whose pairs land in {@link #params}, keyed exactly as they stand in the body. Subclasses take
 * their values from there; the body itself carries no data container.
 */
public class OAuthTokenHandler extends ApiResponseHandler {

    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        params.clear();
        String body = result.getBody() == null ? "" : new String(result.getBody(), "UTF-8");
        for (String pair : body.trim().split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            params.put(key, value);
        }
        return null;
    }
}
