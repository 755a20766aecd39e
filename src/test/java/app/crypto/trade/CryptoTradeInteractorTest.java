/*
 * Tests of bitcoin trades, in which the signed-in demo user first signs up for crypto and then
 * trades against the checking account. The interactor is wired to a real trade client and a
 * presenter whose confirm controller points back at this test. The presenter reports a quote
 * through `onPendingTransaction`, an executed trade through `onDetailLoaded`, and a refusal
 * through `onStart`, which the test counts in `refusals`. `quote` and `execute` each wait until
 * either the awaited result or a new refusal arrives, so a refused step ends the wait instead of
 * timing out.
 */
package app.crypto.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.banking.nydig.flow.tradeconfirm.controller.TradeConfirmListener;
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel;
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel;
import com.banking.nydig.network.models.response.CryptoTransactionSide;
import com.banking.nydig.network.models.response.InitialTransactionRequested;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import app.crypto.user.CryptoSignUp;
import app.crypto.user.CryptoTradeClient;
import app.tradeconfirm.presenter.TradeConfirmPresenter;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.RestApplication;

/** Buying and selling bitcoin from the trade-confirm step (quote, then execute). */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class CryptoTradeInteractorTest implements TradeConfirmListener {
    private BankServer server;
    private Bank.Account checking;
    private CryptoTradeInteractor interactor;
    private CryptoTransactionPendingModel pending;
    private CryptoTransactionDetailModel detail;
    private int refusals;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        Context context = RuntimeEnvironment.getApplication();
        CryptoSignUp.signUp(context);
        checking = server.bank().user("demo").accounts.get(0);
        interactor = new CryptoTradeInteractor();
        interactor.repository = new CryptoTradeClient(context);
        interactor.presenter = new TradeConfirmPresenter();
        // The weak reference stays set because JUnit holds the test instance for the whole test.
        interactor.presenter.confirmController = new WeakReference<TradeConfirmListener>(this);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void quote(Double dollars, Double bitcoin, CryptoTransactionSide side) throws Exception {
        // The requested trade is stored on the interactor before `initiateTrade` runs, with the
        // account's available balance passed as a double.
        interactor.initialTransactionRequested = new InitialTransactionRequested(dollars, bitcoin, checking.name,
                checking.id, checking.available().doubleValue(), side);
        // The refusal count is taken before the call, and `pending` is cleared, so that neither an
        // earlier refusal nor an earlier quote ends this wait.
        int before = refusals;
        pending = null;
        // The side is sent as its lowercase name, "buy" or "sell".
        interactor.initiateTrade(dollars, bitcoin, side.name().toLowerCase());
        Await.until("quote", () -> pending != null || refusals > before);
    }

    /**
     * `detail` is not cleared here. A caller that runs a second trade must null it first, as the
     * buy-then-sell test does, or the wait returns on the old detail.
     */
    private void execute() throws Exception {
        int before = refusals;
        interactor.confirmTrade(checking.id);
        Await.until("execution", () -> detail != null || refusals > before);
    }

    @Test
    public void buyTakesTheTotalFromCheckingAndSellPaysBackLessTheFee() throws Exception {
        BigDecimal start = checking.balance;
        quote(100.0, null, CryptoTransactionSide.BUY);
        // A 100.0 buy is quoted at a 101.0 total, so the test expects a 1.00 fee on top of the
        // amount.
        assertEquals(101.0, pending.getReceipt().getTotal(), 0.001);
        execute();
        // `BigDecimal.equals` compares scale as well, so the balance must come out as exactly
        // `start` minus 101.00, with two decimals.
        assertEquals(start.subtract(new BigDecimal("101.00")), checking.balance);
        assertEquals(pending.getQuantity(), detail.getQuantity(), 1e-9);

        detail = null;
        // This sells exactly the quantity the buy delivered, which the previous assertion tied to
        // the quote.
        quote(null, pending.getQuantity(), CryptoTransactionSide.SELL);
        execute();
        double proceeds = pending.getReceipt().getSubtotal();
        // The subtotal goes through `BigDecimal.valueOf` and the comparison is made as doubles
        // within 0.001. For example, a start of 2500.00 becomes 2399.00 after the buy and then
        // rises by the sale's subtotal.
        assertEquals(start.subtract(new BigDecimal("101.00")).add(BigDecimal.valueOf(proceeds)).doubleValue(),
                checking.balance.doubleValue(), 0.001);
    }

    @Test
    public void sellPastTheBitcoinHeldIsRefused() throws Exception {
        // With no bitcoin held, selling 0.5 is refused at the quote: `pending` stays null and
        // exactly one refusal is counted.
        quote(null, 0.5, CryptoTransactionSide.SELL);
        assertNull(pending);
        assertEquals(1, refusals);
    }

    @Test
    public void buyPastTheAvailableBalanceMovesNothing() throws Exception {
        BigDecimal start = checking.balance;
        quote(4500.0, null, CryptoTransactionSide.BUY);
        // The check is `refusals > 0` rather than an exact count, because either the quote or the
        // execution may be the step that is refused. `execute` runs in either case.
        execute();
        assertNull(detail);
        assertTrue(refusals > 0);
        assertEquals(start, checking.balance);
    }

    @Override
    public void onDetailLoaded(CryptoTransactionDetailModel transactionDetail) {
        detail = transactionDetail;
    }

    @Override
    public void onPendingTransaction(CryptoTransactionPendingModel transactionPending) {
        pending = transactionPending;
    }

    /** The presenter's onConfirm: the step is shown again after a refusal. */
    @Override
    public void onStart() {
        refusals++;
    }

    /**
     * The remaining screen callbacks play no part in these tests and are left empty.
     */
    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirmClicked() {
    }

    @Override
    public void onBackPressed() {
    }
}
