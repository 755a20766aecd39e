/*
 * Serves the parts of the FI configuration held by the app session. configuration fetches the
 * container, parsing the cached config through ConfigCache when the session has none yet, and read
 * picks the part whose class the caller names. The four other readers hand straight to read, so
 * all of them share its lookup and its null result for an unknown class.
 */
package app.bridge;

import app.data.AppSession;
import app.support.ConfigCache;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.ApigeeConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CallSignConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.DemoConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FDIC;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeLoginMigrationConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeSplashPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.MeltaTecConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnauthorizedInstallationDetectionConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.WebViewConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;

/**
 * Reads one part of the FI configuration (the unsecured config that the app downloads before
 * login and caches): the part is named by its class. Until a config has been cached, each part
 * holds its defaults.
 */
public final class ConfigReader {

    /**
     * Only static members are used; no instance is made.
     */
    private ConfigReader() {
    }

    /** Parses the cached config again, after a new one has been saved. */
    public static void reload() {
        // Parsing is left to ConfigCache; configuration calls this when the session holds no
        // container.
        ConfigCache.loadUnsecuredConfig();
    }

    /**
     * Never returns null: when the session still has no container after reloading, an empty
     * FIConfigurationDataContainer is returned, so callers get its defaults. That empty container
     * is not kept here, so the next call checks the session and tries the reload again.
     */
    static FIConfigurationDataContainer configuration() {
        AppSession session = AppSession.getInstance();
        // The session is checked first so that a config it already holds is not parsed again.
        if (session.getFiConfiguration() == null) {
            reload();
        }
        FIConfigurationDataContainer configuration = session.getFiConfiguration();
        return configuration != null ? configuration : new FIConfigurationDataContainer();
    }

    /** The part of the configuration of the given class; null for a class the config has no part of. */
    public static <T> T read(Class<T> part) {
        FIConfigurationDataContainer config = configuration();
        Object value = null;
        // Classes are matched by equals, so only the exact class listed selects a part; a subclass
        // or interface of one falls through to null.
        if (part.equals(FISpecificConfiguration.class)) {
            value = config.getFi();
        } else if (part.equals(CredentialConfiguration.class)) {
            value = config.getCredential();
        } else if (part.equals(LoginPageConfiguration.class)) {
            value = config.getLoginPageConfiguration();
        } else if (part.equals(UnSecureLoginConfiguration.class)) {
            // The UnSecureLoginConfiguration class selects the container's login image entry.
            value = config.getLoginImage();
        } else if (part.equals(DemoConfiguration.class)) {
            value = config.getDemoConfiguration();
        } else if (part.equals(FirstTimeLoginMigrationConfiguration.class)) {
            value = config.getFirstTimeLoginMigrationConfiguration();
        } else if (part.equals(FirstTimeSplashPageConfiguration.class)) {
            value = config.getFirstTimeSplashPageConfiguration();
        } else if (part.equals(ApigeeConfig.class)) {
            value = config.getApigeeConfiguration();
        } else if (part.equals(TasConfiguration.class)) {
            value = config.getTas();
        } else if (part.equals(WebViewConfiguration.class)) {
            value = config.getWebViewConfiguration();
        } else if (part.equals(MeltaTecConfiguration.class)) {
            value = config.getMeltaTecConfiguration();
        } else if (part.equals(EpoxyForBma.class)) {
            value = config.getEpoxyForBma();
        } else if (part.equals(Navigation.class)) {
            value = config.getNavigation();
        } else if (part.equals(UnsecureRDCConfig.class)) {
            value = config.getRdcConfig();
        } else if (part.equals(UnauthorizedInstallationDetectionConfig.class)) {
            value = config.getUnauthorizedInstallationDetectionConfig();
        } else if (part.equals(CallSignConfiguration.class)) {
            value = config.getCallSignConfiguration();
        } else if (part.equals(FDIC.class)) {
            value = config.getFdic();
        }
        // part.cast passes null through and types the value without an unchecked cast; a value of
        // another class would throw ClassCastException here rather than at the caller. For
        // example, read(FDIC.class) returns config.getFdic(), while read(String.class) matches no
        // branch and returns null.
        return part.cast(value);
    }

    // The same read under the names the callers use.

    public static <T> T readConfig(Class<T> part) {
        return read(part);
    }

    public static <T> T getConfig(Class<T> part) {
        return read(part);
    }

    public static <T> T getConfiguration(Class<T> part) {
        return read(part);
    }

    public static <T> T get(Class<T> part) {
        return read(part);
    }
}
