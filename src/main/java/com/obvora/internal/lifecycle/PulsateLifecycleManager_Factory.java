/*
 * Dagger factory for PulsateLifecycleManager. get() delegates to the static newInstance(), and
 * create() returns a fresh factory that callers can hold and call repeatedly.
 */
package com.obvora.internal.lifecycle;

import dagger.internal.Factory;

/**
 * Builds a new PulsateLifecycleManager on every get(); it takes no dependencies.
 */
public final class PulsateLifecycleManager_Factory implements Factory<PulsateLifecycleManager> {
  public PulsateLifecycleManager_Factory() {
  }

  @Override
  public PulsateLifecycleManager get() {
    return newInstance();
  }

  public static PulsateLifecycleManager_Factory create() {
    return new PulsateLifecycleManager_Factory();
  }

  public static PulsateLifecycleManager newInstance() {
    return new PulsateLifecycleManager();
  }
}
