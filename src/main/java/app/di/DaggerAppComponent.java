/*
 * Wires a set of application-wide objects into activities, fragments, controllers and a push
 * service through a chain of nested components. Builder produces an AppComponentImpl, which
 * creates its seven bindings on first use and keeps them, via id-dispatching SwitchingProviders
 * wrapped in DoubleCheck. The parent chain is app, then a retained CommonComponentImpl, then
 * ActivityComponentImpl, then FragmentComponentImpl; view-model and service components branch off
 * it. Each lower component keeps references to its parents and reaches the app-level providers
 * through them. Its injection helpers copy those shared instances into targets through static
 * setter classes, so every target built from one AppComponentImpl receives the same CacheManager,
 * Navigator and network objects.
 */
package app.di;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.headers.RequestHeaderData;
import app.modules.CacheModule_ProvideCacheManagerFactory;
import app.modules.NetworkApiModule_ProvideNetworkApiFactory;
import app.modules.NetworkClientModule_ProvideNetworkClientFactory;
import app.navigation2.Navigator;
import app.network2.NetworkApi;
import app.network2.BankingApi;
import com.banking.IFSApplication;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.activities.AppLinkFieldSetter;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MCWQRSetupActivity;
import com.banking.bankinglibrary.activities.MCWQRSetupFieldSetter;
import com.banking.bankinglibrary.activities.MCWServiceActivity;
import com.banking.bankinglibrary.activities.MCWServiceFieldSetter;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsFieldSetter;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.activities.PushNotificationLandingFieldInjector;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.activities.SplashFieldSetter;
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.ActivityFieldSetter;
import com.banking.bankinglibrary.activities.fragment.BankingBaseFragment;
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment;
import com.banking.bankinglibrary.activities.fragment.CallbackBinder;
import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragment;
import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationMembers;
import com.banking.bankinglibrary.activities.fragment.DispAttributionFragment;
import com.banking.bankinglibrary.activities.fragment.DispAttributionFragmentSetter;
import com.banking.bankinglibrary.activities.fragment.ErrorFragmentFieldSetter;
import com.banking.bankinglibrary.activities.fragment.FragmentTargetFieldSetter;
import com.banking.bankinglibrary.activities.fragment.HandlerBinder;
import com.banking.bankinglibrary.activities.fragment.P2PErrorFragment;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.activities.fragment.P2PFragmentSetter;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationErrorFragment;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationMembers;
import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;
import com.banking.bankinglibrary.activities.fragment.SRTViewMembers;
import com.banking.bankinglibrary.activities.fragment.SessionBinder;
import com.banking.bankinglibrary.activities.fragment.SettingsFragment;
import com.banking.bankinglibrary.activities.fragment.SettingsFragmentSetter;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;
import com.banking.bankinglibrary.activities.fragment.TransferDetailFragment;
import com.banking.bankinglibrary.activities.fragment.TransferDetailFragmentAccess;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.CommandAssigner;
import com.banking.bankinglibrary.controller.ControllerFieldSetters;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.banking.core.commands.CacheManager;
import com.banking.home.controllers.HomePageController;
import com.banking.home.controllers.HomePageControllerInjections;
import com.banking.landingpage.controllers.LandingPageController;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.buy.controller.CryptoBuyControllerInjector;
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.sell.controller.CryptoSellControllerInjector;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmControllerInjector;
import com.banking.nydig.flow.welrelia.controller.CryptoWelreLiaFragmentController;
import com.banking.nydig.flow.welrelia.controller.CryptoWelreLiaFragmentInjector;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailControllerInjector;
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentController;
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentInjector;
import com.banking.nydig.flow.webview.controller.NydigWebViewController;
import com.banking.nydig.network.NydigNetworkModule_ProvideNydigAPIFactory;
import com.banking.nydig.network.NydigNetworkModule_ProvideServiceFactoryFactory;
import com.banking.nydig.network.net.NydigAPI;
import com.banking.nydig.network.net.NydigServiceFactory;
import com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import landing.LandingPageInjector;
import push.PushInjector;
import registration.RegistrationInjector;
import trade.TradeInjector;

/**
 * Outside code enters through builder(), then reaches the activity, fragment, view-model and
 * service components only through the builders that each parent component hands out.
 */
public final class DaggerAppComponent {
  /**
   * Each call returns a new Builder with no module set; components built from separate builders
   * share no cached objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Application-level component that owns the seven cached providers. Every lower component reads
   * these through its appComponent reference, so for one AppComponentImpl each binding is created
   * at most once and then shared.
   */
  public static final class AppComponentImpl extends NetworkComponent {
    /**
     * Self reference handed to every SwitchingProvider and builder, so nested objects can reach
     * the provider fields that initialize() assigns.
     */
    public final AppComponentImpl appComponent = this;

    /**
     * Shared input of case 1 (NetworkApi) and case 6 (NydigServiceFactory); because it is cached,
     * both receive the same RequestHeaderData object, as do the two fragments that take it
     * directly.
     */
    public javax.inject.Provider<RequestHeaderData> requestHeaderDataProvider;

    /**
     * Built by case 1 from the header data; only case 0 reads it, when the BankingApi is first
     * requested.
     */
    public javax.inject.Provider<NetworkApi> networkApiProvider;

    /**
     * Holds the BankingApi made by case 0 from the NetworkApi; read by networkClient() and, among
     * injection targets, only by LandingPageController.
     */
    public javax.inject.Provider<BankingApi> networkClientProvider;

    /**
     * Created by case 3 with no inputs; this is the object every fragment gets through
     * CommandAssigner and every activity-level target through
     * ControllerFieldSetters.injectCacheManager.
     */
    public javax.inject.Provider<CacheManager> cacheManagerProvider;

    /**
     * Built by case 4 from applicationModule; the most widely injected value here, reaching
     * fragments, activities, controllers and the push service.
     */
    public javax.inject.Provider<Navigator> navigatorProvider;

    /**
     * Made by case 6 from the shared header data; only case 5 reads it.
     */
    public javax.inject.Provider<NydigServiceFactory> serviceFactoryProvider;

    /**
     * Made by case 5 from the service factory, so the first get() may also create the factory and
     * the header data.
     */
    public javax.inject.Provider<NydigAPI> nydigAPIProvider;

    /**
     * Final and stored before initialize(), because cases 2 and 4 read it when the header data and
     * the Navigator are first created.
     */
    public final ServiceProvider applicationModule;

    /**
     * Builder.build() swaps a null module for a default ServiceProvider, so the argument here is
     * never null on that path.
     */
    public AppComponentImpl(ServiceProvider applicationModuleParam) {

      this.applicationModule = applicationModuleParam;
      // Runs after applicationModule is stored, so any later get() reaching case 2 or 4 finds the
      // module set.
      initialize(applicationModuleParam);

    }

    /**
     * Each SwitchingProvider is wrapped in DoubleCheck, which runs its case on the first get() and
     * returns that same object on later calls. The order of assignment does not matter: a provider
     * reads its sibling fields only inside get(), and no get() runs before all seven are set.
     * Trace: networkClient() runs case 0, which calls networkApiProvider.get() (case 1), which
     * calls requestHeaderDataProvider.get() (case 2).
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ServiceProvider applicationModuleParam) {
      // Each id must match the case that builds this type; because the cast in get() is unchecked,
      // a wrong id would only show up as a ClassCastException where the caller uses the result.
      this.requestHeaderDataProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<RequestHeaderData>(appComponent, 2));
      this.networkApiProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<NetworkApi>(appComponent, 1));
      this.networkClientProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<BankingApi>(appComponent, 0));
      this.cacheManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<CacheManager>(appComponent, 3));
      this.navigatorProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<Navigator>(appComponent, 4));
      // Id 6 is the factory and id 5 the API; ids follow the switch cases, not the order of these
      // fields.
      this.serviceFactoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<NydigServiceFactory>(appComponent, 6));
      this.nydigAPIProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<NydigAPI>(appComponent, 5));
    }

    /**
     * Empty body, so the application object gets no fields from this component.
     */
    @Override
    public void inject(IFSApplication application) {
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // New builder on every call; each build() from it yields a separate ServiceComponentImpl
      // tied to this component.
      return new ServiceComponentBuilderImpl(appComponent);
    }

    @Override
    public Navigator getAccountData() {
      // Returns the cached Navigator, the same object the injection helpers below hand out.
      return navigatorProvider.get();
    }

    @Override
    public CacheManager cacheManager() {
      // Same CacheManager instance on every call for this component.
      return cacheManagerProvider.get();
    }

    @Override
    public BankingApi networkClient() {
      // The first call walks cases 0, 1 and 2, creating any missing header data and NetworkApi;
      // later calls return the cached BankingApi.
      return networkClientProvider.get();
    }

    @Override
    public NydigAPI getNydigAPI() {
      // The first call walks cases 5, 6 and 2; later calls return the cached NydigAPI.
      return nydigAPIProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set on every call, so no Boolean values are contributed.
      return ImmutableSet.of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call gives a new builder; each CommonComponentImpl it builds keeps its own lifecycle
      // cache.
      return new ActivityRetainedComponentBuilderImpl(appComponent);
    }

    // Creates the binding selected by id.
    public static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      /**
       * Owner whose provider fields get() reads, which lets one class serve all seven bindings.
       */
      public final AppComponentImpl appComponent;

      /**
       * Selects the switch case in get(); valid values are 0 through 6.
       */
      public final int id;

      public SwitchingProvider(AppComponentImpl appComponent, int id) {
        this.appComponent = appComponent;
        this.id = id;
      }

      /**
       * Does not cache by itself; the DoubleCheck wrapper from initialize() makes each case run
       * once per component. A case may call other providers' get(), so one request can build
       * several objects.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Fetches the NetworkApi first, so building the BankingApi may also run cases 1 and 2.
          return (T) NetworkClientModule_ProvideNetworkClientFactory.provideNetworkClient(appComponent.networkApiProvider.get());

          case 1:
          // Needs the header data, so it may run case 2 first.
          return (T) NetworkApiModule_ProvideNetworkApiFactory.provideNetworkApi(appComponent.requestHeaderDataProvider.get());

          case 2:
          // Built only from the application-level ServiceProvider; no other provider is involved.
          return (T) PrimaryDataProviderFactory.providePrimaryData(appComponent.applicationModule);

          case 3:
          // Has no inputs, so it can be created at any point.
          return (T) CacheModule_ProvideCacheManagerFactory.provideCacheManager();

          case 4:
          // Also built only from applicationModule.
          return (T) SecondaryDataProviderFactory.provideSecondaryData(appComponent.applicationModule);

          case 5:
          // Needs the service factory, so it may run case 6 and then case 2.
          return (T) NydigNetworkModule_ProvideNydigAPIFactory.provideNydigAPI(appComponent.serviceFactoryProvider.get());

          case 6:
          // Takes the same cached header data as case 1.
          return (T) NydigNetworkModule_ProvideServiceFactoryFactory.provideServiceFactory(appComponent.requestHeaderDataProvider.get());

          // Reached only for an id outside 0 to 6; throws AssertionError with that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds the retained component. build() requires the module to have been passed to savedStateHandleHolder() first.
   */
  public static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    /**
     * Parent component passed to every retained component this builder makes.
     */
    public final AppComponentImpl appComponent;

    /**
     * Null until savedStateHandleHolder() is called.
     */
    public SavedStateHandleHolder module;

    public ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder moduleParam) {
      // A null argument throws NullPointerException here, not later in build().
      this.module = dagger.internal.Preconditions.checkNotNull(moduleParam);
      return this;
    }

    @Override
    public CommonComponent build() {
      // Throws IllegalStateException when no holder was supplied.
      dagger.internal.Preconditions.checkBuilderRequirement(module, SavedStateHandleHolder.class);
      // Each build() creates a new CommonComponentImpl with its own lifecycle cache.
      return new CommonComponentImpl(appComponent, module);
    }
  }

  /**
   * Builds the per-service component, which needs the Service instance handed to service() before
   * build().
   */
  public static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    public final AppComponentImpl appComponent;

    /**
     * Null until service() is called.
     */
    public Service service;

    public ServiceComponentBuilderImpl(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilderImpl service(Service serviceParam) {
      // A null argument throws NullPointerException at once.
      this.service = dagger.internal.Preconditions.checkNotNull(serviceParam);
      return this;
    }

    @Override
    public DialogComponent build() {
      // Throws IllegalStateException if service() was skipped.
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      // Returned under DialogComponent, the type that ServiceComponentImpl extends.
      return new ServiceComponentImpl(appComponent, service);
    }
  }

  /**
   * Retained-scope component between the app component and activity components. Its only binding
   * of its own is the ActivityRetainedLifecycle, cached per instance; everything else comes from
   * appComponent.
   */
  public static final class CommonComponentImpl extends CommonComponent {
    public final AppComponentImpl appComponent;

    /**
     * Self reference passed to its SwitchingProvider and to the activity builders it creates.
     */
    public final CommonComponentImpl commonComponentImpl = this;

    /**
     * One lifecycle object per CommonComponentImpl; all activity components built from this
     * instance see the same one.
     */
    public javax.inject.Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    public CommonComponentImpl(AppComponentImpl appComponent, SavedStateHandleHolder module) {
      this.appComponent = appComponent;


      // Only sets up the provider; no lifecycle object exists until getActivityRetainedLifecycle()
      // is first called.
      initialize(module);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandleHolder module) {
      // Wrapped in DoubleCheck so repeated calls return the same lifecycle; id 0 is the only case
      // its switch handles.
      this.activityRetainedLifecycleProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponent, commonComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // New builder per call. Activity components from it share this component's lifecycle and the
      // app-level singletons.
      return new ActivityComponentBuilderImpl(appComponent, commonComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle; later calls return the cached one.
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Same id dispatch as the app-level SwitchingProvider, but with a single case.
     */
    public static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      public final AppComponentImpl appComponent;

      public final CommonComponentImpl commonComponentImpl;

      public final int id;

      public SwitchingProvider(AppComponentImpl appComponent, CommonComponentImpl commonComponentImpl,
          int id) {
        this.appComponent = appComponent;
        this.commonComponentImpl = commonComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Library factory with no inputs.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Gathers the two required inputs for a view-model component; ActivityComponentImpl creates a
   * new one each time it builds a view-model factory.
   */
  public static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    public final AppComponentImpl appComponent;

    public final CommonComponentImpl commonComponentImpl;

    /**
     * Null until savedStateHandle() is called.
     */
    public SavedStateHandle savedStateHandle;

    /**
     * Null until viewModelLifecycle() is called.
     */
    public ViewModelLifecycle lifecycle;

    public ViewModelComponentBuilderImpl(AppComponentImpl appComponent,
        CommonComponentImpl commonComponentImpl) {
      this.appComponent = appComponent;
      this.commonComponentImpl = commonComponentImpl;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      // A null handle throws NullPointerException immediately.
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
      this.lifecycle = dagger.internal.Preconditions.checkNotNull(lifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both setters must run, in either order, before build(); a missing value throws
      // IllegalStateException, and savedStateHandle is checked first.
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      dagger.internal.Preconditions.checkBuilderRequirement(lifecycle, ViewModelLifecycle.class);
      // Each build() makes a new view-model component that shares the app and common components.
      return new ViewModelComponentImpl(appComponent, commonComponentImpl, savedStateHandle, lifecycle);
    }
  }

  /**
   * An activity must be passed to activity() before build(), which then creates an activity component
   * tied to this common component.
   */
  public static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    public final AppComponentImpl appComponent;

    public final CommonComponentImpl commonComponentImpl;

    /**
     * Null until activity() is called.
     */
    public Activity activity;

    public ActivityComponentBuilderImpl(AppComponentImpl appComponent,
        CommonComponentImpl commonComponentImpl) {
      this.appComponent = appComponent;
      this.commonComponentImpl = commonComponentImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activityParam) {
      // A null activity throws NullPointerException here.
      this.activity = dagger.internal.Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public BaseActivityComponent build() {
      // Throws IllegalStateException when activity() was skipped.
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build() yields a new ActivityComponentImpl under the same common component.
      return new ActivityComponentImpl(appComponent, commonComponentImpl, activity);
    }
  }

  /**
   * Carries the whole parent chain, so the fragment component it builds can read app-level
   * providers and pass view-model factory requests to its activity component.
   */
  public static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    public final AppComponentImpl appComponent;

    public final CommonComponentImpl commonComponentImpl;

    public final ActivityComponentImpl activityComponentImpl;

    /**
     * Null until fragment() is called.
     */
    public Fragment fragment;

    public FragmentComponentBuilderImpl(AppComponentImpl appComponent,
        CommonComponentImpl commonComponentImpl, ActivityComponentImpl activityComponentImpl) {
      this.appComponent = appComponent;
      this.commonComponentImpl = commonComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragmentParam) {
      // A null fragment throws NullPointerException here.
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Throws IllegalStateException when fragment() was skipped.
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Each build() makes a separate FragmentComponentImpl under the same activity component.
      return new FragmentComponentImpl(appComponent, commonComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * View-model component with two empty maps, so no view-model class is bound through it.
   */
  public static final class ViewModelComponentImpl extends ViewModelComponent {
    public final AppComponentImpl appComponent;

    public final CommonComponentImpl commonComponentImpl;

    public final ViewModelComponentImpl viewModelComponentImpl = this;

    public ViewModelComponentImpl(AppComponentImpl appComponent,
        CommonComponentImpl commonComponentImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle lifecycleParam) {
      this.appComponent = appComponent;
      this.commonComponentImpl = commonComponentImpl;


    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty immutable map on every call; no assisted entries.
      return ImmutableMap.of();
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Empty immutable map on every call, so a lookup by any view-model class finds no provider
      // here.
      return ImmutableMap.of();
    }
  }

  /**
   * Fragment-level component. Each inject-style override only forwards to a matching helper, and
   * each helper writes app-level singletons into the target.
   */
  public static final class FragmentComponentImpl extends FragmentComponent {
    public final AppComponentImpl appComponent;

    public final CommonComponentImpl commonComponentImpl;

    /**
     * Used only to pass view-model factory requests up to the activity.
     */
    public final ActivityComponentImpl activityComponentImpl;

    public final FragmentComponentImpl fragmentComponentImpl = this;

    public FragmentComponentImpl(AppComponentImpl appComponent,
        CommonComponentImpl commonComponentImpl, ActivityComponentImpl activityComponentImpl,
        Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.commonComponentImpl = commonComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates upward; the activity component builds a new factory, with a new
      // ViewModelComponentBuilderImpl, on each call.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(P2PRegistrationFragment p2PRegistrationFragment) {
      injectP2PRegistrationFragment(p2PRegistrationFragment);
    }

    @Override
    public void inject(P2PRegistrationErrorFragment p2PRegistrationErrorFragment) {
      injectP2PRegistrationErrorFragment(p2PRegistrationErrorFragment);
    }

    @Override
    public void inject(SRTViewFragment srtViewFragment) {
      injectSRTViewFragment(srtViewFragment);
    }

    @Override
    public void inject(CheckDepositConfirmationFragment checkDepositConfirmationFragment) {
      injectCheckDepositConfirmationFragment(checkDepositConfirmationFragment);
    }

    @Override
    public void injectActivityFields(AccountDetailsFragment accountDetailsFragment) {
      // Forwards to injectAccountDetails; no other work happens here.
      injectAccountDetails(accountDetailsFragment);
    }

    @Override
    public void injectFragmentFields(BankingBaseFragment bankingBaseFragment) {
      injectBankingBaseFragment(bankingBaseFragment);
    }

    @Override
    public void onP2PFragmentReady(P2PFragment p2PFragment) {
      // Performs only field injection, through injectP2PFragment.
      injectP2PFragment(p2PFragment);
    }

    @Override
    public void injectErrorFragment(P2PErrorFragment p2PErrorFragment) {
      injectP2PErrorFragment(p2PErrorFragment);
    }

    @Override
    public void bindPinPrompt(TransferAmountFragment transferAmountFragment) {
      // Only injects fields, through injectTransferAmountFragment, which supplies
      // RequestHeaderData rather than the Navigator.
      injectTransferAmountFragment(transferAmountFragment);
    }

    @Override
    public void onTransferDetailSelected(TransferDetailFragment transferDetailFragment) {
      injectTransferDetailFragment(transferDetailFragment);
    }

    @Override
    public void handleEvent(BusinessTransferFragment businessTransferFragment) {
      // Only injects fields; nothing from the fragment is read or handled here.
      injectBusinessTransferFragment(businessTransferFragment);
    }

    @Override
    public void injectBankingFragment(BaseBankingFragment baseBankingFragment) {
      injectBaseBankingFragment(baseBankingFragment);
    }

    @Override
    public void onAttributionChanged(DispAttributionFragment dispAttributionFragment) {
      // Only injects fields, through injectDispAttributionFragment.
      injectDispAttributionFragment(dispAttributionFragment);
    }

    @Override
    public void onUpdateReceived(SsoBrowserFragment ssoBrowserFragment) {
      // Only injects fields, through injectSsoBrowserFragment.
      injectSsoBrowserFragment(ssoBrowserFragment);
    }

    @Override
    public void applySettings(SettingsFragment settingsFragment) {
      // Only injects fields, through injectSettingsFragment.
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void injectCryptoTransactionsFragmentController(
        CryptoTransactionsFragmentController cryptoTransactionsFragmentController) {
      // These two controllers are injected at fragment level, unlike the other crypto controllers,
      // which go through ActivityComponentImpl.
      injectCryptoTransactionsFragment(cryptoTransactionsFragmentController);
    }

    @Override
    public void injectCryptoWelreLiaFragmentController(
        CryptoWelreLiaFragmentController cryptoWelreLiaFragmentController) {
      injectCryptoWelreLiaFragment(cryptoWelreLiaFragmentController);
    }

    /**
     * Every helper below first assigns the CacheManager, then uses at most one more setter, and
     * returns the same instance it was given. Because the providers are cached, every fragment
     * built from one app component gets identical CacheManager and Navigator objects.
     */
    public final P2PRegistrationFragment injectP2PRegistrationFragment(
        P2PRegistrationFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      P2PRegistrationMembers.injectDelegate(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final P2PRegistrationErrorFragment injectP2PRegistrationErrorFragment(
        P2PRegistrationErrorFragment instance) {
      // Uses the same P2PRegistrationMembers setter as the registration fragment, so both
      // fragments receive the Navigator the same way.
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      P2PRegistrationMembers.injectDelegate(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final AccountDetailsFragment injectAccountDetails(AccountDetailsFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // The Navigator goes in through ActivityFieldSetter.setActivityDataService.
      ActivityFieldSetter.setActivityDataService(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final BusinessTransferFragment injectBusinessTransferFragment(
        BusinessTransferFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // Receives the shared RequestHeaderData instead of the Navigator; the first such request
      // runs case 2 if nothing has yet.
      HandlerBinder.setHandler(instance, appComponent.requestHeaderDataProvider.get());
      return instance;
    }

    public final CheckDepositConfirmationFragment injectCheckDepositConfirmationFragment(
        CheckDepositConfirmationFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // The Navigator goes in through CheckDepositConfirmationMembers.
      CheckDepositConfirmationMembers.injectConfirmationField(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final CryptoWelreLiaFragmentController injectCryptoWelreLiaFragment(
        CryptoWelreLiaFragmentController instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // Controller at fragment level; the Navigator goes in through its own injector after the
      // cache manager.
      CryptoWelreLiaFragmentInjector.injectDependency(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final CryptoTransactionsFragmentController injectCryptoTransactionsFragment(
        CryptoTransactionsFragmentController instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      CryptoTransactionsFragmentInjector.injectDependency(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final DispAttributionFragment injectDispAttributionFragment(
        DispAttributionFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      DispAttributionFragmentSetter.setNavigator(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final SRTViewFragment injectSRTViewFragment(SRTViewFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // The Navigator goes in through SRTViewMembers.injectDelegate.
      SRTViewMembers.injectDelegate(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    /**
     * Receives only the CacheManager; no Navigator or header data.
     */
    public final BaseBankingFragment injectBaseBankingFragment(BaseBankingFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final BankingBaseFragment injectBankingBaseFragment(BankingBaseFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // The Navigator goes in through FragmentTargetFieldSetter.setDataService.
      FragmentTargetFieldSetter.setDataService(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final P2PFragment injectP2PFragment(P2PFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      P2PFragmentSetter.setNavigator(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final P2PErrorFragment injectP2PErrorFragment(P2PErrorFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      ErrorFragmentFieldSetter.setNavigator(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final SsoBrowserFragment injectSsoBrowserFragment(SsoBrowserFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // The Navigator goes in through CallbackBinder.setCallback.
      CallbackBinder.setCallback(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      SettingsFragmentSetter.setNavigator(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final TransferAmountFragment injectTransferAmountFragment(TransferAmountFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // The second of the two fragments that receive header data, here through SessionBinder.
      SessionBinder.assignSession(instance, appComponent.requestHeaderDataProvider.get());
      return instance;
    }

    public final TransferDetailFragment injectTransferDetailFragment(TransferDetailFragment instance) {
      CommandAssigner.assignCommand(instance, appComponent.cacheManagerProvider.get());
      // The Navigator goes in through TransferDetailFragmentAccess.setDetailsHolder.
      TransferDetailFragmentAccess.setDetailsHolder(instance, appComponent.navigatorProvider.get());
      return instance;
    }
  }

  /**
   * Activity-level component: injects activities and controllers and creates fragment components
   * and view-model factories. Each helper sets the Navigator, then the CacheManager, through
   * ControllerFieldSetters; some add one more setter.
   */
  public static final class ActivityComponentImpl extends BaseActivityComponent {
    public final AppComponentImpl appComponent;

    public final CommonComponentImpl commonComponentImpl;

    /**
     * Self reference handed to the fragment builders so fragments can delegate view-model factory
     * calls back here.
     */
    public final ActivityComponentImpl activityComponentImpl = this;

    public ActivityComponentImpl(AppComponentImpl appComponent,
        CommonComponentImpl commonComponentImpl, Activity activityParam) {
      this.appComponent = appComponent;
      this.commonComponentImpl = commonComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory on each call, with an empty key map and a new
      // ViewModelComponentBuilderImpl; view-model components made through it share this activity's
      // common component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableMap.of(), new ViewModelComponentBuilderImpl(appComponent, commonComponentImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder per call, so each fragment can get its own FragmentComponentImpl under this
      // activity.
      return new FragmentComponentBuilderImpl(appComponent, commonComponentImpl, activityComponentImpl);
    }

    @Override
    public void inject(AccountDetailActivity bankingLandingFragmentActivity) {
      injectAccountDetailActivity(bankingLandingFragmentActivity);
    }

    @Override
    public void injectActivity(PushNotificationLandingActivity pushNotificationLandingActivity) {
      injectPushNotificationLandingActivity(pushNotificationLandingActivity);
    }

    @Override
    public void inject(IFSActivityController ifsActivityController) {
      injectIFSActivityController(ifsActivityController);
    }

    @Override
    public void injectLandingPageController(LandingPageController landingPageController) {
      // Forwards to the helper suffixed 2, since this override already uses the unsuffixed name.
      injectLandingPageController2(landingPageController);
    }

    @Override
    public void inject(RnFirstTimeSplashPageController rnFirstTimeSplashPageController) {
      injectRnFirstTimeSplashPageController(rnFirstTimeSplashPageController);
    }

    @Override
    public void inject(AccountPreferencesController accountPreferencesController) {
      injectAccountPreferencesController(accountPreferencesController);
    }

    @Override
    public void injectHomePageController(HomePageController homePageController) {
      injectHomePageController2(homePageController);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(MCWQRSetupActivity mcwqrSetupActivity) {
      injectMCWQRSetupActivity(mcwqrSetupActivity);
    }

    @Override
    public void inject(PostLoginConditionsActivity postLoginConditionsActivity) {
      injectPostLoginConditionsActivity(postLoginConditionsActivity);
    }

    @Override
    public void injectCryptoSellController(CryptoSellController cryptoSellController) {
      injectCryptoSellController2(cryptoSellController);
    }

    @Override
    public void injectCryptoTradeConfirmController(CryptoTradeConfirmController cryptoTradeConfirmController) {
      injectCryptoTradeConfirmController2(cryptoTradeConfirmController);
    }

    @Override
    public void injectCryptoTradeController(CryptoTradeController cryptoTradeController) {
      injectCryptoTradeController2(cryptoTradeController);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void injectNydigWebViewController(NydigWebViewController nydigWebViewController) {
      injectNydigWebViewController2(nydigWebViewController);
    }

    @Override
    public void inject(MCWServiceActivity mcwServiceActivity) {
      injectMCWServiceActivity(mcwServiceActivity);
    }

    @Override
    public void inject(MFAAddChannelActivity mfaAddChannelActivity) {
      injectMFAAddChannelActivity(mfaAddChannelActivity);
    }

    @Override
    public void injectCryptoTransactionDetailController(CryptoTransactionDetailController cryptoTransactionDetailController) {
      injectCryptoTransactionDetailController2(cryptoTransactionDetailController);
    }

    @Override
    public void inject(MFAConfirmIdActivity mfaConfirmIdActivity) {
      injectMFAConfirmIdActivity(mfaConfirmIdActivity);
    }

    @Override
    public void inject(AppLinkActivity appLinkActivity) {
      injectAppLinkActivity(appLinkActivity);
    }

    @Override
    public void inject(MFAPollStatusActivity mfaPollStatusActivity) {
      injectMFAPollStatusActivity(mfaPollStatusActivity);
    }

    @Override
    public void injectCryptoRegistrationController(CryptoRegistrationController cryptoRegistrationController) {
      injectCryptoRegistrationController2(cryptoRegistrationController);
    }

    @Override
    public void injectCryptoBuyController(CryptoBuyController cryptoBuyController) {
      injectCryptoBuyController2(cryptoBuyController);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    /**
     * After the two common setters, CryptoBuyControllerInjector receives the Navigator again; the
     * provider is cached, so both writes are the same object.
     */
    public final CryptoBuyController injectCryptoBuyController2(CryptoBuyController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      CryptoBuyControllerInjector.injectDependency(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final MCWQRSetupActivity injectMCWQRSetupActivity(MCWQRSetupActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      MCWQRSetupFieldSetter.setPresenter(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final AppLinkActivity injectAppLinkActivity(AppLinkActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      AppLinkFieldSetter.setPresenter(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    /**
     * Receives only the two common values.
     */
    public final IFSActivityController injectIFSActivityController(
        IFSActivityController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final AccountPreferencesController injectAccountPreferencesController(
        AccountPreferencesController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final CryptoTransactionDetailController injectCryptoTransactionDetailController2(
        CryptoTransactionDetailController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      CryptoTransactionDetailControllerInjector.injectDependency(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final AccountDetailActivity injectAccountDetailActivity(AccountDetailActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final CryptoTradeController injectCryptoTradeController2(CryptoTradeController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      // TradeInjector receives the same cached Navigator already set above.
      TradeInjector.injectDependency(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final MFAAddChannelActivity injectMFAAddChannelActivity(MFAAddChannelActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final MCWServiceActivity injectMCWServiceActivity(MCWServiceActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      MCWServiceFieldSetter.setPresenter(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final PostLoginConditionsActivity injectPostLoginConditionsActivity(
        PostLoginConditionsActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      PostLoginConditionsFieldSetter.setPresenter(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    /**
     * Writes the Navigator and CacheManager twice each, once through ControllerFieldSetters and
     * once through HomePageControllerInjections; the cached providers make each pair the same
     * object.
     */
    public final HomePageController injectHomePageController2(HomePageController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      HomePageControllerInjections.injectDataSource(instance, appComponent.navigatorProvider.get());
      HomePageControllerInjections.injectCommands(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final NydigWebViewController injectNydigWebViewController2(
        NydigWebViewController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final CryptoTradeConfirmController injectCryptoTradeConfirmController2(
        CryptoTradeConfirmController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      CryptoTradeConfirmControllerInjector.injectDependency(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final MFAConfirmIdActivity injectMFAConfirmIdActivity(MFAConfirmIdActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final CryptoRegistrationController injectCryptoRegistrationController2(
        CryptoRegistrationController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      // RegistrationInjector receives the same cached Navigator.
      RegistrationInjector.injectDependency(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final SplashActivity injectSplashActivity(SplashActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      SplashFieldSetter.setPresenter(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final PushNotificationLandingActivity injectPushNotificationLandingActivity(PushNotificationLandingActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      // The Navigator also goes in through injectAuthState.
      PushNotificationLandingFieldInjector.injectAuthState(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final LoginActivity injectLoginActivity(LoginActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    /**
     * The only activity-level target that receives the BankingApi; the first injection may run
     * cases 0, 1 and 2.
     */
    public final LandingPageController injectLandingPageController2(LandingPageController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      LandingPageInjector.injectDependency(instance, appComponent.networkClientProvider.get());
      return instance;
    }

    public final CryptoSellController injectCryptoSellController2(CryptoSellController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      CryptoSellControllerInjector.injectDependency(instance, appComponent.navigatorProvider.get());
      return instance;
    }

    public final RnFirstTimeSplashPageController injectRnFirstTimeSplashPageController(
        RnFirstTimeSplashPageController instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final MFAPollStatusActivity injectMFAPollStatusActivity(MFAPollStatusActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }

    public final SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      ControllerFieldSetters.injectNavigator(instance, appComponent.navigatorProvider.get());
      ControllerFieldSetters.injectCacheManager(instance, appComponent.cacheManagerProvider.get());
      return instance;
    }
  }

  /**
   * Service-level component, returned to callers under the DialogComponent type; one is created
   * for each ServiceComponentBuilderImpl.build().
   */
  public static final class ServiceComponentImpl extends DialogComponent {
    public final AppComponentImpl appComponent;

    public final ServiceComponentImpl serviceComponentImpl = this;

    public ServiceComponentImpl(AppComponentImpl appComponent, Service serviceParam) {
      this.appComponent = appComponent;


    }

    @Override
    public void injectService(PushNotificationMessagingService pushNotificationService) {
      // Only forwards to the injection helper below.
      injectPushNotificationMessagingService(pushNotificationService);
    }

    public final PushNotificationMessagingService injectPushNotificationMessagingService(
        PushNotificationMessagingService instance) {
      // The service receives only the Navigator; no CacheManager is set here.
      PushInjector.inject(instance, appComponent.navigatorProvider.get());
      return instance;
    }
  }

  public static final class Builder {
    /**
     * May be assigned directly before build(); if left null, build() stores a default
     * ServiceProvider here.
     */
    public ServiceProvider applicationModule;

    public Builder() {}

    /**
     * The argument is passed to dagger.internal.Preconditions.checkNotNull but not stored, so it has no effect on build().
     */
    @Deprecated
    public Builder contextModule(ApplicationContextModule contextModule) {
      // A null argument still throws NullPointerException, even though the value is then
      // discarded.
      dagger.internal.Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * With no module set, a default ServiceProvider is created, so build() never passes null to
     * AppComponentImpl.
     */
    public NetworkComponent build() {
      if (applicationModule == null) {
        applicationModule = new ServiceProvider();
      }
      // Each build() makes a new AppComponentImpl with its own caches; a second build() on the
      // same Builder reuses the ServiceProvider now held in the field.
      return new AppComponentImpl(applicationModule);
    }
  }
}
