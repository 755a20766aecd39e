/*
 * Drives the app from its launcher intent through the crypto screens, with a fake bank server
 * behind it and AppHost standing in for the device. openCrypto signs in as demo, optionally signs
 * up for crypto, then scrolls the More list to the Bitcoin row and taps it. The main step is click
 * with framed: a tap on an enabled control, a wait for the next screen through host.proceed, and a
 * check that its title and bottom bar are on screen with the bar in the lower half. dialogTitle
 * reads the rounded dialog found by tag, checking that its title is legible and sits above the
 * primary button. The tests cover registration, rotation with the account chooser open, the
 * dashboard, and two buys and a sale checked against the server's balances.
 */
package com.banking.nydig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.HomeTest;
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
import java.util.ArrayList;

import app.crypto.user.CryptoSignUp;
import server.AppCalls;
import server.Bank;
import server.BankServer;

/**
 * Crypto-currency from the launch through More's Bitcoin row, each screen with its title and the bottom bar
 * at the bottom, its controls laid out in the window and tapped there.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoScreensTest {
    private BankServer server;
    /**
     * A live server object whose balance changes as trades settle, so tests read it after each
     * step.
     */
    private Bank.Account checking;
    private final AppHost host = new AppHost();

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
        server.bank().user("demo").mfa = false;
        checking = server.bank().user("demo").accounts.get(0);
    }

    @After
    public void stop() {
        // Every screen is closed before the server the screens talk to stops.
        host.closeAll();
        server.stop();
    }

    /** From the launch: signs in (and up for crypto, if asked), scrolls More's list to the Bitcoin row and taps it. */
    private Activity openCrypto(boolean signedUp) throws Exception {
        Activity home = HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "demo");
        if (signedUp) {
            // Signing up before More is opened sends the Bitcoin row to the trade dashboard;
            // without it the row opens registration, as the first test shows.
            CryptoSignUp.signUp(RuntimeEnvironment.getApplication());
        }
        HomeTest.tap(home, "More");
        RecyclerView rows = host.proceed().findViewById(R.id.more_recycler_view);
        // Rows exist as views only once laid out, so each position is scrolled to and its layout
        // awaited before findViewByPosition can return it.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            host.runUntil(() -> !rows.isLayoutRequested());
            View row = rows.getLayoutManager().findViewByPosition(i);
            // A row matches when any of its texts equals the navigation_nydig string.
            if (HomeTest.texts(row, new ArrayList<>()).contains(home.getString(R.string.navigation_nydig))) {
                AppHost.tap(row);
                return framed(host.proceed());
            }
        }
        throw new AssertionError("no Bitcoin row");
    }

    /** The screen shows its title and, in its lower half, the bottom bar. */
    private static Activity framed(Activity screen) {
        View bar = screen.findViewById(R.id.bottom_nav_include);
        assertTrue(AppHost.onScreen(screen.findViewById(R.id.toolbar_title)) && AppHost.onScreen(bar));
        // The y coordinate is measured in the window: with a 1920-pixel decor view, the bar's top
        // must be below 960.
        assertTrue(top(bar) > screen.getWindow().getDecorView().getHeight() / 2);
        return screen;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private Activity click(int id) throws Exception {
        View view = host.current().findViewById(id);
        // The failure message names the control by its resource entry, such as next_button is
        // enabled.
        assertTrue(host.current().getResources().getResourceEntryName(id) + " is enabled", view.isEnabled());
        AppHost.tap(view);
        return framed(host.proceed());
    }

    /** The rounded dialog the screen shows, its title. */
    private static DialogFragment dialog(Activity screen) {
        // Returns null when no fragment carries the tag, which a later check uses to confirm that
        // no dialog is shown.
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("RoundedCornerDialog");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The rounded dialog's title, read on the dialog's fill above its buttons. */
    private static String dialogTitle(Activity screen) {
        TextView title = dialog(screen).getDialog().findViewById(R.id.dialog_title);
        // The fill is the default color of the GradientDrawable behind the title's parent; 4.5 is
        // the WCAG contrast minimum for normal text.
        int fill = ((GradientDrawable) ((View) title.getParent()).getBackground()).getColor().getDefaultColor();
        assertTrue(AppHost.onScreen(title) && ColorUtils.calculateContrast(title.getCurrentTextColor(), fill) >= 4.5);
        assertTrue(top(title) < top(dialog(screen).getDialog().findViewById(R.id.dialog_primary_button)));
        return title.getText().toString();
    }

    private Activity pressDialogButton() throws Exception {
        AppHost.tap(dialog(host.current()).getDialog().findViewById(R.id.dialog_primary_button));
        return host.proceed();
    }

    private void answer(int id) {
        AppHost.tap(host.current().findViewById(id));
        // An answer stays on the same screen, so only the main looper is idled instead of waiting
        // for a new one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dashboard after the speed bump, continued. */
    private Activity dashboard() throws Exception {
        Activity screen = openCrypto(true);
        assertEquals(CryptoTradeController.class, screen.getClass());
        assertEquals("You are leaving First Loopback Bank", dialogTitle(screen));
        // The primary button continues past the leaving-the-bank notice to the dashboard.
        return pressDialogButton();
    }

    /** Types the amount's digits (cents) into the shown trade screen's field. */
    private void type(String digits) {
        // The digits are cents, set all at once after the field is tapped: 2500 reads as $25.00
        // and 10000 as $100.00.
        EditText amount = host.current().findViewById(R.id.et_amount_input);
        AppHost.tap(amount);
        amount.setText(digits);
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
        Activity screen = openCrypto(false);
        assertEquals(CryptoRegistrationController.class, screen.getClass());
        assertEquals("Are you 18 or older?", text(screen, R.id.age_question));
        // Each question's Yes and No stand under it, Sign up after both.
        int[] order = {R.id.age_question, R.id.radioGroup, R.id.backup_withholding_question, R.id.radioGroup2, R.id.accept_button};
        // Each view's top must lie strictly below the top of the one before it.
        for (int i = 1; i < order.length; i++) {
            assertTrue(top(screen.findViewById(order[i - 1])) < top(screen.findViewById(order[i])));
        }

        // A warning shows only for a refused answer: none before any, the age's for its No.
        View ageWarning = screen.findViewById(R.id.age_warning_text);
        View withholdingWarning = screen.findViewById(R.id.backup_withholding_warning_text);
        assertFalse(ageWarning.isShown() || withholdingWarning.isShown());
        answer(R.id.radio_no);
        // With both answers No, Sign up stays disabled and only the age warning appears, after
        // layout, with some text.
        answer(R.id.radio_no2);
        assertFalse(screen.findViewById(R.id.accept_button).isEnabled());
        assertTrue(host.runUntil(() -> AppHost.onScreen(ageWarning)) && ((TextView) ageWarning).length() > 0);
        assertFalse(withholdingWarning.isShown());

        // Yes to age, with withholding still No, is enough for Sign up to be enabled, since click
        // asserts it.
        answer(R.id.radio_yes);
        screen = click(R.id.accept_button);
        assertEquals("You're signed up", dialogTitle(screen));
        // The server log confirms that the sign-up request reached the crypto users endpoint and
        // got 200.
        assertTrue(server.log().contains("POST /v1/epoxy/crypto-currency-users -> 200"));
    }

    @Test
    public void accountChooserOpenWhenTheDeviceTurnsClosesAndKeepsTheBuy() throws Exception {
        dashboard();
        click(R.id.buy_button);
        AppHost.tap(host.current().findViewById(R.id.checking_account_section));
        String chooser = "CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG";
        // The chooser is a fragment found by tag in the buy screen's fragment manager.
        assertTrue(((FragmentActivity) host.proceed()).getSupportFragmentManager().findFragmentByTag(chooser) != null);

        // Rotating to landscape recreates the screen; it is still the buy screen, but the chooser
        // fragment is gone.
        Activity turned = host.turn("+land");
        assertEquals(CryptoBuyController.class, turned.getClass());
        assertNull(((FragmentActivity) turned).getSupportFragmentManager().findFragmentByTag(chooser));
    }

    @Test
    public void dashboardShowsThePriceAndTheHoldings() throws Exception {
        Activity screen = dashboard();
        for (int id : new int[]{R.id.bitcoin_price, R.id.bitcoin_balance_textview, R.id.usd_balance_textview, R.id.buy_button, R.id.sell_button}) {
            assertTrue(AppHost.onScreen(screen.findViewById(id)));
        }
        assertTrue(text(screen, R.id.bitcoin_price).startsWith("$"));
        // With no trades yet, the holding reads zero to eight decimal places.
        assertEquals("0.00000000 BTC", text(screen, R.id.bitcoin_balance_textview));
        assertEquals("Buy", text(screen, R.id.buy_button));
        assertEquals("Sell", text(screen, R.id.sell_button));
    }

    @Test
    public void twoBuysAndASaleWithinTheHoldings() throws Exception {
        BigDecimal start = checking.balance;
        Activity first = dashboard();
        Activity receipt = buy("2500");
        assertEquals(CryptoTransactionDetailController.class, receipt.getClass());
        assertEquals("You bought bitcoin", text(receipt, R.id.transaction_title));
        // Back to the dashboard clears the crypto screens under it, with no second speed bump.
        Activity back = click(R.id.go_to_accounts);
        // The dashboard opened first is destroyed and a new one is shown, and that one shows no
        // rounded dialog.
        assertTrue(first.isDestroyed());
        assertNull(dialog(back));

        // Below the minimum the buy waits; 100.00 costs 101.00 with the fee.
        click(R.id.buy_button);
        type("500");
        // 500 is $5.00, which leaves Next disabled.
        assertFalse(host.current().findViewById(R.id.next_button).isEnabled());
        type("10000");
        click(R.id.next_button);
        for (int id : new int[]{R.id.tv_info_btc_price, R.id.tv_info_fee, R.id.tv_info_total}) {
            assertTrue(AppHost.onScreen(host.current().findViewById(id)));
        }
        assertEquals("$101.00", text(host.current(), R.id.tv_info_total));
        // The quote's label: the configuration's words, then the seconds it is still valid.
        String valid = host.current().getString(R.string.review_trade_this_quote_is_valid, "for the seconds left:", "");
        String quote = text(host.current(), R.id.quote_text);
        assertTrue(quote, quote.startsWith(valid) && quote.substring(valid.length()).matches("\\d+"));
        receipt = click(R.id.confirm_button);
        // The fourth row of the receipt's detail view must end with the $101.00 total.
        assertTrue(((TextView) ((android.view.ViewGroup) receipt.findViewById(R.id.detail_view)).getChildAt(3)).getText().toString().endsWith("$101.00"));
        // Both buys are debited with their fee: 25.25 for 2500 cents and 101.00 for 10000,
        // together 126.25.
        assertEquals(start.subtract(new BigDecimal("126.25")), checking.balance);
        click(R.id.go_to_accounts);

        // A sale past the bitcoin held waits; one within it pays into checking.
        assertEquals(CryptoSellController.class, click(R.id.sell_button).getClass());
        type("50000");
        // 50000 is $500.00, more than the bitcoin held, so Next stays disabled; 5000, or $50.00,
        // is accepted.
        assertFalse(host.current().findViewById(R.id.next_button).isEnabled());
        type("5000");
        click(R.id.next_button);
        receipt = click(R.id.confirm_button);
        assertEquals("You sold bitcoin", text(receipt, R.id.transaction_title));
        // The credit is the present balance minus the balance after both buys, so it counts only
        // the sale.
        BigDecimal credited = checking.balance.subtract(start.subtract(new BigDecimal("126.25")));
        assertTrue(credited.signum() > 0);
        // The receipt's To row shows what the bank credited: the sale less its fee.
        String to = ((TextView) ((android.view.ViewGroup) receipt.findViewById(R.id.detail_view)).getChildAt(1)).getText().toString();
        // The second row of the detail view must end with a space, a dollar sign and the credit in
        // plain notation.
        assertTrue(to, to.endsWith(" $" + credited.toPlainString()));

        // The dashboard's Activity tab lists the three trades, newest first (each scrolled to), with their amounts at the bank, readable on the page's white.
        Activity dashboard = click(R.id.go_to_accounts);
        // Tab 1 is the Activity tab; the test waits until the list holds at least three rows.
        AppHost.tap(((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(1).view);
        host.proceed();
        RecyclerView trades = dashboard.findViewById(R.id.transactions_list_view);
        assertTrue(host.runUntil(() -> trades.getAdapter().getItemCount() >= 3));
        int[] sides = {R.string.transaction_sold, R.string.transaction_bought, R.string.transaction_bought};
        // Newest first: the 5000-cent sale as $50.00, then the 10000-cent buy as $101.00 and the
        // 2500-cent buy as $25.25, the buys showing their fee.
        String[] amounts = {"$50.00", "$101.00", "$25.25"};
        for (int i = 0; i < 3; i++) {
            trades.scrollToPosition(i);
            host.runUntil(() -> !trades.isLayoutRequested());
            View row = trades.getLayoutManager().findViewByPosition(i);
            assertTrue(AppHost.onScreen(row));
            TextView side = row.findViewById(R.id.side);
            assertEquals(dashboard.getString(sides[i]), side.getText().toString());
            // Each side label must reach a contrast ratio of 4.5 against white, the page's
            // background.
            assertTrue(ColorUtils.calculateContrast(side.getCurrentTextColor(), Color.WHITE) >= 4.5);
            assertEquals(amounts[i], ((TextView) row.findViewById(R.id.amount)).getText().toString());
        }
    }
}
