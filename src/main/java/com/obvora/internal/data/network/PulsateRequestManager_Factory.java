/*
 * Builds PulsateRequestManager instances for Dagger from an Application, an OkHttpClient and a
 * PulsateRequestInterceptor. get() resolves the three providers on every call and forwards their
 * values to the constructor, while newInstance takes ready objects directly.
 */
package com.obvora.internal.data.network;

import android.app.Application;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class PulsateRequestManager_Factory implements Factory<PulsateRequestManager> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<OkHttpClient> mOkHttpClientProvider;

  private final Provider<PulsateRequestInterceptor> mInterceptorProvider;

  public PulsateRequestManager_Factory(Provider<Application> mApplicationProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<PulsateRequestInterceptor> mInterceptorProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    this.mInterceptorProvider = mInterceptorProvider;
  }

  @Override
  public PulsateRequestManager get() {
    // Each call resolves all three providers afresh, so whether the OkHttpClient is shared depends
    // on that provider's scope.
    return newInstance(mApplicationProvider.get(), mOkHttpClientProvider.get(), mInterceptorProvider.get());
  }

  public static PulsateRequestManager_Factory create(Provider<Application> mApplicationProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<PulsateRequestInterceptor> mInterceptorProvider) {
    return new PulsateRequestManager_Factory(mApplicationProvider, mOkHttpClientProvider, mInterceptorProvider);
  }

  public static PulsateRequestManager newInstance(Application mApplication,
      OkHttpClient mOkHttpClient, PulsateRequestInterceptor mInterceptor) {
    // Arguments pass straight to the constructor with no null check.
    return new PulsateRequestManager(mApplication, mOkHttpClient, mInterceptor);
  }
}
