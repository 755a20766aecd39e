/*
 * Tests open partner features the way the menu does, through NavigationManager from a signed-in
 * MessagesActivity, and check what each screen shows and calls. The bank server's request log,
 * with status codes, proves which partner calls were made. Layout checks compare window positions
 * and text contrast against the toolbar's fill. The chat refusal test closes every server session
 * before navigating. The receipts test plays the SDK's token listener through three requests: a
 * first token, its replacement and a repeat of the stale one.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.landaro.controllers.LandaRoController;
import com.priverio.tokenprovider.TokenProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppCalls;
import server.BankServer;

/** The card hub, chat and receipts as the menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class PartnerFeaturesTest {
    private BankServer server;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        // NavigationManager is a singleton, so cached menu data from an earlier test is cleared
        // before this one navigates.
        NavigationManager.INSTANCE.clearCaches();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the menu's item of the feature from a screen with the bottom bar (Messages), as its row in More does. */
    private Activity open(String featureId) throws Exception {
        // navigateToItem needs an IFSActivityController, and MessagesActivity is one that carries
        // the bottom bar.
        IFSActivityController screen = (IFSActivityController) host.launch(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        NavigationManager.INSTANCE.navigateToItem(screen, NavigationManager.INSTANCE.findItemById(featureId));
        return host.proceed();
    }

    /** The title the bar shows. */
    private static TextView title(Toolbar toolbar) {
        // The loop keeps the last TextView child, so the later one wins when there are several,
        // and null is returned when there are none.
        TextView title = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            title = toolbar.getChildAt(i) instanceof TextView ? (TextView) toolbar.getChildAt(i) : title;
        }
        return title;
    }

    @Test
    public void cardHubOpensWithTheCardServerSession() throws Exception {
        Activity hub = open("Ondot");
        assertEquals(LandaRoController.class, hub.getClass());
        // The whole log is the failure message, so a missing call prints every request that was
        // made.
        assertTrue(server.log().toString(), server.log().contains("GET /v1/epoxy/ondot/sessions -> 200"));
        // Its bar on top with the screen's title, readable on the bar's fill; the tabs at the bottom of the screen.
        Toolbar toolbar = hub.findViewById(R.id.card_hub_toolbar);
        TextView title = title(toolbar);
        assertEquals(hub.getString(R.string.navigation_ondot), title.getText().toString());
        assertTrue(AppHost.onScreen(title));
        // 4.5 to 1 is the WCAG minimum contrast for normal text; the cast expects the toolbar's
        // background to be a plain colour.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), ((ColorDrawable) toolbar.getBackground()).getColor()) >= 4.5);
        View tabs = hub.findViewById(R.id.bottom_nav_include);
        View content = hub.findViewById(android.R.id.content);
        // Index 1 of each array holds the y position in window coordinates.
        int[] tabsAt = new int[2];
        int[] contentAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        content.getLocationInWindow(contentAt);
        assertTrue(AppHost.onScreen(tabs));
        // The bottom edges must match: content at y 0 with height 1920 and tabs at y 1776 with
        // height 144 both end at 1920.
        assertEquals(contentAt[1] + content.getHeight(), tabsAt[1] + tabs.getHeight());
    }

    @Test
    public void chatOpensInTheInstitutionsChatQueue() throws Exception {
        Activity chat = open("GliaChat");
        // Compared by name rather than by class literal.
        assertEquals("com.zenrolix.widgets.chat.ChatActivity", chat.getClass().getName());
        assertEquals("TEXT", chat.getIntent().getStringExtra(GliaController.EXTRA_MEDIA_TYPE));
        // The queue id is the bank's fiid with -chat appended.
        assertEquals(server.bank().fiid + "-chat", chat.getIntent().getStringExtra(GliaController.EXTRA_QUEUE_ID));
    }

    /** With the session ended at the bank, chat's configuration is refused and the app signs out, as the card hub does. */
    @Test
    public void chatSignsOutWhenTheBankHasEndedTheSession() throws Exception {
        IFSActivityController screen = (IFSActivityController) host.launch(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        // Closing every session at the server makes the app's next authenticated call come back
        // 401.
        server.bank().sessions.values().forEach(session -> session.open = false);
        NavigationManager.INSTANCE.navigateToItem(screen, NavigationManager.INSTANCE.findItemById("GliaChat"));
        assertEquals(LoginActivity.class, host.proceed().getClass());
        assertTrue(server.log().toString(), server.log().contains("GET /v1/epoxy/configurations -> 401"));
    }

    @Test
    public void receiptsGetTheirUserAndEachTokenTheyAskFor() throws Exception {
        ReceiptsActivity receipts = (ReceiptsActivity) open("Receipts");
        assertTrue(server.log().toString(), server.log().contains("GET /sensibill/integration/users -> 200"));
        // Under the frame's bar and its title, the bottom bar below.
        assertTrue(AppHost.onScreen(title(receipts.findViewById(R.id.common_toolbar))));
        assertTrue(AppHost.onScreen(receipts.findViewById(R.id.bottom_nav_include)));

        // The receipts SDK (a shell here) asks for a token, then for its replacement.
        final List<String> tokens = new ArrayList<>();
        // Tokens are collected in arrival order, and any failure throws so the test stops at the
        // refused request.
        TokenProvider.OnTokenProviderListener listener = new TokenProvider.OnTokenProviderListener() {
            @Override
            public void onTokenProvided(String token) {
                tokens.add(token);
            }

            @Override
            public void onFailed(String message) {
                throw new AssertionError(message);
            }
        };
        // An empty current token asks for a first token; proceed lets the request finish and the
        // listener fire.
        receipts.provideTokenReplacement("dana@example.com", "", listener);
        host.proceed();
        // Passing the first token asks for its replacement, which must differ from it.
        receipts.provideTokenReplacement("dana@example.com", tokens.get(0), listener);
        host.proceed();
        assertNotEquals(tokens.get(0), tokens.get(1));
        // The replaced token is refused: the screen says so in words.
        receipts.provideTokenReplacement("dana@example.com", tokens.get(0), listener);
        host.proceed();
        TextView error = receipts.findViewById(R.id.receipts_error_layout);
        assertTrue(AppHost.onScreen(error));
        assertEquals(receipts.getString(R.string.generic_error_message_unavailable), error.getText().toString());
    }
}
