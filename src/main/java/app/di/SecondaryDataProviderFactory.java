/*
 * Supplies the Navigator from ServiceProvider.createNavigator and fails through
 * Preconditions.checkNotNullFromProvides rather than passing null to dependents.
 */
package app.di;

import dagger.internal.Preconditions;
import app.factories.ProviderFactory;
import app.navigation2.Navigator;

public final class SecondaryDataProviderFactory implements ProviderFactory {
    public static Navigator provideSecondaryData(ServiceProvider serviceProvider) {
        return Preconditions.checkNotNullFromProvides(serviceProvider.createNavigator());
    }
}
