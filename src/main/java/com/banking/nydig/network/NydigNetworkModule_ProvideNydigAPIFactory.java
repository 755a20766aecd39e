package com.banking.nydig.network;

import app.factories.Checks;

import com.banking.nydig.network.net.NydigAPI;
import com.banking.nydig.network.net.NydigServiceFactory;

/**
 * The app component's binding for the crypto API.
 */
public final class NydigNetworkModule_ProvideNydigAPIFactory {
    private NydigNetworkModule_ProvideNydigAPIFactory() {
    }

    public static NydigAPI provideNydigAPI(NydigServiceFactory serviceFactory) {
        return Checks.requireProvided(NydigNetworkModule.INSTANCE.provideNydigAPI(serviceFactory));
    }
}
