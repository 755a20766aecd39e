package com.banking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import server.BankServer;

/**
 * What the device does for a running app and Robolectric leaves to the test: the display's frames
 * come every 16 ms of the clock (Robolectric's default runs the next frame at once, so a screen
 * that holds its first draw, as the splash does, never lets the looper rest); a started service is
 * created and handed each start, and destroyed once it stops itself; a screen that another starts
 * is created and shown on top of it, and the one below is stopped (destroyed if it finished). A
 * screen that finishes hands its result to the one that started it for one, which is shown again.
 * CLEAR_TOP, SINGLE_TOP, CLEAR_TASK and the manifest's single-top and single-task launch modes clear
 * the screens above, and a kept screen gets the intent in onNewIntent. An intent that no screen of
 * the app takes (a system dialog, such as the permission request) leaves the app where it is.
 * Screens follow each other until one starts no other within the settle time.
 */
public final class AppHost {
    private static final String LAUNCH_ACTIVITY = "com.banking.bankinglibrary.activities.SplashActivity";
    private static final Duration FRAME = Duration.ofMillis(16);
    private static final Duration STEP = Duration.ofMillis(100);
    /** Longer than the splash screen's minimum time on screen and its retries. */
    static final Duration SETTLE = Duration.ofSeconds(5);
    /** The splash screen waits for the public configuration, which a loaded machine may answer later than SETTLE allows. */
    private static final Duration SPLASH = Duration.ofSeconds(20);
    private static final int MAX_SCREENS = 10;

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** The task's screens, the one shown first. */
    private final Deque<Screen> screens = new ArrayDeque<>();

    /** A screen of the task, with the request code it was started for (-1 for none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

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

    /**
     * Gives the phone Google Play services, present and up to date, which Robolectric's device lacks
     * (the library's one GoogleApiAvailability answers SERVICE_INVALID); returns the instance that was
     * there, for setPlayServices at the test's end.
     */
    public static Object givePlayServices() throws Exception {
        return setPlayServices(new GoogleApiAvailability() {
            @Override
            public int isGooglePlayServicesAvailable(Context context) {
                return ConnectionResult.SUCCESS;
            }
        });
    }

    /** Puts the instance in place of the library's one GoogleApiAvailability; returns the one that was there. */
    public static Object setPlayServices(Object availability) throws Exception {
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        for (Field field : GoogleApiAvailability.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == GoogleApiAvailability.class) {
                Object base = unsafeType.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
                long offset = (long) unsafeType.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
                Object was = unsafeType.getMethod("getObject", Object.class, long.class).invoke(unsafe, base, offset);
                unsafeType.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, availability);
                return was;
            }
        }
        throw new IllegalStateException("no GoogleApiAvailability instance");
    }

    public AppHost() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(FRAME);
    }

    /** Launches the screen the intent names and follows the screens it starts; returns the one the app rests on. */
    public Activity launch(Intent intent) throws Exception {
        return run(follow(intent, -1));
    }

    /** After the test's own step on the shown screen (a click): runs the app on and returns the screen it rests on. */
    public Activity proceed() throws Exception {
        return run(settle());
    }

    /** The screen shown now. */
    public Activity current() {
        Screen top = screens.peek();
        return top == null ? null : top.activity();
    }

    /** The device turned (qualifiers such as "+land"): the shown screen takes the new configuration as its manifest entry says; returns the screen the app rests on. */
    public Activity turn(String qualifiers) throws Exception {
        RuntimeEnvironment.setQualifiers(qualifiers);
        screens.peek().controller.configurationChange();
        return proceed();
    }

    private Activity run(ShadowActivity.IntentForResult next) throws Exception {
        for (int i = 0; i < MAX_SCREENS; i++) {
            if (next != null) {
                next = follow(next.intent, next.requestCode);
            } else if (screens.size() > 1 && current().isFinishing()) {
                next = back();
            } else {
                break;
            }
        }
        return current();
    }

    /** Shows the screen the intent names on top of the current one; returns the intent of the screen it starts, if any. */
    public Intent follow(Intent intent) throws Exception {
        ShadowActivity.IntentForResult next = follow(intent, -1);
        return next == null ? null : next.intent;
    }

    private ShadowActivity.IntentForResult follow(Intent intent, int requestCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = activityInfo(app, intent);
        if (info == null && intent.getComponent() != null) {
            throw new IllegalStateException("The app starts a screen that its manifest lacks: " + intent.getComponent().getClassName());
        }
        if (info == null) {
            return settle();
        }
        String name = info.name;
        if (stops.contains(name)) {
            stoppedAt = intent;
            return null;
        }
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!screens.isEmpty()) {
                close(screens.pop());
            }
        } else if (clearTop && holds(name)) {
            while (!screens.peek().activity().getClass().getName().equals(name)) {
                close(screens.pop());
            }
            boolean keep = singleTop || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
            if (!keep) {
                close(screens.pop());
            }
        }
        Screen top = screens.peek();
        if (top != null && top.activity().getClass().getName().equals(name) && (singleTop || clearTop) && !top.activity().isFinishing()) {
            ActivityController<? extends Activity> kept = top.controller;
            if (isResumed(kept)) {
                kept.newIntent(intent);
            } else {
                kept.restart();
                kept.newIntent(intent);
                kept.resume();
            }
            return settle();
        }
        Intent named = new Intent(intent).setClassName(app, name);
        ActivityController<? extends Activity> next = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), named);
        if (top != null && isResumed(top.controller)) {
            top.controller.pause();
        }
        next.setup();
        if (top != null && !top.activity().isDestroyed()) {
            top.controller.stop();
            if (top.activity().isFinishing()) {
                screens.remove(top);
                close(top);
            }
        }
        // FORWARD_RESULT: the new screen answers the request its starter was started for.
        boolean forward = (flags & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && top != null;
        screens.push(forward ? new Screen(next, top.intent, top.requestCode) : new Screen(next, intent, requestCode));
        return settle();
    }

    /** The shown screen finished: its result goes to the screen below, which is shown again. */
    private ShadowActivity.IntentForResult back() throws Exception {
        Screen done = screens.pop();
        Screen below = screens.peek();
        if (isResumed(done.controller)) {
            done.controller.pause();
        }
        below.controller.restart();
        if (done.requestCode >= 0) {
            ShadowActivity finished = shadowOf(done.activity());
            shadowOf(below.activity()).receiveResult(done.intent, finished.getResultCode(), finished.getResultIntent());
        }
        below.controller.resume();
        close(done);
        return settle();
    }

    private static boolean isResumed(ActivityController<? extends Activity> controller) {
        return ReflectionHelpers.<Boolean>getField(controller.get(), "mResumed");
    }

    private boolean holds(String name) {
        for (Screen screen : screens) {
            if (screen.activity().getClass().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static void close(Screen screen) {
        Activity activity = screen.activity();
        if (activity.isDestroyed()) {
            return;
        }
        if (isResumed(screen.controller)) {
            screen.controller.pause();
        }
        screen.controller.stop().destroy();
    }

    /** The app's screen that takes the intent, or null where none does (a system screen). */
    private static ActivityInfo activityInfo(Application app, Intent intent) {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
            return null;
        }
        return resolved.activityInfo;
    }

    /** Runs the main looper and the started services until the screen starts another or the settle time passes. */
    private ShadowActivity.IntentForResult settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean splash = current() != null && current().getClass().getName().equals(LAUNCH_ACTIVITY);
        long end = System.currentTimeMillis() + (splash ? SPLASH : SETTLE).toMillis();
        while (System.currentTimeMillis() < end) {
            runStartedServices(app);
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Activity screen = current();
            ShadowActivity.IntentForResult next = screen == null ? null : shadowOf(screen).getNextStartedActivityForResult();
            // Robolectric logs each start in both lists: taking it from one drops its twin from the other.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (next == null && started != null) {
                next = new ShadowActivity.IntentForResult(started, -1);
            }
            if (next != null) {
                return next;
            }
            if (screen != null && screen.isFinishing() && screens.size() > 1) {
                return null;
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

    /**
     * Runs the started services and the main looper's clock on until the condition holds or three
     * settle times pass (a test's wait for an answer on the shown screen); whether it holds.
     */
    public boolean runUntil(java.util.function.BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 3 * SETTLE.toMillis();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            runStartedServices(app);
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Closes the task's screens, the shown one first, as leaving the app does: for a test's end, so none stays on the bus. */
    public void closeAll() {
        while (!screens.isEmpty()) {
            close(screens.pop());
        }
    }

    /**
     * The user answers the system's permission dialog that the screen asked for last (Robolectric keeps the request and
     * shows no dialog): allowed, the permissions are the app's; the screen gets the answer as from the dialog.
     */
    public static void answerPermissions(Activity screen, boolean allow) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (allow) {
            shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
    }

    /**
     * Whether a user sees the view: it is shown and laid out with a size inside its window (not 0 px, not
     * below the window's edge), where the user can read and tap it.
     */
    public static boolean onScreen(View view) {
        Rect shown = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0;
    }

    /** The user taps the view where it is laid out; fails where the screen doesn't show it to tap. */
    public static void tap(View view) {
        if (!onScreen(view)) {
            throw new AssertionError("not laid out on the screen: " + view);
        }
        view.performClick();
    }

    /** Screens that the test stops at: the app is not run into them, and the intent that opens one is kept. */
    private final java.util.Set<String> stops = new java.util.HashSet<>();
    private Intent stoppedAt;

    /** The app stops where it would open this screen (another part's screen the test doesn't go into); see stoppedAt(). */
    public AppHost stopAt(Class<? extends Activity> screen) {
        stops.add(screen.getName());
        return this;
    }

    /** The intent of the last screen the app was stopped at, or null. */
    public Intent stoppedAt() {
        return stoppedAt;
    }
}
