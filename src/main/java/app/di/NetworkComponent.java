/*
 * Application-scoped component type. It combines IFSApplication injection, the app-scope
 * injectors, account data and crypto API providers with Hilt's entry points for fragment context
 * handling, building activity-retained components and building service components.
 */
package app.di;

import providers.AccountDataProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponent;
import app.injectors.AppScopeInjector;
import app.injectors.AppScopeMembersInjector;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

import com.banking.nydig.network.NydigAPIInterface;

public abstract class NetworkComponent implements ApplicationInjector, AppScopeInjector, AppScopeMembersInjector, AccountDataProvider, NydigAPIInterface, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
