package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/** J23: on the account preferences screen (Settings' row), an account renamed, another hidden and dragged to the top. */
@RunWith(RobolectricTestRunner.class)
public class AccountPreferencesTest {
    private final AppHost host = new AppHost();
    private BankServer server;
    private Activity screen;

    @Before
    public void openPreferences() throws Exception {
        server = AppCalls.start();
        AppCalls.signInWithAccounts(server);
        screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), AccountPreferencesController.class));
    }

    @After
    public void stop() {
        host.closeAll();
        server.stop();
    }

    @Test
    public void accountRenamedHiddenAndMovedToTheTop() throws Exception {
        Bank.Account checking = server.bank().user("demo").accounts.get(0);
        Bank.Account savings = server.bank().user("demo").accounts.get(1);
        assertEquals(checking.name, name(0));
        tap(screen.findViewById(R.id.edit_button));

        EditText nickname = row(0).findViewById(R.id.pref_account_nickname);
        nickname.requestFocus();
        nickname.setText("Bills");
        nickname.clearFocus();
        screen = host.proceed();
        assertEquals("Bills", checking.nickname);

        tap(row(1).findViewById(R.id.show_hide));
        drag(row(1), -row(1).getTop() - 20);
        tap(screen.findViewById(R.id.edit_button));
        screen.finish();
        screen = host.proceed();

        screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), AccountPreferencesController.class));
        assertEquals(savings.name, name(0));
        assertEquals(checking.name, name(1));
        tap(screen.findViewById(R.id.edit_button));
        assertFalse(row(0).findViewById(R.id.show_hide).isSelected());
        assertTrue(row(1).findViewById(R.id.show_hide).isSelected());
        assertEquals("Bills", ((TextView) row(1).findViewById(R.id.pref_account_nickname)).getText().toString());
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
