/*
 * Runs the remote check deposit screen as two swipeable tabs, deposit first and history second,
 * under a TIN selector bar. onCreate builds the pager, themes the tabs and wires the selector, and
 * on recreation it re-registers the fragments that the fragment manager restored. Picking a TIN in
 * the bottom sheet stores it in the session, rebinds the selector and reloads the deposit tab's
 * accounts. Finishing a deposit reloads the history tab. The session's TIN flag also decides which
 * navigation item is reported.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.data.AppSession;
import app.theme.BrandingColors;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment;
import com.banking.bankinglibrary.activities.fragment.RDCCheckHistoryFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.adapters.TabPagerAdapter;
import com.banking.bankinglibrary.components.TinSelectorView;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * An activity class with methods to display the Remote Deposit Capture page.
 */
public class DepositCheckActivity extends IFSActivityController implements CheckDepositFragment.CheckDepositListener {
    /**
     * Wraps the title bar layout. It is created in onCreate and bound to the selected RDC account
     * on every resume and every selection.
     */
    public TinSelectorView tinTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Container ids are null because the tab fragments come from the pager adapter, not from
        // the layout.
        setContentViewWithFragments(R.layout.rdc_depositcheck_activity, null);
        // This flag is set when the screen is opened from the bottom navigation menu, and it then
        // turns the action bar display off.
        sessionInvalid = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        actionBarHelper.setDisplayEnabled(!sessionInvalid);
        ViewPager viewPager = findViewById(R.id.check_deposit_view_pager);

        // Configure Tabs with theme colors
        TabLayout tabLayout = findViewById(R.id.common_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setBackgroundColor(BrandingColors.getActionBarColor());
        tabLayout.setSelectedTabIndicatorColor(BrandingColors.getActionBarTextColor());
        // Unselected tab text takes a color that contrasts with the bar background, while selected
        // text takes the bar's text color.
        tabLayout.setTabTextColors(Utils.getContrastColor(BrandingColors.getActionBarColor()), BrandingColors.getActionBarTextColor());

        setToolbarScrollFlags();

        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());

        Bundle depositInitArgs = new Bundle();
        // Forwards any RDC error from the launching intent to the deposit tab. A missing extra
        // puts null.
        depositInitArgs.putString("KEY_RDC_ERROR", getIntent().getStringExtra("KEY_RDC_ERROR"));
        adapter.addTab(CheckDepositFragment.class, Utils.getStringOrNull(R.string.RDC_tab_title_deposit), R.id.deposit_fragment_id,
                       depositInitArgs);

        // Add the check history fragment
        adapter.addTab(RDCCheckHistoryFragment.class, Utils.getStringOrNull(R.string.RDC_tab_title_history),
                       R.id.checkhistory_fragment_id, null);

        viewPager.setAdapter(adapter);
        // This must follow setAdapter so that the tab layout builds one tab per adapter page.
        tabLayout.setupWithViewPager(viewPager);

        tinTitleBar = new TinSelectorView(findViewById(R.id.check_deposit_tin_title_bar_layout));
        // Tapping the bar opens the TIN choice dialog.
        tinTitleBar.setMoreButton(false, view -> onTinTitleBarClicked(view));

        // This runs only on recreation, when the restored fragments must be registered again under
        // the ids given to addTab.
        if (savedInstanceState != null) {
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
        // Rebinding here picks up a selection that changed in the session while the screen was
        // away.
        refreshTinTitleBar();
    }

    @Override
    public boolean isFragmentPersistent() {
        return true;
    }

    /**
     * Passed to Deposit fragment to be notified on deposit complete
     */
    @Override
    public void onDepositFlowFinished() {
        // Refresh the history tab after deposit is completed
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RDCCheckHistoryFragment) {
                // The fragment is registered again before reloading, so the activity holds this
                // instance under the history id.
                registerFragment((BaseFragment) fragment, R.id.checkhistory_fragment_id);
                ((RDCCheckHistoryFragment) fragment).reloadHistory();
            }
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return AppSession.getInstance().isTinEnabled() ? StaticNavigationItem.BMA_RDC : StaticNavigationItem.RDC;
    }

	private void onTinTitleBarClicked(View view) {
		showTinChoiceDialog();
	}

	public final void onTinAccountSelected(TINAccount tinAccount) {
		// The selection is stored first because refreshTinTitleBar reads it back from the session.
		AppSession.getInstance().getTinAccounts().setSelectedTINAccountForRDC(tinAccount);
		refreshTinTitleBar();
		// refresh the deposit tab with the newly selected account
        refreshDepositFragment();
	}

	public final void refreshTinTitleBar() {
		AppSession appSession = AppSession.getInstance();
		// When TIN is off, or the session has no TIN data, the bar is left unbound.
		if (appSession.isTinEnabled()) {
			TINAccountsDataContainer tinAccountsDataContainer = appSession.getTinAccounts();
			if (tinAccountsDataContainer != null) {
				tinTitleBar.bind(tinAccountsDataContainer.getSelectedTINAccountForRDCIndexed());
			}
		}
	}

    public void restoreFragmentCallbacks() {
        // Re-register the fragments recreated from the saved state
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CheckDepositFragment) {
                registerFragment((BaseFragment) fragment, R.id.deposit_fragment_id);
            } else if (fragment instanceof RDCCheckHistoryFragment) {
                registerFragment((BaseFragment) fragment, R.id.checkhistory_fragment_id);
            }
        }
    }

	public void refreshDepositFragment() {
		// update reference to deposit fragment
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			// Only the deposit tab is reloaded; the history tab keeps its list.
			if (fragment instanceof CheckDepositFragment) {
				registerFragment((BaseFragment) fragment, R.id.deposit_fragment_id);
				((CheckDepositFragment) fragment).reloadAccounts();
			}
		}
	}

	public final void showTinChoiceDialog() {
		// Show tin and account selection dialog

		AppSession appSession = AppSession.getInstance();
		TINAccountsDataContainer tinAccountsDataContainer = appSession.getTinAccounts();
		// Only active RDC TINs are offered. With none, the method returns without showing
		// anything.
		List<TINAccount> RDCTinAccounts = tinAccountsDataContainer.getActiveTINAccountsForRDC();

		// don't show the dialog if a valid TIN is not found
		if (!RDCTinAccounts.isEmpty()) {
			TINAccount selectedTinAccount = tinAccountsDataContainer.getSelectedTINAccountForRDC();

			// The chosen account comes back through onTinAccountSelected, and the tag names the
			// sheet in the fragment manager.
			TinChoiceBottomSheetDialogFragment.newInstance(RDCTinAccounts, selectedTinAccount, this::onTinAccountSelected)
					.show(getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
		}
	}
}
