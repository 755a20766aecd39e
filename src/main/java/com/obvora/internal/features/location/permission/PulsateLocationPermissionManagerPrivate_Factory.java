/*
 * Supplies PulsateLocationPermissionManagerPrivate, which takes no dependencies, so the factory
 * holds no state and one shared factory serves every create call.
 */
package com.obvora.internal.features.location.permission;

import dagger.internal.Factory;

public final class PulsateLocationPermissionManagerPrivate_Factory implements Factory {
  @Override
  public PulsateLocationPermissionManagerPrivate get() {
    return newInstance();
  }

  public static PulsateLocationPermissionManagerPrivate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PulsateLocationPermissionManagerPrivate newInstance() {
    return new PulsateLocationPermissionManagerPrivate();
  }

  /**
   * INSTANCE is built when this holder class is first initialized on the first create call, and
   * JVM class initialization makes that step thread-safe.
   */
  public static final class InstanceHolder {
    private static final PulsateLocationPermissionManagerPrivate_Factory INSTANCE = new PulsateLocationPermissionManagerPrivate_Factory();

    private InstanceHolder() {}
  }
}
