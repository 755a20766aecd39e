/*
 * Tests the order and content of the conditions a login leaves by signing in against a local bank
 * server, loading the follow-up data the login loads, and reading
 * PostLoginUtils.getPostLoginConditions as a list of types. Each test gets its own server from
 * AppCalls.start, which is stopped afterwards. Tests change the server's bank before signing in,
 * or put a parsed user configuration straight into the session without signing in.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.data.AppSession;
import app.http.HttpResponse;
import app.network.UserConfigResponseHandler;
import app.pulsate.PulsateManagerHolder;
import server.AppCalls;
import server.BankServer;

/** The conditions a login leaves come in their order: disclosures, then the prompts, then none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostLoginUtilsTest {
    private BankServer server;

    /**
     * Gets a fresh server for each test and makes the manager the holder hands out for the
     * Robolectric application before any login code runs.
     */
    @Before
    public void start() throws Exception {
        server = AppCalls.start();
        PulsateManagerHolder.getOrCreateManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Signs in and loads what the login loads after the token: the FI customer and the user configuration. */
    public static void signedIn(BankServer server) throws Exception {
        AppCalls.signIn(server);
        FiCustomerInfoObj customer = new FiCustomerInfoObj();
        customer.setFIID(Utils.getStringOrNull(R.string.fiid));
        customer.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        assertEquals(AppCalls.OK, AppCalls.send(customer).arg1);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
    }

    /**
     * Rebuilt from the session on every call, so it reflects whatever the test last loaded;
     * keeping only the types lets a test compare the whole order with one list equality.
     */
    private static List<PostLoginConditionType> types() {
        List<PostLoginConditionType> types = new ArrayList<>();
        for (PostLoginCondition condition : PostLoginUtils.getPostLoginConditions()) {
            types.add(condition.getType());
        }
        return types;
    }

    @Test
    public void disclosuresComeBeforeThePrompts() throws Exception {
        // Two required disclosures and no email on file give the four types below: the secondary
        // disclosure, e-sign, the email prompt, then permission priming.
        server.bank().requiredDisclosures.addAll(Arrays.asList("EULA", "ESIGNACT"));
        server.bank().user("demo").email = null;
        signedIn(server);

        assertEquals(Arrays.asList(PostLoginConditionType.SECONDARY_DISCLOSURE, PostLoginConditionType.E_SIGN,
                PostLoginConditionType.EMAIL, PostLoginConditionType.PERMISSION_PRIMING), types());
        // The ESIGN profile status maps to the disclosure whose type is the ESIGNACT the server
        // was told to require.
        assertEquals("ESIGNACT", PostLoginUtils.getOrCreateDisclosure(ProfileStatus.ProfileStatusType.ESIGN).getType());
    }

    @Test
    public void aSettledProfileLeavesNoDisclosureOrProfilePrompt() throws Exception {
        // With the server's default bank, nothing is required and the user has an email, so any
        // remaining condition must be priming.
        signedIn(server);

        // Only the location and marketing priming may remain (its own rule).
        assertEquals(Collections.emptyList(), types().stream()
                .filter(type -> type != PostLoginConditionType.PERMISSION_PRIMING).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void anEmailPromptNeedsAnSsoRemedy() throws Exception {
        // An EMAIL status marked invalid whose only remedy is a CONTENT_URL, plus a TOTP prompt
        // section, parsed as the user-configuration call's answer.
        String config = "{\"profileStatus\":[{\"type\":\"EMAIL\",\"status\":{\"valid\":false},\"remedies\":[{\"type\":\"CONTENT_URL\","
                + "\"url\":\"http://127.0.0.1:8080/sso/email\"}]}],\"apx\":{\"authentication\":{\"totp\":{\"prompt\":{}}}}}";
        // The parsed container goes straight into the session, the way a 200 answer would land,
        // without any sign-in.
        AppSession.getInstance().addDataContainer(new UserConfigResponseHandler().parseData(new HttpResponse(1022, 200,
                "application/json", Collections.<String, String>emptyMap(), config.getBytes(StandardCharsets.UTF_8))));

        assertFalse(types().contains(PostLoginConditionType.EMAIL));
    }
}
