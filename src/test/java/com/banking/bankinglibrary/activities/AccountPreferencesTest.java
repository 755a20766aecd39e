package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/**
 * From home (More, Settings), on the account preferences screen an account renamed, another hidden and a third moved
 * to the top; home then leaves the hidden one out, and after the next sign-in lists the others in the order set.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPreferencesTest {
    private final AppHost host = new AppHost();
    private BankServer server;
    private Activity screen;

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
        server.bank().user("demo").mfa = false;
    }

    @After
    public void stop() {
        host.closeAll();
        server.stop();
    }

    @Test
    public void accountRenamedHiddenAndMovedToTheTop() throws Exception {
        Bank.User demo = server.bank().user("demo");
        Bank.Account checking = demo.accounts.get(0);
        Bank.Account savings = demo.accounts.get(1);
        Activity home = HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "demo");
        HomeTest.tap(home, "More");
        Activity more = host.proceed();
        HomeTest.row(more.findViewById(R.id.more_recycler_view), "Settings").performClick();
        Activity settings = host.proceed();
        settings.findViewById(R.id.account_preferences_row).performClick();
        screen = host.proceed();
        assertEquals(AccountPreferencesController.class, screen.getClass());
        assertEquals(checking.name, name(0));
        // The bar holds the screen's title and Edit, each on the screen.
        View bar = screen.findViewById(R.id.settings_toolbar);
        TextView title = screen.findViewById(R.id.toolbar_title);
        TextView edit = screen.findViewById(R.id.edit_button);
        assertEquals(Arrays.asList("Account preferences", "Edit"), Arrays.asList(title.getText().toString(), edit.getText().toString()));
        assertTrue(AppHost.onScreen(title) && AppHost.onScreen(edit));
        assertTrue(HomeTest.shown(bar).contains(HomeTest.shown(title)) && HomeTest.shown(bar).contains(HomeTest.shown(edit)));
        AppHost.tap(edit);
        screen = host.proceed();

        EditText nickname = row(0).findViewById(R.id.pref_account_nickname);
        nickname.requestFocus();
        nickname.setText("Bills");
        nickname.clearFocus();
        screen = host.proceed();
        assertEquals("Bills", checking.nickname);

        tap(row(2).findViewById(R.id.show_hide));
        drag(row(1), -row(1).getTop() - 20);
        tap(screen.findViewById(R.id.edit_button));
        assertEquals(savings.name, name(0));
        // The hidden account's name, in its own colour, reads on the screen's background.
        TextView hidden = row(2).findViewById(R.id.pref_account_name_and_number);
        TypedValue background = new TypedValue();
        screen.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertTrue(hidden.getText().toString().contains(demo.accounts.get(2).name));
        assertTrue(ColorUtils.calculateContrast(hidden.getCurrentTextColor(), background.data) >= 4.5);
        screen.finish();
        assertEquals(settings, host.proceed());
        settings.onBackPressed();
        assertEquals(more, host.proceed());
        more.onBackPressed();
        assertEquals(home, host.proceed());
        assertEquals(Arrays.asList(checking, savings), listed(home));

        // Home sorts by the order in the user's configuration (1022), which the next sign-in loads.
        host.closeAll();
        home = HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "demo");
        assertEquals(Arrays.asList(savings, checking), listed(home));
    }

    /** With the bank out of reach the screen's error dialog shows; turned and re-created, its OK keeps its style and closes the screen. */
    @Test
    public void errorDialogKeepsItsButtonWhenRecreated() throws Exception {
        Activity home = HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "demo");
        HomeTest.tap(home, "More");
        Activity more = host.proceed();
        HomeTest.row(more.findViewById(R.id.more_recycler_view), "Settings").performClick();
        Activity settings = host.proceed();
        server.stop();
        settings.findViewById(R.id.account_preferences_row).performClick();
        screen = host.proceed();
        // The device turns: Robolectric re-creates the screen with its next frame drawn at once.
        ShadowChoreographer.setPaused(false);
        screen.recreate();
        screen = host.proceed();
        ShadowChoreographer.setPaused(true);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("RoundedCornerDialog");
        TextView ok = dialog.requireView().findViewById(R.id.dialog_primary_button);
        assertEquals(Color.WHITE, ok.getCurrentTextColor());
        tap(ok);
        assertEquals(settings, screen);
    }

    /** The demo user's accounts that home lists, in the order of its rows. */
    private List<Bank.Account> listed(Activity home) {
        List<Bank.Account> listed = new ArrayList<>();
        for (String text : HomeTest.texts(home.findViewById(R.id.listAccountList), new ArrayList<>())) {
            for (Bank.Account account : server.bank().user("demo").accounts) {
                if (text.endsWith(account.masked()) && !listed.contains(account)) {
                    listed.add(account);
                }
            }
        }
        return listed;
    }

    /** Presses the row's drag handle, moves it by dy and lets it go. */
    private void drag(View row, int dy) throws Exception {
        RecyclerView list = (RecyclerView) row.getParent();
        View handle = row.findViewById(R.id.ic_reorder);
        float x = handle.getWidth() / 2f;
        float y = handle.getHeight() / 2f;
        for (View view = handle; view != list; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        long down = SystemClock.uptimeMillis();
        float[] steps = {y, y - 1, y + dy, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], x, steps[i], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        screen = host.proceed();
    }

    private void tap(View view) throws Exception {
        view.performClick();
        screen = host.proceed();
    }

    /** The list's row at that place, laid out. */
    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_reorder);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.pref_account_name_and_number)).getText().toString();
    }
}
