package payee;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.volley.Request;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor2PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantIdTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeEndpoint;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import events.ResponseEvent;
import events.SuccessEvent;
import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.StartedServices;

/** J30: a payee from the biller directory is added as BillPayAddPayeeFragment submits it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddPayeeOperationTest {
    private BankServer server;

    public static class Results {
        public ResponseEvent last;

        @Subscribe
        public void on(ResponseEvent event) {
            last = event;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPayeeIsAdded() throws Exception {
        String url = Utils.getStringOrNull(R.string.add_new_payee_url);
        AddPayeeOperation operation = new AddPayeeOperation(RuntimeEnvironment.getApplication(), Utils.getSharedCache(),
                RequestHeaders.getPaymentHeaders(url, RequestHeaders.mapCode(1)));
        operation.setPayee(new PayeeEndpoint(RequestHeaders.getFullUrl(url), 1, Request.Priority.IMMEDIATE));
        Results results = new Results();
        Utils.getSharedCache().register(results);
        operation.submit(new Factor2PayeeTag("Metro Gas", "Gas", "40017733", new MerchantIdTag("DIRECTORY", "M-118")));
        StartedServices.runUntil(() -> results.last != null);
        Utils.getSharedCache().unregister(results);

        assertEquals(SuccessEvent.class, results.last.getClass());
        Bank.Payee added = server.bank().user("demo").payees.get(server.bank().user("demo").payees.size() - 1);
        assertEquals("Metro Gas", added.name);
        assertEquals("40017733", added.accountNumber);
    }
}
