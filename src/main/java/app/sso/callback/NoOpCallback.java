package app.sso.callback;

import app.marker.MenuCallback;

/**
 * An empty implementation of {@link MenuCallback}.
 */
public final class NoOpCallback implements MenuCallback {}
