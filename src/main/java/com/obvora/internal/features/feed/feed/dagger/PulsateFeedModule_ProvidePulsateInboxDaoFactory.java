/*
 * Dagger factory that resolves the app database from its provider and asks the module for its feed
 * DAO. The static providePulsateInboxDao lets generated code pass a database it already holds.
 */
package com.obvora.internal.features.feed.feed.dagger;

import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out the feed DAO of the database through the module on every get().
 */
public final class PulsateFeedModule_ProvidePulsateInboxDaoFactory implements Factory<PulsateFeedDao> {
  private final PulsateFeedModule module;

  private final Provider<PulsateAppDatabase> appDatabaseProvider;

  public PulsateFeedModule_ProvidePulsateInboxDaoFactory(PulsateFeedModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public PulsateFeedDao get() {
    return providePulsateInboxDao(module, appDatabaseProvider.get());
  }

  public static PulsateFeedModule_ProvidePulsateInboxDaoFactory create(PulsateFeedModule module, Provider<PulsateAppDatabase> appDatabaseProvider) {
    return new PulsateFeedModule_ProvidePulsateInboxDaoFactory(module, appDatabaseProvider);
  }

  public static PulsateFeedDao providePulsateInboxDao(PulsateFeedModule module, PulsateAppDatabase appDatabase) {
    // checkNotNull throws if the module method returns null, so a caller never receives a null
    // DAO.
    return Preconditions.checkNotNull(module.providePulsateInboxDao(appDatabase));
  }
}
