/*
 * Dagger factory that builds the New Relic API object on the Retrofit instance its provider
 * supplies. Each get() resolves the provider and calls newInstance, which constructs a new object;
 * nothing is cached here.
 */
package com.obvora.internal.features.newrelic.data.network;

import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PulsateNewRelicAPI on the Retrofit that its provider hands out.
 */
public final class PulsateNewRelicAPI_Factory implements Factory<PulsateNewRelicAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public PulsateNewRelicAPI_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PulsateNewRelicAPI get() {
    return newInstance(retrofitProvider.get());
  }

  public static PulsateNewRelicAPI_Factory create(Provider<Retrofit> retrofitProvider) {
    return new PulsateNewRelicAPI_Factory(retrofitProvider);
  }

  public static PulsateNewRelicAPI newInstance(Retrofit retrofit) {
    return new PulsateNewRelicAPI(retrofit);
  }
}
