package server;

import app.di.InjectedApplication;

/**
 * Test support: the app's own dependency component (the REST clients the commands reach through
 * Hilt's entry points) without the rest of IFSApplication's start (React Native, SoLoader, ...),
 * for tests of the REST clients while IFSApplication does not start under Robolectric.
 */
public class RestApplication extends InjectedApplication {
    @Override
    public void onCreate() {
        // The component injects nothing into the application (IFSApplication's inject is empty).
        injected = true;
        super.onCreate();
    }
}
