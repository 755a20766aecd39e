/*
 * Static provider that asks NydigNetworkModule's single instance for the crypto API built from the
 * given service factory.
 */
package com.banking.nydig.network;

import dagger.internal.Preconditions;

import com.banking.nydig.network.net.NydigAPI;
import com.banking.nydig.network.net.NydigServiceFactory;

/**
 * The app component's binding for the crypto API.
 */
public final class NydigNetworkModule_ProvideNydigAPIFactory {
    private NydigNetworkModule_ProvideNydigAPIFactory() {
    }

    public static NydigAPI provideNydigAPI(NydigServiceFactory serviceFactory) {
        // A null from the module throws here, at injection, instead of later.
        return Preconditions.checkNotNullFromProvides(NydigNetworkModule.INSTANCE.provideNydigAPI(serviceFactory));
    }
}
