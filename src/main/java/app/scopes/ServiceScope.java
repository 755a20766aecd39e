package app.scopes;

import dagger.hilt.android.components.ServiceComponent;

/**
 * The service component level of the app graph, as Hilt's builders and managers know it.
 */
public interface ServiceScope extends ServiceComponent {
}
