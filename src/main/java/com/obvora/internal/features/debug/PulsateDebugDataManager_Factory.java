/*
 * Supplies PulsateDebugDataManager objects, which need no inputs, through one shared factory.
 */
package com.obvora.internal.features.debug;

import javax.inject.Provider;

public final class PulsateDebugDataManager_Factory implements Provider {
  @Override
  public PulsateDebugDataManager get() {
    return newInstance();
  }

  public static PulsateDebugDataManager_Factory create() {
    // InstanceHolder's static field is set once during class initialization, so every create()
    // call returns that same factory.
    return InstanceHolder.INSTANCE;
  }

  public static PulsateDebugDataManager newInstance() {
    return new PulsateDebugDataManager();
  }

  public static final class InstanceHolder {
    private static final PulsateDebugDataManager_Factory INSTANCE = new PulsateDebugDataManager_Factory();

    private InstanceHolder() {}
  }
}
