/*
 * Shows the account list and the chosen account's detail, in one pane or two depending on the
 * inflated layout. AccountDetailsFragment goes into prime_frame; history, additional-details and
 * browser fragments go into listContainerView, which is prime_frame itself in single-pane layouts
 * and second_frame otherwise, so in one pane they stack over the list. DualPaneFragmentManager
 * adds, removes and finds fragments, with this activity as its FragmentAdapter supplying tags and
 * container ids, and its state is saved and restored along with currentAccount. showAccount picks
 * the view for an account: one with a valid broker URL opens the browser, any other opens its
 * transaction history.
 */
package com.banking.bankinglibrary.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import app.data.AppSession;

import com.squareup.otto.Subscribe;

import events.AccountItemReselectedEvent;

import app.support.AccountHelper;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AccountAdditionalDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.DualPaneFragmentManager;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

public class AccountDetailActivity extends AccountDetailBaseActivity
	implements DualPaneFragmentManager.FragmentAdapter, AccountDetailsFragment.AccountSelectionListener,
        TransactionHistoryFragment.AccountSelectListener {

	/**
	 * Set on the fragment manager in onCreate; wires each attached details or history fragment
	 * back to this activity as its listener.
	 */
	public final FragmentOnAttachListener backStackListener2 =
			(fm, fragment) -> this.handleFragmentAttached(fm, fragment);

	public View listContainerView;
	public View primeFrameView;
	public boolean singlePane;
	public Account currentAccount;
	public DualPaneFragmentManager dualPaneManager;

	/**
	 * Other fragment types are ignored; the details fragment is also registered under
	 * R.id.prime_frame, the container getContainerId gives it.
	 */
	private void handleFragmentAttached(FragmentManager fm, Fragment fragment) {
		if(fragment instanceof AccountDetailsFragment) {
			AccountDetailsFragment detailsFragment = (AccountDetailsFragment) fragment;
			detailsFragment.setListener(AccountDetailActivity.this);
			registerFragment(detailsFragment, R.id.prime_frame);
		}
		else if (fragment instanceof TransactionHistoryFragment) {
			((TransactionHistoryFragment)fragment).setAccountSelectListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackState(IfsAppState.ACCOUNT_TNX);
		AnalyticsTracker.trackSection(IfsAppSection.ACCOUNTS);

		// In two panes the right pane is refilled for the current account on every resume; single
		// pane skips this because the history would cover the list.
		if(currentAccount != null && !singlePane) {
			showAccount(currentAccount);
		}
	}

	/**
	 * Shows SSOBrowserFragment
	 * @param account - Account to show
	 */
	public final void showSsoBrowser(final Account account) {
		// Remove Additional AccountDetail Fragment if present
		AccountAdditionalDetailsFragment additionalDetailsFragment = getAdditionalDetailsFragment();
		// Only one right-pane view is kept, so the other two are removed before the browser is
		// shown.
		if(additionalDetailsFragment != null) {
			dualPaneManager.removeFragment(additionalDetailsFragment);
		}
		// Remove Account History fragment if present
		TransactionHistoryFragment accountsHistoryFragment = getAccountsHistoryFragment();
		if(accountsHistoryFragment != null) {
			dualPaneManager.removeFragment(accountsHistoryFragment);
		}
		// Show/Add SSOBrowser
		SsoBrowserFragment ssoBrowserFragment = getSsoBrowserFragment();
		// An existing browser is removed and this method called again, so a fresh one is built
		// with this account's URL instead of the previous page.
		if(ssoBrowserFragment == null) {
			ssoBrowserFragment = new SsoBrowserFragment();

			Bundle args = new Bundle();
			args.putBoolean("IS_EXTERNAL_BROKER_URL", true);
			args.putBoolean("KEY_SSO_SHOW_CHROME_ALERT", false);
			args.putString("key_launch_screen", "navigation_screen");
			args.putString("KEY_SSO_WEBVIEW_TITLE",
					Utils.getStringOrNull(R.string.Account_DetailScreen_Title));
			// Add external broker url
			args.putString("KEY_SSO_REQUEST_URL", AccountHelper.buildExternalBrokerUrl(account));
			ssoBrowserFragment.setArguments(args);
			dualPaneManager.addFragment(ssoBrowserFragment);
		}
		else {
			dualPaneManager.removeFragment(ssoBrowserFragment);
			showSsoBrowser(account);
		}
	}

    /**
     * Recreates the fragments tracked by the dual-pane manager, or adds
     * {@link AccountDetailsFragment} when none are tracked.
     */
    public final void popOrShowAccountDetail() {
        if(dualPaneManager.hasFragmentInfos()) {
            dualPaneManager.recreateFragments();
        }
        else {
            showAccountDetailFragment();
        }
    }

	public final void setDetailVisible(boolean visible) {
		// Limited to two panes because in one pane listContainerView is prime_frame, and hiding it
		// would hide the account list itself.
		if(!singlePane && listContainerView != null) {
			listContainerView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public String getFragmentTag(Fragment fragment) {
		// These strings must match those the getters below pass to findFragmentByTag; an unlisted
		// fragment type gets an empty tag.
		String tag = "";
		if(fragment instanceof AccountDetailsFragment) {
			tag = "AccountDetailFragment";
		}
		else if(fragment instanceof TransactionHistoryFragment) {
			tag = "AccountsHistoryFragment";
		}
		else if(fragment instanceof AccountAdditionalDetailsFragment) {
			tag = "AdditionalAccountDetailsFragment";
		}
		else if (fragment instanceof SsoBrowserFragment) {
			tag = "SSOBrowserFragment";
		}
		return tag;
	}

	@Override
	public void onBackStackChanged() {
		// The last fragment in the manager's list is treated as the top one.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		Fragment topFragment =
				getSupportFragmentManager().getFragments().get(fragments.size() - 1);
		// Single pane stacks everything in one frame, so only the top fragment stays visible to
		// accessibility services. Example: with [details, history], history is marked important
		// and the details fragment's descendants are hidden.
		if(singlePane) {
			for (Fragment fragment : fragments) {
				final View view = fragment.getView();
				if(null == view) {
					continue;
				}
				if(fragment.equals(topFragment)) {
					view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
				}
				else {
					view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
				}
			}
		}
		else {
			// In two panes the list stays readable; with additional details on top the history
			// beside them is hidden, otherwise only the top fragment is marked important, so a
			// hidden history view is set back to YES only once it is on top.
			if(topFragment instanceof AccountAdditionalDetailsFragment) {
				for (Fragment fragment : fragments) {
					final View view = fragment.getView();
					if(null == view) {
						continue;
					}
					if(fragment instanceof TransactionHistoryFragment) {
						view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
					}
				}
			}
			else {
				if(topFragment.getView() != null) {
					topFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
				}
			}
		}
	}

	@Override
	public int getContainerId(Fragment fragment, String tag) {
		int containerId;
		// Example: in single pane listContainerView is the prime frame, so both branches yield the
		// same id and every fragment lands in one frame.
		if(fragment instanceof AccountDetailsFragment) {
			containerId = primeFrameView.getId();
		}
		else {
			containerId = listContainerView.getId();
		}
		return containerId;
	}

	/**
	 * A null or empty list hides the detail pane in two panes and leaves currentAccount untouched;
	 * an existing choice survives a reload of the list.
	 */
	@Override
	public void setAccounts(List<Account> accounts) {
        // With accounts, the first one is preselected unless an account is already chosen; the right
        // pane is only filled in two-pane mode.
        if(accounts != null && !accounts.isEmpty()) {
            // If accounts exist and none is chosen yet; select first account
            if(currentAccount == null) {
                currentAccount = accounts.get(0);
            }
            setDetailVisible(true);
			if(!isSinglePane()) {
				showAccount(currentAccount);
			}
        }
        else {
            // If no accounts; make detail pane gone
            setDetailVisible(false);
        }
		// A business (TIN) session's list loads its profile's accounts as it starts, in a new container that drops the
		// history's state kept in the one before: the account the home page handed in opens after that load, once, as
		// that list has it (home's copy keeps the balances of the sign-in).
		Account requested = getIntent().getParcelableExtra("CurrentAccountKey");
		if (requested != null && AppSession.getInstance().isTinEnabled()) {
			// Removing the extra makes the open happen once, so later setAccounts calls do not
			// repeat it; with no match from findAccount the handed-in copy is shown.
			getIntent().removeExtra("CurrentAccountKey");
			Account loaded = AccountHelper.findAccount(requested.getAcctIdentifier());
			selectAccount(loaded != null ? loaded : requested);
		}
	}

	/**
	 * Delivered only while registered on the shared cache, between onStart and onStop.
	 */
	@Subscribe
    public void onAccountItemReselected(AccountItemReselectedEvent event) {
        showAccountDetailFragment();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Utils.initFeatureFlags();
		
		// The attach listener and the manager are in place before restoreState and before
		// popOrShowAccountDetail adds any fragment.
		getSupportFragmentManager().addFragmentOnAttachListener(backStackListener2);
		dualPaneManager = new DualPaneFragmentManager(this, getSupportFragmentManager());
		// Restores from the same keys onSaveInstanceState writes.
		if(savedInstanceState != null) {
			currentAccount = savedInstanceState.getParcelable("CurrentAccountKey");
			dualPaneManager.restoreState(savedInstanceState.getBundle("DualPaneStateKey"));
		}

		initContent(R.layout.account_details_activity, new int[]{}, true);

		// Pane mode comes from the layout variant: only a layout containing R.id.single_pane
		// counts as single pane.
		singlePane = findViewById(R.id.single_pane) != null;
		final View firstFrame = findViewById(R.id.prime_frame);
		final View secondFrame = findViewById(R.id.second_frame);
		primeFrameView = firstFrame;
		listContainerView = (singlePane ? firstFrame : secondFrame);

		// After a restore the manager rebuilds its recorded fragments; on a fresh start the
		// account list is added.
		popOrShowAccountDetail();
		// The home page opens one account's history by handing the account in under the saved-state key (in a business
		// session once the list has loaded: setAccounts).
		Account requested = getIntent().getParcelableExtra("CurrentAccountKey");
		// Skipped after a restore, so recreation does not override the current choice, and in
		// business sessions, where setAccounts handles it.
		if (savedInstanceState == null && requested != null && !AppSession.getInstance().isTinEnabled()) selectAccount(requested);

        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
        }
         
		//Disable dropdown mode
		actionBarWrapper.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// Half dimensions are set from the screen height, width and orientation only when Utils
		// has none yet.
		if (!Utils.hasHalfLongSide()) {
			Utils.setHalfDimensions(Utils.getScreenHeight(), Utils.getScreenWidth(), this.getResources().getConfiguration().orientation);
		}
		
		startSession();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Example: two panes holding details, history and additional details give 3 fragments,
			// more than 2, so back pops the last back-stack entry and keeps the screen open.
			int fragmentRetainCount = singlePane ? 1 : 2;
			FragmentManager fm = getSupportFragmentManager();
			if(fm.getFragments().size() > fragmentRetainCount) {
				fm.popBackStack();
				return true;
			}
			else {
				// The base fragments are on the back stack too (DualPaneFragmentManager.addFragment): the activity's
				// default back would pop them and leave onBackStackChanged no fragment, so the screen finishes.
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// ACCOUNTS_CLICKED returns to the account list; in single pane this removes the fragments
		// stacked over it.
		if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("ACCOUNTS_CLICKED")) {
			showAccountDetailFragment();
		}

		TransactionHistoryFragment accountsHistoryFragment = getAccountsHistoryFragment();
		if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			// A query goes only to a history fragment that already exists; an empty query, or no
			// history on screen, is dropped.
			if (!TextUtils.isEmpty(query) && accountsHistoryFragment != null) {
				//Send Message to AccountsHistoryFragment
				accountsHistoryFragment.sendSearchMessage(query);
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate; the pane mode is saved as well.
		outState.putParcelable("CurrentAccountKey", currentAccount);
		outState.putBundle("DualPaneStateKey", dualPaneManager.saveFragmentStates());
		outState.putBoolean("IS_SINGLE_PANE_KEY", isSinglePane());
	}

	
	@Override
	public void onStart() {
		// Registered before super.onStart and unregistered after super.onStop, so bus events
		// arrive over the whole started period.
		Utils.getSharedCache().register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.getSharedCache().unregister(this);
	}

	/** Get the fragment for additional account details */
	public final AccountAdditionalDetailsFragment getAdditionalDetailsFragment() {
		return (AccountAdditionalDetailsFragment) dualPaneManager.findFragmentByTag("AdditionalAccountDetailsFragment");
	}

	/** Get the fragment for account detail */
	public final AccountDetailsFragment getAccountDetailFragment() {
		return (AccountDetailsFragment) dualPaneManager.findFragmentByTag("AccountDetailFragment");
	}

	/** Get the fragment for account history */
	public final TransactionHistoryFragment getAccountsHistoryFragment() {
		return (TransactionHistoryFragment) dualPaneManager.findFragmentByTag("AccountsHistoryFragment");
	}

	/** Selects Account */
	@Override
	public void selectAccount(final Account account) {
		// Stored before showing, so onResume and onSaveInstanceState work with this account.
		this.currentAccount = account;
		showAccount(account);
	}

	/** Get the SSO Browser Fragment */
	public final SsoBrowserFragment getSsoBrowserFragment() {
		return (SsoBrowserFragment) dualPaneManager.findFragmentByTag("SSOBrowserFragment");
	}

	@Override
	public StaticNavigationItem getNavigationItem() {
		// Business (TIN) sessions use the BMA accounts navigation item.
		return (AppSession.getInstance().isTinEnabled()	? StaticNavigationItem.BMA_ACCOUNTS
				: StaticNavigationItem.ACCOUNTS);
	}

	/**
	 * @return whether the single-pane layout is used
	 */
	public boolean isSinglePane() {
		return singlePane;
	}

    @Override
    public void onAccountSelected(Account account) {
        showAdditionalDetails(account);
    }

    /** Load More info Fragment */
	public final void showAdditionalDetails(Account account) {
		// Only one additional-details fragment is kept; if one exists, this account is not shown
		// in its place.
		if(getAdditionalDetailsFragment() == null) {
			AccountAdditionalDetailsFragment fragment = new AccountAdditionalDetailsFragment();
			Bundle args = new Bundle();
			args.putParcelable("ACCOUNT_KEY", account);
			fragment.setArguments(args);
			
			dualPaneManager.addFragment(fragment);
		}
	}

	public void showAccount(Account account) {
	    // A null account also takes the history path.
	    if(account != null && AccountHelper.hasValidBrokerUrl(account)) {
            showSsoBrowser(account);
        }
        else {
            showAccountsHistory(account);
        }
	}

	/** Load the AccountDetailFragment*/
	public final void showAccountDetailFragment() {
		// In one pane the list is uncovered by removing every fragment stacked over it; in two
		// panes the right pane is left as it is.
		if(singlePane) {
			AccountAdditionalDetailsFragment additionalDetailsFragment = getAdditionalDetailsFragment();
			if(additionalDetailsFragment != null) {
				dualPaneManager.removeFragment(additionalDetailsFragment);
			}
			
			SsoBrowserFragment sourceBrowser = getSsoBrowserFragment();
			if (sourceBrowser != null) {
				dualPaneManager.removeFragment(sourceBrowser);
			}

			TransactionHistoryFragment accountsHistoryFragment = getAccountsHistoryFragment();
			if (accountsHistoryFragment != null) {
				dualPaneManager.removeFragment(accountsHistoryFragment);
			}
		}
		
		if(getAccountDetailFragment() == null) {
			AccountDetailsFragment fragment = new AccountDetailsFragment();
			Bundle extras = getIntent().getExtras();
			Bundle args = new Bundle();
			// The loading dialog is shown unless the intent carried ACCOUNTS_CLICKED.
			args.putBoolean("SHOW_LOADING_DIALOG", !(extras != null && extras.getBoolean("ACCOUNTS_CLICKED")));
			fragment.setArguments(args);
			dualPaneManager.addFragment(fragment);
		}
	}

	/** Load AccountsHistory data for SelectedAccount */
	public final void showAccountsHistory(Account account) {

		SsoBrowserFragment sourceBrowser = getSsoBrowserFragment();
		if (sourceBrowser != null) {
			dualPaneManager.removeFragment(sourceBrowser);
		}

		AccountAdditionalDetailsFragment accountAdditionalDetailsFragment = getAdditionalDetailsFragment();
		if (accountAdditionalDetailsFragment != null) {
			dualPaneManager.removeFragment(accountAdditionalDetailsFragment);
		}

		TransactionHistoryFragment accountsHistoryFragment = getAccountsHistoryFragment();
		// An existing history fragment is reused and only given the new account; just a new one
		// receives the arguments, including pane mode.
		if (accountsHistoryFragment == null) {
			accountsHistoryFragment = new TransactionHistoryFragment();

			Bundle args = new Bundle();
			args.putParcelable("ACCOUNT_KEY", account);
			args.putBoolean("IS_SINGLE_PANE_KEY", isSinglePane());
			args.putBoolean("IS_ACCOUNT_CLICKED", true);
			accountsHistoryFragment.setArguments(args);
			dualPaneManager.addFragment(accountsHistoryFragment);
		}
		else {
			accountsHistoryFragment.setAccount(account);
		}
	}
}
