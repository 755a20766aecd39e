/*
 * Supplies Pulsate instances by pulling an Application, a PulsateAnalyticsManager, a
 * PulsateNewRelicManager and a PulsateNetworkConnectionMonitor from their providers and passing
 * them to the Pulsate constructor. create wires the four providers once. get then resolves all
 * four on every call and builds a new Pulsate each time, so whether one Pulsate is shared depends
 * on how the caller wraps this factory. newInstance lets a caller that already holds the
 * dependencies skip the providers.
 */
package com.obvora.internal;

import android.app.Application;

import com.obvora.internal.common.PulsateNetworkConnectionMonitor;
import com.obvora.internal.features.analytics.PulsateAnalyticsManager;
import com.obvora.internal.features.newrelic.PulsateNewRelicManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class Pulsate_Factory implements Factory<Pulsate> {
  private final Provider<Application> applicationProvider;

  private final Provider<PulsateAnalyticsManager> pulsateAnalyticsManagerProvider;

  private final Provider<PulsateNewRelicManager> pulsateNewRelicManagerProvider;

  private final Provider<PulsateNetworkConnectionMonitor> pulsateNetworkConnectionMonitorProvider;

  public Pulsate_Factory(Provider<Application> applicationProvider,
      Provider<PulsateAnalyticsManager> pulsateAnalyticsManagerProvider,
      Provider<PulsateNewRelicManager> pulsateNewRelicManagerProvider,
      Provider<PulsateNetworkConnectionMonitor> pulsateNetworkConnectionMonitorProvider) {
    this.applicationProvider = applicationProvider;
    this.pulsateAnalyticsManagerProvider = pulsateAnalyticsManagerProvider;
    this.pulsateNewRelicManagerProvider = pulsateNewRelicManagerProvider;
    this.pulsateNetworkConnectionMonitorProvider = pulsateNetworkConnectionMonitorProvider;
  }

  @Override
  public Pulsate get() {
    // Providers are resolved left to right in constructor order, and a failure in one stops
    // construction before later providers are asked.
    return newInstance(applicationProvider.get(), pulsateAnalyticsManagerProvider.get(), pulsateNewRelicManagerProvider.get(), pulsateNetworkConnectionMonitorProvider.get());
  }

  public static Pulsate_Factory create(Provider<Application> applicationProvider,
      Provider<PulsateAnalyticsManager> pulsateAnalyticsManagerProvider,
      Provider<PulsateNewRelicManager> pulsateNewRelicManagerProvider,
      Provider<PulsateNetworkConnectionMonitor> pulsateNetworkConnectionMonitorProvider) {
    return new Pulsate_Factory(applicationProvider, pulsateAnalyticsManagerProvider, pulsateNewRelicManagerProvider, pulsateNetworkConnectionMonitorProvider);
  }

  public static Pulsate newInstance(Application application,
      PulsateAnalyticsManager pulsateAnalyticsManager,
      PulsateNewRelicManager pulsateNewRelicManager,
      PulsateNetworkConnectionMonitor pulsateNetworkConnectionMonitor) {
    // Arguments reach the constructor in the same order and are not checked for null here.
    return new Pulsate(application, pulsateAnalyticsManager, pulsateNewRelicManager, pulsateNetworkConnectionMonitor);
  }
}
