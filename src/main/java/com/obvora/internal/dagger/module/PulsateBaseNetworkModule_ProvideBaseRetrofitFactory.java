/*
 * Resolves an OkHttpClient and a Gson from two providers and passes both to
 * PulsateBaseNetworkModule.provideBaseRetrofit, whose result is handed to dependents. Both
 * providers and the module method run again on every get; nothing is cached in this class.
 */
package com.obvora.internal.dagger.module;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit instance built by the module from the base client and Gson.
 */
public final class PulsateBaseNetworkModule_ProvideBaseRetrofitFactory implements Factory<Retrofit> {
  private final PulsateBaseNetworkModule module;

  private final Provider<OkHttpClient> baseClientProvider;

  private final Provider<Gson> gsonProvider;

  public PulsateBaseNetworkModule_ProvideBaseRetrofitFactory(PulsateBaseNetworkModule module,
      Provider<OkHttpClient> baseClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseClientProvider = baseClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so baseClientProvider is always asked before
    // gsonProvider.
    return provideBaseRetrofit(module, baseClientProvider.get(), gsonProvider.get());
  }

  public static PulsateBaseNetworkModule_ProvideBaseRetrofitFactory create(
      PulsateBaseNetworkModule module, Provider<OkHttpClient> baseClientProvider,
      Provider<Gson> gsonProvider) {
    return new PulsateBaseNetworkModule_ProvideBaseRetrofitFactory(module, baseClientProvider, gsonProvider);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static Retrofit provideBaseRetrofit(PulsateBaseNetworkModule instance,
      OkHttpClient baseClient, Gson gson) {
    // A null Retrofit from the module becomes a NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseRetrofit(baseClient, gson));
  }
}
