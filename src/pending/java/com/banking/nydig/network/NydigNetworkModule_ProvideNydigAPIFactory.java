package com.banking.nydig.network;

import com.banking.nydig.network.net.NydigAPI;
import com.banking.nydig.network.net.NydigServiceFactory;

/**
 * The app component's binding for the crypto REST API, made by the service factory.
 */
public final class NydigNetworkModule_ProvideNydigAPIFactory {
    private NydigNetworkModule_ProvideNydigAPIFactory() {
    }

    public static NydigAPI provideNydigAPI(NydigServiceFactory serviceFactory) {
        return NydigNetworkModule.INSTANCE.provideNydigAPI(serviceFactory);
    }
}
