package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.scopes.ViewModelScope;
import app.viewmodels.ViewModelFactoryProvider;

/**
 * View-model-scoped component exposing the factories entry point.
 */
public abstract class ViewModelComponent implements ViewModelScope, ViewModelFactoryProvider.FactoriesEntryPoint, GeneratedComponent {
}
