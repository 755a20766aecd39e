package app.di;

import app.generated.ComponentMarker;
import app.scopes.ViewModelScope;
import app.viewmodels.ViewModelFactoryProvider;

/**
 * View-model-scoped component exposing the factories entry point.
 */
public abstract class ViewModelComponent implements ViewModelScope, ViewModelFactoryProvider.FactoriesEntryPoint, ComponentMarker {
}
