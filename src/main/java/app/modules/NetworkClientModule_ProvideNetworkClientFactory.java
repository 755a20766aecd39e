package app.modules;

import app.network2.BankingApi;
import app.network2.NetworkApi;
import app.services.ServiceModule;

/**
 * The app component's binding for the bank's REST API client.
 */
public final class NetworkClientModule_ProvideNetworkClientFactory {
    private NetworkClientModule_ProvideNetworkClientFactory() {
    }

    public static BankingApi provideNetworkClient(NetworkApi networkApi) {
        return ServiceModule.INSTANCE.createApi(networkApi);
    }
}
