/*
 * Runs business-banking requests from the app's request objects against a local bank server and
 * checks their effects. Each test starts its own server and signs in. It sends requests through
 * AppCalls.send and requires AppCalls.OK in arg1, unless it expects a refusal. It then checks both
 * the AppSession singleton, which the responses fill, and the server's bank data. Order matters
 * inside each test: profiles come before entitlements, and the approval lists and the token check
 * come before an approval. The user list comes before a hold or a release.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ApprovalCountInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj;
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj;
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.AppSession;

/** Business banking's rules at the bank: tax-id profiles (1104/1105), payment approvals, the company's users; BusinessBankingTest runs their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessTest {
    /**
     * Started fresh in start and stopped in stop, so no test sees another test's server.
     */
    private BankServer server;
    /**
     * The first company in the bank's data; the tests expect its profile, accounts and approvals
     * to be the signed-in user's.
     */
    private Business.Company bakery;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        // Read after signIn so the company belongs to the same server the app is talking to.
        bakery = server.bank().companies.get(0);
    }

    @After
    public void stop() {
        // JUnit runs this after a failing test too, so the server never outlives its test.
        server.stop();
    }

    /** As LoginService.requestTinAccounts and requestTinEntitlements ask after a business sign-in. */
    @Test
    public void companyProfileAndItsCheckDepositRightReachTheSession() throws Exception {
        TINAccountsInfoObj profiles = new TINAccountsInfoObj();
        profiles.setFIID(Utils.getStringOrNull(R.string.fiid));
        profiles.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        // The profile list must be stored before the entitlements, because the test then reads
        // both from the same session container.
        assertEquals(AppCalls.OK, AppCalls.send(profiles).arg1);
        TINAccountEntitlementsInfoObj rights = new TINAccountEntitlementsInfoObj();
        rights.setFIID(Utils.getStringOrNull(R.string.fiid));
        rights.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        assertEquals(AppCalls.OK, AppCalls.send(rights).arg1);

        // Filled by the two responses above rather than by any direct read of the server.
        TINAccountsDataContainer tins = AppSession.getInstance().getTinAccounts();
        assertEquals(bakery.productUserGuid, tins.getDefaultTINAccount().getProductUserGuid());
        // Without a separate choice, the remote-deposit profile is expected to be the same as the
        // default profile.
        assertEquals(bakery.productUserGuid, tins.getSelectedTINAccountForRDC().getProductUserGuid());
        // Passes if at least one entitlement allows remote deposit.
        assertTrue(tins.getEntitlements().stream().anyMatch(right -> right.isAllowedRDC()));

        // With a business profile chosen, the accounts are asked for under its id (AppSession.getProductUserGuid).
        AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
        accounts.setFIID(Utils.getStringOrNull(R.string.fiid));
        // Uses the selected profile's id in place of the customer guid, so the accounts returned
        // are the company's.
        accounts.setFICustomerId(tins.getSelectedTINAccount().getProductUserGuid());
        assertEquals(AppCalls.OK, AppCalls.send(accounts).arg1);
        assertEquals(bakery.accounts.get(0).id, AppCalls.container(AccountDetailsDataContainer.class).getList().get(0).getAcctIdentifier());
    }

    /** ApprovalsFragment's decision under the company's check: even with the approver's token code, a payment past the balance is refused. */
    @Test
    public void paymentPastTheBalanceIsRefusedWithTheTokensCode() throws Exception {
        String fiid = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
        String authId = AppSession.getInstance().getDeviceId();
        // All three types extend AccountDetailsInfoObj, so one loop sets fiid and authId on each.
        // Their responses put the payment approvals in the session that is read below.
        for (AccountDetailsInfoObj request : new AccountDetailsInfoObj[]{new BusinessCustomerInfoObj(), new ApprovalCountInfoObj(),
                new BusinessPaymentApprovalsInfoObj()}) {
            request.setFIID(fiid);
            request.setAuthId(authId);
            assertEquals(AppCalls.OK, AppCalls.send(request).arg1);
        }
        VerifyOTPInfoObj code = new VerifyOTPInfoObj();
        code.setAuthId(authId);
        code.setDestId("D4");
        code.setChannelType("TOKEN");
        // The token code is read straight from destination D4 on the server, so the approver's
        // code is known to be correct.
        code.setOneTimePasscode(server.bank().user("demo").destination("D4").tokenCode);
        // The server log is the failure message, so a refused code shows what the server received.
        assertEquals(server.log().toString(), AppCalls.OK, AppCalls.send(code).arg1);

        // Index 1 is paired with bakery.approvals.get(1) below, so the test relies on the session
        // list keeping the server's order.
        BusinessPaymentApprovalsDataContainer.Payment wire = AppSession.getInstance().getBusinessPaymentApprovals().getPayments().get(1);
        BusinessApprovalDeclineInfoObj approve = new BusinessApprovalDeclineInfoObj(Utils.getStringOrNull(R.string.fiid), authId,
                wire.getApprovalItemId(), "APPROVED", wire.getApprovalType(), "VIPTOKEN", null);
        // The short-lived MFA token is the one stored in the session by the token verification
        // above; without it the approval would fail for a different reason.
        approve.setVIPToken(AppSession.getInstance().getInitiateOtp().getShortLivedMfaToken());
        // Any result other than OK passes; no specific refusal code is checked.
        assertNotEquals(AppCalls.OK, AppCalls.send(approve).arg1);
        // The server-side record must stay PENDING, which shows the refusal changed nothing.
        assertEquals("PENDING", bakery.approvals.get(1).status);
    }
    /** UserAccessFragment and UserAccessAdapter: the admin lists the users, holds one, then releases them. */
    @Test
    public void heldUserCannotSignInUntilReleased() throws Exception {
        UserAccessInfoObj list = new UserAccessInfoObj();
        list.setFIID(Utils.getStringOrNull(R.string.fiid));
        list.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        assertEquals(AppCalls.OK, AppCalls.send(list).arg1);
        // The first listed user is expected to be jprice, the login checked below, and to start
        // out active.
        UserAccessConfiguration.User jordan = AppSession.getInstance().getUserAccessList().get(0);
        assertTrue(jordan.isUserActive());

        UserAccessHoldInfoObj hold = new UserAccessHoldInfoObj();
        hold.setFIID(Utils.getStringOrNull(R.string.fiid));
        hold.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        // The hold and the later release both target the user id taken from the session list, not
        // a hard-coded one.
        hold.setUserId(jordan.getUserId());
        assertEquals(AppCalls.OK, AppCalls.send(hold).arg1);
        // Checks the hold on the bank directly: the user's real password now raises BadRequest.
        assertThrows(BadRequest.class, () -> server.bank().checkPassword("jprice", "Cr0issant!"));

        UserAccessUnholdInfoObj release = new UserAccessUnholdInfoObj();
        release.setFIID(Utils.getStringOrNull(R.string.fiid));
        release.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        release.setUserId(jordan.getUserId());
        assertEquals(AppCalls.OK, AppCalls.send(release).arg1);
        // The same password works again after the release and returns the user with login jprice.
        assertEquals("jprice", server.bank().checkPassword("jprice", "Cr0issant!").loginId);
    }

    /** UserAccessAdapter: a user is given a new password by text message. */
    @Test
    public void userGetsANewPasswordByText() throws Exception {
        Bank.User jordan = server.bank().user("jprice");
        String authId = AppSession.getInstance().getDeviceId();
        // Sends the reset to destination D3 for the user id read from the bank.
        assertEquals(AppCalls.OK, AppCalls.send(new UserResetPasswordInfoObj(Utils.getStringOrNull(R.string.fiid), authId, jordan.userId, "D3")).arg1);
        assertTrue(AppSession.getInstance().getUserResetPassword().isResetSuccessful());
        // Each outbox entry is a phone number and a message text; the newest is last.
        String[] text = server.bank().outbox.get(server.bank().outbox.size() - 1);
        assertEquals("555-010-2288", text[0]);
        // The text ends with the password now stored for the user, so the reset has changed the
        // bank's record.
        assertTrue(text[1].endsWith(jordan.password));
    }
    /** SecurityCodeActivity: the approver's code goes to the chosen phone, a wrong one is refused, the right one accepted. */
    @Test
    public void approverCodeIsSentAndChecked() throws Exception {
        VerifyOTPInfoObj start = new VerifyOTPInfoObj();
        start.setAuthId(AppSession.getInstance().getDeviceId());
        start.setDestId("D1");
        start.setChannelType("SMS");
        assertEquals(AppCalls.OK, AppCalls.send(start).arg1);
        // Starting the check only marks it INITIATED; it is not yet verified.
        assertEquals("INITIATED", AppSession.getInstance().getInitiateOtp().getMFAStatus());
        String[] text = server.bank().outbox.get(server.bank().outbox.size() - 1);
        assertEquals("555-010-4477", text[0]);

        VerifyOTPInfoObj wrong = new VerifyOTPInfoObj();
        wrong.setAuthId(AppSession.getInstance().getDeviceId());
        // The real code is the last six characters of the text. The wrong one is picked so it can
        // never match: a text ending in 482913 gives 000000, and one ending in 000000 gives
        // 111111.
        wrong.setOneTimePasscode("000000".equals(text[1].substring(text[1].length() - 6)) ? "111111" : "000000");
        // A specific non-OK result code is expected for the wrong code, not just any failure.
        assertEquals(2008, AppCalls.send(wrong).arg1);
        VerifyOTPInfoObj right = new VerifyOTPInfoObj();
        right.setAuthId(AppSession.getInstance().getDeviceId());
        right.setOneTimePasscode(text[1].substring(text[1].length() - 6));
        assertEquals(AppCalls.OK, AppCalls.send(right).arg1);
        // Only the matching code moves the status from INITIATED to OK.
        assertEquals("OK", AppSession.getInstance().getInitiateOtp().getMFAStatus());
    }
}
