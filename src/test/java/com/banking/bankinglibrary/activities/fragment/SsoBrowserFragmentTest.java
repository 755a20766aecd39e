package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.webinterface.FeatureNavigationInterface;
import com.banking.bankinglibrary.webinterface.PushDestinationBridge;
import com.banking.bankinglibrary.webinterface.WebMessageHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;

import app.data.AppSession;
import app.http.HttpResponse;
import app.navigation.SsoLauncher;
import app.network.UserConfigResponseHandler;
import server.AppCalls;
import server.BankServer;

/** An SSO page opens signed in the in-app browser, with the page's room, and with the app's JavaScript bridges for its SDKs. */
@RunWith(RobolectricTestRunner.class)
public class SsoBrowserFragmentTest {
    /** The menu the bank sent: Transfers, and the card-services SSO page that uses the CommHub bridge. */
    private static final String MENU = "{\"navigation\":{\"tabBarItemIds\":[\"2\"],\"items\":["
            + "{\"id\":\"2\",\"featureId\":\"Transfers\",\"type\":\"STANDARD\"},"
            + "{\"id\":\"30\",\"featureId\":\"CardServices\",\"type\":\"SSO\",\"url\":\"http://127.0.0.1:8080/sso/cards\","
            + "\"label\":{\"en\":\"Card services\"},\"sdks\":[{\"id\":\"CommHub\"}]}]},"
            + "\"apx\":{\"authentication\":{\"totp\":{\"prompt\":{}}}}}";

    private BankServer server;
    private SSOBrowserActivity screen;
    private WebView page;

    @Before
    public void open() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        NavigationManager.INSTANCE.clearCaches();
        AppSession.getInstance().addDataContainer(new UserConfigResponseHandler().parseData(new HttpResponse(1022, 200,
                "application/json", Collections.<String, String>emptyMap(), MENU.getBytes(StandardCharsets.UTF_8))));
        // The home screen's bottom navigation loads the user's menu.
        NavigationManager.INSTANCE.getActiveTabBarItems();
        Intent intent = SsoLauncher.createNewTaskIntent(RuntimeEnvironment.getApplication(), "CardServices",
                "http://127.0.0.1:8080/sso/cards", "Card services", SsoLauncher.buildHeaders(SsoLauncher.computeSignature(), true), false);
        screen = Robolectric.buildActivity(SSOBrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page = ((SsoBrowserFragment) screen.getSupportFragmentManager().getFragments().get(0)).webView;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A web page's frame gives the page the room its screen leaves, under the bar (at least half the
     * window), and a touch on the page reaches it (PartnerPagesTest, LocationsPageTest, MySettingsFragmentTest,
     * BusinessBankingTest too).
     */
    public static void pageHasTheRoom(Activity screen, WebView page) {
        View window = screen.getWindow().getDecorView();
        Rect shown = new Rect();
        assertTrue(AppHost.onScreen(page) && page.getGlobalVisibleRect(shown));
        assertTrue(shown.toShortString(), 2 * shown.height() >= window.getHeight());
        View bar = screen.findViewById(R.id.sso_toolbar);
        Rect top = new Rect();
        assertTrue(bar == null || bar.getGlobalVisibleRect(top) && top.bottom <= shown.top);
        boolean[] reached = {false};
        page.setOnTouchListener((view, touch) -> reached[0] = true);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
        page.setOnTouchListener(null);
        assertTrue("a touch on the page does not reach it", reached[0]);
        // A frame passes, as on the device: the redraw the touch asked for would hold back the screen's posts (AppHost's frames
        // come with the clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** What the page's server answers the WebView (Robolectric's loads nothing): its last URL with its headers, answered 200. */
    public static String html(WebView page) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        shadowOf(page).getLastAdditionalHttpHeaders().forEach(http::setRequestProperty);
        assertEquals(200, http.getResponseCode());
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void loadsThePageSignedWithItsBridges() {
        assertEquals("http://127.0.0.1:8080/sso/cards", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization").startsWith("OAuth "));
        assertTrue(shadowOf(page).getJavascriptInterface("NCRAndroidApp") instanceof FeatureNavigationInterface);
        assertTrue(shadowOf(page).getJavascriptInterface("refreshAccountsMessageHandler") instanceof WebMessageHandler);
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof PushDestinationBridge);
        pageHasTheRoom(screen, page);
    }

    /** A caller's hide-toolbar flag hides the browser's back, forward and refresh bar; false shows it. */
    @Test
    public void theHideToolbarFlagHidesTheBrowserBar() {
        for (boolean hide : new boolean[]{false, true}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SSOBrowserActivity.class)
                    .putExtra("KEY_SSO_REQUEST_URL", "http://127.0.0.1:8080/sso/cards").putExtra("KEY_SSO_HIDE_TOOLBAR", hide);
            Activity shown = Robolectric.buildActivity(SSOBrowserActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(!hide, AppHost.onScreen(shown.findViewById(R.id.sso_browser_back)));
        }
    }

    @Test
    public void thePageOpensAnAppFeatureInPlaceOfItself() {
        ((FeatureNavigationInterface) shadowOf(page).getJavascriptInterface("NCRAndroidApp")).navigateToFeatureById("2");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Transfer"));
    }
}
