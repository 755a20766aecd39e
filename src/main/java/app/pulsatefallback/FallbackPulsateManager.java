package app.pulsatefallback;

import android.app.Application;
import android.content.Context;

import app.pulsate.PulsateManager;

/**
 * The manager used where marketing notifications do not run: in a process other than the main one,
 * or when the marketing notifications feature is off. It starts no session, shows no feed and
 * registers nothing, so it reports itself as neither enabled, ready nor running, with no badge.
 */
public class FallbackPulsateManager implements PulsateManager {

    @Override
    public void clearSession() {
        // no session is ever started here
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void initialize(Application application) {
        // nothing to set up: the marketing SDK stays off in this process
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void pause() {
        // nothing runs, so there is nothing to pause
    }

    @Override
    public void refresh() {
        // no in-app notifications to turn off
    }

    @Override
    public void registerReceivers(Context context) {
        // no unauthorized-user listener without a session
    }

    @Override
    public void requestPermissions() {
        // no marketing feed to show
    }

    @Override
    public void reset() {
        // no state to reset
    }

    @Override
    public void resume() {
        // nothing was paused
    }

    @Override
    public void setDebugMode(boolean enabled) {
        // the marketing settings are not sent while the feature is off
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        // the marketing consent is not sent while the feature is off
    }

    @Override
    public void setUserIdentifier(String identifier) {
        // no profile to sync
    }

    @Override
    public void start() {
        // no session is started while the feature is off
    }

    @Override
    public void stop() {
        // no pending unauthorized message to show
    }
}
