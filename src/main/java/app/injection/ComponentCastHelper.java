package app.injection;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Unchecked casts used by the generated injection code.
 */
public final class ComponentCastHelper {
    private ComponentCastHelper() {
    }

    public static <T> T cast(Object instance) {
        return UnsafeCasts.unsafeCast(instance);
    }

    public static <T> T unsafeCast(Object instance) {
        return UnsafeCasts.unsafeCast(instance);
    }
}
