package com.banking.nydig.network;

import app.headers.RequestHeaderData;
import com.banking.nydig.network.net.NydigServiceFactory;

/**
 * The app component's binding for the crypto service factory, built by NydigNetworkModule.
 */
public final class NydigNetworkModule_ProvideServiceFactoryFactory {
    private NydigNetworkModule_ProvideServiceFactoryFactory() {
    }

    public static NydigServiceFactory provideServiceFactory(RequestHeaderData requestHeaderData) {
        return NydigNetworkModule.INSTANCE.provideServiceFactory(requestHeaderData);
    }
}
