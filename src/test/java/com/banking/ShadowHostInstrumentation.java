package com.banking;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;

/**
 * The host's part of a process start that Robolectric leaves out, done where the platform does it,
 * just before the application's onCreate: the package's native library directory (the platform
 * sets ApplicationInfo.nativeLibraryDir when it installs the package, and SoLoader reads it;
 * Robolectric leaves it null), and the content providers that the manifest declares, created with
 * the application as their context (ActivityThread.installContentProviders), among them
 * androidx.startup's InitializationProvider; and the device's ANDROID_ID. Registered for every test in robolectric.properties.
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
        // A device has its ANDROID_ID from its first boot; Robolectric's settings hold none.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ApplicationInfo info = application.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            File lib = new File(info.dataDir, "lib");
            lib.mkdirs();
            info.nativeLibraryDir = lib.getPath();
        }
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

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application application);
    }
}
