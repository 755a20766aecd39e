package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

/**
 * Test support: Robolectric records the services the app starts without running them. This runs
 * each one the app starts (its own services and NetworkService alike) with its intent, and the main
 * looper, until the condition holds.
 */
public final class StartedServices {
    private StartedServices() {
    }

    public static void runUntil(BooleanSupplier done) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            for (Intent next = app.getNextStartedService(); next != null; next = app.getNextStartedService()) {
                Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, next).create().get().onStartCommand(next, 0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the started services did not finish in time", done.getAsBoolean());
    }
}
