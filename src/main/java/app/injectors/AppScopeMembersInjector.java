package app.injectors;

import com.banking.core.commands.CacheManager;

/**
 * Hands out the shared command cache to code that is not injected.
 */
public interface AppScopeMembersInjector {
    CacheManager cacheManager();
}
