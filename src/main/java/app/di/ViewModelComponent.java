package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.viewmodels.ViewModelFactoryProvider;

/**
 * View-model-scoped component exposing the factories entry point.
 */
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, ViewModelFactoryProvider.FactoriesEntryPoint, GeneratedComponent {
}
