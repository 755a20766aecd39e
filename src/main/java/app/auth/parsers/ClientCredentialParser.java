/*
 * Turns an OAuth client credential response into a ClientCredentialSuccessDC. The inherited OAuth
 * parse fills params, the consumer key and secret are copied out of it and written to the login
 * secure vault, and then the container is returned. Error bodies are parsed by the base class and
 * remapped through ApxMapper.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.intuit.security.SecureVaultException;

import app.credentials.CredentialKeysKt;
import app.http.HttpResponse;
import app.support.ApxMapper;
import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;

public class ClientCredentialParser extends OAuthTokenHandler {
    @Override
    public ErrorDataContainer parseError(HttpResponse result) throws Exception {
        ErrorDataContainer errorDataContainer = super.parseError(result);
        ApxMapper.mapErrorCode(errorDataContainer);
        return errorDataContainer;
    }

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        //Parse out params
        super.parseData(result);

        //1. Translate params into dc
        ClientCredentialSuccessDC dc = new ClientCredentialSuccessDC();
        // Looked up under a name that includes the "OAuth " prefix; when params has no such entry
        // the key is null.
        dc.setConsumerKey(params.get("OAuth oauth_consumer_key"));
        dc.setConsumerSecret(params.get("oauth_consumer_secret"));

        //2. Store in secure vault
        VaultStore vault = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass());
        // A closed vault throws SecureVaultException before anything is written, so no credentials
        // are returned.
        if(!vault.isOpen()) {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }

        // Stored under the access and secret key names from CredentialKeysKt.
        vault.putValue(CredentialKeysKt.getAccessKey(), dc.getConsumerKey());
        vault.putValue(CredentialKeysKt.getSecretKey(), dc.getConsumerSecret());

        //3. Return the credentials
        return dc;
    }
}
