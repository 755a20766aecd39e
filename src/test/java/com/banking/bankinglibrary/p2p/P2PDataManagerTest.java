package com.banking.bankinglibrary.p2p;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.data.AppSession;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.model.request.beans.VerifyOOBHighRiskInfoObj;
import com.banking.bankinglibrary.services.OOBPollingService;

import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.StartedServices;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import v4.P2PEventListener;
import v4.PollingCallback;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;

/** J35/J37: P2P data loads through P2PService; a payment moves money, a large one is held for the OOB check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PDataManagerTest {
    private BankServer server;
    private final List<P2PDataManager.P2PDataStatus> statuses = new ArrayList<>();
    private P2PDataManager manager;
    private Bank.User demo;

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        demo = server.bank().user("demo");
        manager = new P2PDataManager(RuntimeEnvironment.getApplication(), new Statuses(statuses));
        manager.initializeData();
        await(() -> statuses.contains(P2PDataManager.P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS));
    }

    private void await(java.util.function.BooleanSupplier done) throws Exception {
        try {
            StartedServices.runUntil(done);
        } catch (AssertionError late) {
            throw new AssertionError(statuses + " " + server.log(), late);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pay(String amount) throws Exception {
        Bundle payment = new Bundle();
        payment.putString(P2PPaymentPostInfoObj.P2P_KEY_PAYMENT_FROMACCOUNTID, demo.accounts.get(0).id);
        payment.putString("p2p_key_payment_amount", amount);
        payment.putString("p2p_key_payment_message", "Dinner");
        payment.putSerializable(P2PPaymentPostInfoObj.P2P_KEY_PAYMENT_TOKENTYPE, P2PContactTokenTypeEnum.EMAIL_TOKEN);
        payment.putString(P2PPaymentPostInfoObj.P2P_KEY_PAYMENT_TOKENID, demo.contacts.get(0).id + "-E");
        payment.putSerializable(P2PPaymentPostInfoObj.P2P_KEY_PAYMENT_TRANSFERSPEED, P2PTransferSpeedEnum.STANDARD);
        statuses.clear();
        manager.makeRequest(new int[]{1037}, new Bundle[]{payment});
        await(() -> statuses.contains(P2PDataManager.P2PDataStatus.EXTERNAL_P2P_REQUEST));
    }

    @Test
    public void aPaymentMovesMoney() throws Exception {
        BigDecimal before = demo.accounts.get(0).available();
        pay("25.00");

        Bank.P2PPayment sent = demo.p2pPayments.get(0);
        assertEquals("PENDING", sent.status);
        assertEquals(0, before.subtract(new BigDecimal("25.00")).subtract(sent.fee).compareTo(demo.accounts.get(0).available()));
    }

    @Test
    public void aLargePaymentIsHeldThenReleasedOnceTheOutOfBandCheckPasses() throws Exception {
        BigDecimal before = demo.accounts.get(0).available();
        pay("1500.00");
        Bank.P2PPayment held = demo.p2pPayments.get(0);
        assertEquals("ON_HOLD", held.status);
        assertEquals(before, demo.accounts.get(0).available());

        // P2POOBActivity starts the check (1048); the user answers on the phone the code went to.
        InitOOBHighRiskInfoObj init = new InitOOBHighRiskInfoObj();
        init.setPaymentId(held.id);
        init.setTrnxId(held.holdToken);
        init.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        assertEquals(AppCalls.OK, AppCalls.send(init).arg1);
        String[] sms = server.bank().outbox.get(server.bank().outbox.size() - 1);
        server.bank().answer(sms[0], sms[1].replaceAll("\\D", ""));

        // OOBPollingFragment polls (1049) through OOBPollingService until the check is accepted.
        String state = AppSession.getInstance().getExtraParams().get("intuit_ifs_statehandle");
        VerifyOOBHighRiskInfoObj verify = new VerifyOOBHighRiskInfoObj();
        verify.setTrnxId(held.holdToken);
        verify.setPaymentId(held.id);
        verify.setStateHandle(state);
        String[] polled = new String[1];
        AppSession.getInstance().registerListener(OOBPollingFragment.loadTimeMillis, new Polling(polled));
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), OOBPollingService.class)
                .putExtra("oob_pollling_info_obj_key", verify));
        await(() -> polled[0] != null);
        assertEquals("ACCEPTED", polled[0]);

        // P2PSendMoneyFragment.continueAfterOob: the payment goes out (1053).
        Bundle proof = new Bundle();
        proof.putString("p2p_key_oob_trnx_id", held.holdToken);
        proof.putString("p2p_key_oob_handle_id", state);
        proof.putString("p2p_key_oob_payment_id", held.id);
        statuses.clear();
        manager.makeRequest(new int[]{1053}, new Bundle[]{proof});
        await(() -> statuses.contains(P2PDataManager.P2PDataStatus.EXTERNAL_P2P_REQUEST));
        assertEquals("PENDING", held.status);
        assertEquals(0, before.subtract(held.amount).subtract(held.fee).compareTo(demo.accounts.get(0).available()));
    }

    /** The polling screen's part: the status the poll ends with. */
    /** The screen's side of P2PDataManager: the data statuses it reports, in order. */
    public static final class Statuses implements P2PEventListener {
        private final List<P2PDataManager.P2PDataStatus> statuses;

        public Statuses(List<P2PDataManager.P2PDataStatus> statuses) {
            this.statuses = statuses;
        }

        @Override
        public void onDataStatusChanged(P2PDataManager.P2PDataStatus status) {
            statuses.add(status);
        }

        @Override
        public void onFragmentResult(int requestCode, Bundle result, int resultCode) {
        }

        @Override
        public void onFragmentEvent(int messageId, Bundle data) {
        }
    }

    static final class Polling implements PollingCallback, NetworkEventListener {
        private final String[] result;

        Polling(String[] result) {
            this.result = result;
        }

        @Override
        public void handlePollStatus(String pollStatus, Message msg) {
            result[0] = pollStatus;
        }

        @Override
        public void handleErrorMessage(Message msg) {
            result[0] = "ERROR " + msg.arg1;
        }

        @Override
        public void setRequestType(int requestType) {
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
}
