/*
 * Supplies PulsatePolygonRepo to Dagger from a PulsatePolygonDao provider, asking that provider
 * for the DAO each time a repo is built.
 */
package com.obvora.internal.data.room.polygon;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PulsatePolygonRepo_Factory implements Factory<PulsatePolygonRepo> {
  private final Provider<PulsatePolygonDao> mPulsatePolygonDaoProvider;

  public PulsatePolygonRepo_Factory(Provider<PulsatePolygonDao> mPulsatePolygonDaoProvider) {
    this.mPulsatePolygonDaoProvider = mPulsatePolygonDaoProvider;
  }

  @Override
  public PulsatePolygonRepo get() {
    // Each call builds a new repo; whether it shares a DAO with earlier repos depends on the
    // provider's scope.
    return newInstance(mPulsatePolygonDaoProvider.get());
  }

  public static PulsatePolygonRepo_Factory create(
      Provider<PulsatePolygonDao> mPulsatePolygonDaoProvider) {
    return new PulsatePolygonRepo_Factory(mPulsatePolygonDaoProvider);
  }

  /**
   * Lets callers that already hold a DAO build a repo without going through a provider.
   */
  public static PulsatePolygonRepo newInstance(PulsatePolygonDao mPulsatePolygonDao) {
    return new PulsatePolygonRepo(mPulsatePolygonDao);
  }
}
