package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.data.AppSession;
import server.AppCalls;
import server.Bank;
import server.BankServer;

/** J24, J27, J57: money moved from the Transfers tab, between the demo user's accounts and to another member; the rating prompt after them. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    private final AppHost host = new AppHost();
    private BankServer server;
    private Activity screen;
    private Bank.Account checking;
    private Bank.Account savings;

    /** Signed in as the splash screen and the login service leave it (the configurations and the accounts loaded), on the Transfers tab. */
    @Before
    public void openTransfers() throws Exception {
        server = AppCalls.start();
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
        accounts.setFIID(Utils.getStringOrNull(R.string.fiid));
        accounts.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        assertEquals(AppCalls.OK, AppCalls.send(accounts).arg1);
        checking = server.bank().user("demo").accounts.get(0);
        savings = server.bank().user("demo").accounts.get(1);
        screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void transfersMoveTheMoneyOnceAndThenTheRatingPromptShows() throws Exception {
        BigDecimal fromChecking = checking.balance;
        BigDecimal toSavings = savings.balance;
        transfer("Everyday Checking", "Savings", "100.00");
        assertTrue(screen instanceof TransferDetailActivity);
        assertEquals(Utils.formatCurrency("100.00"), text(R.id.transfer_amount));
        assertEquals(fromChecking.subtract(new BigDecimal("100.00")), checking.balance);
        assertEquals(toSavings.add(new BigDecimal("100.00")), savings.balance);

        screen.findViewById(R.id.Btn_MakeTransfer).performClick();
        screen = host.proceed();
        transfer("Savings", "Everyday Checking", "40.00");
        assertEquals(fromChecking.subtract(new BigDecimal("60.00")), checking.balance);

        Bank.Recipient sam = server.bank().user("demo").recipients.get(0);
        BigDecimal samBefore = sam.account.balance;
        screen.findViewById(R.id.Btn_MakeTransfer).performClick();
        screen = host.proceed();
        transfer("Everyday Checking", sam.nickname, "25.00");
        assertEquals(samBefore.add(new BigDecimal("25.00")), sam.account.balance);
        assertEquals(fromChecking.subtract(new BigDecimal("85.00")), checking.balance);

        Dialog prompt = AppRater.getInstance(screen).getDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
    }

    @Test
    public void transferPastTheBalanceIsRefusedAndNothingMoves() throws Exception {
        BigDecimal before = checking.balance;
        choose(R.id.tr_from_row, "Everyday Checking");
        choose(R.id.tr_to_row, "Savings");
        enterAmount(checking.available().add(BigDecimal.TEN).toPlainString());
        screen.findViewById(R.id.Btn_TransferAmt).performClick();
        screen = host.proceed();

        assertTrue(screen instanceof TransferActivity);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(before, checking.balance);
        assertTrue(server.log().stream().noneMatch(call -> call.startsWith("POST /transfer/money")));
    }

    /** Picks the accounts and the amount, taps Transfer, and confirms once the fee check has answered. */
    private void transfer(String from, String to, String amount) throws Exception {
        choose(R.id.tr_from_row, from);
        choose(R.id.tr_to_row, to);
        enterAmount(amount);
        screen.findViewById(R.id.Btn_TransferAmt).performClick();
        screen = host.proceed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Utils.formatCurrency(amount), ((TextView) confirm.findViewById(R.id.Txt_DialogAmount)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = host.proceed();
    }

    /** Taps the amount row and types the amount. */
    private void enterAmount(String amount) {
        screen.findViewById(R.id.tr_amount_row).performClick();
        ((MoneyControl) screen.findViewById(R.id.tfrAmntEditTxt)).setAmount(amount);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the From or To row and, in the sheet that opens, the row that names the account or recipient. */
    private void choose(int row, String name) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            for (int label : new int[]{R.id.account_name, R.id.recipient_name}) {
                TextView text = item.findViewById(label);
                if (text != null && text.isShown() && text.getText().toString().equals(name)) {
                    item.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + name + " in the sheet");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
