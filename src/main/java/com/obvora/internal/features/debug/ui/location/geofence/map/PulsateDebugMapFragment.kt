/*
 * Shows fences and recent location history from PulsateDebugMapViewModel on a Google map, with a
 * slide-up list and detail cards. onCreateView binds the views, adapters and bottom navigation.
 * onResume attaches a SupportMapFragment, asks for the map, and subscribes to the adapters' click
 * subjects and the shared view model's FAB subject. onMapReady stores the map and observes fences,
 * last-known location and history. Each fence update clears the map, redraws circles and polygons,
 * then requests history again. Each shape's tag carries its data object for the click handlers,
 * and mIsListVisible holds the list panel state that the toggle and show methods share.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.Geofence
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.LocationSource.OnLocationChangedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityCardBinding
import com.obvora.databinding.DebugGeofenceActivityCardPolygonBinding
import com.obvora.databinding.DebugGeofenceActivityFragmentBinding
import com.obvora.databinding.DebugGeofenceActivityListBinding
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceViewModel
import com.obvora.internal.features.location.geofence.jobs.PulsateSendGeofence
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Random

public class PulsateDebugMapFragment : Fragment(), OnMapReadyCallback {
    /**
     * Activity-scoped, so it is shared with the host activity; its onFabClickSubject drives
     * toggleGeofenceList, and onResume reports map visibility to it.
     */
    private val mViewModel by activityViewModels<PulsateDebugGeofenceViewModel>()
    /**
     * Fragment-scoped; it supplies the fence, history and last-location LiveData and takes the
     * list filter.
     */
    private val mMapViewModel by viewModels<PulsateDebugMapViewModel>()
    /**
     * Holds the subscriptions made in onResume; onPause clears it so each resume subscribes once
     * instead of stacking duplicate handlers.
     */
    private val mCompositeDisposable = CompositeDisposable()

    private var mListBinding: DebugGeofenceActivityListBinding? = null
    private var mGeofenceBinding: DebugGeofenceActivityCardBinding? = null
    private var mPolygonBinding: DebugGeofenceActivityCardPolygonBinding? = null
    /**
     * Created eagerly and created again in onCreateView after onDestroyView sets both adapters to
     * null.
     */
    private var mAdapter: PulsateDebugMapListAdapter? = PulsateDebugMapListAdapter()
    private var mLocationAdapter: PulsateDebugMapLocationListAdapter? = PulsateDebugMapLocationListAdapter()

    private var mBinding: DebugGeofenceActivityFragmentBinding? = null
    private var mFragment: SupportMapFragment? = null
    /**
     * Null until onMapReady and again after onDestroyView; drawGeofencesAndPolygons and
     * toggleGeofenceList return early while it is null, and onResume requests a map only while it
     * is null.
     */
    private var mGoogleMap: GoogleMap? = null
    /**
     * True while the list panel sits at translationY 0; false while it is pushed down by its own
     * height.
     */
    private var mIsListVisible: Boolean = false

    /**
     * Set by the custom LocationSource when the map activates it; the view model's last-known
     * locations are pushed into it, so the my-location dot follows those updates rather than the
     * map's own provider.
     */
    private var mMapLocationListener: OnLocationChangedListener? = null

    /**
     * Method used to setup Pulsate Geofences on Google Maps
     */
    private fun drawGeofences(list: MutableList<PulsateGeofence>) {
        // sort the geofences in place before drawing them
        val comparator = PulsateDebugMapFragmentDrawGeofencesClosure
        // Sorts the caller's list in place, so the circles are added in comparator order.
        list.sortWith { first, second -> comparator(first, second) }

        for (fence: PulsateGeofence in list) {
            val lat = fence.lat
            val lng = fence.lng
            // A new Random per fence means each redraw gives the same fence a different fill
            // colour.
            val random = Random()

            // Alpha 100 of 255 (about 39% opaque) keeps overlapping fences and the map beneath
            // visible; the radius is in meters.
            val circleOptions = CircleOptions()
                .center(LatLng(lat, lng))
                .radius(fence.radius.toDouble())
                .fillColor(Color.argb(100, random.nextInt(256), random.nextInt(256), random.nextInt(256)))
                .strokeColor(Color.TRANSPARENT)
                .clickable(true)

            val circle = mGoogleMap!!.addCircle(circleOptions)
            // The tag lets the circle click listener in setupGoogleMap get the fence back and tell
            // it apart from location-history circles.
            circle.tag = fence
        }
    }

    /**
     * Method used to setup Pulsate Geofences and Pulsate Polygonal Geofences on Google Maps
     */
    private fun drawGeofencesAndPolygons(list: List<PulsateFence>) {
        // Fence updates can arrive after onDestroyView has cleared the map; nothing is drawn then.
        if (mGoogleMap == null) return

        // Splits by runtime type; a fence that is neither subtype is not drawn.
        val circleFences: MutableList<PulsateGeofence> = mutableListOf()
        val polyFences: MutableList<PulsatePolygonalGeofence> = mutableListOf()
        for (fence: PulsateFence in list) {
            if (fence is PulsateGeofence) {
                circleFences.add(fence)
            } else if (fence is PulsatePolygonalGeofence) {
                polyFences.add(fence)
            }
        }

        // clear map
        mGoogleMap!!.clear()

        // draw geofences
        drawGeofences(circleFences)
        drawPolygons(polyFences)
        // clear() above also removed the history circles, so history is requested again after
        // every fence redraw.
        mMapViewModel.getPulsateLocationHistory()
    }

    /**
     * Method used to setup Pulsate Location History on Google Maps
     */
    private fun drawLocationHistory(list: List<PulsateLocationHistoryDBO>) {
        // Each entry becomes one clickable circle whose radius in meters equals its accuracy.
        for (item: PulsateLocationHistoryDBO in list) {
            val lat = item.latitude
            val lng = item.longitude
            val accuracy = item.accuracy

            // Example: accuracy 30 gives a solid black 30 m circle; accuracy 250 gives a 250 m
            // circle at alpha 50, so coarse fixes are faint and wide while precise fixes are small
            // and dark.
            if (accuracy <= 100) {
                val circleOptions = CircleOptions()
                    .center(LatLng(lat, lng))
                    .radius(accuracy.toDouble())
                    .fillColor(Color.BLACK)
                    .strokeColor(Color.TRANSPARENT)
                    .clickable(true)

                val circle = mGoogleMap!!.addCircle(circleOptions)
                // Tagged with the entry so a click routes to showLocationData.
                circle.tag = item
            } else {
                val circleOptions = CircleOptions()
                    .center(LatLng(lat, lng))
                    .radius(accuracy.toDouble())
                    .fillColor(Color.argb(50, 0x00, 0x00, 0x00))
                    .strokeColor(Color.TRANSPARENT)
                    .clickable(true)

                val circle = mGoogleMap!!.addCircle(circleOptions)
                // Same tag as the precise case, so both kinds of circle open the same card.
                circle.tag = item
            }
        }
    }

    /**
     * Method used to set Pulsate Polygonal Geofences on Google Maps
     */
    private fun drawPolygons(list: List<PulsatePolygonalGeofence>) {
        for (fence: PulsatePolygonalGeofence in list) {
            // As for circles, the colour is random on every redraw.
            val random = Random()
            val polygonOptions: PolygonOptions = PolygonOptions()
                .fillColor(Color.argb(100, random.nextInt(256), random.nextInt(256), random.nextInt(256)))
                .strokeColor(Color.TRANSPARENT)
                .clickable(true)

            // Each path point is read as [longitude, latitude]: for example [13.4, 52.5] becomes
            // LatLng(52.5, 13.4).
            for (latLng: List<Double> in fence.path) {
                polygonOptions.add(LatLng(latLng[1], latLng[0]))
            }

            // showPolygonData casts this tag back to PulsatePolygonalGeofence.
            val polygon = mGoogleMap!!.addPolygon(polygonOptions)
            polygon.tag = fence
        }
    }

    /**
     * Method used to copy Geofence data to clipboard
     */
    private fun onCopyFenceClick(fence: PulsateFence) {
        val geofence = fence as PulsateGeofence?
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies only when a fence was given; the clip text is the fence's toString().
        if (geofence != null) {
            // The first argument is the clip's label; the copied text is the second.
            val clip = ClipData.newPlainText("PulsateGeofence Data", geofence.toString())
            clipboard.setPrimaryClip(clip)

            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Method used to show Geofence on Google Maps
     */
    private fun onShowFenceClick(fence: PulsateFence) {
        // A circular fence gets the camera at zoom 15 plus its detail card; a polygon only moves
        // the camera.
        if (fence is PulsateGeofence) {
            val fenceLatLng = LatLng(fence.lat, fence.lng)
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(fenceLatLng, 15f))
            showCircleData(fence)
        } else if (fence is PulsatePolygonalGeofence) {
            // Centers on the point from getPolygonCenter().
            val fenceLatLng = LatLng(fence.getPolygonCenter().latitude, fence.getPolygonCenter().longitude)
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(fenceLatLng, 15f))
        }
    }

    /**
     * Method used to show Location on Google Maps
     */
    private fun onShowLocationClick(item: PulsateLocationHistoryDBO?) {
        // A null entry is ignored, so neither the camera nor the card changes.
        if (item != null) {
            val locationHistoryLatLng = LatLng(item.latitude, item.longitude)
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(locationHistoryLatLng, 15f))
            showLocationData(item)
        }
    }

    /**
     * Method used to trigger a Geofence
     */
    private fun onTriggerFenceClick(fence: PulsateFence) {
        val geofence = fence as PulsateGeofence?
        AlertDialog.Builder(requireContext())
            .setTitle("Debug Geofence")
            .setMessage("What kind of Trigger Event do you want to send?")
            .setPositiveButton("ENTER") { _, _ ->
                val geofenceEnterJob = PulsateSendGeofence(
                    requireContext(),
                    "",
                    geofence!!.guid,
                    geofence.name,
                    Geofence.GEOFENCE_TRANSITION_ENTER,
                    System.currentTimeMillis(),
                    geofence.lat,
                    geofence.lng,
                    PulsateConstants.SendDataMethod.FORCE
                )
                // Builds an enter event stamped with the current time and the FORCE send method;
                // the job's tryAgain() is what sends it.
                geofenceEnterJob.tryAgain()
            }
            .setNegativeButton("CANCEL") { _, _ -> }
            .setNeutralButton("EXIT") { _, _ ->
                val geofenceExitJob = PulsateSendGeofence(
                    requireContext(),
                    "",
                    geofence!!.guid,
                    geofence.name,
                    Geofence.GEOFENCE_TRANSITION_EXIT,
                    System.currentTimeMillis(),
                    geofence.lat,
                    geofence.lng,
                    PulsateConstants.SendDataMethod.FORCE
                )
                // Same as ENTER but with the exit transition; CANCEL and a dismiss send nothing.
                geofenceExitJob.tryAgain()
            }
            .setCancelable(true)
            .create()
            .show()
    }

    /**
     * Method used to remove TextLabel from menu
     */
    @SuppressLint("RestrictedApi")
    private fun removeTextLabel(bottomNavigationView: BottomNavigationView) {
        // IDs of the three bottom-navigation items that get extra padding.
        val menuViewIdList: MutableList<Int> = mutableListOf()
        menuViewIdList.add(R.id.bn_all)
        menuViewIdList.add(R.id.bn_geofence)
        menuViewIdList.add(R.id.bn_history)

        for (itemId: Int in menuViewIdList) {
            // The loop stops at the first ID not found, so the IDs after it are not padded.
            val item = bottomNavigationView.findViewById<View>(itemId) ?: break
            if (item is MenuView.ItemView) {
                // 25 px of bottom padding on each item view that was found.
                item.setPadding(0, 0, 0, 25)
            }
        }
    }

    /**
     * Method used to set up BottomNavigationView
     */
    @SuppressLint("RestrictedApi")
    private fun setupBottomNavigationView() {
        // "All" and "geofence" share mAdapter and differ only by filter 0 or 1; "history" swaps in
        // mLocationAdapter and leaves the filter as it was.
        mListBinding!!.adglBottomNavigation.setOnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.bn_all -> {
                    mListBinding!!.adglRecyclerView.adapter = mAdapter
                    mMapViewModel.setListFilter(0)
                    true
                }
                R.id.bn_geofence -> {
                    mListBinding!!.adglRecyclerView.adapter = mAdapter
                    mMapViewModel.setListFilter(1)
                    true
                }
                R.id.bn_history -> {
                    mListBinding!!.adglRecyclerView.adapter = mLocationAdapter
                    true
                }

                else -> true
            }
        }
        // Selecting an item after the listener is set runs the listener, so the list starts with
        // mAdapter and filter 0.
        mListBinding!!.adglBottomNavigation.selectedItemId = R.id.bn_all

        // remove text labels
        removeTextLabel(mListBinding!!.adglBottomNavigation)
    }

    /**
     * Method used to set up GoogleMap object
     */
    private fun setupGoogleMap(googleMap: GoogleMap) {
        mGoogleMap = googleMap

        // Polygon clicks open the polygon card from the tag set in drawPolygons.
        mGoogleMap!!.setOnPolygonClickListener { polygon: Polygon -> showPolygonData(polygon) }

        // Any circle not tagged with a geofence is treated as a location-history circle.
        mGoogleMap!!.setOnCircleClickListener { circle ->
            if (circle.tag is PulsateGeofence) {
                showCircleData(circle.tag as PulsateGeofence)
            } else {
                showLocationData(circle.tag as PulsateLocationHistoryDBO)
            }
        }

        // The custom location source and my-location layer are set only when fine location is
        // granted; without it, last-known updates find no listener and are dropped.
        if (ContextCompat.checkSelfPermission(requireContext(), ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
            mGoogleMap!!.setLocationSource(object : LocationSource {
                override fun activate(listener: OnLocationChangedListener) {
                    mMapLocationListener = listener
                }

                override fun deactivate() {
                    mMapLocationListener = null
                }
            })
            // Enabling the layer makes the map call activate() on the source above, which stores
            // the listener.
            mGoogleMap!!.isMyLocationEnabled = true
        }
    }

    /**
     * Method used to set up RecyclerView object
     */
    private fun setupRecyclerView() {
        // A vertical linear list; the adapter is replaced later by the bottom-navigation handler.
        mListBinding!!.adglRecyclerView.layoutManager = LinearLayoutManager(activity)
        mListBinding!!.adglRecyclerView.adapter = mAdapter
    }

    /**
     * Method used to set up View object
     */
    private fun setupUI() {
        // The close button only hides the card; its texts and listeners stay until the next show
        // call.
        mGeofenceBinding!!.geofenceCardClose.setOnClickListener {
            mGeofenceBinding!!.geofenceCardView.visibility = INVISIBLE
        }

        mPolygonBinding!!.polygonCardClose.setOnClickListener {
            mPolygonBinding!!.polygonCardView.visibility = INVISIBLE
        }

        // The panel stays invisible until layout, because its height is 0 before then.
        mListBinding!!.adglConstraint.visibility = INVISIBLE
        // post runs after layout, so height is known; the panel is moved down by its full height
        // off screen and then shown, which matches mIsListVisible being false.
        mListBinding!!.adglConstraint.post {
            mListBinding!!.adglConstraint.translationY = mListBinding!!.adglConstraint.height.toFloat()
            mListBinding!!.adglConstraint.visibility = VISIBLE
        }
    }

    /**
     * Method used to show Pulsate Geofence details
     */
    @SuppressLint("StringFormatInvalid")
    private fun showCircleData(fence: PulsateGeofence) {
        // If the list is open, it slides down over 500 ms so it does not cover the card.
        if (mIsListVisible) {
            mIsListVisible = false
            mListBinding!!.adglConstraint.animate()
                .translationY(mListBinding!!.adglConstraint.height.toFloat())
                .setDuration(500)
                .start()
        }

        // Fills the card with the fence's values formatted as plain text.
        with(mGeofenceBinding!!.geofenceCardName) {
            // The fence is required here.
            text = "Name: %s".format(fence!!.name)
        }

        with(mGeofenceBinding!!.geofenceCardGuid) {
            text = "Guid: %s".format(fence.guid)
        }

        with(mGeofenceBinding!!.geofenceCardLat) {
            text = "Lat: %s".format(fence.lat)
        }

        with(mGeofenceBinding!!.geofenceCardLng) {
            text = "Lng: %s".format(fence.lng)
        }

        with(mGeofenceBinding!!.geofenceCardRadius) {
            text = "Radius: %s".format(fence.radius)
        }

        with(mGeofenceBinding!!.geofenceCardDistance) {
            text = "Distance: %s".format(fence.distance)
        }

        // Only one detail card shows at a time.
        mGeofenceBinding!!.geofenceCardView.visibility = VISIBLE
        mPolygonBinding!!.polygonCardView.visibility = INVISIBLE

        // These listeners are replaced on each call, so they act on the fence shown most recently.
        mGeofenceBinding!!.geofenceCardView.setOnClickListener {
            val fenceLatLng = LatLng(fence.lat, fence.lng)
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(fenceLatLng, 15f))
        }

        mGeofenceBinding!!.geofenceCardCopyBtn.setOnClickListener {
            // Copies the shown fence's data to the clipboard.
            onCopyFenceClick(fence = fence)
        }

        mGeofenceBinding!!.geofenceCardTriggerBtn.setOnClickListener {
            // Opens the ENTER / EXIT / CANCEL dialog for the shown fence.
            onTriggerFenceClick(fence = fence)
        }
    }

    /**
     * Method used to show Pulsate Location History details
     */
    @SuppressLint("StringFormatInvalid")
    private fun showLocationData(item: PulsateLocationHistoryDBO?) {
        // Same list handling as showCircleData.
        if (mIsListVisible) {
            mIsListVisible = false
            mListBinding!!.adglConstraint.animate()
                .translationY(mListBinding!!.adglConstraint.height.toFloat())
                .setDuration(500)
                .start()
        }

        // Reuses the geofence card with history labels; a null item prints "null" in each field.
        with(mGeofenceBinding!!.geofenceCardName) {
            text = "Location Time: %s".format(PulsateDebugUtils.getReadableTime(item?.timeMillis))
        }

        with(mGeofenceBinding!!.geofenceCardGuid) {
            text = "UUID: %s".format(item?.uid)
        }

        with(mGeofenceBinding!!.geofenceCardLat) {
            text = "Lat: %s".format(item?.latitude)
        }

        with(mGeofenceBinding!!.geofenceCardLng) {
            text = "Lng: %s".format(item?.longitude)
        }

        with(mGeofenceBinding!!.geofenceCardRadius) {
            text = "Accuracy: %s".format(item?.accuracy)
        }

        with(mGeofenceBinding!!.geofenceCardDistance) {
            // The distance line is blanked because history entries have no distance.
            text = "".format()
        }

        mGeofenceBinding!!.geofenceCardView.visibility = VISIBLE
        // Hides the polygon card so only this card shows.
        mPolygonBinding!!.polygonCardView.visibility = INVISIBLE

        // Tapping the card recenters on the entry at zoom 15 when it is non-null.
        mGeofenceBinding!!.geofenceCardView.setOnClickListener {
            if (item != null) {
                val locationHistoryLatLng = LatLng(item.latitude, item.longitude)
                mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(locationHistoryLatLng, 15f))
            }
        }
    }

    /**
     * Method used to show Pulsate Polygonal Geofence details
     */
    @SuppressLint("StringFormatInvalid")
    private fun showPolygonData(polygon: Polygon) {
        // Only polygons from drawPolygons exist on the map, so the tag is expected to be a
        // polygonal fence.
        val fence = polygon.tag as PulsatePolygonalGeofence

        with(mPolygonBinding!!.polygonCardName) {
            text = "Name: %s".format(fence!!.name)
        }

        with(mPolygonBinding!!.polygonCardGuid) {
            text = "Guid: %s".format(fence.guid)
        }

        with(mPolygonBinding!!.polygonCardLocation) {
            // The location and path texts come from the fence's own string helpers.
            text = fence.locationToString()
        }

        with(mPolygonBinding!!.polygonCardPath) {
            text = fence.pathToString()
        }

        // Unlike showCircleData, this leaves the geofence card and the list panel as they are.
        mPolygonBinding!!.polygonCardView.visibility = VISIBLE
    }

    /**
     * Method used to toggle Geofence List
     */
    private fun toggleGeofenceList() {
        // FAB taps do nothing until the map is ready.
        if (mGoogleMap == null) return

        // Data is refreshed on every toggle, whether the panel opens or closes.
        mMapViewModel.refreshAllData()

        // Opening slides the panel to 0; closing slides it down by its height; both take 500 ms.
        if (!mIsListVisible) {
            mIsListVisible = true
            mListBinding!!.adglConstraint.animate()
                .translationY(0f)
                .setDuration(500)
                .start()

            // Opening the list hides the polygon card; the geofence card is left as is.
            mPolygonBinding!!.polygonCardView.visibility = INVISIBLE
        } else {
            mIsListVisible = false
            mListBinding!!.adglConstraint.animate()
                .translationY(mListBinding!!.adglConstraint.height.toFloat())
                .setDuration(500)
                .start()
        }
    }

    // region: Fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list, geofence card and polygon card bindings below are nested in this layout.
        mBinding = DebugGeofenceActivityFragmentBinding.inflate(inflater, container, false)

        // debug_geofence_activity_list
        mListBinding = mBinding!!.debugGeofenceActivityList
        // debug_geofence_activity_card
        mGeofenceBinding = mBinding!!.debugGeofenceActivityCard
        // debug_geofence_activity_card_polygon
        mPolygonBinding = mBinding!!.debugGeofenceActivityCardPolygon

        // setup UI
        setupUI()
        // setup RecyclerView
        if (mAdapter == null) mAdapter = PulsateDebugMapListAdapter()
        // Both adapters are rebuilt here when onDestroyView has set them to null.
        if (mLocationAdapter == null) mLocationAdapter = PulsateDebugMapLocationListAdapter()
        // Must run before setupBottomNavigationView, whose initial selection sets the adapter
        // again.
        setupRecyclerView()
        // setup BottomNavigationView
        setupBottomNavigationView()
        return mBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Adapters set to null here are created again in onCreateView when a new view is built on
        // the same fragment instance.
        mGoogleMap = null
        mAdapter = null
        mLocationAdapter = null
        // Releases the root binding; the map is asked for again on the next resume because
        // mGoogleMap is null.
        mBinding = null
    }

    /**
     * Called by getMapAsync; the map is stored before the observers are added, so their draw calls
     * find it set.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // setup GoogleMap
        setupGoogleMap(googleMap = googleMap)

        // Observers are tied to viewLifecycleOwner and removed with the view; each fence list goes
        // to the adapter and triggers a full redraw.
        mMapViewModel.getPulsateFencesLiveData().observe(viewLifecycleOwner, { list ->
            mAdapter!!.setPulsateFences(list)
            drawGeofencesAndPolygons(list = list)
        })

        // Forwarded only while the location source is active; otherwise the update is dropped.
        mMapViewModel.getLastKnownLocationUpdates().observe(viewLifecycleOwner, { location ->
            mMapLocationListener?.onLocationChanged(location)
        })

        mMapViewModel.getLocationHistory().observe(viewLifecycleOwner, { list ->
            mLocationAdapter!!.setPulsateLocationHistory(list)
            // The adapter gets the full history, but only the first 20 entries are drawn, or all
            // of them if there are fewer.
            drawLocationHistory(list = list.take(20))
        })
    }

    override fun onPause() {
        super.onPause()
        // Releases every subscription made in onResume.
        mCompositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()

        // setup map fragment
        mFragment = childFragmentManager.findFragmentById(R.id.map_container) as SupportMapFragment?
        if (mFragment == null) {
            // The map fragment is created and attached only when the child manager does not
            // already hold one under map_container.
            mFragment = SupportMapFragment.newInstance()
            childFragmentManager.beginTransaction().replace(R.id.map_container, mFragment!!).commit()
        }
        // getMapAsync leads to onMapReady, which sets mGoogleMap, so a resume with a live map does
        // not ask again.
        if (mGoogleMap == null) {
            mFragment!!.getMapAsync(this)
        }

        // setup items
        mCompositeDisposable.add(
            mAdapter!!.getOnCopyFenceClickSubject().subscribe {
                // Copy button in a list row.
                onCopyFenceClick(it)
            }
        )

        mCompositeDisposable.add(
            mAdapter!!.getOnShowFenceClickSubject().subscribe {
                // Show button in a fence row moves the camera to that fence.
                onShowFenceClick(it)
            }
        )

        mCompositeDisposable.add(
            mLocationAdapter!!.getOnShowLocationClickSubject().subscribe {
                // Show button in a history row.
                onShowLocationClick(it)
            }
        )

        mCompositeDisposable.add(
            mAdapter!!.getOnTriggerFenceClickSubject().subscribe {
                // Trigger button in a list row opens the ENTER/EXIT dialog.
                onTriggerFenceClick(it)
            }
        )

        mCompositeDisposable.add(
            mViewModel.onFabClickSubject.subscribe {
                // The host activity's FAB opens or closes the list panel.
                toggleGeofenceList()
            }
        )

        // Tells the shared view model on each resume that the map is visible.
        mViewModel.setMapVisibility(true)
    }
    // endregion


    companion object {
        /**
         * Takes no arguments; every instance starts with empty bindings and a null map.
         */
        fun newInstance(): PulsateDebugMapFragment = PulsateDebugMapFragment()
    }
}
