package listeners;

import android.app.PendingIntent;

/**
 * The screen that shows the result of a location search.
 */
public interface LocationResultController {
    void onLocationUpdated(String latitude, String longitude);

    void onNoLocationsFound();

    void onLocationError(String errorMessage, String errorCode);

    void onResolutionRequired(PendingIntent pendingIntent);
}
