package app.di;

import dagger.internal.Preconditions;
import app.factories.ProviderFactory;
import app.headers.RequestHeaderData;

public final class PrimaryDataProviderFactory implements ProviderFactory {
    /**
     * Fails through Preconditions.checkNotNullFromProvides instead of handing a null header object to dependents.
     */
    public static RequestHeaderData providePrimaryData(ServiceProvider serviceProvider) {
        return Preconditions.checkNotNullFromProvides(serviceProvider.createHeaderData());
    }
}
