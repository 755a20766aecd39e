/*
 * Hands out the Gson configured by PulsateBaseNetworkModule. It needs only the module, so it holds
 * no providers, and every get calls provideGson again.
 */
package com.obvora.internal.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateBaseNetworkModule_ProvideGsonFactory implements Factory<Gson> {
  private final PulsateBaseNetworkModule module;

  public PulsateBaseNetworkModule_ProvideGsonFactory(PulsateBaseNetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static PulsateBaseNetworkModule_ProvideGsonFactory create(
      PulsateBaseNetworkModule module) {
    return new PulsateBaseNetworkModule_ProvideGsonFactory(module);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static Gson provideGson(PulsateBaseNetworkModule instance) {
    // A null from the module triggers NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
