package startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

/**
 * Runs the androidx.startup components that the application needs before its own start-up code:
 * the process lifecycle, which the application observes at the end of onCreate. The platform runs
 * them from the manifest's InitializationProvider before the application is created; a host that
 * has not created that provider yet gets it created here, as the platform would. WorkManager is
 * left to start on demand through the application's Configuration.Provider.
 */
public final class StartupInitializer {
    private StartupInitializer() {
    }

    public static void initialize(Context context) {
        if (AppInitializer.getInstance(context).isEagerlyInitialized(ProcessLifecycleInitializer.class)) {
            return;
        }
        try {
            new InitializationProvider().attachInfo(context, context.getPackageManager().getProviderInfo(
                    new ComponentName(context, InitializationProvider.class), PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("The manifest declares no androidx.startup.InitializationProvider", e);
        }
    }
}
