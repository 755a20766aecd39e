/*
 * A fragment that shows the signed-in user's accounts under a branded toolbar, with offer cards, a
 * message badge and a TIN selector. onStart reads the account details container from AppSession:
 * if it is invalidated, fetchAccountDetails sends a new request; otherwise refreshTinState redraws
 * from the cached data. The fragment registers with AppSession under key 3000, and
 * onNotificationPending runs loadAccounts when the session's account type is 1002 or 1073.
 * loadAccounts filters the accounts, resets the selection, hands the list to the
 * AccountSelectionListener and redraws. Shared state includes loadState (1000 after a load, 1001
 * after an error), pendingState (a reload deferred until onResume) and selectedIndex, which is
 * mirrored into AppSession through setRetryCount.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.adapters.AccountListAdapter;
import com.banking.bankinglibrary.adapters.XSellCardPagerAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingManager;
import com.banking.bankinglibrary.components.TinSelectorView;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.GetSegmintZoneCommand;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SegmintZoneResponseModel;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import app.theme.BrandingColors;

import app.navigation.NavigationHelper;

import app.support.AccountHelper;
import app.support.AccountListSettings;
import app.support.AppLinkParser;
import app.support.ContextUtils;
import app.support.DateTimeUtils;
import app.support.FdicHelper;
import app.support.PermissionHelper;
import app.support.SharedPrefsHelper;
import app.support.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import wear.sync.WearSessionHelper;

import me.relex.circleindicator.CircleIndicator;

import app.pulsate.PulsateManager;
import app.pulsate.PulsateManagerHolder;

import events.NotificationActionEvent;

import app.bridge.FeatureConfigLookup;

import app.credentials.FingerPrintLoginManager;

import app.marketing.DeepLinkRouter;

import listeners.DataUpdateListener;

import app.data.AppSession;

import app.navigation2.Navigator;

import tracking.AnalyticsTracker;

/**
 * The class receives session data updates, quick-balance token results, the fingerprint prompt
 * result, offer-card pager events and Segmint zone results. Every callback ends up redrawing the
 * same views, which onCreateView binds.
 */
public class AccountDetailsFragment extends HiltFragmentBase implements DataUpdateListener, QuickBalanceHelper.TokenListener, FingerPrintLoginManager.BooleanCallback, XSellCardPagerAdapter.XSellCardListener, GetSegmintZoneCommand.GetSegmintZoneCommandListener {
    public RecyclerView accountsList;
    /**
     * Taken from PulsateManagerHolder in onCreate. showPermissionPrompts stops it and clears its
     * session only when no app link or deep link was pending and promptFingerprintLogin returned
     * false.
     */
    public PulsateManager promptManager;
    /**
     * Created fresh in onCreate. showPermissionPrompts hands it the host activity only if it
     * reports a valid pending deep link and no app link was pending.
     */
    public DeepLinkRouter pushPromptManager;
    /**
     * An AppLinkParser built with the hosting activity in onCreate. showPermissionPrompts checks
     * it first, before the deep link and fingerprint paths.
     */
    public AppLinkParser biometricPrompt;
    public CircleIndicator offersIndicator;
    public FrameLayout promotionsFrame;
    public RelativeLayout notificationBadgeLayout;
    public ImageView messageIcon;
    public ViewPager offersPager;
    public XSellCardPagerAdapter<MessageDataContainer> offersAdapter;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public ImageView backgroundImage;
    public TextView toolbarTitle;
    public ImageView logoutIcon;
    public ImageView toolbarLogo;

    /**
     * Holds 1000 once loadAccounts has run and 1001 after onHandleMessage sees an error for
     * request type 1002 or 1073. onViewCreated sets it to -1 on a first creation that asks for a
     * loading dialog. onDataRefresh stops early at 1001, and onViewCreated skips the fingerprint
     * prompt at -1.
     */
    public int loadState;

    public ImageView gradientImage;
    /**
     * Position of the selected row in getDisplayAccounts. onCreate restores it from
     * AppSession.getRetryCount, loadAccounts resets it to 0, and a click sets it. Each change is
     * written back with setRetryCount, so a new fragment instance starts on the same row.
     */
    public int selectedIndex;
    public AccountSelectionListener listener;
    /**
     * Starts as the action bar color in onCreateView and is replaced by applyToolbarColor when a
     * header logo loads. showLastLoginToast lightens it to color the toast card.
     */
    public int themeColor;
    /**
     * Compared with != (identity, not equality) in refreshTinState to detect a TIN change made
     * elsewhere. It is saved and restored through the instance state bundle when TIN is enabled.
     */
    public TINAccount selectedTinAccount;
    /**
     * Set to 1000 by requestAccountReload when the activity is unavailable. onResume resets it to
     * -1 and repeats the reload, so a reload is deferred rather than lost.
     */
    public int pendingState = -1;
    /**
     * Used only for the "ON_DOT_NOTIFICATION" action, to navigate home.
     */
    public Navigator dotNotifier;
    /**
     * Message cards for the offers pager, filled by showOffersOrFallback. onCardRemoved rebuilds
     * the adapter from this same list, and showOffersIndicator uses its size to decide whether to
     * show the dots.
     */
    public List<MessageDataContainer> messages = new ArrayList<>();
    /**
     * Bound to the main looper, so the delayed notification action runs on the UI thread.
     * onDestroy clears it.
     */
    public final Handler notificationHandler = new Handler(Looper.getMainLooper());

    /**
     * Menu invalidation happens on every refresh. After an error state (1001) the account reload,
     * token setup and prompts are all skipped until a later load sets loadState back to 1000.
     */
    @Override
    public void onDataRefresh() {
        refreshOptionsMenu();

        if(loadState == 1001) {
            return;
        }

        requestAccountReload();

        setupSecureSession();

        showPermissionPrompts();
    }

    /**
     * Does nothing unless quick balance is enabled in the configuration, whatever the user's own
     * settings are.
     */
    public final void setupSecureSession() {
        QuickBalanceHelper helper = QuickBalanceHelper.getInstance();

        if(!helper.isQuickBalanceConfigEnabled())
            return;

        // A token is created only for a logged-in user and only when quick
        // balance is on with no token yet, or when wear is enabled and permitted and either has no
        // token or quick balance is also on.
        if(AppSession.getInstance().isLoggedIn()
                && ((helper.isQuickBalanceOn() && helper.isTokenMissing()) || (helper.isWearEnabled() && helper.isWearPermissionOn() && (!helper.hasWearToken() || helper.isQuickBalanceOn())))) {
            // The listener is registered before the fetch so that onTokenStatus receives the
            // result. The steps then run in a fixed order: fetch the token, refresh the accounts,
            // then notify that the token changed.
            helper.setTokenListener(this);
            helper.fetchAuthToken();
            helper.refreshAccounts();
            helper.notifyTokenChanged();
        }
    }

    /**
     * At most one of three prompt paths runs, in priority order: pending app link, pending deep
     * link, fingerprint login. Both casts to IFSActivityController assume that host type. The push
     * notification permission request below runs independently of that chain.
     */
    public final void showPermissionPrompts() {
        if(this.biometricPrompt.hasPendingAppLink())
            this.biometricPrompt.handle((IFSActivityController) getActivity());

        else if(this.pushPromptManager.isPendingDeepLinkValid())
            this.pushPromptManager.handlePendingDeepLink((IFSActivityController) getActivity());

        else if(!FingerPrintLoginManager.getInstance().promptFingerprintLogin(this.requireContext(), this)) {
            this.promptManager.stop();
            this.promptManager.clearSession();
        }

        if(!SharedPrefsHelper.getBoolean("PUSH_NOTIFICATIONS_DIALOG_SHOWN")) {
            // Uses request code 7. The flag is stored right after asking, whatever the user
            // answers, so the system dialog is requested at most once per stored preferences.
            PermissionHelper.requestPermission(this, "android.permission.POST_NOTIFICATIONS", 7);
            SharedPrefsHelper.putBoolean("PUSH_NOTIFICATIONS_DIALOG_SHOWN", true); //only request push notification permission from user once
        }
    }

    /**
     * Runs from onNotificationPending. The TIN FDIC banner is applied only when TIN is enabled,
     * before the list is drawn.
     */
    @Override
    public void loadAccounts() {
        if(AppSession.getInstance().isTinEnabled()) {
            FdicHelper.setFdicUiInsured(this.fragmentView, FdicPages.HOME);
        }

        this.loadState = 1000;

        List<Account> accounts = getDisplayAccounts();

        // Each load starts the selection at the first displayed account. The index is also pushed
        // into AppSession, so a recreated fragment restores row 0 rather than an older position.
        this.selectedIndex = 0;
        AppSession.getInstance().setRetryCount(this.selectedIndex);

        // The listener gets the filtered display list, the same list the adapter shows. Positions
        // it receives through selectAccount therefore match these indexes.
        this.listener.setAccounts(accounts);

        this.updateSelectedTin();

        this.updateAccountList(accounts);

        // The toast appears once per login, because showLastLoginToast clears the accountsLoaded
        // flag before building it.
        this.showLastLoginToast();

        // The pending notification action is handled one second after the accounts are drawn. The
        // delay runs on notificationHandler, so onDestroy can cancel it.
        this.scheduleMessages();
    }

    private void openMessages(View viewClicked) {
        Intent intent = new Intent(this.getAppContext(), MessagesActivity.class);
        this.startActivity(intent);
    }

    /**
     * Records the logout analytics event first, then delegates to requiresConfig on the base
     * fragment.
     */
    private void logout(View viewClicked) {
        AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
        this.requiresConfig();
    }

    private void openTinChoice(View tinSelectorPopup) {
        this.showTinChoiceDialog();
    }

    /**
     * Dots appear only with two or more cards. Nothing here hides them; onOneCardRemaining and
     * onAllCardsRemoved do that.
     */
    private void showOffersIndicator() {
        if(this.messages.size() > 1) {
            this.offersIndicator.setVisibility(View.VISIBLE);
        }
    }

    public final void scheduleMessages() {
        this.notificationHandler.postDelayed(() -> {
            this.handleNotificationAction();
        }, 1000L);
    }

    /**
     * removeStickyEvent both reads and clears the event, so a single posted action is handled
     * once. It returns null when none is waiting.
     */
    private void handleNotificationAction() {
        NotificationActionEvent event = org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(NotificationActionEvent.class);
        if (event != null) {
            String action = event.getAction();
            if (!TextUtils.isEmpty(action)) {
                // "ON_DOT_NOTIFICATION" is the only action handled here. Any other non-empty
                // action is looked up as a shortcut key (NavigationHelper.shortcuts), as the landing posted it.
                if (action.equals("ON_DOT_NOTIFICATION")) {
                    this.dotNotifier.navigateToHome(this.requireContext());
                } else {
                    // The action string is used as the shortcut key. If it matches no shortcut,
                    // the lookup result is still passed on.
                    Item item = NavigationHelper.findShortcutItem(action);
                    // requireActivity throws when the fragment is detached. Navigation happens
                    // only when the host is an IFSActivityController.
                    if (this.requireActivity() instanceof IFSActivityController) {
                        NavigationManager.INSTANCE.navigateToItem((IFSActivityController) this.requireActivity(), item);
                    }
                }
            }
        }
    }

    /**
     * Elevation falls into three bands. At scrollY 0 it is none. At 1 to 39 (for example 25) it is
     * the margin_padding_smallest dimension, truncated to int and converted from dp to px. At 40
     * and above it is margin_padding_very_small.
     */
    private void updateAppBarElevation(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AppBarLayout appBarLayout = this.appBarLayout;
        if(appBarLayout == null) return;

        if(scrollY == 0) { // no scroll
            //removing elevation if scrollview is scrolled to the top
            appBarLayout.setElevation(0f);
        } else if (scrollY < 40) { // scrolled less than 40
            appBarLayout.setElevation(ContextUtils.dpToPx(this.getAppContext(), (int) Utils.getDimensionValue(R.dimen.margin_padding_smallest)));
        } else {
            appBarLayout.setElevation(ContextUtils.dpToPx(this.getAppContext(), (int) Utils.getDimensionValue(R.dimen.margin_padding_very_small)));
        }
    }

    /**
     * Builds the account details request from the FI id resource and the session's customer GUID,
     * then sends it through requestDialog. Request types 1002 and 1073 are the ones
     * onNotificationPending and onHandleMessage react to.
     */
    public final void fetchAccountDetails() {
        AccountDetailsInfoObj accountInfoRequest = new AccountDetailsInfoObj();
        accountInfoRequest.setFIID(Utils.getStringOrNull(R.string.fiid));
        accountInfoRequest.setFICustomerId(AppSession.getInstance().getCustomerGuid());

        AppSession session = AppSession.getInstance();
        TINAccountsDataContainer tinContainer = session.getTinAccounts();
        // The retail flag is set only when TIN is enabled and a container exists. It is false when
        // no TIN account is selected.
        if(session.isTinEnabled() && tinContainer != null) {
            // Getting TIN accounts related with the current user
            TINAccount selectedTINAccount = session.getTinAccounts().getSelectedTINAccount();
            accountInfoRequest.setRetailTinSelected(selectedTINAccount != null && selectedTINAccount.isRetailTin());
        }

        AccountDetailsDataContainer accountDetailsDataContainer = AccountHelper.getAccountDetailsContainer();

        // With caching disabled in the current container, the request type is forced to 1073.
        // Otherwise the request keeps its default type.
        if (accountDetailsDataContainer != null && accountDetailsDataContainer.isNoCacheEnabled()) {
            accountInfoRequest.setRequestType(1073);
        }

        this.requestDialog(accountInfoRequest);
    }

    /**
     * Keeps the container's sorted order and drops accounts not meant for the summary. A new list
     * is built on each call, and it is empty when no container is stored.
     */
    public final List<Account> getDisplayAccounts() {
        AccountDetailsDataContainer container = this.getAccountDetailsContainer();
        return container != null
                ? container.getSortedList().stream().filter(Account::shouldDisplayInAccountSummary).collect(Collectors.toList())
                : Collections.emptyList();
    }

    public void setListener(AccountSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The bottom navigation selection is the index of the last active tab bar item. For example, 5
     * tabs give 4, and no tabs give -1.
     */
    public final void openFingerprintSettings(Boolean fingerprintPromptEnable) {
        Intent intent = new Intent(this.requireContext(), FingerPrintSettingsActivity.class);
        intent.putExtra("fingerprint_prompt_enable", fingerprintPromptEnable);
        intent.putExtra("BOTTOM_NAV_SELECTION_ID", NavigationManager.INSTANCE.getActiveTabBarItems().size() - 1);
        this.startActivity(intent);
    }

    public final void showOffersContainer() {
        this.promotionsFrame.setVisibility(View.VISIBLE);
    }

    /**
     * The account card message for MOBILE_ACCOUNT_CARD goes into the adapter settings, or null
     * when there is no messages container. The last argument is true only when the host is a
     * non-single-pane AccountDetailActivity.
     */
    public final AccountListAdapter createAccountsAdapter(List<Account> accounts) {
        MessagesDataContainer container = (MessagesDataContainer) AppSession.getInstance().getDataContainer(MessagesDataContainer.class.getName());
        MessageDataContainer messageDataContainer = null;
        if(container != null) {
            messageDataContainer = container.getMessageForSingleLocation(MessageLocation.MOBILE_ACCOUNT_CARD);
        }
        AccountListSettings settings = new AccountListSettings(messageDataContainer);
        AccountListAdapter.ItemClickListener listener = this.adapterListener;
        return new AccountListAdapter(this.requireContext(), accounts, this.selectedIndex, settings, listener, AppSession.getInstance().isRegDDEnabled(), !this.isSummaryEnabled());
    }

    /**
     * Positions are checked against a freshly computed display list. With 3 accounts, pos 3 gives
     * 3 < 4 and the click is ignored. Broker accounts go to the external broker link, and headers
     * skip overdraft resolution and analytics. Any row that passes the bounds check, headers and
     * broker rows included, becomes the selection and is sent to selectAccount.
     */
    public final AccountListAdapter.ItemClickListener adapterListener = new AccountListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            List<Account> accounts = getDisplayAccounts();
            if (accounts.size() < pos + 1) {
                return;
            }

            Account account = accounts.get(pos);

            if(AccountHelper.hasTpvReference(account)) {
                AnalyticsTracker.trackState(IfsAppState.ACCOUNT_EXTERNAL_BROKER);
                NavigationManager.INSTANCE.navigateToLinkId("external_broker_feature", AccountDetailsFragment.this.requireContext());
            } else if(!account.getIsHeader()) {
                resolveOverdraftAccount(account);
                if(isSummaryEnabled()) {
                    AnalyticsTracker.trackState(IfsAppState.ACCOUNT_SUMMARY);
                    AnalyticsTracker.trackSection(IfsAppSection.ACCOUNTS);
                }
            }

            selectedIndex = pos;
            AppSession.getInstance().setRetryCount(selectedIndex);

            listener.selectAccount(account);
        }
    };

    /**
     * Searches the display list for the first account whose host value hash equals this account's
     * overdraft hash, and copies that account's display number onto the clicked account. With no
     * match, the account is left unchanged.
     */
    public final void resolveOverdraftAccount(Account account) {
        if(account.hasOverdraftAccountHash()) {
            for(Account displayAccount : getDisplayAccounts()){
                if(displayAccount.hasHostValueHash()
                        && displayAccount.getHostValueHash().equals(account.getOverdraftAccountHash())){
                    account.setDisplayOverdraftAccount(displayAccount.getDisplayAccNumber());
                    break;
                }
            }
        }
    }

    /**
     * Returns quietly when TIN is disabled or no TIN container exists, leaving selectedTinAccount
     * as it was.
     */
    public final void updateSelectedTin() {
        AppSession session = AppSession.getInstance();

        if (!session.isTinEnabled()) {
            return;
        }

        TINAccountsDataContainer tinContainer = session.getTinAccounts();

        if (tinContainer == null) {
            return;
        }

        // Check for the selected TIN Account
        this.selectedTinAccount = tinContainer.getSelectedTINAccount();
        // Persist selected TIN for push notification
        tinContainer.setSelectedTINAccountForPushNotification(this.selectedTinAccount);

        // getTinSelector wraps the account_tin_layout view in a new TinSelectorView on each call,
        // so binding acts on the view, not on a stored wrapper.
        this.getTinSelector().bind(tinContainer.getSelectedTINAccountIndexed());
    }

    /**
     * The adapter is rebuilt on each call, so it picks up selectedIndex as it is at that moment.
     * The offers frame is shown again and the no-account layout is hidden if it exists.
     */
    public final void showAccounts(List<Account> accounts) {
        this.showOffersContainer();

        this.accountsList.setVisibility(View.VISIBLE);
        this.accountsList.setAdapter(this.createAccountsAdapter(accounts));

        View layout = this.findViewFromAny(R.id.no_account_layout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while the promotions frame is visible. It hides the frame and slides the accounts
     * list up, so repeated calls animate once until the frame is shown again.
     */
    public final void hideAccountsList() {
        if (this.promotionsFrame.getVisibility() == View.VISIBLE && this.accountsList != null) {
            this.promotionsFrame.setVisibility(View.GONE);

            Animation slideAnimation = AnimationUtils.loadAnimation(requireActivity(),
                    R.anim.accounts_slide_up);

            this.accountsList.startAnimation(slideAnimation);
        }
    }

    /**
     * The count is refreshed before it is read. A count above 0 is shown using the supported
     * locale, with a plural content description such as "3" new messages. At 0 the badge text is
     * hidden, and the icon's content description keeps its previous value.
     */
    public final void updateMessageCounter() {
        IFSActivityController.refreshUnreadMessageCount();
        int unreadMessageCount = IFSActivityController.getUnreadMessageCount();
        TextView counterView = (TextView) this.notificationBadgeLayout.findViewById(R.id.counter);

        if (unreadMessageCount > 0) {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText(String.format(Utils.getSupportedLocale(), "%d", unreadMessageCount));

            this.messageIcon.setContentDescription(Utils.getQuantityFormattedString(R.plurals.notifications_new_messages, unreadMessageCount, unreadMessageCount));
        } else {
            counterView.setVisibility(View.GONE);
        }
    }

    public final void refreshOptionsMenu() {
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * If the session's selected TIN is a different object from the one held here, selectTinAccount
     * triggers a new fetch and the cached redraw below is skipped. Otherwise the list and selector
     * are redrawn from cached data.
     */
    public final void refreshTinState() {
        AppSession session = AppSession.getInstance();

        if (session.isTinEnabled()) {
            TINAccountsDataContainer tinContainer = session.getTinAccounts();
            TINAccount tinAccount = null;

            if (tinContainer != null) {
                tinAccount = tinContainer.getSelectedTINAccount();
            }

            if (tinAccount != null && tinAccount != selectedTinAccount) {
                // Selected TIN account different
                selectTinAccount(tinAccount);
                // Stop the process
                return;
            }
        }

        updateAccountList(getDisplayAccounts());
        updateSelectedTin();
    }

    /**
     * Runs only while the session's accountsLoaded flag is true. The flag is cleared first, so
     * later loads show no toast.
     */
    public final void showLastLoginToast() {
        if (!AppSession.getInstance().isAccountsLoaded()) {
            return;
        }

        AppSession.getInstance().setAccountsLoaded(false);

        // The string from getAccessToken is parsed with the pattern yyyy-MM-dd. It is rendered in
        // the localized format, or in "EEE, MMM d, yyyy" when that resource is missing.
        String lastLoginDateUtc = AppSession.getInstance().getAccessToken();
        String desiredLoginDateFormat = Utils.getStringOrNull(R.string.utc_date_format_EEE_MMM_d_yyyy);
        String lastLoginDisplayValue = DateTimeUtils.reformatDate(lastLoginDateUtc, "yyyy-MM-dd", desiredLoginDateFormat == null ? "EEE, MMM d, yyyy" : desiredLoginDateFormat);

        // TextUtils.isEmpty also covers null, so when reformatDate yields nothing usable, no toast
        // is built.
        if (!TextUtils.isEmpty(lastLoginDisplayValue)) {
            ViewGroup group = (ViewGroup) this.findViewFromAny(R.id.custom_toast_last_login_card_container);
            CardView toast = (CardView) this.getLayoutInflater().inflate(R.layout.custom_last_login_toast_layout, group);

            toast.setCardBackgroundColor(BrandingColors.getActionBarColor());
            //bottom toast color generated by toolbar color.
            toast.setCardBackgroundColor(ColorConfig.lighten(this.themeColor, BrandingManager.defaultSectionAlpha));

            TextView toastTitleView = (TextView) toast.findViewById(R.id.last_login_message);

            // The title line comes from a localized label for the supported locale. A missing
            // label or empty text hides the title and leaves only the date line.
            LocalizationLabel label = Utils.getLastLoginLabel();
            String toastTitle = label != null ? label.getStringForLocale(Utils.getSupportedLocale()) : "";

            if (TextUtils.isEmpty(toastTitle)) {
                toastTitleView.setVisibility(View.GONE);
            } else {
                toastTitleView.setText(toastTitle);
                toastTitleView.setVisibility(View.VISIBLE);
            }

            TextView toastDateView = (TextView) toast.findViewById(R.id.last_login_date);

            String toastDateLabelFormat = Utils.getStringOrNull(R.string.user_last_login_label);
            // Without the label resource, the format falls back to "%s", which shows the bare
            // formatted date.
            String toastDateLabel = String.format(toastDateLabelFormat == null ? "%s" : toastDateLabelFormat, lastLoginDisplayValue);
            toastDateView.setText(toastDateLabel);

            Toast finalToast = new Toast(this.getAppContext());
            // Placed bottom-center with a 172 px vertical offset and a long duration, using the
            // inflated card as its custom view.
            finalToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 172);
            finalToast.setDuration(Toast.LENGTH_LONG);
            finalToast.setView(toast);
            finalToast.show();
        }
    }

    /**
     * An empty list, including the empty list returned when no container exists, goes to the
     * no-accounts state.
     */
    public final void updateAccountList(List<Account> accounts) {
        if(accounts.isEmpty()) {
            this.showNoAccounts();
        } else {
            this.showAccounts(accounts);
        }
    }

    public final void showNoAccounts() {
        View layout = this.findViewFromAny(R.id.no_account_layout);
        if (layout != null) {
            TextView line1 = (TextView) layout.findViewById(R.id.no_data_line_1);
            TextView line2 = (TextView) layout.findViewById(R.id.no_data_line_2);
            AccountDetailsDataContainer accountDetailsContainer = this.getAccountDetailsContainer();
            line2.setText(Utils.getStringOrNull(accountDetailsContainer == null ? R.string.no_account_error : R.string.no_account));
            layout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
        }

        this.accountsList.setVisibility(View.GONE);
        this.hideAccountsList();
    }

    /**
     * The flag is cleared before the host refreshes its fragments, so the next onResume does not
     * trigger another refresh.
     */
    public final void clearRefreshFlag() {
        AppSession.getInstance().setNeedsRefresh(false);
        ((IFSActivityController) this.requireActivity()).refreshFragments();
    }

    @Override
    public void onOneCardRemaining() {
        this.offersIndicator.setVisibility(View.GONE);
    }

    /**
     * An empty or null URL changes nothing, leaving the title and action bar colors set in
     * onCreateView. With a URL, the logo replaces the title (INVISIBLE keeps its space), the
     * header colors are applied, and the logo fades in over 750 ms from alpha 0.
     */
    public final void loadPromotionImage(String promotionUrl) {
        if (! TextUtils.isEmpty(promotionUrl)) {
            Glide.with(Utils.getAppContext())
                    .load(promotionUrl)
                    .into(toolbarLogo);
            this.toolbarTitle.setVisibility(View.INVISIBLE);
            this.applyToolbarColor();
            this.applyIconTint();
            ViewAnimationUtils.fadeIn(this.toolbarLogo, 750, 0.0f);
        }
    }

    /**
     * The custom icon color is used only when both the header icon color and header background
     * color are nonzero. If either is 0, both icons fall back to black.
     */
    public final void applyIconTint() {
        if (AccountHelper.getHeaderIconColor() != 0 && AccountHelper.getHeaderBackgroundColor() != 0) {
            int iconColor = AccountHelper.getHeaderIconColor();
            this.logoutIcon.setColorFilter(iconColor);
            this.messageIcon.setColorFilter(iconColor);
        } else {
            this.logoutIcon.setColorFilter(Utils.getColorById(R.color.black));
            this.messageIcon.setColorFilter(Utils.getColorById(R.color.black));
        }
    }

    /**
     * Loads the background only for a non-empty URL and fades it in over 750 ms, the same way as
     * the toolbar logo.
     */
    public final void loadBackgroundImage(String backgroundUrl) {
        if (! TextUtils.isEmpty(backgroundUrl)) {
            Glide.with(Utils.getAppContext())
                    .load(backgroundUrl)
                    .into(backgroundImage);
            ViewAnimationUtils.fadeIn(backgroundImage, 750, 0.0f);
        }
    }

    /**
     * Uses the same both-nonzero rule as applyIconTint, falling back to white. The chosen color is
     * stored in themeColor, which later tints the last-login toast, and also colors the gradient
     * overlay.
     */
    public final void applyToolbarColor() {
        if (AccountHelper.getHeaderIconColor() != 0 && AccountHelper.getHeaderBackgroundColor() != 0) {
            themeColor = AccountHelper.getHeaderBackgroundColor();
        } else {
            themeColor = Utils.getColorById(R.color.white);
        }

        this.toolbar.setBackgroundColor(themeColor);
        this.gradientImage.setVisibility(View.VISIBLE);
        this.gradientImage.setColorFilter(themeColor);
    }

    /**
     * A Segmint failure falls back to the local message cards.
     */
    @Override
    public void onSegmintZoneError(ErrorResponse errorResponse) {
        errorResponse.getMessage();

        this.showOffersOrFallback();
    }

    @Override
    public void onSegmintZoneLoaded(SegmintZoneResponseModel segmintZoneResponse) {
        // A null response or an empty offer list also falls back to local messages. Otherwise the
        // offers go into a new pager adapter with the card page transformer.
        if(segmintZoneResponse != null && segmintZoneResponse.getOffers().size() > 0) {
            XSellCardPagerAdapter adapter = new XSellCardPagerAdapter<>(this.getAppContext(), segmintZoneResponse.getOffers(), this);
            this.offersPager.setCurrentItem(0);
            this.offersPager.setAdapter(adapter);
            this.offersPager.setPageTransformer(true, new XSellCardPagerAdapter.CardPageTransformer());
        } else {
            this.showOffersOrFallback();
        }

    }

    /**
     * The Segmint request is made only when Segmint is enabled and an accounts page zone is
     * configured. The command receives the zone id and max count and reports back to this
     * fragment. The return stops the local fallback from also running.
     */
    public final void loadOffers() {
        if(Utils.isSegmintEnabled()) {
            SegmintConfiguration.SegmintZoneConfig offers = FeatureConfigLookup.getFeatureConfig(SegmintConfiguration.class).getAccountsPageMap();
            if(offers != null) {
                (new GetSegmintZoneCommand(this.requireContext(), offers.getZoneId(), offers.getMaxCount(), this)).execute();
                return;
            }
        }

        this.showOffersOrFallback();
    }

    /**
     * Collects messages for the three top account locations. With at least one, it builds the
     * pager, binds the indicator, registers it as a data observer so the dots follow card removal,
     * and schedules the dots. With none, the promotions frame is hidden. Without a messages
     * container, nothing changes.
     */
    public final void showOffersOrFallback() {
        MessagesDataContainer messagesDataContainer = (MessagesDataContainer) AppSession.getInstance().getDataContainer(MessagesDataContainer.class.getName());
        if(messagesDataContainer != null) {
            this.messages = messagesDataContainer.getMessagesByLocations(MessageLocation.MOBILE_ACCOUNT_TOP_1, MessageLocation.MOBILE_ACCOUNT_TOP_2, MessageLocation.MOBILE_ACCOUNT_TOP_3);
            if(this.messages.size() > 0) {
                this.offersAdapter = new XSellCardPagerAdapter<>(this.getAppContext(), this.messages, this);
                this.offersPager.setCurrentItem(0);
                this.offersPager.setAdapter(this.offersAdapter);
                this.offersPager.setPageTransformer(true, new XSellCardPagerAdapter.CardPageTransformer());
                this.offersIndicator.setViewPager(this.offersPager);
                this.offersAdapter.registerDataSetObserver(this.offersIndicator.getDataSetObserver());
                this.scheduleOffersSlide();
            } else {
                this.hideAccountsList();
            }

        }

    }

    /**
     * The Handler is bound to the calling thread's looper. After one second it shows the dots if
     * there are two or more cards.
     */
    public final void scheduleOffersSlide() {
        (new Handler()).postDelayed(() -> {
            this.showOffersIndicator();
        }, 1000L);
    }

    /**
     * Returns true for any host except an AccountDetailActivity in two-pane mode. In that case it
     * returns false, so clicks skip the summary analytics and the adapter's last flag becomes
     * true.
     */
    public final boolean isSummaryEnabled() {
        FragmentActivity activity = requireActivity();

        if(activity instanceof AccountDetailActivity) {
            AccountDetailActivity host = ((AccountDetailActivity) activity);
            return host.isSinglePane();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key 3000 identifies this fragment's registration, which onDestroy removes with the same
        // key.
        AppSession.getInstance().registerListener(3000L, this);
        SharedPrefsHelper.putInt("screenId", R.drawable.icon_accounts);
        this.promptManager = PulsateManagerHolder.getManager();
        // Restores the row selection kept in AppSession through setRetryCount.
        this.selectedIndex = AppSession.getInstance().getRetryCount();
        this.pushPromptManager = new DeepLinkRouter();
        this.biometricPrompt = new AppLinkParser(this.requireActivity());

        // The TIN account is restored only on recreation with TIN enabled, which mirrors
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            if (AppSession.getInstance().isTinEnabled()) {
                // Get last selected TIN Account
                selectedTinAccount = savedInstanceState.getParcelable("LAST_SELECTED_TIN_ACCOUNT_KEY");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 3000 goes with the fragment, so a later sign-in's 1002 answer reaches no destroyed one.
        AppSession.getInstance().removeListener(3000L);
        // A notification action not yet handled stays posted for the next load of the accounts.
        this.notificationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up before loadPromotionImage, loadBackgroundImage and loadOffers
        // run, because those methods use the toolbar, logo, gradient, pager and indicator fields.
        LayoutInflater fragmentInflater = this.inflateWithFactory(inflater);
        this.fragmentView = fragmentInflater.inflate(R.layout.account_details_layout, container,
                false);

        backgroundImage = fragmentView.findViewById(R.id.account_background_image);
        promotionsFrame = this.fragmentView.findViewById(R.id.promotionsTopFrame);
        offersPager = this.fragmentView.findViewById(R.id.accounts_pager_xsell_top);
        offersIndicator = this.fragmentView.findViewById(R.id.accounts_indicator_xsell_top);
        gradientImage = this.fragmentView.findViewById(R.id.gradient_image);

        // Set Account Details Toolbar
        appBarLayout = this.fragmentView.findViewById(R.id.account_details_app_bar_layout);
        NestedScrollView scrollView = this.fragmentView.findViewById(R.id.nestedScrollView);
        toolbar =fragmentView.findViewById(R.id.account_details_toolbar);
        themeColor = BrandingColors.getActionBarColor();
        this.toolbar.setBackgroundColor(themeColor);

        notificationBadgeLayout = fragmentView.findViewById(R.id.notification_badge_layout);
        messageIcon = fragmentView.findViewById(R.id.message_icon);

        NavigationManager nav = NavigationManager.INSTANCE;
        // The "Alerts.UI" navigation item, when present, takes precedence over "Messages" for the
        // badge icon. If neither exists, the icon keeps its layout drawable.
        Item messagesItem = nav.findItemById("Messages");

        if(nav.findItemById("Alerts.UI") != null) {
            messagesItem = nav.findItemById("Alerts.UI");
        }

        if(messagesItem != null) {
            messagesItem.loadIcon(messageIcon);
        }

        messageIcon.setColorFilter(BrandingColors.getActionBarTextColor());

        toolbarTitle = this.fragmentView.findViewById(R.id.toolbar_title);
        this.toolbarTitle.setVisibility(View.VISIBLE);

        toolbarTitle.setTextColor(BrandingColors.getActionBarTextColor());
        // Casts the host to AccountDetailActivity, so this fragment assumes that host type for its
        // title.
        toolbarTitle.setText(((AccountDetailActivity) this.requireActivity()).getScreenTitle());

        logoutIcon = this.fragmentView.findViewById(R.id.logout_icon);
        logoutIcon.setColorFilter(BrandingColors.getActionBarTextColor());
        toolbarLogo = fragmentView.findViewById(R.id.toolbar_logo_image);

        // The gradient covers the screen height minus the status bar height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreenHeight() - Utils.getStatusBarHeight(requireContext()));

        gradientImage.setLayoutParams(params);
        toolbar.setNavigationIcon(null);

        notificationBadgeLayout.setOnClickListener((viewClicked) -> {
            this.openMessages(viewClicked);
        });

        logoutIcon.setOnClickListener((viewClicked) -> {
            this.logout(viewClicked);
        });

        this.accountsList = (RecyclerView) this.findViewFromAny(R.id.listAccountList);
        this.accountsList.setNestedScrollingEnabled(false);

        scrollView.setOnScrollChangeListener(scrollListener);

        // A non-breaking space is set as the content description of the accounts list.
        this.accountsList.setContentDescription("\u00a0");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.accountsList.setLayoutManager(layoutManager);
        loadPromotionImage(AccountHelper.getHeaderLogoUrl());
        loadBackgroundImage(AccountHelper.getBackgroundImageUrl());
        // The TIN selector is set up without a more button, and a tap on its popup view opens the
        // TIN choice dialog.
        this.getTinSelector().setMoreButton(false, (tinSelectorPopupView) -> {
            this.openTinChoice(tinSelectorPopupView);
        });

        // Offers load last, after the pager and indicator are bound, because both result paths
        // write to them.
        loadOffers();

        return this.fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs a reload that requestAccountReload deferred while the activity was unavailable. The
        // reset to -1 keeps it from running twice.
        if (this.pendingState == 1000) {
            this.pendingState = -1;
            this.requestAccountReload();
        }

        // The unread count is refreshed on every resume, so it reflects messages read in
        // MessagesActivity.
        this.updateMessageCounter();

        if (AppSession.getInstance().isNeedsRefresh()) {
            this.clearRefreshFlag();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (AppSession.getInstance().isTinEnabled()) {
            // Save the current selected TIN Account
            outState.putParcelable("LAST_SELECTED_TIN_ACCOUNT_KEY", selectedTinAccount);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host's logout action is shown on each start, before deciding whether to fetch.
        this.requestDialog(0);

        // With no container stored, nothing is fetched or redrawn. An invalidated container
        // triggers a new request, and a valid one is redrawn from cache after a TIN check.
        AccountDetailsDataContainer container = this.getAccountDetailsContainer();
        if (container != null) {
            if (container.isInvalidated()) {
                this.fetchAccountDetails();
            } else {
                this.refreshTinState();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This branch runs only on a first creation whose host intent carries SHOW_LOADING_DIALOG.
        // With TIN enabled, the retry runs only if that extra is true. Without TIN, LoginService
        // is started with KEY_GET_ACCOUNT and the retry runs whatever the extra's value. A
        // recreated fragment has loadState 0, so it takes the fingerprint branch instead.
        if (this.getHostIntent().hasExtra("SHOW_LOADING_DIALOG") && savedInstanceState == null) {
            this.loadState = -1;
            if (AppSession.getInstance().isTinEnabled()) {
                if (this.getHostIntent().getExtras().getBoolean("SHOW_LOADING_DIALOG")) {
                    this.retryRequest();
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("KEY_GET_ACCOUNT", true);
                intent.setClass(getAppContext(), LoginService.class);
                this.startBackgroundService(intent);
                this.retryRequest();
            }
        } else if (this.loadState != -1) {
            FingerPrintLoginManager.getInstance().promptFingerprintLogin(this.requireContext(), this);
        }
    }

    /**
     * The dialog receives the active TIN accounts, the current selection, and selectTinAccount as
     * the callback for the user's choice.
     */
    public final void showTinChoiceDialog() {
        TINAccountsDataContainer tinDataContainer = AppSession.getInstance().getTinAccounts();
        TinChoiceBottomSheetDialogFragment dialog = TinChoiceBottomSheetDialogFragment
                .newInstance(
                        tinDataContainer.getActiveTINAccounts(),
                        tinDataContainer.getSelectedTINAccount(),
                        this::selectTinAccount
                );

        dialog.show(
                this.requireActivity().getSupportFragmentManager(),
                "TIN_CHOICE_DIALOG"
        );
    }

    /**
     * Order matters. The session switches user by product user GUID before the analytics user id
     * is read from it, and the selector is rebound before the new accounts are fetched. The
     * updateAcc flag stays true until onNotificationPending loads the result.
     */
    public final void selectTinAccount(TINAccount account) {
        this.selectedTinAccount = account;
        AppSession.getInstance().selectAccount(account.getProductUserGuid());
        AnalyticsTracker.setUserId(AppSession.getInstance().getCustomerGuid());

        SharedPrefsHelper.putBoolean("updateAcc", true);
        updateSelectedTin();

        this.fetchAccountDetails();
    }

    public final TinSelectorView getTinSelector() {
        View view = this.findViewFromAny(R.id.account_tin_layout);
        TinSelectorView selector = new TinSelectorView(view);
        return selector;
    }

    /**
     * Looks the container up by class name and returns null when the session holds none.
     */
    public final AccountDetailsDataContainer getAccountDetailsContainer() {
        return (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
    }

    /**
     * Every message dismisses the dialog or defers that, shows the no-accounts state, and tries
     * the last-login toast. arg2 carries the request type. Only types 1002 and 1073 mark loadState
     * as 1001 and go to the base error handling, which then makes onDataRefresh return early.
     */
    @Override
    public void onHandleMessage(Message message) {
        this.requestAccountReload();
        this.showNoAccounts();
        this.showLastLoginToast();

        int requestType = message.arg2;
        if (requestType == 1002
                || requestType == 1073) {
            this.loadState = 1001;

            super.handleErrorMessage(message);
        }
    }

    /**
     * When the activity is unavailable, only pendingState is set, and onResume repeats the call.
     * Otherwise the request dialog is dismissed.
     */
    public final void requestAccountReload() {
        if (this.isActivityUnavailable()) {
            this.pendingState = 1000;
        } else {
            this.dismissDialog();
        }
    }

    /**
     * setAccounts receives the filtered display list from each load. selectAccount receives the
     * row tapped in the adapter.
     */
    public static abstract interface AccountSelectionListener {
        public abstract void setAccounts(List<Account> accounts);

        public abstract void selectAccount(Account account);
    }

    /**
     * The analytics state depends on whether the device uses face unlock or fingerprint. The menu
     * is refreshed before the settings screen opens with the prompt flag.
     */
    @Override
    public void onResult(Boolean fingerprintPrompt) {
        if (BiometricUtils.isFaceUnlock(getAppContext())) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT);
        }

        this.refreshOptionsMenu();

        this.openFingerprintSettings(fingerprintPrompt);
    }

    /**
     * Status 0 notifies listeners and clears the wear session, status 1 only notifies, and any
     * other value is ignored.
     */
    @Override
    public void onTokenStatus(int tokenStatus) {
        if (tokenStatus == 0) {
            QuickBalanceHelper.getInstance().notifyTokenChanged();
            WearSessionHelper.clearSession();
        }

        if (tokenStatus == 1) {
            QuickBalanceHelper.getInstance().notifyTokenChanged();
        }
    }

    /**
     * A new adapter is built from the current messages list and the indicator is rebound. The
     * pager then returns to the given index, which must follow setAdapter to take effect.
     */
    @Override
    public void onCardRemoved(int index) {
        this.offersAdapter = new XSellCardPagerAdapter<>(this.getAppContext(), this.messages, this);
        this.offersPager.setAdapter(this.offersAdapter);
        this.offersPager.setPageTransformer(true, new XSellCardPagerAdapter.CardPageTransformer());
        this.offersIndicator.setViewPager(this.offersPager);
        this.offersPager.setCurrentItem(index);
    }

    /**
     * The pager and dots are hidden, but the promotions frame stays visible. The slide-up
     * animation is replayed on the accounts list.
     */
    @Override
    public void onAllCardsRemoved() {
        this.offersPager.setVisibility(View.GONE);
        this.offersIndicator.setVisibility(View.GONE);
        Animation slideAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.accounts_slide_up);
        this.accountsList.startAnimation(slideAnimation);
    }

    /**
     * Reacts only when the session's account type is 1002 or 1073. After loading, it clears the
     * updateAcc flag that selectTinAccount set.
     */
    @Override
    public void onNotificationPending() {
        int requestType = AppSession.getInstance().getAccountType();

        if (requestType == 1002
                || requestType == 1073) {
            this.loadAccounts();

            SharedPrefsHelper.putBoolean("updateAcc", false);
        }
    }

    /**
     * Sends a message opt-out request for the deleted message's id. Unlike fetchAccountDetails,
     * the FI id here passes through normalizeDiPrefix.
     */
    @Override
    public void onDeleteFinished(int messageId) {
        MessagesInfoObj reqObj = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_OPTOUT);
        reqObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        reqObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        reqObj.setMessageId(Integer.toString(messageId));
        this.requestDialog(reqObj);
    }

    /**
     * A field lambda bound to this instance and attached to the nested scroll view in
     * onCreateView, forwarding each scroll change to the elevation update.
     */
    public final NestedScrollView.OnScrollChangeListener scrollListener = (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        this.updateAppBarElevation(view, scrollX, scrollY, oldScrollX, oldScrollY);
    };
}
