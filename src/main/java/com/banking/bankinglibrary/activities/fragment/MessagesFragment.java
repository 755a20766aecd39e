/*
 * Builds and shows the notification list: a cached set of new-feature entries derived from a
 * per-user comma-separated preference, followed by the server notifications or a single
 * placeholder. On resume, the static feature flags are reloaded and the list is rebuilt. A
 * MessageHistoryViewModel is then attached to fetch server messages, unless retail TPV alerts or
 * comm hub is enabled, in which case only the local entries are shown. The loader answers through
 * showMessages, showErrorDialog or showAuthFailure, and each of them calls requestReload; that
 * posts a check and a refresh to the static MessageHandler, which rebuilds the list on the thread
 * that created it. Taps are routed by message type: feature entries open a screen or are marked
 * read, alerts show a confirmation dialog whose event comes back over the event bus to navigate,
 * and linked entries start their own intent. onPause undoes the bus registration, the handler and
 * the loader that onResume sets up.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.MCWActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.activities.QuickAccessActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.adapters.NotificationHistoryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.common.LinkedActivityNotification;
import com.banking.bankinglibrary.model.datacontainer.common.NewFeatureMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity;

import app.support.AppPreferences;
import app.support.BillPayUtils;
import app.support.MobileCashUtils;

import app.vault.VaultUtils;

import alerts.MessageHistoryViewModel;

import androidx.core.app.NotificationManagerCompat;

import tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.squareup.otto.Subscribe;

import listeners.DialogCallback;
import listeners.MessageHistoryView;

/**
 * Serves both as the MessageHistoryView the loader calls back into and as the click listener of
 * its own list, which createAdapter registers.
 */
public class MessagesFragment extends BaseBankingFragment implements MessageHistoryView, AdapterView.OnItemClickListener
{
    /**
     * Message code that makes MessageHandler rebuild the list through initList.
     */
    private static final int MSG_REFRESH_DONE = 101;

    /**
     * Message code that makes MessageHandler call retryRequest when no reload has been requested
     * yet, or continueAfterDismiss(true) once one has.
     */
    private static final int MSG_REFRESH_CHECK = 102;

    /**
     * Created in onResume and set to null in onPause; handleAlert and onConfirmationEvent return
     * early while it is null.
     */
    public MessageHistoryViewModel notificationLoader;

    /**
     * The exact list handed to the current adapter, which onItemClick indexes into, so it must be
     * replaced together with the adapter, as initList does.
     */
    public List <BaseMessage> messages;

    /**
     * Cache of the new-feature entries. buildMessageList rebuilds it only while it is null, so
     * openFeature and the wave2 and ciphertext click branches set it to null to recompute it from
     * the flags on the next rebuild. It is carried across recreation through the saved instance
     * state.
     */
    public ArrayList <BaseMessage> newFeatureMessages;

    public ListView listView;

    /**
     * Set by requestReload and cleared in onResume; the MSG_REFRESH_CHECK handling reads it to
     * choose between retrying the request and continueAfterDismiss(true).
     */
    public boolean reloadRequested = false;

    /**
     * Held weakly so the fragment does not keep the callback alive; the error and auth-failure
     * paths skip the callback when it was never set or has been collected.
     */
    public WeakReference <DialogCallback> listener;

    /**
     * Static and shared by all instances. onResume creates it only when null and onPause sets it
     * to null, so requestReload posts nothing while the fragment is paused. Messages already
     * queued are not removed by that and still reach the fragment if it is alive.
     */
    public static MessageHandler handler3;

    /**
     * True until the first requestMessages call in onResume, then false; it is saved and restored
     * with the instance state, so a recreated fragment passes false again.
     */
    public boolean loadData = true;

    /**
     * Like the other feature flags below, static, reset to false and recomputed by every
     * loadNewFeatureFlags call; each true flag adds its entry when buildMessageList rebuilds the
     * cache.
     */
    public static boolean pushNotificationFeature = false;

    public static boolean wearFeature = false;

    public static boolean fingerprintFeature = false;

    public static boolean quickBalanceFeature = false;

    public static boolean quickBalanceWidgetFeature = false;

    public static boolean quickBalanceSortFeature = false;

    public static boolean mcwFeature = false;

    public static boolean mySettingsFeature = false;

    public static boolean transactionsSearchFeature = false;

    public static boolean billPayFeature = false;

    public static boolean billPayEditPaymentFeature = false;

    public static boolean editRecurringTransferFeature = false;

    public static boolean editPayeeFeature = false;

    public static boolean externalBrokerFeature = false;

    public static boolean accountDetailFeature = false;

    public static boolean receiptsFeature = false;

    public static boolean wave2LocationsFeature = false;

    public static boolean zelleFeature = false;

    public static boolean ciphertextFeature = false;

    /**
     * Asked in buildMessageList whether a staged transaction is valid, which decides whether the
     * pending mobile cash entry is added.
     */
    public final MobileCashUtils mcwStatus = new MobileCashUtils();

    /**
     * Replaced as a whole by showMessages. While it is empty, the list shows a single "no
     * notification" placeholder instead.
     */
    public final ArrayList <NotificationMessage> serverNotifications = new ArrayList <>();

    /**
     * Replaced on every initList call and used by markFeatureSeen to redraw a tapped entry in
     * place.
     */
    public ArrayAdapter <BaseMessage> adapter;

    /**
     * Taken from the inflater in onCreateView; used both to build entry titles and to match tapped
     * titles in handleMessageClick, so both read the same resources.
     */
    public Context context3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        context3 = inflater.getContext();
        fragmentView = inflater.inflate(R.layout.notification_center_layout, container, false);

        // Only on recreation: restores loadData and the cached feature entries. A missing list
        // comes back null, which makes buildMessageList build it anew from the flags.
        if (savedInstanceState != null)
        {
            loadData = savedInstanceState.getBoolean("LOAD_DATA");
            newFeatureMessages = savedInstanceState.getParcelableArrayList("NEW_FEATURE_NOTIFICATIONS");
        }
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Keeping loadData stops a recreated fragment from asking the loader for a first load
        // again, and keeping the cache keeps the same feature entries instead of recomputing them.
        outState.putBoolean("LOAD_DATA", loadData);
        outState.putParcelableArrayList("NEW_FEATURE_NOTIFICATIONS", newFeatureMessages);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause()
    {
        // Unregistering from the bus stops onConfirmationEvent from arriving while paused, when
        // the loader it needs is about to be dropped.
        Utils.getSharedCache().unregister(this);

        super.onPause();
        // Setting the shared handler to null makes requestReload post nothing until the next
        // onResume creates a new one.
        handler3 = null;

        // cleanup notification loader
        if (notificationLoader != null)
        {
            // Detaches this fragment from the loader and drops it; onResume creates a fresh loader
            // each time, so this one is never reused.
            notificationLoader.clearView();
            notificationLoader.unregisterListener();
            notificationLoader = null;
        }

        // The same call that MSG_REFRESH_CHECK makes once a reload has been requested.
        continueAfterDismiss(true);
    }

    @Override
    public void onResume()
    {
        // Registered before anything else so that a confirmation event from an alert dialog is
        // received while the fragment is resumed.
        Utils.getSharedCache().register(this);

        super.onResume();

        // Builds the list from the local entries and whatever serverNotifications already holds,
        // before any server reply arrives.
        init();

        if (handler3 == null)
        {
            handler3 = new MessageHandler(this);
        }
        // Cleared so that the check posted below only sees reloads requested from this point on.
        reloadRequested = false;

        // request to load data once from server
        notificationLoader = new MessageHistoryViewModel(getActivity());
        // Handled only after onResume returns, because the handler runs on this thread's looper.
        // It therefore sees reloadRequested as left by the code below and by any callback that
        // runs first; in the else branch that is already true, so the check calls
        // continueAfterDismiss(true).
        handler3.sendEmptyMessage(MSG_REFRESH_CHECK);
        // Server messages are fetched only when neither retail TPV alerts nor comm hub is enabled.
        // Otherwise serverNotifications is not refilled, so the list shows whatever it already
        // holds; on a new fragment it is empty and the placeholder is shown.
        if (notificationLoader != null && !(Utils.isRetailTpvAlertEnabled() || Utils.isCommHubEnabled()))
        {
            notificationLoader.attachView(this);
            notificationLoader.requestMessages(loadData);
            // Only the first request made by this fragment state passes true.
            loadData = false;
        }
        else
        {
            // just show hardcoded notifications
            requestReload();
        }
    }

    /**
     * Recomputes the static flags from the hashed user's stored list of new features. All flags
     * are set to false first, so a feature that is no longer in the preference loses its entry. An
     * item sets its flag only when it equals one of the known keys and Utils.isFeatureNewActive
     * returns false for it. For example, 'wear_feature,receipts_feature' with both inactive sets
     * wearFeature and receiptsFeature. An unknown key or an empty username leaves every flag
     * false.
     */
    public static void loadNewFeatureFlags()
    {
        pushNotificationFeature = false;
        quickBalanceFeature = false;
        quickBalanceWidgetFeature = false;
        quickBalanceSortFeature = false;
        wearFeature = false;
        fingerprintFeature = false;
        mcwFeature = false;
        mySettingsFeature = false;
        transactionsSearchFeature = false;
        billPayFeature = false;
        billPayEditPaymentFeature = false;
        editRecurringTransferFeature = false;
        editPayeeFeature = false;
        externalBrokerFeature = false;
        accountDetailFeature = false;
        receiptsFeature = false;
        wave2LocationsFeature = false;
        zelleFeature = false;
        ciphertextFeature = false;

        Utils.updateFeatureFlags();

        // get preference
        String userName = VaultUtils.getHashedUsername();
        // Without a hashed username there are no per-user preferences to read, so every flag stays
        // false.
        if (!TextUtils.isEmpty(userName))
        {
            AppPreferences pref = new AppPreferences(userName);

            // A missing preference gives null and skips the loop. An empty string splits into one
            // empty item, which matches no key. Items are compared exactly, so a space next to a
            // comma keeps that item from matching.
            List <String> items =
                    ((pref.getString("user_new_feature") != null) ? Arrays.asList(pref.getString("user_new_feature").split(","))
                                                                  : null);
            if (items != null)
            {
                for (String feature : items)
                {
                    if (feature.equals("push_notification_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            pushNotificationFeature = true;
                        }
                    }
                    if (feature.equals("quick_balance_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            quickBalanceFeature = true;
                        }
                    }
                    if (feature.equals("quick_balance_widget_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            quickBalanceWidgetFeature = true;
                        }
                    }
                    if (feature.equals("quick_balance_sort_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            quickBalanceSortFeature = true;
                        }
                    }
                    if (feature.equals("fingerprint_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            fingerprintFeature = true;
                        }
                    }
                    if (feature.equals("wear_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            wearFeature = true;
                        }
                    }
                    // Unlike the other keys, this one also needs mobile cash to be enabled at the
                    // moment the flags are loaded.
                    if (feature.equals("mcw_feature"))
                    {
                        if (Utils.isMobileCashEnabled())
                        {
                            if (!Utils.isFeatureNewActive(feature))
                            {
                                mcwFeature = true;
                            }
                        }
                    }
                    if (feature.equals("my_settings_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            mySettingsFeature = true;
                        }
                    }
                    if (feature.equals("transactions_search_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            transactionsSearchFeature = true;
                        }
                    }
                    if (feature.equals("bill_pay_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            billPayFeature = true;
                        }
                    }
                    if (feature.equals("bill_pay_edit_payment_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            billPayEditPaymentFeature = true;
                        }
                    }
                    if (feature.equals("edit_recurring_transfer_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            editRecurringTransferFeature = true;
                        }
                    }
                    if (feature.equals("edit_payee_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            editPayeeFeature = true;
                        }
                    }
                    if (feature.equals("external_broker_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            externalBrokerFeature = true;
                        }
                    }
                    if (feature.equals("account_detail_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            accountDetailFeature = true;
                        }
                    }
                    if (feature.equals("receipts_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            receiptsFeature = true;
                        }
                    }
                    if (feature.equals("wave2_locations_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            wave2LocationsFeature = true;
                        }
                    }
                    // The stored item must read jack_henry_zelle_feature; the flag it sets is
                    // zelleFeature.
                    if (feature.equals("jack_henry_zelle_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            zelleFeature = true;
                        }
                    }
                    if (feature.equals("ciphertext_feature"))
                    {
                        if (!Utils.isFeatureNewActive(feature))
                        {
                            ciphertextFeature = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the loader for the transfer action that belongs to the alert. Index 0 shows nothing.
     * Any other index is carried by the dialog's confirmation event and turned into a navigation
     * item later in onConfirmationEvent. While paused the loader is null, so the alert is ignored.
     */
    public final void handleAlert(NotificationMessage alert)
    {
        if (notificationLoader == null)
        {
            return;
        }

        int index = notificationLoader.getTransferActionIndex(alert);
        if (index != 0)
        {
            showAlertDialog(index, alert);
        }
    }

    /**
     * Title, text and action label all come from the alert; the second button reads close and
     * carries a DialogRejectionEvent. The dialog is shown only while the fragment is added,
     * because getParentFragmentManager throws when the fragment is not attached.
     */
    public final void showAlertDialog(int index, NotificationMessage message)
    {
        ConfirmationOptionsDialogFragment dialogFragment =
                ConfirmationOptionsDialogFragment.newInstanceWithEvents(message.getNotificationDialogTitle(),
                                                                         message.getNotificationDialogText(),
                                                                         message.getNotificationDialogActionButtonText(),
                                                                         new DialogConfirmationEvent(index),
                                                                         Utils.getStringOrNull(R.string.close),
                                                                         new DialogRejectionEvent());
        dialogFragment.setCancelable(true);
        if (isAdded())
        {
            dialogFragment.showDialog(getParentFragmentManager(), MessagesFragment.class.getSimpleName());
        }
    }

    /**
     * Clears the feature cache so the next rebuild recomputes it from the flags, marks the feature
     * known, then opens its screen. The new-feature list itself is rebuilt on the next resume.
     */
    public final void openFeature(String feature, Intent intent)
    {
        newFeatureMessages = null;
        Utils.markFeatureKnown(feature);
        startActivity(intent);
    }

    /**
     * Unlike openFeature, this keeps the cached entry and only marks it read, redrawing the
     * current adapter in place. The entry stays in the list until something clears the cache.
     */
    public final void markFeatureSeen(String feature, BaseMessage message)
    {
        message.setUnreadState(false);
        Utils.markFeatureKnown(feature);
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * create an array containing BaseMessage objects (we can have multiple subtypes)
     *
     * @return arraylist with messages
     */
    public final ArrayList <BaseMessage> buildMessageList()
    {
        // Built once and reused by later calls until the cache is set to null, so flag changes
        // made by loadNewFeatureFlags only show after that. Entries are added in the fixed order
        // below, which is their order at the top of the list.
        if (newFeatureMessages == null)
        {
            newFeatureMessages = new ArrayList <>();
            if (pushNotificationFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.notification_center_pn_title));
                message.setNotificationText(context3.getResources().getString(R.string.notification_center_pn_text));

                newFeatureMessages.add(message);
            }
            if (fingerprintFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.finger_print_text));
                message.setNotificationText(context3.getResources().getString(R.string.notification_center_fingerprint_text));

                newFeatureMessages.add(message);
            }
            if (quickBalanceFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.qb_text));
                message.setNotificationText(context3.getResources().getString(R.string.notification_center_quickbalance_text));

                newFeatureMessages.add(message);
            }
            if (quickBalanceWidgetFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.qb_widget_title));
                message.setNotificationText(Utils.getStringOrNull(R.string.notification_center_widget_text));

                newFeatureMessages.add(message);
            }
            if (quickBalanceSortFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.notification_center_quickbalance_sort_title));
                message.setNotificationText(context3.getResources().getString(R.string.notification_center_quickbalance_sort_text));

                newFeatureMessages.add(message);
            }
            if (wearFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.android_wear_text));
                message.setNotificationText(context3.getResources().getString(R.string.notification_center_wear_text));

                newFeatureMessages.add(message);
            }
            if (mcwFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.notification_center_mcw_title));
                message.setNotificationText(context3.getResources().getString(R.string.notification_center_mcw_text));

                newFeatureMessages.add(message);
            }
            if (mySettingsFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                // The title comes from Utils.getMySettingsTitle, which handleMessageClick also
                // compares against, so both stay in agreement.
                message.setNotificationCategory(Utils.getMySettingsTitle());
                message.setNotificationText(context3.getResources().getString(R.string.my_settings_text));

                newFeatureMessages.add(message);
            }
            if (transactionsSearchFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.transactions_search_feature_title));
                message.setNotificationText(context3.getResources().getString(R.string.transactions_search_feature_text));

                newFeatureMessages.add(message);
            }

            // Not tied to a stored feature key: this entry is added whenever mobile cash is
            // enabled and the staged transaction is valid at build time. It is a linked activity
            // entry for MCWActivity, built with the current time as text, so a tap starts its
            // intent instead of going through the feature branches.
            if (Utils.isMobileCashEnabled())
            {
                if (mcwStatus.isStagedTransactionValid())
                {
                    BaseMessage message = new LinkedActivityNotification(MCWActivity.class,
                                                                         new Date().toString());
                    message.setNotificationCategory(context3.getResources().getString(R.string.notification_center_mcw_pending_title));
                    message.setNotificationText(context3.getResources().getString(R.string.notification_center_mcw_pending_text));

                    newFeatureMessages.add(message);
                }
            }

            // Both bill pay entries need bill pay to be available at build time as well as their
            // own flag.
            if (BillPayUtils.isBillPayAvailable() && billPayFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.bill_pay_feature_title));
                message.setNotificationText(context3.getResources().getString(R.string.bill_pay_feature_text));

                newFeatureMessages.add(message);
            }

            if (BillPayUtils.isBillPayAvailable() && billPayEditPaymentFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.bill_pay_edit_pay_feature_title));
                message.setNotificationText(context3.getResources().getString(R.string.bill_pay_edit_pay_feature_text));

                newFeatureMessages.add(message);
            }

            // Needs SRT, the flag and transfers all enabled; handleMessageClick checks transfers
            // again when the entry is tapped.
            if (TransferUtils.isSrtEnabled() && editRecurringTransferFeature && Utils.isTransfersEnabled())
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.edit_recurring_transfer_feature_title));
                message.setNotificationText(context3.getResources().getString(R.string.edit_recurring_transfer_feature_text));

                newFeatureMessages.add(message);
            }

            if (editPayeeFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.edit_payee_feature_title));
                message.setNotificationText(context3.getResources().getString(R.string.edit_payee_feature_text));

                newFeatureMessages.add(message);
            }

            if (externalBrokerFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.external_account_feature_title));
                message.setNotificationText(context3.getResources().getString(R.string.external_account_feature_text));

                newFeatureMessages.add(message);
            }

            if (accountDetailFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.account_detail_feature_title));
                message.setNotificationText(context3.getResources().getString(R.string.account_detail_feature_text));

                newFeatureMessages.add(message);
            }

            // The feature is marked known when the item is tapped.
            if (receiptsFeature)
            {
                BaseMessage message = new NewFeatureMessage();
                message.setNotificationCategory(context3.getResources().getString(R.string.receipts_feature_title));
                message.setNotificationText(context3.getResources().getString(R.string.receipts_feature_text));

                newFeatureMessages.add(message);
            }

            // This entry and the two after it each need their client setting enabled as well as
            // their own flag.
            if (Utils.isWave2ClientEnabled())
            {
                if (wave2LocationsFeature)
                {
                    BaseMessage message = new NewFeatureMessage();
                    message.setNotificationCategory(context3.getResources().getString(R.string.wave2_locations_feature_title));
                    message.setNotificationText(context3.getResources().getString(R.string.wave2_locations_feature_text));

                    newFeatureMessages.add(message);
                }
            }

            if (Utils.isJackHenryZelleEnabled())
            {
                if (zelleFeature)
                {
                    BaseMessage message = new NewFeatureMessage();
                    message.setNotificationCategory(context3.getResources().getString(R.string.zelle_feature_title));
                    message.setNotificationText(context3.getResources().getString(R.string.zelle_feature_text));

                    newFeatureMessages.add(message);
                }
            }

            if (Utils.isCiphertextEnabled())
            {
                if (ciphertextFeature)
                {
                    BaseMessage message = new NewFeatureMessage();
                    message.setNotificationCategory(context3.getResources().getString(R.string.ciphertext_feature_title));
                    message.setNotificationText(context3.getResources().getString(R.string.ciphertext_feature_text));

                    newFeatureMessages.add(message);
                }
            }
        }

        // A new list on each call, so adding server entries or the placeholder never changes the
        // cache.
        ArrayList <BaseMessage> messageList = new ArrayList <>(newFeatureMessages);

        // 添加从服务器收到的通知/警报
        if (!serverNotifications.isEmpty())
        {
            // Server notifications always follow the feature entries, in the order showMessages
            // received them.
            messageList.addAll(serverNotifications);
        }
        else
        {
            // placeholder shown when there are no server notifications
            BaseMessage message = new BaseMessage(AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION);
            message.setNotificationText(Utils.getStringOrNull(R.string.no_notification));

            messageList.add(message);
        }

        return messageList;
    }

    /**
     * Registers this fragment as the item click listener and wraps messages, so it must run after
     * messages is assigned, as initList does.
     */
    public ArrayAdapter <BaseMessage> createAdapter()
    {
        listView.setOnItemClickListener(this);
        return new NotificationHistoryAdapter(context3, 0, messages);
    }

    /**
     * Only a weak reference is kept, so the caller must hold the callback itself for it to keep
     * receiving errors.
     */
    public void setListener(DialogCallback listener)
    {
        this.listener = new WeakReference <>(listener);
    }

    @Override
    public void showErrorDialog(String title, String message)
    {
        // Shows the error through the callback only while one is still alive, then rebuilds the
        // list either way, so the local entries and the current server notifications stay visible.
        if (listener != null)
        {
            DialogCallback ejector = listener.get();
            if (ejector != null)
            {
                ejector.showConfirmation(title, message);
            }
        }

        requestReload();
    }

    @Override
    public void showAuthFailure()
    {
        // Cancels the callback's dialog instead of showing a message, then reloads in the same way
        // as the error path.
        if (listener != null)
        {
            DialogCallback ejector = listener.get();
            if (ejector != null)
            {
                ejector.onDialogCancel();
            }
        }

        requestReload();
    }

    @Override
    public void showMessages(List <NotificationMessage> list)
    {
        // Copies the loader's entries into serverNotifications instead of keeping its list. The
        // reload then places them after the feature entries, and an empty list brings back the
        // placeholder.
        serverNotifications.clear();
        serverNotifications.addAll(list);
        requestReload();
    }

    /**
     * Receives the event the alert dialog carries when its action is confirmed, only while the
     * fragment is registered on the bus between onResume and onPause. The code is the index from
     * handleAlert: an index of 2 from getTransferActionIndex comes back as code 2 and is passed to
     * getNavigationItem. The dialog is dismissed first, so it closes even when the loader is gone
     * or no item matches.
     */
    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent confirmationEvent)
    {
        dismissDialog();

        if (notificationLoader == null)
        {
            return;
        }

        int action = confirmationEvent.code;
        Item navigationItemToGoTo = notificationLoader.getNavigationItem(action);

        if (navigationItemToGoTo != null)
        {
            // The host activity must be an IFSActivityController, or the cast throws.
            NavigationManager.INSTANCE.navigateToItem((IFSActivityController) requireActivity(), navigationItemToGoTo);
        }
    }

    /**
     * handle click on single notification item
     *
     * @param message the tapped message
     */
    public void handleMessageClick(BaseMessage message)
    {
        AppConstants.MessageTypeEnum messageType = message.getMessageType();
        if (messageType == AppConstants.MessageTypeEnum.NEW_FEATURE)
        {
            if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.notification_center_pn_title)))
            {
                // The enable event is logged as soon as the settings screen is started.
                openFeature("push_notification_feature", new Intent(context, PushNotificationActivity.class));
                AnalyticsTracker.logEvent(IfsAppEvent.PUSH_NOTIFICATION_ENABLE_SUCCESS);
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.qb_text)))
            {
                openFeature("quick_balance_feature", new Intent(context, QuickBalanceSettingsActivity.class));
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.qb_widget_title)))
            {
                // These entries have no screen to open here, so the tap only marks them read.
                markFeatureSeen("quick_balance_widget_feature", message);
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.notification_center_quickbalance_sort_title)))
            {
                openFeature("quick_balance_sort_feature", new Intent(context, QuickAccessActivity.class));
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.android_wear_text)))
            {
                openFeature("wear_feature", new Intent(context, AndroidWearSettingsActivity.class));
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.finger_print_text)))
            {
                openFeature("fingerprint_feature", new Intent(context, FingerPrintSettingsActivity.class));
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.notification_center_mcw_title)))
            {
                openFeature("mcw_feature", new Intent(context, MCWActivity.class));
            }
            else if (message.getNotificationCategory().equals(Utils.getMySettingsTitle()))
            {
                markFeatureSeen("my_settings_feature", message);
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.transactions_search_feature_title)))
            {
                markFeatureSeen("transactions_search_feature", message);
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.bill_pay_feature_title)))
            {
                openFeature("bill_pay_feature", new Intent(context, BillPayActivity.class));
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.bill_pay_edit_pay_feature_title)))
            {
                openFeature("bill_pay_edit_payment_feature", new Intent(context, BillPayActivity.class));
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.edit_recurring_transfer_feature_title))
                    && Utils.isTransfersEnabled())
            {
                openFeature("edit_recurring_transfer_feature", new Intent(context, TransferActivity.class));
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.edit_payee_feature_title)))
            {
                markFeatureSeen("edit_payee_feature", message);
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.external_account_feature_title)))
            {
                markFeatureSeen("external_broker_feature", message);
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.account_detail_feature_title)))
            {
                markFeatureSeen("account_detail_feature", message);
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.receipts_feature_title)))
            {
                openFeature("receipts_feature", new Intent(context, ReceiptsActivity.class));
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.wave2_locations_feature_title)))
            {
                // Clears the cache and marks the feature known like openFeature, but navigates
                // through NavigationManager, which needs the host to be a MessagesActivity for the
                // cast.
                newFeatureMessages = null;
                Utils.markFeatureKnown("wave2_locations_feature");
                NavigationManager.INSTANCE.navigateToLocations((MessagesActivity) getActivity(), Utils.getNavigationLabel(StaticNavigationItem.MESSAGES.getId()), "messages_screen");
            }
            else if (message.getNotificationCategory().equals(context3.getResources().getString(R.string.ciphertext_feature_title)))
            {
                newFeatureMessages = null;
                Utils.markFeatureKnown("ciphertext_feature");
                NavigationManager.INSTANCE.navigateToCiphertextSso((MessagesActivity) getActivity());
            }
        }
        else if (messageType == AppConstants.MessageTypeEnum.ALERT)
        {
            // Alert entries must be NotificationMessage instances, or the cast throws.
            handleAlert((NotificationMessage) message);
        }
        else if (messageType == AppConstants.MessageTypeEnum.LINKED_ACTIVITY_NOTIFICATION)
        {
            // A null intent from the entry leaves the tap without effect.
            Intent startingIntent = ((LinkedActivityNotification) message).getIntent(context);
            if (startingIntent != null)
            {
                startActivity(startingIntent);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView <?> parent, View view, int position, long id)
    {
        // Ignores positions outside messages; with three messages, only positions 0 to 2 are
        // handled.
        if (position < messages.size())
        {
            handleMessageClick(messages.get(position));
        }
    }

    /**
     * The flags must be reloaded before the list is built, because buildMessageList reads them
     * whenever its cache is empty.
     */
    public void init()
    {
        loadNewFeatureFlags();
        initList();
    }

    /**
     * Rebuilds from scratch: a new message list and a new adapter on each call, which keeps
     * messages and the adapter in step for onItemClick. Each rebuild also resets the unread count
     * and the status bar notification.
     */
    public void initList()
    {
        listView = (ListView) findViewFromAny(R.id.listNotificationList);
        messages = buildMessageList();
        listView.setVisibility(View.VISIBLE);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setContentDescription("\u00A0");

        // reset # of unread notifications
        IFSActivityController.setNotificationCount(0);

        // remove active status bar notifications
        NotificationManagerCompat.from(context3).cancel(9999);
    }

    /**
     * Posts the check before the refresh, so the handler first sees reloadRequested as true and
     * calls continueAfterDismiss(true), then rebuilds the list through initList. While the handler
     * is null, as it is after onPause, nothing is posted and only the flag stays set until
     * onResume clears it.
     */
    public final void requestReload()
    {
        reloadRequested = true;
        if (handler3 != null)
        {
            handler3.sendEmptyMessage(MSG_REFRESH_CHECK);
            handler3.sendEmptyMessage(MSG_REFRESH_DONE);
        }
    }

    /**
     * Static accessors through which MessageHandler reads the fragment's state and triggers its
     * continuation.
     */
    public static boolean isReloadRequested(MessagesFragment frag)
    {
        return frag.reloadRequested;
    }

    public static void refreshFragment(MessagesFragment frag, boolean requestReoad)
    {
        // requestReoad is passed on as given; MessageHandler always passes true.
        frag.continueAfterDismiss(requestReoad);
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive; once the fragment is
     * collected, its messages are dropped. It is created in onResume and runs on that thread's
     * looper.
     */
    public static class MessageHandler extends Handler
    {

        // WeakReference to the outer class's instance.
        public final WeakReference <MessagesFragment> fragmentRef;

        public MessageHandler(MessagesFragment instance)
        {
            fragmentRef = new WeakReference <>(instance);
        }

        @Override
        public void handleMessage(Message msg)
        {
            MessagesFragment instance = fragmentRef.get();
            if (instance != null)
            {
                // Message codes other than the two constants are ignored.
                if (MSG_REFRESH_DONE == msg.what)
                {
                    instance.initList();
                }
                else if (MSG_REFRESH_CHECK == msg.what)
                {
                    if (!isReloadRequested(instance))
                    {
                        // No reload has been requested since onResume, so the inherited retry runs
                        // instead of a refresh.
                        instance.retryRequest();
                    }
                    else
                    {
                        refreshFragment(instance, true);
                    }
                }
            }
        }
    }
}
