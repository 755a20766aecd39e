package com.banking;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.services.NetworkService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.lang.reflect.Field;

import app.data.AppSession;
import app.pulsate.PulsateManagerHolder;

/**
 * The host's part of a process start that Robolectric leaves out, done where the platform does it,
 * just before the application's onCreate: the package's native library directory (the platform
 * sets ApplicationInfo.nativeLibraryDir when it installs the package, and SoLoader reads it;
 * Robolectric leaves it null), and the content providers that the manifest declares, created with
 * the application as their context (ActivityThread.installContentProviders), among them
 * androidx.startup's InitializationProvider; the device's ANDROID_ID, and its certificate store, which trusts
 * the stand-ins' certificate; and the statics that a new process starts without (newProcess). Registered for every
 * test in robolectric.properties.
 */
@Implements(Instrumentation.class)
public class ShadowHostInstrumentation extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application application) throws Exception {
        // Retrofit delivers its answers on the main thread when it finds itself on Android, by the VM's name,
        // which the JVM doesn't give: it takes its Android platform here, before the providers start (no other library sees that name).
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // The device's certificate store trusts the stand-ins' certificate (the marketing SDK's client takes it when it is built).
        System.setProperty("javax.net.ssl.trustStore", server.DepositServer.trustStore());
        // A device has its ANDROID_ID from its first boot; Robolectric's settings hold none.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ApplicationInfo info = application.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            File lib = new File(info.dataDir, "lib");
            lib.mkdirs();
            info.nativeLibraryDir = lib.getPath();
        }
        newProcess();
        ProviderInfo[] providers = application.getPackageManager().getPackageInfo(application.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            ContentProvider instance = (ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance();
            instance.attachInfo(application, provider);
            for (String authority : provider.authority.split(";")) {
                ShadowContentResolver.registerProviderInternal(authority, instance);
            }
        }
        reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(application);
    }

    /**
     * What a process starts without, which Robolectric keeps from the previous test's application: androidx.startup's
     * initializers (run again for this application, so ProcessLifecycleOwner follows its screens, of which none has
     * started yet, and tells only this application's observers: the earlier applications' marketing SDK components
     * would start their sessions, with their users' messages, at this test's marketing cloud when this app comes to
     * the front), the material library's queue of bars on show (SnackbarManager), the marketing SDK's component
     * (PulsateProvider makes it for this application) and its database (PulsateAppDatabase, opened again in this
     * application's data folder), the
     * app's holder of the marketing manager, its session's idle clock (SessionTimeoutManager: an earlier test's pause
     * and idle time would end this test's session at its first screen)
     * the help button's registration (FloatingHelpButtonConfigurator, which this application registers again), the
     * menu that an earlier test's sign-in loaded (NavigationManager's caches: the demo user's menu has no Bitcoin row),
     * the requests' queue (NetworkService's, whose dispatchers would still be at an earlier test's requests) and the app's
     * session (AppSession, whose data an earlier test's sign-in left: its passed code made a later MFA poll pass at once).
     */
    private static void newProcess() throws Exception {
        set(AppInitializer.class, null, "sInstance", null);
        LifecycleOwner lifecycle = ProcessLifecycleOwner.get();
        set(ProcessLifecycleOwner.class, lifecycle, "mStartedCounter", 0);
        set(ProcessLifecycleOwner.class, lifecycle, "mResumedCounter", 0);
        set(ProcessLifecycleOwner.class, lifecycle, "mPauseSent", true);
        set(ProcessLifecycleOwner.class, lifecycle, "mStopSent", true);
        set(ProcessLifecycleOwner.class, lifecycle, "mRegistry", new LifecycleRegistry(lifecycle));
        set(Class.forName("com.google.android.material.snackbar.SnackbarManager"), null, "snackbarManager", null);
        set(Class.forName("com.obvora.internal.PulsateProvider"), null, "instance", null);
        set(com.obvora.internal.data.room.PulsateAppDatabase.class, null, "INSTANCE", null);
        PulsateManagerHolder.manager = null;
        set(app.support.SessionTimeoutManager.class, null, "instance", null);
        set(helpbutton.FloatingHelpButtonConfigurator.class, null, "configured", false);
        NavigationManager.INSTANCE.clearCaches();
        AppSession.instance = null;
        if (NetworkService.requestQueue != null) {
            NetworkService.requestQueue.stop();
            NetworkService.requestQueue = null;
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application application);
    }
}
