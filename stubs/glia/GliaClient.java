// Stand-in for glia.GliaClient, the Glia engagement client, which no registry serves. The real
// client connects the app to the chat and call service; this one only keeps the application it
// was initialized with and whether it was started, so the app runs without the service.
package glia;

import android.app.Application;

public final class GliaClient {
    private static Application application;
    private static boolean started;

    private GliaClient() {
    }

    public static synchronized void initialize(Application app) {
        application = app;
    }

    /** Starts the client once it has been initialized; before that there is nothing to start. */
    public static synchronized void start() {
        started = application != null;
    }
}
