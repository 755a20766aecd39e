package app.sso.callback;

import app.marker.SsoLaunchListener;

/**
 * An empty implementation of {@link SsoLaunchListener}.
 */
public final class NoOpListener implements SsoLaunchListener {}
