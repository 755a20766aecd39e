/*
 * Shows the details of one location picked from the session's LocationDataContainer by the host
 * intent's "position" extra. The view shows the type, name, address, city line, phone, services,
 * opening hours and a directions button. bindLocation fills the text views, stores the location's
 * coordinates and calls bindContactInfo and bindLocationLists. The user's own coordinates come
 * from intent extras and are read only when the directions button is clicked. Phone calls check
 * the CALL_PHONE permission: PhoneCallClickListener requests it with code 5, and
 * onRequestPermissionsResult, matching on that code, calls the number saved in the phoneNumber
 * field. Back finishes the host and reopens LocationActivity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.datacontainer.location.WeekDay;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;
import app.support.ContextUtils;
import app.support.LocationUtils;
import app.support.PermissionHelper;
import app.ui.inflater.FontAttributeHelper;

import java.util.List;

/**
 * Define the placeholder with the Locations details
 */
public class LocationDetailFragment extends BaseBankingFragment
{
    /**
     * Looked up in the activity rather than this fragment's view, because hideDetails hides that
     * activity-level container.
     */
    public FrameLayout detailsLayout;
    /**
     * These are the requesting position's coordinates from the KEY_LATITUDE and KEY_LONGITUDE
     * extras. They stay null when those extras are absent.
     */
    public String requestLongitude;
    public String requestLatitude;
    /**
     * The selected location's coordinates are set by bindLocation and used as the destination for
     * directions.
     */
    public String locationLongitude;
    public String locationLatitude;
    /**
     * Set only when a tappable contact row is wired up, so the permission callback can place the
     * call after permission is granted.
     */
    public String phoneNumber;


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (BaseBankingFragment.isSessionActive())
        {
            // The dialog is requested only while a banking session is active.
            requestDialog(0);
        }

        LocationDataContainer dataContainer = (LocationDataContainer) AppSession.getInstance()
            .getDataContainer(LocationDataContainer.class.getName());

        if (dataContainer != null)
        {
            // Without a "position" extra the first location in the list is shown.
            int currentIndex = getHostIntent().getIntExtra("position", 0);
            Location selectedLocation = dataContainer.getList().get(currentIndex);
            bindLocation(selectedLocation);

            // Only the latitude extra is checked, and the longitude is read under the same test.
            // Reading them after bindLocation is harmless because the directions listener reads
            // the fields only on click.
            if (getHostIntent().hasExtra("KEY_LATITUDE"))
            {
                requestLatitude = getHostIntent().getStringExtra("KEY_LATITUDE");
                requestLongitude = getHostIntent().getStringExtra("KEY_LONGITUDE");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the view
        LayoutInflater inflaterCloned = inflateWithFactory(inflater);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        fragmentView = inflaterCloned.inflate(R.layout.location_detail_layout, container, false);
        return fragmentView;
    }

    /**
     * Set the details of the location into the corresponding view fields
     *
     * @param location Selected location
     */
    public final void bindLocation(Location location)
    {
        detailsLayout = (FrameLayout) getActivity()
                .findViewById(R.id.location_details);

        String typeStr = location.getLocationType();
        TextView locationTypeTV = (TextView) findViewFromAny(R.id.location_type_text);

        if (null != locationTypeTV)
        {
            locationTypeTV.setText(typeStr);

            // On tablets every type except "ATM", compared without case, gets the branch header
            // background.
            if (ContextUtils.isTablet() && !"ATM".equalsIgnoreCase(location.getLocationType()))
            {
                locationTypeTV.setBackground(androidx.core.content.ContextCompat
                        .getDrawable(getActivity(), R.drawable.loc_branch_header));
            }
        }

        // Location Name
        TextView locationNameTV = (TextView) findViewFromAny(R.id.location_name_text);
        if (null != locationNameTV)
        {
            locationNameTV.setText(location.getLocationName());
        }

        // Address
        TextView addressTV = (TextView) findViewFromAny(R.id.location_address_text);
        if (null != addressTV)
        {
            addressTV.setText(location.getAddressLine());
        }

        // For example, "Springfield", "IL" and "62701" give "Springfield, IL 62701". A null part
        // is appended as the text "null".
        StringBuilder cityLine = new StringBuilder();
        cityLine.append(location.getCityName());
        cityLine.append(", ");
        cityLine.append(location.getStateCode());
        cityLine.append(" ");
        cityLine.append(location.getPostalCode());

        TextView cityLineTv = (TextView) findViewFromAny(R.id.location_city_text);
        if (null != cityLineTv)
        {
            cityLineTv.setText(cityLine);
        }

        locationLongitude = location.getLongitude();
        locationLatitude = location.getLatitude();

        bindContactInfo(location);
        bindLocationLists(location);

        // The directions button gets its listener only if the layout contains it.
        View button = (Button) findViewFromAny(R.id.get_directions_button);
        if (button != null)
        {
            button.setOnClickListener(directionsClickListener);
        }
    }

    public final void bindLocationLists(Location location)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        addServiceRows(inflater, location.getServices());
        List<WeekDay> weekDaysList = location.getWeekTimings();
        // The hours rows are built from the list only after LocationUtils.fillClosedDays has been
        // given it.
        LocationUtils.fillClosedDays(weekDaysList);
        addHoursRows(inflater, weekDaysList);
    }

    public final void bindContactInfo(Location location)
    {
        // This local shadows the phoneNumber field. The field is assigned further down only when
        // the row becomes tappable.
        String phoneNumber = LocationUtils
                .getPhoneNumber(location, !ContextUtils.isTablet());
        // With no number, the contact header and phone text keep their layout-defined visibility.
        if (TextUtils.isEmpty(phoneNumber))
        {
            return;
        }

        View contactHeader = findViewFromAny(R.id.contact_header);
        if (null != contactHeader)
        {
            contactHeader.setVisibility(View.VISIBLE);
        }

        TextView phoneTextTV = (TextView) findViewFromAny(R.id.phone_text);
        if (null != phoneTextTV)
        {

            phoneTextTV.setVisibility(View.VISIBLE);
            phoneTextTV.setTypeface(FontAttributeHelper.getTypefaceByIndex(context, 2));
            phoneTextTV.setText(phoneNumber);
        }

        // Tapping to call and the label typeface apply only on non-tablets. On devices that cannot
        // place calls, the row stays non-clickable.
        if (!ContextUtils.isTablet())
        {
            if (ContextUtils.canMakePhoneCalls())
            {
                View contactLayout = findViewFromAny(R.id.contact_layout);
                if (null != contactLayout)
                {

                    contactLayout.setClickable(true);
                    this.phoneNumber = phoneNumber;
                    contactLayout.setOnClickListener(new PhoneCallClickListener(phoneNumber));
                }
            }
            TextView phoneLabelTV = (TextView) findViewFromAny(R.id.phone_label);
            if (null != phoneLabelTV)
            {

                phoneLabelTV.setTypeface(FontAttributeHelper.getTypefaceByIndex(context, 13));
            }
        }
    }

    public class PhoneCallClickListener implements View.OnClickListener
    {
        public String phoneNumber;

        public PhoneCallClickListener(String phoneNumber)
        {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View v)
        {
            // The permission is requested only if it is missing and no request is already pending.
            // Otherwise the number is called directly.
            if (!PermissionHelper.isRequestPending()
                && PermissionHelper.needsPermission(getContext(), android.Manifest.permission.CALL_PHONE))
            {
                PermissionHelper
                        .requestPermission(LocationDetailFragment.this, android.Manifest.permission.CALL_PHONE,
                                5);
            }
            else
            {
                Utils.callPhone(phoneNumber);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 5)
        {
            // The pending flag is cleared first, so a later tap can request the permission again
            // even after a denial.
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(grantResults))
            {
                // This uses the field saved in bindContactInfo, because the result callback no
                // longer has the listener's own copy.
                Utils.callPhone(phoneNumber);
            }
            else
            {
                PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied);
            }
        }
    }

    public View.OnClickListener directionsClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // do get directions functionality
            String googleApiUrl = Utils.getFormattedString(R.string.google_maps_url, requestLatitude, requestLongitude,
                    locationLatitude, locationLongitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleApiUrl));
            startActivity(mapIntent);
            // Hiding the details after launching the map means that returning to the app leaves
            // this overlay closed.
            hideDetails();
        }
    };

    public final void hideDetails()
    {
        // Nothing happens unless the container exists and is visible, so repeated calls pop the
        // back stack at most once.
        if (null != detailsLayout && detailsLayout.getVisibility() == View.VISIBLE)
        {
            // The pop happens immediately, before the container is made invisible, so the fragment
            // is removed synchronously.
            getActivity().getSupportFragmentManager().popBackStackImmediate();

            detailsLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void addServiceRows(LayoutInflater inflater, List<String> serviceList)
    {
        // An empty service list leaves the services header and table untouched.
        if (!serviceList.isEmpty())
        {

            View header = findViewFromAny(R.id.services_header);
            if (null != header)
            {
                header.setVisibility(View.VISIBLE);
            }

            TableLayout table = (TableLayout) findViewFromAny(R.id.services_list_table);

            if (null != table)
            {
                table.setShrinkAllColumns(true);
                table.setVisibility(View.VISIBLE);
                for (int i = 0; i < serviceList.size(); i++)
                {
                    // Each service becomes one inflated row added to the table in list order.
                    View serviceText = inflater.inflate(R.layout.servicetext, table, false);
                    TextView text = (TextView) serviceText.findViewById(R.id.rowtext);
                    if (null != text)
                    {
                        text.setText(serviceList.get(i));
                    }
                    table.setBackgroundColor(Color.WHITE);
                    table.addView(serviceText);
                }
            }
        }
    }

    public final void addHoursRows(LayoutInflater inflater, List<WeekDay> timingsList)
    {
        // An empty list, which can happen even after fillClosedDays, leaves the hours header and
        // table hidden.
        if (!timingsList.isEmpty())
        {
            View header = findViewFromAny(R.id.hours_header);
            if (null != header)
            {
                header.setVisibility(View.VISIBLE);
            }

            TableLayout table = (TableLayout) findViewFromAny(R.id.hours_list_table);

            if (null != table)
            {
                table.setVisibility(View.VISIBLE);
                for (int i = 0; i < timingsList.size(); i++)
                {
                    TableRow timingRow = new TableRow(getActivity());
                    // Row ids start at 200 and follow list order, so the seventh day gets id 206.
                    timingRow.setId(i + 200);
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    timingRow.setLayoutParams(params);
                    View timings = inflater.inflate(R.layout.daytiming, timingRow, false);

                    TextView dayName = (TextView) timings.findViewById(R.id.dayName);
                    if (null != dayName)
                    {
                        dayName.setGravity(Gravity.START);
                        dayName.setText(LocationUtils.getDayNameString(timingsList.get(i).getDayName()));
                    }
                    TextView duration = (TextView) timings.findViewById(R.id.timing);
                    if (null != duration)
                    {
                        duration.setText(LocationUtils.getHoursLabel(timingsList.get(i).getTiming()));
                    }

                    timingRow.addView(timings);
                    table.addView(timingRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event)
    {
        // The event's own key code is tested rather than the keyCode argument.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            finishHost();
            Intent locationBackIntent = new Intent(context, LocationActivity.class);
            // LIST_SHOW is carried over from this host's intent and defaults to false, so
            // LocationActivity reopens in the same list or map mode.
            locationBackIntent.putExtra("KEY_DO_NOT_HITGPS", false);
            locationBackIntent.putExtra("LIST_SHOW", getHostIntent().getBooleanExtra
                    ("LIST_SHOW", false));
            startActivity(locationBackIntent);
            // Returning true consumes the back key so the default back handling does not also run.
            return true;
        }
        // Every key other than back is passed to the base fragment unchanged.
        return super.handleKeyEvent(keyCode, event);
    }

}
