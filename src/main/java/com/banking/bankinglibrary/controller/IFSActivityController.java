/*
 * Base activity for the banking screens. It inflates a shared layout with a branded toolbar, a
 * content container and an optional bottom navigation bar, then passes key, back, dialog and
 * session-timeout events to the fragments it keeps in an id-keyed map. Fragments enter that map
 * through replaceFragment, registerFragment, initContent or restoreFragments, and most event loops
 * walk it in insertion order until one fragment claims the event. Static fields (the visibility
 * flag, the selected tab index and the refresh handler) are shared by every screen, and the
 * handler is pointed at whichever screen is resumed. Any key or touch restarts the inactivity
 * timer. A timeout or an explicit logout clears cookies and web storage, marks the session logged
 * out and restarts the login screen. onCreate must run before the content helpers, because it
 * assigns the toolbar and the content container they use.
 */
package com.banking.bankinglibrary.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.CacheManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.CustomProperties;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import tracking.AnalyticsTracker;
import app.bridge.ConfigReader;
import app.data.AppSession;
import app.navigation.NavigationHelper;
import app.navigation2.Navigator;
import app.session.SessionState;
import app.support.ColorUtils;
import app.support.ContextUtils;
import app.support.RootDetector;
import app.support.MessageOfTheDayUtils;
import app.support.MobileCashUtils;
import app.support.PermissionHelper;
import app.support.SessionTimeoutManager;
import app.support.SharedPrefsHelper;
import app.theme.BrandingColors;

import startup2.GliaStartupHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listeners.ActionBarCallbacks;
import listeners.ActionCallback;
import listeners.ActivityListener;
import listeners.NavigationCallbacks;
import listeners.NavigationListener;
import listeners.SecurityListener;
import listeners.SessionCallbacks;

/**
 * The base activity controller for the application. This class is somewhat like a service provider for activity dependent services, such as fragment management, tabs management,
 * nav bar management, and some basic ui interactions.
 */
public abstract class IFSActivityController extends InjectedActivity
        implements BaseFragment.FragmentHost, SessionCallbacks, SecurityListener, View.OnClickListener,
        ActionBarCallbacks, NavigationCallbacks, ActionCallback, app.security.SecurityListener, NavigationListener {
    /**
     * Static and shared by every screen. onStop sets it false, and an onResume that then reads
     * false calls onHostRestart on each registered fragment. startActivity, prepareForNavigation,
     * initSharedState and a restore in onCreate set it back to true.
     */
    public static boolean activityVisible = true;
    /**
     * Index of the selected bottom navigation item, kept across screens because it is static. Menu
     * item ids equal list positions in populateBottomNav, so this is also a position in
     * getActiveTabBarItems; dismissFragments resets it to 0.
     */
    public static int selectedNavId;
    /**
     * getUnreadMessageCount adds one to the badge total when mobile cash is enabled and this state
     * reports a valid staged transaction.
     */
    public static MobileCashUtils badgeState = new MobileCashUtils();
    /**
     * Created on the first onResume and reused after that. onResume points it at the resumed
     * controller and onPause detaches it, so refresh messages that arrive while no screen is
     * resumed are ignored.
     */
    public static MessageHandler messageHandler = null;
    public ActionBarWrapper actionBarWrapper;
    /** The screens drive the action bar under this name too; the same wrapper. */
    public ActionBarWrapper actionBarHelper;
    public Activity activity;
    /**
     * Builds and prepares the legacy showDialog dialogs; it is chosen by class name in
     * showDialogWithArgs and found again after recreation by restoreDialogFragment.
     */
    public BaseFragment dialogFragment;
    /**
     * Container inside ifs_activity_layout that receives non-dynamic content; it is assigned in
     * onCreate, so initContent and setContentViewWithView need onCreate to have run.
     */
    public LinearLayout dynamicContent;
    public Toolbar toolbar;
    public BottomNavigationView bottomNav;
    /**
     * Created lazily as a LinkedHashMap keyed by container or view id, and it can stay null until
     * a fragment is registered. Insertion order decides which fragment sees key, back and timeout
     * events first.
     */
    public Map<Integer, BaseFragment> fragments;
    /**
     * Feature id of the last bottom navigation item passed to selectNavItem that matched a
     * navigation item.
     */
    public String featureId;
    /**
     * Process-wide timer. This activity becomes its listener in onResume and stops listening in
     * clearActivityState, so only the resumed screen receives onSessionTimeout.
     */
    public final SessionTimeoutManager inactivityTimer = SessionTimeoutManager.getInstance();
    public Navigator sessionManager;
    public boolean sessionInvalid = false;
    /**
     * Set in onResume from the timer's timed-out check, or forced true when the session is logged
     * out while the stored login status is still true; isSessionForced returns it.
     */
    public boolean forceLogout = false;
    public boolean created = false;
    /**
     * performLogout ends by calling clearAll on this, so it has to be assigned before any logout
     * path runs.
     */
    public CacheManager logoutCommand;
    /**
     * Recorded with sessionTimeoutType by onSessionTimeout; navigateToLogin turns both into extras
     * so the login screen can tell a timeout from a normal logout.
     */
    public boolean sessionTimedOut = false;
    public int sessionTimeoutType = -1;
    public boolean pendingFlag = false;
    /**
     * onPause sets it true and onResume sets it false; onCreate can also take it from the saved
     * "CurrentActivityState" value.
     */
    public boolean activityState;

    /**
     * Created on the first addListener. Each listener is told onActivityDestroyed in onDestroy,
     * and the list is then emptied.
     */
    public List<ActivityListener> listeners;

    public IFSActivityController() { }

    /**
     * With no handler created yet, that is before any screen has resumed, the refresh request is
     * dropped.
     */
    public static void notifyHandler() {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(MessageHandler.REFRESH_WHAT);
        }
    }

    /**
     * Read, bump and store. A stored value of 2 becomes 3, and a badge refresh is posted to the
     * resumed screen.
     */
    public static void incrementNotificationCount() {
        int count = SharedPrefsHelper.getInt("NEW_NOTIFICATION_COUNT");
        count++;
        SharedPrefsHelper.putInt("NEW_NOTIFICATION_COUNT", count);
        notifyHandler();
    }

    /** A screen that starts a flow of its own takes the shared state as a fresh start has it. */
    public static void initSharedState() {
        setActivityVisible(true);
    }

    /** An offline session shows the balances it has but reaches none of the online features. */
    public static boolean isRestrictedSession() {
        return AppSession.getInstance().offlineMode;
    }

    /** Reloads the new-feature flags that getUnreadMessageCount counts, and redraws the badge. */
    public static void refreshUnreadMessageCount() {
        MessagesFragment.loadNewFeatureFlags();
        notifyHandler();
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void setActivityVisible(boolean visible) {
        activityVisible = visible;
    }

    public static boolean isCallSupported() {
        return ContextUtils.isCallSupported();
    }

    /**
     * Zero or a negative count removes the key instead of storing it, so e.g.
     * setNotificationCount(0) leaves no stored entry behind.
     */
    public static void setNotificationCount(int count) {
        if (count < 1) {
            SharedPrefsHelper.remove("NEW_NOTIFICATION_COUNT");
        } else {
            SharedPrefsHelper.putInt("NEW_NOTIFICATION_COUNT", count);
        }
    }

    /**
     * Adds up every badge source. For example, 2 stored notifications, a valid staged mobile cash
     * transaction, a changed message of the day and 1 new feature give 2 + 1 + 1 + 1 = 5. When
     * logged out the result is 0 whatever is stored.
     */
    public static int getUnreadMessageCount() {
        // only counted while logged in
        if (!AppSession.getInstance().isLoggedIn()) {
            return 0;
        }
        int count = getNotificationCount();

        if (Utils.isMobileCashEnabled() && badgeState.isStagedTransactionValid()) {
            count++;
        }

        if (MessageOfTheDayUtils.hasMessageOfTheDay() && MessageOfTheDayUtils.isMessageOfTheDayChanged()) {
            count++;
        }
        count += Utils.countNewFeatures();

        return count;
    }

    public static int getNotificationCount() {
        return SharedPrefsHelper.getInt("NEW_NOTIFICATION_COUNT");
    }

    /**
     * Items are matched by their label text, not by id, so two tab items with the same label
     * resolve to the same navigation item.
     */
    public static boolean matchesMenuItem(MenuItem item, Item navItem) {
        return navItem.fetchLabel().contentEquals(item.getTitle());
    }

    public void dismissFragments() {
        if (fragments != null) {
            for (int fragId : fragments.keySet()) {
                BaseFragment fragment = fragments.get(fragId);
                if (fragment.requiresConfig()) {
                    break;
                }
            }
        }

        // With the selection reset to 0, a later selectNavItem for tab 0 is treated as already
        // selected, while any other tab counts as a change and navigates.
        selectedNavId = 0;
    }

    public void hideBottomNav() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.GONE);
        }
    }

    public void setBottomNavigationVisibility(int visibility) {
        if (bottomNav != null) {
            bottomNav.setVisibility(visibility);
        }
    }

    /** Shows or hides the common toolbar, for screens that bring their own. */
    public void setActionBarVisibility(int visibility) {
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    /** Selects the bottom navigation tab at that index, as a tap on it does. */
    public void navigateToTab(int index) {
        // Menu item ids equal tab positions, so findItem(index) finds the tab at that position. A
        // missing nav bar or an index with no item does nothing.
        MenuItem item = bottomNav != null ? bottomNav.getMenu().findItem(index) : null;
        if (item != null) {
            selectNavItem(item);
        }
    }

    /** True when the screen was opened from the bottom navigation. */
    public boolean isBottomNavigationMenuItem() {
        // Read from the intent that started this screen; it defaults to false when the starter did
        // not set it.
        return getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
    }

    public void setToolbarElevation(int elevation) {
        if (toolbar != null) {
            ViewCompat.setElevation(toolbar, elevation);
        }
    }

    public boolean getActivityState() {
        return activityState;
    }

    public boolean isFragmentPersistent() {
        return false;
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates it,
     * here the main thread in onResume, so refreshes run on the UI thread.
     */
    public static class MessageHandler extends Handler {
        public static int REFRESH_WHAT = 1;
        public IFSActivityController controller;

        public void setController(IFSActivityController controller) {
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message message) {
            // Only REFRESH_WHAT messages with a resumed controller are handled. Feature flags are
            // always reloaded, but only an account detail screen has its options menu invalidated,
            // which makes onCreateOptionsMenu run again.
            if (REFRESH_WHAT == message.what && controller != null) {
                MessagesFragment.loadNewFeatureFlags();
                AppCompatActivity host = controller;
                if (host instanceof AccountDetailActivity) {
                    host.invalidateOptionsMenu();
                }
            }
        }
    }


    /**
     * Acts only when the finger lifts. With no focused view the keyboard is hidden. With a focused
     * EditText it is hidden only if the touch fell outside that field, and touches on any other
     * focused view leave it alone.
     */
    public final void hideKeyboardOnTouchOutside(MotionEvent event, View view) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if ((view) != null) {
                if (!isTouchInsideView(event.getRawX(), event.getRawY(), view)) {
                    if (view instanceof EditText) {
                        hideKeyboard();
                    }
                }
            } else {
                hideKeyboard();
            }
        }
    }

    /**
     * Compares raw screen coordinates against the view's on-screen rectangle using strict bounds,
     * so edges count as outside. A 50x40 view at (100,200) contains (120,220) but not (100,220) or
     * (150,220).
     */
    public final boolean isTouchInsideView(final float x, final float y,
                                           final View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        if ((x > viewX && x < (viewX + view.getWidth())) &&
                (y > viewY && y < (viewY + view.getHeight()))) {
            return true;
        } else
            return false;
    }

    /**
     * If any registered fragment returns true from handleBack, it takes over the timeout and the
     * loop stops. Otherwise, when the user is logged in, the timeout type is
     * recorded for the login screen and a full logout runs.
     */
    @Override
    public void onSessionTimeout(int timeoutType) {
        if (fragments != null) {
            for (int fragId : fragments.keySet()) {
                BaseFragment fragment = fragments.get(fragId);
                if (fragment.handleBack(timeoutType)) {
                    return;
                }
            }
        }
        // The flag and type must be set before performLogout, because navigateToLogin, which it
        // calls, reads them to add the timeout extras.
        if (AppSession.getInstance().isLoggedIn()) {
            sessionTimedOut = true;
            sessionTimeoutType = timeoutType;
            Intent intent = new Intent(this, LogoutService.class);
            startService(intent);
            performLogout();
        }
    }

    @Override
    public boolean isSessionInvalid() {
        return sessionInvalid;
    }

    public boolean isSessionForced() {
        return forceLogout;
    }

    @Override
    public boolean handleEvent(int keyCode, Object arg) {
        return false;
    }

    @Override
    public void onStateChanged(int keyCode) {

    }

    @Override
    public void applyTransition() {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void prepareForNavigation() {
        setActivityVisible(true);
    }

    /** A fragment starting an activity tells its host here, as the host's own startActivity does. */
    @Override
    public void onNavigationStart() {
        prepareForNavigation();
    }

    @Override
    public void onNavigationEnd() {
        applyTransition();
    }

    /**
     * Visibility is set before the launch, and the fade override comes right after
     * super.startActivity, because overridePendingTransition applies to the transition that was
     * just started.
     */
    @Override
    public void startActivity(Intent intent) {
        prepareForNavigation();
        super.startActivity(intent);
        this.applyTransition();
    }

    public synchronized BaseFragment getFragment(int id) {
        return fragments != null ? fragments.get(id) : null;
    }

    public synchronized void unregisterFragment(int id) {
        if (fragments != null) {
            fragments.remove(id);
        }
    }

    /**
     * A null fragment is ignored. Registering again under an existing id replaces the entry but
     * keeps that id's original position, because LinkedHashMap keeps insertion order on re-put.
     */
    public synchronized void registerFragment(BaseFragment fragment, int id) {
        if (fragment != null) {
            if (fragments == null) {
                fragments = new LinkedHashMap<Integer, BaseFragment>();
            }
            fragments.put(id, fragment);
        }
    }

    /**
     * After recreation the fragment manager already holds the restored fragments. This registers
     * again each one whose exact runtime class is a key of getFragmentIdMap, under the mapped id.
     * The default empty map makes it return at once.
     */
    public final void restoreFragments() {
        final Map<Class<? extends BaseFragment>, Integer> fragmentMap = getFragmentIdMap();
        if (fragmentMap.isEmpty()) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            Class fragmentClass = fragment.getClass();
            if (!fragmentMap.containsKey(fragmentClass)) {
                continue;
            }
            registerFragment((BaseFragment) fragment, fragmentMap.get(fragmentClass));
        }
    }

    /**
     * Subclasses override this to map fragment classes to the ids used with registerFragment; the
     * lookup in restoreFragments needs the exact class, so subclasses of a listed class are
     * skipped.
     */
    public Map<Class<? extends BaseFragment>, Integer> getFragmentIdMap() {
        return Collections.emptyMap();
    }

    /**
     * Always adds the transaction to the back stack without a tag, so a back press undoes the
     * replacement.
     */
    public synchronized boolean addFragment(BaseFragment fragment, int id) {
        return addFragmentWithBackStack(fragment, id, true);
    }

    public synchronized boolean addFragmentWithBackStack(BaseFragment fragment, int id, boolean addToBackStack) {
        return replaceFragment(fragment, id, addToBackStack, null);
    }

    public synchronized boolean addFragmentWithTag(BaseFragment fragment, int id, String tag) {
        return replaceFragment(fragment, id, true, tag);
    }

    /**
     * Replaces whatever is in container id and records the fragment under the same id, so the map
     * follows the container's current fragment. commit is asynchronous, so the fragment is in the
     * map before the manager has attached it. A null fragment returns false and starts no
     * transaction.
     */
    public boolean replaceFragment(BaseFragment fragment, int id, boolean addToBackStack, String tag) {
        synchronized (this) {
            if (fragment == null) {
                return false;
            }
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(id, fragment, tag);
            if (addToBackStack) {
                trans.addToBackStack(null);
            }
            trans.commit();
            if (fragments == null) {
                fragments = new LinkedHashMap<Integer, BaseFragment>();
            }
            fragments.put(id, fragment);
        }
        return true;
    }

    /**
     * Returns false for a null fragment or when nothing is registered under id. Otherwise the
     * given fragment object is removed from the manager and the id is dropped from the map.
     */
    public boolean removeFragment(BaseFragment fragment, int id) {
        synchronized (this) {
            if (fragment == null || !fragments.containsKey(id)) {
                return false;
            }
            final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(fragment);
            trans.commit();
            fragments.remove(id);
        }

        return true;
    }

    public void addListener(ActivityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * show is a View visibility constant. On devices that support calls, a logout button found in
     * the layout also takes this visibility and this activity as its click listener; otherwise
     * only the wrapper's action item changes.
     */
    @Override
    public void setMenuVisibility(int show) {
        final Button btnLogout = (Button) findViewById(R.id.Btn_Logout);

        if (isCallSupported()
        ) {
            if (actionBarWrapper != null) {
                actionBarWrapper.setActionItemVisibility(show);
                if (btnLogout != null) {
                    btnLogout.setVisibility(show);
                    btnLogout.setOnClickListener(this);
                }
            }
        } else {
            if (actionBarWrapper != null) {
                actionBarWrapper.setActionItemVisibility(show);
            }
        }
    }

    /**
     * args must hold the caller fragment's class name under "Caller Fragment". If no registered
     * fragment has that class, dialogFragment becomes null and onCreateDialog returns null for the
     * id.
     */
    @Override
    public void showDialogWithArgs(int v, Bundle args) {
        final String fragmentName = args.getString("Caller Fragment");
        dialogFragment = findFragmentByClassName(fragmentName);
        showDialog(v);
    }

    /**
     * Handles clicks on the logout button.
     *
     * @param v The view clicked
     */
    @Override
    public void onClick(View v) {
        // Runs the same logout sequence as the action bar logout item, but records no analytics
        // event.
        if (v.getId() == R.id.Btn_Logout) {
            dismissFragments();
            startService(new Intent(this, LogoutService.class));
            performLogout();
        }
    }

    /**
     * Scans in insertion order and returns the first fragment whose fully qualified class name
     * matches. A null name or a null map gives null.
     */
    public BaseFragment findFragmentByClassName(String fragmentName) {
        BaseFragment fragment = null;

        if (fragmentName != null && fragments != null) {
            for (int fragId : fragments.keySet()) {
                fragment = fragments.get(fragId);
                if (fragment.getClass().getName().equals(fragmentName)) {
                    return fragment;
                }
            }
        }

        return null;
    }

    @Override
    public void setHomeButtonVisible(boolean visible) {
        if (actionBarWrapper != null) {
            actionBarWrapper.setHomeVisible(visible);
        }
    }

    /**
     * Must run before super.onCreate and setContentView so that views inflate with the chosen
     * theme; onCreate calls it first.
     */
    public void applyTheme() {
        boolean light = ColorContainer.getInstance().assetIsLight();

        if (light) {
            setTheme(R.style.applicationTheme);
        } else {
            setTheme(R.style.applicationThemeDark);
        }
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }

    /**
     * Hides the keyboard before the dialog fragment is told, so a dialog does not open under the
     * soft keyboard.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        hideKeyboard();
        if (dialogFragment != null) {
            dialogFragment.onDialogClosed(id, dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        return (dialogFragment != null) ? dialogFragment.createDialogFor(id) : null;
    }

    public void showErrorDialog(ErrorStatus status) {
        ErrorDialogFragment.newInstance(status, action -> {
            onErrorAction(action);
        }).show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
    }

    /**
     * Only BACK and DISMISS finish the screen; any other action closes the dialog and leaves the
     * screen open.
     */
    private void onErrorAction(ErrorStatus.Action action) {
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            finish();
        }
    }


    /**
     * Saves current dialog along with {@link Bundle}. Subclasses should ensure that their dialog
     * fragment of choice has been assigned to {@link #dialogFragment} prior to calling
     * superclass's {@link #onSaveInstanceState(Bundle)}.
     *
     * @param savedInstanceState bundle
     */
    public final void saveDialogFragment(Bundle savedInstanceState) {
        // Only the class name is stored. restoreDialogFragment later finds the registered fragment
        // of that class, so that fragment must be in the map by then, for example through
        // restoreFragments in onCreate.
        if (dialogFragment != null) {
            savedInstanceState.putString("KEY_DIALOG_FRAGMENT", dialogFragment.getClass().getName());
        }
    }

    /**
     * Restores dialog from provided {@link Bundle}.
     *
     * @param savedInstanceState bundle
     */
    public final void restoreDialogFragment(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // The key is removed after lookup so that a later pass over the same bundle does not
            // restore a stale dialog host.
            dialogFragment = findFragmentByClassName(savedInstanceState.getString("KEY_DIALOG_FRAGMENT"));
            savedInstanceState.remove("KEY_DIALOG_FRAGMENT");
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 5: // phone call permission request
                // Clearing the pending flag lets the next callPhone ask again after a denial.
                PermissionHelper.setRequestPending(false);
                if (PermissionHelper.isGranted(grantResults)) {
                    // When permission is granted, the call goes to the institution's configured
                    // phone number, not to the number that was passed to callPhone.
                    Utils.callPhone(ConfigReader.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber());
                    AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
                } else {
                    if (AppSession.getInstance().isLoggedIn()) {
                        PermissionHelper.showPermissionDeniedDialog(this, R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
                    } else {
                        PermissionHelper.showPermissionDeniedDialog(this, R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * An empty number, or a device that cannot place calls, does nothing. While a permission
     * request is pending, no call is placed. Request code 5 links this request to
     * onRequestPermissionsResult.
     */
    public void callPhone(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && ContextUtils.canPlaceCalls()) {
            if (!PermissionHelper.needsPermission(this, Manifest.permission.CALL_PHONE)) {
                Utils.callPhone(phoneNumber);
                AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
            } else if (!PermissionHelper.isRequestPending()) {
                PermissionHelper.requestPermission(this, Manifest.permission.CALL_PHONE, 5);
            }

        }
    }

    public final void setContentViewWithFragments(final @LayoutRes int contentViewResId,
                                                  final @Nullable int[] fragmentIds) {
        initContent(contentViewResId, fragmentIds, false);
    }

    /**
     * A dynamic view replaces the whole shared layout, so the bottom navigation is then looked up
     * in the new view only. Otherwise the view is added inside the content container and keeps the
     * shared toolbar.
     */
    public final void setContentViewWithView(final View contentView, final boolean isDynamic) {
        if (isDynamic) {
            setContentView(contentView);
            dynamicContent.setVisibility(View.GONE);
        } else {
            dynamicContent.addView(contentView);
        }

        initBottomNav();
        View header = findViewById(R.id.header_drop_shadow);
        if (header != null && !ColorContainer.getInstance().getHasShadow()) {
            header.setVisibility(View.GONE);
        }
    }

    public final void setCurrentActivityState(boolean activityState) {
        this.activityState = activityState;
    }

    /**
     * The toolbar scrolls off with the content and returns on any downward scroll. The cast needs
     * the toolbar to sit directly in an AppBarLayout.
     */
    public void setToolbarScrollFlags() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    /**
     * Non-dynamic layouts are inflated with the container as parent for layout params but attached
     * by addView, so attachToRoot is false. A dynamic layout replaces the whole shared layout.
     */
    public final void initContent(final int layoutResId, final int[] fragmentIds, final boolean isDynamic) {
        if (!isDynamic) {
            final View contentView = getLayoutInflater().inflate(layoutResId, dynamicContent, false);
            dynamicContent.addView(contentView);
        } else {
            setContentView(layoutResId);
        }

        initBottomNav();
        View header = findViewById(R.id.header_drop_shadow);
        if (header != null && !ColorContainer.getInstance().getHasShadow()) {
            header.setVisibility(View.GONE);
        }
        // The map is built from layout-declared fragments only on the first call with ids, and
        // only for non-persistent screens. Each id is mapped to whatever findFragmentById returns
        // for it at this point.
        if (!isFragmentPersistent()) {
            if (fragments == null && fragmentIds != null && fragmentIds.length > 0) {
                fragments = new LinkedHashMap<>();
                FragmentManager fm = getSupportFragmentManager();
                for (int i = 0; i < fragmentIds.length; i++) {
                    fragments.put(fragmentIds[i], (BaseFragment) fm.findFragmentById(fragmentIds[i]));
                }
            }
        }
    }

    /**
     * A reselect turns mock responses off and then re-runs navigation, so that a screen already
     * shown takes its item's intent again (Accounts returns to the account list).
     */
    private void onNavReSelected(final MenuItem item) {
        Utils.setUseMockResponses(false);
        navigateToItem(item);
    }

    /**
     * Logged-out screens skip this. A navId of -1 keeps the current static selection. Resuming a
     * screen whose id is 2 while selectedNavId is 0 first makes selectedNavId 2, and then sets the
     * bar to item 2.
     */
    public void updateBottomNav(final int navId) {
        if (!AppSession.getInstance().isLoggedIn()) {
            return;
        }

        if (bottomNav != null) {
            if (navId != -1 && navId != selectedNavId) {
                selectedNavId = navId;
            }

            // The listeners are removed before setSelectedItemId so that this programmatic
            // selection does not trigger selectNavItem and a new navigation. They are attached
            // again below.
            if (selectedNavId != bottomNav.getSelectedItemId()) {
                bottomNav.setOnItemSelectedListener(null);
                bottomNav.setOnItemReselectedListener(null);
                bottomNav.setSelectedItemId(selectedNavId);
            }
            bottomNav.setItemIconTintList(ColorConfig.checkedTextColors());
            bottomNav.setItemTextColor(ColorConfig.checkedTextColors());
            bottomNav.setOnItemSelectedListener(itemSelectedListener);
            bottomNav.setOnItemReselectedListener(itemReselectedListener);
        }
    }

    public void updateTitle() {
        setActionBarTitle(getScreenTitle());
    }

    /**
     * The screen title is shown as the wrapper's subtitle text, not as the toolbar's own title.
     */
    @Override
    public void setActionBarTitle(final String title) {
        if (actionBarWrapper != null) {
            actionBarWrapper.setSubtitleText(title);
        }
    }

    /**
     * Screens whose layout has no bottom_nav_include keep bottomNav null, so every other nav
     * method checks for null. Logged-out screens keep the bar empty.
     */
    public final void initBottomNav() {
        bottomNav = findViewById(R.id.bottom_nav_include);
        if (bottomNav == null) {
            return;
        }
        if (AppSession.getInstance().isLoggedIn()) {
            populateBottomNav();
        }

    }

    /**
     * Each fragment is saved under its id as a string, so it can be read back with that same key
     * from the bundle.
     */
    private void saveFragmentInstanceState(Bundle outState) {
        if (fragments != null) {
            for (int fragid : fragments.keySet()) {
                Utils.logDebug("frag", "-------->>>>>>>>>>> save fragment for key" + fragid + "{----}" + fragments.get(fragid));
                this.getSupportFragmentManager().putFragment(outState, String.valueOf(fragid), fragments.get(fragid));
            }
        }
    }

    public void pauseFragments() {
        for (int fragid : fragments.keySet()) {
            BaseFragment fragment = fragments.get(fragid);
            fragment.onInitData();
        }
    }

    /**
     * Entries with a null fragment are skipped. navigateToItem calls this after each navigation.
     */
    public void refreshFragments() {
        if (fragments != null) {
            for (int fragid : fragments.keySet()) {
                BaseFragment fragment = fragments.get(fragid);
                if (fragment != null) {
                    fragment.onHostResume();
                }
            }
        }
    }

    /**
     * Menu item ids are the list indices, so selectedNavId, getSelectedNavId() and the badge
     * lookups all depend on the order of getActiveTabBarItems(). The menu is cleared first so that
     * repeated calls do not add duplicate items.
     */
    public final void populateBottomNav() {
        bottomNav.getMenu().clear();

        final List<Item> bottomNavItems = NavigationManager.INSTANCE.getActiveTabBarItems();
        // The bar's first child is its menu view, whose children are the item views in menu order,
        // so idx also picks the item view for the content description.
        ViewGroup bottomNavMenu = (BottomNavigationMenuView) bottomNav.getChildAt(0);

        for (int idx = 0; idx < bottomNavItems.size(); idx++) {
            Item navItem = bottomNavItems.get(idx);
            MenuItem menuItem = bottomNav.getMenu().add(0, idx, 0, navItem.fetchLabel()); // ID is index
            NavigationHelper.loadMenuIcon(navItem.getIconUrl(), menuItem, navItem.getDefaultDrawable());
            BottomNavigationItemView navIconView = (BottomNavigationItemView) bottomNavMenu.getChildAt(idx);
            navIconView.setContentDescription(navItem.fetchLabel());
            int itemBadgeCount = NavigationHelper.getItemBadgeCount(navItem);
            // A badge is shown only for a positive count. A count of zero or less removes any
            // existing badge.
            if (itemBadgeCount > 0) {
                BadgeDrawable badge = bottomNav.getOrCreateBadge(idx);
                badge.setVisible(true);
                badge.setNumber(itemBadgeCount);
            } else {
                bottomNav.removeBadge(idx);
            }
        }
    }

    /**
     * Only adds or updates a badge for the selected item. A count of zero leaves any existing
     * badge in place, unlike populateBottomNav, which removes it.
     */
    public void updateNavBadge() {
        if (bottomNav == null) {
            return;
        }
        Item navItem = NavigationManager.INSTANCE.findItemById(String.valueOf(getSelectedNavId()));
        int itemBadgeCount = NavigationHelper.getItemBadgeCount(navItem);
        if (itemBadgeCount > 0) {
            BadgeDrawable badge = bottomNav.getOrCreateBadge(getSelectedNavId());
            badge.setVisible(true);
            badge.setNumber(itemBadgeCount);
        }
    }

    /**
     * Acts only when the configuration reports a keyboard available; the request targets the
     * window's decor view token, so it works whichever view has focus.
     */
    public void hideKeyboard() {
        if (getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void startSession() {
        sessionManager.setupNavigation(getApplication());
    }

    public void endSession() {
        sessionManager.clearNavigationStack();
    }

    /**
     * The timer is cancelled so no timeout fires on the way to login. CLEAR_TOP clears the screens
     * above an existing login activity, and this class's startActivity also applies the fade.
     */
    public void navigateToLogin() {
        inactivityTimer.cancelTimer();
        final Intent next = new Intent(getApplicationContext(),
                LoginActivity.class);
        if (sessionTimedOut) {
            next.putExtra("timeout", true);
            next.putExtra("KEY_SESSION_TIMEOUT_TYPE", sessionTimeoutType);
        }

        next.putExtra("keyRestartGroup", true);
        // The "screenId" preference is set to the drawable id R.drawable.icon_log after the login
        // screen is started.
        next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(next);
        SharedPrefsHelper.putLong("screenId", R.drawable.icon_log);
    }

    /**
     * Session flags are turned off and web data cleared first. The session is marked logged out
     * before the login screen starts, and the navigation stack and cache are cleared after it.
     */
    public void performLogout() {
        GliaStartupHelper.startIfEnabled(getApplication());

        Utils.setP2pEnabledOverride(false);
        SessionState.setActive(false);

        // CookieSyncManager.createInstance has to come before getInstance, which throws if no
        // instance was created.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        WebStorage.getInstance().deleteAllData();

        AppSession.getInstance().setLoggedIn(false);
        navigateToLogin();
        endSession();
        logoutCommand.clearAll();

        // The account guid is emptied and the tin flag turned off, and the tracker is then given
        // these reset values, so later events carry no account.
        AnalyticsTracker.setCustomerGuid(AppSession.getInstance().getCustomerGuid());
        AppSession.getInstance().setActiveAccountGuid("");
        AnalyticsTracker.setAccountGuid(AppSession.getInstance().getActiveAccountGuid());
        AppSession.getInstance().setTinEnabled(false);
        AnalyticsTracker.setTinEnabled(AppSession.getInstance().isTinEnabled());

    }

    /**
     * The order matters. The theme is set before super.onCreate, the window flags before
     * setContentView, and the toolbar before setSupportActionBar and the wrapper callbacks. The
     * title is set last, once the wrapper exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        created = false;
        applyTheme();
        super.onCreate(savedInstanceState);
        // App Center is started once per process, because isConfigured stays true afterwards, and
        // the FIID string resource is attached as a custom property.
        if (!AppCenter.isConfigured()) {
            AppCenter.start(getApplication(),
                    "APP_CENTER_APP_SECRET",
                    Crashes.class, Analytics.class);

            CustomProperties eventProperties = new CustomProperties();
            String fiid = Utils.getStringOrNull(R.string.fiid);
            eventProperties.set("FIID", fiid);
            AppCenter.setCustomProperties(eventProperties);
        }
        int actionBarColor = ColorUtils.darkenUnlessNeutral(BrandingColors.getActionBarColor());
        Utils.setStatusBarColor(getWindow(), actionBarColor);
        // FLAG_SECURE keeps the screen out of screenshots and hides its content in the recent apps
        // view.
        if (Utils.isSecurityCurtainEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.ifs_activity_layout);
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        toolbar.setBackgroundColor(BrandingColors.getActionBarColor());
        toolbar.setTitleTextColor(BrandingColors.getActionBarTextColor());
        toolbar.getOverflowIcon().setTint(BrandingColors.getActionBarTextColor());
        dynamicContent = findViewById(R.id.dynamic_content);

        // Both fields point to one wrapper, so a screen may use either name.
        actionBarHelper = actionBarWrapper = new ActionBarWrapper(this);
        setSupportActionBar(toolbar);
        actionBarWrapper.addCallback(this);
        actionBarWrapper.setDisplayEnabled(true);
        if (ColorContainer.getInstance().assetIsLight()) {
            actionBarWrapper.setMenuResId(R.menu.ab_basic_menu);
        } else {
            actionBarWrapper.setMenuResId(R.menu.ab_basic_menu_dark);
        }
        actionBarWrapper.setActionItemId(R.id.app_header_logout);

        // Only a recreated activity restores the state flag and registers again its restored
        // fragments; a fresh start does neither.
        if (savedInstanceState != null) {
            setActivityVisible(true);
            setCurrentActivityState(savedInstanceState.getBoolean("CurrentActivityState", activityState));
            restoreFragments();
        }
        updateTitle();
    }

    public String getScreenTitle()
    {
        return getDefaultTitle();
    }

    /**
     * A server-provided navigation label wins over the static item's string resource. With no
     * navigation item the title is the empty string.
     */
    public String getDefaultTitle() {
        String title = "";
        StaticNavigationItem navigationItem = getNavigationItem();
        if (navigationItem != null) {
            com.banking.bankinglibrary.model.JSON.navigation.item.Item navItem = NavigationManager.INSTANCE.findItemById(navigationItem.getId());
            if (navItem != null) {
                title = navItem.fetchLabel();
            } else {
                title = Utils.getStringOrNull(navigationItem.getLabelResourceId());
            }
        }
        return title;
    }

    public StaticNavigationItem getNavigationItem() {
        return null;
    }

    @Override
    public void onStop() {
        setActivityVisible(false);
        super.onStop();
    }

    /**
     * Runs each time the screen comes to front. It syncs the tab, checks root detection, takes
     * over the timer, checks for a forced logout, attaches the refresh handler, restarts fragments
     * after a background stop and handles the action-source extra.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCurrentActivityState(false);
        updateBottomNav(getSelectedNavId());
        if (NavigationHelper.getEnabled()) {
            actionBarWrapper.setDisplayEnabled(true);
        }
        if (Utils.isJailbreakDetectionEnabled() && RootDetector.isDeviceRooted()) {
            finish();
        }
        inactivityTimer.setListener(this);
        // Compares now with the pause time recorded in clearActivityState; a timeout found here is
        // kept in forceLogout rather than acted on.
        forceLogout = inactivityTimer.checkTimedOut(System.currentTimeMillis());
        // When the session object reports logged out but the stored login status is still true,
        // the session is set logged out and the forced flag is also written to FORCE_LOGOUT.
        if (AppSession.getInstance().isLoggedOut() && SharedPrefsHelper.getBoolean("LOGIN_STATUS")) {
            AppSession.getInstance().setLoggedIn(false);
            forceLogout = true;
            SharedPrefsHelper.putBoolean("FORCE_LOGOUT", forceLogout);
        }

        if (messageHandler == null) {
            messageHandler = new MessageHandler();
        }
        messageHandler.setController(this);

        if (!isActivityVisible()) {
            if (fragments != null) {
                for (int fragid : fragments.keySet()) {
                    fragments.get(fragid).onHostRestart();
                }
            }
        }
        final Intent intent = getIntent();

        // An action source of 1 resets the tab selection. The extra is removed so that a later
        // resume with the same intent does not repeat it.
        if (intent.hasExtra("com.banking.utils.ACTION_SOURCE")) {
            if (1 == intent.getIntExtra("com.banking.utils.ACTION_SOURCE", 0)) {
                dismissFragments();
            }
            intent.removeExtra("com.banking.utils.ACTION_SOURCE");
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreDialogFragment(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The dialog host's class is saved in every case, but fragment instances are saved only
        // for persistent screens.
        saveDialogFragment(outState);
        if (isFragmentPersistent()) {
            saveFragmentInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // clearActivityState records the pause time, which onResume's timed-out check compares
        // against, and it releases the timer so a background screen gets no timeout callback.
        setCurrentActivityState(true);
        clearActivityState();
        if (messageHandler != null) {
            messageHandler.setController(null);
        }
        super.onPause();
    }

    public void clearActivityState() {
        inactivityTimer.setPausedAt(System.currentTimeMillis());
        inactivityTimer.cancelTimer();
        inactivityTimer.setListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionBarWrapper != null) {
            actionBarWrapper.clearListeners();
        }

        // Listeners are notified after super.onDestroy and then removed, so none are held past
        // destruction.
        if (listeners != null) {
            for (ActivityListener listener : listeners) {
                listener.onActivityDestroyed(this);
            }
            listeners.clear();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // For a screen that belongs to a tab, the switch is shown without animation and the timer
        // is released. Each registered fragment then receives the new intent in order.
        if (getSelectedNavId() != -1) {
            overridePendingTransition(0, 0);
            clearActivityState();

        }
        if (fragments != null) {
            for (int id : fragments.keySet()) {
                fragments.get(id).onNewIntent2(newIntent);
            }
        }
    }

    /**
     * Every key event counts as activity for the timer. Fragments get it in insertion order, and
     * the first that returns true stops the loop and the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (inactivityTimer != null) {
            inactivityTimer.restartTimer();
            inactivityTimer.resetElapsed();
        }

        boolean handled = false;
        if (fragments != null) {
            for (int fragid : fragments.keySet()) {
                handled = fragments.get(fragid).onKeyDown(event);
                if (handled) {
                    break;
                }
            }
        }

        if (!handled) {
            return super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (inactivityTimer != null) {
            inactivityTimer.restartTimer();
            inactivityTimer.resetElapsed();
        }
        final boolean dispatchTouchEvent = super.dispatchTouchEvent(event);

        // Runs after the normal dispatch so that focus changes caused by this touch are already
        // applied when the keyboard decision is made.
        hideKeyboardOnTouchOutside(event, getCurrentFocus());

        return dispatchTouchEvent;
    }

    /**
     * Only a first, non-repeated back press goes to the fragments; every other key, or an
     * unclaimed back press, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (fragments != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            for (int fragid : fragments.keySet()) {
                handled = fragments.get(fragid).handleKeyEvent(keyCode, event);
                if (handled) {
                    break;
                }
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The wrapper gets the menu item first, and the platform handling runs only if the wrapper
        // did not handle it.
        boolean handled = false;
        if (actionBarWrapper != null) {
            handled = actionBarWrapper.dispatchMenuItem(item);
        }
        if (!handled) {
            return super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBarWrapper.inflateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    public ActionBarWrapper getActionBarWrapper() {
        return actionBarWrapper;
    }

    public void showSnackbar(String s) {
        View main = getWindow().getDecorView().findViewById(android.R.id.content);
        if (main != null) {
            Snackbar.make(main, s, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    public void showSnackbarRes(int textId) {
        String text = getString(textId);
        showSnackbar(text);
    }

    /**
     * featureId is updated even when the tab is already selected. Navigation happens only on a
     * change: tapping item 1 while selectedNavId is 1 changes nothing else, and the reselect
     * listener covers that case from the bar.
     */
    public final void selectNavItem(final MenuItem item) {
        Item navItem = findNavItem(item);
        if (navItem != null) {
            featureId = navItem.getFeatureId();
        }

        if (selectedNavId != item.getItemId()) {
            selectedNavId = item.getItemId();

            Utils.setUseMockResponses(false);

            navigateToItem(item);
        }
    }

    public final void navigateToItem(final MenuItem item) {
        Item navItem = findNavItem(item);
        NavigationManager.INSTANCE.navigateToItem(this, navItem);
        refreshFragments();
    }

    /**
     * Returns the first tab item whose label equals the menu title, or null when none matches, and
     * that null is what navigateToItem then passes on.
     */
    public final Item findNavItem(final MenuItem item) {
        return NavigationManager.INSTANCE.getActiveTabBarItems().stream()
                .filter(navItem -> matchesMenuItem(item, navItem))
                .findAny().orElse(null);
    }

    public void showBottomNav() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An explicit BOTTOM_NAV_SELECTION_ID extra wins. Otherwise the id comes from the screen's
     * navigation item, and it is -1 when neither exists.
     */
    public final int getSelectedNavId() {
        final Intent intent = getIntent();
        int id = intent.getIntExtra("BOTTOM_NAV_SELECTION_ID", -1);

        if (id == -1) {
            id = getDefaultNavId();
        }

        return id;
    }

    /**
     * SSO items are looked up by the web view title extra, since many SSO tabs can share one
     * static item; other items are looked up by the static item itself.
     */
    public int getDefaultNavId() {
        StaticNavigationItem navigationItem = getNavigationItem();
        if (navigationItem == null) {
            return -1;
        }

        int id = -1;
        if (navigationItem.getType() == com.banking.bankinglibrary.model.JSON.navigation.item.Item.Type.SSO) {
            final String title = getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE");
            id = NavigationManager.INSTANCE.getTabIndexForLabel(title);
        } else {
            id = NavigationManager.INSTANCE.getTabIndexForStaticItem(navigationItem);
        }

        return id;
    }

    /**
     * The listeners are kept as fields so that updateBottomNav can detach and attach again the
     * same instances around a programmatic selection.
     */
    public final NavigationBarView.OnItemSelectedListener itemSelectedListener = item -> handleNavSelected(item);

    private boolean handleNavSelected(MenuItem item) {
        selectNavItem(item);
        return true;
    }

    public final NavigationBarView.OnItemReselectedListener itemReselectedListener =
            item -> handleNavReselected(item);

    private void handleNavReselected(MenuItem item) {
        onNavReSelected(item);
    }

    /** The action bar wrapper hands its selected menu items here. */
    @Override
    public boolean onMenuItemSelected(int itemId) {
        return onActionItemSelected(itemId);
    }

    /** Actions of the action views are left to the wrapper's other listeners. */
    @Override
    public boolean onAction(int actionId, Object notification) {
        return false;
    }

    @Override
    public void onHomeIconChanged(int iconResId) {
    }

    @Override
    public boolean onActionItemSelected(int id) {
        if (id == R.id.app_header_logout) {
            AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
            dismissFragments();
            startService(new Intent(this, LogoutService.class));
            performLogout();
            return true;
        }
        // The home button sends a synthetic back key down through dispatchKeyEvent, so the timer
        // and the fragments see it as a real back press; only ACTION_DOWN is sent.
        if (id == android.R.id.home) {
            KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            activity.dispatchKeyEvent(key);
            return true;
        }
        // Opens the messages screen through this class's startActivity, so the visibility flag and
        // the fade transition apply.
        if (id == R.id.app_header_notification) {
            final Intent next = new Intent(getApplicationContext(),
                    MessagesActivity.class);
            startActivity(next);
            return true;
        }
        return false;
    }
}
