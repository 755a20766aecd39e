package listeners;

import android.app.PendingIntent;

/**
 * Told by the location helper how the location client and its requests go.
 */
public interface LocationEventListener {
    void onClientConnected();

    void onConnectionFailed();

    void onConnectionSuspended();

    void onSettingsFailed();

    void onResolutionRequired(PendingIntent resolution);

    void onLocationTimeout();

    void onLocationReceived(double latitude, double longitude);
}
