package startup;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.AppInitializer;

/**
 * Runs the androidx.startup components that the application needs before its own start-up code:
 * the process lifecycle, which the application observes at the end of onCreate. The manifest's
 * InitializationProvider has run it before the application was created, so this hands back what it
 * made. WorkManager is left to start on demand through the application's Configuration.Provider.
 */
public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void initialize(Context context) {
        AppInitializer.getInstance(context).initializeComponent(ProcessLifecycleInitializer.class);
    }
}
