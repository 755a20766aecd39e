package listeners;

import android.app.Activity;

/**
 * Told when a screen is destroyed.
 */
public interface ActivityListener {
    void onActivityDestroyed(Activity activity);
}
