/*
 * Hosts a two-tab peer-to-peer payment screen: a pay tab and an activities tab, each showing a
 * child content fragment inside a P2PTabHost. Each tab keeps a stack of earlier fragment class
 * names, and a shared map holds argument bundles keyed by class name, so back navigation can
 * rebuild earlier screens. Status changes arrive through onDataStatusChanged, which starts
 * waiting, shows an error dialog chosen by errorDialogType, or launches a registration screen and
 * finishes the host. Dialog buttons call customer service through a CALL_PHONE permission flow and
 * a call-state listener, jump to the activities tab, or close the host. The tab stacks, bundles,
 * current tab, access state and waiting flag go into the saved instance state, and
 * onActivityCreated reads them back before setupTabs builds the tabs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationActivity;
import com.banking.bankinglibrary.activities.P2PUnregisteredActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.p2p.P2PTabHost;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.bridge.ConfigReader;
import p2p.contacts.ContactLinker;
import app.ui.inflater.FontAttributeHelper;
import host.FinishableActivity;
import app.navigation2.Navigator;
import app.data.AppSession;
import app.support.AccountsLauncher;
import app.support.PermissionHelper;
import app.support.ContextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class P2PFragment extends P2PFragmentBase {
	/**
	 * Saved-state keys; the tab stacks are stored under each tab's own tag and each argument
	 * bundle under its class-name key, next to these.
	 */
	private static final String KEY_CURRENT_TAB_TAG = "p2p_key_current_tab_tag";

	private static final String KEY_CURRENT_TAB_CLASS = "p2p_key_current_tab_class";

	private static final String KEY_BUNDLE_MAP = "p2p_key_bundle_map";

	private static final String KEY_IS_WAITING = "p2p_key_is_waiting";

	private static final String KEY_ACCESS_STATE = "p2p_key_access_state";

	private static final String LOGTAG = "P2PFragment";

	/**
	 * Dialog id that createDialogFor routes to createErrorDialog; every other id goes to the
	 * superclass.
	 */
	private static final int DIALOG_ERROR = 104;

	/**
	 * Request code matched in onRequestPermissionsResult for the CALL_PHONE permission.
	 */
	private static final int REQUEST_MAKE_CALL = 5;

	/**
	 * Builds the dialog for the current errorDialogType; NONE and any unlisted value return null.
	 * The alert variants differ only in the resource ids passed, where -1 hides that view:
	 * LOW_BALANCE has a title, a neutral and a negative button but no message and no call button,
	 * while ON_HOLD is the only alert with the call button. Each alert passes a neutral id, so
	 * building any of them sets accessState to ACTIVITY_ONLY.
	 */
	public final Dialog createErrorDialog() {
		Dialog errorDialog = null;

		switch (errorDialogType) {
			case LOW_BALANCE:
				errorDialog =
						createAlertDialog(R.string.p2p_low_balance_alert_title, -1, -1, R.string.p2p_low_balance_alert_neutral_button,
								R.string.p2p_low_balance_alert_negative_button);
				break;
			case NO_ACCOUNTS:
				errorDialog =
						createAlertDialog(R.string.p2p_no_account_alert_title, -1, -1, R.string.p2p_no_account_alert_neutral_button,
								R.string.p2p_no_account_alert_negative_button);
				break;
			case ON_HOLD_MOBILE:
				errorDialog =
						createAlertDialog(R.string.p2p_user_mobile_hold_alert_title, R.string.p2p_user_mobile_hold_alert_message, -1,
								R.string.p2p_user_mobile_hold_alert_neutral_button, R.string.p2p_user_mobile_hold_alert_negative_button);
				break;
			case ON_HOLD_WEB:
				errorDialog =
						createAlertDialog(R.string.p2p_user_web_hold_alert_title, R.string.p2p_user_web_hold_alert_message, -1,
								R.string.p2p_user_web_hold_alert_neutral_button, R.string.p2p_user_web_hold_alert_negative_button);
				break;
			case ON_HOLD:
				errorDialog =
						createAlertDialog(R.string.p2p_user_restricted_hold_alert_title, -1, R.string.p2p_user_restricted_hold_alert_positive_button,
								R.string.p2p_user_restricted_hold_alert_neutral_button,
								R.string.p2p_user_restricted_hold_alert_negative_button);
				break;
			case NO_DATA:
				errorDialog = createNoDataDialog();
				break;
			case SUSPENDED:
				errorDialog = createSuspendedDialog();
				break;
			default:
				// Do nothing.
				break;
		}

		return errorDialog;
	}

	/**
	 * Which error dialog is active; NONE means none is showing, and both startWaiting and
	 * showErrorDialog act only while the value is NONE.
	 */
	public enum P2PErrorDialogTypeEnum {
		NONE,
		NO_DATA,
		ON_HOLD,
		ON_HOLD_MOBILE,
		ON_HOLD_WEB,
		SUSPENDED,
		NO_ACCOUNTS,
		LOW_BALANCE
	}

	/**
	 * FULL is the initial state; ACTIVITY_ONLY is set as soon as an alert with a neutral button is
	 * built, after which switching to the pay tab asks the host activity to resume its data
	 * manager.
	 */
	public enum P2PAccessStateEnum {
		FULL,
		ACTIVITY_ONLY
	}

	/**
	 * Navigator handed to AccountsLauncher.openAccounts when callCustomerService cannot place a
	 * call.
	 */
	public Navigator dialogHelper;

	/**
	 * Created in onActivityCreated with the activity's loader manager; its state is restored there
	 * and saved in onSaveInstanceState.
	 */
	public ContactLinker stateManager;

	/**
	 * Set by setupTabs and cleared in onDestroyView, so methods that read it directly expect the
	 * view to exist; getCurrentFragment checks for null instead.
	 */
	public P2PTabHost tabHost;

	/**
	 * Captured in onCreateView and used to look up a tab's content fragment by that tab's tag.
	 */
	public FragmentManager childFragmentManager;

	/**
	 * Argument bundles keyed by fragment class name and shared by every instance of that class, so
	 * a reopened screen gets its earlier arguments; clearTabStack removes the entries it pops.
	 */
	public Map<String, Bundle> bundleMap;

	/**
	 * Back stack per tab tag, holding class names of earlier content fragments; the top entry is
	 * the screen that back navigation returns to.
	 */
	public Map<String, Stack<String>> tabStacks;

	public P2PErrorDialogTypeEnum errorDialogType = P2PErrorDialogTypeEnum.NONE;

	public P2PAccessStateEnum accessState = P2PAccessStateEnum.FULL;

	/**
	 * True while the waiting state is active; it holds back error dialogs through
	 * canShowErrorDialog and is saved across recreation.
	 */
	public boolean isWaiting;

	/**
	 * Read from the launching intent's extra; it disables the action bar display and is passed on
	 * to the registration activities.
	 */
	public boolean isBottomNavigationItem;

	/**
	 * Non-null only while a customer service call is being watched; onResume and onDestroy stop
	 * and clear it.
	 */
	public EndCallListener phoneStateListener;

	/**
	 * Last non-empty number chosen by callCustomerService; startPhoneStateListening falls back to
	 * the configured number while this is null.
	 */
	private String customerServiceNumber;

	/**
	 * Places the call first, then registers a new EndCallListener for call-state changes so the
	 * end of the call can be noticed. callCustomerService stops any earlier listener before this
	 * replaces the field.
	 */
	public final void startPhoneStateListening() {

		Utils.callPhone(null != customerServiceNumber ? customerServiceNumber : ConfigReader.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber());

		phoneStateListener = new EndCallListener();

		TelephonyManager mgr = (TelephonyManager) getSystemServiceByName(Context.TELEPHONY_SERVICE);

		mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	/**
	 * Keeps track of whether the user has answered the call and stops
	 * listening for phone state changes once the call has ended.
	 */
	public class EndCallListener extends PhoneStateListener {

		/**
		 * Keeps track of whether or not the call has been answered.
		 */
		public boolean isCallActive = false;

		/**
		 * Registering the same listener with LISTEN_NONE unsubscribes it from all events; it uses
		 * getActivity, so the fragment must still be attached.
		 */
		public void stopListening() {
			TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

			mgr.listen(this, PhoneStateListener.LISTEN_NONE);
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// IDLE is also reported as soon as the listener is registered, before the call
			// connects, so listening stops only after OFFHOOK has been seen.
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE: // 0:
					if (isCallActive) {
						// The call has ended, so stop listening.
						stopListening();
					}

					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // 2:
					// The call is in progress.
					isCallActive = true;
					break;
				case TelephonyManager.CALL_STATE_RINGING: // 1
					break;
				default:
					Utils.logDebug("EndCallListener", "Unhandled state = " + state);
					break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Returning from the dialer lands here, so listening ends even if no IDLE callback
		// arrived.
		if (null != phoneStateListener) {
			// Resumed from the Phone application call.
			phoneStateListener.stopListening();
			phoneStateListener = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tabHost = null;
	}

	@Override
	public void onDestroy() {
		// Ends any call-state subscription still active so the telephony service no longer calls
		// back into this fragment.
		super.onDestroy();
		if (null != phoneStateListener) {
			phoneStateListener.stopListening();
			phoneStateListener = null;
		}
	}

	/**
	 * Both tab visibility methods look up android.R.id.tabs in the inflated fragmentView, so they
	 * need onCreateView to have run.
	 */
	public void hideTabWidget() {
		TabWidget tabWidget = (TabWidget) fragmentView.findViewById(android.R.id.tabs);
		tabWidget.setVisibility(View.GONE);
	}

	public void showTabWidget() {
		TabWidget tabWidget = (TabWidget) fragmentView.findViewById(android.R.id.tabs);
		tabWidget.setVisibility(View.VISIBLE);
	}

	public void selectActivitiesTab() {
		tabHost.setCurrentTabByTag(Utils.getStringOrNull(R.string.p2p_activities_tab_tag));
	}

	/**
	 * Enters waiting at most once: a call while already waiting, or while an error dialog type is
	 * set, is ignored; otherwise the flag is set before retryRequest runs.
	 */
	public final void startWaiting() {
		// Only start waiting if there is no dialog displayed.
		if (!isWaiting && P2PErrorDialogTypeEnum.NONE == errorDialogType) {
			Utils.logDebug(LOGTAG, "startWaiting");
			isWaiting = true;

			retryRequest();
		}
	}

	/**
	 * Acts only while waiting, so repeated completion events call dismissAndContinue once.
	 */
	public final void stopWaiting() {
		if (isWaiting) {
			Utils.logDebug(LOGTAG, "stopWaiting");
			isWaiting = false;
			dismissAndContinue();
		}
	}

	/**
	 * Builds the two tabs in a fixed order, pay then activities, each with its content class and
	 * the shared bundle for that class name, then selects currentTag. The change listener is
	 * attached last, so selecting the first tab here does not run TabChangeListener.
	 */
	public void setupTabs(String currentTag, Class<?> payTabClass, Class<?> activityTabClass) {

		requestDialog(0);

		tabHost = (P2PTabHost) fragmentView.findViewById(android.R.id.tabhost);

		// realtabcontent is the container that the tab host fills with content fragments through
		// the child fragment manager.
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

		TabHost.TabSpec tab1 = tabHost.newTabSpec(Utils.getStringOrNull(R.string.p2p_pay_tab_tag));
		tab1.setIndicator(createTabIndicator(R.string.p2p_pay_tab_label, false));
		tabHost.addFragmentTab(tab1, payTabClass, getOrCreateBundle(payTabClass.getName()));

		TabHost.TabSpec tab2 = tabHost.newTabSpec(Utils.getStringOrNull(R.string.p2p_activities_tab_tag));
		tab2.setIndicator(createTabIndicator(R.string.p2p_activities_tab_label, true));
		tabHost.addFragmentTab(tab2, activityTabClass, getOrCreateBundle(activityTabClass.getName()));

		tabHost.setCurrentTabByTag(currentTag);

		tabHost.setOnTabChangedListener(new TabChangeListener());
	}

	/**
	 * Disables the action bar display when launched as a bottom navigation item and enables it
	 * otherwise; hosts that are not an IFSActivityController are left unchanged.
	 */
	public final void updateBottomNavState() {
		if (getActivity() instanceof IFSActivityController) {
			((IFSActivityController) getActivity()).getActionBarWrapper().setDisplayEnabled(!isBottomNavigationItem);
		}
	}

	/**
	 * Pops every entry except the bottom one, so a stack of [A, B, C] ends as [A]; each popped
	 * class name also has its cached bundle emptied and removed. An unknown tag does nothing.
	 */
	public void clearTabStack(String tabTag) {
		Stack<String> tabStack = tabStacks.get(tabTag);
		if (null != tabStack) {
			while (tabStack.size() > 1) {
				// Remove the Fragment stored for this tab.
				String fragTag = tabStack.pop();

				// Remove the bundle/arguments once they are no longer needed.
				Bundle frgArgs = bundleMap.get(fragTag);
				if (null != frgArgs) {
					frgArgs.clear();
					bundleMap.remove(fragTag);
				}
			}
		}
	}

	/**
	 * Empties the payment list and then removes the container from the session; when there is no
	 * container only the removal runs.
	 */
	public final void clearPaymentsData() {
		P2PPaymentsDataContainer ctr = (P2PPaymentsDataContainer) AppSession.getInstance().getDataContainer(P2PPaymentsDataContainer.class.getName());
		if (ctr != null) {
			ctr.getPayments().clear();
		}
		AppSession.getInstance().removeDataContainer(P2PPaymentsDataContainer.class.getName());
	}

	/**
	 * Resetting errorDialogType to NONE lets startWaiting and showErrorDialog act again; selecting
	 * the activities tab fires TabChangeListener, and so clears payments, only if that tab was not
	 * already current.
	 */
	public final void resetToActivitiesTab() {
		dismissDialog();
		errorDialogType = P2PFragment.P2PErrorDialogTypeEnum.NONE;

		tabHost.setCurrentTabByTag(Utils.getStringOrNull(R.string.p2p_activities_tab_tag));
	}

	/**
	 * Finishes the host only when it is a FinishableActivity that reports canFinish; otherwise the
	 * dialog is still dismissed and the error type cleared.
	 */
	public final void closeActivityIfPossible() {
		dismissDialog();
		errorDialogType = P2PErrorDialogTypeEnum.NONE;

		if (getActivity() instanceof FinishableActivity && ((FinishableActivity) getActivity()).canFinish()) {
			finishHost();
		}
	}

	/**
	 * Returns the same Bundle instance on every call for a key, so arguments written for one
	 * fragment instance are seen by the next instance of that class.
	 */
	public final Bundle getOrCreateBundle(String frgKey) {
		Bundle fragArgs = bundleMap.get(frgKey);

		if (null == fragArgs) {
			fragArgs = new Bundle();
			bundleMap.put(frgKey, fragArgs);
		}

		return fragArgs;
	}

	/**
	 * Builds each tab's indicator as a vertical layout with the tab selector background and one
	 * centered white label whose height and bottom padding come from dimension resources.
	 */
	public final View createTabIndicator(int indicator, boolean lastTab) {
		// Build the tab indicator label.
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.p2p_tab_selector));

		Typeface typeface = FontAttributeHelper.getTypefaceByIndex(context, 11);

		TextView tab1_Tv = new TextView(getActivity());
		tab1_Tv.setText(indicator);
		tab1_Tv.setTypeface(typeface);
		tab1_Tv.setTextColor(getResources().getColor(R.color.white));
		tab1_Tv.setGravity(Gravity.CENTER);
		tab1_Tv.setHeight(getResources().getDimensionPixelSize(R.dimen.p2p_tab_height));
		tab1_Tv.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.p2p_tab_bottom_padding));

		layout.addView(tab1_Tv);

		return layout;
	}

	@Override
	public void onInitData() {
		super.onInitData();

		DataContainerActivity currentFragment = getCurrentFragment();

		if (null != currentFragment) {
			currentFragment.onInitData();
		}
	}

	/**
	 * Looks up the child fragment whose tag equals the current tab tag, so content fragments must
	 * be committed under their tab's tag for this and the other lookups to find them.
	 */
	public DataContainerActivity getCurrentFragment() {
		// If this is called before the layout has been inflated, just return
		// null.
		if (tabHost != null) {
			return (DataContainerActivity) childFragmentManager.findFragmentByTag(tabHost.getCurrentTabTag());
		}
		return null;
	}

	/**
	 * Pushes the class name onto that tab's stack; an unknown tag or a null class is ignored, and
	 * duplicates are pruned in openFragment rather than here.
	 */
	public final void pushTabStack(String tag, Class<?> cls) {
		Stack<String> tabStack = tabStacks.get(tag);

		if (null != tabStack && null != cls) {
			String clsName = cls.getName();
			tabStack.push(clsName);
		}
	}

	/**
	 * Returns null when the tab has no stack or an empty one, which handleBackPressed reads as
	 * nothing to go back to.
	 */
	public final String popTabStack(String tag) {
		String clsName = null;
		Stack<String> tabStack = tabStacks.get(tag);
		if (null != tabStack && !tabStack.isEmpty()) {
			clsName = tabStack.pop();
		}

		return clsName;
	}

	/**
	 * Builds the per-tab stacks and the bundle map before setupTabs, which reads bundles through
	 * getOrCreateBundle. On recreation the saved state supplies the current tab, the stacks, the
	 * access state, the bundles and the waiting flag; without it the pay tab opens with the
	 * default contact list and activities classes.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		isBottomNavigationItem = false;
		if (getActivity().getIntent() != null) {
			isBottomNavigationItem = getActivity().getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
		}

		bundleMap = new HashMap<>();
		tabStacks = new HashMap<>(2);
		// Only these two stacks exist, keyed by the two tab tags; pushes and pops for any other
		// tag are ignored.
		tabStacks.put(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), new Stack<>());
		tabStacks.put(Utils.getStringOrNull(R.string.p2p_activities_tab_tag), new Stack<>());

		stateManager = new ContactLinker(getActivity(), getLoaderManager());
		stateManager.restoreState(savedInstanceState);

		String currentTag = Utils.getStringOrNull(R.string.p2p_pay_tab_tag);
		Class<?> payTabClass = P2PContactListFragment.class;
		Class<?> activityTabClass = P2PActivitiesFragment.class;

		if (savedInstanceState != null) {
			currentTag = savedInstanceState.getString(KEY_CURRENT_TAB_TAG);

			// Restore the back stack of each tab.
			for (Map.Entry<String, Stack<String>> stackTabEntry : tabStacks.entrySet()) {
				Stack<String> subFragStack = stackTabEntry.getValue();
				String[] parcelableStack = savedInstanceState.getStringArray(stackTabEntry.getKey());
				if (parcelableStack != null) {
					// The arrays were written bottom first by toArray, so addAll rebuilds each
					// stack in its original order.
					subFragStack.addAll(Arrays.asList(parcelableStack));
				}
			}

			accessState = P2PAccessStateEnum.valueOf(savedInstanceState.getString(KEY_ACCESS_STATE));

			String[] arrayClassNames = savedInstanceState.getStringArray(KEY_BUNDLE_MAP);
			for (String activityTag : arrayClassNames) {
				Bundle activityArgs = savedInstanceState.getBundle(activityTag);
				if (activityArgs != null) {
					bundleMap.put(activityTag, activityArgs);
				}
			}

			// The saved class of the shown content fragment replaces the default class of
			// whichever tab was current, so that tab reopens on the screen it showed. A class name
			// that cannot be loaded is logged and the default class kept.
			String currentTabClass = null;
			try {
				currentTabClass = savedInstanceState.getString(KEY_CURRENT_TAB_CLASS);
				if (currentTabClass != null) {
					if (Utils.getStringOrNull(R.string.p2p_pay_tab_tag).equals(currentTag)) {
						payTabClass = Class.forName(currentTabClass);
					}
					else {
						activityTabClass = Class.forName(currentTabClass);
					}
				}
			}
			catch (ClassNotFoundException e) {
				Utils.logDebug(LOGTAG, "Bad class name in bundle for tab: " + currentTabClass);
			}

			isWaiting = savedInstanceState.getBoolean(KEY_IS_WAITING);
		}

		setupTabs(currentTag, payTabClass, activityTabClass);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The child fragment manager is captured here because setupTabs and the key handlers use
		// it once the view exists.
		childFragmentManager = getChildFragmentManager();
		return fragmentView = inflateWithFactory(inflater).inflate(R.layout.p2p_layout, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes everything onActivityCreated reads back: the tab stacks under their own tab tags,
		// and each bundle under its class name, with the names listed in KEY_BUNDLE_MAP so restore
		// knows which keys to read.
		super.onSaveInstanceState(outState);

		String currentTabTag = tabHost.getCurrentTabTag();

		outState.putString(KEY_CURRENT_TAB_TAG, currentTabTag);
		outState.putString(KEY_ACCESS_STATE, accessState.name());

		// Save the current tab class name.
		DataContainerActivity currentContentFragment = (DataContainerActivity) childFragmentManager.findFragmentByTag(currentTabTag);

		// Stores the class of the shown content fragment so restore can rebuild that tab with it
		// instead of the tab's default class.
		outState.putString(KEY_CURRENT_TAB_CLASS, currentContentFragment.getClass().getName());

		for (Map.Entry<String, Stack<String>> stackTabEntry : tabStacks.entrySet()) {
			Stack<String> subFragStack = stackTabEntry.getValue();
			String[] parcelableStack = new String[subFragStack.size()];
			subFragStack.toArray(parcelableStack);

			outState.putStringArray(stackTabEntry.getKey(), parcelableStack);
		}

		// Save the keys of all cached argument bundles.
		Set<String> setClassNames = bundleMap.keySet();
		String[] arrayClassNames = new String[setClassNames.size()];
		setClassNames.toArray(arrayClassNames);

		outState.putStringArray(KEY_BUNDLE_MAP, arrayClassNames);

		for (Map.Entry<String, Bundle> bundleEntry : bundleMap.entrySet()) {
			outState.putBundle(bundleEntry.getKey(), bundleEntry.getValue());
		}

		if (null != stateManager) {
			stateManager.saveState(outState);
		}

		outState.putBoolean(KEY_IS_WAITING, isWaiting);
	}

	/**
	 * Maps a request code to a progress string resource; any other code passes 0 to
	 * setCurrentRequestId.
	 */
	public final void showProgressMessage(int msgCode) {
		int currentProgressMsg = 0;

		// Request codes for sending a payment and calculating its fee.
		switch (msgCode) {
			case 1038:
				currentProgressMsg = R.string.load_calculating_fee;
				break;
			case 1037:
				currentProgressMsg = R.string.load_sending_payment;
				break;
			default:
				// Do nothing.
				break;
		}

		setCurrentRequestId(currentProgressMsg);
	}

	/**
	 * Only the last call id chooses the progress message, so for ids {1037, 1038} the fee message
	 * is shown; a null or empty array passes 0.
	 */
	public void onDataLoadStarted(int[] callIds, boolean showWaiting) {
		showProgressMessage(callIds != null && callIds.length > 0 ? callIds[callIds.length - 1] : 0);

		if (showWaiting) {
			startWaiting();
		}
	}

	/**
	 * Picks the dialog title from the error type, ignoring case: USER_ERROR and APP_ERROR have
	 * their own titles, and every other type, including a null container treated as SYSTEM_ERROR,
	 * gets the system error title. The message is the container's own, or the no-response string
	 * when there is no container.
	 */
	public void showServiceError(ErrorDataContainer errorDataContainer) {
		int errorToShow = R.string.p2p_title_system_error;
		String type = null;

		if (null != errorDataContainer) {
			type = errorDataContainer.getErrorType();
		}
		else {
			type = "SYSTEM_ERROR";
		}

		if ("USER_ERROR".equalsIgnoreCase(type)) {
			errorToShow = R.string.p2p_title_user_error;
		}
		else if ("APP_ERROR".equalsIgnoreCase(type)) {
			errorToShow = R.string.p2p_title_app_error;
		}

		if (errorDataContainer != null) {
			Utils.logDebug("P2P Service Error", errorDataContainer.getErrorMessage() + " [" + errorDataContainer.getErrorCode() + "]");

			showErrorDialogWithStatus(errorDataContainer.getErrorMessage(), errorToShow, R.string.p2p_error_button, R.drawable.icon_dialog_alert_holo_light);
		}
		else {
			String errorString = Utils.getStringOrNull(R.string.p2p_error_no_response);
			Utils.logDebug("P2P Service Error", errorString);

			showErrorDialogWithStatus(errorString, errorToShow, R.string.p2p_error_button, R.drawable.icon_dialog_alert_holo_light);
		}
	}

	public ContactLinker getStateManager() {
		return stateManager;
	}

	@Override
	public Dialog createDialogFor(int id) {
		Dialog dialog = null;
		// The id is recorded before any dialog is built, including ids handed on to the
		// superclass.
		setDialogId(id);

		switch (id) {
			case DIALOG_ERROR:
				dialog = createErrorDialog();
				break;
			default:
				dialog = super.createDialogFor(id);
		}

		return dialog;
	}

	public final P2PFIDataContainer getFIDataContainer() {
		return (P2PFIDataContainer) AppSession.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
	}

	/**
	 * Builds a non-cancelable popup whose only button closes the host through dismissAndEndAction;
	 * the window is sized to wrap its content.
	 */
	public final Dialog createNoDataDialog() {
		int resLayout = R.layout.p2p_signon_popup_nodata_layout;

		int style = R.style.p2p_signon_popup;

		final Dialog dialog = new Dialog(getActivity(), style);

		dialog.setContentView(resLayout);

		dialog.setCancelable(false);

		Typeface typeface = FontAttributeHelper.getTypefaceByIndex(context, 13);

		TextView messageTxtView = (TextView) dialog.findViewById(R.id.p2p_signon_message);
		messageTxtView.setTypeface(typeface);

		TextView okButton = (TextView) dialog.findViewById(R.id.p2p_signon_ok_btn);
		okButton.setTypeface(typeface);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAndEndAction(P2PFragment.this);
			}
		});

		// Copying the current attributes first keeps the theme's window settings and changes only
		// the size.
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(dialog.getWindow().getAttributes());
		wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wmlp);

		return dialog;
	}

	/**
	 * Builds a non-cancelable alert from resource ids, where -1 hides the message or that button.
	 * The positive button calls customer service, the neutral one moves to the activities tab and
	 * the negative one closes the host. A neutral id also sets accessState to ACTIVITY_ONLY while
	 * the dialog is built, before the user presses anything.
	 */
	public final Dialog createAlertDialog(int titleId, int messageId, int positiveId, int neutralId, int negativeId) {
		Typeface typeface = FontAttributeHelper.getTypefaceByIndex(context, 13);

		int style = R.style.p2p_signon_alert_popup;

		final Dialog dialog = new Dialog(getActivity(), style);

		dialog.setCancelable(false);

		// A window feature must be requested before setContentView, or the window rejects it.
		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setTitle(titleId);
		dialog.setContentView(R.layout.p2p_signon_alert_dialog_layout);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);

		((TextView) dialog.findViewById(android.R.id.title)).setSingleLine(false);

		// A resource id of -1 hides the matching view.
		TextView messageTxtView = (TextView) dialog.findViewById(R.id.p2p_signon_message);
		if (-1 == messageId) {
			messageTxtView.setVisibility(View.GONE);
		}
		else {
			messageTxtView.setTypeface(typeface);
			messageTxtView.setText(messageId);
		}

		TextView positiveButton = (TextView) dialog.findViewById(R.id.p2p_signon_pos_btn);
		if (-1 == positiveId) {
			positiveButton.setVisibility(View.GONE);
		}
		else {
			positiveButton.setTypeface(typeface);
			positiveButton.setText(positiveId);
			positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					callPhoneAction(P2PFragment.this);
				}
			});
		}

		TextView neutralButton = (TextView) dialog.findViewById(R.id.p2p_signon_neu_btn);
		if (-1 == neutralId) {
			neutralButton.setVisibility(View.GONE);
		}
		else {
			accessState = P2PAccessStateEnum.ACTIVITY_ONLY;
			neutralButton.setTypeface(typeface);
			neutralButton.setText(neutralId);
			neutralButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					showActivitiesAction(P2PFragment.this);
				}
			});
		}

		TextView negativeButton = (TextView) dialog.findViewById(R.id.p2p_signon_neg_btn);
		if (-1 == negativeId) {
			negativeButton.setVisibility(View.GONE);
		}
		else {
			negativeButton.setTypeface(typeface);
			negativeButton.setText(negativeId);
			negativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dismissAndEndAction(P2PFragment.this);
				}
			});
		}

		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(dialog.getWindow().getAttributes());
		wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wmlp);

		return dialog;
	}

	/**
	 * Fixed layout with two buttons: positiveButton holds the cancel button, which closes the
	 * host, and negativeButton holds the call button, which calls customer service.
	 */
	public final Dialog createSuspendedDialog() {
		int resLayout = R.layout.p2p_signon_suspended_dialog_layout;

		Typeface typeface = FontAttributeHelper.getTypefaceByIndex(context, 13);

		int style = R.style.p2p_signon_alert_popup;

		final Dialog dialog = new Dialog(getActivity(), style);

		dialog.setCancelable(false);

		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		dialog.setTitle(R.string.p2p_user_suspened_alert_title);
		dialog.setContentView(resLayout);
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);

		TextView messageTxtView = (TextView) dialog.findViewById(R.id.p2p_suspended_message);
		messageTxtView.setTypeface(typeface);

		TextView positiveButton = (TextView) dialog.findViewById(R.id.p2p_suspened_cancel_btn);
		positiveButton.setTypeface(typeface);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dismissAndEndAction(P2PFragment.this);

			}
		});

		TextView negativeButton = (TextView) dialog.findViewById(R.id.p2p_suspened_call_btn);
		negativeButton.setTypeface(typeface);
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				callPhoneAction(P2PFragment.this);

			}
		});

		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(dialog.getWindow().getAttributes());
		wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wmlp);

		return dialog;
	}

	/**
	 * Action to dismiss the error dialog and close the activity if possible.
	 */
	public static void dismissAndEndAction(P2PFragment frag) {
		frag.closeActivityIfPossible();
	}

	/**
	 * Static entry points used by the dialog click handlers; each forwards to the matching
	 * instance method of the given fragment.
	 */
	public static void showActivitiesAction(P2PFragment frag) {
		frag.resetToActivitiesTab();
	}

	public static void callPhoneAction(P2PFragment frag) {
		frag.callCustomerService();
	}

	/**
	 * Takes the number from the FI data container, trimmed, and falls back to the trimmed number
	 * in the configuration file when that is empty. With telephony, a container and a number, it
	 * either places the call or asks for CALL_PHONE and returns. In every other case, including no
	 * telephony, no container, no number from either source, or an ActivityNotFoundException, it
	 * opens the accounts screen instead.
	 */
	public final void callCustomerService() {
		dismissDialog();
		errorDialogType = P2PErrorDialogTypeEnum.NONE;

		P2PFIDataContainer config = getFIDataContainer();

		if (ContextUtils.hasTelephony() && null != config) {
			String customerServiceNum = config.getPhoneNumber();

			customerServiceNum = (null != customerServiceNum ? customerServiceNum.trim() : customerServiceNum);

			if (TextUtils.isEmpty(customerServiceNum)) {
				// Fall back to the configuration file number.
				FISpecificConfiguration fiConfig = ConfigReader.getConfiguration(FISpecificConfiguration.class);
				customerServiceNum = fiConfig.getPhone().getPhoneNumber();
				customerServiceNum = (null != customerServiceNum ? customerServiceNum.trim() : customerServiceNum);
			}

			if (!TextUtils.isEmpty(customerServiceNum)) {
				// Stored so that a call placed later from onRequestPermissionsResult uses this
				// number.
				customerServiceNumber = customerServiceNum;
				try {
					// Stop listening for a previous call.
					if (null != phoneStateListener) {
						phoneStateListener.stopListening();
					}

					// While a permission request is already pending, no call is placed and no
					// second request is made.
					if (!PermissionHelper.needsPermission(getContext(), Manifest.permission.CALL_PHONE)) {
						startPhoneStateListening();
					}
					else if (!PermissionHelper.isRequestPending()) {
						PermissionHelper.requestPermission(this, Manifest.permission.CALL_PHONE, REQUEST_MAKE_CALL);
					}

					// Returning here skips the accounts fallback even when only a permission
					// request was made.
					return;
				}
				catch (final ActivityNotFoundException e) {
					Utils.logDebug(LOGTAG, "Call failed: " + e.getMessage());
				}
			}
		}
		else {
			Utils.logDebug(LOGTAG, "Device does not support telephony.");
		}

		// Reached only when no call could be placed.
		AccountsLauncher.openAccounts(dialogHelper, getActivity(), null);
	}

	/**
	 * Clears the pending flag first so callCustomerService can ask again later; a grant places the
	 * call to the stored number.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_MAKE_CALL: {
				PermissionHelper.setRequestPending(false);
				if (PermissionHelper.isGranted(grantResults)) {
					startPhoneStateListening();
				}
				else {
					PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
				}
			}
		}
	}

	/**
	 * The current tab's content fragment sees the event first; the base class handles it only if
	 * that fragment does not consume it.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		BaseFragment tabContentFragment = (BaseBankingFragment) childFragmentManager.findFragmentByTag(tabHost.getCurrentTabTag());
		if (null != tabContentFragment && tabContentFragment.handleKeyEvent(event)) {
			return true;
		}
		return super.handleKeyEvent(event);
	}

	/**
	 * Back goes first to the content fragment, then to this fragment's tab back stack, then to the
	 * base class; other keys go to the content fragment and then to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DataContainerActivity tabContentFragment = (DataContainerActivity) childFragmentManager.findFragmentByTag(tabHost.getCurrentTabTag());
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (tabContentFragment.onBackPressed()) {
				return true;
			}
			if (handleBackPressed()) {
				return true;
			}
		}
		else if (null != tabContentFragment && tabContentFragment.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean canShowErrorDialog() {
		// Error dialogs from the base class are held back while waiting.
		if (isWaiting) {
			return false;
		}
		return super.canShowErrorDialog();
	}

	/**
	 * The type is set before stopWaiting and showDialogWithCaller, so startWaiting is blocked from
	 * then on and createErrorDialog reads this type when the DIALOG_ERROR dialog is built. A
	 * second error while one is showing is ignored.
	 */
	public final void showErrorDialog(P2PErrorDialogTypeEnum errorType) {
		if (P2PFragment.P2PErrorDialogTypeEnum.NONE == errorDialogType && P2PFragment.P2PErrorDialogTypeEnum.NONE != errorType) {
			// Only show a new error dialog when none is displayed.
			errorDialogType = errorType;
			stopWaiting();
			showDialogWithCaller(DIALOG_ERROR);
		}
	}

	/**
	 * Besides clearing payments on entering the activities tab, a return to the pay tab in
	 * ACTIVITY_ONLY state asks the host, cast to P2PActivity, to resume its data manager. The
	 * activities tag is compared ignoring case, the pay tag exactly.
	 */
	public class TabChangeListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			// Clear old payment data when switching to the activities tab.
			if (tabId.equalsIgnoreCase(Utils.getStringOrNull(R.string.p2p_activities_tab_tag))) {
				clearPaymentsData();
			}
			else if (P2PAccessStateEnum.ACTIVITY_ONLY == accessState && Utils.getStringOrNull(R.string.p2p_pay_tab_tag).equals(tabId)) {
				((P2PActivity) getActivity()).resumeDataManager();
			}
		}

	}

	@Override
	public void onNotificationPending() {
		super.onNotificationPending();
		DataContainerActivity displayedFrag = getCurrentFragment();

		if (null != displayedFrag) {
			displayedFrag.dismissAndFinish();
		}
	}

	/**
	 * Pops the top class name of the current tab, builds a new instance of it with its cached
	 * bundle, and switches the tab's content from the shown fragment to it. For a stack of [A, B]
	 * on the pay tab, back opens B and leaves [A]. With an empty stack it returns false so the
	 * caller falls through to the base class; the action bar state is refreshed either way.
	 */
	public boolean handleBackPressed() {
		boolean exit = false;
		String currentTabId = tabHost.getCurrentTabTag();

		Utils.logDebug("Back Pressed", "tab=" + currentTabId);

		// Show the previous fragment added on the stack of the current tab, if
		// one exists.
		String currentFragmentId = popTabStack(currentTabId);

		Utils.logDebug("Back Pressed", "frag=" + currentFragmentId);

		if (null != currentFragmentId) {
			DataContainerActivity fromFragment = (DataContainerActivity) childFragmentManager.findFragmentByTag(currentTabId);
			if (null != fromFragment) {
				fromFragment.setProcessing(true);
			}

			// Just use this method to open the previous screen.
			DataContainerActivity toFragment = openFragment(null, currentFragmentId, null);

			// Commit the fragment transition.
			tabHost.switchFragment(currentTabId, fromFragment, toFragment);

			exit = true;
		}

		updateBottomNavState();
		return exit;
	}

	/**
	 * Instantiates the named class with its cached bundle merged with newFragArgs, where new
	 * values overwrite keys of the same name. A non-null tabId first removes that class from the
	 * tab's stack so it cannot appear twice; back navigation passes null because it has just
	 * popped the entry.
	 */
	public final DataContainerActivity openFragment(String tabId, String fragmentClassId, Bundle newFragArgs) {
		if (null != tabId) {
			Stack<String> backStack = tabStacks.get(tabId);
			// Don't allow the backStack to be built with duplicate entries.
			if (null != backStack && !backStack.isEmpty()) {
				backStack.remove(fragmentClassId);
			}
		}

		Bundle fragArguments = getOrCreateBundle(fragmentClassId);

		// Add additional arguments to new fragment.
		if (null != newFragArgs) {
			fragArguments.putAll(newFragArgs);
		}

		return (DataContainerActivity) Fragment.instantiate(getActivity(), fragmentClassId, fragArguments);
	}

	/**
	 * Out-of-band errors go to the current tab's content fragment; false means no fragment is
	 * shown or it did not handle the error.
	 */
	public boolean handleOobError(P2POOBErrorNotificationEnum errorType, Intent intent) {
		DataContainerActivity displayedFrag = getCurrentFragment();

		if (null != displayedFrag) {
			return displayedFrag.handleOOBErrorNotification(errorType, intent);
		}
		return false;
	}

	/**
	 * Out-of-band notifications are routed the same way as errors, with the same meaning of false.
	 */
	public boolean handleOobNotification(P2POOBNotificationEnum notificationType, Intent intent) {
		DataContainerActivity displayedFrag = getCurrentFragment();

		if (null != displayedFrag) {
			return displayedFrag.handleOOBNotification(notificationType, intent);
		}
		return false;
	}

	/**
	 * Replacing a fragment with another of its own class throws UnsupportedOperationException.
	 * With pushFragment, the replaced class is pushed after openFragment has pruned the new class
	 * from the stack, so with a stack of [A] showing B, opening C leaves [A, B].
	 */
	public void replaceFragment(String tabId, Class<?> c, Bundle newFragArgs, boolean pushFragment) {

		DataContainerActivity fromFragment = (DataContainerActivity) childFragmentManager.findFragmentByTag(tabId);
		if (null != fromFragment) {
			String currentFrgClsName = fromFragment.getClass().getName();

			if (!currentFrgClsName.equals(c.getName())) {
				// Do not process or initialize data, as the current content
				// fragment is about to be replaced.
				fromFragment.setProcessing(false);
			}
			else {
				throw new UnsupportedOperationException("Can not replace current fragment with an instance of the same class.");
			}
		}

		DataContainerActivity toFragment = openFragment(tabId, c.getName(), newFragArgs);

		if (pushFragment && null != fromFragment) {
			pushTabStack(tabId, fromFragment.getClass());
		}

		tabHost.switchFragment(tabId, fromFragment, toFragment);
	}

	/**
	 * Delivers results to the current tab's content fragment; they are dropped when no content
	 * fragment is shown.
	 */
	public void forwardActivityResult(int child, Bundle data, int resultCode) {
		DataContainerActivity currentFragment = getCurrentFragment();

		if (null != currentFragment) {
			currentFragment.onDataResult(child, data, resultCode);
		}
	}

	/**
	 * Sends dialog results on to the current content fragment in the same way, dropping them when
	 * none is shown.
	 */
	public void forwardEvent(int child, Bundle data) {
		DataContainerActivity currentFragment = getCurrentFragment();

		if (null != currentFragment) {
			currentFragment.onDialogResult(child, data, true);
		}
	}

	/**
	 * Any completed load ends the waiting state, whatever calls finished.
	 */
	public void onDataLoadComplete(int callId[]) {
		stopWaiting();
	}

	/**
	 * Loading and interim valid states enter waiting, and invalid user, FI, accounts or contacts
	 * show the no-data dialog. Hold, no-account and low-balance states show their dialogs only
	 * when the activities tab is not current, so that tab stays usable. Unregistered users and
	 * incomplete agreements launch their activity and finish this host; the fully valid state ends
	 * waiting and asks the shown fragment to refresh.
	 */
	public void onDataStatusChanged(P2PDataManager.P2PDataStatus status) {
		String activities = Utils.getStringOrNull(R.string.p2p_activities_tab_tag);
		boolean dismiss = false;
		Intent intent;

		switch (status) {
			case LOADING_P2P_ACCOUNTS_AND_CONTACTS:
			case LOADING_P2P_DATA_REFRESH:
			case LOADING_P2P_FI:
			case LOADING_P2P_USER:
			case ACTIVE_P2P_USER_AND_FI:
			case VALID_P2P_USER:
			case ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS:
			case ON_HOLD_MOBILE_P2P_USER_IN_OOB:
				// Show waiting.
				startWaiting();
				break;
			case INVALID_P2P_USER:
				showErrorDialog(P2PErrorDialogTypeEnum.NO_DATA);
				break;
			case INVALID_P2P_FI:
				showErrorDialog(P2PErrorDialogTypeEnum.NO_DATA);
				break;
			case ON_HOLD_P2P_USER:
				if (!activities.equals(tabHost.getCurrentTabTag())) {
					AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE);
					showErrorDialog(P2PFragment.P2PErrorDialogTypeEnum.ON_HOLD);
				}
				break;
			case ON_HOLD_MOBILE_P2P_USER:
				if (!activities.equals(tabHost.getCurrentTabTag())) {
					AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_MOBILE);
					showErrorDialog(P2PErrorDialogTypeEnum.ON_HOLD_MOBILE);
				}
				break;
			case ON_HOLD_WEB_P2P_USER:
				if (!activities.equals(tabHost.getCurrentTabTag())) {
					AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_WEB);
					showErrorDialog(P2PErrorDialogTypeEnum.ON_HOLD_WEB);
				}
				break;
			// General and customer service holds share the ON_HOLD dialog and the same tracked
			// state.
			case ON_HOLD_CUSTOMER_SERVICE_P2P_USER:
				if (!activities.equals(tabHost.getCurrentTabTag())) {
					AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_ON_HOLD_CUSTOMER_SERVICE);
					showErrorDialog(P2PErrorDialogTypeEnum.ON_HOLD);
				}
				break;
			case INVALID_P2P_ACCOUNTS:
				showErrorDialog(P2PFragment.P2PErrorDialogTypeEnum.NO_DATA);
				break;
			case NO_P2P_ACCOUNTS:
				if (!activities.equals(tabHost.getCurrentTabTag())) {
					showErrorDialog(P2PFragment.P2PErrorDialogTypeEnum.NO_ACCOUNTS);
				}
				break;
			case LOW_BALANCE_P2P_ACCOUNTS:
				if (!activities.equals(tabHost.getCurrentTabTag())) {
					showErrorDialog(P2PFragment.P2PErrorDialogTypeEnum.LOW_BALANCE);
				}
				break;
			case INVALID_P2P_CONTACTS:
				showErrorDialog(P2PFragment.P2PErrorDialogTypeEnum.NO_DATA);
				break;
			case VALID_P2P_ACCOUNTS_AND_CONTACTS:
				stopWaiting();
				DataContainerActivity currentFragment = getCurrentFragment();
				if (null != currentFragment) {
					currentFragment.onRefreshRequested();
				}
				break;
			case UNREGISTERED_P2P_USER:
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_UNREGISTERED);
				stopWaiting();
				intent = new Intent(getAppContext(), P2PUnregisteredActivity.class);

				// The bottom navigation flag is put in the intent only when it is true.
				if (isBottomNavigationItem) {
					intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationItem);
				}

				startActivity(intent);
				dismiss = true;
				break;
			case REGISTERED_P2P_USER_TC_INCOMPLETE:
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_REGISTRATION_TC);
				stopWaiting();

				intent = new Intent(getAppContext(), P2PRegistrationActivity.class);

				if (isBottomNavigationItem) {
					intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationItem);
				}

				intent.putExtra("REGISTRATION_TYPE", "AGREEMENT_NOT_ACCEPTED");
				startActivity(intent);
				dismiss = true;
				break;
			case SUSPENDED_P2P_USER:
				AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_USER_SUSPENDED);
				showErrorDialog(P2PFragment.P2PErrorDialogTypeEnum.SUSPENDED);
				break;
			default:
				// Do nothing for other states.
				break;
		}

		// Finishing the host happens after the switch, so any new activity has already been
		// started.
		if (dismiss) {
			finishHost();
		}
	}

}
