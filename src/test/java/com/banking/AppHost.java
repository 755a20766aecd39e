package com.banking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.BankServer;

/**
 * What the device does for a running app and Robolectric leaves to the test: the display's frames
 * come every 16 ms of the clock (Robolectric's default runs the next frame at once, so a screen
 * that holds its first draw, as the splash does, never lets the looper rest); a started service is
 * created and handed each start, and destroyed once it stops itself; a screen that another starts
 * is created and shown, and the one it replaces is stopped (destroyed if it finished). Screens
 * follow each other until one starts no other within the settle time.
 */
public final class AppHost {
    private static final String LAUNCH_ACTIVITY = "com.banking.bankinglibrary.activities.SplashActivity";
    private static final Duration FRAME = Duration.ofMillis(16);
    private static final Duration STEP = Duration.ofMillis(100);
    /** Longer than the splash screen's minimum time on screen and its retries. */
    static final Duration SETTLE = Duration.ofSeconds(5);
    private static final int MAX_SCREENS = 10;

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private ActivityController<? extends Activity> screen;

    /** The stand-in for the bank's servers, on the app's base_url and for its fiid. */
    public static BankServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return BankServer.startFor(app.getString(R.string.base_url), app.getString(R.string.fiid));
    }

    /** What the launcher sends: the manifest's launcher screen, SplashActivity. */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LAUNCH_ACTIVITY);
    }

    public AppHost() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(FRAME);
    }

    /** Launches the screen the intent names and follows the screens it starts; returns the one the app rests on. */
    public Activity launch(Intent intent) throws Exception {
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            intent = follow(intent);
        }
        return screen == null ? null : screen.get();
    }

    /** Shows the screen the intent names in place of the current one; returns the intent of the screen it starts, if any. */
    public Intent follow(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
        if (screen != null) {
            screen.pause();
        }
        next.setup();
        if (screen != null) {
            screen.stop();
            if (screen.get().isFinishing()) {
                screen.destroy();
            }
        }
        screen = next;
        return settle(screen.get());
    }

    /** Runs the main looper and the started services until the screen starts another or the settle time passes. */
    private Intent settle(Activity screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + SETTLE.toMillis();
        while (System.currentTimeMillis() < end) {
            runStartedServices(app);
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(STEP.toMillis() / 2);
        }
        return null;
    }

    private void runStartedServices(Application app) {
        services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            String name = serviceName(app, intent);
            if (name == null) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(serviceClass(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private static String serviceName(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : info.serviceInfo.name;
    }

    private static Class<? extends Service> serviceClass(String name) {
        try {
            return Class.forName(name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The app starts a service that it does not hold: " + name, e);
        }
    }
}
