/*
 * Dagger factory for PulsateUtils. It holds providers for the Application and the
 * PulsateRoomManager, resolves both only when get() runs, and passes them to newInstance().
 */
package com.obvora.internal.util;

import android.app.Application;
import com.obvora.internal.data.room.PulsateRoomManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PulsateUtils from the application and the room manager on every get().
 */
public final class PulsateUtils_Factory implements Factory<PulsateUtils> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateRoomManager> pulsateRoomManagerProvider;

  public PulsateUtils_Factory(Provider<Application> applicationProvider, Provider<PulsateRoomManager> pulsateRoomManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateRoomManagerProvider = pulsateRoomManagerProvider;
  }

  @Override
  public PulsateUtils get() {
    // Each call asks both providers again, so any sharing of the room manager comes from the room
    // manager's own scope.
    return newInstance(applicationProvider.get(), pulsateRoomManagerProvider.get());
  }

  public static PulsateUtils_Factory create(Provider<Application> applicationProvider, Provider<PulsateRoomManager> pulsateRoomManagerProvider) {
    return new PulsateUtils_Factory(applicationProvider, pulsateRoomManagerProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold both instances.
   */
  public static PulsateUtils newInstance(Application application, PulsateRoomManager pulsateRoomManager) {
    return new PulsateUtils(application, pulsateRoomManager);
  }
}
