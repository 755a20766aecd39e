/*
 * Runs NSCoordinator against a signed-in BankServer, with the test class registered as its
 * listener. onCleared and onErrorSet record each finished operation type in lists, and await polls
 * until the given type appears in either list. setUp shuts down any previous coordinator before
 * creating a fresh one, and tearDown shuts it down again, so listeners and queued work do not
 * carry over between tests. The last test drives SerialExecutor directly to check that a cancelled
 * task finishing late does not release the tasks queued after it.
 */
package com.banking.bankinglibrary.notifications.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import server.AppCalls;
import server.Await;
import server.BankServer;
import server.RestApplication;

/** The device's push token registered as a destination, and removed again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class NSCoordinatorTest implements NSCoordinatorListener {
    private BankServer server;
    private NSCoordinator coordinator;
    /**
     * CopyOnWriteArrayList is used because the callbacks may arrive on other threads while the
     * test thread polls these lists.
     */
    private final List<NSCoordinator.NSEnum> cleared = new CopyOnWriteArrayList<>();
    private final List<NSCoordinator.NSEnum> failed = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        NSCoordinator.shutdown();
        coordinator = NSCoordinator.getOrCreateInstance();
        coordinator.addListener(this);
    }

    @After
    public void stop() {
        NSCoordinator.shutdown();
        server.stop();
    }

    private void await(NSCoordinator.NSEnum event) throws Exception {
        // An event counts as finished whether it cleared or failed; the callers then assert that
        // failed is empty to tell the two apart.
        Await.until(event.name(), () -> cleared.contains(event) || failed.contains(event));
    }

    @Test
    public void newPushTokenBecomesTheDevicesDestination() throws Exception {
        // Creating a destination for a new token is expected to end in an UPDATE event; the
        // destination is then looked up by that same token.
        coordinator.startCreateDestination("fcm-token-1", 7L, "ID_NOT_SET");
        await(NSCoordinator.NSEnum.UPDATE);
        assertTrue(failed.isEmpty());
        Destination mine = coordinator.findPushDestination("fcm-token-1");
        assertEquals("PUSH", mine.getProtocol().mValue);

        // Starting from the destination's id is expected to end in a DELETE event, which is how
        // the test sees it removed.
        coordinator.startFindDestination(mine.getId());
        await(NSCoordinator.NSEnum.DELETE);
        assertTrue(failed.isEmpty());
    }

    @Test
    public void aDestinationKeepsTheDevicesNameWithAccents() throws Exception {
        // A model name with accented characters checks that the name comes back unchanged; it is
        // compared against getDeviceInfo rather than a literal.
        ShadowBuild.setModel("Téléphone Moto g");
        coordinator.startCreateDestination("fcm-token-2", 8L, "ID_NOT_SET");
        await(NSCoordinator.NSEnum.UPDATE);
        assertEquals(NSCoordinator.getDeviceInfo(), coordinator.findPushDestination("fcm-token-2").getName());
    }

    @Test
    public void aStoppedTaskFinishingLateDoesNotStartTheQueueEarly() throws Exception {
        // The first task starts and blocks, cancelAll is called while it runs, and two more tasks
        // are queued. After the old task is released and its thread ends, the test expects tasks
        // to hold one entry. Only once releaseNew is counted down must the queue drain.
        NSCoordinator.SerialExecutor executor = new NSCoordinator.SerialExecutor();
        CountDownLatch releaseOld = new CountDownLatch(1);
        CountDownLatch releaseNew = new CountDownLatch(1);
        // A one-element array lets the lambda hand its thread to the test thread, which reads it
        // only after Await sees it set.
        Thread[] old = new Thread[1];
        executor.execute(() -> {
            old[0] = Thread.currentThread();
            awaitQuietly(releaseOld);
        });
        executor.cancelAll();
        executor.execute(() -> awaitQuietly(releaseNew));
        executor.execute(() -> { });
        Await.until("old task started", () -> old[0] != null);
        releaseOld.countDown();
        // join waits until the old task's thread has actually ended, so the size check sees the
        // state after its late finish.
        old[0].join();
        assertEquals(1, executor.tasks.size());
        releaseNew.countDown();
        Await.until("queue drained", () -> executor.tasks.isEmpty());
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the executor's thread still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onCleared(NSCoordinator.NSEnum type) {
        cleared.add(type);
    }

    @Override
    public void onErrorSet(NSCoordinator.NSEnum type) {
        failed.add(type);
    }
}
