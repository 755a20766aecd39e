/*
 * Wraps a Bundle and reads the referrer string stored under "install_referrer".
 */
package referrer;

import android.os.Bundle;

public class ReferrerDetails {
    public final Bundle bundle;

    public ReferrerDetails(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getInstallReferrer() {
        // Returns null when the key is absent.
        return this.bundle.getString("install_referrer");
    }
}
