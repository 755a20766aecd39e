package app.support;

import android.os.Handler;
import android.os.Looper;

import app.security.SecurityListener;

/**
 * The inactivity clock of the signed-in session. Every touch or request restarts it; when the
 * idle time reaches the timeout the listener (the screen in front) is told and signs the user out.
 * The idle time counted so far survives a pause, so a screen that comes back after the timeout
 * can see with checkTimedOut that the session is over.
 */
public final class SessionTimeoutManager {

    public static final int TIMEOUT_INACTIVITY = 1;

    /** Idle time after which a signed-in session ends. */
    public static final long SESSION_TIMEOUT_MILLIS = 5 * 60 * 1000L;

    /** The longer idle time allowed while the user goes through a sign-in challenge (MFA). */
    public static final long mfaSessionTimeoutMillis = 10 * 60 * 1000L;

    private static SessionTimeoutManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiry = new Runnable() {
        @Override
        public void run() {
            onExpiry();
        }
    };

    private long timeoutMillis = SESSION_TIMEOUT_MILLIS;
    /** Idle time counted before the clock last started. */
    private long elapsed;
    /** When the clock last started, or 0 while it is stopped. */
    private long startedAt;
    private long pausedAt;
    private SecurityListener listener;

    private SessionTimeoutManager() {
    }

    public static synchronized SessionTimeoutManager getInstance() {
        if (instance == null) {
            instance = new SessionTimeoutManager();
        }
        return instance;
    }

    public synchronized void setListener(SecurityListener securityListener) {
        listener = securityListener;
    }

    public synchronized void setTimeout(long millis) {
        timeoutMillis = millis;
    }

    /** Idle time so far, counting the running clock. */
    public synchronized long getElapsed() {
        return elapsed + (startedAt == 0 ? 0 : System.currentTimeMillis() - startedAt);
    }

    /** Carries idle time over from another screen. */
    public synchronized void setElapsed(long millis) {
        elapsed = millis;
        if (startedAt != 0) {
            startedAt = System.currentTimeMillis();
            handler.removeCallbacks(expiry);
            post();
        }
    }

    public synchronized void resetElapsed() {
        setElapsed(0);
    }

    public synchronized void setPausedAt(long millis) {
        pausedAt = millis;
    }

    /** Whether the session's idle time, counting the time away since the pause, has reached the timeout. */
    public synchronized boolean checkTimedOut(long now) {
        long away = (startedAt == 0 && pausedAt > 0) ? now - pausedAt : 0;
        return getElapsed() + away >= timeoutMillis;
    }

    /** Starts the clock if it is not running. */
    public synchronized void scheduleTimer() {
        if (startedAt == 0) {
            startedAt = System.currentTimeMillis();
            post();
        }
    }

    /** Starts the clock again from the idle time counted so far. */
    public synchronized void restartTimer() {
        cancelTimer();
        scheduleTimer();
    }

    /** Stops the clock and keeps the idle time counted. */
    public synchronized void cancelTimer() {
        handler.removeCallbacks(expiry);
        if (startedAt != 0) {
            elapsed += System.currentTimeMillis() - startedAt;
            startedAt = 0;
        }
    }

    /** Stops the clock and forgets the idle time counted. */
    public synchronized void resetTimer() {
        cancelTimer();
        elapsed = 0;
        pausedAt = 0;
    }

    public synchronized void stopTimer() {
        resetTimer();
    }

    /** Ends the clock for good: no listener, and the ordinary timeout for the next session. */
    public synchronized void destroy() {
        resetTimer();
        listener = null;
        timeoutMillis = SESSION_TIMEOUT_MILLIS;
    }

    private void post() {
        handler.postDelayed(expiry, Math.max(0, timeoutMillis - getElapsed()));
    }

    void onExpiry() {
        SecurityListener toTell;
        synchronized (this) {
            if (startedAt == 0) {
                return;
            }
            if (getElapsed() < timeoutMillis) {
                post();
                return;
            }
            cancelTimer();
            toTell = listener;
        }
        if (toTell != null) {
            toTell.onSessionTimeout(TIMEOUT_INACTIVITY);
        }
    }
}
