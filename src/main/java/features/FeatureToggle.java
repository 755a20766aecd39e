package features;

/**
 * Feature switches that hold for the current session only. Proof of possession binds the session's
 * tokens to this device once the server has turned it on; a logout turns it off again.
 */
public final class FeatureToggle {
    private static volatile boolean proofOfPossessionEnabled;

    private FeatureToggle() {
    }

    public static void setProofOfPossessionEnabled(boolean enabled) {
        proofOfPossessionEnabled = enabled;
    }
}
