package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SignInScreensTest;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.bridge.ConfigReader;
import app.support.ConfigCache;
import server.BankServer;

/**
 * The start as the launcher makes it (AppStart's way): from SplashActivity to the login screen, with
 * the public configuration that the splash screen asks for (request 1023) read and cached, and its
 * message of the day on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherReachesTheLoginScreenWithThePublicConfig() throws Exception {
        Activity screen = new AppHost().launch(AppHost.launcherIntent());

        assertTrue(screen instanceof LoginActivity);
        assertTrue(ConfigCache.hasConfigTimestamp());
        String message = ConfigReader.read(FISpecificConfiguration.class).getMessageOfTheDay();
        assertTrue(message.startsWith(server.bank().name));

        // The user id field leaves its hint room beside the remember-me switch.
        EditText userId = screen.findViewById(R.id.Edt_UserId);
        assertTrue(userId.getPaint().measureText(userId.getHint().toString()) < userId.getWidth() - userId.getTotalPaddingLeft() - userId.getTotalPaddingRight());
        assertTrue(AppHost.onScreen(screen.findViewById(R.id.login_save_userid_switch)));
        // Its line names what it saves.
        assertEquals("Save " + screen.getString(R.string.Username), ((TextView) screen.findViewById(R.id.login_save_userid_text)).getText().toString());
        // "Save userid" stands beside its switch, in the switch's row.
        Rect label = shownPart(screen, R.id.login_save_userid_text);
        Rect toggle = shownPart(screen, R.id.login_save_userid_switch);
        assertTrue(label + " " + toggle, label.right <= toggle.left && label.top < toggle.centerY() && toggle.centerY() < label.bottom);
        // The login button's words are readable on its fill, and its fill tells the disabled button apart.
        Button login = screen.findViewById(R.id.Btn_Login);
        ColorStateList fill = login.getBackgroundTintList();
        assertTrue(ColorUtils.calculateContrast(login.getCurrentTextColor(), fill.getColorForState(login.getDrawableState(), 0)) >= 4.5);
        assertNotEquals(fill.getColorForState(new int[]{android.R.attr.state_enabled}, 0), fill.getColorForState(new int[0], 0));
        // So are the menu's under it, on the menu's fill.
        Button locations = screen.findViewById(R.id.locations_link);
        assertTrue(ColorUtils.calculateContrast(locations.getCurrentTextColor(), locations.getBackgroundTintList().getColorForState(locations.getDrawableState(), 0)) >= 4.5);

        // The login screen shows the bank's message of the day, new to this device: its badge is on; tapped, it opens.
        View badge = screen.findViewById(R.id.Btn_FAB_MOTD_Badge);
        FloatingActionButton messageButton = screen.findViewById(R.id.Btn_FAB_MOTD);
        assertTrue(AppHost.onScreen(messageButton));
        assertNotNull(messageButton.getDrawable());
        assertEquals(screen.getString(R.string.message_of_the_day), messageButton.getContentDescription());
        assertTrue(badge.isShown());
        // The button covers no control, and its badge sits on it.
        Rect button = shownPart(screen, R.id.Btn_FAB_MOTD);
        assertFalse(Rect.intersects(button, shownPart(screen, R.id.Btn_Login)));
        assertFalse(Rect.intersects(button, shownPart(screen, R.id.locations_link)));
        assertTrue(button.contains(shownPart(screen, R.id.Btn_FAB_MOTD_Badge)));
        AppHost.tap(messageButton);
        assertTrue(SignInScreensTest.dialogText(screen), SignInScreensTest.dialogText(screen).contains(message));
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** The message of the day, open when the login screen is made anew (the phone turned), shows again, once, and once after a pause. */
    @Test
    public void theOpenMessageOfTheDayShowsAgainWhenTheLoginScreenIsRecreated() throws Exception {
        AppHost host = new AppHost().stopAt(LoginActivity.class);
        host.launch(AppHost.launcherIntent());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, host.stoppedAt()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.tap(login.get().findViewById(R.id.Btn_FAB_MOTD));

        Bundle state = new Bundle();
        login.pause().stop().saveInstanceState(state).destroy();
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class, host.stoppedAt()).setup(state).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        String message = ConfigReader.read(FISpecificConfiguration.class).getMessageOfTheDay();
        String shown = SignInScreensTest.dialogText(again.get());
        assertTrue(shown, shown.contains(message) && shown.indexOf(message) == shown.lastIndexOf(message));
    }

    /** With the bank down: no logo, the brand colour around the login box, whose texts and hints read on its white and which shows its switch. */
    @Test
    public void withTheBankDownTheLoginScreenReadsWithoutItsLogo() throws Exception {
        server.stop();
        Activity screen = new AppHost().launch(AppHost.launcherIntent());

        assertTrue(screen instanceof LoginActivity);
        assertFalse(screen.findViewById(R.id.imageBrandLogin).isShown());
        View box = screen.findViewById(R.id.login_box);
        int white = ((ColorDrawable) box.getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(white, ((ColorDrawable) screen.findViewById(R.id.loginParent).getBackground()).getColor()) >= 3);
        EditText userId = screen.findViewById(R.id.Edt_UserId);
        TextView saveUserId = screen.findViewById(R.id.login_save_userid_text);
        assertTrue(shownPart(screen, R.id.login_box).contains(shownPart(screen, R.id.Edt_UserId)));
        assertTrue(ColorUtils.calculateContrast(userId.getCurrentHintTextColor(), white) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(saveUserId.getCurrentTextColor(), white) >= 4.5);
        assertTrue(shownPart(screen, R.id.login_box).contains(shownPart(screen, R.id.login_save_userid_switch)));
        assertTrue(AppHost.onScreen(screen.findViewById(R.id.login_save_userid_switch)));
    }

    private static Rect shownPart(Activity screen, int id) {
        Rect shown = new Rect();
        return screen.findViewById(id).getGlobalVisibleRect(shown) ? shown : new Rect();
    }
}
