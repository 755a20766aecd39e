/*
 * Either runs a location search from values in the start intent or gets the device location
 * through FusedLocationHelper and sends it to the server. Requests go through AppSession and
 * NetworkService with this service as listener. handleMessage then maps errors to messages or
 * merges the returned locations. Results reach the LocationResultController held by the session;
 * when there is none, a LocationStatusDataContainer with status 1002 for errors or 1003 for
 * results is added to the session. reportErrorWithCode, onResolutionRequired and handleResponse
 * each end with stopSelf.
 */
package com.banking.bankinglibrary.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.LocationDetailInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;

import listeners.LocationEventListener;
import listeners.LocationResultController;

import app.support.FusedLocationHelper;
import app.support.LocationUtils;
import app.support.SessionTimeoutManager;

/**
 * Class that allow the application to retrieve the location (latitude and
 * longitude).
 */
public class LocationService extends Service implements NetworkEventListener, LocationEventListener {

    /**
     * Created lazily by startLocationUpdates and released in onDestroy.
     */
    public FusedLocationHelper helper;
    /**
     * Holds the coordinates of the last sendLocation call; both stay 0 until then, which
     * sendCurrentLocation treats as no location.
     */
    public double latitude;
    public double longitude;
    /**
     * Set only by onClientConnected; decides whether startLocationUpdates asks for a location or
     * connects first.
     */
    public boolean connected;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void handleMessage(Message message) {
        // Check the network error
        if (message.arg1 != 2002) {
            handleNetworkError(message);
        } else {
            handleResponse();
        }
    }


    /**
     * Returns the result controller held by the session.
     *
     * @return The result controller.
     */
    public final LocationResultController getResultController() {
        AppSession session= AppSession.getInstance();
        // The controller is whatever the session returns from getProfile; when it is null, results
        // go to the session as status containers.
        return session.getProfile();
    }


    @Override
    public void onClientConnected() {
        Utils.logDebug("LocationService","Location Provider connected" );
        // Only the flag is set here; no location is requested in this callback.
        connected=true;
    }

    @Override
    public void onLocationTimeout() {
        Utils.logDebug("LocationService","Location Provider timed out." );
        // Timeouts, failed connections and failed settings all report the same not-available
        // message, which also stops the service.
        reportError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable));
    }

    @Override
    public void onConnectionFailed() {
        Utils.logDebug("LocationService","Location Provider connection failed" );
        reportError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable));
    }

    @Override
    public void onResolutionRequired(PendingIntent pendingIntent) {

        // The last sent location, if any, reaches the controller before the PendingIntent, and the
        // service stops right after either branch.
        LocationResultController controller=getResultController();
        if(controller!=null)
        {
            sendCurrentLocation();
            controller.onResolutionRequired(pendingIntent);
        }else{
            publishStatus(1002, Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable));
        }

        stopSelf();
    }

    @Override
    public void onLocationReceived(double lat, double lon) {

        Utils.logDebug("LocationService","Location changed lat="+String.valueOf(lat)+" lon="+String.valueOf(lon) );
        // Send the location to the server.
        sendLocation(lat, lon);

    }

    @Override
    public void onConnectionSuspended() {

        Utils.logDebug("LocationService","Location Provider suspended -- apparently a temporary state." );
        // Falls back to the helper's last known location; without one, it reports the
        // not-available error.
        Location lastLocation = helper.getLastKnownLocation();
        if (lastLocation != null) {
            // use it until we detect a change
            sendLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
        } else {
            // Report error
            reportError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable));
        }

    }

    @Override
    public void onSettingsFailed() {
        reportError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable));
    }


    /**
     * Coordinates become strings by concatenation, e.g. 40.5 becomes "40.5"; they are also kept in
     * fields for sendCurrentLocation and publishStatus.
     */
    public final void sendLocation(double lat, double lon) {
        BaseInfoObj locationInfo = new LocationDetailInfoObj();

        ((LocationDetailInfoObj) locationInfo).setLatitude(lat + "");
        ((LocationDetailInfoObj) locationInfo).setLongitude(lon + "");

        String fiid = Utils.getStringOrNull(R.string.fiid);
        ((LocationDetailInfoObj) locationInfo).setFiid(fiid);

        latitude = lat;
        longitude = lon;

        sendRequest(locationInfo);
    }



    /**
     * Requests a single location, connecting the location helper first
     * when it is not connected yet.
     */
    public final void startLocationUpdates() {

        // Create the location helper
        if(helper ==null){
            helper =new FusedLocationHelper(this);
            helper.setListener(this);
        }

        // A connected helper is asked for one location; otherwise connect is called and no request
        // is made in this call.
        if(connected)
        {
            helper.requestSingleLocation();
        }else{
            helper.connect();
        }

    }



    @Override
    public int onStartCommand(Intent intent, int flags, int starId) {
        handleIntent(intent);

        return 0;
    }

    /**
     * @param intent composes a request from the search values in its bundle,
     *               or starts the location updates when there is no bundle
     */
    public final void handleIntent(Intent intent) {
        // Example: a bundle with "search" set and only SEARCH_THIS_AREA_LATITUDE sends the address
        // without coordinates, because both coordinates are needed; an intent without the bundle
        // extra falls back to the device location.
        if (intent != null && intent.hasExtra("bundle")) {

            Bundle bundle = intent.getBundleExtra("bundle");

            LocationDetailInfoObj info = new LocationDetailInfoObj();
            String fiid = Utils.getStringOrNull(R.string.fiid);
            info.setFiid(fiid);
            String key = "search";
            String searchValue = bundle.getString(key);

            if (searchValue != null) {
                info.setAddressLine(searchValue);
            }
            key = "SEARCH_THIS_AREA_LATITUDE";
            String lattitude = bundle.getString(key);
            key = "SEARCH_THIS_AREA_LONGITUDE";
            String longitude = bundle.getString(key);

            if (lattitude != null && longitude != null) {
                info.setLatitude(lattitude);
                info.setLongitude(longitude);
            }
            sendRequest(info);
        } else {
            startLocationUpdates();
        }
    }




    /**
     * Notify the result controller in the activity who is waiting for the
     * results.
     *
     */
    public final void reportError(String message) {
        reportErrorWithCode(message, null);
    }


    public final void reportErrorWithCode(String message, String errorCode) {

        // With a controller, the last sent location is passed before the error; without one, a
        // status 1002 container carries the message and the last coordinates.
        LocationResultController controller=getResultController();

        if(controller!=null)
        {
            sendCurrentLocation();
            controller.onLocationError(message, errorCode);
        }
        else
            publishStatus(1002, message);


        stopSelf();

    }



    /**
     * Reports the error message that matches the network or server error.
     *
     */
    public final void handleNetworkError(Message message) {


        // Only arg1 values 2004, 2016, 2007 and 2008 are handled; any other value reports nothing
        // and leaves the service running.
        switch (message.arg1) {

            case 2004: case 2016:

                reportError(Utils.getStringOrNull(R.string.Network_Error));
                break;

            case 2007:

                reportError(Utils.getStringOrNull(R.string.AlertMessage_NetworkError));
                break;

            case 2008:

                // For 2008, the error container is looked up in the session by arg2.
                ErrorDataContainer errorContainer = AppSession.getInstance()
                        .getError(message.arg2);

                if (errorContainer != null && errorContainer.getErrorCode() != null) {

                    // A user error whose code equals the app or OS update code resource is
                    // reported with its code; other user errors pass only their message.
                    if (errorContainer.getErrorType().equalsIgnoreCase(
                            "USER_ERROR")) {

                        if ((errorContainer.getErrorCode().equals(
                                getResources().getString(R.string.app_update_error_code)))
                                || (errorContainer.getErrorCode().equals(
                                getResources().getString(R.string.os_update_error_code)))) {

                            reportErrorWithCode(AppSession.getInstance()
                                    .getError(message.arg2).getErrorMessage(), errorContainer.getErrorCode());
                        }else {
                            reportError(AppSession.getInstance()
                                    .getError(message.arg2).getErrorMessage());
                        }
                        break;

                    } else if(Utils.isSystemErrorMessage(errorContainer.getErrorCode())){
                        // A non-user error passes its own message only when
                        // Utils.isSystemErrorMessage accepts its code.
                        reportError(errorContainer.getErrorMessage());
                        break;
                    }
                }
                // Reached when the container or its code is missing, or the code is not a system
                // error: the generic backend message is reported.
                reportError(Utils.getStringOrNull(R.string.AlertMessage_BackendServerError));
        }
    }

    public final void publishLocationData() {
        LocationDataContainer container = (LocationDataContainer) AppSession.getInstance().getDataContainer( LocationDataContainer.class.getName());
        // Runs on each successful response before the controller is notified.
        LocationUtils.mergeDuplicateLocations(container);
    }


    public final void sendRequest(BaseInfoObj info) {

        AppSession sharedSession = AppSession.getInstance();
        // Sets the session account type, which FundingAccountService also writes, to this
        // request's type.
        sharedSession.setAccountType(info.getRequestType());
        sharedSession.addBaseInfo(info, info.getRequestId());
        sharedSession.registerListener(info.getRequestId(), this);

        SessionTimeoutManager timeoutManager= SessionTimeoutManager.getInstance();
        // Each request resets the elapsed session time and restarts the timeout timer.
        timeoutManager.resetElapsed();
        timeoutManager.restartTimer();

        // The info and listener are stored under the request id before NetworkService is started
        // with that id.
        Intent i = new Intent(getApplicationContext(), NetworkService.class);
        i.putExtra("requestId", info.getRequestId());
        startService(i);


    }

    public final void publishStatus(int status, String errorMessage) {

        // A new container is added on each call, carrying the last sent coordinates along with the
        // status and message.
        LocationStatusDataContainer container = new LocationStatusDataContainer();

        container.setLocationErrorMessage(errorMessage);
        container.setLocationRetrivalStatus(status);
        container.setLatitude(latitude);
        container.setLongitude(longitude);

        AppSession.getInstance().addDataContainer(container);

    }

    public final void handleResponse() {

        publishLocationData();
        LocationResultController controller = getResultController();

        if (controller != null) {

            // The controller gets onNoLocationsFound after every successful response; without a
            // controller, status 1003 with no message is published.
            controller.onNoLocationsFound();

        } else {
            publishStatus(1003, null);
        }

        stopSelf();
    }

    @Override
    public void onDestroy() {


        // The helper is disconnected, its listener detached and the reference dropped, so a later
        // startLocationUpdates builds a new helper.
        if(helper !=null)
        {
            helper.disconnect();
            helper.setListener(null);
            helper =null;
        }


    }

    /**
     * Passes the last known location to the result controller.
     */
    public final void sendCurrentLocation() {
        LocationResultController controller = getResultController();

        // A coordinate of exactly 0.0 counts as unset, so nothing is passed before sendLocation
        // has run.
        if (controller != null && latitude != 0 && longitude != 0) {
            controller.onLocationUpdated(Double.toString(latitude), Double.toString(longitude));
        }
    }


}
