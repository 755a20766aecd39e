package app.di;

import app.factories.Checks;
import app.factories.ProviderFactory;
import app.navigation2.Navigator;

public final class SecondaryDataProviderFactory implements ProviderFactory {
    /**
     * Same null check as the primary provider, applied to the navigator.
     */
    public static Navigator provideSecondaryData(ServiceProvider serviceProvider) {
        return Checks.requireProvided(serviceProvider.createNavigator());
    }
}
