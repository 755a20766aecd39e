/*
 * Boots the app process: the application object hosts the React Native runtime, supplies the
 * WorkManager configuration and, in onCreate, runs the startup helpers in a fixed sequence. Native
 * libraries are loaded and the lifecycle dispatcher is told of creation before the app context,
 * preferences, theme, colours and UI configurators are set up. The locale from
 * Utils.getSupportedLocale() is forced onto the base context's resources at startup and after
 * every configuration change, so resources resolve in a supported language whatever the device
 * reports.
 */
package com.banking;

import android.content.res.Configuration;

import androidx.lifecycle.ProcessLifecycleOwner;

import bridge.AppReactPackage;

import com.banking.bankinglibrary.lifecycle.AppLifecycleObserver;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.banking.landaro.LandaRoConfigurator;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.google.firebase.FirebaseApp;

import app.di.ActivityLifecycleTracker;
import app.di.InjectedApplication;

import expo.modules.ApplicationLifecycleDispatcher;
import expo.modules.ReactNativeHostWrapper;

import startup2.GliaStartupHelper;

import helpbutton.FloatingHelpButtonConfigurator;

import app.network2.ApiClientFactory;

import org.wonday.orientation.OrientationActivityLifecycle;

import app.pulsate.PulsateManagerHolder;

import startup.StartupInitializer;

import app.support.ContextUtils;
import app.support.SharedPrefsHelper;

import java.util.List;

public class IFSApplication extends InjectedApplication implements androidx.work.Configuration.Provider, ReactApplication {

    /**
     * The default host, wrapped in ReactNativeHostWrapper, loads the prebuilt bundle from assets
     * with Hermes on, the new architecture off and developer support off.
     */
    public final ReactNativeHost reactNativeHost = new ReactNativeHostWrapper(this, new DefaultReactNativeHost(this) {

        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        public Boolean isHermesEnabled() {
            return true;
        }

        @Override
        public String getJSBundleFile() {
            return "assets://main.jsbundle";
        }

        @Override
        public String getJSMainModuleName() {
            return "src/main.tsx";
        }

        @Override
        public List<ReactPackage> getPackages() {
            // Autolinked packages from PackageList, with the app's own AppReactPackage added at
            // the end.
            List<ReactPackage> packages = new PackageList(this).getPackages();
            packages.add(new AppReactPackage());
            return packages;
        }

        @Override
        public boolean isNewArchEnabled() {
            return false;
        }
    });

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // WorkManager takes its configuration from the application as provider; only the minimum
        // log level is changed, to INFO.
        return new androidx.work.Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Copied before super runs so the locale override below changes only this copy; super and
        // the dispatcher get the configuration exactly as the system sent it.
        Configuration config = new Configuration(newConfig);
        super.onConfigurationChanged(newConfig);
        ApplicationLifecycleDispatcher.onConfigurationChanged(IFSApplication.this, newConfig);
        // Only after the base resources carry the supported locale are the hard-error messages
        // reloaded, so the reload runs against the updated resources.
        config.setLocale(Utils.getSupportedLocale());
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        VertifyHardErrors.reloadMessages(IFSApplication.this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance());
        // The native loader is initialised before the React Native runtime needs its libraries;
        // false means no native exopackage.
        SoLoader.init(IFSApplication.this, false);
        ApplicationLifecycleDispatcher.onApplicationCreate(IFSApplication.this);

        // The context is stored in Utils before StartupInitializer and the helpers below run.
        Utils.setAppContext(getApplicationContext());
        StartupInitializer.initialize(getApplicationContext());

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        ApiClientFactory.INSTANCE.setEnvironment("prod".toUpperCase());

        // Initialised before the two preference writes further down.
        SharedPrefsHelper.init();

        // Firebase is initialised only when Utils.isGliaEnabled() is true, while
        // GliaStartupHelper.initialize runs either way.
        if (Utils.isGliaEnabled()) {
            // Initialize Firebase
            FirebaseApp.initializeApp(this);
        }

        GliaStartupHelper.initialize(this);

        PropertyFactory.initializeAll(getApplicationContext());

        // Every launch resets the selected menu id to 111 and clears FORCE_LOGOUT, so neither
        // value carries over from a previous process.
        SharedPrefsHelper.putInt("currentSelectedMenuId", 111);

        SharedPrefsHelper.putBoolean("FORCE_LOGOUT", false);

        ContextUtils.setPhoneOnly(getApplicationContext().getResources().getBoolean(R.bool.phone_only));

        getApplicationContext().setTheme(R.style.applicationTheme);

        ColorContainer.getInstance().init(getApplicationContext());

        // Unlike onConfigurationChanged, this changes the live configuration object in place.
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.setLocale(Utils.getSupportedLocale());
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        PulsateManagerHolder.startPulsateWithDebug(IFSApplication.this);

        LandaRoConfigurator.INSTANCE.initialize(this);

        FloatingHelpButtonConfigurator floatingHelpButtonConfigurator = FloatingHelpButtonConfigurator.INSTANCE;
        floatingHelpButtonConfigurator.configure();


        // Registered last, after every other initialiser, to observe process-wide foreground and
        // background transitions.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }
}
