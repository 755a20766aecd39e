/*
 * Tests of `SsoLauncher` against a local bank server with the demo user signed in. An SSO item
 * parsed from JSON should start `SSOBrowserActivity` with its URL and a header map. That map must
 * carry the customer guid and an OAuth `Authorization` value, which is checked against the
 * server's session for that token. Without a customer guid nothing starts. A menu link with an
 * empty URL starts nothing and leaves a fragment on the host screen.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.webinterface.PopIOWebInterfaceTest;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import app.data.AppSession;
import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.Call;
import server.OAuthCheck;

/** An SSO item opens the in-app browser with the session's signed SSO headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoLauncherTest {
    /**
     * The item's URL points at the local server, and the first test expects the browser to receive
     * it unchanged.
     */
    private static final String ITEM = "{\"id\":\"7\",\"featureId\":\"PositivePay\",\"type\":\"SSO\","
            + "\"url\":\"http://127.0.0.1:8080/sso/positivepay\",\"label\":{\"en\":\"Positive Pay\"}}";

    private Application app;
    private BankServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppCalls.start();
        AppCalls.signIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void opensTheBrowserSignedWithTheSessionSecrets() {
        SsoLauncher.launchFromItem(new Gson().fromJson(ITEM, SSOItem.class), app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SSOBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/sso/positivepay", started.getStringExtra("KEY_SSO_REQUEST_URL"));
        @SuppressWarnings("unchecked")
        Map<String, String> headers = (HashMap<String, String>) started.getSerializableExtra("KEY_SSO_REQUEST_HEADER");
        // The `oauth_token` taken from the `Authorization` header finds the server-side session,
        // and through it the user and the secrets used in the verification below.
        Map<String, String> oauth = OAuthCheck.params(headers.get("Authorization"));
        Bank.Session session = server.bank().sessions.get(oauth.get("oauth_token"));
        assertEquals(session.user.fiCustomerId, headers.get("guid"));
        // HMAC-SHA1 over GET and the signature URL the app names, with the device's and the session's secrets; a wrong one throws.
        URI signed = URI.create(app.getString(R.string.sso_signature_url, app.getString(R.string.fiid), headers.get("guid")));
        // The origin is the scheme plus the raw authority, or empty when the signature URL has no
        // scheme. Only the raw path goes into the `Call`.
        String origin = signed.getScheme() == null ? "" : signed.getScheme() + "://" + signed.getRawAuthority();
        OAuthCheck.verify(new Call("GET", signed.getRawPath(), null, new HashMap<>(), "", origin), oauth,
                session.device.consumerSecret, session.tokenSecret);
    }

    @Test
    public void opensNothingWithoutTheCustomer() {
        // With the session's customer guid cleared, launching must not start any activity.
        AppSession.getInstance().setCustomerGuid(null);

        SsoLauncher.launchFromItem(new Gson().fromJson(ITEM, SSOItem.class), app);

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMenuLinkWithoutAUrlShowsTheServerError() {
        PopIOWebInterfaceTest.Host screen = Robolectric.buildActivity(PopIOWebInterfaceTest.Host.class).setup().get();

        SsoLauncher.startSso(screen, "PositivePay", "", "Positive Pay", false);
        // Work posted to the main looper is run, so that whatever `startSso` queues has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        // The fragment is looked up under the tag of the host activity's simple class name.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(PopIOWebInterfaceTest.Host.class.getSimpleName()));
    }
}
