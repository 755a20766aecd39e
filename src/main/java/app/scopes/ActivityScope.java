package app.scopes;

import dagger.hilt.android.components.ActivityComponent;

/**
 * The activity component level of the app graph, as Hilt's builders and managers know it.
 */
public interface ActivityScope extends ActivityComponent {
}
