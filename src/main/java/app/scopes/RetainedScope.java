package app.scopes;

import dagger.hilt.android.components.ActivityRetainedComponent;

/**
 * The retained (activity-retained) component level of the app graph, as Hilt's builders and
 * managers know it.
 */
public interface RetainedScope extends ActivityRetainedComponent {
}
