package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.p2p.P2PDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.StartedServices;
import com.banking.bankinglibrary.p2p.P2PDataManagerTest;

/** J36: a member not enrolled in Pay People is offered enrolment, signs up on the bank's page and is then a P2P user. */
@RunWith(RobolectricTestRunner.class)
public class P2PSignUpTest {
    private BankServer server;
    private Bank.User demo;
    private final AppHost host = new AppHost();
    private final List<P2PDataManager.P2PDataStatus> statuses = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        demo = server.bank().user("demo");
        demo.p2pStatus = "UNREGISTERED";
    }

    @After
    public void stop() {
        server.stop();
    }

    /** What P2PActivity's data manager tells P2PFragment once the user is loaded (P2PFragment.onDataStatusChanged routes on it). */
    private P2PDataManager.P2PDataStatus userStatus() throws Exception {
        statuses.clear();
        new P2PDataManager(RuntimeEnvironment.getApplication(), new P2PDataManagerTest.Statuses(statuses)).initializeData();
        StartedServices.runUntil(() -> statuses.size() > 1);
        return statuses.get(statuses.size() - 1);
    }

    @Test
    public void unregisteredMemberSignsUpAndBecomesAPayPeopleUser() throws Exception {
        assertEquals(P2PDataManager.P2PDataStatus.UNREGISTERED_P2P_USER, userStatus());

        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), P2PUnregisteredActivity.class));
        screen.findViewById(R.id.Btn_P2PEnroll).performClick();
        screen = host.launch(shadowOf(screen).getNextStartedActivity());
        assertEquals(P2PRegistrationActivity.class, screen.getClass());
        P2PRegistrationFragment page = (P2PRegistrationFragment) ((P2PRegistrationActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_p2p_registration);

        Intent next = BillPaySignUpTest.answerPage(screen, page.webView);
        assertEquals(P2PActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("P2P_REGISTERED_USER", false));
        assertEquals("ACTIVE", demo.p2pStatus);
        assertTrue(userStatus() != P2PDataManager.P2PDataStatus.UNREGISTERED_P2P_USER);
    }
}
