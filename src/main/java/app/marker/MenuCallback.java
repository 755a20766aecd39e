package app.marker;

/**
 * Declares no members: it tags a menu callback as a type, like {@link app.markers.Marker}.
 */
public interface MenuCallback {}
