package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.HomeTest;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.internal.PulsateProvider;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotificationDTO;
import com.obvora.internal.features.feed.PulsateInboxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.AppSession;
import app.marketing.FeatureToggles;
import app.pulsate.PulsateManagerHolder;
import server.AppCalls;
import server.BankServer;
import server.MarketingCloud;

/**
 * From the launch: after sign-in the post-login priming shows its foreground step alone, which
 * the user declines, and the marketing SDK starts its session at the marketing cloud (the stand-in
 * under stubs/server), whose in-app message shows on home and opens its campaign's card; a
 * marketing push for a card opens that card in the SDK's inbox, whose feed's rows show the cloud's
 * cards with their headline, text and date; More's Offers row opens the feed, and a card opens from
 * its row. Also: a retail user is primed for marketing notifications while the prompt is due, accepts
 * the foreground step and then the background step, each shown alone; once the priming screen was
 * shown, the next prompt waits; a push's Transfer action tapped while signed out opens the login screen, and
 * Transfer once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingPrimingTest {

    private BankServer server;
    private final AppHost host = new AppHost();
    /** The headlines of the cards the user opened from their rows, which the feed shows read. */
    private final Set<String> opened = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        server = AppCalls.start();
    }

    @After
    public void tearDown() {
        host.closeAll();
        server.stop();
    }

    @Test
    public void primingIsAskedWhileTheMarketingPromptIsDue() throws Exception {
        server.bank().user("demo").mfa = false;
        Activity login = host.launch(AppHost.launcherIntent());
        // Signed out, a push comes with the Transfer action; tapped, the action opens the login screen (and Transfer
        // once signed in, below).
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildService(PushNotificationMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("bank@fcm.googleapis.com")
                .addData("payload", "A transfer is due").addData("actions", "TRANSFER").build());
        Notification.Action action = shadowOf((NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9999).actions[0];
        assertEquals(login.getString(R.string.transfer_action_label), action.title.toString());
        action.actionIntent.send();
        login = host.proceed();
        assertEquals(LoginActivity.class, login.getClass());
        // The card hub's location disclosure was shown at an earlier login.
        FeatureToggles.setLandaroLocationDisclosureShown(true);
        Activity priming = signIn(login);
        assertEquals(PostLoginConditionsActivity.class, priming.getClass());
        assertTrue(PulsateManagerHolder.getManager() instanceof PulsateMarketingNotificationsManager);

        String provideForeground = priming.getString(R.string.provide_foreground_location_access_button_label);
        assertTrue(step(priming, R.id.foreground_location_details_layout, R.id.background_location_details_layout).contains(provideForeground));
        // The title, the text and the buttons' words read on the priming's brand colour.
        int brand = ((ColorDrawable) priming.findViewById(R.id.permission_priming_content).getBackground()).getColor();
        for (int id : new int[]{R.id.locations_prompt_title, R.id.foreground_location_access_usage, R.id.give_foreground_location_access_button,
                R.id.refuse_foreground_location_access_button}) {
            TextView text = priming.findViewById(id);
            int fill = text.getBackgroundTintList() == null ? brand
                    : ColorUtils.compositeColors(text.getBackgroundTintList().getColorForState(text.getDrawableState(), 0), brand);
            assertTrue(ColorUtils.calculateContrast(text.getCurrentTextColor(), fill) >= 4.5);
        }
        tap(priming, provideForeground);
        AppHost.answerPermissions(priming, true);
        assertEquals(priming, host.proceed());
        // Location allowed: the background step shows alone, with its words.
        String provideBackground = priming.getString(R.string.provide_background_location_access_button_label);
        assertTrue(step(priming, R.id.background_location_details_layout, R.id.foreground_location_details_layout)
                .containsAll(Arrays.asList(provideBackground, priming.getString(R.string.refuse_background_location_access_button_label))));
        tap(priming, provideBackground);
        AppHost.answerPermissions(priming, true);
        // Home, once its accounts show, runs the push's action: Transfer opens over it.
        assertEquals(TransferActivity.class, host.proceed().getClass());

        assertFalse(PostLoginUtils.isMiraRiaNeeded());
    }

    /** Signs the demo user in on the login screen; the screen the app goes on to. */
    private Activity signIn(Activity login) throws Exception {
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText("demo");
        ((EditText) login.findViewById(R.id.Edt_Password)).setText("Passw0rd!");
        login.findViewById(R.id.Btn_Login).performClick();
        return host.proceed();
    }

    /** The priming's step that shows alone (the other one gone), laid out with a size: the words it shows. */
    private static List<String> step(Activity priming, int shown, int gone) {
        assertFalse(priming.findViewById(gone).isShown());
        View step = priming.findViewById(shown);
        assertTrue(step.isShown() && step.getHeight() > 0);
        return texts(step);
    }

    /** Taps the button that shows that word, laid out with a size. */
    private static void tap(Activity screen, String word) {
        View button = find(screen.getWindow().getDecorView(), word);
        assertNotNull(word, button);
        assertTrue(word, button.getWidth() > 0 && button.getHeight() > 0);
        button.performClick();
    }

    private static List<String> texts(View view) {
        return view == null ? new ArrayList<>() : HomeTest.texts(view, new ArrayList<>());
    }

    /** The shown view with that text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row that shows the text, scrolled to; null if none does. With no text, all the rows' texts go to out. */
    private View row(RecyclerView list, String text, List<String> out) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.runUntil(() -> !list.isLayoutRequested());
            View row = list.getLayoutManager().findViewByPosition(i);
            List<String> shown = texts(row);
            out.addAll(shown);
            if (text != null && shown.contains(text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The card the inbox opened shows the campaign; back shows the feed, whose rows show the cloud's
     * cards: each row its card's headline, text and date, on the screen (with a size, not cut off), and its
     * 'View offer' readable, a read card's told apart from an unread card's.
     */
    private void assertCardAndFeed(Activity inbox, MarketingCloud.Campaign campaign) throws Exception {
        assertEquals(PulsateInboxActivity.class, inbox.getClass());
        assertTrue(host.runUntil(() -> texts(inbox.findViewById(R.id.activity_card_front_content)).contains(campaign.text)));
        assertTrue(texts(inbox.getWindow().getDecorView()).contains(campaign.headline));
        // The card, and then the feed, show their title and the back arrow that leaves them.
        assertTrue(AppHost.onScreen(inbox.findViewById(R.id.category_textview)));
        AppHost.tap(inbox.findViewById(R.id.menu_back_arrow));
        assertTrue(host.runUntil(() -> texts(inbox.findViewById(R.id.aic_recycler_view)).size() > 0));
        RecyclerView list = inbox.findViewById(R.id.aic_recycler_view);
        assertTrue(AppHost.onScreen(inbox.findViewById(R.id.toolbar_title)));
        // The feed starts at its first row, right under its bar.
        Rect bar = new Rect();
        Rect first = new Rect();
        inbox.findViewById(R.id.app_bar_layout).getGlobalVisibleRect(bar);
        list.getChildAt(0).getGlobalVisibleRect(first);
        assertEquals(bar.bottom, first.top);
        // The cards lie one under another: the second right under the first, on the screen.
        assertTrue(AppHost.onScreen(list.getChildAt(1)) && list.getChildAt(1).getTop() == list.getChildAt(0).getBottom());
        Map<Boolean, Integer> offers = new HashMap<>();
        for (MarketingCloud.Campaign listed : server.marketingCloud().campaigns) {
            View row = row(inbox.findViewById(R.id.aic_recycler_view), listed.headline, new ArrayList<>());
            assertNotNull(listed.headline, row);
            TextView date = row.findViewById(R.id.text_date);
            for (View shown : Arrays.asList(find(row, listed.headline), find(row, listed.text), date)) {
                assertTrue(listed.headline, shown != null && shown.isShown() && shown.getGlobalVisibleRect(new Rect()));
            }
            assertTrue(date.length() > 0);
            // The date reads on its card; the delete control shows its icon.
            int card = ((CardView) row.findViewById(R.id.card_date)).getCardBackgroundColor().getDefaultColor();
            assertTrue(ColorUtils.calculateContrast(date.getCurrentTextColor(), card) >= 4.5);
            ImageButton delete = row.findViewById(R.id.image_button_delete);
            assertTrue(AppHost.onScreen(delete) && delete.getDrawable() != null);
            // Its 'View offer' reads on what lies behind it (its fill over the card), read or unread.
            TextView offer = row.findViewById(R.id.btn_yes_no);
            int behind = ColorUtils.compositeColors(offer.getBackgroundTintList().getColorForState(offer.getDrawableState(), 0),
                    ((CardView) row.findViewById(R.id.card_content)).getCardBackgroundColor().getDefaultColor());
            assertTrue(listed.headline, AppHost.onScreen(offer) && ColorUtils.calculateContrast(offer.getCurrentTextColor(), behind) >= 4.5);
            offers.put(opened.contains(listed.headline), offer.getCurrentTextColor());
        }
        // A read card's 'View offer' is told apart from an unread card's.
        assertEquals(offers.size(), new HashSet<>(offers.values()).size());
        AppHost.tap(inbox.findViewById(R.id.toolbar_back_button));
    }

    @Test
    public void aMarketingPushThatNamesNoCardPostsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((Application) app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The cloud's push for a card, without the card's guid: no card, talk or destination is named.
        Map<String, String> data = server.marketingCloud().push("demo", server.marketingCloud().campaigns.get(0).guid);
        data.remove("cg");
        deliver(data);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void theSessionStartsAtTheCloudAndItsMessagesPushesAndFeedOpenTheCards() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The user allowed notifications on an earlier start.
        shadowOf((Application) app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server.bank().user("demo").mfa = false;
        Activity priming = signIn(host.launch(AppHost.launcherIntent()));
        assertEquals(PostLoginConditionsActivity.class, priming.getClass());
        // The foreground step shows alone, with its words.
        String refuse = priming.getString(R.string.refuse_foreground_location_access_button_label);
        assertEquals(Arrays.asList(priming.getString(R.string.foreground_location_access_usage_title_label),
                priming.getString(R.string.provide_foreground_location_access_button_label), refuse),
                step(priming, R.id.foreground_location_details_layout, R.id.background_location_details_layout));
        tap(priming, refuse);
        Activity home = host.proceed();
        assertEquals(AccountDetailActivity.class, home.getClass());

        // The session starts at the cloud with the app's token; the cloud's in-app message shows on home and opens its card.
        MarketingCloud.Campaign inApp = server.marketingCloud().campaigns.get(1);
        // The SDK shows it a second after the session's start, and retries every 5 seconds while another show holds it.
        for (int i = 0; i < 4 && find(home.getWindow().getDecorView(), inApp.headline) == null; i++) {
            host.runUntil(() -> find(home.getWindow().getDecorView(), inApp.headline) != null);
        }
        assertNotNull(find(home.getWindow().getDecorView(), inApp.headline));
        assertTrue(server.marketingCloud().log().toString(), server.marketingCloud().log().contains("POST /api/mobile/v4/sessions/start -> 200"));
        View message = find(home.getWindow().getDecorView(), inApp.headline);
        while (!(message instanceof CardView)) {
            message = (View) message.getParent();
        }
        message.performClick();
        assertCardAndFeed(host.proceed(), inApp);
        assertEquals(home, host.proceed());

        // A marketing push for a card, handed to the app's messaging service as FCM does, posts a notification that opens the card.
        MarketingCloud.Campaign pushed = server.marketingCloud().campaigns.get(0);
        RemoteMessage push = new RemoteMessage.Builder("marketing@fcm.googleapis.com")
                .setData(server.marketingCloud().push(AppSession.getInstance().getCustomerGuid(), pushed.guid)).build();
        Robolectric.buildService(PushNotificationMessagingService.class).create().get().onMessageReceived(push);
        Notification notification = null;
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notification = pushed.headline.equals(posted.extras.getString(Notification.EXTRA_TITLE)) ? posted : notification;
        }
        assertNotNull(notification);
        notification.contentIntent.send();
        assertCardAndFeed(host.proceed(), pushed);
        assertEquals(home, host.proceed());

        // More's Offers row opens the feed.
        HomeTest.tap(home, "More");
        Activity more = host.proceed();
        View offers = row(more.findViewById(R.id.more_recycler_view), "Offers", new ArrayList<>());
        assertNotNull(offers);
        offers.performClick();
        Activity feed = host.proceed();
        assertEquals(PulsateInboxActivity.class, feed.getClass());
        assertTrue(host.runUntil(() -> texts(feed.getWindow().getDecorView()).contains(inApp.headline)));
        // A card opens from its row.
        opened.add(pushed.headline);
        row(feed.findViewById(R.id.aic_recycler_view), pushed.headline, new ArrayList<>()).findViewById(R.id.card_content).performClick();
        assertCardAndFeed(host.proceed(), pushed);
        assertEquals(more, host.proceed());
    }

    @Test
    public void aPushWithoutExpiryOpensItsCard() throws Exception {
        signInToStartedSession();
        // The push for a card carries no expiry: the card never expires, and the notification opens it.
        MarketingCloud.Campaign pushed = server.marketingCloud().campaigns.get(0);
        Map<String, String> data = server.marketingCloud().push(AppSession.getInstance().getCustomerGuid(), pushed.guid);
        data.remove("ea");
        post(data, pushed.headline).contentIntent.send();
        Activity inbox = host.proceed();
        assertEquals(PulsateInboxActivity.class, inbox.getClass());
        assertTrue(host.runUntil(() -> texts(inbox.findViewById(R.id.activity_card_front_content)).contains(pushed.text)));
    }

    @Test
    public void aPushLinkWithoutSchemeButHttpInItsPathOpensOverHttps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signInToStartedSession();
        MarketingCloud.Campaign pushed = server.marketingCloud().campaigns.get(0);
        Map<String, String> data = server.marketingCloud().push(AppSession.getInstance().getCustomerGuid(), pushed.guid);
        data.put("dt", "url");
        data.put("d", "bank.example/http-guide");
        post(data, pushed.headline).contentIntent.send();
        assertEquals("https://bank.example/http-guide", host.follow(shadowOf(app).getNextStartedActivity()).getDataString());
    }

    @Test
    public void anInAppMessageThatComesWhileAnotherShowsShowsWhenThatOneCloses() throws Exception {
        View home = signInToStartedSession().getWindow().getDecorView();
        String first = server.marketingCloud().campaigns.get(1).headline;
        for (int i = 0; i < 4 && find(home, first) == null; i++) {
            host.runUntil(() -> find(home, first) != null);
        }
        assertNotNull(find(home, first));
        // Another campaign's message comes while the cloud's shows; it shows once that one has timed out.
        String second = server.marketingCloud().campaigns.get(0).headline;
        String json = "{\"created_at\":1,\"guid\":\"ia-c-saver\",\"position\":\"bottom\",\"size\":\"small\",\"type\":\"corporate\","
                + "\"campaign_guid\":\"c-saver\",\"front\":[{\"type\":\"image_header_with_message\",\"position\":0,"
                + "\"attrs\":[{\"message\":\"" + second + "\",\"image_url\":\"\"}]}]}";
        PulsateProvider.getDI(null).pulsateManager().getPulsateInAppManager().showInAppMessageFromEvent(
                PulsateProvider.getDI(null).gson().fromJson(json, PulsateInAppNotificationDTO.class).asDomainModel());
        for (int i = 0; i < 4 && find(home, second) == null; i++) {
            host.runUntil(() -> find(home, second) != null);
        }
        assertNotNull(find(home, second));
    }

    /** Signs the demo user in past the location priming; home, once the session has started at the cloud. */
    private Activity signInToStartedSession() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server.bank().user("demo").mfa = false;
        Activity priming = signIn(host.launch(AppHost.launcherIntent()));
        tap(priming, priming.getString(R.string.refuse_foreground_location_access_button_label));
        Activity home = host.proceed();
        assertEquals(AccountDetailActivity.class, home.getClass());
        assertTrue(host.runUntil(() -> server.marketingCloud().log().contains("POST /api/mobile/v4/sessions/start -> 200")));
        return home;
    }

    /** Delivers the push; the notification it posts with that title. */
    private static Notification post(Map<String, String> data, String title) {
        Context app = RuntimeEnvironment.getApplication();
        deliver(data);
        Notification notification = null;
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notification = title.equals(posted.extras.getString(Notification.EXTRA_TITLE)) ? posted : notification;
        }
        assertNotNull(notification);
        return notification;
    }

    /** Hands the push to the app's messaging service as FCM does. */
    private static void deliver(Map<String, String> data) {
        Robolectric.buildService(PushNotificationMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("marketing@fcm.googleapis.com").setData(data).build());
    }
}
