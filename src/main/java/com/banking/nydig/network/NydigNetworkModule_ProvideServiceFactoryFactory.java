/*
 * Static provider that asks NydigNetworkModule's single instance for the crypto service factory,
 * built from the request header data.
 */
package com.banking.nydig.network;

import dagger.internal.Preconditions;
import app.headers.RequestHeaderData;

import com.banking.nydig.network.net.NydigServiceFactory;

/**
 * The app component's binding for the crypto service factory.
 */
public final class NydigNetworkModule_ProvideServiceFactoryFactory {
    /**
     * Private, so the class is used only through its static method.
     */
    private NydigNetworkModule_ProvideServiceFactoryFactory() {
    }

    public static NydigServiceFactory provideServiceFactory(RequestHeaderData requestHeaderData) {
        return Preconditions.checkNotNullFromProvides(NydigNetworkModule.INSTANCE.provideServiceFactory(requestHeaderData));
    }
}
