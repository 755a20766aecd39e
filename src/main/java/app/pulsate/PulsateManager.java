/*
 * Contract for the marketing-notification manager: lifecycle control, status queries, receiver
 * registration, the user identifier, and debug and logging switches.
 */
package app.pulsate;

import android.app.Application;
import android.content.Context;

public interface PulsateManager {
    void clearSession();

    int getStatus();

    void initialize(Application application);

    boolean isEnabled();

    boolean isReady();

    boolean isRunning();

    void pause();

    void refresh();

    void registerReceivers(Context context);

    /** Shows the marketing feed, which asks the user for its permissions. */
    void requestPermissions();

    void reset();

    void resume();

    void setDebugMode(boolean enabled);

    void setLoggingEnabled(boolean enabled);

    void setUserIdentifier(String identifier);

    void start();

    void stop();
}
