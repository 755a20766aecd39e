/*
 * Dagger factory for PulsateManager. create() wraps seven providers, the Application and six
 * feature managers, into one factory. Each get() resolves every provider once and passes the
 * results to newInstance(), which calls the constructor. No provider is consulted before the first
 * get().
 */
package com.obvora.internal.pulsate;

import android.app.Application;
import com.obvora.internal.features.fcm.PulsateFcmManager;
import com.obvora.internal.features.feed.PulsateFeedManager;
import com.obvora.internal.features.inapp.PulsateInAppManager;
import com.obvora.internal.features.location.PulsateLocationManager;
import com.obvora.internal.features.session.PulsateSessionManager;
import com.obvora.internal.features.user.PulsateUserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PulsateManager from the six feature managers on every get(); the providers are asked
 * in constructor order.
 */
public final class PulsateManager_Factory implements Factory<PulsateManager> {
  /**
   * Supplies the Application that is passed as the manager's first constructor argument.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateLocationManager> pulsateLocationManagerProvider;

  private final Provider<PulsateSessionManager> pulsateSessionManagerProvider;

  private final Provider<PulsateFeedManager> pulsateFeedManagerProvider;

  private final Provider<PulsateInAppManager> pulsateInAppManagerProvider;

  private final Provider<PulsateUserManager> pulsateUserManagerProvider;

  private final Provider<PulsateFcmManager> pulsateFcmManagerProvider;

  /**
   * Only stores the providers; each one is resolved later, inside get().
   */
  public PulsateManager_Factory(Provider<Application> applicationProvider, Provider<PulsateLocationManager> pulsateLocationManagerProvider, Provider<PulsateSessionManager> pulsateSessionManagerProvider, Provider<PulsateFeedManager> pulsateFeedManagerProvider, Provider<PulsateInAppManager> pulsateInAppManagerProvider, Provider<PulsateUserManager> pulsateUserManagerProvider, Provider<PulsateFcmManager> pulsateFcmManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateLocationManagerProvider = pulsateLocationManagerProvider;
    this.pulsateSessionManagerProvider = pulsateSessionManagerProvider;
    this.pulsateFeedManagerProvider = pulsateFeedManagerProvider;
    this.pulsateInAppManagerProvider = pulsateInAppManagerProvider;
    this.pulsateUserManagerProvider = pulsateUserManagerProvider;
    this.pulsateFcmManagerProvider = pulsateFcmManagerProvider;
  }

  @Override
  public PulsateManager get() {
    // Each get() makes seven provider calls. The argument order must match newInstance()'s
    // parameter list; all seven types differ, so a swap fails to compile rather than mixing up
    // managers.
    return newInstance(applicationProvider.get(), pulsateLocationManagerProvider.get(), pulsateSessionManagerProvider.get(), pulsateFeedManagerProvider.get(), pulsateInAppManagerProvider.get(), pulsateUserManagerProvider.get(), pulsateFcmManagerProvider.get());
  }

  /**
   * Does the same as calling the constructor, but through a static method.
   */
  public static PulsateManager_Factory create(Provider<Application> applicationProvider, Provider<PulsateLocationManager> pulsateLocationManagerProvider, Provider<PulsateSessionManager> pulsateSessionManagerProvider, Provider<PulsateFeedManager> pulsateFeedManagerProvider, Provider<PulsateInAppManager> pulsateInAppManagerProvider, Provider<PulsateUserManager> pulsateUserManagerProvider, Provider<PulsateFcmManager> pulsateFcmManagerProvider) {
    return new PulsateManager_Factory(applicationProvider, pulsateLocationManagerProvider, pulsateSessionManagerProvider, pulsateFeedManagerProvider, pulsateInAppManagerProvider, pulsateUserManagerProvider, pulsateFcmManagerProvider);
  }

  /**
   * Takes already-resolved instances, so a PulsateManager can be built without providers; get() is
   * a thin wrapper over this method.
   */
  public static PulsateManager newInstance(Application application, PulsateLocationManager pulsateLocationManager, PulsateSessionManager pulsateSessionManager, PulsateFeedManager pulsateFeedManager, PulsateInAppManager pulsateInAppManager, PulsateUserManager pulsateUserManager, PulsateFcmManager pulsateFcmManager) {
    return new PulsateManager(application, pulsateLocationManager, pulsateSessionManager, pulsateFeedManager, pulsateInAppManager, pulsateUserManager, pulsateFcmManager);
  }
}
