/*
 * Builds PulsateSettingsRepo instances for Dagger. get() asks the provider for a DAO on every call
 * and returns a new repo each time. newInstance builds a repo from a DAO that is already at hand.
 */
package com.obvora.internal.data.room.settings;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PulsateSettingsRepo_Factory implements Factory<PulsateSettingsRepo> {
  private final Provider<PulsateSettingsDao> mPulsateSettingsDaoProvider;

  public PulsateSettingsRepo_Factory(Provider<PulsateSettingsDao> mPulsateSettingsDaoProvider) {
    this.mPulsateSettingsDaoProvider = mPulsateSettingsDaoProvider;
  }

  @Override
  public PulsateSettingsRepo get() {
    return newInstance(mPulsateSettingsDaoProvider.get());
  }

  public static PulsateSettingsRepo_Factory create(
      Provider<PulsateSettingsDao> mPulsateSettingsDaoProvider) {
    return new PulsateSettingsRepo_Factory(mPulsateSettingsDaoProvider);
  }

  public static PulsateSettingsRepo newInstance(PulsateSettingsDao mPulsateSettingsDao) {
    return new PulsateSettingsRepo(mPulsateSettingsDao);
  }
}
