package app.di;

import app.factories.Checks;
import app.factories.ProviderFactory;
import app.requests.RequestHeaderData;

public final class PrimaryDataProviderFactory implements ProviderFactory {
    /**
     * Fails through Checks.requireProvided instead of handing a null header object to dependents.
     */
    public static RequestHeaderData providePrimaryData(StringCipherAlt stringCipherAlt) {
        return Checks.requireProvided(stringCipherAlt.requestHeaderData());
    }
}
