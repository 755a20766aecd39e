package app.factories;

import dagger.internal.Preconditions;

/**
 * Checks on values that the app component's providers hand out.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * A provider may not hand out null; fails here instead of in the code that receives it.
     */
    public static <T> T requireProvided(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }
}
