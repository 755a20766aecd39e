package app.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Entry point from which the view model factory takes the injected view models.
 */
public final class ViewModelFactoryProvider {
    private ViewModelFactoryProvider() {
    }

    /** Implemented by the view model component. */
    public interface FactoriesEntryPoint extends HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        Map<Class<?>, Object> viewModelValues();

        Map<Class<?>, Provider<ViewModel>> viewModelProviders();

        @Override
        default Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            return viewModelProviders();
        }

        @Override
        default Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return viewModelValues();
        }
    }
}
