package com.banking.nydig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import app.crypto.user.CryptoSignUp;
import server.AppCalls;
import server.Bank;
import server.BankServer;

/** J69-J71: crypto-currency from the screen the menu's crypto item opens (CryptoTradeController). */
@RunWith(RobolectricTestRunner.class)
public class CryptoScreensTest {
    private BankServer server;
    private Bank.Account checking;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        checking = server.bank().user("demo").accounts.get(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity openCrypto() throws Exception {
        return host.launch(new Intent(RuntimeEnvironment.getApplication(), CryptoTradeController.class));
    }

    private Activity click(int id) throws Exception {
        View view = host.current().findViewById(id);
        assertTrue(host.current().getResources().getResourceEntryName(id) + " is enabled", view.isEnabled());
        view.performClick();
        return host.proceed();
    }

    /** The rounded dialog the screen shows, its title. */
    private static DialogFragment dialog(Activity screen) {
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("RoundedCornerDialog");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Activity pressDialogButton() throws Exception {
        dialog(host.current()).getDialog().findViewById(R.id.dialog_primary_button).performClick();
        return host.proceed();
    }

    private void answer(int id) {
        ((RadioButton) host.current().findViewById(id)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dashboard after the speed bump, continued. */
    private Activity dashboard() throws Exception {
        Activity screen = openCrypto();
        assertEquals(CryptoTradeController.class, screen.getClass());
        assertEquals("You are leaving First Loopback Bank", dialog(screen).getDialog().<TextView>findViewById(R.id.dialog_title).getText().toString());
        return pressDialogButton();
    }

    /** Types the amount's digits (cents) into the shown trade screen. */
    private void type(String digits) {
        ((EditText) host.current().findViewById(R.id.et_amount_input)).setText(digits);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the dashboard: a buy of the typed amount, confirmed; the screen rests on the receipt. */
    private Activity buy(String digits) throws Exception {
        assertEquals(CryptoBuyController.class, click(R.id.buy_button).getClass());
        type(digits);
        click(R.id.next_button);
        return click(R.id.confirm_button);
    }

    @Test
    public void signsUpOnceBothAnswersAllowIt() throws Exception {
        Activity screen = openCrypto();
        assertEquals(CryptoRegistrationController.class, screen.getClass());
        assertEquals("Are you 18 or older?", text(screen, R.id.age_question));

        answer(R.id.radio_no);
        answer(R.id.radio_no2);
        assertFalse(screen.findViewById(R.id.accept_button).isEnabled());
        assertTrue(screen.findViewById(R.id.age_warning_text).isShown());

        answer(R.id.radio_yes);
        screen = click(R.id.accept_button);
        assertEquals("You're signed up", dialog(screen).getDialog().<TextView>findViewById(R.id.dialog_title).getText().toString());
        assertTrue(server.log().contains("POST /v1/epoxy/crypto-currency-users -> 200"));
    }

    @Test
    public void dashboardShowsThePriceAndTheHoldings() throws Exception {
        CryptoSignUp.signUp(RuntimeEnvironment.getApplication());
        Activity screen = dashboard();
        assertTrue(text(screen, R.id.bitcoin_price).startsWith("$"));
        assertEquals("0.00000000 BTC", text(screen, R.id.bitcoin_balance_textview));
        assertEquals("Buy", text(screen, R.id.buy_button));
        assertEquals("Sell", text(screen, R.id.sell_button));
    }

    @Test
    public void twoBuysAndASaleWithinTheHoldings() throws Exception {
        CryptoSignUp.signUp(RuntimeEnvironment.getApplication());
        BigDecimal start = checking.balance;
        dashboard();
        Activity receipt = buy("2500");
        assertEquals(CryptoTransactionDetailController.class, receipt.getClass());
        assertEquals("You bought bitcoin", text(receipt, R.id.transaction_title));
        click(R.id.go_to_accounts);
        pressDialogButton();

        // Below the minimum the buy waits; 100.00 costs 101.00 with the fee.
        click(R.id.buy_button);
        type("500");
        assertFalse(host.current().findViewById(R.id.next_button).isEnabled());
        type("10000");
        click(R.id.next_button);
        assertEquals("$101.00", text(host.current(), R.id.tv_info_total));
        // The quote's label: the configuration's words, then the seconds it is still valid.
        String valid = host.current().getString(R.string.review_trade_this_quote_is_valid, "for the seconds left:", "");
        String quote = text(host.current(), R.id.quote_text);
        assertTrue(quote, quote.startsWith(valid) && quote.substring(valid.length()).matches("\\d+"));
        receipt = click(R.id.confirm_button);
        assertTrue(((TextView) ((android.view.ViewGroup) receipt.findViewById(R.id.detail_view)).getChildAt(3)).getText().toString().endsWith("$101.00"));
        assertEquals(start.subtract(new BigDecimal("126.25")), checking.balance);
        click(R.id.go_to_accounts);
        pressDialogButton();

        // A sale past the bitcoin held waits; one within it pays into checking.
        assertEquals(CryptoSellController.class, click(R.id.sell_button).getClass());
        type("50000");
        assertFalse(host.current().findViewById(R.id.next_button).isEnabled());
        type("5000");
        click(R.id.next_button);
        receipt = click(R.id.confirm_button);
        assertEquals("You sold bitcoin", text(receipt, R.id.transaction_title));
        BigDecimal credited = checking.balance.subtract(start.subtract(new BigDecimal("126.25")));
        assertTrue(credited.signum() > 0);
        // The receipt's To row shows what the bank credited: the sale less its fee.
        String to = ((TextView) ((android.view.ViewGroup) receipt.findViewById(R.id.detail_view)).getChildAt(1)).getText().toString();
        assertTrue(to, to.endsWith(" $" + credited.toPlainString()));
    }
}
