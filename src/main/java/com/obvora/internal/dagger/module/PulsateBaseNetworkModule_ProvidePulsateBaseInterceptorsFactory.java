/*
 * Builds the list of OkHttp interceptors by resolving an Application and a
 * PulsateRequestInterceptor from providers and delegating to the module. Its List<Interceptor>
 * result is the same type that the base client factory's interceptorsProvider yields. The request
 * interceptor it consumes is the type made by the request interceptor factory.
 */
package com.obvora.internal.dagger.module;

import android.app.Application;

import com.obvora.internal.data.network.PulsateRequestInterceptor;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory implements Factory<List<Interceptor>> {
  private final PulsateBaseNetworkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<PulsateRequestInterceptor> pulsateRequestInterceptorProvider;

  public PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory(
      PulsateBaseNetworkModule module, Provider<Application> applicationProvider,
      Provider<PulsateRequestInterceptor> pulsateRequestInterceptorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.pulsateRequestInterceptorProvider = pulsateRequestInterceptorProvider;
  }

  @Override
  public List<Interceptor> get() {
    // The Application is resolved before the request interceptor, and both are resolved anew on
    // each call, so the module builds the list again every time unless the caller caches it.
    return providePulsateBaseInterceptors(module, applicationProvider.get(), pulsateRequestInterceptorProvider.get());
  }

  public static PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory create(
      PulsateBaseNetworkModule module, Provider<Application> applicationProvider,
      Provider<PulsateRequestInterceptor> pulsateRequestInterceptorProvider) {
    return new PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory(module, applicationProvider, pulsateRequestInterceptorProvider);
  }

  /**
   * The list from the module is passed through Preconditions.checkNotNullFromProvides before it is returned; its order is
   * whatever the module builds.
   */
  public static List<Interceptor> providePulsateBaseInterceptors(PulsateBaseNetworkModule instance,
      Application application, PulsateRequestInterceptor pulsateRequestInterceptor) {
    // A null list raises NullPointerException; an empty list passes the check unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateBaseInterceptors(application, pulsateRequestInterceptor));
  }
}
