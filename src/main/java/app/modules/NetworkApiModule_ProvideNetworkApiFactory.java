package app.modules;

import app.headers.RequestHeaderData;
import app.network2.NetworkApi;
import app.services.ServiceModule;

/**
 * The app component's binding for the service factory of the bank's REST API.
 */
public final class NetworkApiModule_ProvideNetworkApiFactory {
    private NetworkApiModule_ProvideNetworkApiFactory() {
    }

    public static NetworkApi provideNetworkApi(RequestHeaderData requestHeaderData) {
        return ServiceModule.INSTANCE.createServiceFactory(requestHeaderData);
    }
}
