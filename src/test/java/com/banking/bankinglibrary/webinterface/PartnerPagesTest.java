package com.banking.bankinglibrary.webinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.banking.AppHost;
import com.google.android.gms.tasks.Tasks;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragmentTest;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.financialtown.ft_sdk.FTActivityResultCode;
import com.financialtown.ft_sdk.FTRatingsActivity;
import com.financialtown.ft_sdk.FTTermsAndConditionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import app.data.AppSession;
import app.pushprovisioning.IssueDirectPushInterface;
import push.FcmTokenUtils;
import popio.PopIOBroadcasts;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;

/** The partner pages the More menu opens, each with the page's room, what the bank's pages list, and what their scripts ask of the app. */
@RunWith(RobolectricTestRunner.class)
public class PartnerPagesTest {
    private static final String WALLET = "com.google.android.apps.walletnfcrel";
    private BankServer server;
    private final AppHost host = new AppHost();
    private WebView page;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        // What the login loads after the token: the customer the partners are told about.
        FiCustomerInfoObj customer = new FiCustomerInfoObj();
        customer.setFIID(Utils.getStringOrNull(R.string.fiid));
        customer.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        assertEquals(AppCalls.OK, AppCalls.send(customer).arg1);
        NavigationManager.INSTANCE.clearCaches();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Opens the menu's item of the feature from a screen with the bottom bar (Messages), as its
     * row in More does; the screen rests on its page.
     */
    private SSOBrowserActivity open(String featureId) throws Exception {
        IFSActivityController more = (IFSActivityController) host.launch(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        NavigationManager.INSTANCE.navigateToItem(more, NavigationManager.INSTANCE.findItemById(featureId));
        Activity screen = host.proceed();
        assertEquals(SSOBrowserActivity.class, screen.getClass());
        page = ((SsoBrowserFragment) ((SSOBrowserActivity) screen).getSupportFragmentManager().findFragmentByTag("SSOBrowserFragment")).webView;
        // The bar shows the row's title, readable on the bar's fill, and the close control's icon.
        TextView title = screen.findViewById(R.id.toolbar_title);
        assertEquals(NavigationManager.INSTANCE.findItemById(featureId).fetchLabel(), title.getText().toString());
        assertTrue(AppHost.onScreen(title));
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), ((ColorDrawable) screen.findViewById(R.id.sso_toolbar).getBackground()).getColor()) >= 4.5);
        ImageView close = screen.findViewById(R.id.close_icon);
        assertTrue(AppHost.onScreen(close) && close.getDrawable() != null);
        SsoBrowserFragmentTest.pageHasTheRoom(screen, page);
        return (SSOBrowserActivity) screen;
    }

    private Object bridge(String name) {
        return shadowOf(page).getJavascriptInterface(name);
    }

    /** The next script the page is given, once the bridge's work has posted it. */
    private String script(String before) throws Exception {
        Await.until("a script for the page", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadowOf(page).getLastEvaluatedJavascript();
            return last != null && !last.equals(before);
        });
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /** The page, as the WebView gets it, defines the function the bridge's script calls, which shows its answer on the page's status line. */
    private void shown(String script, String answer) throws Exception {
        String html = SsoBrowserFragmentTest.html(page);
        assertTrue(html, html.contains("<p id=\"status\"></p>") && html.contains("function " + script.substring(0, script.indexOf('(')) + "(json) { show(" + answer + "); }"));
    }

    @Test
    public void cardIsPushedToTheWalletAppAndAnUnknownWalletIsRefused() throws Exception {
        // The device has the wallet app.
        ComponentName walletScreen = new ComponentName(WALLET, WALLET + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(walletScreen);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(walletScreen, launcher);

        SSOBrowserActivity screen = open("CardPush");
        // The bank's page lists the member's cards, each with its button to the wallet app.
        String cards = SsoBrowserFragmentTest.html(page);
        Bank.Account checking = server.bank().user("demo").accounts.stream().filter(account -> "CHECKING".equals(account.type)).findFirst().get();
        assertTrue(cards, cards.contains(checking.masked() + " <button onclick=\"IssueDirectPushJs.addToWallet()"));
        assertTrue(((IssueDirectPushInterface) bridge("IssueDirectPushJs")).addToWallet());
        ShadowActivity.IntentForResult toWallet = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WALLET, toWallet.intent.getComponent().getPackageName());
        // Started by the browser screen for a result (not in a task of its own), so the result comes back to the page.
        assertTrue(toWallet.requestCode >= 0);
        assertEquals(0, toWallet.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The wallet app (another app's screen) hands back once the card is added.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(screen).receiveResult(toWallet.intent, Activity.RESULT_OK, null);
        assertEquals("addToWalletComplete();", script(null));

        open("CardWallet");
        // The bank's page lists the member's cards, each with its button to the wallet.
        cards = SsoBrowserFragmentTest.html(page);
        assertTrue(cards, cards.contains(checking.masked() + " <button onclick=\"Android.pushCard('" + checking.masked().substring(1)));
        EntrustCardProvisioningJSInterface entrust = (EntrustCardProvisioningJSInterface) bridge("Android");
        entrust.initialize();
        String wallets = script(null);
        assertEquals("initializationComplete(\"[]\");", wallets);
        shown(wallets, "JSON.parse(json).length ? 'Choose a card' : 'There is no wallet on this phone'");
        entrust.pushCard("4321", "GooglePay");
        assertTrue(script(wallets), script(wallets).startsWith("error(\"{\\\"lastDigits\\\":\\\"4321\\\",\\\"code\\\":3007"));
        shown(script(wallets), "JSON.parse(json).description");

        open("CardVisa");
        // The Visa page lists the cards, each with its sealed payload, and starts the Visa SDK with the bank's app id; the
        // bridge takes the page's calls (the SDK's answers are Visa's).
        cards = SsoBrowserFragmentTest.html(page);
        assertTrue(cards, cards.contains(checking.masked() + " <button onclick=\"provision('"));
        VisaProvisioningBridge visa = (VisaProvisioningBridge) bridge("Android");
        visa.initialize("{\"appId\": \"" + cards.replaceAll("(?s).*appId: '([^']+)'.*", "$1") + "\", \"environment\": \"Sandbox\"}");
        visa.getSupportedWallets("{\"encryptedPayload\": \"" + cards.replaceAll("(?s).*provision\\('([^']+)'.*", "$1") + "\"}");
    }

    @Test
    public void videoCallGoesThroughTheTermsToTheRating() throws Exception {
        SSOBrowserActivity screen = open("VideoBanking");
        PopIOWebInterface video = (PopIOWebInterface) bridge("Android");
        // The bank's page greets the member and loads the video service's settings through the bridge.
        Bank.User demo = server.bank().user("demo");
        String greeting = SsoBrowserFragmentTest.html(page);
        assertTrue(greeting, greeting.contains(demo.firstName + " " + demo.lastName) && greeting.contains("Android.loadFTConfig();"));
        video.loadFTConfig();
        String config = script(null);
        assertTrue(config, config.startsWith("loadFTConfigSuccess('"));
        // The video service (no stand-in can reach its servers) reports its connection.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(screen);
        broadcasts.sendBroadcast(new Intent(PopIOBroadcasts.ACTION_WEB_SOCKET_STATUS).putExtra("web_socket_connected", true));
        // and its groups of bankers, which the page lists.
        Bundle groups = new Bundle();
        groups.putString("general", "{\"name\":\"General\"}");
        broadcasts.sendBroadcast(new Intent(PopIOBroadcasts.ACTION_GROUPS).putExtra("groups", groups));
        assertEquals("receiveAvailableGroups('{\"general\":{\"name\":\"General\"}}')", script(config));

        video.startVideoCall("general");
        ShadowActivity.IntentForResult terms = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FTTermsAndConditionsActivity.class.getName(), terms.intent.getComponent().getClassName());
        // The terms were accepted and the call took place.
        shadowOf(screen).receiveResult(terms.intent, FTActivityResultCode.VIDEO_CONNECTION_SUCCESS.getValue(), null);
        ShadowActivity.IntentForResult rating = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FTRatingsActivity.class.getName(), rating.intent.getComponent().getClassName());
    }

    @Test
    public void notificationPageRegistersThisDevice() throws Exception {
        SSOBrowserActivity screen = open("Notifications");
        assertFalse(SsoBrowserFragmentTest.html(page).contains("PUSH: "));
        PushDestinationBridge commHub = (PushDestinationBridge) bridge("Android");
        commHub.getPulsateStatus();
        String status = script(null);
        assertTrue(status, status.startsWith("returnPulsateStatus("));
        // Firebase is up: the registration asks it for the device's token.
        commHub.registerPushDestination();
        shadowOf(Looper.getMainLooper()).idle();

        // Firebase's messaging service (out of reach here) hands the device's token back; the
        // device then becomes a push destination at the bank.
        FcmTokenUtils.onFcmTokenComplete(Tasks.forResult("fcm-device-token"));
        commHub.registerPushDestination();
        String result = script(status);
        assertTrue(result, result.startsWith("registerPushDestinationResult('UPDATE', {"));
        assertTrue(result, result.contains("protocol: 'PUSH'"));
        // The bank's page now lists this device among the places its alerts go.
        assertTrue(SsoBrowserFragmentTest.html(page).contains("PUSH: "));
        // The close control goes back to the screen the page was opened from.
        AppHost.tap(screen.findViewById(R.id.close_icon));
        assertEquals(MessagesActivity.class, host.proceed().getClass());
    }
}
