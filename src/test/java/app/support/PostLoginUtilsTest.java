package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.core.Persister;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.AppSession;
import app.http.HttpResponse;
import app.marketing.FeatureToggles;
import app.network.UserConfigResponseHandler;
import app.pulsate.PulsateManagerHolder;

/** J10: the conditions a login leaves come in their order: disclosures, then the prompts, then none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostLoginUtilsTest {
    private static final String ESIGN = "{\"type\":\"ESIGN\",\"status\":{\"valid\":false,\"reason\":\"ESIGN_REQUIRED\"},"
            + "\"remedies\":[{\"type\":\"CONTENT_URL\",\"url\":\"http://127.0.0.1:8080/esign\"}]}";
    private static final String EMAIL = "{\"type\":\"EMAIL\",\"status\":{\"valid\":false,\"reason\":\"EMAIL_REQUIRED\"},"
            + "\"remedies\":[{\"type\":\"STANDALONE_SSO\",\"url\":\"http://127.0.0.1:8080/sso/email\"}]}";

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.setAppContext(app);
        PulsateManagerHolder.getOrCreateManager(app);
        AppSession.getInstance().clearSession();
        AppSession.getInstance().setCustomerGuid("guid-1");
    }

    /** What the login loads: the user configuration (1022), the FI customer (1018) and the token's MFA part. */
    private static void loggedIn(String statuses, boolean totpPrompt, boolean pendingDisclosure) throws Exception {
        String config = "{\"profileStatus\":[" + statuses + "],\"apx\":{\"authentication\":{\"enabled\":true,"
                + "\"totp\":{\"enabled\":true,\"prompt\":{\"enabled\":" + totpPrompt + "}}}}}";
        AppSession session = AppSession.getInstance();
        session.addDataContainer(new UserConfigResponseHandler().parseData(new HttpResponse(1022, 200, "application/json",
                Collections.<String, String>emptyMap(), config.getBytes(StandardCharsets.UTF_8))));
        session.addDataContainer(new Persister().read(FICustomerDataContainer.class, "<FICustomer><diCustomerType>RETAIL</diCustomerType>"
                + "<userType>USER</userType><institutionUserId>demo</institutionUserId><channelInfos><channelInfo><userStatus>"
                + "<needsToAcceptDisclosure>" + pendingDisclosure + "</needsToAcceptDisclosure></userStatus></channelInfo>"
                + "</channelInfos></FICustomer>"));
        session.addDataContainer(new Persister().read(MFADataContainer.class,
                "<AuthToken><mfaInfo><isTotpPromptEnabled>" + totpPrompt + "</isTotpPromptEnabled></mfaInfo></AuthToken>"));
    }

    private static List<PostLoginConditionType> types() {
        List<PostLoginConditionType> types = new ArrayList<>();
        for (PostLoginCondition condition : PostLoginUtils.getPostLoginConditions()) {
            types.add(condition.getType());
        }
        return types;
    }

    @Test
    public void disclosuresComeBeforeThePrompts() throws Exception {
        loggedIn(EMAIL + "," + ESIGN, true, true);

        assertEquals(java.util.Arrays.asList(PostLoginConditionType.SECONDARY_DISCLOSURE, PostLoginConditionType.E_SIGN,
                PostLoginConditionType.EMAIL, PostLoginConditionType.PERMISSION_PRIMING, PostLoginConditionType.TOTP_PROMPT),
                types());
    }

    @Test
    public void aSettledProfileGoesStraightToTheAccounts() throws Exception {
        loggedIn(ESIGN.replace("\"valid\":false", "\"valid\":true"), false, false);
        FeatureToggles.setLandaroLocationDisclosureShown(true);

        assertFalse(PostLoginUtils.hasPostLoginConditions());
    }

    @Test
    public void anEmailPromptNeedsAnSsoRemedy() throws Exception {
        loggedIn(EMAIL.replace("STANDALONE_SSO", "CONTENT_URL"), false, false);

        assertFalse(types().contains(PostLoginConditionType.EMAIL));
    }

    @Test
    public void anEsignStatusIsAnsweredWithANewEsignDisclosure() throws Exception {
        loggedIn(ESIGN, false, false);

        Disclosure disclosure = PostLoginUtils.getOrCreateDisclosure(ProfileStatus.ProfileStatusType.ESIGN);

        assertEquals("ESIGNACT", disclosure.getType());
    }
}
