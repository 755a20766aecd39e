package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import app.credentials.CredentialKeysKt;
import app.data.AppSession;
import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;
import server.Call;
import server.OAuthCheck;

/** J60/J62: an SSO item opens the in-app browser with the session's signed SSO headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoLauncherTest {
    private static final String ITEM = "{\"id\":\"7\",\"featureId\":\"PositivePay\",\"type\":\"SSO\","
            + "\"url\":\"http://127.0.0.1:8080/sso/positivepay\",\"label\":{\"en\":\"Positive Pay\"}}";

    private Application app;

    /** The state a sign-in leaves: the device's consumer key in the login vault, the session's token. */
    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        Utils.setAppContext(app);
        SecureVaultFactory.initialize(app);
        VaultStore vault = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass());
        vault.createVault("demo", "Passw0rd!", "device-1");
        vault.openVault("Passw0rd!", "device-1");
        vault.putValue(CredentialKeysKt.getAccessKey(), "consumer-key");
        vault.putValue(CredentialKeysKt.getSecretKey(), "consumer-secret");
        AppSession session = AppSession.getInstance();
        session.setClientId("session-token");
        session.setLastUserId("token-secret");
        session.setCustomerGuid("guid-1");
    }

    @Test
    public void opensTheBrowserSignedWithTheSessionSecrets() {
        SsoLauncher.launchFromItem(new Gson().fromJson(ITEM, SSOItem.class), app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SSOBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/sso/positivepay", started.getStringExtra("KEY_SSO_REQUEST_URL"));
        @SuppressWarnings("unchecked")
        Map<String, String> headers = (HashMap<String, String>) started.getSerializableExtra("KEY_SSO_REQUEST_HEADER");
        assertEquals("guid-1", headers.get("guid"));
        Map<String, String> oauth = OAuthCheck.params(headers.get("Authorization"));
        assertEquals("consumer-key", oauth.get("oauth_consumer_key"));
        assertEquals("session-token", oauth.get("oauth_token"));
        // The signature is HMAC-SHA1 over GET and the signature URL the app names; a wrong one throws.
        URI signed = URI.create(app.getString(R.string.sso_signature_url, app.getString(R.string.fiid), "guid-1"));
        String origin = signed.getScheme() == null ? "" : signed.getScheme() + "://" + signed.getRawAuthority();
        OAuthCheck.verify(new Call("GET", signed.getRawPath(), null, new HashMap<>(), "", origin), oauth,
                "consumer-secret", "token-secret");
    }

    @Test
    public void opensNothingWithoutTheCustomer() {
        AppSession.getInstance().setCustomerGuid(null);

        SsoLauncher.launchFromItem(new Gson().fromJson(ITEM, SSOItem.class), app);

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
