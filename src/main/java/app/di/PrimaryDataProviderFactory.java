package app.di;

import app.factories.Checks;
import app.factories.ProviderFactory;
import app.headers.RequestHeaderData;

public final class PrimaryDataProviderFactory implements ProviderFactory {
    /**
     * Fails through Checks.requireProvided instead of handing a null header object to dependents.
     */
    public static RequestHeaderData providePrimaryData(ServiceProvider serviceProvider) {
        return Checks.requireProvided(serviceProvider.createHeaderData());
    }
}
