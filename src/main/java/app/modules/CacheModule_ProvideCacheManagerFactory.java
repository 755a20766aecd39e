package app.modules;

import app.services.ServiceModule;

import com.banking.core.commands.CacheManager;

/**
 * The app component's binding for the shared command cache.
 */
public final class CacheModule_ProvideCacheManagerFactory {
    private CacheModule_ProvideCacheManagerFactory() {
    }

    public static CacheManager provideCacheManager() {
        return ServiceModule.INSTANCE.createCommands();
    }
}
