package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import app.managers.RetainedComponentHolder;
import dagger.hilt.android.components.ActivityRetainedComponent;

/**
 * Retained-scope component exposing the builder for activity components and the lifecycle entry
 * point of retained holders.
 */
public abstract class CommonComponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, RetainedComponentHolder.LifecycleEntryPoint, GeneratedComponent {
}
