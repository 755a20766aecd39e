/*
 * Walks a signed-in user through post-login conditions one at a time. loadConditions copies the
 * list from PostLoginUtils and marks each entry NOT_HANDLED. advanceConditions takes the first
 * entry that is not HANDLED and shows its fragment in profile_status_layout_root. Fragments report
 * back through onConditionStatusChanged, which moves to the next entry once a condition is
 * HANDLED. When no entries remain, it opens the accounts screen with an account detail intent and
 * finishes.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.data.AppSession;
import app.navigation2.Navigator;
import app.miraria.MiraRiaFragment;
import app.pulsate.PulsateManagerHolder;
import app.support.AccountsLauncher;
import app.support.PostLoginUtils;

import app.marketing.FeatureToggles;

import listeners.ConditionStatusListener;
import listeners.TitleHost;

import activities.NavigationActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.activities.fragment.PinPromptWebViewFragment;
import com.banking.bankinglibrary.activities.fragment.SsoPromptWebViewFragment;
import com.banking.bankinglibrary.activities.fragment.TotpEnablementPromptFragment;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PostLoginConditionsActivity extends PostLoginConditionsBaseActivity implements ConditionStatusListener, TitleHost, NavigationActivity {
	public Navigator flowController;

	/** Off while a condition screen that must be finished (the location priming) is shown. */
	public boolean navigationEnabled = true;

	/**
	 * List order decides the order in which conditions are shown; statuses are changed in place on
	 * these objects.
	 */
	public List<PostLoginCondition> conditions = new ArrayList<PostLoginCondition>();

	/**
	 * Any status other than HANDLED counts as pending.
	 */
	public boolean hasUnhandledConditions() {
		for (PostLoginCondition condition : conditions) {
			if (condition.getStatus() != PostLoginConditionStatus.HANDLED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when every condition is HANDLED; handleCondition returns early on null.
	 */
	public PostLoginCondition getNextUnhandledCondition() {
		for (PostLoginCondition condition : conditions) {
			if (condition.getStatus() != PostLoginConditionStatus.HANDLED) {
				return condition;
			}
		}
		return null;
	}

	@Override
	public boolean isFragmentPersistent() {
		return true;
	}

	@Override
	public boolean onActionItemSelected(int itemId) {
		if (android.R.id.home == itemId) {
			hideKeyboard();
		}

		return super.onActionItemSelected(itemId);
	}

	/** Hides the home button and holds back the back key while navigation is off. */
	@Override
	public void setNavigationEnabled(boolean enabled) {
		navigationEnabled = enabled;
		setHomeButtonVisible(enabled);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed only while navigation is disabled; otherwise the key goes to super.
		if (!navigationEnabled && KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No fragment ids are passed, because condition fragments are added later through
		// showFragment.
		setContentViewWithFragments(R.layout.post_login_conditions_activity_layout, null);

		actionBarWrapper.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// The list must be loaded before advanceConditions reads it.
		conditions = loadConditions();
		advanceConditions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The logout item is retitled to the start-over text before the menu is passed to
		// Utils.hideLogoutMenuItem.
		MenuItem menuItem = menu.findItem(R.id.app_header_logout);
		menuItem.setTitle(getString(R.string.mfa_start_over));
		Utils.hideLogoutMenuItem(menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterFragment(R.id.profile_status_layout_root);
	}

	public final void showFragment(Fragment fragment) {
		// Only BaseFragment instances are added; any other Fragment passed in is not shown.
		if (fragment instanceof BaseFragment) {
			addFragmentWithBackStack((BaseFragment) fragment, R.id.profile_status_layout_root, false);
		}
	}

	public final Intent createAccountDetailIntent() {
		Intent i = new Intent(this, AccountDetailActivity.class);
		i.putExtra("SHOW_LOADING_DIALOG", true);
		// The list's first entry is checked, not the last one handled. For example, with TIN
		// enabled and [TOTP_PROMPT, EMAIL], the loading-dialog extra is removed.
		if (AppSession.getInstance().isTinEnabled() && conditions.get(0).getType() == PostLoginConditionType.TOTP_PROMPT)
			i.removeExtra("SHOW_LOADING_DIALOG");
		return i;

	}

	public List<PostLoginCondition> loadConditions() {
		List<PostLoginCondition> list = new ArrayList<PostLoginCondition>();

		for (PostLoginCondition condition : PostLoginUtils.getPostLoginConditions()) {
			// Every condition starts as NOT_HANDLED, so an earlier status left on a shared object
			// cannot skip it.
			condition.setStatus(PostLoginConditionStatus.NOT_HANDLED);
			list.add(condition);
		}

		return list;
	}

	public final void showDisclosureFragment(PostLoginConditionType type) {
		Fragment fragment = new DisclosureFragment();
		Bundle args = new Bundle();
		// Every condition fragment gets its type under the same POST_LOGIN_CONDITION_TYPE key.
		args.putSerializable("POST_LOGIN_CONDITION_TYPE", type);
		fragment.setArguments(args);

		showFragment(fragment);
	}

	public final void showMiraRia() {
		Fragment fragment = new MiraRiaFragment();
		Bundle args = new Bundle();
		args.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.PERMISSION_PRIMING);
		fragment.setArguments(args);

		showFragment(fragment);
	}

	@Override
	public void setScreenTitle(String title) {
		setActionBarTitle(title);
	}

	@Override
	public void onConditionStatusChanged(PostLoginConditionType type, PostLoginConditionStatus status) {
		// Every entry with a matching type is updated. If two entries share a type and the status
		// is HANDLED, advanceConditions runs once per entry.
		for (PostLoginCondition condition : conditions) {
			if (condition.getType() == type) {
				condition.setStatus(status);
				if (PostLoginConditionStatus.HANDLED == status) {
					advanceConditions();
				}
			}
		}
	}

	public final void showPinFragment() {
		Fragment fragment = new PinPromptWebViewFragment();
		Bundle args = new Bundle();
		args.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.PIN);
		fragment.setArguments(args);

		showFragment(fragment);
	}

	public void handleCondition(PostLoginCondition condition) {
		if (condition == null) {
			return;
		}

		switch (condition.getType()) {
			case E_SIGN:
			case SECONDARY_DISCLOSURE:
				showDisclosureFragment(condition.getType());
				break;
			case EMAIL:
			case TCPA:
			case LOGINID:
				showSimpleConditionFragment(condition.getType());
				break;
			case PERMISSION_PRIMING:
				// The priming screen appears only if the Pulsate manager is running or the
				// marketing toggle allows it at the current time. Otherwise the condition is
				// marked HANDLED at once, which calls advanceConditions again and moves to the
				// next entry.
				if (PulsateManagerHolder.getManager().isRunning() || FeatureToggles.shouldShowMarketingPrompt(System.currentTimeMillis())) {
					showMiraRia();
				}
				else {
					onConditionStatusChanged(PostLoginConditionType.PERMISSION_PRIMING, PostLoginConditionStatus.HANDLED);
				}
				break;
			case PIN:
				showPinFragment();
				break;
			case TOTP_PROMPT:
				showTotpPrompt();
				break;
			// For a type not listed here nothing is shown and the condition stays unhandled, so
			// advancing stops on it.
			default:
				break;
		}
	}

	public final void advanceConditions() {
		if (hasUnhandledConditions()) {
			handleCondition(getNextUnhandledCondition());
		}
		else {
			// Once every condition is handled, the accounts screen opens and this activity
			// finishes, so back does not return to it.
			AccountsLauncher.openAccountsWithFlag(flowController, this, createAccountDetailIntent(), true);
			finish();
		}
	}

	public final void showSimpleConditionFragment(PostLoginConditionType type) {
		Fragment fragment = new SsoPromptWebViewFragment();
		Bundle args = new Bundle();
		args.putSerializable("POST_LOGIN_CONDITION_TYPE", type);
		fragment.setArguments(args);

		showFragment(fragment);
	}

	public final void showTotpPrompt() {
		Fragment fragment = new TotpEnablementPromptFragment();
		Bundle args = new Bundle();
		args.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.TOTP_PROMPT);
		fragment.setArguments(args);

		showFragment(fragment);
	}
}
