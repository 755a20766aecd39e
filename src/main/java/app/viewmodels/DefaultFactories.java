package app.viewmodels;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Entry points from which injected activities and fragments take their default view model
 * factory.
 */
public final class DefaultFactories {
    private DefaultFactories() {
    }

    /** Implemented by the activity component. */
    public interface ActivityEntryPoint extends DefaultViewModelFactories.ActivityEntryPoint {
        DefaultViewModelFactories.InternalFactoryFactory viewModelFactoriesBuilder();

        @Override
        default DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return viewModelFactoriesBuilder();
        }
    }

    /** Implemented by the fragment component. */
    public interface FragmentEntryPoint extends DefaultViewModelFactories.FragmentEntryPoint {
        DefaultViewModelFactories.InternalFactoryFactory viewModelFactoriesBuilder();

        @Override
        default DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return viewModelFactoriesBuilder();
        }
    }
}
