package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.managers.ActivityComponentHolder;
import app.managers.RetainedComponentHolder;
import app.scopes.RetainedScope;

/**
 * Retained-scope component exposing the builder for activity components and the lifecycle entry
 * point of retained holders.
 */
public abstract class CommonComponent implements RetainedScope, ActivityComponentHolder.BuilderEntryPoint, RetainedComponentHolder.LifecycleEntryPoint, GeneratedComponent {
}
