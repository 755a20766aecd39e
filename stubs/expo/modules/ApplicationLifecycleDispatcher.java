// Stand-in for expo.modules.ApplicationLifecycleDispatcher (expo-modules-core, published on npm
// only): passes the application's create and configuration events to the application lifecycle
// listeners of the linked Expo packages. Autolinking lists those packages at build time; none is
// linked in this build, so the list this stand-in holds starts empty.
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApplicationLifecycleDispatcher {

    /** What a linked Expo package registers to hear of the application's lifecycle. */
    public interface ApplicationLifecycleListener {
        void onCreate(Application application);

        void onConfigurationChanged(Configuration newConfig);
    }

    static final List<ApplicationLifecycleListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ApplicationLifecycleDispatcher() {
    }

    public static void onApplicationCreate(Application application) {
        for (ApplicationLifecycleListener listener : LISTENERS) {
            listener.onCreate(application);
        }
    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        for (ApplicationLifecycleListener listener : LISTENERS) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
