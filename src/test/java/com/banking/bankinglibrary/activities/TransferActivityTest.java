package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/**
 * Money moved from the Transfers tab, between the demo user's accounts and to another member; the rating prompt
 * after them. Transfers scheduled on the Scheduled tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    AppHost host = new AppHost();
    private BankServer server;
    Activity screen;
    private Bank.Account checking;
    private Bank.Account savings;

    /** Signed in as the splash screen and the login service leave it (the configurations and the accounts loaded), on the Transfers tab. */
    @Before
    public void openTransfers() throws Exception {
        server = AppCalls.start();
        AppCalls.signInWithAccounts(server);
        checking = server.bank().user("demo").accounts.get(0);
        savings = server.bank().user("demo").accounts.get(1);
        screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void transfersMoveTheMoneyOnceAndThenTheRatingPromptShows() throws Exception {
        BigDecimal fromChecking = checking.balance;
        BigDecimal toSavings = savings.balance;
        transfer("Everyday Checking", "Savings", "100.00");
        assertTrue(screen instanceof TransferDetailActivity);
        assertEquals(Utils.formatCurrency("100.00"), text(R.id.transfer_amount));
        assertEquals(fromChecking.subtract(new BigDecimal("100.00")), checking.balance);
        assertEquals(toSavings.add(new BigDecimal("100.00")), savings.balance);

        screen.findViewById(R.id.Btn_MakeTransfer).performClick();
        screen = host.proceed();
        transfer("Savings", "Everyday Checking", "40.00");
        assertEquals(fromChecking.subtract(new BigDecimal("60.00")), checking.balance);

        Bank.Recipient sam = server.bank().user("demo").recipients.get(0);
        BigDecimal samBefore = sam.account.balance;
        screen.findViewById(R.id.Btn_MakeTransfer).performClick();
        screen = host.proceed();
        // The confirmation names the member's account by its number's last four.
        assertEquals("*" + sam.account.number.substring(sam.account.number.length() - 4), transfer("Everyday Checking", sam.nickname, "25.00"));
        assertEquals(samBefore.add(new BigDecimal("25.00")), sam.account.balance);
        assertEquals(fromChecking.subtract(new BigDecimal("85.00")), checking.balance);

        Dialog prompt = AppRater.getInstance(screen).getDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
    }

    @Test
    public void transferPastTheBalanceIsRefusedAndNothingMoves() throws Exception {
        BigDecimal before = checking.balance;
        choose(R.id.tr_from_row, "Everyday Checking");
        choose(R.id.tr_to_row, "Savings");
        enterAmount(checking.available().add(BigDecimal.TEN).toPlainString());
        screen.findViewById(R.id.Btn_TransferAmt).performClick();
        screen = host.proceed();

        assertTrue(screen instanceof TransferActivity);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(before, checking.balance);
        assertTrue(server.log().stream().noneMatch(call -> call.startsWith("POST /transfer/money")));
    }

    /**
     * A transfer scheduled once and a monthly one for four runs on the 21st (or the 1st) created (listed with its first day
     * of the month after the start date) through the repeat settings' rows, the runs and the day shown on the Ends row, the
     * confirmation, the list and the details, the monthly one's amount changed, both cancelled.
     */
    @Test
    public void scheduledAndRecurringTransfersAreCreatedEditedAndCancelled() throws Exception {
        BigDecimal before = checking.balance;
        LocalDate starts = LocalDate.now().plusDays(1);
        int day = starts.getDayOfMonth() < 21 ? 21 : 1;
        LocalDate first = starts.withDayOfMonth(day).isBefore(starts) ? starts.plusMonths(1).withDayOfMonth(day) : starts.withDayOfMonth(day);
        ((ViewPager2) screen.findViewById(R.id.transfer_view_pager)).setCurrentItem(1, false);
        screen = host.proceed();
        tapIcon(R.id.schedule_transfer_btn);
        schedule("30.00");
        tap(button(R.string.btn_scheduled_transfers));
        repeat(R.string.srt_frequency_monthly, day + "st", "4");
        assertEquals("On the " + day + "st, 4 transfers", schedule("25.00"));
        back();
        List<Bank.ScheduledTransfer> scheduled = server.bank().user("demo").scheduledTransfers;
        assertEquals(Arrays.asList("ONETIME", "MONTHLY"), Arrays.asList(scheduled.get(0).frequency, scheduled.get(1).frequency));
        assertEquals(4, scheduled.get(1).remaining);
        // The rows name the accounts, which the user never named, by their own names.
        View row = scheduledRow("25.00");
        assertEquals(Utils.getFormattedString(R.string.srt_from_account, checking.name + " " + checking.masked()),
                ((TextView) row.findViewById(R.id.srt_from_account)).getText().toString());
        assertEquals(Utils.getFormattedString(R.string.srt_to_account, savings.name + " " + savings.masked()),
                ((TextView) row.findViewById(R.id.srt_to_account)).getText().toString());
        assertEquals(first.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)), row.<TextView>findViewById(R.id.srt_date).getText().toString());
        assertEquals("Monthly on the " + day + "st, 4 transfers", row.<TextView>findViewById(R.id.srt_frequency).getText().toString());

        openScheduled("25.00");
        // Its details: the legacy graphics' lines are twice a phone's, which pushes the last rows past the window, so read only.
        String details = BillPayScreenTest.texts(screen.findViewById(R.id.transaction_entries));
        assertTrue(details, details.contains("|" + day + "st|") && details.contains(Utils.getStringOrNull(R.string.srt_ts_ends_label) + "|After 4 transfers|"));
        tapIcon(R.id.edit_transfer_btn);
        enterAmount("35.00");
        // The update button lies clear of the repeat row, which the user taps to change the repeat settings.
        Rect update = new Rect(), repeats = new Rect();
        screen.findViewById(R.id.update_transfer_fab).getGlobalVisibleRect(update);
        screen.findViewById(R.id.tr_srt_config_row).getGlobalVisibleRect(repeats);
        assertTrue(update + " over " + repeats, !Rect.intersects(update, repeats));
        tapIcon(R.id.update_transfer_fab);
        yes();
        assertEquals(new BigDecimal("35.00"), scheduled.get(1).amount);
        back();
        for (String amount : new String[]{"30.00", "35.00"}) {
            openScheduled(amount);
            tap(button(R.string.btn_scheduled_transfers_cancel));
            yes();
        }
        assertTrue(scheduled.stream().noneMatch(transfer -> "ACTIVE".equals(transfer.status)));
        assertTrue(screen.findViewById(R.id.no_transfer_txt).isShown());
        assertEquals(before, checking.balance);
    }

    /**
     * A weekly transfer on Wednesdays for three runs: the confirmation, the result, the list and the details name the
     * day, and the bank's first run is the first Wednesday on or after the start date.
     */
    @Test
    public void aWeeklyTransferKeepsItsDayOfTheWeek() throws Exception {
        String wednesday = Utils.getStringOrNull(R.string.notification_wednesday);
        ((ViewPager2) screen.findViewById(R.id.transfer_view_pager)).setCurrentItem(1, false);
        screen = host.proceed();
        tapIcon(R.id.schedule_transfer_btn);
        repeat(R.string.srt_frequency_weekly, wednesday, "3");
        assertEquals("On " + wednesday + ", 3 transfers", schedule("26.40"));
        String result = BillPayScreenTest.texts(screen.findViewById(R.id.transaction_entries));
        assertTrue(result, result.contains("|" + wednesday + "|"));
        back();
        assertEquals("Weekly on " + wednesday + ", 3 transfers", scheduledRow("26.40").<TextView>findViewById(R.id.srt_frequency).getText().toString());
        Bank.ScheduledTransfer weekly = server.bank().user("demo").scheduledTransfers.get(0);
        assertEquals(java.time.DayOfWeek.WEDNESDAY, weekly.nextDate.getDayOfWeek());
        assertTrue(weekly.nextDate + " from " + weekly.startDate, weekly.nextDate.isBefore(weekly.startDate.plusWeeks(1)));
        openScheduled("26.40");
        String details = BillPayScreenTest.texts(screen.findViewById(R.id.transaction_entries));
        assertTrue(details, details.contains("|" + wednesday + "|"));
    }

    /** Picks the accounts and the amount, taps Transfer, and confirms once the fee check has answered; the account number the confirmation showed. */
    String transfer(String from, String to, String amount) throws Exception {
        choose(R.id.tr_from_row, from);
        choose(R.id.tr_to_row, to);
        enterAmount(amount);
        screen.findViewById(R.id.Btn_TransferAmt).performClick();
        screen = host.proceed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Utils.formatCurrency(amount), ((TextView) confirm.findViewById(R.id.Txt_DialogAmount)).getText().toString());
        String toNumber = ((TextView) confirm.findViewById(R.id.txt_toAccNumber)).getText().toString();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = host.proceed();
        return toNumber;
    }

    /** Taps the amount row and types the amount. */
    private void enterAmount(String amount) {
        screen.findViewById(R.id.tr_amount_row).performClick();
        ((MoneyControl) screen.findViewById(R.id.tfrAmntEditTxt)).setAmount(amount);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the From or To row and, in the sheet that opens (its title and section header readable), the row that names the account or recipient. */
    private void choose(int row, String name) throws Exception {
        AppHost.tap(screen.findViewById(row));
        host.proceed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (TextView text : new TextView[]{sheet.findViewById(R.id.title), sheet.findViewById(R.id.account_info_header)}) {
            assertTrue(text.getText().toString(), ColorUtils.calculateContrast(text.getCurrentTextColor(), ((ColorDrawable) text.getBackground()).getColor()) >= 4.5);
        }
        RecyclerView list = sheet.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            for (int label : new int[]{R.id.account_name, R.id.recipient_name}) {
                TextView text = item.findViewById(label);
                if (text != null && text.isShown() && text.getText().toString().equals(name)) {
                    AppHost.tap(item);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + name + " in the sheet");
    }

    /** On the schedule screen: from checking to savings, the amount, the repeat settings as they stand; taps the button and confirms; the repeat line the confirmation showed. */
    private String schedule(String amount) throws Exception {
        choose(R.id.tr_from_row, "Everyday Checking");
        choose(R.id.tr_to_row, "Savings");
        enterAmount(amount);
        tap(screen.findViewById(R.id.Btn_TransferAmt));
        if (screen.findViewById(R.id.srt_config_done_button) != null) {
            tap(screen.findViewById(R.id.srt_config_done_button));
            tap(screen.findViewById(R.id.Btn_TransferAmt));
        }
        String repeats = shown(ShadowDialog.getLatestDialog().findViewById(R.id.srt_life_type_value));
        yes();
        return repeats;
    }

    /** The Scheduled tab's row of that amount. */
    private View scheduledRow(String amount) {
        RecyclerView list = laidOut(screen.findViewById(R.id.schedule_transfer_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.srt_amount);
            if (text != null && text.getText().toString().equals(Utils.formatCurrency(amount))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no scheduled transfer of " + amount);
    }

    /** Taps the Scheduled tab's row of that amount. */
    private void openScheduled(String amount) throws Exception {
        tap(scheduledRow(amount));
    }

    /** Taps a row of the repeat settings where it is laid out and, in the sheet that opens, the option, which the row then shows. */
    private void pick(int row, String option) {
        AppHost.tap(screen.findViewById(row));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.srt_config_sheet_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.config_text)).getText().toString().equals(option)) {
                list.getChildAt(i).performClick();
                BillPayScreenTest.idle();
                assertTrue(BillPayScreenTest.texts(screen.findViewById(row)).endsWith("|" + option + "|"));
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Taps the repeat row and, in the repeat settings, the frequency, the day and the number of transfers, then Done. */
    private void repeat(int frequency, String day, String runs) throws Exception {
        AppHost.tap(screen.findViewById(R.id.tr_srt_config_row));
        screen = host.proceed();
        pick(R.id.repeat_frequency_row, Utils.getStringOrNull(frequency));
        pick(R.id.repeat_on_row, day);
        AppHost.tap(screen.findViewById(R.id.end_configuration_row));
        screen = host.proceed();
        MyEditText count = screen.findViewById(R.id.no_of_transfers_value);
        AppHost.tap(screen.findViewById(R.id.no_of_transfers_row));
        assertTrue(count.isFocused() && AppHost.onScreen(screen.findViewById(R.id.no_of_transfers_label)));
        count.setText(runs);
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        screen = host.proceed();
        assertEquals("After " + runs + " transfers", shown(screen.findViewById(R.id.ends_value)));
        assertEquals(Utils.getStringOrNull(R.string.mcw_done_button), text(R.id.srt_config_done_button));
        AppHost.tap(screen.findViewById(R.id.srt_config_done_button));
        screen = host.proceed();
    }

    /** Taps the button, which shows its icon, where it is laid out (scrolled to). */
    private void tapIcon(int id) throws Exception {
        android.widget.ImageView button = screen.findViewById(id);
        button.requestRectangleOnScreen(new android.graphics.Rect(0, 0, button.getWidth(), button.getHeight()), true);
        assertNotNull(button.getDrawable());
        AppHost.tap(button);
        screen = host.proceed();
    }

    /** The shown screen's button of that label. */
    private View button(int label) {
        ViewGroup buttons = screen.findViewById(R.id.button_entries);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView button = buttons.getChildAt(i).findViewById(R.id.terminal_button);
            if (button.getText().toString().equals(Utils.getStringOrNull(label))) {
                return button;
            }
        }
        throw new AssertionError("no button " + Utils.getStringOrNull(label));
    }

    private void tap(View view) throws Exception {
        view.performClick();
        screen = host.proceed();
    }

    /** Answers the dialog shown with its positive button. */
    private void yes() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = host.proceed();
    }

    /** The device's back key. */
    private void back() throws Exception {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        screen = host.proceed();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The text of a view laid out on the screen. */
    private static String shown(View view) {
        assertTrue(AppHost.onScreen(view));
        return ((TextView) view).getText().toString();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
