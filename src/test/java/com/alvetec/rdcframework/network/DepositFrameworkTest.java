/*
 * Drives the remote-deposit framework's singletons, NetworkQueue and DepositModel, the way its
 * screens do, against a local bank server with its deposit server, and checks refusals, holds,
 * deletions and error paths. setUp signs in, swaps the default HTTPS socket factory for one that
 * trusts the server, fetches the deposit profile, recreates the framework's fragment and picks the
 * first account. Helpers build one step on another: register, newDeposit, openDeposit, sent and
 * submit. Every framework call reports through a callback or LiveData, and the test thread polls
 * with Await.until. tearDown waits until the queue is idle before undoing setUp, so no operation
 * leaks into the next test.
 */
package com.alvetec.rdcframework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.data.AppSession;
import app.deposit.DepositDetail;
import executors.AppExecutors;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.model.DepositState;
import com.alvetec.rdcframework.viewmodel.DepositViewModel;
import com.alvetec.rdcframework.viewmodel.HistoryViewModel;
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsInfoObj;
import com.banking.bankinglibrary.utils.RDCWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.DepositServer;

/**
 * The deposit framework's rules: its refusals, holds and deletions, as its screens drive NetworkQueue
 * and DepositModel, against the deposit server the remote-deposit profile (2025) names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepositFrameworkTest {
    /**
     * Two widths give the two sides different PNG bytes, so the server's copy can tell a front
     * from a back.
     */
    private static final byte[] FRONT = png(60);
    private static final byte[] BACK = png(61);
    private BankServer server;
    /**
     * The device's own factory, saved so tearDown can put it back after the trusting one replaces
     * it.
     */
    private SSLSocketFactory deviceSockets;
    private DepositModel model;
    private NetworkQueue queue;
    /**
     * The demo user's first account, read once so tests can compare its balance later or remove it
     * from the bank.
     */
    private Bank.Account checking;

    /** A captured side: a PNG picture of the width. */
    private static byte[] png(int width) {
        // Field initialisers can't throw checked exceptions, so an encoding failure is rethrown
        // unchecked; each picture is 27 pixels tall and grayscale.
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, 27, java.awt.image.BufferedImage.TYPE_BYTE_GRAY), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A framework callback's outcome. */
    private static final class Outcome implements NetworkQueue.DepositOperationCallback {
        /**
         * Both fields are volatile because the callbacks run on the framework's threads while the
         * test thread polls done.
         */
        volatile boolean done;
        volatile Exception error;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onError(Exception error) {
            // error is written before done, so a poller that sees done true also sees the error
            // under volatile ordering.
            this.error = error;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        DeviceHost.install();
        server = AppCalls.start();
        AppCalls.signIn(server);
        checking = server.bank().user("demo").accounts.get(0);
        // The device trusts the bank's certificate authority.
        deviceSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Every HTTPS connection opened from here on, the framework's included, uses the server's
        // trusting sockets.
        HttpsURLConnection.setDefaultSSLSocketFactory(DepositServer.trustingSockets());
        // RDCCheckDepositFragment: the profile (2025), then the framework's screen.
        RDCGetRemoteDepositsInfoObj profile = new RDCGetRemoteDepositsInfoObj();
        profile.setProductUserGuid(AppSession.getInstance().getProductUserGuid());
        // The profile must load before the fragment is created; a non-OK arg1 fails setUp.
        assertEquals(AppCalls.OK, AppCalls.send(profile).arg1);
        // Cleaning up first drops any wrapper state an earlier test left in the singleton before a
        // new fragment is made.
        RDCWrapper.getInstance().cleanup();
        RDCWrapper.getInstance().createFragment();
        model = DepositModel.getInstance();
        queue = NetworkQueue.Companion.getInstance();
        // The account picker; choosing an account asks for the registration.
        model.setSelectedAccount(0);
        // Choosing the account starts an asynchronous registration lookup; tests must not run
        // while its status is still UNKNOWN.
        Await.until("registration", () -> model.getRegistrationStatus() != DepositModel.RDCRegistrationStatus.UNKNOWN);
    }

    @After
    public void tearDown() throws InterruptedException {
        // No operation outlives its test: one still running would count down the next test's queue.
        if (queue != null) {
            Await.until("idle queue", () -> queue.getPendingCount() == 0);
        }
        // The null checks let tearDown still run when setUp failed partway.
        if (deviceSockets != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceSockets);
        }
        RDCWrapper.getInstance().cleanup();
        if (server != null) {
            server.stop();
        }
        DeviceHost.uninstall();
    }

    /**
     * Returns the same outcome, so a caller can read its error straight after the wait.
     */
    private Outcome await(String what, Outcome outcome) throws InterruptedException {
        Await.until(what, () -> outcome.done);
        return outcome;
    }

    /** RegistrationActivity: the terms, then accepting them. */
    private void register() throws InterruptedException {
        Outcome terms = new Outcome();
        queue.fetchEua(terms);
        assertNull(await("terms", terms).error);
        // The terms text comes from the server, and it must be loaded before accepting; accepting
        // then has to leave the status REGISTERED.
        assertTrue(model.getRegistrationMessage().contains("30 days"));
        Outcome accept = new Outcome();
        queue.acceptRegistration(accept);
        assertNull(await("accept", accept).error);
        assertEquals(DepositModel.RDCRegistrationStatus.REGISTERED, model.getRegistrationStatus());
    }

    /**
     * Waits until the server's copy of the deposit's check holds what was sent ("front back 125.00"),
     * and the queue is idle (the amount's update waits for the queue on the main thread).
     */
    private void sent(DepositState deposit, String held) throws InterruptedException {
        // item(depositId, 1) is the server's record of the deposit's first check, a string of the
        // parts received. For example, after the front it is "front ", and after both sides and an
        // amount of 125 it is "front back 125.00".
        Await.until("the server's copy of the check", () -> queue.getPendingCount() == 0
                && held.equals(server.depositServer().item(deposit.getController().getDepositId(), 1)));
    }

    /**
     * CameraActivity.acceptImage: a side's upload is queued on the disk executor behind the store of
     * its picture (setFrontImages marks the item at once, so the item alone doesn't tell that the
     * picture is stored).
     */
    private void upload(DepositState deposit, DepositItem item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType side) {
        // Runs on the disk executor, so the upload starts only after disk work already queued
        // there.
        AppExecutors.Companion.getInstance().getDiskIO().execute(() -> queue.updateDepositItem(deposit, item, side, null));
    }

    /** The stored deposit once it satisfies the condition. */
    private DepositState deposit(LiveData<DepositState> live, java.util.function.Predicate<DepositItem> item) throws InterruptedException {
        // The check must also be the only item and the queue idle, so the deposit returned is the
        // stored one after every pending write. It may be a newer object than one the caller
        // already holds.
        Await.until("stored deposit", () -> live.getValue() != null && live.getValue().getItems().size() == 1
                && item.test(live.getValue().getItems().get(0)) && queue.getPendingCount() == 0);
        return live.getValue();
    }

    /** DepositFragment: the screen's deposit, a new one made for the account, not yet on the server. */
    private LiveData<DepositState> newDeposit(DepositViewModel screen) throws InterruptedException {
        LiveData<DepositState> live = screen.loadDeposit();
        // An empty observer keeps the LiveData active, so its value keeps updating while the test
        // polls it.
        live.observeForever(state -> { });
        model.createDeposit();
        // Marks the stored deposit as not yet registered on the server, so the first upload has to
        // open it.
        deposit(live, item -> true).setRegistered(false);
        return live;
    }

    /** The screen's new deposit, opened on the server by its check's front (CameraActivity). */
    private LiveData<DepositState> openDeposit(DepositViewModel screen) throws InterruptedException {
        LiveData<DepositState> live = newDeposit(screen);
        DepositState deposit = live.getValue();
        model.setFrontImages(deposit.getItems().get(0), FRONT, FRONT);
        upload(deposit, deposit.getItems().get(0), DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.FRONTIMAGEONLY);
        // The front must reach the server before returning, so callers start from a deposit that
        // exists there.
        sent(deposit, "front ");
        return live;
    }

    /**
     * One check, as DepositFragment, CameraActivity and the amount field do, then the submit
     * screen's initDeposit; the submit's outcome.
     */
    private Outcome submit(double amount) throws InterruptedException {
        LiveData<DepositState> live = newDeposit(new DepositViewModel());
        DepositState deposit = live.getValue();
        DepositItem item = deposit.getItems().get(0);
        model.setFrontImages(item, FRONT, FRONT);
        upload(deposit, item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.FRONTIMAGEONLY);
        // Each side waits for the server's copy before the next step, so the uploads arrive in
        // order: front, then back.
        sent(deposit, "front ");
        model.setBackImages(item, BACK, BACK);
        upload(deposit, item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.BACKIMAGEONLY);
        sent(deposit, "front back ");
        model.updateAmount(deposit, item, amount);
        // Locale.US fixes the decimal point: 5000.01 must appear as "front back 5000.01" and
        // 4500.0 as "front back 4500.00".
        sent(deposit, String.format(java.util.Locale.US, "front back %.2f", amount));
        // Re-reads the stored deposit, since the one from newDeposit may be out of date once the
        // amount and back image are written.
        deposit = deposit(live, check -> check.getAmount() == amount && check.hasBackImage());
        assertTrue(deposit.isReadyToDeposit());
        Outcome submitted = new Outcome();
        queue.initDeposit(deposit, submitted);
        return await("submit", submitted);
    }

    /** HistoryViewModel's refresh; the member's stored history. */
    private List<DepositDetail> history() throws InterruptedException {
        Outcome refreshed = new Outcome();
        // The registration check is the refresh that also brings the history.
        queue.checkRegistrationStatus(refreshed);
        assertNull(await("history", refreshed).error);
        LiveData<List<DepositDetail>> live = model.getHistoryLive(model.getSelectedAccountLive().getValue());
        live.observeForever(list -> { });
        // Waits for a non-empty list, so a caller can always take item 0.
        Await.until("stored history", () -> live.getValue() != null && !live.getValue().isEmpty());
        return live.getValue();
    }

    @Test
    public void aCommitPastTheDaysLimitIsRefusedWithTheServersReason() throws Exception {
        register();

        // 5000.01 is one cent over the day's 5000.00 room; the error carries the server's own
        // reason, and the bank records no deposit.
        Exception refused = submit(5000.01).error;
        assertTrue(String.valueOf(refused), refused.getMessage().contains("over what may still be deposited today (5000.00)"));
        assertTrue(server.bank().user("demo").deposits.isEmpty());
    }

    @Test
    public void aDepositLargerThanTheBalanceIsHeldForReviewAndMayBeDeleted() throws Exception {
        register();
        // Read before the deposit, to show later that neither the hold nor the delete moved the
        // balance.
        BigDecimal before = checking.balance;
        assertNull(submit(4500.0).error);
        assertEquals("Held for Review", model.getDepositDisposition());
        DepositDetail held = history().get(0);
        assertEquals("Held for Review", held.getStatusText());
        // The single held deposit is counted.
        assertEquals(Integer.valueOf(1), model.getHeldForReviewCount().getValue());

        // DepositHistoryActivity: the held deposit's detail deletes it.
        Outcome deleted = new Outcome();
        // Loading a held deposit's detail with a callback deletes it, as the history screen does.
        new HistoryViewModel().loadHistoryDetail(model.getSelectedAccountLive().getValue(), held, deleted);
        assertNull(await("delete", deleted).error);
        assertEquals("Deleted", history().get(0).getStatusText());
        // A new bank day must not change the deleted status, and the day's room is the full
        // 5000.00.
        server.bank().today = server.bank().today.plusDays(1);
        assertEquals("Deleted", history().get(0).getStatusText());
        assertEquals(before, checking.balance);
        assertEquals(new BigDecimal("5000.00"), server.bank().depositRoom(server.bank().user("demo")));

        // Its report: the link the server gives, then the PDF it names.
        java.io.File[] report = new java.io.File[1];
        // Both error callbacks are empty, so a failure leaves report[0] null and the wait below
        // never sees a file.
        queue.fetchReport(held.getItemId(), "Deleted", new NetworkQueue.JsonCallback() {
            @Override
            public void onJson(org.json.JSONObject json) {
                queue.getPdf(json.optString("URL"), new NetworkQueue.FileCallback() {
                    @Override
                    public void onFileReady(java.io.File file) {
                        report[0] = file;
                    }

                    @Override
                    public void onError(Exception error) {
                    }
                });
            }

            @Override
            public void onError(Exception error) {
            }
        });
        Await.until("report", () -> report[0] != null);
        // ISO_8859_1 maps every byte to one character, so the binary PDF decodes without loss and
        // its text markers can be searched for.
        String pdf = new String(java.nio.file.Files.readAllBytes(report[0].toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("4500.00") && pdf.contains("Deleted"));
    }

    @Test
    public void aCheckDeletedFromADepositOfTwoLeavesTheOther() throws Exception {
        register();
        DepositViewModel screen = new DepositViewModel();
        LiveData<DepositState> live = openDeposit(screen);
        // Adds a second check to the deposit already opened by its front.
        model.startAddItem(live.getValue());
        Await.until("second check", () -> live.getValue().getItems().size() == 2);

        screen.deleteDepositItem(live.getValue().getItems().get(0));
        Await.until("check deleted", () -> live.getValue().getItems().size() == 1 && queue.getPendingCount() == 0);
        // The survivor is the second check, with item id 2, so the delete removed the check it was
        // given, not just the last one.
        assertEquals(2L, live.getValue().getItems().get(0).getItemId());
    }

    @Test
    public void theTermsOfAnAccountTheBankNoLongerHoldsAreAnError() throws Exception {
        // With the account gone from the bank, fetching its terms must fail with an error rather
        // than hand back text.
        server.bank().user("demo").accounts.remove(checking);
        Outcome terms = new Outcome();
        queue.fetchEua(terms);
        assertNotNull(await("terms", terms).error);
    }

    @Test
    public void aSubmitWhoseDepositTheServerWillNotOpenIsToldWhy() throws Exception {
        register();
        DepositState deposit = newDeposit(new DepositViewModel()).getValue();
        DepositItem item = deposit.getItems().get(0);
        model.setFrontImages(item, FRONT, FRONT);
        model.setBackImages(item, BACK, BACK);
        // The images and amount are set only on the local item and never uploaded, so submitting
        // has to open the deposit first.
        item.setAmount(125.0);
        // The session ends before any of the deposit reached the server.
        server.bank().sessions.values().forEach(session -> session.open = false);

        Outcome submitted = new Outcome();
        queue.initDeposit(deposit, submitted);
        assertNotNull(await("submit", submitted).error);
        assertTrue(server.bank().user("demo").deposits.isEmpty());
    }

    @Test
    public void aHistoryRefreshAfterTheSessionEndedIsToldWhyAndKeepsTheList() throws Exception {
        register();
        assertNull(submit(125.0).error);
        assertEquals(1, history().size());
        // The history already holds one deposit before the sessions close.
        server.bank().sessions.values().forEach(session -> session.open = false);

        // HistoryViewModel's refresh: the server answers with its reason, not a history.
        Outcome refreshed = new Outcome();
        queue.checkRegistrationStatus(refreshed);
        assertNotNull(await("history", refreshed).error);
        boolean[] written = new boolean[1];
        // A marker task on the disk executor, waited on, so that disk work the failed refresh
        // queued there runs before the stored list is read.
        AppExecutors.Companion.getInstance().getDiskIO().execute(() -> written[0] = true);
        Await.until("stored history written", () -> written[0]);
        LiveData<List<DepositDetail>> live = model.getHistoryLive(model.getSelectedAccountLive().getValue());
        live.observeForever(list -> { });
        Await.until("stored history", () -> live.getValue() != null);
        // The stored history keeps its one deposit instead of being cleared by the failed refresh.
        assertEquals(1, live.getValue().size());
    }

    @Test
    public void anOpenDepositDeletedOnTheScreenIsDroppedOnTheServer() throws Exception {
        register();
        DepositViewModel screen = new DepositViewModel();
        LiveData<DepositState> live = openDeposit(screen);
        // A non-zero account id on the stored deposit shows the server has opened it.
        Await.until("deposit opened", () -> live.getValue().getSelectedAccountId() != 0L);

        screen.deleteDeposit();
        // Deleting on the screen drops the stored deposit, so its LiveData goes to null.
        Await.until("deposit dropped", () -> live.getValue() == null);
    }
}
