package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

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

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.data.AppSession;
import app.http.HttpResponse;
import app.navigation.SsoLauncher;
import app.network.UserConfigResponseHandler;
import server.AppCalls;
import server.BankServer;

/** J62: an SSO page opens signed in the in-app browser with the app's JavaScript bridges for its SDKs. */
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

    @Test
    public void loadsThePageSignedWithItsBridges() {
        assertEquals("http://127.0.0.1:8080/sso/cards", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization").startsWith("OAuth "));
        assertTrue(shadowOf(page).getJavascriptInterface("NCRAndroidApp") instanceof FeatureNavigationInterface);
        assertTrue(shadowOf(page).getJavascriptInterface("refreshAccountsMessageHandler") instanceof WebMessageHandler);
        assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof PushDestinationBridge);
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
