/*
 * Completes an OAuth token login. The inherited parse builds the returned container and fills
 * params, then the login vault must be open, or the call throws after that parse. A
 * last_login_date header, three token params and the xoauth_subjects list are copied into
 * AppSession. The subjects are kept in a map, so the customer id reaches AppSession and the
 * analytics tracker and the auth id becomes the device id.
 */
package app.auth.parsers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.intuit.security.SecureVaultException;

import tracking.AnalyticsTracker;
import app.data.AppSession;
import app.http.HttpResponse;
import app.support.ApxMapper;
import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;

import java.util.HashMap;
import java.util.Map;

public class XoauthTokenParser extends OAuthTokenHandler {
    /**
     * Subjects from every parse on this instance pile up here; the code shown never clears the
     * map.
     */
    public Map<String, String> xoauthSubjects = new HashMap<String, String>();

    @Override
    public ErrorDataContainer parseError(HttpResponse result) throws Exception {
        ErrorDataContainer errorDataContainer = super.parseError(result);
        // Error codes are remapped through ApxMapper after the base parse.
        ApxMapper.mapErrorCode(errorDataContainer);
        return errorDataContainer;
    }

    @Override
    public BaseDataContainer parseData(HttpResponse result) throws Exception {
        //Parse out params and build dataContainer
        BaseDataContainer container = super.parseData(result);

        //The secure vault must be open
        VaultStore vault = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass());
        if(!vault.isOpen()) {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }

        //Record the last_login_date header, if present
        if(result.getHeaders() != null) {
            for (String headerKey : result.getHeaders().keySet()) {
                // Header names match case-insensitively; only the first match is used, and it sets
                // the access token and marks the accounts as loaded.
                if ("last_login_date".equalsIgnoreCase(headerKey)) {
                    String lastLoginDate = result.getHeaders().get(headerKey);
                    AppSession.getInstance().setAccessToken(lastLoginDate);
                    AppSession.getInstance().setAccountsLoaded(true);
                    break;
                }
            }
        }
        //Set session values
        for(Map.Entry<String, String> pair : params.entrySet()) {
            String key = pair.getKey();
            String value = pair.getValue();
            // Each recognised param goes to its own AppSession setter; other keys are ignored.
            if ("OAuth oauth_token".equals(key)) {
                AppSession.getInstance().setClientId(value);
            } else if ("oauth_token_secret".equals(key)) {
                AppSession.getInstance().setLastUserId(value);
            } else if ("oauth_token_expiry".equals(key)) {
                AppSession.getInstance().setLastLoginName(value);
            } else if (key != null && key.equals("xoauth_subjects")) {
                // Takes the text between the first '[' and the last ']', e.g.
                // "[ficustomerId='abc',authId='x']" gives "ficustomerId='abc',authId='x'". Without
                // a '[' the start is 0, and without a ']' the substring throws.
                String xoauthSubjectList = value.substring((value.indexOf('[') + 1), value.lastIndexOf("]"));
                for (String subject : xoauthSubjectList.split(",")) {
                    // Splits only at the first '=', so a value that contains '=' stays whole.
                    String[] subjectPair = subject.split("=", 2);
                    // A subject without '=' maps to an empty value; otherwise one leading and one
                    // trailing quote are removed, so 'abc' becomes abc. Keys keep any space that
                    // follows a comma.
                    xoauthSubjects.put(subjectPair[0], subjectPair.length == 1 ? "" : subjectPair[1].replaceAll("^'|'$", ""));
                }
                //set the customer guid;
                if (xoauthSubjects.get("ficustomerId") != null) {
                    // The tracker reads the guid back from AppSession and also receives
                    // AppSession's TIN flag.
                    AppSession.getInstance().setCustomerGuid(xoauthSubjects.get("ficustomerId"));
                    AnalyticsTracker.setCustomerGuid(AppSession.getInstance().getCustomerGuid());
                    AnalyticsTracker.setTinEnabled(AppSession.getInstance().isTinEnabled());
                }
                // The device id is set only when an authId subject exists.
                if (xoauthSubjects.get("authId") != null) {
                    AppSession.getInstance().setDeviceId(xoauthSubjects.get("authId"));
                }

            }
        }
        return container;
    }
}
