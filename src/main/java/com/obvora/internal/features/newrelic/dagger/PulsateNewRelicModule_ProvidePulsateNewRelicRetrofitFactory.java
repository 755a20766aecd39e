/*
 * Produces a Retrofit instance for the New Relic feature by delegating to PulsateNewRelicModule.
 * get resolves an OkHttpClient, an existing Retrofit and a Gson, in that order, and passes all
 * three to providePulsateNewRelicRetrofit. What happens to the incoming Retrofit is decided inside
 * that module method. The returned value is null-checked before the graph uses it.
 */
package com.obvora.internal.features.newrelic.dagger;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PulsateNewRelicModule_ProvidePulsateNewRelicRetrofitFactory implements Factory {
  private final PulsateNewRelicModule module;

  private final Provider<OkHttpClient> baseClientProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Gson> gsonProvider;

  public PulsateNewRelicModule_ProvidePulsateNewRelicRetrofitFactory(PulsateNewRelicModule module,
      Provider<OkHttpClient> baseClientProvider, Provider<Retrofit> retrofitProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseClientProvider = baseClientProvider;
    this.retrofitProvider = retrofitProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // All three providers are resolved on each call, and the module method builds its result again
    // each time.
    return providePulsateNewRelicRetrofit(module, baseClientProvider.get(), retrofitProvider.get(), gsonProvider.get());
  }

  public static PulsateNewRelicModule_ProvidePulsateNewRelicRetrofitFactory create(
      PulsateNewRelicModule module, Provider<OkHttpClient> baseClientProvider,
      Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider) {
    return new PulsateNewRelicModule_ProvidePulsateNewRelicRetrofitFactory(module, baseClientProvider, retrofitProvider, gsonProvider);
  }

  public static Retrofit providePulsateNewRelicRetrofit(PulsateNewRelicModule module,
      OkHttpClient baseClient, Retrofit retrofit, Gson gson) {
    // checkNotNull throws a NullPointerException if the module returns null, so a null Retrofit
    // stops injection here.
    return Preconditions.checkNotNull(module.providePulsateNewRelicRetrofit(baseClient, retrofit, gson));
  }
}
