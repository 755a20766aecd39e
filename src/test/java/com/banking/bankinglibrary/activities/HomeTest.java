package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.network.DeviceHost;
import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.home.controllers.HomePageController;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.Security;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.LongSupplier;

import app.credentials.FingerPrintHelper;
import app.credentials.FingerPrintLoginManager;
import app.theme.BrandingColors;
import events.NotificationActionEvent;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/**
 * From the launch and the login screen: home lists the accounts with their balances (through the native
 * accounts library's stand-in), the newer home page, an account's details, the bottom bar, More and back, a menu group,
 * Settings' rows, the biometric setting, and a cma:// link (AppLinkActivity) opened signed out and followed
 * after sign-in, or signed in, and a notification's action left waiting when home closes before it runs. The demo
 * user signs in without MFA (its screens are the sign-in's).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private BankServer server;
    private final AppHost host = new AppHost();

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
        // As in a new process, the signed-out menu that an earlier test loaded is gone as well as its signed-in one (newProcess).
        for (String cache : new String[]{"defaultItemsById", "defaultPageItems", "defaultTabBarItems", "defaultWidgets"}) {
            Field field = NavigationManager.class.getDeclaredField(cache);
            field.setAccessible(true);
            Object items = field.get(NavigationManager.INSTANCE);
            if (items instanceof Map) {
                ((Map<?, ?>) items).clear();
            } else {
                ((List<?>) items).clear();
            }
        }
        server.bank().user("demo").mfa = false;
    }

    @After
    public void stopBank() {
        server.stop();
    }

    private Activity signIn(Activity login) throws Exception {
        return signIn(host, login, "demo");
    }

    /** Types the user's name and the demo password into the login screen and signs in, past the post-login location prompt (BusinessLoginTest and MCWActivityTest too). */
    public static Activity signIn(AppHost host, Activity login, String userId) throws Exception {
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText(userId);
        ((EditText) login.findViewById(R.id.Edt_Password)).setText("Passw0rd!");
        login.findViewById(R.id.Btn_Login).performClick();
        Activity screen = host.proceed();
        if (screen instanceof PostLoginConditionsActivity) {
            screen.findViewById(R.id.refuse_foreground_location_access_button).performClick();
            screen = host.proceed();
        }
        return screen;
    }

    /** The texts the view and its children show (DemoModeTest reads home with it too). */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The part of the view that the window shows. */
    static Rect shown(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) ? shown : new Rect();
    }

    /** The help button is on the screen and covers none of these views. */
    static void helpCoversNone(Activity screen, View... views) {
        View help = screen.getWindow().getDecorView().findViewWithTag("floating_help_button");
        assertTrue(AppHost.onScreen(help));
        for (View view : views) {
            assertFalse(view.toString(), Rect.intersects(shown(help), shown(view)));
        }
    }

    /**
     * The newer home page shows its toolbar (its logout) on top, the accounts right under it with no empty band (the
     * accounts' scroll view starts at the toolbar, and the first of the widget's views with a height is a list of accounts), the
     * bar at the bottom, and the help button over none of them.
     */
    public static void homePageLaidOut(Activity home) {
        View bar = home.findViewById(R.id.bottom_nav_include);
        View accounts = home.findViewById(R.id.accounts_widget);
        assertTrue(AppHost.onScreen(home.findViewById(R.id.logout_icon)) && AppHost.onScreen(accounts) && AppHost.onScreen(bar));
        int toolbarBottom = shown(home.findViewById(R.id.homePageToolbarLayout)).bottom;
        assertTrue(toolbarBottom <= shown(accounts).top && shown(accounts).bottom <= shown(bar).top);
        assertEquals(toolbarBottom, shown(home.findViewById(R.id.nestedScrollView)).top);
        ViewGroup widget = (ViewGroup) ((ViewGroup) accounts).getChildAt(0);
        View first = null;
        for (int i = 0; first == null && i < widget.getChildCount(); i++) {
            first = shown(widget.getChildAt(i)).height() > 0 ? widget.getChildAt(i) : null;
        }
        assertTrue(String.valueOf(first), first instanceof RecyclerView && ((RecyclerView) first).getChildCount() > 0);
        helpCoversNone(home, accounts, bar);
    }

    public static String money(BigDecimal amount) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    /** Scrolled to as the user would, the widget's view that shows the text is laid out on the screen (BusinessLoginTest's and BusinessBankingTest's too). */
    public static void laidOut(View widget, String text) {
        ArrayList<View> found = new ArrayList<>();
        widget.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text + " in " + texts(widget, new ArrayList<>()), found.isEmpty());
        View view = found.get(0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        assertTrue(text, AppHost.onScreen(view));
    }

    /** Once the home's accounts widget shows each account's current balance, that balance is laid out on the screen. */
    public static void showsBalances(AppHost host, View widget, List<Bank.Account> accounts) throws Exception {
        for (Bank.Account account : accounts) {
            assertTrue(texts(widget, new ArrayList<>()).toString(), host.runUntil(() -> texts(widget, new ArrayList<>()).contains(money(account.balance))));
            laidOut(widget, money(account.balance));
        }
    }

    /** Taps the bottom bar's tab with that label. */
    public static void tap(Activity screen, String label) {
        BottomNavigationView bar = screen.findViewById(R.id.bottom_nav_include);
        for (int i = 0; i < bar.getMenu().size(); i++) {
            if (label.contentEquals(bar.getMenu().getItem(i).getTitle())) {
                bar.findViewById(bar.getMenu().getItem(i).getItemId()).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** An account's title on the Accounts list: its name in capitals, its holder and its masked number. */
    static String title(Bank.User user, Bank.Account account) {
        return account.name.toUpperCase() + " " + user.firstName + " " + user.lastName + " | " + account.masked();
    }

    /** The row of the list that shows that text (AccountPreferencesTest's too). */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list, new ArrayList<>()));
    }

    /** An account's page, added over the account list into prime_frame, is filled, so the list's texts don't show through (AccountDetailActivityTest's too). */
    static void coversTheList(View inside) {
        View page = inside;
        while (((View) page.getParent()).getId() != R.id.prime_frame) {
            page = (View) page.getParent();
        }
        assertEquals(255, Color.alpha(((ColorDrawable) page.getBackground()).getColor()));
    }

    /** How many times the offer to sign in with the fingerprint has shown. */
    private static int fingerprintOffers(Activity screen) {
        String offer = screen.getString(R.string.biometric_enable_title, screen.getString(R.string.biometric_fingerprint_label));
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && offer.contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                shown++;
            }
        }
        return shown;
    }

    private static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeListsTheAccountsWithBalancesAndEachTabOpensItsScreen() throws Exception {
        Activity home = signIn(host.launch(AppHost.launcherIntent()));

        assertEquals(AccountDetailActivity.class, home.getClass());
        // The first sign-in offers the fingerprint once.
        assertEquals(1, fingerprintOffers(home));
        // The bar's title is light on the dark bar; the screen's (dark) texts lie on the light window of the light theme.
        assertTrue(ColorConfig.isLightColor(((TextView) home.findViewById(R.id.toolbar_title)).getCurrentTextColor()));
        assertFalse(ColorConfig.isLightColor(BrandingColors.getActionBarColor()));
        TypedValue window = new TypedValue();
        home.getTheme().resolveAttribute(android.R.attr.colorBackground, window, true);
        assertTrue(ColorConfig.isLightColor(window.data));
        RecyclerView list = home.findViewById(R.id.listAccountList);
        Bank.User demo = server.bank().user("demo");
        for (Bank.Account account : demo.accounts) {
            String title = title(demo, account);
            String shown = String.join("", texts(row(list, title), new ArrayList<>()));
            assertTrue(shown, shown.contains(money(account.available())) && shown.contains(money(account.balance)));
        }
        // The cross-sell card's close button says so; the help button covers neither the balances nor the bar's tabs.
        TextView close = home.findViewById(R.id.promotionDeleteButton);
        assertTrue(AppHost.onScreen(close));
        assertEquals(home.getString(R.string.close), close.getText().toString());
        helpCoversNone(home, list, home.findViewById(R.id.bottom_nav_include));

        BottomNavigationView bar = home.findViewById(R.id.bottom_nav_include);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getMenu().size(); i++) {
            tabs.add(bar.getMenu().getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Accounts", "Transfers", "Bill Pay", "Pay People", "More"), tabs);
        // The tabs not chosen are dark on the light bar.
        assertFalse(ColorConfig.isLightColor(bar.getItemTextColor().getDefaultColor()));
        tap(home, "More");
        Activity more = host.proceed();
        assertEquals(MoreOptionsActivity.class, more.getClass());
        more.onBackPressed();
        assertEquals(home, host.proceed());
        assertTrue(texts(home.findViewById(R.id.listAccountList), new ArrayList<>()).contains(money(demo.accounts.get(0).balance)));
        // Pay People shows the bar's tabs while it asks for the contacts; home's tabs start their screens.
        tap(home, "Pay People");
        Activity payPeople = host.proceed();
        assertEquals(P2PActivity.class, payPeople.getClass());
        assertEquals(tabs.size(), ((BottomNavigationView) payPeople.findViewById(R.id.bottom_nav_include)).getMenu().size());

        tap(home, "Transfers");
        assertEquals(TransferActivity.class.getName(), started(home));
        tap(home, "Bill Pay");
        assertEquals(BillPayActivity.class.getName(), started(home));
        tap(home, "More");
        assertEquals(MoreOptionsActivity.class.getName(), started(home));
    }

    @Test
    public void theNewerHomePageOpensAfterSignIn() throws Exception {
        server.bank().homePage = true;
        Activity home = signIn(host.launch(AppHost.launcherIntent()));

        assertEquals(HomePageController.class, home.getClass());
        View widget = home.findViewById(R.id.accounts_widget);
        Bank.User demo = server.bank().user("demo");
        host.runUntil(() -> texts(widget, new ArrayList<>()).contains(money(demo.accounts.get(0).balance)));
        List<String> shown = texts(widget, new ArrayList<>());
        for (Bank.Account account : demo.accounts) {
            assertTrue(shown.toString(), shown.contains(money(account.balance)));
            laidOut(widget, money(account.balance));
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Available balance", "Current balance")));
        homePageLaidOut(home);
        // A row opens the account's history; the back key shows the Accounts list with the member's accounts (not "No
        // account"), where a row opens again; the back key from there returns to the newer home, where another account opens.
        RecyclerView cards = home.findViewById(R.id.favoriteAccountsList);
        AppHost.tap(row(cards, demo.accounts.get(0).name));
        Activity history = host.proceed();
        SignInScreensTest.back(history);
        assertEquals(history, host.proceed());
        RecyclerView list = history.findViewById(R.id.listAccountList);
        for (Bank.Account account : demo.accounts) {
            String title = title(demo, account);
            laidOut(list, title);
            String texts = String.join("", texts(row(list, title), new ArrayList<>()));
            assertTrue(texts, texts.contains(money(account.available())) && texts.contains(money(account.balance)));
        }
        Bank.Account second = demo.accounts.get(1);
        String txn = second.transactions.get(0).description;
        AppHost.tap(row(list, title(demo, second)));
        host.proceed();
        assertTrue(host.runUntil(() -> texts(history.findViewById(R.id.transaction_recycler_view), new ArrayList<>()).contains(txn)));
        SignInScreensTest.back(history);
        host.proceed();
        SignInScreensTest.back(history);
        assertEquals(home, host.proceed());
        AppHost.tap(row(cards, second.name));
        View rows = host.proceed().findViewById(R.id.transaction_recycler_view);
        assertTrue(host.runUntil(() -> texts(rows, new ArrayList<>()).contains(txn)));
        laidOut(rows, txn);
        // Two transfers from the Transfers tab: after each, the back key shows the newer home with both accounts as the bank has them.
        LongSupplier loads = () -> server.log().stream().filter(call -> call.startsWith("GET /v1/epoxy/accounts")).count();
        long before = loads.getAsLong();
        Activity opened = host.current();
        SignInScreensTest.back(opened);
        host.proceed();
        SignInScreensTest.back(opened);
        assertEquals(home, host.proceed());
        TransferActivityTest transfers = new TransferActivityTest();
        transfers.host = host;
        for (String amount : new String[]{"128.40", "40.00"}) {
            tap(home, "Transfers");
            transfers.screen = host.proceed();
            transfers.transfer(demo.accounts.get(0).name, second.name, amount);
            SignInScreensTest.back(transfers.screen);
            assertEquals(home, host.proceed());
            showsBalances(host, widget, demo.accounts.subList(0, 2));
        }
        // Each transfer loaded the accounts twice (its screen, for its detail, and the home after it); the home's return
        // from the history, which nothing flagged, loaded them no more.
        assertEquals(server.log().toString(), before + 4, loads.getAsLong());
    }

    @Test
    public void aMoreRowOpensItsScreenAndMoreStaysOnItsReturn() throws Exception {
        Activity home = signIn(host.launch(AppHost.launcherIntent()));
        tap(home, "More");
        Activity more = host.proceed();
        row(more.findViewById(R.id.more_recycler_view), "Messages").performClick();
        Activity messages = host.proceed();

        assertEquals(MessagesActivity.class, messages.getClass());
        messages.onBackPressed();
        assertEquals(more, host.proceed());
        // Another tab taken from the row's screen: back from there goes back to More, which stays.
        AppHost.tap(row(more.findViewById(R.id.more_recycler_view), "Messages"));
        messages = host.proceed();
        tap(messages, "Transfers");
        Activity transfers = host.proceed();
        assertEquals(TransferActivity.class, transfers.getClass());
        transfers.onBackPressed();
        Activity shown = host.proceed();
        assertEquals(MessagesActivity.class, shown.getClass());
        shown.onBackPressed();
        assertEquals(more, host.proceed());
    }

    @Test
    public void anAccountRowOpensItsHistoryAndItsDetailsAndTheAccountsTabReturnsToTheList() throws Exception {
        Activity home = signIn(host.launch(AppHost.launcherIntent()));
        Bank.User demo = server.bank().user("demo");
        Bank.Account account = demo.accounts.get(0);
        String title = title(demo, account);
        AppHost.tap(row(home.findViewById(R.id.listAccountList), title));
        Activity history = host.proceed();

        RecyclerView transactions = history.findViewById(R.id.transaction_recycler_view);
        AppHost.tap(transactions.findViewById(R.id.show_additional_account_details_button));
        host.proceed();

        List<String> details = texts(history.findViewById(R.id.account_details_root), new ArrayList<>());
        assertTrue(details.toString(), details.containsAll(Arrays.asList(server.bank().routingNumber, money(account.available()))));
        coversTheList(history.findViewById(R.id.account_details_root));

        // The Accounts tab, tapped again on the account's pages, brings the account list back under its title.
        tap(history, "Accounts");
        assertEquals(history, host.proceed());
        assertTrue(history.findViewById(R.id.listAccountList).isShown());
        assertTrue(history.findViewById(R.id.transaction_recycler_view) == null && history.findViewById(R.id.account_details_root) == null);
        assertEquals("Accounts", ((TextView) history.findViewById(R.id.toolbar_title)).getText().toString());
        // Home's list made again offers the fingerprint no more.
        assertEquals(1, fingerprintOffers(history));
        // Another account's history and details open from there.
        Bank.Account second = demo.accounts.get(1);
        row(history.findViewById(R.id.listAccountList), title(demo, second)).performClick();
        host.proceed();
        history.findViewById(R.id.transaction_recycler_view).findViewById(R.id.show_additional_account_details_button).performClick();
        host.proceed();
        details = texts(history.findViewById(R.id.account_details_root), new ArrayList<>());
        assertTrue(details.toString(), details.contains(money(second.available())));
    }

    @Test
    public void moreOpensAMenuGroupAndSettingsOpensItsRows() throws Exception {
        Activity home = signIn(host.launch(AppHost.launcherIntent()));
        tap(home, "More");
        Activity more = host.proceed();

        assertEquals(MoreOptionsActivity.class, more.getClass());
        RecyclerView rows = more.findViewById(R.id.more_recycler_view);
        row(rows, "Messages");
        row(rows, "Settings");
        RecyclerView quickActions = more.findViewById(R.id.quick_action_bar_recycler_view);
        row(quickActions, "Inbox and settings").performClick();
        Activity group = host.proceed();

        assertEquals(LandingPageActivity.class, group.getClass());
        RecyclerView items = group.findViewById(R.id.landing_page_recycler_view);
        assertEquals(Arrays.asList("Messages", "Settings"), texts(items, new ArrayList<>()));
        row(items, "Settings").performClick();
        Activity settings = host.proceed();

        assertEquals(SettingsActivity.class, settings.getClass());
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        settings.findViewById(R.id.push_notifications_row).performClick();
        assertEquals(PushNotificationActivity.class.getName(), started(settings));
        settings.findViewById(R.id.quick_balance_row).performClick();
        assertEquals(QuickAccessActivity.class.getName(), started(settings));
        settings.findViewById(R.id.account_preferences_row).performClick();
        assertEquals(AccountPreferencesController.class.getName(), started(settings));
        settings.findViewById(R.id.biometric_state).performClick();
        assertEquals(FingerPrintSettingsActivity.class.getName(), started(settings));
        assertTrue(texts(settings.getWindow().getDecorView(), new ArrayList<>()).containsAll(Arrays.asList(
                "Push notifications", "Quick Balance", "Account preferences", settings.getString(R.string.fingerprint_off))));
    }

    /** From home through More and Settings to the biometric setting. */
    private Activity biometricSettings(Activity home) throws Exception {
        tap(home, "More");
        Activity more = host.proceed();
        assertEquals(MoreOptionsActivity.class, more.getClass());
        more.findViewById(R.id.settings_icon).performClick();
        host.proceed().findViewById(R.id.biometric_state).performClick();
        Activity biometric = host.proceed();
        assertEquals(FingerPrintSettingsActivity.class, biometric.getClass());
        return biometric;
    }

    /** Enrolled from Settings, the device signs in with its fingerprint from the login screen; removed, its credential goes. */
    @Test
    public void biometricSettingsEnrolThisDeviceAndRemoveIt() throws Exception {
        Security.addProvider(new DeviceHost.Platform());
        FingerPrintHelper.instance = null;
        // An earlier test's manager holds that test's AppSession, to which its requests would go.
        FingerPrintLoginManager.instance = null;
        try {
            Activity home = signIn(host.launch(AppHost.launcherIntent()));
            ((ShadowBiometricManager) Shadow.extract(home.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
            // The device's enrolled finger, which the login screen's fingerprint button asks the fingerprint service for.
            ((ShadowFingerprintManager) Shadow.extract(home.getSystemService(FingerprintManager.class))).setHasEnrolledFingerprints(true);
            Activity biometric = biometricSettings(home);
            CompoundButton toggle = biometric.findViewById(R.id.fingerprint_switch);

            toggle.performClick();
            host.proceed();
            assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
            // The finger on the sensor: the prompt hands back the cipher it unlocked.
            FingerPrintHelper.getInstance().onAuthSucceeded(null);
            host.proceed();
            assertEquals(1, server.bank().user("demo").alternateCredentials.size());
            assertTrue(texts(biometric.getWindow().getDecorView(), new ArrayList<>()).toString(), toggle.isChecked());

            // Signed out, the login screen's fingerprint button signs in with the enrolled credential.
            biometric.onBackPressed();
            host.proceed().onBackPressed();
            Activity more = host.proceed();
            more.findViewById(R.id.logout_icon).performClick();
            host.proceed();
            SignInScreensTest.confirm();
            AppHost.tap(host.proceed().findViewById(R.id.closeButtonImageView));
            Activity login = host.proceed();
            assertEquals(LoginActivity.class, login.getClass());
            TextView fingerprint = login.findViewById(R.id.fingerprint_login);
            assertTrue(fingerprint.isShown());
            assertEquals(login.getString(R.string.biometric_fingerprint_label), fingerprint.getText().toString());
            // The button and the message-of-the-day button stand apart from the login screen's brand colour, the word readable on its fill.
            int background = ((ColorDrawable) login.findViewById(R.id.loginParent).getBackground()).getColor();
            int fill = fingerprint.getBackgroundTintList().getColorForState(fingerprint.getDrawableState(), 0);
            assertTrue(ColorUtils.calculateContrast(fingerprint.getCurrentTextColor(), fill) >= 4.5);
            assertTrue(ColorUtils.calculateContrast(fill, background) >= 3);
            View message = login.findViewById(R.id.Btn_FAB_MOTD);
            assertTrue(ColorUtils.calculateContrast(message.getBackgroundTintList().getColorForState(message.getDrawableState(), 0), background) >= 3);
            fingerprint.performClick();
            host.proceed();
            FingerPrintHelper.getInstance().onAuthSucceeded(null);
            home = host.proceed();
            if (home instanceof PostLoginConditionsActivity) {
                home.findViewById(R.id.refuse_foreground_location_access_button).performClick();
                home = host.proceed();
            }
            assertEquals(AccountDetailActivity.class, home.getClass());
            assertNotNull(server.bank().user("demo").alternateCredentials.get(0).lastUsed);

            biometric = biometricSettings(home);
            toggle = biometric.findViewById(R.id.fingerprint_switch);
            toggle.performClick();
            host.proceed();
            assertFalse(toggle.isChecked());
            assertEquals(0, server.bank().user("demo").alternateCredentials.size());
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }

    @Test
    public void linkOpenedSignedOutIsFollowedAfterSignIn() throws Exception {
        host.launch(AppHost.launcherIntent());
        Activity login = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/Settings"))
                .addCategory(Intent.CATEGORY_BROWSABLE));

        assertEquals(SettingsActivity.class, signIn(login).getClass());
    }

    @Test
    public void linkOpenedSignedInOpensItsScreen() throws Exception {
        signIn(host.launch(AppHost.launcherIntent()));
        Activity shown = host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/Settings"))
                .addCategory(Intent.CATEGORY_BROWSABLE));

        assertEquals(SettingsActivity.class, shown.getClass());
    }

    @Test
    public void homeLeftBeforeANotificationsActionRunsKeepsTheActionWaiting() throws Exception {
        AppHost host = new AppHost().stopAt(AccountDetailActivity.class);
        host.launch(AppHost.launcherIntent());
        // The notification's Transfer button, tapped signed out, waits for home's accounts.
        Activity login = host.launch(new Intent(RuntimeEnvironment.getApplication(), PushNotificationLandingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("actions", "TRANSFER"));
        signIn(host, login, "demo");
        ActivityController<AccountDetailActivity> home = Robolectric.buildActivity(AccountDetailActivity.class, host.stoppedAt()).setup();
        assertTrue(host.runUntil(() -> home.get().getAccountDetailFragment().loadState == 1000));

        // The user leaves home within the second the action waits.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(EventBus.getDefault().removeStickyEvent(NotificationActionEvent.class));
    }
}
