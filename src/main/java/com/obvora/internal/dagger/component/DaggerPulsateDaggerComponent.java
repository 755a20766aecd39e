/*
 * Wires up the object graph: a Builder collects seven module instances and passes them to
 * PulsateDaggerComponentImpl. Only the application-context module is required, and build() creates
 * defaults for the other six. The implementation's initialize method creates one caching provider
 * per binding in dependency order, passing earlier providers into later factories, so no service
 * object is built until an accessor is called. Each accessor calls get() on one provider, which
 * builds that object and everything it needs on first use and returns the same instance after
 * that. The caches belong to the component instance, so objects are shared within one built
 * component but not between two.
 */
package com.obvora.internal.dagger.component;

import android.app.Application;

import com.google.gson.Gson;
import com.obvora.internal.Pulsate;
import com.obvora.internal.Pulsate_Factory;
import com.obvora.internal.common.PulsateNetworkConnectionMonitor;
import com.obvora.internal.common.PulsateNetworkConnectionMonitor_Factory;
import com.obvora.internal.dagger.module.PulsateAppContextModule;
import com.obvora.internal.dagger.module.PulsateAppContextModule_ApplicationFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvideBaseClientFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvideBaseRetrofitFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvideGsonFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory;
import com.obvora.internal.dagger.module.PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvideAppDatabaseFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateInboxDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateInboxRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateJobLogsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateLocationDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateLocationRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateLogsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateLogsRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateUserDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateUserRepoFactory;
import com.obvora.internal.dagger.module.PulsateUseCaseModule;
import com.obvora.internal.dagger.module.PulsateUseCaseModule_ProvidePulsateSettingsUseCasesFactory;
import com.obvora.internal.dagger.module.PulsateUseCaseModule_ProvidePulsateUserUseCasesFactory;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.PulsateDataManager_Factory;
import com.obvora.internal.data.network.PulsateRequestInterceptor;
import com.obvora.internal.data.network.PulsateRequestManager;
import com.obvora.internal.data.network.PulsateRequestManager_Factory;
import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.data.room.PulsateRoomManager_Factory;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;
import com.obvora.internal.data.room.location.PulsateLocationDao;
import com.obvora.internal.data.room.location.PulsateLocationRepo;
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao;
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao;
import com.obvora.internal.data.room.logs.PulsateJobLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.data.room.settings.PulsateSettingsDao;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;
import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.features.analytics.PulsateAnalyticsManager;
import com.obvora.internal.features.analytics.PulsateAnalyticsManager_Factory;
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule;
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule_ProvidePulsateAnalyticsDaoFactory;
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule_ProvidePulsateAnalyticsRepoFactory;
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule_ProvidePulsateAnalyticsUseCasesFactory;
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao;
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo;
import com.obvora.internal.features.analytics.domain.use_case.PulsateAnalyticsUseCases;
import com.obvora.internal.features.debug.PulsateDebugDataManager;
import com.obvora.internal.features.debug.PulsateDebugDataManager_Factory;
import com.obvora.internal.features.debug.PulsateDebugManager;
import com.obvora.internal.features.debug.PulsateDebugManager_Factory;
import com.obvora.internal.features.fcm.PulsateFcmManager;
import com.obvora.internal.features.fcm.PulsateFcmManager_Factory;
import com.obvora.internal.features.feed.PulsateFeedManager;
import com.obvora.internal.features.feed.PulsateFeedManager_Factory;
import com.obvora.internal.features.feed.PulsateInboxManager;
import com.obvora.internal.features.feed.PulsateInboxManager_Factory;
import com.obvora.internal.features.feed.feed.dagger.PulsateFeedModule;
import com.obvora.internal.features.feed.feed.dagger.PulsateFeedModule_ProvidePulsateFeedRepoFactory;
import com.obvora.internal.features.feed.feed.dagger.PulsateFeedModule_ProvidePulsateFeedUseCasesFactory;
import com.obvora.internal.features.feed.feed.dagger.PulsateFeedModule_ProvidePulsateInboxDaoFactory;
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo;
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao;
import com.obvora.internal.features.feed.feed.domain.use_case.PulsateFeedUseCases;
import com.obvora.internal.features.inapp.PulsateInAppManager;
import com.obvora.internal.features.inapp.PulsateInAppManagerPrivate;
import com.obvora.internal.features.inapp.PulsateInAppManagerPrivate_Factory;
import com.obvora.internal.features.inapp.PulsateInAppManager_Factory;
import com.obvora.internal.features.location.PulsateLocationManager;
import com.obvora.internal.features.location.PulsateLocationManagerPrivate;
import com.obvora.internal.features.location.PulsateLocationManagerPrivate_Factory;
import com.obvora.internal.features.location.PulsateLocationManager_Factory;
import com.obvora.internal.features.location.beacon.PulsateBeaconManager;
import com.obvora.internal.features.location.beacon.PulsateBeaconManager_Factory;
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager;
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager_Factory;
import com.obvora.internal.features.location.permission.PulsateLocationPermissionManagerPrivate;
import com.obvora.internal.features.location.permission.PulsateLocationPermissionManagerPrivate_Factory;
import com.obvora.internal.features.newrelic.PulsateNewRelicManager;
import com.obvora.internal.features.newrelic.PulsateNewRelicManager_Factory;
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule;
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule_ProvidePulsateNewRelicDaoFactory;
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule_ProvidePulsateNewRelicRepoFactory;
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule_ProvidePulsateNewRelicRetrofitFactory;
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule_ProvidePulsateNewRelicUseCasesFactory;
import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo;
import com.obvora.internal.features.newrelic.data.network.PulsateNewRelicAPI;
import com.obvora.internal.features.newrelic.data.network.PulsateNewRelicAPI_Factory;
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao;
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases;
import com.obvora.internal.features.session.PulsateSessionManager;
import com.obvora.internal.features.session.PulsateSessionManagerPrivate;
import com.obvora.internal.features.session.PulsateSessionManagerPrivate_Factory;
import com.obvora.internal.features.session.PulsateSessionManager_Factory;
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases;
import com.obvora.internal.features.user.PulsateUserManager;
import com.obvora.internal.features.user.PulsateUserManager_Factory;
import com.obvora.internal.features.user.use_case.PulsateUserUseCases;
import com.obvora.internal.lifecycle.PulsateLifecycleManager;
import com.obvora.internal.lifecycle.PulsateLifecycleManager_Factory;
import com.obvora.internal.pulsate.PulsateManager;
import com.obvora.internal.pulsate.PulsateManagerCoroutineHelper;
import com.obvora.internal.pulsate.PulsateManagerCoroutineHelper_Factory;
import com.obvora.internal.pulsate.PulsateManager_Factory;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.PulsateUtils_Factory;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Static holder for builder() and the two nested classes; it keeps no state of its own.
 */
public final class DaggerPulsateDaggerComponent {
  /**
   * Private and empty, so the only way to obtain a component is through builder().
   */
  private DaggerPulsateDaggerComponent() {
  }

  /**
   * Returns a new Builder on each call, so modules set on one builder never affect another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects modules through chained setters and turns them into a component in build(). Each
   * setter rejects null at once, so a field is still null only when its setter was never called,
   * and build() relies on that to decide which modules to default.
   */
  public static final class Builder {
    /**
     * The one module build() will not create by itself; it supplies the Application binding that
     * the database, utils, network stack and most managers read.
     */
    private PulsateAppContextModule pulsateAppContextModule;

    /**
     * Supplies the database and the DAO and repo pairs for beacon, geofence, location, inbox,
     * settings, user and the log tables; defaulted by build() when unset.
     */
    private PulsateDataManagerModule pulsateDataManagerModule;

    /**
     * Supplies Gson, the request interceptor, the interceptor list, the base OkHttp client and the
     * base Retrofit.
     */
    private PulsateBaseNetworkModule pulsateBaseNetworkModule;

    /**
     * Supplies the NewRelic DAO, its own Retrofit, the repo and the use cases.
     */
    private PulsateNewRelicModule pulsateNewRelicModule;

    /**
     * Supplies the analytics DAO, repo and use cases.
     */
    private PulsateAnalyticsModule pulsateAnalyticsModule;

    /**
     * Supplies the feed DAO, repo and use cases, which feed only feedUseCases().
     */
    private PulsateFeedModule pulsateFeedModule;

    /**
     * Supplies the user and settings use cases, each built from the database plus one repo.
     */
    private PulsateUseCaseModule pulsateUseCaseModule;

    /**
     * Private so that instances come only from DaggerPulsateDaggerComponent.builder().
     */
    private Builder() {
    }

    /**
     * Checks the required module, fills each missing optional module with a new default, and
     * constructs the component. The defaults are written back into the builder's fields, so a
     * second build() call reuses those same module objects while still producing a new component
     * with its own empty provider caches.
     */
    public PulsateDaggerComponent build() {
      // Throws IllegalStateException when the context module was never set. For example,
      // builder().build() fails here before any default is created, while
      // builder().pulsateAppContextModule(m).build() passes and receives default instances of the
      // other six modules.
      Preconditions.checkBuilderRequirement(pulsateAppContextModule, PulsateAppContextModule.class);
      // Null here can only mean the setter was not called, because setters reject null; a module
      // passed in earlier is kept as given.
      if (pulsateDataManagerModule == null) {
        this.pulsateDataManagerModule = new PulsateDataManagerModule();
      }
      if (pulsateBaseNetworkModule == null) {
        this.pulsateBaseNetworkModule = new PulsateBaseNetworkModule();
      }
      if (pulsateNewRelicModule == null) {
        this.pulsateNewRelicModule = new PulsateNewRelicModule();
      }
      if (pulsateAnalyticsModule == null) {
        this.pulsateAnalyticsModule = new PulsateAnalyticsModule();
      }
      if (pulsateFeedModule == null) {
        this.pulsateFeedModule = new PulsateFeedModule();
      }
      if (pulsateUseCaseModule == null) {
        this.pulsateUseCaseModule = new PulsateUseCaseModule();
      }
      // Hands over all seven modules; the component stores only providers built from them, so
      // later setter calls on this builder do not change a component already built.
      return new PulsateDaggerComponentImpl(pulsateAppContextModule, pulsateDataManagerModule, pulsateBaseNetworkModule, pulsateNewRelicModule, pulsateAnalyticsModule, pulsateFeedModule, pulsateUseCaseModule);
    }

    /**
     * Replaces any earlier value. Preconditions.checkNotNull throws NullPointerException on null,
     * so a module that has been set cannot be cleared back to the default; every setter below
     * works the same way.
     */
    public Builder pulsateAnalyticsModule(PulsateAnalyticsModule pulsateAnalyticsModule) {
      this.pulsateAnalyticsModule = Preconditions.checkNotNull(pulsateAnalyticsModule);
      return this;
    }

    /**
     * Required before build(); a null argument fails here rather than later at build().
     */
    public Builder pulsateAppContextModule(PulsateAppContextModule pulsateAppContextModule) {
      this.pulsateAppContextModule = Preconditions.checkNotNull(pulsateAppContextModule);
      return this;
    }

    public Builder pulsateBaseNetworkModule(PulsateBaseNetworkModule pulsateBaseNetworkModule) {
      this.pulsateBaseNetworkModule = Preconditions.checkNotNull(pulsateBaseNetworkModule);
      return this;
    }

    public Builder pulsateDataManagerModule(PulsateDataManagerModule pulsateDataManagerModule) {
      this.pulsateDataManagerModule = Preconditions.checkNotNull(pulsateDataManagerModule);
      return this;
    }

    public Builder pulsateFeedModule(PulsateFeedModule pulsateFeedModule) {
      this.pulsateFeedModule = Preconditions.checkNotNull(pulsateFeedModule);
      return this;
    }

    public Builder pulsateNewRelicModule(PulsateNewRelicModule pulsateNewRelicModule) {
      this.pulsateNewRelicModule = Preconditions.checkNotNull(pulsateNewRelicModule);
      return this;
    }

    public Builder pulsateUseCaseModule(PulsateUseCaseModule pulsateUseCaseModule) {
      this.pulsateUseCaseModule = Preconditions.checkNotNull(pulsateUseCaseModule);
      return this;
    }
  }

  /**
   * Holds one provider per binding and serves the accessor methods of PulsateDaggerComponent from
   * them. Every provider is wrapped by DoubleCheck.provider in initialize(), and the accessors only
   * call get() on these fields.
   */
  public static final class PulsateDaggerComponentImpl implements PulsateDaggerComponent {
    private final PulsateDaggerComponentImpl pulsateDaggerComponentImpl = this;

    /**
     * Read by more factories than any other provider, which is why initialize() assigns it first.
     */
    private Provider<Application> applicationProvider;

    private Provider<PulsateUtils> pulsateUtilsProvider;

    /**
     * One database object per component; every DAO provider, whether from the data manager,
     * analytics, NewRelic or feed module, takes this provider.
     */
    private Provider<PulsateAppDatabase> provideAppDatabaseProvider;

    /**
     * Read by both the analytics use cases and the room manager, so both get the same repository
     * object once it is built.
     */
    private Provider<PulsateAnalyticsRepo> providePulsateAnalyticsRepoProvider;

    private Provider<PulsateAnalyticsDao> providePulsateAnalyticsDaoProvider;

    private Provider<PulsateAnalyticsUseCases> providePulsateAnalyticsUseCasesProvider;

    private Provider<PulsateAnalyticsManager> pulsateAnalyticsManagerProvider;

    private Provider<PulsateBeaconRepo> providePulsateBeaconRepoProvider;

    private Provider<PulsateBeaconDao> providePulsateBeaconDaoProvider;

    private Provider<PulsateGeofenceRepo> providePulsateGeofenceRepoProvider;

    private Provider<PulsateGeofenceDao> providePulsateGeofenceDaoProvider;

    private Provider<PulsateLocationRepo> providePulsateLocationRepoProvider;

    private Provider<PulsateLocationDao> providePulsateLocationDaoProvider;

    private Provider<PulsateInboxRepo> providePulsateInboxRepoProvider;

    private Provider<PulsateInboxDao> providePulsateInboxDaoProvider;

    private Provider<PulsateSettingsRepo> providePulsateSettingsRepoProvider;

    private Provider<PulsateSettingsDao> providePulsateSettingsDaoProvider;

    /**
     * Read by the user use cases, the room manager and the feed use cases through this one cached
     * provider, so all three share a single user repo.
     */
    private Provider<PulsateUserRepo> providePulsateUserRepoProvider;

    private Provider<PulsateUserDao> providePulsateUserDaoProvider;

    /**
     * Injected into the room manager, the data manager and most feature managers, all of which
     * therefore share one instance.
     */
    private Provider<PulsateUserUseCases> providePulsateUserUseCasesProvider;

    private Provider<PulsateLogsDao> providePulsateLogsDaoProvider;

    private Provider<PulsateGeofenceLogsDao> providePulsateGeofenceLogsDaoProvider;

    private Provider<PulsateBeaconLogsDao> providePulsateBeaconLogsDaoProvider;

    private Provider<PulsateJobLogsDao> providePulsateJobLogsDaoProvider;

    private Provider<PulsateNewRelicDao> providePulsateNewRelicDaoProvider;

    private Provider<PulsateLogsRepo> providePulsateLogsRepoProvider;

    private Provider<PulsateRoomManager> pulsateRoomManagerProvider;

    private Provider<PulsateRequestInterceptor> providePulsateRequestInterceptorProvider;

    /**
     * List of OkHttp interceptors built from the Application and the request interceptor; the base
     * client is built from this list.
     */
    private Provider<List<Interceptor>> providePulsateBaseInterceptorsProvider;

    private Provider<OkHttpClient> provideBaseClientProvider;

    private Provider<PulsateRequestManager> pulsateRequestManagerProvider;

    /**
     * Built from the room manager, request manager and user use cases; nearly every feature
     * manager takes it.
     */
    private Provider<PulsateDataManager> pulsateDataManagerProvider;

    /**
     * Two providers have type Retrofit; the fields keep them apart, and only the NewRelic one
     * feeds the NewRelic API.
     */
    private Provider<Retrofit> provideBaseRetrofitProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<Retrofit> providePulsateNewRelicRetrofitProvider;

    private Provider<PulsateNewRelicAPI> pulsateNewRelicAPIProvider;

    private Provider<PulsateNewRelicRepo> providePulsateNewRelicRepoProvider;

    private Provider<PulsateNewRelicUseCases> providePulsateNewRelicUseCasesProvider;

    private Provider<PulsateNewRelicManager> pulsateNewRelicManagerProvider;

    private Provider<PulsateNetworkConnectionMonitor> pulsateNetworkConnectionMonitorProvider;

    private Provider<Pulsate> pulsateProvider;

    private Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider;

    private Provider<PulsateBeaconManager> pulsateBeaconManagerProvider;

    private Provider<PulsateGeofenceManager> pulsateGeofenceManagerProvider;

    /**
     * Built from the beacon and geofence managers; its cached instance is returned by
     * locationManager() and also injected into PulsateLocationManager.
     */
    private Provider<PulsateLocationManagerPrivate> pulsateLocationManagerPrivateProvider;

    private Provider<PulsateInboxManager> pulsateInboxManagerProvider;

    private Provider<PulsateLocationPermissionManagerPrivate> pulsateLocationPermissionManagerPrivateProvider;

    private Provider<PulsateLocationManager> pulsateLocationManagerProvider;

    /**
     * Shared by the coroutine helper and the session manager, so both work on one instance.
     */
    private Provider<PulsateSessionManagerPrivate> pulsateSessionManagerPrivateProvider;

    private Provider<PulsateManagerCoroutineHelper> pulsateManagerCoroutineHelperProvider;

    private Provider<PulsateSettingsUseCases> providePulsateSettingsUseCasesProvider;

    private Provider<PulsateSessionManager> pulsateSessionManagerProvider;

    private Provider<PulsateFeedManager> pulsateFeedManagerProvider;

    private Provider<PulsateInAppManagerPrivate> pulsateInAppManagerPrivateProvider;

    private Provider<PulsateInAppManager> pulsateInAppManagerProvider;

    private Provider<PulsateUserManager> pulsateUserManagerProvider;

    private Provider<PulsateFcmManager> pulsateFcmManagerProvider;

    /**
     * Top-level manager made from the location, session, feed, in-app, user and FCM managers.
     */
    private Provider<PulsateManager> pulsateManagerProvider;

    private Provider<PulsateDebugDataManager> pulsateDebugDataManagerProvider;

    private Provider<PulsateDebugManager> pulsateDebugManagerProvider;

    private Provider<PulsateFeedRepo> providePulsateFeedRepoProvider;

    /**
     * Separate from providePulsateInboxDaoProvider: that one yields a PulsateInboxDao from the
     * data manager module, this one a PulsateFeedDao from the feed module. Both come from the same
     * database but are cached on their own.
     */
    private Provider<PulsateFeedDao> providePulsateInboxDaoProvider2;

    private Provider<PulsateFeedUseCases> providePulsateFeedUseCasesProvider;

    /**
     * Does nothing but call initialize(), so building the component creates provider wrappers
     * only; no database, client or manager object exists until an accessor asks for it.
     */
    private PulsateDaggerComponentImpl(PulsateAppContextModule pulsateAppContextModuleParam,
        PulsateDataManagerModule pulsateDataManagerModuleParam,
        PulsateBaseNetworkModule pulsateBaseNetworkModuleParam,
        PulsateNewRelicModule pulsateNewRelicModuleParam,
        PulsateAnalyticsModule pulsateAnalyticsModuleParam,
        PulsateFeedModule pulsateFeedModuleParam, PulsateUseCaseModule pulsateUseCaseModuleParam) {
      initialize(pulsateAppContextModuleParam, pulsateDataManagerModuleParam,
          pulsateBaseNetworkModuleParam, pulsateNewRelicModuleParam, pulsateAnalyticsModuleParam,
          pulsateFeedModuleParam, pulsateUseCaseModuleParam);
    }

    /**
     * Assigns every provider field once, in an order where each factory's provider arguments are
     * already assigned. Java passes the field's current value, so a line moved above a provider it
     * reads would give that factory null, and the failure would show only at the first get().
     * DoubleCheck.provider makes get() build its object once and then return the cached instance,
     * and it locks so that concurrent first calls still share one instance.
     */
    private void initialize(final PulsateAppContextModule pulsateAppContextModuleParam,
        final PulsateDataManagerModule pulsateDataManagerModuleParam,
        final PulsateBaseNetworkModule pulsateBaseNetworkModuleParam,
        final PulsateNewRelicModule pulsateNewRelicModuleParam,
        final PulsateAnalyticsModule pulsateAnalyticsModuleParam,
        final PulsateFeedModule pulsateFeedModuleParam,
        final PulsateUseCaseModule pulsateUseCaseModuleParam) {
      // Comes first because the database, utils, network and most manager factories take this
      // provider.
      this.applicationProvider = DoubleCheck.provider(PulsateAppContextModule_ApplicationFactory.create(pulsateAppContextModuleParam));
      // Every DAO factory below takes this provider, which is how the whole component ends up with
      // a single database object.
      this.provideAppDatabaseProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvideAppDatabaseFactory.create(pulsateDataManagerModuleParam, applicationProvider));
      // Analytics chain: the DAO from the database, the repo from the DAO, the use cases from the
      // repo, then the manager from the use cases. Each step needs the previous provider already
      // assigned.
      this.providePulsateAnalyticsDaoProvider = DoubleCheck.provider(PulsateAnalyticsModule_ProvidePulsateAnalyticsDaoFactory.create(pulsateAnalyticsModuleParam, provideAppDatabaseProvider));
      this.providePulsateAnalyticsRepoProvider = DoubleCheck.provider(PulsateAnalyticsModule_ProvidePulsateAnalyticsRepoFactory.create(pulsateAnalyticsModuleParam, providePulsateAnalyticsDaoProvider));
      this.providePulsateAnalyticsUseCasesProvider = DoubleCheck.provider(PulsateAnalyticsModule_ProvidePulsateAnalyticsUseCasesFactory.create(pulsateAnalyticsModuleParam, providePulsateAnalyticsRepoProvider));
      this.pulsateAnalyticsManagerProvider = DoubleCheck.provider(PulsateAnalyticsManager_Factory.create(providePulsateAnalyticsUseCasesProvider));
      // Each data manager table follows one pattern, the DAO from the database and then the repo
      // from that DAO; beacon, geofence, location, inbox, settings and user are all wired before
      // the room manager needs their repos.
      this.providePulsateBeaconDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateBeaconRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory.create(pulsateDataManagerModuleParam, providePulsateBeaconDaoProvider));
      this.providePulsateGeofenceDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateGeofenceRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory.create(pulsateDataManagerModuleParam, providePulsateGeofenceDaoProvider));
      this.providePulsateLocationDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateLocationDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateLocationRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateLocationRepoFactory.create(pulsateDataManagerModuleParam, providePulsateLocationDaoProvider));
      this.providePulsateInboxDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateInboxDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateInboxRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateInboxRepoFactory.create(pulsateDataManagerModuleParam, providePulsateInboxDaoProvider));
      this.providePulsateSettingsDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateSettingsRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory.create(pulsateDataManagerModuleParam, providePulsateSettingsDaoProvider));
      this.providePulsateUserDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateUserDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateUserRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateUserRepoFactory.create(pulsateDataManagerModuleParam, providePulsateUserDaoProvider));
      // Takes both the database and the user repo, so it must follow the user repo line and come
      // before the room manager, the data manager and every manager that injects user use cases.
      this.providePulsateUserUseCasesProvider = DoubleCheck.provider(PulsateUseCaseModule_ProvidePulsateUserUseCasesFactory.create(pulsateUseCaseModuleParam, provideAppDatabaseProvider, providePulsateUserRepoProvider));
      // Four log DAOs and the NewRelic DAO are assigned together because the logs repo line needs
      // all five.
      this.providePulsateLogsDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateLogsDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateGeofenceLogsDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateGeofenceLogsDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateBeaconLogsDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateBeaconLogsDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      this.providePulsateJobLogsDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateJobLogsDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
      // The NewRelic DAO appears long before the rest of its chain because the logs repo reads it;
      // the NewRelic repo later receives this same cached DAO.
      this.providePulsateNewRelicDaoProvider = DoubleCheck.provider(PulsateNewRelicModule_ProvidePulsateNewRelicDaoFactory.create(pulsateNewRelicModuleParam, provideAppDatabaseProvider));
      // Takes five DAO providers; since the NewRelic DAO provider passed here is the same one
      // later given to the NewRelic repo, both repos hold one DAO instance once built.
      this.providePulsateLogsRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateLogsRepoFactory.create(pulsateDataManagerModuleParam, providePulsateLogsDaoProvider, providePulsateGeofenceLogsDaoProvider, providePulsateBeaconLogsDaoProvider, providePulsateJobLogsDaoProvider, providePulsateNewRelicDaoProvider));
      // Joins the database, all table repos, user use cases, the analytics repo and the logs repo;
      // it is the first point where the analytics and data manager chains meet.
      this.pulsateRoomManagerProvider = DoubleCheck.provider(PulsateRoomManager_Factory.create(provideAppDatabaseProvider, providePulsateBeaconRepoProvider, providePulsateGeofenceRepoProvider, providePulsateLocationRepoProvider, providePulsateInboxRepoProvider, providePulsateSettingsRepoProvider, providePulsateUserRepoProvider, providePulsateUserUseCasesProvider, providePulsateAnalyticsRepoProvider, providePulsateLogsRepoProvider));
      // Utils needs the room manager, and the request interceptor needs both, so these three lines
      // keep their relative order.
      this.pulsateUtilsProvider = DoubleCheck.provider(PulsateUtils_Factory.create(applicationProvider, pulsateRoomManagerProvider));
      this.providePulsateRequestInterceptorProvider = DoubleCheck.provider(PulsateBaseNetworkModule_ProvidePulsateRequestInterceptorFactory.create(pulsateBaseNetworkModuleParam, pulsateRoomManagerProvider, pulsateUtilsProvider));
      // The interceptor list and the request manager both take the same cached request interceptor
      // provider, so one interceptor object serves both.
      this.providePulsateBaseInterceptorsProvider = DoubleCheck.provider(PulsateBaseNetworkModule_ProvidePulsateBaseInterceptorsFactory.create(pulsateBaseNetworkModuleParam, applicationProvider, providePulsateRequestInterceptorProvider));
      // The base client depends only on the interceptor list; it is cached, so the request manager
      // and both Retrofit providers receive the same client.
      this.provideBaseClientProvider = DoubleCheck.provider(PulsateBaseNetworkModule_ProvideBaseClientFactory.create(pulsateBaseNetworkModuleParam, providePulsateBaseInterceptorsProvider));
      // Takes the Application, the base client and the request interceptor; the data manager and
      // the debug manager both read it.
      this.pulsateRequestManagerProvider = DoubleCheck.provider(PulsateRequestManager_Factory.create(applicationProvider, provideBaseClientProvider, providePulsateRequestInterceptorProvider));
      // From here on the feature managers can be wired, since nearly all of them take this
      // provider.
      this.pulsateDataManagerProvider = DoubleCheck.provider(PulsateDataManager_Factory.create(applicationProvider, pulsateRoomManagerProvider, pulsateRequestManagerProvider, providePulsateUserUseCasesProvider));
      // The Gson provider takes only the network module; the base Retrofit takes the base client
      // and Gson, so it follows both and precedes the NewRelic Retrofit line.
      this.provideGsonProvider = DoubleCheck.provider(PulsateBaseNetworkModule_ProvideGsonFactory.create(pulsateBaseNetworkModuleParam));
      // Takes the base client and Gson; the NewRelic Retrofit line below reads it, so it must stay
      // above that line.
      this.provideBaseRetrofitProvider = DoubleCheck.provider(PulsateBaseNetworkModule_ProvideBaseRetrofitFactory.create(pulsateBaseNetworkModuleParam, provideBaseClientProvider, provideGsonProvider));
      // Takes the base client, the base Retrofit and Gson, all cached, so it receives the same
      // three objects the base network stack uses.
      this.providePulsateNewRelicRetrofitProvider = DoubleCheck.provider(PulsateNewRelicModule_ProvidePulsateNewRelicRetrofitFactory.create(pulsateNewRelicModuleParam, provideBaseClientProvider, provideBaseRetrofitProvider, provideGsonProvider));
      // NewRelic chain continues: the API from its Retrofit, the repo from the API and the DAO
      // assigned earlier, the use cases from the repo, then the manager from the data manager and
      // the use cases.
      this.pulsateNewRelicAPIProvider = DoubleCheck.provider(PulsateNewRelicAPI_Factory.create(providePulsateNewRelicRetrofitProvider));
      this.providePulsateNewRelicRepoProvider = DoubleCheck.provider(PulsateNewRelicModule_ProvidePulsateNewRelicRepoFactory.create(pulsateNewRelicModuleParam, pulsateNewRelicAPIProvider, providePulsateNewRelicDaoProvider));
      this.providePulsateNewRelicUseCasesProvider = DoubleCheck.provider(PulsateNewRelicModule_ProvidePulsateNewRelicUseCasesFactory.create(pulsateNewRelicModuleParam, providePulsateNewRelicRepoProvider));
      this.pulsateNewRelicManagerProvider = DoubleCheck.provider(PulsateNewRelicManager_Factory.create(pulsateDataManagerProvider, providePulsateNewRelicUseCasesProvider));
      // Needs only the Application, so its position is limited only by coming before Pulsate.
      this.pulsateNetworkConnectionMonitorProvider = DoubleCheck.provider(PulsateNetworkConnectionMonitor_Factory.create(applicationProvider));
      // Needs the analytics manager, the NewRelic manager and the connection monitor, so it
      // follows all three.
      this.pulsateProvider = DoubleCheck.provider(Pulsate_Factory.create(applicationProvider, pulsateAnalyticsManagerProvider, pulsateNewRelicManagerProvider, pulsateNetworkConnectionMonitorProvider));
      // Has no dependencies, yet is still wrapped, so pulsateLifecycleManager() and the session
      // manager get one shared instance.
      this.pulsateLifecycleManagerProvider = DoubleCheck.provider(PulsateLifecycleManager_Factory.create());
      // The beacon and geofence managers must come before the private location manager, which
      // takes both.
      this.pulsateBeaconManagerProvider = DoubleCheck.provider(PulsateBeaconManager_Factory.create(applicationProvider, pulsateDataManagerProvider, providePulsateUserUseCasesProvider));
      this.pulsateGeofenceManagerProvider = DoubleCheck.provider(PulsateGeofenceManager_Factory.create(applicationProvider, pulsateDataManagerProvider));
      this.pulsateLocationManagerPrivateProvider = DoubleCheck.provider(PulsateLocationManagerPrivate_Factory.create(pulsateBeaconManagerProvider, pulsateGeofenceManagerProvider, pulsateDataManagerProvider, providePulsateUserUseCasesProvider));
      // Takes the NewRelic manager, so it follows that chain; the feed manager later takes this
      // inbox manager.
      this.pulsateInboxManagerProvider = DoubleCheck.provider(PulsateInboxManager_Factory.create(applicationProvider, pulsateDataManagerProvider, pulsateNewRelicManagerProvider, providePulsateUserUseCasesProvider));
      // No dependencies; the location manager below is its only reader.
      this.pulsateLocationPermissionManagerPrivateProvider = DoubleCheck.provider(PulsateLocationPermissionManagerPrivate_Factory.create());
      // Takes the private location manager and the permission manager as well as the data manager
      // and user use cases.
      this.pulsateLocationManagerProvider = DoubleCheck.provider(PulsateLocationManager_Factory.create(pulsateLocationManagerPrivateProvider, pulsateLocationPermissionManagerPrivateProvider, pulsateDataManagerProvider, providePulsateUserUseCasesProvider));
      // The coroutine helper needs this and the data manager, and the session manager needs all
      // three.
      this.pulsateSessionManagerPrivateProvider = DoubleCheck.provider(PulsateSessionManagerPrivate_Factory.create(applicationProvider, pulsateDataManagerProvider));
      this.pulsateManagerCoroutineHelperProvider = DoubleCheck.provider(PulsateManagerCoroutineHelper_Factory.create(pulsateDataManagerProvider, pulsateSessionManagerPrivateProvider));
      // First needed by the session manager, so it is assigned just before that line; the feed,
      // in-app and debug managers read it too.
      this.providePulsateSettingsUseCasesProvider = DoubleCheck.provider(PulsateUseCaseModule_ProvidePulsateSettingsUseCasesFactory.create(pulsateUseCaseModuleParam, provideAppDatabaseProvider, providePulsateSettingsRepoProvider));
      // Takes six providers, including the lifecycle manager and utils assigned far earlier.
      this.pulsateSessionManagerProvider = DoubleCheck.provider(PulsateSessionManager_Factory.create(pulsateSessionManagerPrivateProvider, pulsateManagerCoroutineHelperProvider, pulsateLifecycleManagerProvider, pulsateUtilsProvider, providePulsateUserUseCasesProvider, providePulsateSettingsUseCasesProvider));
      // Takes the inbox manager, utils, the data manager and both use case providers.
      this.pulsateFeedManagerProvider = DoubleCheck.provider(PulsateFeedManager_Factory.create(applicationProvider, pulsateInboxManagerProvider, pulsateUtilsProvider, pulsateDataManagerProvider, providePulsateSettingsUseCasesProvider, providePulsateUserUseCasesProvider));
      // The private in-app manager precedes the in-app manager, and the user manager takes the
      // in-app manager, so these three lines stay in this order.
      this.pulsateInAppManagerPrivateProvider = DoubleCheck.provider(PulsateInAppManagerPrivate_Factory.create(applicationProvider, pulsateDataManagerProvider, providePulsateUserUseCasesProvider));
      this.pulsateInAppManagerProvider = DoubleCheck.provider(PulsateInAppManager_Factory.create(pulsateInAppManagerPrivateProvider, providePulsateUserUseCasesProvider, providePulsateSettingsUseCasesProvider, pulsateDataManagerProvider));
      this.pulsateUserManagerProvider = DoubleCheck.provider(PulsateUserManager_Factory.create(applicationProvider, pulsateInAppManagerProvider, pulsateDataManagerProvider, providePulsateUserUseCasesProvider));
      // Needs only the data manager and user use cases.
      this.pulsateFcmManagerProvider = DoubleCheck.provider(PulsateFcmManager_Factory.create(pulsateDataManagerProvider, providePulsateUserUseCasesProvider));
      // Takes six managers. Calling pulsateManager() first therefore builds all six and, through
      // them, the data manager, room manager and database.
      this.pulsateManagerProvider = DoubleCheck.provider(PulsateManager_Factory.create(applicationProvider, pulsateLocationManagerProvider, pulsateSessionManagerProvider, pulsateFeedManagerProvider, pulsateInAppManagerProvider, pulsateUserManagerProvider, pulsateFcmManagerProvider));
      // No dependencies; only the debug manager reads it.
      this.pulsateDebugDataManagerProvider = DoubleCheck.provider(PulsateDebugDataManager_Factory.create());
      // Takes the request manager directly as well as the data manager, which also holds it; both
      // reach the same cached request manager.
      this.pulsateDebugManagerProvider = DoubleCheck.provider(PulsateDebugManager_Factory.create(applicationProvider, pulsateDebugDataManagerProvider, pulsateRequestManagerProvider, pulsateDataManagerProvider, providePulsateSettingsUseCasesProvider));
      // Nothing else in this component reads the feed chain; only feedUseCases() does.
      this.providePulsateInboxDaoProvider2 = DoubleCheck.provider(PulsateFeedModule_ProvidePulsateInboxDaoFactory.create(pulsateFeedModuleParam, provideAppDatabaseProvider));
      this.providePulsateFeedRepoProvider = DoubleCheck.provider(PulsateFeedModule_ProvidePulsateFeedRepoFactory.create(pulsateFeedModuleParam, providePulsateInboxDaoProvider2));
      // Takes the feed repo and the shared user repo provider, so it sees the same user repo as
      // the room manager and user use cases.
      this.providePulsateFeedUseCasesProvider = DoubleCheck.provider(PulsateFeedModule_ProvidePulsateFeedUseCasesFactory.create(pulsateFeedModuleParam, providePulsateFeedRepoProvider, providePulsateUserRepoProvider));
    }

    /**
     * Each accessor returns the cached instance. For example, two calls to application() give the
     * same object, and the first call to any accessor builds only that object and what it depends
     * on.
     */
    @Override
    public Application application() {
      return applicationProvider.get();
    }

    /**
     * Returns the private location manager, the same instance PulsateLocationManager receives, not
     * PulsateLocationManager itself.
     */
    @Override
    public PulsateLocationManagerPrivate locationManager() {
      return pulsateLocationManagerPrivateProvider.get();
    }

    /**
     * The first call also builds the NewRelic manager and its Retrofit chain, since the inbox
     * manager depends on them.
     */
    @Override
    public PulsateInboxManager inboxManager() {
      return pulsateInboxManagerProvider.get();
    }

    /**
     * The first call builds the room manager, request manager, user use cases, database,
     * interceptors and base client.
     */
    @Override
    public PulsateDataManager dataManager() {
      return pulsateDataManagerProvider.get();
    }

    /**
     * Depends only on the Application, so the first call touches no database or network object.
     */
    @Override
    public PulsateNetworkConnectionMonitor networkConnectionMonitor() {
      return pulsateNetworkConnectionMonitorProvider.get();
    }

    /**
     * Returns the same instance the session manager was given, if that manager was built first.
     */
    @Override
    public PulsateLifecycleManager pulsateLifecycleManager() {
      return pulsateLifecycleManagerProvider.get();
    }

    /**
     * The first call builds the data manager plus the whole NewRelic chain, including the NewRelic
     * Retrofit.
     */
    @Override
    public PulsateNewRelicManager pulsateNewRelicManager() {
      return pulsateNewRelicManagerProvider.get();
    }

    /**
     * The first call builds the debug data manager, the request manager, the data manager and the
     * settings use cases.
     */
    @Override
    public PulsateDebugManager pulsateDebugManager() {
      return pulsateDebugManagerProvider.get();
    }

    /**
     * The first call builds the room manager, and through it the database and every repo.
     */
    @Override
    public PulsateUtils utils() {
      return pulsateUtilsProvider.get();
    }

    /**
     * The first call builds the analytics manager, the NewRelic manager and the connection
     * monitor.
     */
    @Override
    public Pulsate pulsate() {
      return pulsateProvider.get();
    }

    @Override
    public PulsateManager pulsateManager() {
      return pulsateManagerProvider.get();
    }

    /**
     * The same Gson instance that both Retrofit providers receive.
     */
    @Override
    public Gson gson() {
      return provideGsonProvider.get();
    }

    /**
     * The same instance injected into the session, feed, in-app and debug managers.
     */
    @Override
    public PulsateSettingsUseCases settingsUseCases() {
      return providePulsateSettingsUseCasesProvider.get();
    }

    /**
     * The first call builds the feed DAO, the feed repo and the user repo, all from the shared
     * database.
     */
    @Override
    public PulsateFeedUseCases feedUseCases() {
      return providePulsateFeedUseCasesProvider.get();
    }

    /**
     * The same instance held by the room manager, the data manager and the managers that take user
     * use cases.
     */
    @Override
    public PulsateUserUseCases userUseCases() {
      return providePulsateUserUseCasesProvider.get();
    }
  }
}
