package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ApprovalCountInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import app.data.AppSession;

/** Business banking: tax-id profiles (1104/1105, J61) and payment approvals (1103, 2012, 2021, 2022, J58). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessTest {
    private BankServer server;
    private Business.Company bakery;

    @Before
    public void start() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        bakery = server.bank().companies.get(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** As LoginService.requestTinAccounts and requestTinEntitlements ask after a business sign-in. */
    @Test
    public void companyProfileAndItsCheckDepositRightReachTheSession() throws Exception {
        TINAccountsInfoObj profiles = new TINAccountsInfoObj();
        profiles.setFIID(Utils.getStringOrNull(R.string.fiid));
        profiles.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        assertEquals(AppCalls.OK, AppCalls.send(profiles).arg1);
        TINAccountEntitlementsInfoObj rights = new TINAccountEntitlementsInfoObj();
        rights.setFIID(Utils.getStringOrNull(R.string.fiid));
        rights.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        assertEquals(AppCalls.OK, AppCalls.send(rights).arg1);

        TINAccountsDataContainer tins = AppSession.getInstance().getTinAccounts();
        assertEquals(bakery.productUserGuid, tins.getDefaultTINAccount().getProductUserGuid());
        assertEquals(bakery.productUserGuid, tins.getSelectedTINAccountForRDC().getProductUserGuid());
        assertTrue(tins.getEntitlements().stream().anyMatch(right -> right.isAllowedRDC()));
    }

    /** As LoginService and ApprovalsFragment ask: the count, the list, then one approved and one past the balance. */
    @Test
    public void approvedPaymentLeavesTheCompanyAccountAndOnePastTheBalanceIsRefused() throws Exception {
        String fiid = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
        String authId = AppSession.getInstance().getDeviceId();
        for (AccountDetailsInfoObj request : new AccountDetailsInfoObj[]{new BusinessCustomerInfoObj(), new ApprovalCountInfoObj(),
                new BusinessPaymentApprovalsInfoObj()}) {
            request.setFIID(fiid);
            request.setAuthId(authId);
            assertEquals(AppCalls.OK, AppCalls.send(request).arg1);
        }
        assertEquals(bakery.id, AppSession.getInstance().getBusinessCustomer().getCompanyId());
        BusinessPaymentApprovalsDataContainer approvals = AppSession.getInstance().getBusinessPaymentApprovals();
        assertEquals("2", AppSession.getInstance().getBusinessApprovalCount().getApprovalsTotalCount());

        Bank.Account operating = bakery.accounts.get(0);
        BigDecimal before = operating.balance;
        BusinessPaymentApprovalsDataContainer.Payment ach = approvals.getPayments().get(0);
        assertEquals(AppCalls.OK, AppCalls.send(new BusinessApprovalDeclineInfoObj(Utils.getStringOrNull(R.string.fiid), authId,
                ach.getApprovalItemId(), "APPROVED", ach.getApprovalType(), "", null)).arg1);
        assertEquals(before.subtract(new BigDecimal("2400.00")), operating.balance);

        BusinessPaymentApprovalsDataContainer.Payment wire = approvals.getPayments().get(1);
        assertNotEquals(AppCalls.OK, AppCalls.send(new BusinessApprovalDeclineInfoObj(Utils.getStringOrNull(R.string.fiid), authId,
                wire.getApprovalItemId(), "APPROVED", wire.getApprovalType(), "", null)).arg1);
        assertEquals("PENDING", bakery.approvals.get(1).status);
    }
}
