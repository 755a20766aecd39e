// Stand-in for trusteer.SdkInitializer of the Trusteer mobile SDK, which no registry serves. The
// real SDK starts a native risk engine; this one only records that the SDK was initialized, so
// that DraApi answers. Returns 0 on success and -9 when already initialized, as the SDK does.
package trusteer;

import android.content.Context;

public final class SdkInitializer {
    static boolean initialized;

    private SdkInitializer() {
    }

    public static synchronized int initialize(Context context, SdkConfig config, int flags) {
        if (context == null || config == null) return -3;
        if (initialized) return -9;
        initialized = true;
        return 0;
    }
}
