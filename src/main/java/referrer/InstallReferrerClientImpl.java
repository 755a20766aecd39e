/*
 * Binds to the store's referrer service and reads this package's install referrer through a raw
 * Binder transaction. The state field, the service binder and the connection are shared between
 * startConnection, the connection callbacks, getReferrerDetails and disconnect. Calls must go in
 * order: startConnection, wait for the OK setup result, then getReferrerDetails, then disconnect.
 * After disconnect the client stays CLOSED and cannot be reconnected.
 */
package referrer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reads the install referrer from the Play Store's referrer service: startConnection binds to the
 * service, getReferrerDetails asks it for this package's referrer, disconnect unbinds.
 * The listener gets 0 once bound, 1 when no Play Store service is on the device, 3 when the
 * client is already connecting or was closed, and a disconnect when the service goes away.
 */
class InstallReferrerClientImpl extends InstallReferrerClient {

    private static final String SERVICE_PACKAGE = "com.android.vending";
    private static final String SERVICE_CLASS = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    private static final String SERVICE_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    private static final int OK = 0;
    private static final int SERVICE_UNAVAILABLE = 1;
    private static final int DEVELOPER_ERROR = 3;

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final Context context;
    private int state = DISCONNECTED;
    private IBinder service;
    private ServiceConnection connection;

    InstallReferrerClientImpl(Context context) {
        // The application context is kept when there is one, so the binding is tied to the
        // application rather than to the caller's context; if getApplicationContext returns null,
        // the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void startConnection(final InstallReferrerStateListener listener) {
        // A client that is already bound reports OK again without binding a second time.
        if (state == CONNECTED && service != null) {
            listener.onInstallReferrerSetupFinished(OK);
            return;
        }
        // A bind still in progress, or a closed client, gets DEVELOPER_ERROR; since CLOSED always
        // returns here, a disconnected client never binds again.
        if (state == CONNECTING || state == CLOSED) {
            listener.onInstallReferrerSetupFinished(DEVELOPER_ERROR);
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
        // An empty result means no installed service matches both the explicit component and the
        // action, and the code falls through to SERVICE_UNAVAILABLE.
        if (!context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    service = binder;
                    state = CONNECTED;
                    listener.onInstallReferrerSetupFinished(OK);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    service = null;
                    state = DISCONNECTED;
                    listener.onInstallReferrerServiceDisconnected();
                }
            };
            // State becomes CONNECTING only when bindService accepts the request; OK is then
            // reported later from onServiceConnected, not from this call.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                state = CONNECTING;
                return;
            }
            // A refused bind drops the connection and is reported as SERVICE_UNAVAILABLE, the same
            // as a missing service.
            connection = null;
        }
        state = DISCONNECTED;
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    @Override
    public ReferrerDetails getReferrerDetails() throws RemoteException {
        if (state != CONNECTED || service == null) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle request = new Bundle();
        request.putString("package_name", context.getPackageName());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token comes first; the 1 marks a non-null Bundle argument, which the
            // bundle itself follows.
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            data.writeInt(1);
            request.writeToParcel(data, 0);
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows an exception the service wrote into the reply; the next int
            // is 0 for a null Bundle, which becomes an empty one.
            reply.readException();
            return new ReferrerDetails(reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : new Bundle());
        } finally {
            // Both parcels are recycled in finally, so they go back even when transact or reading
            // the reply throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void disconnect() {
        // CLOSED is set before unbinding, so any later startConnection fails with DEVELOPER_ERROR.
        state = CLOSED;
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }
}
