/*
 * Creates the PulsateRequestInterceptor by resolving a PulsateRoomManager and a PulsateUtils and
 * passing them to the module's provider method. The interceptor it returns is the type the
 * interceptor list factory takes, so it sits one step before the interceptor list and the base
 * client of the same module. Each get re-resolves both providers and calls the module again.
 */
package com.obvora.internal.dagger.module;

import com.obvora.internal.data.network.PulsateRequestInterceptor;
import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.util.PulsateUtils;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory implements Factory<PulsateRequestInterceptor> {
  private final PulsateBaseNetworkModule module;

  private final Provider<PulsateRoomManager> pulsateRoomManagerProvider;

  private final Provider<PulsateUtils> pulsateUtilsProvider;

  public PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory(
      PulsateBaseNetworkModule module, Provider<PulsateRoomManager> pulsateRoomManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider) {
    this.module = module;
    this.pulsateRoomManagerProvider = pulsateRoomManagerProvider;
    this.pulsateUtilsProvider = pulsateUtilsProvider;
  }

  @Override
  public PulsateRequestInterceptor get() {
    // Following Java's left-to-right argument evaluation, the room manager is resolved before the
    // utilities.
    return providePulsateRequestInterceptor(module, pulsateRoomManagerProvider.get(), pulsateUtilsProvider.get());
  }

  public static PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory create(
      PulsateBaseNetworkModule module, Provider<PulsateRoomManager> pulsateRoomManagerProvider,
      Provider<PulsateUtils> pulsateUtilsProvider) {
    return new PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory(module, pulsateRoomManagerProvider, pulsateUtilsProvider);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static PulsateRequestInterceptor providePulsateRequestInterceptor(
      PulsateBaseNetworkModule instance, PulsateRoomManager pulsateRoomManager,
      PulsateUtils pulsateUtils) {
    // A null interceptor from the module throws NullPointerException here rather than reaching
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateRequestInterceptor(pulsateRoomManager, pulsateUtils));
  }
}
