/*
 * Produces PulsateAnalyticsRepo by forwarding to PulsateAnalyticsModule. get resolves a
 * PulsateAnalyticsDao from its provider and passes both the module and the DAO to the static
 * providePulsateAnalyticsRepo. The DAO type matches what the DAO factory in this package yields,
 * and the repo type is what the use-case factory consumes.
 */
package com.obvora.internal.features.analytics.dagger;

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao;
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateAnalyticsModule_ProvidePulsateAnalyticsRepoFactory implements Factory<PulsateAnalyticsRepo> {
  private final PulsateAnalyticsModule module;

  /**
   * Held as a Provider so the DAO is resolved lazily, once per get call, rather than when the
   * factory is constructed.
   */
  private final Provider<PulsateAnalyticsDao> analyticsDaoProvider;

  public PulsateAnalyticsModule_ProvidePulsateAnalyticsRepoFactory(PulsateAnalyticsModule module,
      Provider<PulsateAnalyticsDao> analyticsDaoProvider) {
    this.module = module;
    this.analyticsDaoProvider = analyticsDaoProvider;
  }

  @Override
  public PulsateAnalyticsRepo get() {
    return providePulsateAnalyticsRepo(module, analyticsDaoProvider.get());
  }

  /**
   * create only wraps the constructor; both keep the same module and provider, and neither
   * resolves the DAO yet.
   */
  public static PulsateAnalyticsModule_ProvidePulsateAnalyticsRepoFactory create(
      PulsateAnalyticsModule module, Provider<PulsateAnalyticsDao> analyticsDaoProvider) {
    return new PulsateAnalyticsModule_ProvidePulsateAnalyticsRepoFactory(module, analyticsDaoProvider);
  }

  public static PulsateAnalyticsRepo providePulsateAnalyticsRepo(PulsateAnalyticsModule instance,
      PulsateAnalyticsDao pulsateAnalyticsDao) {
    // The module's returned repo goes through Preconditions.checkNotNullFromProvides, so what reaches the caller is only
    // what that check lets through for the module's result.
    return Preconditions.checkNotNullFromProvides(instance.providePulsateAnalyticsRepo(pulsateAnalyticsDao));
  }
}
