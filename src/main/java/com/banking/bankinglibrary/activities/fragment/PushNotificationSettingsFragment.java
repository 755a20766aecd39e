/*
 * Shows one settings row per push-notification subscription link of each internal account, lets
 * the user open a link in an editor, and batches the user's changes before sending them to the
 * AlertSubscriptionManager. Results from the manager are packed into Messages for the static
 * SettingsHandler, which passes them to whichever fragment instance is currently attached through
 * a weak reference. Edited links wait in pendingUpdates until a delayed PROCESS_PENDING_UPDATES
 * message carrying a sequence number flushes them. Pausing, the back key and requiresConfig flush
 * them at once instead. nextAction decides what continueAfterDismiss does: ACTION_BACK finishes
 * the host, ACTION_EXIT dismisses the fragments, and ACTION_SETTINGS does neither.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.collection.SimpleArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.adapters.SubscriptionLinkAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.TinSelectorView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import app.support.IndexedItem;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import alerts.AlertSubscriptionManager;
import app.data.AppSession;
import com.commonsware.cwac.merge.MergeAdapter;
import listadapters.PushPermissionRequest;
import listeners.DialogCallback;
import listeners.SubscriptionLinkListener;
import listeners.SubscriptionUpdateListener;
import listeners.TinListener;
import tracking.AnalyticsTracker;

/**
 * This class is responsible for setting and handling the updation of push notification
 * settings for various accounts.
 *
 */
public class PushNotificationSettingsFragment extends BaseBankingFragment implements TinListener, SubscriptionLinkListener {

	/**
	 * Links edited but not yet synced, always read and changed while synchronized on the list
	 * itself; onLinkChanged adds a link only when an equal one is not already queued.
	 */
	public final List<SubscriptionLink> pendingUpdates = new ArrayList<SubscriptionLink>();
	public View notificationSettingsLayout;
	public ListView settingsList;
	/**
	 * Gates the editor callbacks and the visibility of the settings layout; setTinVisible forces
	 * it to false while no subscription manager is set.
	 */
	public boolean tinVisible;
	/**
	 * Link currently open in the editor; it is kept in the saved state, and resolveActiveLink
	 * clears it after handing the listener its refreshed version.
	 */
	public SubscriptionLink activeLink;
	public SubscriptionLinkAdapter adapter;
	public View noAccountText;
	public TinSelectorView tinSelector;
	public MergeAdapter mergeAdapter;
	/**
	 * Holds one of the ACTION_* values; onResume and onPause reset it to ACTION_SETTINGS, which
	 * makes continueAfterDismiss take no navigation step.
	 */
	public int nextAction;
	public Context viewContext;
	
	public WeakReference<SubscriptionUpdateListener> updateListener;
	public AlertSubscriptionManager subscriptionManager;
	public WeakReference<DialogCallback> dialogCallback;

	private static final String SUBSCRIPTION_UPDATE_LIST_KEY = "SUBSCRIPTION_UPDATE_LIST_KEY";
	private static final String CONDITION_EDITOR_ACTIVE_KEY = "CONDITION_EDITOR_ACTIVE_KEY";
	
	private static final String LIST_TAG = "PN:PushNotificationSettingsFragment";
	
	/**
	 * Shared by all instances so a recreated fragment keeps receiving results; it is created
	 * lazily in onCreateView, onResume or setTinVisible, and the result callbacks post to it
	 * without a null check, so one of those must have run first.
	 */
	public static SettingsHandler handler = null;
	
	private static final int LOAD_SETTINGS = 1;
	private static final int CLOSE_DIALOG = 2;
	private static final int REFRESH_ACTIVE_LINK = 3;
	private static final int CREATE_SUCCESS = 4;
	private static final int UPDATE_SUCCESS = 5;
	private static final int DELETE_SUCCESS = 6;
	private static final int UPDATE_FAILED = 7;
	private static final int CREATE_FAILED = 8;
	private static final int PROCESS_PENDING_UPDATES = 9;
	private static final int SETUP_COMPLETE = 10;
	private static final int QUIT_ACTION = 11;
	private static final int ACTION_COMPLETE = 12;
	
	private static final int ACTION_SETTINGS = 100;
	private static final int ACTION_BACK = 101;
	private static final int ACTION_EXIT = 102;
	
	/**
	 * Each edit restarts this 2000 ms window, so edits at 0 s and 1.5 s are sent together in a
	 * single sync at about 3.5 s.
	 */
	private static final long SEND_DELAY = 2000L;


	@Override
	public void onEditorSaved(SubscriptionLink link) {
		if (tinVisible) {
			activeLink = null;
			notificationSettingsLayout.setVisibility(View.VISIBLE);
			onLinkChanged(link);
			refreshLinkInAdapter(link);
		}
	}

	@Override
	public void onEditorCancelled(SubscriptionLink link) {
		if (tinVisible) {
			notificationSettingsLayout.setVisibility(View.VISIBLE);
			activeLink = null;
		}
	}

	@Override
	public void onSubscriptionsLoadFailed() {
		handler.sendEmptyMessage(QUIT_ACTION);
	}

	@Override
	public void requestRefresh() {
		if (handler != null) {
			handler.sendEmptyMessage(ACTION_COMPLETE);
		}
	}

	@Override
	public void onEditLink(SubscriptionLink link) {
		if (tinVisible) {
			notificationSettingsLayout.setVisibility(View.GONE);
			activeLink = link;
			SubscriptionUpdateListener listener = updateListener.get();
			if (listener != null) {
				listener.onEditRequested(link);
			}
		}
	}

	@Override
	public void onCloseDialog() {
		if (handler != null) {
			handler.sendEmptyMessage(CLOSE_DIALOG);
		}
	}

	@Override
	public void onSubscriptionsRefreshed() {
		if (handler != null) {
			handler.sendEmptyMessage(REFRESH_ACTIVE_LINK);
		}
	}

	@Override
	public void onSessionEnded() {
		if (handler != null) {
			nextAction = ACTION_BACK;
			handler.sendEmptyMessage(SETUP_COMPLETE);
		}
	}

	@Override
	public void onSubscriptionCreated(SubscriptionLink link) {
		Utils.logDebug(LIST_TAG, "Created subscription: " + link.toString());
		Message msg = new Message();
		msg.what = CREATE_SUCCESS;
		Bundle data = new Bundle();
		data.putParcelable("LINK", link);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public void onSubscriptionDeleted(String subscriptionId) {
		Utils.logDebug(LIST_TAG, "Deleted subscription: " + subscriptionId);
		Message msg = new Message();
		msg.what = DELETE_SUCCESS;
		Bundle data = new Bundle();
		data.putString("SUBSCRIPTION_ID", subscriptionId);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public void onLinkChanged(SubscriptionLink link) {
		synchronized (pendingUpdates) {
			if (!pendingUpdates.contains(link)) {
				pendingUpdates.add(link);
			}
		}
		scheduleUpdateSend();
	}

	@Override
	public void onSubscriptionUpdateFailed(SubscriptionLink link) {
		Utils.logDebug(LIST_TAG, "Error updating subscription: " + link.toString());
		Message msg = new Message();
		msg.what = UPDATE_FAILED;
		Bundle data = new Bundle();
		data.putParcelable("LINK", link);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public void onSubscriptionUpdated(SubscriptionLink link) {
		Utils.logDebug(LIST_TAG, "Updated subscription: " + link.toString());
		Message msg = new Message();
		msg.what = UPDATE_SUCCESS;
		Bundle data = new Bundle();
		data.putParcelable("LINK", link);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public void onSubscriptionCreateFailed(EventTypeEnum type, String accountId) {
		Utils.logDebug(LIST_TAG, "Error creating subscription: " + type);
		Message msg = new Message();
		msg.what = CREATE_FAILED;
		Bundle data = new Bundle();
		// The enum travels by name and is rebuilt with EventTypeEnum.fromString in the
		// CREATE_FAILED case.
		data.putString("TYPE", type.name());
		data.putString("ACCOUNT", accountId);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	@Override
	public void onSubscriptionManagerReady() {
		if (handler != null) {
			handler.sendEmptyMessage(LOAD_SETTINGS);
		}
	}
	
	@Override
	public void onNotificationPending() {
		
		// Loads settings only when the pending request is 1002.
		if (AppSession.getInstance().getAccountType() == 1002) {
			loadSettings();
		}
	}
	
	/**
	 * Runs right after loadSettings creates a new merge adapter, so the permission row lands above
	 * the link rows; it is added only when permission should be requested and TIN is not enabled.
	 */
	private void checkPushPermission() {
		if (Utils.shouldRequestPushPermission()) {
			AppSession session = AppSession.getInstance();
			if (!session.isTinEnabled()) {
				mergeAdapter.addAdapter(new PushPermissionRequest(viewContext, this));
			}
		}
	}
	
	/**
	 * Passes the current version of the link being edited to the update listener
	 * and clears the edited link.
	 * 
	 * @param update
	 *            List of all accounts and their subscription links that are
	 *            current
	 */
	private void resolveActiveLink(List<SubscriptionLink> update) {
		
		// Takes the first link with the same account and event type; activeLink is cleared even
		// when nothing matches, so the editor is then not reopened.
		if ((activeLink != null) && (update != null)) {
			SubscriptionLink updatedLink = null;
			for (Iterator<SubscriptionLink> itr = update.iterator(); ((updatedLink == null) && itr.hasNext());) {
				SubscriptionLink link = itr.next();
				if (activeLink.isMatchingAccountAndType(link)) {
					updatedLink = link;
				}
			}
			activeLink = null;
			if ((updatedLink != null) && (updateListener != null)) {
				SubscriptionUpdateListener listener = updateListener.get();
				if (listener != null) {
					listener.onEditRequested(updatedLink);
				}
			}
			
		}
		
	}
	
	// Each call supersedes the previously scheduled send.
	private static void scheduleUpdateSend() {
		Message msg = new Message();
		msg.what = PROCESS_PENDING_UPDATES;
		// The handler's sequence counter rises on every call and the message carries the new
		// value, so a message posted with 3 is dropped if a later call has already raised the
		// counter to 4.
		msg.arg1 = handler.nextSequence();
		handler.sendMessageDelayed(msg, SEND_DELAY);
	}
	
	private void loadSettings() {
		// Each load lists the rows afresh; adding to the last load's adapter showed every row twice.
		mergeAdapter = new MergeAdapter();
		checkPushPermission();
		
		// With no manager or with retail TPV alerts enabled, no link rows are built and the list
		// shows only the permission row, if one was added.
		if ((subscriptionManager != null) && (!Utils.isRetailTpvAlertEnabled())) {

			SimpleArrayMap<String, String> nickNames = new SimpleArrayMap<String, String>();
			List<SubscriptionLink> combo = new ArrayList<SubscriptionLink>();

			for (Account account : subscriptionManager.getInternalAccounts()) {
				combo.addAll(subscriptionManager.buildLinksForAccount(account));
				
				String nickName = account.getNickName();
				String accountNumber = account.getDisplayAccNumber();
				// Joint and primary accounts put the primary member number before the account
				// number: nickname "Checking", member "5678" and number "1234" give "Checking
				// 5678:1234", and other accounts give "Checking 1234".
				if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()) ||
						Account.AccountOwnershipEnum.PRIMARY.toString().equals(account.getOwnershipType())) {
					String primaryNumber = account.getDisplayPrimaryMemberNumber();
					
					if (!TextUtils.isEmpty(primaryNumber)) {
						accountNumber = String.format("%s:%s", primaryNumber, accountNumber);
					}
				}
				
				String nickNamePlusNumber = String.format("%s %s", nickName, accountNumber);
				// Labels are keyed by account identifier so the adapter can title each link by its
				// account.
				nickNames.put(account.getAcctIdentifier(), nickNamePlusNumber);
			}
			
			if (!combo.isEmpty()) {
				adapter = new SubscriptionLinkAdapter(viewContext, this, 0, combo, nickNames);
				settingsList.setAdapter(adapter);
				settingsList.setContentDescription("\u00a0");
				mergeAdapter.addAdapter(adapter);
				// Reopens the editor with the freshly built version of the link being edited, if
				// any.
				resolveActiveLink(combo);
			} else {
				noAccountText.setVisibility(View.VISIBLE);
			}
		}
		
		// The merge adapter, holding the permission row and the link adapter, is the one the list
		// finally shows.
		settingsList.setAdapter(mergeAdapter);
		settingsList.setContentDescription("\u00a0");
	}

	private void refreshLinkInAdapter(SubscriptionLink link) {
		
		if (adapter != null) {
			// Rows are matched by subscription id here, while updateLinkInAdapter uses the
			// adapter's updateLink for newly created links.
			adapter.updateLinkBySubscriptionId(link);
		}
		
	}

	private void updateLinkInAdapter(SubscriptionLink link) {
		
		if (adapter != null) {
			adapter.updateLink(link);
		}
		
	}

	private void removeSubscriptionFromAdapter(String subscriptionId) {
		
		if (adapter != null) {
			adapter.clearSubscriptionId(subscriptionId);
		}
		
	}

	/**
	 * Turns off push on the first link with the same account identifier and event type so its row
	 * reflects the failed create; accountId and adapter must be non-null.
	 */
	private void disableLinkInAdapter(EventTypeEnum type, String accountId) {
		
		SubscriptionLink match = null;
		for (Iterator<SubscriptionLink> itr = adapter.getLinks().iterator(); ((match == null) && itr.hasNext());) {
			SubscriptionLink link = itr.next();
			if (accountId.equals(link.getAccountIdentifier()) && (type == link.getEventType())) {
				match = link;
			}
		}
		if (match != null) {
			match.setPushOn(false);
			adapter.updateLink(match);
		}
		
	}
	
	private void notifyDialogDismissed() {
		
		// setDialogCallback must have been called first, because dialogCallback is dereferenced
		// without a check.
		DialogCallback callback = dialogCallback.get();
		if (callback != null) {
			callback.showConfirmation(null, null);
		}
		
	}
	
	/**
	 * Resolves the link being edited against the links currently held by the adapter.
	 * 
	 */
	private void refreshAdapterLinks() {
		if ((adapter != null) && (activeLink != null)) {
			List<SubscriptionLink> update = adapter.getLinks();
			resolveActiveLink(update);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		if (savedState != null) {
			Parcelable[] links = savedState.getParcelableArray(SUBSCRIPTION_UPDATE_LIST_KEY);
			if ((links != null) && (links.length > 0)) {
				synchronized (pendingUpdates) {
					for (Parcelable parcel : links) {
						SubscriptionLink link = (SubscriptionLink) parcel;
						pendingUpdates.add(link);
					}
				}
			}
			activeLink = savedState.getParcelable(CONDITION_EDITOR_ACTIVE_KEY);
		}
		mergeAdapter = new MergeAdapter();
		updateTinVisibility();

		// Track the push notification settings screen
		AnalyticsTracker.trackState(IfsAppState.TRACK_PUSHNOTIFICATION_SETTINGS);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		super.onCreateView(inflater, parent, savedState);
		viewContext = inflater.getContext();
		fragmentView = inflater.inflate(R.layout.push_notification_settings_layout, parent, false);
		notificationSettingsLayout = findViewFromAny(R.id.notification_settings_layout);
		settingsList = (ListView) findViewFromAny(R.id.notifications_settings_list);
		noAccountText = findViewFromAny(R.id.no_account_text);
		noAccountText.setVisibility(View.GONE);
		activeLink = null;
		
		// Reattaching makes results that were posted for an earlier instance reach this one.
		if (handler == null) {
			handler = new SettingsHandler();
		}
		handler.attach(this);

		tinSelector = new TinSelectorView(findViewFromAny(R.id.push_notification_tin_layout));
		tinSelector.setMoreButton(false, view -> onTinSelectorClicked(view));
		return fragmentView;
	}
	
	/**
	 * Called when the TIN selector is tapped.
	 *
	 * @param view the TIN selector layout
	 */
	private void onTinSelectorClicked(View view) {
		showTinChoiceDialog();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		nextAction = ACTION_SETTINGS;

		if(subscriptionManager != null) {
			cancelScheduledSend();
			subscriptionManager.clearView();
		}
		if (handler != null) {
			handler.release();
		}

		continueAfterDismiss(true);
	}
	
	@Override
    public boolean requiresConfig() {
		cancelScheduledSend();
		boolean requiresConfig = false;
		if ((subscriptionManager != null) && !subscriptionManager.isReadyToSync()) {
			requestNavigation(ACTION_EXIT);
			requiresConfig = true;
		} else {
			requiresConfig = super.requiresConfig();
		}
		return requiresConfig;
    }
	
	/**
	 * The navigation itself happens when a later LOAD_SETTINGS, QUIT_ACTION or SETUP_COMPLETE
	 * message calls continueAfterDismiss.
	 */
	private void requestNavigation(int action) {
		
		nextAction = action;
		requestRefresh();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		nextAction = ACTION_SETTINGS;
		if (handler == null) {
			handler = new SettingsHandler();
		}
		handler.attach(this);
		if (subscriptionManager != null) {
			subscriptionManager.attachView(this);
			subscriptionManager.start(getActivity());
		}
		if (!pendingUpdates.isEmpty()) {
			scheduleUpdateSend();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		// Queued edits are copied into the saved state, so onActivityCreated restores them when
		// the fragment is recreated; the same instance keeps its queue.
		SubscriptionLink[] updates = null;
		synchronized (pendingUpdates) {
			// The CREATOR gives a typed SubscriptionLink array, which putParcelableArray stores
			// and onActivityCreated casts back element by element.
			updates = SubscriptionLink.CREATOR.newArray(pendingUpdates.size());
			int index = 0;
			for (SubscriptionLink link : pendingUpdates) {
				updates[index] = link;
				index++;
			}
		}
		saveState.putParcelableArray(SUBSCRIPTION_UPDATE_LIST_KEY, updates);
		saveState.putParcelable(CONDITION_EDITOR_ACTIVE_KEY, activeLink);
	}
	
	/**
	 * The customer id comes from the TIN account selected for push notifications; the retail flag
	 * is set only when TIN is enabled.
	 */
	protected void requestAccountDetails() {

		AccountDetailsInfoObj ob = new AccountDetailsInfoObj();
		ob.setFIID(Utils.getStringOrNull(R.string.fiid));
		AppSession session = AppSession.getInstance();
		ob.setFICustomerId(session.getTinAccounts().getSelectedTINAccountForPushNotification().getProductUserGuid());
		if (session.isTinEnabled()) {
			TINAccount tinAcc = session.getTinAccounts().getSelectedTINAccountForPushNotification();
			ob.setRetailTinSelected(tinAcc != null && tinAcc.isRetailTin());
		}
		startLoadingRequest(ob);
	}

	/**
	 * Removing the delayed message and sending directly keeps the timer from sending the same
	 * queue again later.
	 */
	private void cancelScheduledSend() {
		
		handler.removeMessages(PROCESS_PENDING_UPDATES);
		if (!pendingUpdates.isEmpty()) {
			sendPendingUpdates();
		}
	}
	
	/**
	 * The queue is drained under the lock and each link is copied, so edits made during the sync
	 * go to the next batch; when the manager is not ready the queue stays untouched and another
	 * wait begins.
	 */
	private void sendPendingUpdates() {
		
		if ((subscriptionManager != null) && (subscriptionManager.isReadyToSync())) {
			List<SubscriptionLink> updates = new ArrayList<SubscriptionLink>();
			synchronized (pendingUpdates) {
				for (Iterator<SubscriptionLink> itr = pendingUpdates.iterator(); itr.hasNext();) {
					SubscriptionLink link = itr.next();
					itr.remove();
					updates.add(new SubscriptionLink(link));
				}
			}
			if (!updates.isEmpty()) {
				
				if (subscriptionManager != null) {
					subscriptionManager.syncSubscriptions(updates);
				}
			}
		} else {
			Utils.logDebug(LIST_TAG, "Can't send updates now. Wait and try again.");
			scheduleUpdateSend();
		}
	}
	
	@Override
	public void continueAfterDismiss(boolean fromAlertDialog) {
		super.continueAfterDismiss(fromAlertDialog);
		if (ACTION_BACK == nextAction) {
			finishHost();
		} else if (ACTION_EXIT == nextAction) {
			IFSActivityController fca = (IFSActivityController) getActivity();
			if (fca != null) {
				fca.dismissFragments();
			}
		}
	}

	private final void updateTinVisibility() {
		if (notificationSettingsLayout != null) {
			notificationSettingsLayout.setVisibility(tinVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setSubscriptionManager(AlertSubscriptionManager subscriptionManager) {
		this.subscriptionManager = subscriptionManager;
	}
	
	public void setDialogCallback(DialogCallback callback) {
		dialogCallback = new WeakReference<>(callback);
	}
	
	/**
	 * The handler is created here when absent because this setter may run before onCreateView; a
	 * visible state also triggers a refresh.
	 */
	public void setTinVisible(boolean tinVisible) {

		if (handler == null) {
			handler = new SettingsHandler();
			handler.attach(this);
		}
		if (subscriptionManager != null) {
			if (this.tinVisible != tinVisible) {
				this.tinVisible = tinVisible;
			}
		} else {
			this.tinVisible = false;
		}
		
		updateTinVisibility();
		
		if (this.tinVisible) {
			requestRefresh();
		}
		
	}
	
	public void setUpdateListener(SubscriptionUpdateListener listener) {
		updateListener = new WeakReference<>(listener);
	}
	
	/**
	 * Handler that forwards subscription and TIN events to the owning fragment. It holds
	 * a weak reference to the fragment to avoid leaking it.
	 * 
	 */
	public static class SettingsHandler extends Handler {
		
		public final AtomicInteger sequence = new AtomicInteger(0);
		public int nextSequence() {
			return sequence.incrementAndGet();
		}
		
		public WeakReference<PushNotificationSettingsFragment> fragmentRef;
		/**
		 * True while a retryRequest started by ACTION_COMPLETE is outstanding.
		 */
		public boolean pending = false;
		
		/**
		 * After release, every message is ignored until attach sets a new target.
		 */
		public void release() {
			fragmentRef.clear();
			pending = false;
		}
		
		/**
		 * Change the fragment target of any incoming messages.
		 * 
		 * @param attach
		 *            new target for processing messages
		 */
		public void attach(PushNotificationSettingsFragment attach) {
			fragmentRef = new WeakReference<PushNotificationSettingsFragment>(attach);
		}
		
		@Override
		public void handleMessage(Message message) {
			
			// Messages that arrive while no fragment is attached are dropped.
			PushNotificationSettingsFragment fragment = fragmentRef.get();
			if (fragment != null) {
				switch (message.what) {
				case LOAD_SETTINGS:
					// Rebuilds the list, then runs any navigation that nextAction asks for.
					if (Utils.isBmaEnabled()) {
						fragment.syncTinSelector();
					}
					fragment.loadSettings();
					fragment.continueAfterDismiss(true);
					pending = false;
					break;
				case CLOSE_DIALOG:
					fragment.notifyDialogDismissed();
					break;
				case REFRESH_ACTIVE_LINK:
					fragment.refreshAdapterLinks();
					break;
				case CREATE_SUCCESS:
					Bundle successData = message.getData();
					if (successData != null) {
						SubscriptionLink createdLink = successData.getParcelable("LINK");
						fragment.updateLinkInAdapter(createdLink);
					}
					break;
				case PROCESS_PENDING_UPDATES:
					// Only the most recently scheduled send is processed.
					if (sequence.get() == message.arg1) {
						fragment.sendPendingUpdates();
					}
					break;
				case DELETE_SUCCESS:
					Bundle deleteData = message.getData();
					if (deleteData != null) {
						String id = deleteData.getString("SUBSCRIPTION_ID");
						fragment.removeSubscriptionFromAdapter(id);
					}
					break;
				case UPDATE_SUCCESS:
				// A failed update is handled like a success: the row is refreshed with the link
				// the manager returned.
				case UPDATE_FAILED:
					Bundle linkData = message.getData();
					if (linkData != null) {
						SubscriptionLink updatedLink = linkData.getParcelable("LINK");
						fragment.refreshLinkInAdapter(updatedLink);
					}
					break;
				case CREATE_FAILED:
					Bundle failData = message.getData();
					if (failData != null) {
						EventTypeEnum type = EventTypeEnum.fromString(failData.getString("TYPE"));
						String account = failData.getString("ACCOUNT");
						fragment.disableLinkInAdapter(type, account);
					}
					break;
				case QUIT_ACTION:
					fragment.continueAfterDismiss(true);
					pending = false;
					break;
				case SETUP_COMPLETE:
					fragment.continueAfterDismiss(true);
					NSCoordinator.shutdown();
					MAISCoordinator.shutdown();
					break;
				case ACTION_COMPLETE:
					if (!pending) {
						fragment.retryRequest();
						pending = true;
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Binds the selector to the TIN account selected for push notifications together with its
	 * index, only when TIN is enabled.
	 */
	protected void syncTinSelector() {
		AppSession session = AppSession.getInstance();
		if (session.isTinEnabled()) {
			TINAccountsDataContainer tinAccountsDataContainer = session.getTinAccounts();
			if (tinAccountsDataContainer != null) {
				IndexedItem<TINAccount> tinIndex = tinAccountsDataContainer.getSelectedTINAccountForPushNotificationIndexed();
				tinSelector.bind(tinIndex);
			}
		}
	}

	/**
	 * Shows the TIN choice dialog; the chosen TIN account becomes the selection for push
	 * notifications.
	 */
	private void showTinChoiceDialog() {
		AppSession session = AppSession.getInstance();
		TINAccountsDataContainer tinAccountsDataContainer = session.getTinAccounts();
		TinChoiceBottomSheetDialogFragment fragment = TinChoiceBottomSheetDialogFragment.newInstance(tinAccountsDataContainer.getActiveTINAccountsForPushNotification(), tinAccountsDataContainer.getSelectedTINAccountForPushNotification(), tinAccount -> onTinAccountSelected(tinAccount));
		fragment.show(requireActivity().getSupportFragmentManager(), "TIN_CHOICE_DIALOG");

	}

	/**
	 * The choice becomes both the push-notification and the general TIN selection before the
	 * account details for it are requested.
	 */
	private void onTinAccountSelected(TINAccount tinAccount) {
		AppSession appSession = AppSession.getInstance();
		TINAccountsDataContainer dataContainer = appSession.getTinAccounts();
		dataContainer.setSelectedTINAccountForPushNotification(tinAccount);
		dataContainer.setSelectedTINAccount(tinAccount);
		syncTinSelector();
		requestAccountDetails();
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			if (notificationSettingsLayout.getVisibility() == View.VISIBLE) {
				cancelScheduledSend();
				
				if ((subscriptionManager != null) && !subscriptionManager.isReadyToSync()) {
					requestNavigation(ACTION_BACK);
				} else {
					finishHost();
				}
			} else {
				if (updateListener != null) {
					SubscriptionUpdateListener listener = updateListener.get();
					if (listener != null) {
						listener.onEditFinished();
					}
				}
			}
			handled = true;
		} else {
			handled = super.handleKeyEvent(keyCode, event);
		}
		
		return handled;
	}
	
}
