package app.support;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import listeners.LocationEventListener;

/**
 * Wrapper class around Google Play Services Location API, which simplifies the usage of a client, by providing a callback system that can be
 * used as needed
 */
public class FusedLocationHelper implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	/**
	 * Shared by the settings-side expiration and the timer, so the request expires and the timeout
	 * fires after the same 30,000 ms.
	 */
	private static final long LOCATION_SERVICE_TIMEOUT = 30 * 1000;
	private static final int MSG_ON_TIMEOUT = 0;

	public LocationEventListener listener;
	public FusedLocationHelper.TimeoutHandler handler;
	public final Context context;
	public GoogleApiClient apiClient;
	public Timer timer;

	public FusedLocationHelper(Context context) {
		super();
		this.context = context;
		buildClient();
	}

	public final synchronized void buildClient() {
		apiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}

	public void connect() {
		if(apiClient != null) {
			apiClient.connect();
		}
	}

	public void disconnect() {
		cancelTimeout();
		if(apiClient != null) {
			apiClient.disconnect();
		}
	}

	public Location getLastKnownLocation() {
		Location lastLocation;

		try {
			// noinspection ResourceType
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
		} catch (SecurityException e) {
			// Null here means either a missing permission or no known fix; callers cannot tell the
			// two apart.
			lastLocation = null;
			com.banking.bankinglibrary.utils.Utils.logDebug("FusedLocationProviderHelper", "Permission has not be given for Location Services: " + e.getMessage());
		}

		return lastLocation;
	}

	public final void notifySettingsFailed() {
		if(listener != null) {
			listener.onSettingsFailed();
		}
	}

	public final void notifyResolutionRequired(PendingIntent resolution) {
		if(listener != null) {
			listener.onResolutionRequired(resolution);
		}
	}

	public final void notifyTimeout() {
		// Stops the timer before the callback so a listener that starts a new request is not also
		// hit by a stale timer.
		cancelTimeout();
		if(listener != null) {
			listener.onLocationTimeout();
		}
	}

	public final void startUpdatesFromSettings(LocationRequest locationRequest) {
		try {
			// noinspection ResourceType
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
			// The timer starts only after the update request was accepted; a SecurityException
			// skips it, so no timeout is reported without a permission.
			startTimeout();
		} catch (SecurityException e) {
			com.banking.bankinglibrary.utils.Utils.logDebug("FusedLocationProviderHelper", "Permission has not be given for Location Services: " + e.getMessage());
		}
	}

	public void requestSingleLocation() {
		// Create the LocationRequest object
		LocationRequest locationRequest = LocationRequest.create();

		// Use high accuracy
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// Set the number of updates to be 1, so we don't poll for location forever
		locationRequest.setNumUpdates(1);

		// Set the expiration duration to be in 30 seconds. Adjust this value to change the location polling length
		locationRequest.setExpirationDuration(LOCATION_SERVICE_TIMEOUT);

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

		PendingResult<LocationSettingsResult> checkSettingsResult = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());

		// The callback holds the helper weakly, so a settings result that arrives after the helper
		// is collected does nothing.
		checkSettingsResult.setResultCallback(new LocationSettingsCallback(this, locationRequest));
	}

	public void setListener(LocationEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConnected(Bundle bundle) {
		if(listener != null) {
			listener.onClientConnected();
		}

		// We asumme the user granted this permission. if the user hasen't granted it, the exception will take care of the update for us
		requestSingleLocation();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if(listener != null) {
			listener.onConnectionFailed();
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		if(listener != null) {
			listener.onConnectionSuspended();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Cancelling first means a fix that arrives just before 30 s cannot also be reported as a
		// timeout.
		cancelTimeout();
		if (listener != null) {
			listener.onLocationReceived(location.getLatitude(), location.getLongitude());
		}
	}

	/**
	 * Inner class, so it also keeps an implicit reference to the outer helper alongside the weak
	 * one.
	 */
	public class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {

		public final WeakReference<FusedLocationHelper> helperRef;
		public final LocationRequest request;

		public LocationSettingsCallback(FusedLocationHelper helper, LocationRequest request) {
			super();
			this.helperRef = new WeakReference<>(helper);
			this.request = request;
		}

		@Override
		public void onResult(LocationSettingsResult locationSettingsResult) {
			FusedLocationHelper helper = helperRef.get();
			if(helper != null) {
				Status status = locationSettingsResult.getStatus();
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.SUCCESS:
						// All location settings are satisfied. Start updating
						helper.startUpdatesFromSettings(request);
						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						// Location settings are not satisfied. But could be fixed by showing the user a dialog
						if(status.hasResolution()) {
							// Extract the resolution, and notify the resolution is required
							PendingIntent resolution = status.getResolution();
							helper.notifyResolutionRequired(resolution);
						} else {
							// ResolutionRequired without resolution??
							helper.notifySettingsFailed();
						}
						break;
					default:
						// Location settings are not satisfied, and we can't fix them.
						helper.notifySettingsFailed();
						break;
				}
			}
		}
	}

	/**
	 * Static with a weak reference so queued timeout messages do not keep the helper alive.
	 */
	public static class TimeoutHandler extends Handler {

		public final WeakReference<FusedLocationHelper> helperRef;

		public TimeoutHandler(FusedLocationHelper helper) {
			super();
			this.helperRef = new WeakReference<>(helper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ON_TIMEOUT:
					FusedLocationHelper helper = helperRef.get();
					if(helper != null) {
						FusedLocationHelper.handleTimeout(helper);
					}
					break;
			}
		}
	}

	public final void startTimeout() {
		if(handler == null) {
			// Built on first use with the no-argument constructor, so it binds to the looper of
			// the thread that first calls startTimeout.
			handler = new FusedLocationHelper.TimeoutHandler(this);
		}

		// A new Timer per call; the previous one is cancelled first, so only the latest
		// timer can fire.
		cancelTimeout();
		timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the timer's own thread; going through the handler moves
				// notifyTimeout onto the handler's thread.
				getHandler(FusedLocationHelper.this).sendEmptyMessage(MSG_ON_TIMEOUT);
			}
		}, LOCATION_SERVICE_TIMEOUT);
	}

	public final void cancelTimeout() {
		if(timer != null) {
			// A cancelled Timer cannot be reused, so the field is cleared and startTimeout always
			// builds a new one.
			timer.cancel();
			timer = null;
		}
	}

	public static void handleTimeout(FusedLocationHelper helper) {
		helper.notifyTimeout();
	}

	public static FusedLocationHelper.TimeoutHandler getHandler(FusedLocationHelper helper) {
		return helper.handler;
	}

}
