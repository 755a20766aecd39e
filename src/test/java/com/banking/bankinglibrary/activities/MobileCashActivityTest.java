package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MobileCashRequestCodeFragment;
import com.banking.bankinglibrary.activities.fragment.MobileCashWelcomeFragment;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AppSession;
import server.AppCalls;
import server.BankServer;

/** J40: Mobile Cash enrols a new member's device from its welcome and gives a one-time ATM code, which the screen shows again when reopened. */
@RunWith(RobolectricTestRunner.class)
public class MobileCashActivityTest {
    private BankServer server;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
        accounts.setFIID(Utils.getStringOrNull(R.string.fiid));
        accounts.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        assertEquals(AppCalls.OK, AppCalls.send(accounts).arg1);
    }

    @After
    public void stop() {
        host.closeAll();
        server.stop();
    }

    private FragmentActivity open() throws Exception {
        return (FragmentActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), MobileCashActivity.class));
    }

    private Fragment shown(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.mobileCashFragmentContainer);
    }

    /** The code the request-code screen shows, once it shows one (the app spaces its digits with invisible marks). */
    private String code(FragmentActivity screen) throws Exception {
        assertTrue(server.log().toString(), host.runUntil(() -> screen.findViewById(R.id.mobileCashRequestCodeTxtCode) != null
                && ((TextView) screen.findViewById(R.id.mobileCashRequestCodeTxtCode)).getText().length() > 0));
        return ((TextView) screen.findViewById(R.id.mobileCashRequestCodeTxtCode)).getText().toString().replaceAll("\\D", "");
    }

    @Test
    public void welcomeEnrolsTheCheckingAccountAndACodeIsGiven() throws Exception {
        FragmentActivity screen = open();
        assertTrue(server.log().toString(), host.runUntil(() -> shown(screen) instanceof MobileCashWelcomeFragment));
        screen.findViewById(R.id.mobileCashWelcomeBtnNext).performClick();
        assertTrue(server.log().toString(), host.runUntil(() -> shown(screen) instanceof MobileCashRequestCodeFragment
                && screen.findViewById(R.id.mobileCashRequestCodeBtnRequest).isEnabled()));
        TextView request = screen.findViewById(R.id.mobileCashRequestCodeBtnRequest);
        assertEquals(Utils.getStringOrNull(R.string.mobile_cash_request_code_btn_get_code), request.getText().toString());
        request.performClick();
        String code = code(screen);
        assertTrue(code, code.matches("\\d{6}"));
        assertEquals(Utils.getStringOrNull(R.string.mobile_cash_request_code_btn_get_new_code), request.getText().toString());

        host.closeAll();
        FragmentActivity again = open();
        assertEquals(code, code(again));
        assertTrue(shown(again) instanceof MobileCashRequestCodeFragment);
    }
}
