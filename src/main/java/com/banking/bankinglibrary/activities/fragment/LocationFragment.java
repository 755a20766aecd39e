/*
 * Shows bank locations as markers on a map and as rows in a list. Searches run by typed text, by
 * the device position or by the current map area. Each search starts LocationService and turns the
 * "loading" state on. Results and status codes come back through AppSession data containers, which
 * setupMap, applyContainerData and handleLocationStatus read. The map arrives asynchronously:
 * onActivityCreated asks for it, MapReadyCallback stores it and calls initLocation and
 * reloadLocations, and most map work does nothing until then. Marker taps and list-row clicks both
 * go to onLocationTapped, which opens LocationDetailActivity and leaves the camera target in the
 * static pendingLocation so the map can return there.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LocationDetailActivity;
import com.banking.bankinglibrary.adapters.LocationAdapter;
import com.banking.bankinglibrary.adapters.NoDataAdapter;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.services.LocationService;
import com.banking.bankinglibrary.tab.components.CustomSupportMapFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.data.AppSession;
import app.support.ContextUtils;
import app.support.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import listeners.LocationResultController;
import listeners.LocationViewListener;

/**
 * The Class LocationFragment.
 */
public class LocationFragment extends BaseBankingFragment implements AdapterView.OnItemClickListener,LocationViewListener,LocationResultController
{

	/**
	 * One shared instance, created in bindViews, routes clicks by view id from the two mode
	 * buttons, the current-location button, the search field and the search-this-area button.
	 */
	public final class ClickHandler implements View.OnClickListener
	{
		@Override
		public void onClick(final View view)
		{
			int viewId = view.getId();
			if (viewId == R.id.map_action_map_location 
					|| viewId == R.id.map_action_list_location)
			{
				// Both mode buttons land here because toggleListView decides the direction from
				// listShown. Clearing searchingArea makes the next reloadLocations call setupMap
				// again, so the camera and markers are rebuilt.
				searchingArea = false;
				toggleListView();
			}
			else if (viewId == R.id.map_action_current_location)
			{
				if (searchField != null)
				{
					// The old query is cleared before the current-location request so that the
					// field no longer shows text that does not match the new results.
					searchField.getEditableText().clear();
				}
				onCurrentLocationRequested();
			}
			else if (viewId == R.id.search_this_area)
			{
				searchThisArea();
			}
			else if(viewId == R.id.map_action_location_search)
			{
				// Tapping the search field hides the search-this-area button, so a text search and
				// an area search are not offered together.
				if (searchThisAreaButton != null)
				{
					searchThisAreaButton.setVisibility(View.GONE);
				}
			}

		}
	}

	public final class EditorActionHandler implements	TextView.OnEditorActionListener
	{
		@Override
		public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event)
		{
			try
			{
				// Resetting mapCenter to (0,0) makes reloadLocations see the camera as moved. For
				// example, a camera target of (40.7, -74.0) differs from (0,0) in both
				// coordinates, so the service restarts even when savedState is set.
				// onSearchEditorAction does not do this reset.
				mapCenter = new LatLng(0, 0);

				// An IME action can arrive with a null event; the exception that follows runs the
				// same search in the catch block.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				{
					performSearch(view.getText().toString());

					InputMethodManager imm = (InputMethodManager) LocationFragment.this
							.getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							LocationFragment.this.getHostWindow()
									.getDecorView().getWindowToken(), 0);
				}
			}
			catch (Exception e)
			{
				performSearch(view.getText().toString());

				InputMethodManager imm = (InputMethodManager) LocationFragment.this
						.getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(LocationFragment.this
						.getHostWindow().getDecorView().getWindowToken(), 0);
			}
			// Returning false leaves the editor action unconsumed, so the TextView's default
			// handling still runs.
			return false;
		}
	}

	/**
	 * Clears markersLoading, which drawLocationMarkers sets. While it is true,
	 * CameraChangeListener keeps the search-this-area button hidden.
	 */
	public final class MapLoadedListener implements GoogleMap.OnMapLoadedCallback
	{
		@Override
		public void onMapLoaded()
		{
			if (LocationFragment.this.searchThisAreaButton != null)
			{
				LocationFragment.this.searchThisAreaButton
						.setVisibility(View.GONE);
			}
			LocationFragment.this.markersLoading = false;
		}
	}

	/**
	 * onItemClick posts messages here with what 0 and the row position in arg1, and they are
	 * delivered 50 ms later. Any other what value is ignored. The fragment is held weakly, so a
	 * queued message does not keep a destroyed fragment alive, and the tap is dropped once it is
	 * gone.
	 */
	public static class MarkerTapHandler extends Handler
	{
		/**
		 * The reference to the fragment.
		 */
		public final WeakReference<LocationFragment>	handlerRef;

		public MarkerTapHandler(final LocationFragment handler)
		{
			this.handlerRef = new WeakReference<LocationFragment>(handler);
		}

		@Override
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
			case 0:
				LocationFragment handler = this.handlerRef.get();
				if (handler != null)
				{
					handler.onLocationTapped(msg.arg1);
				}
			}
		}
	}

	/**
	 * onHostResume posts a message carrying savedState, which may be null. A null bundle counts as
	 * a fresh start and is handled only when the host intent lacks KEY_DO_NOT_HITGPS. Any
	 * exception, such as a missing host intent, is only logged.
	 */
	public static class ResumeHandler extends Handler
	{
		/**
		 * The reference to the fragment.
		 */
		public WeakReference<LocationFragment>	handlerRef;

		public ResumeHandler(final LocationFragment handler)
		{
			this.handlerRef = new WeakReference<LocationFragment>(handler);
		}

		@Override
		public void handleMessage(final Message msg)
		{
			LocationFragment handler = this.handlerRef.get();
			if (handler != null)
			{
				try
				{
					// peekData returns null instead of creating an empty bundle, so a missing
					// savedState stays distinguishable from an empty one.
					Bundle bundle = msg.peekData();
					if (bundle == null)
					{
						if (!handler.getHostIntent().hasExtra("KEY_DO_NOT_HITGPS"))
						{
							handler.handleLocationStatus(null);
						}
					}
					else
					{
						handler.handleLocationStatus(bundle);
					}
				}
				catch (Exception e)
				{
					Utils.logDebug("on resume", e + ":" + e.getMessage());
				}
			}

		}
	}

	/**
	 * The Interface FragmentCallback.
	 */
	public static interface FragmentCallback
	{

		/**
		 * Sets the search state.
		 * 
		 * @param isEnabled
		 *            the new search enabled
		 */
		void setSearchVisible(final boolean isEnabled);

		/**
		 * Receives the same flag that setLoading gets, where true means loading has finished.
		 */
		void setLoadingState(final boolean isLoading);

	}

	/** The Constant TAG. */
	private static final String		TAG						= "LocationFragment";

	/** The search line. */
	public String					searchLine;

	/** The start latitude. */
	public String					startLatitude;

	/** The start longitude. */
	public String					startLongitude;

	/**
	 * Latitude of the camera target captured by searchCurrentArea, kept as a string and saved
	 * under SEARCH_THIS_AREA_LATITUDE.
	 */
	public String					searchAreaLatitude;

	/**
	 * Longitude paired with searchAreaLatitude, saved under SEARCH_THIS_AREA_LONGITUDE.
	 */
	public String					searchAreaLongitude;

	/**
	 * Set to true by searchCurrentArea so reloadLocations skips setupMap and the camera stays on
	 * the searched area. Mode toggles and current-location requests clear it.
	 */
	public boolean					searchingArea;

	/** The progress bar. */
	public ProgressBar				progressBar;

	/** The progress bar layout. */
	public View						progressBarLayout;

	/** The callback. */
	public FragmentCallback			callback;

	/** The Bundle. */
	public Bundle					savedState;

	/** The map. */
	public GoogleMap				map;

	/** The is retrieving location. */
	public boolean					retrievingLocation;

	/** The Location list. */
	public List<Location>			locations;

	/** The location list view. */
	public ListView					listView;

	/** The List Mode, true if showing list. */
	public boolean					listShown				= false;

	/**
	 * Only CameraChangeListener makes this button visible. Loading, list mode, map load, searches
	 * and a tap on the search field all hide it.
	 */
	public Button					searchThisAreaButton;

	/** Handler for selected location messages. */
	public MarkerTapHandler			markerTapHandler;

	/** The "see on the map" hint layout. */
	public View						hintLayout;

	/**
	 * Camera target recorded when a location is tapped. selectLocation copies it to
	 * pendingLocation, and moveCameraToPrevious prefers it. Errors and empty results clear it.
	 */
	public LatLng					previousPoint;

	/** Selects map mode. */
	public ImageButton				mapModeButton;

	/** Selects list mode. */
	public ImageButton				listModeButton;

	/**
	 * The text search input. setSearchEnabled toggles its focus and enabled state on devices where
	 * isCallSupported is false.
	 */
	public EditText					searchField;

	/**
	 * Label of the last search, or the current-location string. On errors it is copied back into
	 * searchLine.
	 */
	public String					currentLocationText		= "";

	/**
	 * The map container, found in onActivityCreated. On phones it is hidden in list mode. It
	 * receives synthetic cancel touches and is the fallback lookup root of findViewFromAny.
	 */
	public View						contentView;

	/** Location to move the camera to once the map is ready. */
	public static LatLng			pendingLocation;

	/**
	 * Camera target captured in onPause. reloadLocations and moveCameraToPrevious compare it with
	 * the live target. Setting it to (0,0) forces the next reload to restart the service.
	 */
	public LatLng					mapCenter				= new LatLng(0, 0);

	/**
	 * Extras handed to LocationService under "bundle": either "search" text or the
	 * SEARCH_THIS_AREA coordinates. Null means a plain search around the device position.
	 * onSaveInstanceState clears it after saving.
	 */
	public Bundle					searchBundle;

	/**
	 * -1 means no zoom has been chosen yet. setupMap then picks 14 when start coordinates exist,
	 * or 1 otherwise. CameraChangeListener keeps it equal to the live zoom.
	 */
	public float					zoomLevel				= -1;

	/**
	 * True from the start of drawLocationMarkers until MapLoadedListener fires. It stops
	 * CameraChangeListener from offering the search-this-area button mid-draw.
	 */
	public boolean					markersLoading;

	/** current location marker. */
	public LatLng					currentLocation;

	/** The resume handler. */
	public ResumeHandler			resumeHandler;

	/**
	 * The child map fragment found in onActivityCreated. getMapAsync is called on it only while
	 * map is still null.
	 */
	public CustomSupportMapFragment mapFragment;

	/**
	 * Status handling is deferred through resumeHandler, so it runs after the current resume pass
	 * instead of inside it.
	 */
	@Override
	public void onHostResume()
	{
		super.onHostResume();
		final Message resumeMessage = new Message();
		resumeMessage.setData(this.savedState);
		this.resumeHandler.sendMessage(resumeMessage);
	}

	/**
	 * Adds the current location marker to the map.
	 * 
	 * @return true if the marker was added
	 */
	public final boolean addCurrentLocationMarker(final LatLng currentLocation, final String locationType)
	{
		// Returns false when the given location is null or the map is not ready yet. The title is
		// the caller's type string and the snippet is "0". Both marker click listeners match only
		// the ATM and Branch titles, so tapping this marker opens nothing.
		boolean success = false;

		if (currentLocation != null){

			MarkerOptions markerOptions = new MarkerOptions().position(this.currentLocation)
					.icon(BitmapDescriptorFactory.fromResource(Utils.getTabDrawable(R.drawable.currentloc)))
					.anchor(0.5f, 1.0f).draggable(false)
					.title(locationType).snippet("0");

			if(map != null){
				map.addMarker(markerOptions); //add to map
				success = true;
			}
		}

		return success;
	}

	@Override
	public void onNoLocationsFound()
	{

		// show empty list view.
		LocationDataContainer container = (LocationDataContainer) AppSession
				.getInstance().getDataContainer(
						LocationDataContainer.class.getName());
		// The alert appears only when there is no result container or its list is empty. A
		// non-empty container from an earlier search therefore suppresses it.
		if (container == null
				|| container.getList().isEmpty())
		{
			showErrorMessage(R.string.AlertMessage_Locator_NoResultsFound,
					R.string.AlertTitle_Warning);
		}
		// setLoading(true) ends loading: it hides the progress layout, clears retrievingLocation
		// and redraws through setupMap.
		this.previousPoint = null;
		// stop animation
		setLoading(true);
	}

	@Override
	public boolean onSearchEditorAction(TextView v, int keyCode, KeyEvent event)
	{
		// Works like EditorActionHandler but keeps mapCenter. When savedState is set, the reload
		// then restarts the service only if the camera has moved.
		try
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
			{
				performSearch(v.getText().toString());

				InputMethodManager imm = (InputMethodManager) LocationFragment.this
						.getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(LocationFragment.this
						.getHostWindow().getDecorView().getWindowToken(), 0);
			}
		}
		catch (Exception e)
		{
			performSearch(v.getText().toString());

			InputMethodManager imm = (InputMethodManager) LocationFragment.this
					.getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(LocationFragment.this.getHostWindow()
					.getDecorView().getWindowToken(), 0);
		}

		return false;
	}

	/**
	 * Paired with showProgressLayout. The visibility of this layout is also read by
	 * CameraChangeListener to decide on the search-this-area button.
	 */
	public final void hideProgressLayout() {
		if(progressBarLayout != null){
			progressBarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public View findViewFromAny(int id) {

		// The base lookup is tried first, and contentView is searched only when it finds nothing.
		View retVal = null;
		retVal = super.findViewFromAny(id);
		if(retVal == null){
			retVal = contentView.findViewById(id);
		}
		return retVal;
	}

	public void showProgressLayout() {
		if(progressBarLayout != null){
			progressBarLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onInitData()
	{
		// Drops the map, views and list and resets zoomLevel to -1, so the next setupMap chooses a
		// default zoom. handleKeyEvent calls this on back.
		this.mapFragment = null;
		this.contentView = null;
		this.map = null;
		this.zoomLevel = -1;
		this.locations = null;
		this.listView = null;
	}

	/*
	 * Reuse existing activity
	 */
	@Override
	public void onNewIntent2(final Intent intent)
	{
		super.onNewIntent2(intent);
		// With savedState cleared, initLocation treats the new intent as a fresh start, and the
		// next reloadLocations starts the service unconditionally.
		this.savedState = null;
		initLocation();

	}

	public void bindViews()
	{
		// The search-this-area button and progress layout come from fragmentView, which
		// onCreateView sets. The other views come through findViewFromAny. Each listener is
		// attached only when its view exists.
		ClickHandler clickHandler = new ClickHandler();

		Button searchThisAreaButton = (Button) this.fragmentView.findViewById(R.id.search_this_area);
		this.searchThisAreaButton = searchThisAreaButton;
		if(searchThisAreaButton != null){
			searchThisAreaButton.setOnClickListener(clickHandler);
		}

		View progressBarLayout = this.fragmentView.findViewById(R.id.progress_bar_layout);
		this.progressBarLayout = progressBarLayout;

		this.progressBar = (ProgressBar)this.findViewFromAny(R.id.location_progress_bar);
		this.listView = (ListView) this.findViewFromAny(R.id.map_locations_list);

		View mapCommonActionsLayout = this.findViewFromAny(R.id.map_common_actions_layout);

		EditText searchField = (EditText) mapCommonActionsLayout.findViewById(R.id.map_action_location_search);
		this.searchField = searchField;
		if(searchField != null){
			searchField.setEnabled(true);
			searchField.setOnEditorActionListener(new EditorActionHandler());
			searchField.setOnClickListener(clickHandler);
		}

		ImageButton mapModeButton = (ImageButton) mapCommonActionsLayout.findViewById(R.id.map_action_map_location) ;
		this.mapModeButton = mapModeButton;
		if(mapModeButton != null){
			mapModeButton.setOnClickListener(clickHandler);
		}

		ImageButton listModeButton = (ImageButton) mapCommonActionsLayout.findViewById( R.id.map_action_list_location );
		this.listModeButton = listModeButton;
		if(listModeButton != null){
			listModeButton.setOnClickListener(clickHandler);
		}

		ImageButton actionCurrentLocation = (ImageButton) mapCommonActionsLayout.findViewById(R.id.map_action_current_location);
		if(actionCurrentLocation != null){
			actionCurrentLocation.setOnClickListener(clickHandler);
		}
		
		this.hintLayout = findViewFromAny(R.id.hint_layout);
	}

	/**
	 * Shows On Map Mode.
	 */
	public final void showMapMode()
	{
		// The hint shows only in map mode. showMapMode ends with setupMap, which clears and
		// redraws the markers.
		if(this.hintLayout != null){
			this.hintLayout.setVisibility(View.VISIBLE);
		}

		this.listShown = false;
		if(this.contentView != null){
			this.contentView.setVisibility(View.VISIBLE);
		}
		if(this.listView != null){
			this.listView.setVisibility(View.GONE);
		}

		if(this.mapModeButton != null){
			this.mapModeButton.setVisibility(View.GONE);
		}
		if(this.listModeButton != null){
			this.listModeButton.setVisibility(View.VISIBLE);
		}

		setupMap();
	}

	/**
	 * Move camera
	 */
	public final void moveCameraToPrevious()
	{
		// Runs only when isCallSupported is false. previousPoint wins. Otherwise mapCenter is used
		// only when both coordinates differ from the current target. For example, mapCenter
		// (10,20) against a target of (10,25) has equal latitudes, so the camera does not move.
		if(!IFSActivityController.isCallSupported()){
			if(null != this.map){
				final LatLng latLng = this.map.getCameraPosition().target;

				// show last location: the previous point or the cached map center

				if(this.previousPoint != null){
					this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.previousPoint, this.zoomLevel));
				}else
				if(this.mapCenter != null && (this.mapCenter.latitude != latLng.latitude && this.mapCenter.longitude != latLng.longitude)){
					this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.mapCenter, this.zoomLevel));
				}
			}
		}
	}

	/**
	 * Opens location detail view.
	 */
	public void openLocationDetail(int position)
	{
		// The position indexes the list held in the LocationDataContainer. LIST_SHOW lets the
		// detail screen know which mode to return to.
		Intent intent = new Intent(getAppContext(), LocationDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("KEY_LATITUDE", this.startLatitude);
		intent.putExtra("KEY_LONGITUDE", this.startLongitude);
		intent.putExtra("LIST_SHOW", listShown);
		startActivity(intent);
	}

	/**
	 * Starts the <CODE>LocationService</CODE> for location search.
	 */
	public final void startLocationService()
	{

		// The retrievingLocation guard stops a second start while one is running. setLoading(true)
		// clears the flag. setLoading(false) runs either way and shows the progress layout.
		if (!this.retrievingLocation)
		{
			final Intent locationIntent = new Intent(getAppContext(),	LocationService.class);
			if(this.searchBundle != null){
				locationIntent.putExtra("bundle", this.searchBundle);
			}

			this.retrievingLocation = true;
			startBackgroundService(locationIntent);
		}

		setLoading(false);

	}

	/**
	 * check if search is performed or a reload is required, start the
	 * <CODE>LocationService</CODE> to load the location list.
	 */
	public void reloadLocations()
	{
		// During an area search setupMap is skipped so the camera stays put. Without savedState
		// the service always starts. Otherwise it starts only when the camera target differs from
		// mapCenter in both coordinates.
		if(!this.searchingArea){
			setupMap();
		}
		restoreListState();
		if (this.savedState == null)
		{
			startLocationService();
			// Runs after the start. It resets labels and the list only when no result container
			// exists yet.
			resetLocationState();
		}
		else if (this.map != null && this.mapCenter != null)
		{
			CameraPosition pos = this.map.getCameraPosition();
			LatLng latLng = pos.target;
			if(this.mapCenter.latitude != latLng.latitude && this.mapCenter.longitude != latLng.longitude)
			{
				// center moved away from previous location.
				startLocationService();
				resetLocationState();
			}
		}
	}

	public void moveToCurrentLocation(){

		// pendingLocation is read without a null check, so callers must set it first, as
		// onMapReady does. The zoom is fixed at 14 and the move animates over 500 ms. Without a
		// map, animateCameraTo does nothing.
		if(this.map != null){
			this.zoomLevel = 14;
			LatLng latLng = new LatLng(pendingLocation.latitude, pendingLocation.longitude);
			animateCameraTo(CameraUpdateFactory.newLatLngZoom(latLng, 14), 500, null);
			this.map.setOnMarkerClickListener(
					new MarkerClickListener());
			addCurrentLocationMarker(this.currentLocation, "CURRENT_LOC");
			//populate from container.
			applyContainerData();
		}else{
			zoomLevel = 14;
			LatLng latLng = new LatLng(0,0);
			animateCameraTo(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel), 200, null);
		}

	}

	@Override
	public void onResolutionRequired(PendingIntent pendingIntent)
	{
		try
		{
			// The resolution result comes back to the host activity with request code 11111.
			// setLoading(true) ends the spinner while the system dialog is up.
			this.getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 11111,	null, 0, 0, 0);
			setLoading(true);
		}
		catch (IntentSender.SendIntentException e)
		{
			Utils.logDebug(TAG, "Exception handling location status intent: "	+ e.getMessage());
			// When the intent sender cannot be launched, this is reported like any other location
			// error, with the not-available message and no code.
			onLocationError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable),null);
		}
	}

	@Override
	public void onLocationUpdated(String latitude, String longitude)
	{
		// These values can be overwritten at once: applyContainerData replaces them with any
		// non-null start coordinates held in the container.
		startLatitude = latitude;
		startLongitude = longitude;
		applyContainerData();
	}

	@Override
	public void onLocationError(String errorMessage, String errorCode)
	{
		// The search line falls back to the last successful label. previousPoint is cleared so a
		// later resume does not jump back to an old tap.
		this.searchLine = this.currentLocationText;
		this.previousPoint = null;
		// stop animation
		setLoading(true);
		ErrorDataContainer errRespContainer = new ErrorDataContainer();
		errRespContainer.setErrorCode(errorCode);
		errRespContainer.setErrorMessage(errorMessage);
		// The code is null-checked through the container before errorCode.equals is called. Codes
		// matching the app-update or OS-update resource strings open dialogs 1005 and 1006.
		// Anything else, including a null code, shows the message as a warning.
		if (errRespContainer.getErrorCode() != null
				&& (errorCode.equals(getResources().getString(
						R.string.app_update_error_code))))
		{
			showDialogWithCaller(1005);

		}
		else if (errRespContainer.getErrorCode() != null
				&& (errorCode.equals(getResources().getString(
						R.string.os_update_error_code))))
		{
			showDialogWithCaller(1006);

		}
		else
		{
			showErrorDialog(errorMessage, R.string.AlertTitle_Warning);
		}
	}

	public final void applyContainerData()
	{
		// Adds markers without clearing the map first. setupMap clears the map before calling
		// this, so direct callers such as onLocationUpdated can stack markers on top of existing
		// ones.
		final LocationDataContainer dataContainer = (LocationDataContainer) AppSession
				.getInstance().getDataContainer(
						LocationDataContainer.class.getName());
		if (dataContainer != null)
		{
			if (dataContainer.getStartLatitude() != null)
			{
				this.startLatitude = dataContainer.getStartLatitude();
			}
			if (dataContainer.getStartLongitude() != null)
			{
				this.startLongitude = dataContainer.getStartLongitude();
			}
			this.locations = dataContainer.getList();
		}

		this.drawLocationMarkers();
		this.bindListItemClick();
	}

	@Override
	public boolean isListShown()
	{
		// Reports the list or map mode to callers of the interface. The same value is saved under
		// LIST_SHOW.
		return this.listShown;
	}

	public final boolean checkFineLocationPermission()
	{
		// Returns true when a request is already pending, without asking again, or when the
		// permission is held. Otherwise it returns false and requests the permission with code 3,
		// answered in onRequestPermissionsResult.
		boolean hasPermission = true;
		if (!PermissionHelper.isRequestPending())
		{
			if (PermissionHelper.needsPermission(getContext(),
					Manifest.permission.ACCESS_FINE_LOCATION))
			{
				hasPermission = false;
				PermissionHelper.requestPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION, 3);
			}
		}

		return hasPermission;
	}

	/**
	 * Handles the location status reported while a location retrieval is in
	 * progress.
	 * 
	 * @param savedInstanceState
	 *            savedInstanceState.
	 */
	public void handleLocationStatus(final Bundle savedInstanceState)
	{
		// Acts only with a non-null bundle while retrievingLocation is set. A null bundle
		// therefore leaves everything unchanged.
		AppSession appSession = AppSession.getInstance();
		final LocationStatusDataContainer statusContainer = (LocationStatusDataContainer) appSession
				.getDataContainer(LocationStatusDataContainer.class.getName());
		if (savedInstanceState != null && this.retrievingLocation)
		{
			
			if (statusContainer != null)
			{
				// The status coordinates are copied before the switch, so every status code,
				// errors included, moves the start position.
				this.startLatitude = Double.toString(statusContainer
						.getLatitude());
				this.startLongitude = Double.toString(statusContainer
						.getLongitude());
				// 1001 shows the not-available alert, 1002 shows the service's own message, and
				// 1003 goes to onNoLocationsFound. Any other code only ends loading.
				switch (statusContainer.getLocationRetrivalStatus())
				{
				case 1001:
					showErrorMessage(
							R.string.AlertMessage_Locator_LocationNotAvailable,
							R.string.AlertTitle_Warning);
					this.searchLine = this.currentLocationText;
					break;
				case 1002:
					showErrorDialog(
							statusContainer.getLocationErrorMessage(),
							R.string.AlertTitle_Warning);
					this.searchLine = this.currentLocationText;
					break;
				case 1003:
					onNoLocationsFound();
					break;
				}

				// The status container is removed once handled, so a later resume does not replay
				// it. Without a container, setLoading(false) keeps the spinner up because the
				// retrieval is still running.
				setLoading(true);
				appSession
						.removeDataContainer(LocationStatusDataContainer.class
								.getName());
			}
			else
			{
				setLoading(false);
			}
		}
	}

	// ############################################################################
	// Location status results
	// ############################################################################

	public final void bindListItemClick()
	{
		// A null list unbinds the row listener, so the "not found" row from updateListAdapter
		// cannot open a detail view.
		if (this.listView != null)
		{
			if (this.locations != null)
			{
				// bind listeners only if there are items displayed.
				this.listView.setOnItemClickListener(this);
			}
			else
			{
				this.listView.setOnItemClickListener(null);
			}
		}
		// activate adapter in case this controller has reloaded data
		updateListAdapter();
	}

	/**
	 * Setup the location points and display marker icons on respective
	 * locations in the map view.
	 */
	public final void setupMap()
	{
		// Clearing the map removes every marker, the current-location marker included. Both are
		// re-added further down through addCurrentLocationMarker and applyContainerData.
		if (this.map != null)
		{
			// disable zoom control
			this.map.getUiSettings().setZoomControlsEnabled(false);
			// listen to camera movement (used for detecting search this area
			// requirement)
			this.map.setOnCameraChangeListener(new CameraChangeListener());
			this.map.setOnMapLoadedCallback(new MapLoadedListener());
			// Clear the old marker from the map
			this.map.clear();
		}

		// Clear the memory
		System.gc();

		final LocationDataContainer dataContainer = (LocationDataContainer) AppSession
				.getInstance().getDataContainer(
						LocationDataContainer.class.getName());
		if (dataContainer != null)
		{
			if (dataContainer.getStartLatitude() != null)
			{
				this.startLatitude = dataContainer.getStartLatitude();
			}
			if (dataContainer.getStartLongitude() != null)
			{
				this.startLongitude = dataContainer.getStartLongitude();
			}
			this.locations = dataContainer.getList();
		}

		// The local starts at 0, so the test below is true only for the unset value -1. For
		// example, -1 with start "40.71","-74.00" moves to that point at zoom 14, while a stored
		// 8.5 only re-applies zoom 8.5.
		float zoomLevel = 0;
		if (map != null)
		{
			if (this.zoomLevel < zoomLevel)
			{
				if (this.startLatitude != null && this.startLongitude != null)
				{
					zoomLevel = 14;
					this.zoomLevel = zoomLevel;
					float lat = Float.parseFloat(startLatitude);
					float lng = Float.parseFloat(startLongitude);
					CameraUpdate update = CameraUpdateFactory
							.newLatLngZoom(new LatLng(lat, lng), zoomLevel);
					map.moveCamera(update);
				}
				else
				{
					zoomLevel = 1;
					this.zoomLevel = zoomLevel;
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(0, 0), zoomLevel));
				}
			}
			else
			{
				zoomLevel = this.zoomLevel;
				map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			}

		}

		boolean currentLocation = false;
		try
		{
			// center the map based on the current location.
			if (this.startLatitude != null && this.startLongitude != null)
			{
				
				final LatLng latLng = new LatLng(
						Float.parseFloat(this.startLatitude), Float.parseFloat( this.startLongitude ) );
				// currentLocation is set only while it is null, so later start coordinates move
				// the camera but not the current-location marker.
				if (this.currentLocation == null)
				{
					this.currentLocation = latLng;
				}

				animateCameraTo(CameraUpdateFactory.newLatLng(latLng), 500, null);

				// set current location marker.
				addCurrentLocationMarker(this.currentLocation, "CURRENT_LOC");

				currentLocation = true;
			}
		}
		catch (Exception e)
		{
			Utils.logDebug("createMapView", "setLocationFailed:" + e.toString());
		}
		// With no usable start coordinates, for example a parse failure, the camera animates to
		// (0,0) at zoom 14 over 200 ms, and zoomLevel is overwritten with 14.
		if (!currentLocation)
		{
			LatLng latLng = new LatLng(0,0);
			zoomLevel = 14;
			this.zoomLevel = zoomLevel;
			animateCameraTo(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel), 200, null);
		}
		if (this.map != null)
		{
			// handle clicks on location markers
			this.map.setOnMarkerClickListener(
					new GoogleMap.OnMarkerClickListener()
			{
				@Override
				public boolean onMarkerClick(final Marker marker)
				{
					// Always consumes the click, so the map's default info window never opens. The
					// snippet holds the list index written by drawLocationMarkers, and a
					// non-number or negative index is ignored.
					boolean handled = true;
					if (marker.getTitle().equalsIgnoreCase("ATM")
							|| marker.getTitle().equalsIgnoreCase("Branch")
							|| marker.getTitle().equalsIgnoreCase("ATM & Branch"))
					{
						int position = -1;
						try
						{
							position = Integer.parseInt(marker.getSnippet());
						}
						catch (Exception e)
						{
							Utils.logDebug(TAG, "onMarkerClick exception: " + e.getMessage());
						}

						if (position >= 0)
						{
							onLocationTapped(position);
						}
					}
					return handled;
				}
			});

		}

		// Re-reads the container and draws the location markers onto the map that was just
		// cleared.
		applyContainerData();
	}

	public final void animateCameraTo(CameraUpdate cameraUpdate, int duration,
			final GoogleMap.CancelableCallback callBack)
	{
		// Does nothing until MapReadyCallback has stored the map. A null callback is passed
		// straight through to animateCamera.
		GoogleMap instance = this.map;
		if (instance != null)
		{
			instance.animateCamera(cameraUpdate, duration, callBack);
		}
	}

	public final void showPermissionDialog(final Activity activity , int title , int message )
	{

		// Clearing the pending flag lets the next checkFineLocationPermission ask again.
		PermissionHelper.setRequestPending(false);

		// The dialog cannot be cancelled, so one of its two buttons must be chosen. Back dismisses
		// it and refreshes the list binding. The other button leaves the screen and opens this
		// app's system details settings as a new task.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setNegativeButton(R.string.Back, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				dialog.dismiss();
				bindListItemClick();
			}
		}).setPositiveButton(R.string.gotosetting_btn, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				dialog.dismiss();
				activity.onBackPressed();
				Intent startSettingsIntent = new Intent();
				startSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startSettingsIntent
				.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				startSettingsIntent.setData(Uri.fromParts(PermissionHelper.PACKAGE_SCHEME, Utils.getAppContext()
						.getPackageName(), null));
				Utils.getAppContext().startActivity(startSettingsIntent);

			}
		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside( false );
		dialog.setCancelable( false );
		dialog.show();

	}

	/**
	 * Marks location points on the screen as points of interest.
	 */
	public final void drawLocationMarkers()
	{

		String markerTitle;

		// Stays true until MapLoadedListener fires, even when the list is empty.
		this.markersLoading = true;

		if (this.locations != null)
		{

			// Each marker's snippet is its index i, which marker clicks parse back to find the
			// location. A bad coordinate or a null map throws inside the try, so only that entry
			// is skipped and logged.
			for (int i = 0; i < this.locations.size(); i++)
			{
				Location locationObj = this.locations.get(i);

				try
				{
					float latitude = Float
							.parseFloat(locationObj.getLatitude());
					float longitude = Float.parseFloat(locationObj
							.getLongitude());
					LatLng pointLatLng = new LatLng(latitude, longitude);

					int drawableID;

					// setup a marker on the map for the geo point and marker
					// drawable
					if (locationObj.getLocationType() == null)
					{
						markerTitle = "ATM";
						if (!IFSActivityController.isCallSupported())
						{
							drawableID = R.drawable.atm;
						}
						else
						{
							drawableID = R.drawable.atm_tab;
						}
					}
					else if ("ATM & Branch"
							.equalsIgnoreCase(locationObj.getLocationType()))
					{
						markerTitle = locationObj.getLocationType();
						if (!IFSActivityController.isCallSupported())
						{
							drawableID = R.drawable.bank;
						}
						else
						{
							drawableID = R.drawable.bank_tab;
						}
					}
					else if ("ATM"
							.equalsIgnoreCase(locationObj.getLocationType()))
					{
						markerTitle = locationObj.getLocationType();
						if (!IFSActivityController.isCallSupported())
						{
							drawableID = R.drawable.atm;
						}
						else
						{
							drawableID = R.drawable.atm_tab;
						}
					}
					else if ("Branch"
							.equalsIgnoreCase(locationObj.getLocationType()))
					{
						markerTitle = locationObj.getLocationType();
						if (!IFSActivityController.isCallSupported())
						{
							drawableID = R.drawable.bank;
						}
						else
						{
							drawableID = R.drawable.bank_tab;
						}
					}
					else
					{
						// An unknown type falls back to an "ATM" title with the tab icon, whatever
						// isCallSupported returns.
						markerTitle = "ATM";
						drawableID = R.drawable.atm_tab;
					}

					MarkerOptions markerOptions = new MarkerOptions().position(
							pointLatLng).icon(
							BitmapDescriptorFactory.fromResource(drawableID))
							.anchor(0.4f, 1.0f).draggable(false)
							.title(markerTitle).visible(true).snippet("" + i);

					Marker marker = map.addMarker(markerOptions);
					marker.setVisible(true);

				}
				catch (Exception e)
				{
					Utils.logDebug(TAG, "displayMarker exception: "	+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Sets the location loading in progress on or off.
	 * 
	 * @param isStarting
	 *            the new loading
	 */
	public void setLoading(final boolean isStarting)
	{
		// true ends loading: it enables search, hides the progress layout, clears
		// retrievingLocation and redraws through setupMap. false shows the progress layout and
		// hides the area button, but only when progressBar was found.
		setSearchEnabled(isStarting);

		if (this.callback != null)
		{
			this.callback.setLoadingState(isStarting);
		}
		if (isStarting)
		{
			// stop animation
			hideProgressLayout();
			this.retrievingLocation = false;
			// setup map
			setupMap();
		}
		else if (progressBar != null)
		{
			showProgressLayout();

			if(this.searchThisAreaButton != null){
				this.searchThisAreaButton.setVisibility(View.GONE);
			}
		}
	}

	public final void setSearchEnabled(final boolean isStarting)
	{
		// Where isCallSupported is true the callback shows or hides search. Otherwise the search
		// field's focus and enabled state follow the flag, so it is locked while loading.
		if (IFSActivityController.isCallSupported())
		{
			if (this.callback != null)
			{
				this.callback.setSearchVisible(isStarting);
			}
		}
		else
		{
			if(searchField != null){
				this.searchField.setFocusable(isStarting);
				this.searchField.setEnabled(isStarting);
				this.searchField.setFocusableInTouchMode(isStarting);
			}
		}
	}

	/**
	 * Resets search text.
	 */
	public void resetSearchText()
	{
		// Used by area searches: the typed query is dropped, the area button hidden, and both
		// labels set to the current-location string.
		if (this.searchField != null)
		{
			this.searchField.getEditableText().clear();
		}
		// make sure that this.searchThisAreaButton button is not visible
		if (this.searchThisAreaButton != null)
		{
			this.searchThisAreaButton.setVisibility(View.GONE);
		}
		this.searchLine = Utils.getStringOrNull(R.string.current_location);
		this.currentLocationText = Utils.getStringOrNull(R.string.current_location);
	}

	/**
	 * Signifies Selecting location
	 * 
	 * @param locationNo
	 *            the location no
	 */
	public void selectLocation(int locationNo)
	{

		// Copying the tapped camera target to the static pendingLocation lets onMapReady, after
		// returning from the detail screen, move the map back there.
		pendingLocation = this.previousPoint;
		openLocationDetail(locationNo);

	}

	/**
	 * Signifies Searching the location .
	 * 
	 * @param searchString
	 *            String that contains search key value.
	 */
	public void performSearch(final String searchString)
	{
		// location search
		if(searchString!=null && !searchString.trim().isEmpty())
		{
			// Blank or whitespace-only input falls through to the alphanumeric error. Otherwise
			// the keyboard is hidden first.
			InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getHostWindow().getDecorView()
					.getWindowToken(), 0);

			// set search object

			this.searchBundle = new Bundle();
			this.searchLine = searchString;
			this.currentLocationText = searchString;
			// Commas and hyphens become spaces before the text is sent, so "Main St, 10-B" is
			// stored as "Main St  10 B".
			String bundleKey = searchString.replace(",", " ").replace("-", " ");
			this.searchBundle.putString("search", bundleKey);
			Utils.logDebug("Fire Search on location screen", "Search key==" + bundleKey);

			// A reload with savedState set restarts the service only if the camera has moved. The
			// EditorActionHandler path guarantees this by resetting mapCenter.
			reloadLocations();
		}
		else
		{
			// show error message
			showErrorMessage(R.string.AlertMessage_Shouldbealphanumeric,R.string.AlertTitle_Error);
		}
	}

	/**
	 * Resets location state.
	 */
	public void resetLocationState()
	{

		LocationDataContainer locationsDataContainer = (LocationDataContainer) AppSession
				.getInstance().getDataContainer(
						LocationDataContainer.class.getName());
		// Acts only when no result container exists yet. It then shows progress, resets both
		// labels and drops the list, so updateListAdapter shows "not found".
		if (locationsDataContainer == null)
		{
			showProgressLayout();
			if (this.searchThisAreaButton != null)
			{
				this.searchThisAreaButton.setVisibility(View.GONE);
			}
			this.searchLine = Utils.getStringOrNull(R.string.current_location);
			this.currentLocationText = Utils
					.getStringOrNull(R.string.current_location);

			this.locations = null;
		}
	}

	/**
	 * Switches between the list view and the map view.
	 */
	public void toggleListView()
	{
		// Picks the opposite of the current mode. Only showMapMode redraws the map.
		if (this.listShown)
		{
			showMapMode();
		}
		else
		{
			showListView();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The order matters. contentView and resumeHandler must exist before any resume message or
		// lookup. The host is cast to LocationActivity, so any other host fails here. savedState
		// is kept for ResumeHandler and initLocation.
		super.onActivityCreated(savedInstanceState);
		CustomSupportMapFragment fragment = (CustomSupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map_fragment);
		this.mapFragment = fragment;
		if (this.map == null && fragment != null)
		{
			fragment.getMapAsync(new MapReadyCallback());
		}
		this.resumeHandler = new ResumeHandler(this);
		this.contentView = findViewFromAny(R.id.map_view_container);
		restoreState5(savedInstanceState);
		LocationActivity activity = (LocationActivity) getActivity();
		this.callback = activity;
		activity.setLocationFragment(this);
		if (BaseBankingFragment.isLandscapeLocked())
		{
			setHostOrientation(0);
		}
		this.savedState = savedInstanceState;
		this.markerTapHandler = new MarkerTapHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// fragmentView is assigned here, and bindViews and inflation through the factory depend on
		// it.
		return this.fragmentView = inflateWithFactory(inflater).inflate(R.layout.map_common_layout, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A synthetic cancel ends any touch still in progress on the map container. The tap is
		// then handled 50 ms later through markerTapHandler, which is created in
		// onActivityCreated.
		MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()
				, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		// dispatch cancel event to the content view
		if (this.contentView != null)
		{
			this.contentView.dispatchTouchEvent(motionEvent);
		}
		motionEvent.recycle();
		Message message = new Message();
		message.arg1 = position;
		message.what = 0;
		this.markerTapHandler.sendMessageDelayed(message, 50L);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Detaches this fragment as the session profile while paused. onResume sets it back.
		AppSession.getInstance().setProfile(null);
		if (this.map != null)
		{
			// The target stored here is what reloadLocations and moveCameraToPrevious later
			// compare against.
			this.mapCenter = this.map.getCameraPosition().target;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Code 3 matches checkFineLocationPermission. On a grant, a pending location wins and is
		// consumed. Otherwise the full reload runs without the savedState check. A denial opens
		// the settings dialog.
		if (requestCode == 3)
		{
			PermissionHelper.setRequestPending(false);
			if (PermissionHelper.isGranted(grantResults))
			{
				if (pendingLocation != null)
				{
					// map is used without a null check here, so a grant must arrive after
					// onMapReady.
					this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(pendingLocation, this.zoomLevel));
					pendingLocation = null;
				}
				else
				{
					setupMap();
					restoreListState();
					startLocationService();
					resetLocationState();
				}
			}
			else
			{
				showPermissionDialog(getActivity(), R.string.location_permission_explanation_title,
						R.string.error_location_permission_denied);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registers this fragment as the session profile, which onPause clears.
		AppSession.getInstance().setProfile(this);
		moveCameraToPrevious();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keys must match restoreState5. LIST_SHOW is also the extra read from the host intent.
		outState.putBoolean("LIST_SHOW", this.listShown);
		outState.putBoolean("IS_RETRIEVING_LOCATION", this.retrievingLocation);
		outState.putFloat("ZOOM_LEVEL", this.zoomLevel);
		outState.putParcelable("MAP_CENTER", this.mapCenter);
		outState.putString("SEARCH_LINE", this.searchLine);
		outState.putString("CURRENT_LOCATION", this.currentLocationText);
		outState.putParcelable("CURRENT_LOC", this.currentLocation);
		outState.putString("STR_LATITUDE", this.startLatitude);
		outState.putString("STR_LONGITUDE", this.startLongitude);
		outState.putParcelable("PREV_GEO_POINTS", this.previousPoint);
		outState.putString("SEARCH_THIS_AREA_LATITUDE", this.searchAreaLatitude);
		outState.putString("SEARCH_THIS_AREA_LONGITUDE", this.searchAreaLongitude);
		outState.putBundle("IS_BUNDLE", this.searchBundle);
		// The search bundle is cleared after saving, so a live instance returns to a plain search
		// once state is written.
		this.searchBundle = null;
	}

	public final void restoreState5(Bundle savedInstanceState)
	{

		// A saved bundle restores the search fields. Without one, only the mode comes from the
		// host intent's LIST_SHOW extra, defaulting to map mode.
		if (savedInstanceState != null)
		{
			super.onSaveInstanceState(savedInstanceState);
			this.listShown = savedInstanceState.getBoolean("LIST_SHOW");
			this.retrievingLocation = savedInstanceState
					.getBoolean("IS_RETRIEVING_LOCATION");
			this.zoomLevel = savedInstanceState.getFloat("ZOOM_LEVEL");
			this.mapCenter = savedInstanceState
					.getParcelable("MAP_CENTER");
			this.searchLine = savedInstanceState
					.getString("SEARCH_LINE");
			this.currentLocationText = savedInstanceState
					.getString("CURRENT_LOCATION");
			this.currentLocation = savedInstanceState
					.getParcelable("CURRENT_LOC");
			this.startLatitude = savedInstanceState
					.getString("STR_LATITUDE");
			this.startLongitude = savedInstanceState
					.getString("STR_LONGITUDE");
			this.previousPoint = savedInstanceState
					.getParcelable("PREV_GEO_POINTS");
			this.searchBundle = savedInstanceState
					.getBundle("IS_BUNDLE");
		}
		else if (this.getHostIntent().hasExtra("LIST_SHOW"))
		{
			this.listShown = this.getHostIntent().getBooleanExtra(	"LIST_SHOW", false);
		}
	}

	/**
	 * Resets the search and reloads locations around the current location.
	 */
	@Override
	public void onCurrentLocationRequested(){

		// Nothing happens until the permission is held. Then the search bundle and area flag are
		// dropped, and the zero mapCenter forces the service to restart even when savedState is
		// set.
		if (this.checkFineLocationPermission())
		{
			this.searchBundle = null;
			this.searchingArea = false;
			this.mapCenter = new LatLng(0, 0);
			reloadLocations();
		}

	}

	@Override
	public void onListModeToggled()
	{
		// setLoading(true) after the toggle redraws the map in either mode.
		this.searchingArea = false;
		toggleListView();
		this.setLoading(true);
	}

	/**
	 * Restore list and show controls from savedInstanceState.
	 */
	public void restoreListState()
	{
		// callback is used without a check, so this needs onActivityCreated to have run first.
		if (this.listShown)
		{
			showListView();
			this.callback.setLoadingState(true);
		}
	}

	/**
	 * Initialize view and data.
	 */
	public void initLocation()
	{
		// Views are bound each time, so a new intent rebinds listeners on the same views.
		bindViews();
		restoreListState();
		// handle exceptions thrown by google location api while obtaining
		// location.
		if (this.savedState == null)
		{
			// Without saved state, a host intent carrying KEY_DO_NOT_HITGPS skips status handling.
			if (!getHostIntent().hasExtra("KEY_DO_NOT_HITGPS"))
			{
				handleLocationStatus(null);
			}
		}
		else
		{
			handleLocationStatus(this.savedState);
		}
	}

	/**
	 * OnMapReadyCallback
	 */
	public class MapReadyCallback implements OnMapReadyCallback {

		/**
		 * The map is stored before initLocation so setupMap can use it. A reload runs only with
		 * permission and no pending location. A pending location is consumed after the camera
		 * moves there.
		 */
		@Override
		public void onMapReady(GoogleMap googleMap) {
			map = googleMap;
			//init location.
			initLocation();

			if(map != null&& checkFineLocationPermission()){
				if (pendingLocation == null)
					reloadLocations();
			}

			if (pendingLocation != null)
			{
				moveToCurrentLocation();
				pendingLocation = null;
			}
		}
	}

	/**
	 * Displays the address of the tapped location and opens its detail view.
	 * 
	 * @param locationNo
	 *            index of the tapped location.
	 */
	public boolean onLocationTapped(int locationNo)
	{
		// Indexes at or past the end are ignored. A null list, a negative index or a missing map
		// throws and is only logged. The tap always reports as handled.
		MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()
				, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		// dispatch cancel event to the content view
		if(contentView != null)
		{
			contentView.dispatchTouchEvent(motionEvent);	
		}
		motionEvent.recycle();

		try
		{
			if (locationNo < this.locations.size())
			{
				Location locationAddress = this.locations.get(locationNo);

				String snippet = locationAddress.getAddressLine();

				Toast.makeText(getActivity(), snippet, Toast.LENGTH_SHORT).show();

				// open location detail.
				this.previousPoint = map.getCameraPosition().target;
				selectLocation(locationNo);
			}

		}
		catch (Exception e)
		{
			Utils.logDebug("Exception in LocationFragment",
					"onTapPerformed::::" + locationNo);
		}

		return true;
	}

	public void onVisibilityChanged(boolean isNow)
	{
	}

	/**
	 * Handles key presses on this screen.
	 */
	@Override
	public boolean handleKeyEvent(final int keyCode, final KeyEvent event)
	{
		// S and Z are consumed and nothing happens. Back clears the data through onInitData, then
		// finishes the host when no user is logged in, and otherwise goes on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_S)
		{
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_Z)
		{
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Clear dataContainer
			onInitData();
			if (!AppSession.getInstance().isLoggedIn())
			{
				finishHost();
				return true;
			}
		}
		return super.handleKeyEvent(keyCode, event);
	}

	/**
	 * Searches for locations around the current map center.
	 */
	public final void searchCurrentArea()
	{
		// map must be ready. For example, a target of (51.5, -0.12) becomes the strings "51.5" and
		// "-0.12", which are sent under the SEARCH_THIS_AREA keys and also set as the start
		// position.
		LatLng latLng = map.getCameraPosition().target;
		this.searchAreaLatitude = String.valueOf(latLng.latitude);
		this.searchAreaLongitude = String.valueOf(latLng.longitude);
		this.searchBundle = new Bundle();
		this.searchBundle.putString("SEARCH_THIS_AREA_LATITUDE", this.searchAreaLatitude);
		this.searchBundle.putString("SEARCH_THIS_AREA_LONGITUDE",	this.searchAreaLongitude);
		this.searchingArea = true;
		// Runs after the bundle is built. It only clears the text and labels, so the area
		// coordinates are kept.
		resetSearchText();
		onLocationUpdated(String.valueOf(latLng.latitude),String.valueOf(latLng.longitude));
		reloadLocations();
	}

	/**
	 * Searches by "search in this area" button and "loads list" for locations
	 * searched.
	 */
	public void searchThisArea()
	{
		// The area button's entry point, kept apart from searchCurrentArea, which does the work.
		searchCurrentArea();
	}

	/**
	 * Updates the ListAdapter with loaded locations.
	 */
	public void updateListAdapter()
	{
		// The footer is added only once, checked by count. A non-null but empty list still gets a
		// LocationAdapter. Only a null list gets the single "not found" row.
		if (this.listView != null)
		{
			// show location not found if list is empty.
			if (this.locations != null)
			{
				if (this.listView.getFooterViewsCount() == 0)
				{
					final LayoutInflater inflater = (LayoutInflater) this.getSystemServiceByName(Context.LAYOUT_INFLATER_SERVICE);
					final View view = inflater.inflate(R.layout.empty_footer,	this.listView, false);
					this.listView.addFooterView(view);
				}

				this.listView.setAdapter(new LocationAdapter(this.getAppContext(), 0, this.locations));
			}
			else
			{
				final List<String> emptyList = new ArrayList<String>();
				emptyList.add(Utils.getStringOrNull(R.string.Location_not_found));
				this.listView.setAdapter(new NoDataAdapter(this.getAppContext(),0, emptyList));
			}
		}
	}

	public final void showListView()
	{
		if(this.hintLayout != null){
			this.hintLayout.setVisibility(View.GONE);
		}

		this.listShown = true;

		// hide the map view component unless on a tablet.
		if (!ContextUtils.isTablet()){
			if(this.contentView != null){
				this.contentView.setVisibility(View.GONE);
			}
		}

		if(this.listView != null){
			this.listView.setVisibility(View.VISIBLE);
		}

		if(this.searchThisAreaButton != null){
			this.searchThisAreaButton.setVisibility(View.GONE);
		}

		if(this.listModeButton != null){
			this.listModeButton.setVisibility(View.GONE); //hide button
		}

		if(this.mapModeButton != null){
			this.mapModeButton.setVisibility(View.VISIBLE); //show button
		}
	}


	/**
	 * Handles map Camera zoom on map view.
	 */
	public final class CameraChangeListener implements
	GoogleMap.OnCameraChangeListener
	{
		/**
		 * Every camera change stores the current zoom. The search-this-area button appears only
		 * when no progress is shown, the list is hidden and markers are not loading. It is forced
		 * hidden only when progress is shown without a search bundle.
		 */
		@Override
		public void onCameraChange(final CameraPosition position)
		{
			LocationFragment.this.zoomLevel = position.zoom;

			// this.searchThisAreaButton button should not be visible if:
			// progress bar is visible AND no search bundle exists
			if(progressBarLayout != null && LocationFragment.this.searchThisAreaButton != null){
				if (progressBarLayout.getVisibility() == View.VISIBLE
						&& LocationFragment.this.searchBundle == null)
				{
					LocationFragment.this.searchThisAreaButton
					.setVisibility(View.GONE);
				}
				// this.searchThisAreaButton button should not be visible if:
				// progress bar is visible OR list view is visible OR markers
				// are loading
				else if (progressBarLayout.getVisibility() == View.VISIBLE
						|| LocationFragment.this.listView
								.getVisibility() == View.VISIBLE
								|| LocationFragment.this.markersLoading)
				{
					// do not show this.searchThisAreaButton button
				}
				// else show this.searchThisAreaButton button
				else
				{
					LocationFragment.this.searchThisAreaButton
					.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Registered by moveToCurrentLocation. It matches the anonymous listener in setupMap: only ATM
	 * and Branch titles with a numeric, non-negative snippet open a location, and every click is
	 * consumed.
	 */
	public final class MarkerClickListener implements
	GoogleMap.OnMarkerClickListener
	{
		@Override
		public boolean onMarkerClick(final Marker marker)
		{
			boolean handled = true;
			if (marker.getTitle().equalsIgnoreCase("ATM")
					|| marker.getTitle().equalsIgnoreCase("Branch")
					|| marker.getTitle().equalsIgnoreCase("ATM & Branch"))
			{
				int position = -1;
				try
				{
					position = Integer.parseInt(marker.getSnippet());
				}
				catch (Exception e)
				{
					Utils.logDebug(TAG, "onMarkerClick exception: "
							+ e.getMessage());
				}

				if (position >= 0)
				{
					onLocationTapped(position);
				}
			}
			return handled;
		}
	}
}
