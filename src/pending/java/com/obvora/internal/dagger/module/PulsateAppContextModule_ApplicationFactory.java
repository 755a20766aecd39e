package com.obvora.internal.dagger.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Application held by the module.
 */
public final class PulsateAppContextModule_ApplicationFactory implements Factory<Application> {
  private final PulsateAppContextModule module;

  public PulsateAppContextModule_ApplicationFactory(PulsateAppContextModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return application(module);
  }

  /**
   * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static Application application(PulsateAppContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.application());
  }

  public static PulsateAppContextModule_ApplicationFactory create(PulsateAppContextModule module) {
    return new PulsateAppContextModule_ApplicationFactory(module);
  }
}
