package app.generated;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Marks every component class of the app graph, so Hilt's entry point lookup casts a component
 * straight to the entry point asked for.
 */
public interface ComponentMarker extends GeneratedComponent {
}
