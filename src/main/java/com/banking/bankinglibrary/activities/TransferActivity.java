/*
 * Transfer screen that shows its fragments as tabs in a ViewPager2. onCreate picks the tabs from
 * session flags: a single business tab when TIN is enabled, transfer and scheduled tabs when SRT
 * is enabled, and a single transfer tab otherwise. A recipient id returned by another activity is
 * passed to the transfer fragment, or the cached recipient data is dropped if there is no such
 * fragment. After recreation, restoreFragmentCallbacks re-registers the restored fragments under
 * their container ids.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment;
import com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment;
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;
import com.banking.bankinglibrary.adapters.TabFragmentAdapter;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import tracking.AnalyticsTracker;
import app.data.AppSession;
import events.RecipientIdEvent;
import app.theme.BrandingColors;

public class TransferActivity extends IFSActivityController {

	@Override
	public boolean isFragmentPersistent() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With request code 99 and non-null data, the result is handled here and never reaches
		// super, so result codes other than 3 are dropped.
		if (99 == requestCode && null != data) {
			switch (resultCode) {
				case 3:
					// Result code 3 carries the new recipient id under
					// ADD_INTRA_FI_RECIPIENT_ID_KEY.
					String recipientId = data.getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY");
					addIntraFiRecipient(new RecipientIdEvent(recipientId));
					break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No container ids are passed because the fragments come from the tab adapter.
		int[] container_frag = null;
		setContentViewWithFragments(R.layout.transfer_activity, container_frag);
		Intent intent = getIntent();
		// The bottom-navigation flag is stored in sessionInvalid too; when it is true, the action
		// bar display is turned off.
		boolean isReselect = sessionInvalid = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		actionBarHelper.setDisplayEnabled(!isReselect);

		//Adding Transfer Related Tabs
		TabLayout tabLayout = findViewById(R.id.common_tab_layout);
		ViewPager2 viewPager = findViewById(R.id.transfer_view_pager);
		TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(this);
		String payButtonNavTab = intent.getStringExtra("pay button to Transfer");
		Bundle args = new Bundle();
		// Only the first tab gets these arguments; in the SRT case the scheduled tab gets null.
		args.putString("pay button to Transfer", payButtonNavTab);
		// TIN takes precedence over SRT: if both are enabled, only the business tab appears and
		// the tab strip is hidden.
		if (AppSession.getInstance().isTinEnabled()) {
			tabLayout.setVisibility(View.GONE);
			tabFragmentAdapter.addFragment(BusinessTransferFragment.class, Utils.getStringOrNull(R.string.transfer_tab_title_transfers), R.id.transfer_fragment_id, args);
		} else if (TransferUtils.isSrtEnabled()) {
			tabLayout.setVisibility(View.VISIBLE);
			tabLayout.setBackgroundColor(BrandingColors.getActionBarColor());
			tabLayout.setSelectedTabIndicatorColor(BrandingColors.getActionBarTextColor());
			// Unselected tab text uses a contrast color against the action bar color, and selected
			// text uses the action bar text color.
			tabLayout.setTabTextColors(Utils.getContrastColor(BrandingColors.getActionBarColor()), BrandingColors.getActionBarTextColor());
			setToolbarScrollFlags();
			tabFragmentAdapter.addFragment(TransferAmountFragment.class, Utils.getStringOrNull(R.string.transfer_tab_title_transfers), R.id.transfer_fragment_id, args);
			tabFragmentAdapter.addFragment(ScheduledTransferFragment.class, Utils.getStringOrNull(R.string.transfer_tab_title_scheduled), R.id.schedule_transfer_fragment_id, null);
			viewPager.setCurrentItem(0);
		} else {
			tabLayout.setVisibility(View.GONE);
			tabFragmentAdapter.addFragment(TransferAmountFragment.class, Utils.getStringOrNull(R.string.transfer_tab_title_transfers), R.id.transfer_fragment_id, args);
		}
		// The adapter is set before attach because TabLayoutMediator requires the ViewPager2 to
		// have an adapter when it attaches.
		viewPager.setAdapter(tabFragmentAdapter);
		tabFragmentAdapter.createTabMediator(tabLayout, viewPager).attach();

		// Fragments to re-register exist in the fragment manager only after recreation.
		if (null != savedInstanceState) {
			restoreFragmentCallbacks();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.setAppState(IfsAppState.TRANSFER_SCHEDULE);
		AnalyticsTracker.setAppSection(IfsAppSection.TRANSFERS);
	}

	/**
	 * Re-registers the transfer fragments after the activity is restored.
	 */
	public void restoreFragmentCallbacks() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// Fragments of other types are skipped; each match is registered under the same id that
		// addFragment gave it.
		for (Fragment fragment : fragments) {
			if (fragment instanceof TransferAmountFragment)
				registerFragment((BaseFragment) fragment, R.id.transfer_fragment_id);
			else if (fragment instanceof ScheduledTransferFragment)
				registerFragment((BaseFragment) fragment, R.id.schedule_transfer_fragment_id);
		}
	}

	@Override
	public StaticNavigationItem getNavigationItem() {
		// Uses the same TIN check as onCreate, so the navigation item matches the tabs shown.
		return AppSession.getInstance().isTinEnabled() ? StaticNavigationItem.BMA_TRANSFERS : StaticNavigationItem.TRANSFERS;
	}

	public final void addIntraFiRecipient(RecipientIdEvent recipientId) {
		// Looks up the fragment under the transfer tab id; it may be null when none is registered
		// there.
		TransferAmountFragment fragmentFromContainer = (TransferAmountFragment) getFragment(R.id.transfer_fragment_id);
		if (fragmentFromContainer != null) {
			fragmentFromContainer.loadRecipient(recipientId);
		} else {
			// With no fragment to take the recipient, both cached recipient containers are removed
			// from the session.
			AppSession.getInstance().removeDataContainer(IntraFIRecipientsDataContainer.class.getName());
			AppSession.getInstance().removeDataContainer(EpoxyIntraFIRecipientsResponse.class.getName());
		}
	}
}
