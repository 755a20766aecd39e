/*
 * Tests the bank's messages and offers and the disclosures a user accepts or declines. Each test
 * starts a server, signs in, and keeps the demo user's bank data to check the server side. Message
 * requests go through a helper that fills in the normalized fiid and the customer guid. The
 * disclosure tests check demo's acceptedDisclosures map by key after each request.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.AppSession;

/** 1044, 1095, 1096: the bank's messages and offers; 1050, 1092, 1074: disclosures the user answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessagesAndDisclosuresTest {
    private BankServer server;
    /**
     * Demo's bank record, read directly to compare with what the app receives and to see stored
     * answers.
     */
    private Bank.User demo;
    /**
     * Normalized once here for the message and consent requests; the terms request below uses the
     * raw string resource.
     */
    private String fiid;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        demo = server.bank().user("demo");
        fiid = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Only the request type differs between uses; the location or message id is set by the caller.
     */
    private MessagesInfoObj messages(MessageRequestTypeEnum type) {
        MessagesInfoObj request = new MessagesInfoObj(type);
        request.setFIID(fiid);
        request.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        return request;
    }

    /** LoginService.requestMessages, then the opt-out AccountDetailsFragment sends when a card is removed. */
    @Test
    public void accountOfferIsShownUntilOptedOut() throws Exception {
        MessagesInfoObj account = messages(MessageRequestTypeEnum.MESSAGES);
        account.setMessageLocation(MessageLocation.MOBILE_ACCOUNT_CARD);
        assertEquals(AppCalls.OK, AppCalls.send(account).arg1);
        String id = AppCalls.container(MessagesDataContainer.class).getMessages().get(0).getId();
        // The returned message id must be the id of demo's first stored message.
        assertEquals(demo.messages.get(0).id, id);

        MessagesInfoObj optOut = messages(MessageRequestTypeEnum.MESSAGE_OPTOUT);
        // Opts out by the id from the response, so the flag set on the server shows the app sent
        // the right one.
        optOut.setMessageId(id);
        assertEquals(AppCalls.OK, AppCalls.send(optOut).arg1);
        assertTrue(demo.messages.get(0).optedOut);
    }

    /** XSellFragment: the sign-out offer. */
    @Test
    public void logoutOfferReachesTheCrossSellScreen() throws Exception {
        MessagesInfoObj logout = messages(MessageRequestTypeEnum.MESSAGE_LOGOUT);
        logout.setMessageLocation(MessageLocation.MOBILE_LOGOUT);
        assertEquals(AppCalls.OK, AppCalls.send(logout).arg1);
        // The sign-out offer's HTML must contain the subject of demo's second message, looked up
        // by its location.
        assertTrue(AppCalls.container(MessagesDataContainer.class)
                .getMessageForSingleLocation(MessageLocation.MOBILE_LOGOUT).getHtmlMessage().contains(demo.messages.get(1).subject));
    }

    /** DisclosureFragment: the terms accepted (1050), then an e-sign disclosure accepted and declined (1092). */
    @Test
    public void answeredDisclosuresAreRecorded() throws Exception {
        FiCustomerDisclosureInfoObj terms = new FiCustomerDisclosureInfoObj();
        terms.setFIID(Utils.getStringOrNull(R.string.fiid));
        terms.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        terms.setDisclosure("TERMS");
        assertEquals(AppCalls.OK, AppCalls.send(terms).arg1);
        // Accepting records the disclosure name as a key in demo's map.
        assertTrue(demo.acceptedDisclosures.containsKey("TERMS"));

        Disclosure esign = new Disclosure("ESIGNACT", fiid, AppSession.getInstance().getCustomerGuid());
        // The same Disclosure is sent twice, first accepted and then declined.
        assertEquals(AppCalls.OK, AppCalls.send(new DisclosureStatusInfoObj(esign, true)).arg1);
        assertTrue(demo.acceptedDisclosures.containsKey("ESIGNACT"));
        assertEquals(AppCalls.OK, AppCalls.send(new DisclosureStatusInfoObj(esign, false)).arg1);
        // Declining removes the key, not just a flag, so containsKey turns false.
        assertFalse(demo.acceptedDisclosures.containsKey("ESIGNACT"));
    }

    /** MarketingPrefs.updateDisclosure: the marketing consent (1074). */
    @Test
    public void marketingConsentIsRecorded() throws Exception {
        ESignDisclosureInfoObj consent = new ESignDisclosureInfoObj();
        consent.setFIID(fiid);
        consent.setDisclosureType("PULS_MARKETING");
        consent.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        // The update date comes from the bank's own today value, not the device clock.
        consent.setUpdatedDate(server.bank().today.toString());
        consent.setAccepted(true);
        // Marks this as a new consent rather than a change to an existing one.
        consent.setExistingDisclosure(false);
        assertEquals(AppCalls.OK, AppCalls.send(consent).arg1);
        assertTrue(demo.acceptedDisclosures.containsKey("PULS_MARKETING"));
    }
}
