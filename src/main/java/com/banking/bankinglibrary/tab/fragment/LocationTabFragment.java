/*
 * Adds a floating detail panel and a selectable list to the map-based location screen. Selecting a
 * location animates the camera when needed, then openLocationDetail places the panel from the
 * map's on-screen centre, replaces any shown LocationDetailFragment in location_details and
 * highlights the matching row. The panel closes on back, pause, search, reset and any touch
 * outside it, and hideDetail pops the back stack and clears the highlight. onSaveInstanceState
 * stores the position and visibilities, handleLocationStatus reads them back, and
 * onVisibilityChanged re-shows the panel once the map exists.
 */
package com.banking.bankinglibrary.tab.fragment;

import adapter.LocationListAdapter;

import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.fragment.LocationDetailFragment;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.data.AppSession;
import app.support.ContextUtils;
import app.support.LocationUtils;

public class LocationTabFragment extends LocationFragment implements View.OnTouchListener{
    public ScaleAnimation zoomAnimation;
    public FrameLayout detailContainer;
    public LocationDetailFragment detailFragment;
    public LocationListAdapter listAdapter;
    /**
     * Index into locations of the open detail, kept so the highlight and a restored panel can be
     * reapplied.
     */
    public int selectedPosition;
    /**
     * Set by handleLocationStatus when saved state shows an open panel; onVisibilityChanged clears
     * it only after placing the panel.
     */
    public boolean pendingRestore;
    /**
     * onSaveInstanceState writes under these three keys and handleLocationStatus reads under the
     * same ones.
     */
    public final String keyListPosition = Utils.getStringOrNull(R.string.key_list_loc_pos);
    public final String keyListVisibility = Utils.getStringOrNull(R.string.key_list_visibility);
    public final String keyDetailVisibility = Utils.getStringOrNull(R.string.key_list_detail_visibility);

    @Override
    public void bindViews() {
        super.bindViews();
        if (zoomAnimation == null) {
            // Scales only along X from 0 to 1, pivoting at 1.2 times the view's width and half its
            // height; it is built once, and its 700 ms duration is set on every bind.
            zoomAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        zoomAnimation.setDuration(700);
    }

    @Override
    public void openLocationDetail(int position) {
        if (getActivity() != null) {
            // Without the content view or loaded locations, nothing can be positioned, so the call
            // returns early.
            if (contentView == null || locations == null) {
                return;
            }

            // Routes content touches to onTouch so a later touch outside the panel closes it.
            contentView.setOnTouchListener(this);

            selectedPosition = position;

            detailContainer = (FrameLayout) getActivity().findViewById(R.id.location_details);
            // The position and start coordinates go onto the host intent before the new detail
            // fragment is added.
            getHostIntent().putExtra("position", position);
            getHostIntent().putExtra("KEY_LATITUDE", startLatitude);
            getHostIntent().putExtra("KEY_LONGITUDE", startLongitude);
            // Placement uses the current camera target, before positionDetail moves the camera to
            // the chosen location.
            positionDetail(detailContainer, position);

            // A visible panel already holds a detail fragment, so it is popped and removed first,
            // and only one stays in the container.
            if (detailContainer.getVisibility() == View.VISIBLE) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                ((IFSActivityController) getActivity()).removeFragment(detailFragment, R.id.location_details);
            }
            detailFragment = new LocationDetailFragment();
            ((IFSActivityController) getActivity()).addFragment(detailFragment, R.id.location_details);
            detailContainer.setVisibility(View.VISIBLE);

            selectListItem(position);
        }
    }

    /**
     * Returns at once unless the panel is visible, so pause, search and reset can call it with
     * nothing open.
     */
    public final void hideDetail() {
        if (detailContainer == null || detailContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        // Pending what=0 messages on the marker tap handler are dropped before the panel closes.
        if (markerTapHandler != null) {
            markerTapHandler.removeMessages(0);
        }

        getActivity().getSupportFragmentManager().popBackStackImmediate();
        // INVISIBLE rather than GONE keeps the panel laid out, and positionDetail needs its width
        // through getWidth.
        detailContainer.setVisibility(View.INVISIBLE);

        clearSelection();
    }

    /**
     * Unlike toggleList, this uses GONE and also resets listShown.
     */
    public final void hideList() {
        listView.setVisibility(View.GONE);
        listShown = false;
    }

    public final void clearSelection() {
        if (listAdapter != null) {
            // -1 leaves no row highlighted.
            listAdapter.setSelectedPosition(-1);
            listAdapter.notifyDataSetChanged();
        }
    }

    public final void selectListItem(int position) {
        if (listAdapter != null && listView != null) {
            listAdapter.setSelectedPosition(position);
            listAdapter.notifyDataSetChanged();
            // setSelection moves the list to the highlighted row.
            listView.setSelection(position);
        }
    }

    /**
     * Reads the location at position from the session's LocationDataContainer and offsets the
     * panel from the camera target's screen point. It then jumps the camera to that location. The
     * offset uses the width of the detailContainer field; both callers pass that same field. If
     * the session has no container, nothing changes.
     */
    public final void positionDetail(FrameLayout detailContainer, int position) {
        final LocationDataContainer dataContainer = (LocationDataContainer) AppSession.getInstance().getDataContainer(LocationDataContainer.class.getName());
        if (dataContainer != null) {
            Location location = dataContainer.getList().get(position);
            // Coordinates are strings, so a non-numeric value makes parseDouble throw
            // NumberFormatException.
            final LatLng point = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));

            // previousPoint keeps the target from before the move, and selectLocation compares
            // against it to decide whether to animate.
            Point mapPoint = map.getProjection().toScreenLocation(map.getCameraPosition().target);
            previousPoint = map.getCameraPosition().target;

            // Place the panel left of and above the current map centre
            int x = mapPoint.x - this.detailContainer.getWidth() - LocationUtils.getMarkerWidth();
            // Example: target at screen (600, 400), panel 300 px wide, marker 40 by 60 px, gives x
            // = 600 - 300 - 40 = 260 and y = 400 - 60 = 340.
            int y = mapPoint.y - LocationUtils.getMarkerHeight();

            // With an active session y rises by half the portrait menu height plus 20 px in
            // portrait, or plus 10 in landscape; both use the portrait dimension, e.g. 112 px
            // gives 56 + 20 = 76.
            if (BaseBankingFragment.isSessionActive()) {
                if (ContextUtils.isPortrait(getAppContext())) {
                    y = y - ((int) getResources().getDimension(R.dimen.Menu_height_portrait) / 2 + 20);
                } else {
                    y = y - ((int) getResources().getDimension(R.dimen.Menu_height_portrait) / 2 + 10);
                }
            }

            detailContainer.setX(x);
            detailContainer.setY(y);

            // moveCamera jumps without animation, after the panel has already been placed from the
            // old centre.
            final CameraUpdate update = CameraUpdateFactory.newLatLng(point);
            map.moveCamera(update);
        }
    }

    public final void toggleList() {
        // Toggles between VISIBLE and INVISIBLE; a list made GONE by hideList counts as not
        // visible and becomes VISIBLE.
        listView.setVisibility(listView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        listShown = listView.getVisibility() == View.VISIBLE;
        // With the panel open, the stored position is re-set on the adapter without
        // notifyDataSetChanged; otherwise the highlight is cleared.
        if (detailContainer != null && detailContainer.getVisibility() == View.VISIBLE && listAdapter != null) {
            listAdapter.setSelectedPosition(selectedPosition);
        } else if (listAdapter != null) {
            clearSelection();
        }
    }

    @Override
    public void handleLocationStatus(Bundle savedInstanceState) {
        super.handleLocationStatus(savedInstanceState);

        // Only the position is stored and pendingRestore set, because the panel needs the map,
        // which onVisibilityChanged checks before placing it.
        if (savedInstanceState != null) {
            listView.setVisibility(savedInstanceState.getBoolean(keyListVisibility) ? View.VISIBLE : View.INVISIBLE);

            if (savedInstanceState.getBoolean(keyDetailVisibility)) {
                selectedPosition = savedInstanceState.getInt(keyListPosition);
                pendingRestore = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // With the panel open, back only pops the detail and hides the container, without clearing
        // the list highlight as hideDetail would.
        if (detailContainer != null && detailContainer.getVisibility() == View.VISIBLE && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            findViewFromAny(R.id.location_details).setVisibility(View.INVISIBLE);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_DOWN) && getActivity().getIntent().getExtras() != null) {
            startActivity(BackStackActivity.getPreviousOrLoginIntent(context));
            onInitData();
            finishHost();
            return true;
        }
        return super.onKeyDown(event);
    }

    /**
     * The host must be a LocationActivity, or the cast in the next line throws ClassCastException.
     */
    @Override
    public void resetSearchText() {
        ((LocationActivity) getActivity()).clearSearchText();
        searchThisAreaButton.setVisibility(View.GONE);
    }

    @Override
    public void selectLocation(final int position) {
        final Location location = locations.get(position);
        LatLng latLng = new LatLng(Float.parseFloat(location.getLatitude()), Float.parseFloat(location.getLongitude()));
        // If the camera is already at the location, the detail opens at once; otherwise it opens
        // after a 500 ms animated move finishes, and a cancelled move leaves it closed.
        if (!LocationUtils.isSameLocation(previousPoint, latLng)) {
            final CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
            map.animateCamera(update, 500, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    openLocationDetail(position);
                }

                @Override
                public void onCancel() { }
            });
        } else {
            openLocationDetail(position);
        }
    }

    @Override
    public void performSearch(String input) {
        // The panel and list close before searching, and the progress bar shows only for non-blank
        // input.
        hideDetail();
        hideList();

        if (input != null && !input.trim().isEmpty()) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }

        super.performSearch(input);
    }

    @Override
    public void resetLocationState() {
        hideDetail();
        hideList();
        listView.setVisibility(View.GONE);
        super.resetLocationState();
    }

    @Override
    public void toggleListView() {
        // Hides a showing list with GONE; otherwise toggleList flips its actual visibility and
        // refreshes listShown.
        if (listShown) {
            hideList();
        } else {
            toggleList();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A location lookup still running when the activity is created shows the progress layout
        // again.
        if (retrievingLocation) {
            showProgressLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set on the host window before the parent's onCreate runs.
        getHostWindow().setSoftInputMode(241);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.map_common_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume so map touches reach onTouch.
        if (mapFragment != null) {
            mapFragment.setTouchListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null views save as false, so a restore then makes the list INVISIBLE and leaves the
        // panel closed.
        outState.putInt(keyListPosition, selectedPosition);
        outState.putBoolean(keyListVisibility, listView != null && listView.getVisibility() == View.VISIBLE);
        outState.putBoolean(keyDetailVisibility, detailContainer != null && detailContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        // A touch outside the visible detail panel closes it
        if (detailContainer != null && !LocationUtils.isPointInsideView(detailContainer, x, y) && detailContainer.getVisibility() == View.VISIBLE) {
            hideDetail();
        }

        // Returning false leaves the touch unconsumed, so the map or view still handles it.
        return false;
    }

    @Override
    public void onPause() {
        // Any open panel closes before the parent pauses.
        hideDetail();
        super.onPause();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // While a restore is pending, the panel is placed and shown once the activity and map
        // exist. If the container is missing, the method returns early and the flag stays set for
        // a later call. The touch listener and highlight are reapplied on each pending call.
        if (pendingRestore) {
            if (getActivity() != null && map != null) {
                detailContainer = (FrameLayout) getActivity().findViewById(R.id.location_details);

                if (detailContainer == null) {
                    return;
                }

                positionDetail(detailContainer, selectedPosition);
                findViewFromAny(R.id.location_details).setVisibility(View.VISIBLE);
                pendingRestore = false;
            }

            if (contentView != null) {
                contentView.setOnTouchListener(this);
            }

            if (listAdapter != null) {
                selectListItem(selectedPosition);
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // The activity must contain location_details, or getVisibility throws
        // NullPointerException; unlike onKeyDown, this also finishes the host.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity().findViewById(R.id.location_details).getVisibility() == View.VISIBLE) {
            hideDetail();
            finishHost();
            return true;
        } else {
            return super.handleKeyEvent(keyCode, event);
        }
    }

    @Override
    public void updateListAdapter() {
        ViewGroup.LayoutParams rlParams = listView.getLayoutParams();
        if (locations != null) {
            // A new adapter replaces the old one, so any earlier highlight on it is lost.
            listAdapter = new LocationListAdapter(getAppContext(), 0, locations);
            listView.setAdapter(listAdapter);
        } else {
            super.updateListAdapter();
            // The params object is changed in place and never set back on the view.
            rlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
