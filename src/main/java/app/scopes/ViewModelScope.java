package app.scopes;

import dagger.hilt.android.components.ViewModelComponent;

/**
 * The view model component level of the app graph, as Hilt's builders and managers know it.
 */
public interface ViewModelScope extends ViewModelComponent {
}
