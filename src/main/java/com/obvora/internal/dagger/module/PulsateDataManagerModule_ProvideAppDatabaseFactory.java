/*
 * Obtains the PulsateAppDatabase by passing the Application from its provider to
 * PulsateDataManagerModule.provideAppDatabase. The DAO factories alongside each take a
 * Provider<PulsateAppDatabase>, so this is the type of the database they read from. Nothing is
 * cached: every get resolves the Application and calls the module again, so keeping a single
 * database depends on the module or on how this factory is wrapped.
 */
package com.obvora.internal.dagger.module;

import android.app.Application;

import com.obvora.internal.data.room.PulsateAppDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateDataManagerModule_ProvideAppDatabaseFactory implements Factory<PulsateAppDatabase> {
  private final PulsateDataManagerModule module;

  private final Provider<Application> applicationProvider;

  public PulsateDataManagerModule_ProvideAppDatabaseFactory(PulsateDataManagerModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PulsateAppDatabase get() {
    return provideAppDatabase(module, applicationProvider.get());
  }

  public static PulsateDataManagerModule_ProvideAppDatabaseFactory create(
      PulsateDataManagerModule module, Provider<Application> applicationProvider) {
    return new PulsateDataManagerModule_ProvideAppDatabaseFactory(module, applicationProvider);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static PulsateAppDatabase provideAppDatabase(PulsateDataManagerModule instance,
      Application application) {
    // A null database from the module raises NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(application));
  }
}
