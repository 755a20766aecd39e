package app.scopes;

import dagger.hilt.android.components.FragmentComponent;

/**
 * The fragment component level of the app graph, as Hilt's builders and managers know it.
 */
public interface FragmentScope extends FragmentComponent {
}
