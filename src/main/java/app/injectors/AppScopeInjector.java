package app.injectors;

import app.network2.BankingApi;

import dagger.hilt.components.SingletonComponent;

/**
 * The application-wide component level; hands out the shared REST API client.
 */
public interface AppScopeInjector extends SingletonComponent {
    BankingApi networkClient();
}
