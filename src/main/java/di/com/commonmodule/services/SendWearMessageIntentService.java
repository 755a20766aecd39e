/*
 * Runs as an IntentService that builds a GoogleApiClient for the Wearable API in onCreate and
 * connects it. It tears the client down in onDestroy or when stopService is called on it. The
 * connection callbacks have empty bodies, and onHandleIntent reads the intent's action without
 * acting on it.
 */
package di.com.commonmodule.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SendWearMessageIntentService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until onCreate calls connectClient, so every teardown path checks it for null first.
     */
    public GoogleApiClient apiClient;

    public SendWearMessageIntentService() {
        super("SendWearMessageIntentService");
    }

    public final void connectClient() {
        // Only this service's connection callbacks are registered. connect() returns before the
        // connection is made, so an intent can be handled before onConnected fires.
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).build();
        apiClient.connect();
    }

    @Override public void onConnected(Bundle connectionHint) {
    }

    @Override public void onConnectionFailed(ConnectionResult result) {
    }

    @Override public void onConnectionSuspended(int cause) {
    }

    @Override public void onCreate() {
        super.onCreate();
        connectClient();
    }

    @Override public void onHandleIntent(Intent intent) {
        if (intent != null) {
            intent.getAction();
        }
    }

    /**
     * Disconnects only if the client is connected and then unregisters this service's callbacks.
     * The client reference is kept before the call is passed to the superclass.
     */
    @Override public boolean stopService(Intent name) {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                apiClient.disconnect();
            }
            if (apiClient != null) {
                apiClient.unregisterConnectionCallbacks(this);
            }
        }
        return super.stopService(name);
    }

    /**
     * Unregisters callbacks and disconnects before super.onDestroy, so the client is released
     * while this service still exists.
     */
    @Override public void onDestroy() {
        if (apiClient != null) {
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.disconnect();
        }
        super.onDestroy();
    }


}
