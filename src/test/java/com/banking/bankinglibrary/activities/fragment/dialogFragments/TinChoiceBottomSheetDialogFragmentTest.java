/*
 * Shows the TIN choice sheet over a bare FragmentActivity with a list of TIN accounts, the current
 * account and a listener, under the plain Application. One test lays out the sheet's RecyclerView,
 * checks that only the current account's row has an end drawable, clicks the other row and expects
 * that account to be reported once and the sheet removed. The other shows the sheet, recreates the
 * activity and expects no fragment left under the tag "tin".
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The business user picks the TIN to work under; the sheet marks the current one and closes on a choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinChoiceBottomSheetDialogFragmentTest {
    @Test
    public void choosingAnotherTinReportsItAndCloses() {
        TINAccount main = new TINAccount("Main Street Bakery", "guid-1", true, true, false, false, new ArrayList<>());
        TINAccount second = new TINAccount("Bakery Holdings", "guid-2", false, true, false, false, new ArrayList<>());
        List<TINAccount> chosen = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // chosen::add collects every account the sheet reports, so the list holds each choice in
        // order.
        TinChoiceBottomSheetDialogFragment sheet = TinChoiceBottomSheetDialogFragment.newInstance(Arrays.asList(main, second), main, chosen::add);
        sheet.show(activity.getSupportFragmentManager(), "tin");
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create its row
        // views; before a layout pass getChildAt has no rows to return.
        sheet.recyclerView.measure(0, 0);
        sheet.recyclerView.layout(0, 0, 1080, 1920);

        TextView first = sheet.recyclerView.getChildAt(0).findViewById(R.id.tin_account_name);
        TextView other = sheet.recyclerView.getChildAt(1).findViewById(R.id.tin_account_name);
        assertEquals("Main Street Bakery", first.getText().toString());
        // Index 2 of the relative compound drawables is the end one (start, top, end, bottom);
        // only the current account's row is expected to carry it.
        assertNotNull(first.getCompoundDrawablesRelative()[2]);
        assertNull(other.getCompoundDrawablesRelative()[2]);

        other.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The list equals exactly [second]: one report, for the clicked account and not for the
        // current one.
        assertEquals(Arrays.asList(second), chosen);
        // isAdded is false once the sheet has been dismissed from its fragment manager.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void sheetOpenWhenTheScreenIsRecreatedCloses() {
        TINAccount main = new TINAccount("Main Street Bakery", "guid-1", true, true, false, false, new ArrayList<>());
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A no-op listener; this test only checks what happens to the open sheet.
        TinChoiceBottomSheetDialogFragment.newInstance(Arrays.asList(main), main, account -> { }).show(screen.get().getSupportFragmentManager(), "tin");
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // After recreate, a sheet restored by the fragment manager would still sit under "tin";
        // null means it closed.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("tin"));
    }
}
