package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import playservices.PlayServicesChecker;
import listeners.LocationViewListener;
import app.data.AppSession;
import tracking.AnalyticsTracker;

/**
 * Activity which contains the location (map) fragment.
 */
public class LocationActivity extends IFSActivityController implements LocationFragment.FragmentCallback
{

	public LocationViewListener locationPresenter;
	public EditText searchField;
	public boolean skipFinishAnimation;

	public Button searchThisAreaButton;
	/**
	 * Static accessor used by the inner listener classes to read the presenter, which can be null.
	 */
	public static LocationViewListener getPresenter(LocationActivity locationActivity)
	{
		return locationActivity.locationPresenter;
	}

	@Override
	public void setLoadingState(final boolean enable)
	{
		updateHeaderButtons(enable);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onActionItemSelected(final int item)
	{
		boolean returner = true;

		// check which menu item was selected
		if (item == R.id.app_header_currentlocation)
		{
			if (null != locationPresenter)
			{
				locationPresenter.onCurrentLocationRequested();
				clearSearchText();
			}
		}
		else if (item == R.id.app_header_listlocation
				|| item == R.id.app_header_maplocation)
		{
			// Unlike the current-location branch, this one calls the presenter without a null
			// check, so it must be set before list or map is chosen.
			locationPresenter.onListModeToggled();

			// update buttons for proper in-state action
			updateHeaderButtons(true);
		}
		else
		{
			// unhandled actions - ask super
			returner = super.onActionItemSelected(item);
		}

		return returner;
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onHomeIconChanged(final int layoutResId)
	{

		// access the inflated layout & populate the field
		final View v = actionBarWrapper.getCustomView();
		if (null != v)
		{
			searchField = (EditText) v.findViewById(R.id.action_location_search_field);
			if (null != searchField)
			{
				searchField.setOnEditorActionListener(new EditorActionHandler());
				searchField.setOnClickListener(new SearchFieldClickListener());
				setSearchVisible(true);
			}
		}
	}

	public final class EditorActionHandler implements TextView.OnEditorActionListener
	{

		@Override
		public boolean onEditorAction(TextView text, int action, KeyEvent key)
		{
			// Returns false while no presenter is set, so the editor action falls through to
			// default handling.
			return null != getPresenter(LocationActivity.this) && getPresenter(LocationActivity.this).onSearchEditorAction(text, action, key);
		}
	}

	public final class SearchFieldClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// searchThisAreaButton is only assigned in onCreate when consent was given, so a click
			// before then would throw.
			if(searchThisAreaButton.getVisibility() == View.VISIBLE){
				searchThisAreaButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void finish()
	{
		super.finish();

		// skipFinishAnimation lets the caller keep the default exit transition; otherwise a fade
		// is used.
		if (!skipFinishAnimation)
		{
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		}
	}

	/**
	 * Updates the UI based on whether or not the map view is active, or the list view is active
	 * 
	 * @param enable whether to enable right options or not
	 */
	public final void updateHeaderButtons(final boolean enable)
	{

		// Update buttons for proper in-state action
		if (null != actionBarWrapper)
		{
			actionBarWrapper.setItemEnabled(R.id.app_header_currentlocation, enable);
			actionBarWrapper.setItemVisible(R.id.app_header_currentlocation, true);

			// The list and map items are swapped only when a presenter exists and calls are
			// supported; in every other case the list item simply follows enable.
			if (null != locationPresenter && IFSActivityController.isCallSupported())
			{

				// Only one of the list and map toggles is ever visible and enabled, the one that
				// switches away from the current mode.
				if (!locationPresenter.isListShown())
				{
					// In map mode - change labels to hide
					actionBarWrapper.setItemVisible(R.id.app_header_listlocation, true);
					actionBarWrapper.setItemEnabled(R.id.app_header_listlocation, enable);
					actionBarWrapper.setItemVisible(R.id.app_header_maplocation, false);
					actionBarWrapper.setItemEnabled(R.id.app_header_maplocation, false);
				}
				else
				{
					actionBarWrapper.setItemVisible(R.id.app_header_listlocation, false);
					actionBarWrapper.setItemEnabled(R.id.app_header_listlocation, false);
					actionBarWrapper.setItemVisible(R.id.app_header_maplocation, true);
					actionBarWrapper.setItemEnabled(R.id.app_header_maplocation, enable);
				}
			}
			else
			{
				actionBarWrapper.setItemEnabled(R.id.app_header_listlocation, enable);
				actionBarWrapper.setItemVisible(R.id.app_header_listlocation, enable);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Bounce to DispAttributionActivity if the check fails
		if (!PlayServicesChecker.isGoogleClientValid(getApplicationContext()))
		{
			// Without a usable Play services client the attribution screen is opened and this activity finishes
			// without setting a layout, so views such as searchThisAreaButton stay null.
			startActivity(new Intent(Utils.getAppContext(), DispAttributionActivity.class));
			finish();
		}
		else
		{
			// Logged-in users get a different map layout from logged-out users; both host the same
			// location fragment.
			setContentViewWithFragments(
				AppSession.getInstance().isLoggedIn() ? R.layout.map_layout_login_activity : R.layout.map_layout_activity,
				new int[]
				{ R.id.fragment_location });

			sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

			actionBarWrapper.setDisplayEnabled(!sessionInvalid);

			setupActionBar();
			searchThisAreaButton = this.findViewById(R.id.search_this_area);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Search prompt callback
		if (11111 == requestCode)
		{
			if (Activity.RESULT_OK == resultCode)
			{
				if (null != locationPresenter)
				{
					locationPresenter.onCurrentLocationRequested();
				}

				clearSearchText();
			}
			else
			{
				finish();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		AnalyticsTracker.trackState(IfsAppState.LOCATIONS);


	}


	/**
	 * Customizes the header menu and prepares the map host.
	 */
	public final void setupActionBar()
	{

		// The tab menu and search header view are only set up when calls are supported; the menu
		// colour depends on whether the asset is light.
		if (IFSActivityController.isCallSupported())
		{
			if (ColorContainer.getInstance().assetIsLight())
				actionBarWrapper.setMenuResId(R.menu.ab_locations_tab_menu);
			else actionBarWrapper.setMenuResId(R.menu.ab_locations_tab_menu_dark);

			actionBarWrapper.setHomeIconResId(R.layout.ab_location_search_text_tab);
		}

		actionBarWrapper.setDisplayEnabled(true);

		final ViewGroup mapHost = (ViewGroup) findViewById(R.id.mapHost);
		if (null != mapHost)
		{
			// Asks for a transparent region over the map host so the map surface underneath draws
			// through.
			mapHost.requestTransparentRegion(mapHost);
		}
	}


	@Override
	public void onWindowFocusChanged(final boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Check that the fragment is what we expect, otherwise skip
		final Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_location);
		// Skips the call when the container holds another fragment type or nothing yet.
		if (null != f && f instanceof LocationFragment)
		{
			final LocationFragment lf = (LocationFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment_location);
			lf.onVisibilityChanged(hasFocus);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public StaticNavigationItem getNavigationItem()
	{
		return StaticNavigationItem.LOCATIONS;
	}

	public void setLocationFragment(LocationViewListener presenter) {
		this.locationPresenter = presenter;
	}

	@Override
	public void setSearchVisible(boolean visible) {
		if (searchField != null) {
			searchField.setFocusable(visible);
			searchField.setEnabled(visible);
			searchField.setFocusableInTouchMode(visible);
		}
	}

	public void clearSearchText() {
		// A local copy is used so the null check and the clear act on the same reference.
		TextView searchField = this.searchField;
		if (searchField != null) {
			searchField.getEditableText().clear();
		}
	}
}
