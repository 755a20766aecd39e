/*
 * Hosts the More page: onCreate builds a MorePageFragment, passes it the bottom-navigation flag
 * from the launching intent, swaps it into the content container and registers it with the base
 * controller. A pending client token links onResume and onDestroy. On resume, in a logged-in,
 * non-mock session, a token that differs from the client session id leads to the navigation item
 * found for it, while a matching token is cleared. Destroying the activity also clears the token.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MorePageFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import app.data.AppSession;
import tracking.AnalyticsTracker;

import java.util.Objects;

/**
 * @ MoreOptionsActivity - To hold the fragments for the MoreOptionsActivity.
 */

public class MoreOptionsActivity extends IFSActivityController {

	/*
	 * (non-Javadoc)
	 * @see com.banking.bankinglibrary.controller.IFSActivityController#getNavigationItem()
	 */
	@Override
	public StaticNavigationItem getNavigationItem() {
		return StaticNavigationItem.MORE;
	}

	/* (non-Javadoc)
	 * @see com.banking.bankinglibrary.controller.IFSActivityController#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		sessionInvalid = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);

		Bundle moreOptionBundle = new Bundle();
		// The value read into sessionInvalid is forwarded to the fragment as an argument under the
		// same key.
		moreOptionBundle.putBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", sessionInvalid);

		int layout = R.layout.more_options_activity_layout;

		initContent(layout, null, true);

		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		MorePageFragment morePageFragment = new MorePageFragment();
		morePageFragment.setArguments(moreOptionBundle);
		int id = R.id.more_options_fragment;
		trans.replace(id, morePageFragment);
		// Registered with the base controller under the container id before the transaction
		// commits.
		registerFragment(morePageFragment, id);
		trans.commit();
		// Bottom navigation is shown only for a logged-in session; otherwise its visibility is
		// left as the base controller set it.
		if (AppSession.getInstance().isLoggedIn()) {
			bottomNav.setVisibility(View.VISIBLE);
			setBottomNavigationVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.setClientToken(null);
	}

	/* (non-Javadoc)
	 * @see com.banking.bankinglibrary.controller.IFSActivityController#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see com.banking.bankinglibrary.controller.IFSActivityController#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		AnalyticsTracker.track(IfsAppState.MORE);

		if (Utils.getClientToken() != null && AppSession.getInstance().isLoggedIn() &&
				!Utils.isUseMockResponses()) {
			String currentSessionClientToken = Utils.getClientToken();
			// Example: token "x" with session id "y" navigates away, while equal values mean the
			// token belongs to this session and it is discarded; Objects.equals also copes with a
			// null session id.
			if (!Objects.equals(currentSessionClientToken, Utils.getClientSessionId())) {
				final NavigationManager navMgr = NavigationManager.INSTANCE;
				navMgr.navigateToItem(this, navMgr.findItemForNavigation(currentSessionClientToken), true);
			} else {
				Utils.setClientToken(null);
			}
		}
	}

}
