// Stand-in for trusteer.SdkInitializer of the Trusteer mobile SDK, which no registry serves. The
// real SDK checks the app's licence before it starts its native risk engine; no licence can be
// had here, so this one always answers -8 (licence not authorized) and the SDK stays
// uninitialized, as the real SDK does with an unauthorized licence (-3 for missing arguments).
package trusteer;

import android.content.Context;

public final class SdkInitializer {
    static boolean initialized;

    private SdkInitializer() {
    }

    public static synchronized int initialize(Context context, SdkConfig config, int flags) {
        if (context == null || config == null) return -3;
        return -8;
    }
}
