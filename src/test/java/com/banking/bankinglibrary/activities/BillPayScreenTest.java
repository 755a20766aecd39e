package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BankServer;

/** J28: the signed-in member opens bill pay; its pay, scheduled and payees tabs come up, the pay tab with its form. */
@RunWith(RobolectricTestRunner.class)
public class BillPayScreenTest {
    private BankServer server;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void payTabsComeUpWithThePayForm() throws Exception {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), BillPayActivity.class));
        assertEquals(BillPayActivity.class, screen.getClass());
        assertEquals(3, BillPayActivity.getPager((BillPayActivity) screen).getAdapter().getCount());
        assertTrue(screen.findViewById(R.id.bill_pay_button).isShown());
    }
}
