package com.obvora.internal.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit instance built by the module; it takes no injected inputs.
 */
public final class PulsateBaseNetworkModule_ProvideBaseRetrofitFactory implements Factory<Retrofit> {
  private final PulsateBaseNetworkModule module;

  public PulsateBaseNetworkModule_ProvideBaseRetrofitFactory(PulsateBaseNetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideBaseRetrofit(module);
  }

  public static PulsateBaseNetworkModule_ProvideBaseRetrofitFactory create(
      PulsateBaseNetworkModule module) {
    return new PulsateBaseNetworkModule_ProvideBaseRetrofitFactory(module);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static Retrofit provideBaseRetrofit(PulsateBaseNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseRetrofit());
  }
}
