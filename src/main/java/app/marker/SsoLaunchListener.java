package app.marker;

/**
 * Declares no members: it tags an SSO launch listener as a type, like {@link app.markers.Marker}.
 */
public interface SsoLaunchListener {}
