/*
 * Produces the base OkHttpClient by resolving the interceptor list from its provider and handing
 * it to PulsateBaseNetworkModule.provideBaseClient. The module is fixed at creation. On each get
 * the list provider is asked again and the module method runs again, so any sharing of the client
 * must come from the module or an outer provider.
 */
package com.obvora.internal.dagger.module;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateBaseNetworkModule_ProvideBaseClientFactory implements Factory<OkHttpClient> {
  private final PulsateBaseNetworkModule module;

  private final Provider<List<Interceptor>> interceptorsProvider;

  public PulsateBaseNetworkModule_ProvideBaseClientFactory(PulsateBaseNetworkModule module,
      Provider<List<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideBaseClient(module, interceptorsProvider.get());
  }

  public static PulsateBaseNetworkModule_ProvideBaseClientFactory create(
      PulsateBaseNetworkModule module, Provider<List<Interceptor>> interceptorsProvider) {
    return new PulsateBaseNetworkModule_ProvideBaseClientFactory(module, interceptorsProvider);
  }

  /**
   * The module's client is passed through Preconditions.checkNotNullFromProvides before it is returned; interceptors are
   * handed over as received.
   */
  public static OkHttpClient provideBaseClient(PulsateBaseNetworkModule instance,
      List<Interceptor> interceptors) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // dependents never receive a null client.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseClient(interceptors));
  }
}
