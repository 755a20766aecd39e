package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.ShadowManagedDialogs;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayEBillEnrollmentFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayEBillFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayPayeeOptionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.time.LocalDate;
import java.util.Arrays;

import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.StartedServices;
import server.Xml;

/** The signed-in member opens bill pay and pays bills from its pay tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public class BillPayScreenTest {
    private BankServer server;
    private Bank.User demo;
    private final AppHost host = new AppHost();

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
        demo = server.bank().user("demo");
        demo.mfa = false;
    }

    @After
    public void stop() {
        host.closeAll();
        server.stop();
    }

    /** Bill pay as home's Bill Pay tab opens it after the sign-in from the launch, resting on its tabs. */
    static BillPayActivity openBillPay(AppHost host) throws Exception {
        Activity home = HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "demo");
        HomeTest.tap(home, "Bill Pay");
        Activity screen = host.proceed();
        assertEquals(BillPayActivity.class, screen.getClass());
        assertEquals(3, BillPayActivity.getPager((BillPayActivity) screen).getAdapter().getCount());
        return (BillPayActivity) screen;
    }

    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen);
    }

    /** The texts a view and its children show. */
    static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The main looper for a display frame: a shown window holds other messages until its frame is drawn. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs the services the app starts and the display's frames until the condition holds. */
    static void runUntil(BooleanSupplier done) throws Exception {
        StartedServices.runUntil(() -> {
            idle();
            return done.getAsBoolean();
        });
    }

    /** Taps the row of the bottom-sheet list (a picker's ListView or a sheet's RecyclerView) that shows the text. */
    static void pickInSheet(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView list = sheet.findViewById(R.id.list);
        RecyclerView content = sheet.findViewById(R.id.bottom_sheet_content);
        if (content == null) {
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                rows.append(texts(row)).append('\n');
                if (texts(row).contains(text)) {
                    list.performItemClick(row, i, i);
                    idle();
                    return;
                }
            }
            throw new AssertionError("no row " + text + " in " + rows);
        }
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        for (int i = 0; i < content.getChildCount(); i++) {
            if (texts(content.getChildAt(i)).contains(text)) {
                content.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(content));
    }

    /** The screen's last request is answered (and no other follows it). */
    static boolean answered(com.banking.bankinglibrary.controller.BaseBankingFragment screen) {
        return app.data.AppSession.getInstance().getListener(screen.listenerId) == null;
    }

    /**
     * Fills the pay tab for the payee (the amount left empty when null), sent the way the delivery sheet names (the standard
     * way on the date; an overnight check to the address given on its screen), and taps Pay.
     */
    static void fillAndPay(AppHost host, BillPayEBillFragment pay, String payee, String amount, int way, LocalDate date) throws Exception {
        View form = pay.getView();
        form.findViewById(R.id.bill_pay_to_row).performClick();
        pickInSheet(payee);
        runUntil(() -> answered(pay) && app.support.BillPayUtils.hasExpeditedPaymentOptions());
        assertEquals("Everyday Checking", pay._fromAccountNameView.getText().toString());
        form.findViewById(R.id.bill_pay_date_row).performClick();
        idle();
        // The delivery sheet names each way a payment can go.
        String ways = texts(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_content));
        assertTrue(ways, ways.contains(text(R.string.bill_pay_payment_details_delivery_method_expedited_electronic))
                && !ways.contains(text(R.string.bill_pay_payment_delivery_method_unknown)));
        pickInSheet(text(way));
        if (way == R.string.bill_pay_payment_details_delivery_method_overnight_check) {
            fillCheckAddress(host.proceed());
            host.proceed();
        }
        if (way == R.string.bill_pay_payment_details_delivery_method_standard_label) {
            pickDate(date);
        }
        // The amount row shows, its label on the screen, before Pay is tapped.
        if (amount != null) {
            AppHost.tap(form.findViewById(R.id.bill_pay_amount_row));
            pay._amountControl.setAmount(amount);
        }
        form.findViewById(R.id.bill_pay_button).performClick();
        idle();
    }

    /** The standard way's calendar: the date picked, the dialog's lines and buttons on the screen, OK tapped. */
    static void pickDate(LocalDate date) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker_view)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        idle();
        // The calendar leaves room for the send-on line, the labelled deliver-by line and the buttons.
        assertTrue(AppHost.onScreen(picker.findViewById(R.id.bill_pay_date_picker_model_row)) && AppHost.onScreen(picker.getButton(DialogInterface.BUTTON_NEGATIVE)));
        View deliverBy = picker.findViewById(R.id.bill_pay_date_picker_additional_info_row);
        assertTrue(AppHost.onScreen(deliverBy) && texts(deliverBy).startsWith(text(R.string.bill_pay_deliver_by) + "|"));
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
    }

    /** The overnight check's address screen: its fields hinted, the state picked from its list, Done (with its word) tapped where laid out. */
    static void fillCheckAddress(Activity address) throws Exception {
        assertEquals(BillPayExpeditedCheckPaymentAddressActivity.class, address.getClass());
        assertHinted((android.view.ViewGroup) address.findViewById(R.id.overnight_check_address_line1_layout).getParent());
        type(address, R.id.overnight_check_address_line1, "1 Elm St");
        type(address, R.id.overnight_check_address_city, "Phoenix");
        pickState(address.findViewById(R.id.overnight_check_address_state), "AZ");
        type(address, R.id.overnight_check_address_zip, "85001");
        type(address, R.id.overnight_check_address_phone, "6025550100");
        Button done = address.findViewById(R.id.overnight_check_address_done_button);
        assertEquals(text(R.string.mcw_done_button), done.getText().toString());
        AppHost.tap(done);
    }

    /** Each field the form shows, scrolled to, is on the screen with its hint. */
    static void assertHinted(android.view.ViewGroup form) {
        for (int i = 0; i < form.getChildCount(); i++) {
            View field = form.getChildAt(i);
            if (field instanceof com.google.android.material.textfield.TextInputLayout && field.isShown()) {
                field.requestRectangleOnScreen(new android.graphics.Rect(0, 0, field.getWidth(), field.getHeight()), true);
                CharSequence hint = ((com.google.android.material.textfield.TextInputLayout) field).getHint();
                assertTrue(field.getResources().getResourceEntryName(field.getId()), AppHost.onScreen(field) && hint != null && hint.length() > 0);
            }
        }
    }

    /** Taps the State field where laid out and, in the list it drops down, the state's row as the list lays it out. */
    static void pickState(android.widget.AutoCompleteTextView field, String state) throws Exception {
        field.requestRectangleOnScreen(new android.graphics.Rect(0, 0, field.getWidth(), field.getHeight()), true);
        AppHost.tap(field);
        tapShownRow(((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(field, "mPopup")).getListView(), state);
        assertEquals(state, field.getText().toString());
    }

    /** Taps Yes on the payment's confirmation dialog; the confirmation screen that the pay tab then opens for the payee. */
    static Activity confirm(BillPayActivity screen, String payee) throws Exception {
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        runUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent confirmation = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The test shows it itself: its twin in the app's record of starts is taken too, so the host doesn't show it again.
        assertEquals(confirmation, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(BillPayConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(payee, confirmation.getStringExtra("to Account"));
        return Robolectric.buildActivity(BillPayConfirmationActivity.class, confirmation).setup().get();
    }

    static LocalDate businessDay(LocalDate day) {
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }

    /**
     * An empty amount refused; a payment the standard way on a Friday, delivered after the payee's lead days; one
     * the same day and one by overnight check (to the address given), each taking its fee and arriving when the bank says.
     */
    @Test
    public void paysEachWayAndRefusesAnEmptyAmount() throws Exception {
        server.bank().today = businessDay(server.bank().today);
        BillPayActivity screen = openBillPay(host);
        BillPayEBillFragment pay = fragment(screen, BillPayEBillFragment.class);
        // Sent on a Friday, a payment to a payee of 2 lead days is delivered the Tuesday after the weekend.
        LocalDate date = server.bank().today.plusDays(3);
        while (date.getDayOfWeek() != DayOfWeek.FRIDAY) {
            date = date.plusDays(1);
        }
        LocalDate delivery = date.plusDays(4);
        int standard = R.string.bill_pay_payment_details_delivery_method_standard_label;

        fillAndPay(host, pay, "Water Utility", "0", standard, date);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertEquals(0, demo.payments.size());
        refused.dismiss();

        ShadowAlertDialog.reset();
        fillAndPay(host, pay, "City Power & Light", "25.40", standard, date);
        View deliverBy = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bill_pay_dialog_deliver_by_date_row);
        assertEquals(text(R.string.bill_pay_deliver_by) + "|" + java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", java.util.Locale.US).format(delivery) + "|",
                texts(deliverBy));
        assertTrue(AppHost.onScreen(deliverBy));
        Activity confirmed = confirm(screen, "City Power & Light");
        String delivered = texts(confirmed.findViewById(R.id.ts_deliver_by_row));
        assertTrue(delivered, delivered.contains(java.time.format.DateTimeFormatter.ofPattern("MMM d", java.util.Locale.US).format(delivery) + "|"));
        assertTrue(texts(confirmed.findViewById(R.id.ts_payment_type_row)).contains(text(R.string.bill_pay_payment_details_delivery_method_electronic)));
        Bank.Payment standardPayment = demo.payments.get(0);
        assertEquals(Arrays.asList("City Power & Light", new java.math.BigDecimal("25.40"), date, "SCHEDULED", Bank.Delivery.STANDARD_ELECTRONIC),
                Arrays.asList(standardPayment.payee.name, standardPayment.amount, standardPayment.date, standardPayment.status, standardPayment.delivery));

        for (int way : new int[]{R.string.bill_pay_payment_details_delivery_method_expedited_electronic, R.string.bill_pay_payment_details_delivery_method_overnight_check}) {
            java.math.BigDecimal before = demo.accounts.get(0).balance;
            ShadowAlertDialog.reset();
            fillAndPay(host, pay, "Water Utility", "25.40", way, null);
            confirmed = confirm(screen, "Water Utility");
            Bank.Payment paid = demo.payments.get(demo.payments.size() - 1);
            boolean overnight = way == R.string.bill_pay_payment_details_delivery_method_overnight_check;
            assertEquals(overnight ? Bank.Delivery.OVERNIGHT_CHECK : Bank.Delivery.EXPEDITED_ELECTRONIC, paid.delivery);
            assertEquals(overnight ? "AZ" : null, paid.checkAddress.get("address/state"));
            assertEquals("PROCESSED", paid.status);
            assertEquals(before.subtract(paid.amount.add(paid.delivery.fee)), demo.accounts.get(0).balance);
            assertTrue(texts(confirmed.findViewById(R.id.ts_payment_type_row)).contains(text(way)));
            assertTrue(texts(confirmed.findViewById(R.id.ts_fee_row)).contains(paid.delivery.fee.toPlainString()));
            LocalDate arrives = businessDay(server.bank().today.plusDays(overnight ? 1 : 0));
            assertTrue(texts(confirmed.findViewById(R.id.ts_deliver_by_row)).contains(java.time.format.DateTimeFormatter.ofPattern("MMM d", java.util.Locale.US).format(arrives) + "|"));
        }
    }

    /** The same-day way picked, then the overnight check's address screen left by Back: the payment goes the same day with its own fee. */
    @Test
    public void aCheckAddressLeftByBackKeepsTheSameDayWaysFee() throws Exception {
        server.bank().today = businessDay(server.bank().today);
        BillPayActivity screen = openBillPay(host);
        BillPayEBillFragment pay = fragment(screen, BillPayEBillFragment.class);
        View form = pay.getView();
        form.findViewById(R.id.bill_pay_to_row).performClick();
        pickInSheet("Water Utility");
        runUntil(() -> answered(pay) && app.support.BillPayUtils.hasExpeditedPaymentOptions());
        for (int way : new int[]{R.string.bill_pay_payment_details_delivery_method_expedited_electronic, R.string.bill_pay_payment_details_delivery_method_overnight_check}) {
            form.findViewById(R.id.bill_pay_date_row).performClick();
            idle();
            pickInSheet(text(way));
        }
        back(host.proceed());
        host.proceed();
        AppHost.tap(form.findViewById(R.id.bill_pay_amount_row));
        pay._amountControl.setAmount("25.40");
        form.findViewById(R.id.bill_pay_button).performClick();
        idle();
        Activity confirmed = confirm(screen, "Water Utility");
        assertEquals(Bank.Delivery.EXPEDITED_ELECTRONIC, demo.payments.get(demo.payments.size() - 1).delivery);
        assertTrue(texts(confirmed.findViewById(R.id.ts_fee_row)).contains(Bank.Delivery.EXPEDITED_ELECTRONIC.fee.toPlainString()));
    }

    /** A scheduled payment (beside a paid one) opened from the scheduled tab, its amount edited, then cancelled, and the tab then lists none. */
    @Test
    public void reviewsEditsAndCancelsAScheduledPayment() throws Exception {
        LocalDate date = businessDay(server.bank().today.plusDays(5));
        server.bank().schedulePayment(demo, demo.payees.get(0), demo.accounts.get(0), new java.math.BigDecimal("12.00"), server.bank().today, null);
        Bank.Payment payment = server.bank().schedulePayment(demo, demo.payees.get(1), demo.accounts.get(0), new java.math.BigDecimal("38.20"), date, "June");
        BillPayActivity screen = openBillPay(host);
        BillPayActivity.getPager(screen).setCurrentItem(1);
        idle();
        ListView scheduled = screen.findViewById(R.id.scheduled_payments_list_view);
        runUntil(() -> scheduled.isShown() && scheduled.getCount() > 0);
        assertEquals(1, scheduled.getCount() - scheduled.getFooterViewsCount());
        scheduled.performItemClick(scheduled.getAdapter().getView(0, null, scheduled), 0, 0);
        Activity details = host.proceed();
        assertEquals(BillPayPaymentDetailsActivity.class, details.getClass());
        assertTrue(texts(details.findViewById(R.id.payment_to_layout)).contains("Water Utility"));
        assertTrue(texts(details.findViewById(R.id.payment_amount_layout)).contains("38.20"));

        details.findViewById(R.id.edit_payment_btn).performClick();
        Activity edit = host.proceed();
        assertEquals(BillPayEditPaymentActivity.class, edit.getClass());
        com.banking.bankinglibrary.activities.fragment.EditBillPaymentFragment form =
                fragment((FragmentActivity) edit, com.banking.bankinglibrary.activities.fragment.EditBillPaymentFragment.class);
        runUntil(() -> answered(form) && form.payment != null && form.billPaymentViewModel != null);
        form._amountControl.setAmount("45.00");
        // The update button says what it does; the pay tab's unpaid-bills banner, which nothing fills here, takes none of its height.
        assertFalse(edit.findViewById(R.id.banner).isShown());
        Button update = edit.findViewById(R.id.update_payment_btn);
        assertTrue(update.isShown());
        assertEquals(edit.getString(R.string.bill_pay_edit_payment_title), update.getText().toString());
        update.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(edit::isFinishing);
        details = host.proceed();
        assertEquals(BillPayPaymentDetailsActivity.class, details.getClass());
        assertEquals(new java.math.BigDecimal("45.00"), payment.amount);
        assertTrue(texts(details.findViewById(R.id.payment_amount_layout)).contains("45.00"));

        details.findViewById(R.id.bill_pay_details_cancel_button).performClick();
        idle();
        // The confirmation asks with its title and message only, no text field between them.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_input));
        AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity closed = details;
        runUntil(closed::isFinishing);
        assertEquals(screen, host.proceed());
        assertEquals("CANCELLED", payment.status);
        runUntil(() -> screen.findViewById(R.id.scheduled_payments_no_data_view).isShown());
        assertTrue(screen.findViewById(R.id.scheduled_payments_no_data_view).isShown());
    }

    /** Taps the list's row that the screen shows with the text, laid out with a size, once the screen shows it. */
    static void tapShownRow(ListView list, String text) throws Exception {
        View[] shown = new View[1];
        runUntil(() -> {
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.isShown() && row.getWidth() > 0 && row.getHeight() > 0 && texts(row).contains(text)) {
                    shown[0] = row;
                    return true;
                }
            }
            return false;
        });
        int position = list.getPositionForView(shown[0]);
        list.performItemClick(shown[0], position, list.getItemIdAtPosition(position));
    }

    /** The payee's options, opened from its row in the payees tab. */
    Activity openPayee(BillPayActivity screen, String name) throws Exception {
        BillPayActivity.getPager(screen).setCurrentItem(2);
        idle();
        tapShownRow(screen.findViewById(R.id.existing_payee_list), name);
        Activity options = host.proceed();
        assertEquals(BillPayPayeeOptionsActivity.class, options.getClass());
        return options;
    }

    static void type(Activity screen, int id, String text) {
        ((android.widget.TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Types the biller's name into the payees tab's search, taps it in the billers that the search offers from the
     * directory, adds it on the add-payee screen with that account number and billing ZIP and comes back to bill pay.
     */
    BillPayActivity addFromSearch(BillPayActivity screen, Bank.Payee biller, String accountNumber) throws Exception {
        type(screen, R.id.find_payee_search_editor, biller.name);
        ListView found = screen.findViewById(R.id.common_payee_list);
        runUntil(() -> found.isShown() && found.getCount() == 1 && texts(found.getAdapter().getView(0, null, found)).equals(biller.name + "|"));
        tapShownRow(found, biller.name);
        Activity add = host.proceed();
        assertEquals(BillPayAddPayeeActivity.class, add.getClass());
        assertFieldsLabelled(add);
        type(add, R.id.your_account_number, accountNumber);
        type(add, R.id.confirm_account_number, accountNumber);
        type(add, R.id.billingzipcode, "62702");
        assertTrue(add.findViewById(R.id.Btn_AddPayee).isEnabled());
        AppHost.tap(add.findViewById(R.id.Btn_AddPayee));
        Activity options = host.proceed();
        assertEquals(BillPayPayeeOptionsActivity.class, options.getClass());
        Bank.Payee added = demo.payees.get(demo.payees.size() - 1);
        assertEquals(Arrays.asList(biller.name, biller.name, accountNumber, "M" + biller.id),
                Arrays.asList(added.name, added.nickname, added.accountNumber, added.merchantId));
        options.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        return (BillPayActivity) host.proceed();
    }

    /** Each field that the add-payee form shows, scrolled to on the screen above Add, has a hint or the label just above it. */
    static void assertFieldsLabelled(Activity add) {
        View addButton = add.findViewById(R.id.Btn_AddPayee);
        android.view.ViewGroup form = (android.view.ViewGroup) addButton.getParent();
        String label = "";
        for (int i = 0; i < form.indexOfChild(addButton); i++) {
            View view = form.getChildAt(i);
            if (view instanceof android.widget.EditText && view.isShown()) {
                view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
                CharSequence hint = ((android.widget.EditText) view).getHint();
                assertTrue(add.getResources().getResourceEntryName(view.getId()),
                        AppHost.onScreen(view) && (hint != null && hint.length() > 0 || !label.isEmpty()));
            }
            label = !view.isShown() ? label : view instanceof android.widget.EditText ? "" : texts(view).replace("|", "");
        }
        addButton.requestRectangleOnScreen(new android.graphics.Rect(0, 0, addButton.getWidth(), addButton.getHeight()), true);
        assertTrue(AppHost.onScreen(addButton));
    }

    /**
     * The add-payee form opened by hand for a payee the directory lacks; two billers found by the payees tab's search, each
     * tapped in the billers it offers and added, then a payee's history listed; a payee with no phone (not the directory's)
     * edited, its state picked from the form's list.
     */
    @Test
    public void addsAPayeeListsAPayeesHistoryAndEditsIt() throws Exception {
        Bank.Payee power = demo.payees.get(0);
        Bank.Payee garage = server.bank().addPayee(demo, "Corner Garage", "4410");
        garage.eBillStatus = "NOT_AVAILABLE";
        garage.address1 = "9 Mill Rd";
        garage.city = "Springfield";
        garage.state = "IL";
        garage.postalCode = "62702";
        for (int i = 0; i < 4; i++) {
            server.bank().schedulePayment(demo, power, demo.accounts.get(0), new java.math.BigDecimal("38.2" + i), server.bank().today, null);
        }
        BillPayActivity screen = openBillPay(host);
        BillPayActivity.getPager(screen).setCurrentItem(2, false);
        idle();
        // A payee that the directory lacks is added by hand: the search field says what it is for, the form's fields what they take.
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.find_payee_search_editor)).getHint().length() > 0);
        type(screen, R.id.find_payee_search_editor, "Town Dentist");
        idle();
        AppHost.tap(screen.findViewById(R.id.add_payee_button));
        Activity byHand = host.proceed();
        assertEquals("Town Dentist", ((android.widget.TextView) byHand.findViewById(R.id.add_payee_header)).getText().toString());
        assertFieldsLabelled(byHand);
        back(byHand);
        assertEquals(screen, host.proceed());
        screen = addFromSearch(screen, demo.payees.get(1), "55001290");
        BillPayActivity again = addFromSearch(screen, power, "88230077");
        ListView payees = again.findViewById(R.id.existing_payee_list);
        // The payees' header reads on its section colour.
        BillPayActivity.getPager(again).setCurrentItem(2, false);
        idle();
        android.widget.TextView header = again.findViewById(R.id.existing_payees_list_header_text);
        assertTrue(AppHost.onScreen(header) && androidx.core.graphics.ColorUtils.calculateContrast(header.getCurrentTextColor(),
                ((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor()) >= 4.5);
        assertEquals(5, payees.getCount() - payees.getFooterViewsCount());
        Activity options;
        options = openPayee(again, "City Power & Light");
        Activity shown = options;
        runUntil(() -> shown.findViewById(R.id.payment_view_all).isShown());
        options.findViewById(R.id.payment_view_all).performClick();
        Activity history = host.proceed();
        assertEquals(BillPayPayeeHistoryActivity.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.history_list);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        history.finish();
        back(host.proceed());

        options = openPayee((BillPayActivity) host.proceed(), "Corner Garage");
        shadowOf(options).clickMenuItem(R.id.payee_options_edit_item);
        Activity edit = host.proceed();
        assertEquals(BillPayEditPayeeDetailsActivity.class, edit.getClass());
        assertHinted((android.view.ViewGroup) edit.findViewById(R.id.edit_payee_nickname_layout).getParent());
        type(edit, R.id.edit_payee_nickname_editText, "Garage");
        pickState(edit.findViewById(R.id.edit_payee_address_state_textView), "AL");
        View save = edit.findViewById(R.id.edit_payee_fab_btn);
        save.requestRectangleOnScreen(new android.graphics.Rect(0, 0, save.getWidth(), save.getHeight()), true);
        AppHost.tap(save);
        runUntil(edit::isFinishing);
        assertEquals(BillPayPayeeOptionsActivity.class, host.proceed().getClass());
        assertEquals(Arrays.asList("Garage", "AL", null), Arrays.asList(garage.nickname, garage.state, garage.phone));
    }

    /** A reply to the payees tab's search that carries another request's transaction id reaches the screen as an error. */
    @Test
    public void aSearchReplyForAnotherRequestReachesTheScreenAsAnError() throws Exception {
        java.util.List<Object> routes = org.robolectric.util.ReflectionHelpers.getField(server, "routes");
        server.route("POST", "/merchant/search", call -> {
            call.replyHeaders.put("intuit_tid", "another request");
            call.xml(new Xml("MerchantList").add(new Xml("Merchants")));
        }, (call, error) -> { });
        routes.add(0, routes.remove(routes.size() - 1));
        BillPayActivity screen = openBillPay(host);
        BillPayActivity.getPager(screen).setCurrentItem(2, false);
        idle();
        java.util.List<events.ResponseEvent> received = new java.util.ArrayList<>();
        Object listener = new Object() {
            @com.squareup.otto.Subscribe
            public void on(events.ResponseEvent event) {
                received.add(event);
            }
        };
        com.banking.bankinglibrary.utils.Utils.getSharedCache().register(listener);
        type(screen, R.id.find_payee_search_editor, demo.payees.get(0).name);
        runUntil(() -> received.stream().anyMatch(event -> event instanceof events.CrossTalkErrorEvent));
        com.banking.bankinglibrary.utils.Utils.getSharedCache().unregister(listener);
    }

    /**
     * From the payee's options its e-bills are enrolled (the biller's form, with no error state, answered with the billing ZIP),
     * then stopped from its e-bill screen.
     */
    @Test
    public void enrollsAndStopsAPayeesEBills() throws Exception {
        Bank.Payee power = demo.payees.get(0);
        Activity options = openPayee(openBillPay(host), "City Power & Light");
        options.findViewById(R.id.payee_details_ebill_status_container).findViewById(R.id.image_button).performClick();
        Activity enroll = host.proceed();
        assertEquals(BillPayEBillEnrollmentActivity.class, enroll.getClass());
        BillPayEBillEnrollmentFragment form = fragment((FragmentActivity) enroll, BillPayEBillEnrollmentFragment.class);
        runUntil(() -> form.state == BillPayEBillEnrollmentFragment.EBillEnrollmentState.IN_PROGRESS);
        assertFalse(enroll.findViewById(R.id.bill_pay_error_state_text).isShown());
        // The biller's page loaded: the form is on the screen, and its Submit, with its word, runs the page's submit.
        app.binding.EbillEnrollmentWebBinding biller = ((com.banking.bankinglibrary.billpay.ResponsiveEBillEnrollmentView) form.enrollmentForm).binding;
        android.webkit.WebView page = biller.webView;
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertTrue(AppHost.onScreen(enroll.findViewById(R.id.bill_pay_ebill_enrollment_form_id)));
        assertEquals(text(R.string.ebill_enrollment_form_submit_button_label), biller.webSubmitButton.getText().toString());
        AppHost.tap(biller.webSubmitButton);
        assertEquals("handleSubmit()", shadowOf(page).getLastEvaluatedJavascript());
        ((com.banking.bankinglibrary.billpay.ResponsiveEBillEnrollmentView.JavaScriptBridge) shadowOf(page)
                .getJavascriptInterface("JavaScriptSubmissionHandler")).onSubmit("[{\"label\":\"ZIP\",\"value\":\"62704\"}]");
        StartedServices.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return enroll.isFinishing();
        });
        assertEquals("ACTIVE", power.eBillStatus);
        options = host.proceed();
        BillPayPayeeOptionsFragment payee = fragment((FragmentActivity) options, BillPayPayeeOptionsFragment.class);
        runUntil(() -> payee.selectedPayee.getEBillStatus() == com.banking.bankinglibrary.model.datacontainer.payee.Payee.EBillStatus.ACTIVE);
        options.findViewById(R.id.payee_details_ebill_status_container).findViewById(R.id.image_button).performClick();
        Activity manage = host.proceed();
        assertEquals(BillPayManageEBillActivity.class, manage.getClass());
        runUntil(() -> manage.findViewById(R.id.ebill_container).isShown());
        shadowOf(manage).clickMenuItem(R.id.ebill_stop_bill_item);
        idle();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_input));
        AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        runUntil(manage::isFinishing);
        assertEquals("BILLS_AVAILABLE", power.eBillStatus);
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the list's row that shows the text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + list);
    }

    /** Types the text into the shown text-input dialog and confirms it. */
    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.TextView) dialog.findViewById(R.id.text_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void back(Activity screen) {
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** Opens a rule's choice screen from its row on the rule screen. */
    Activity openChoice(Activity rule, int row) throws Exception {
        rule.findViewById(row).performClick();
        return host.proceed();
    }

    /**
     * From the options of a payee with e-bills, an automatic rule (a fixed amount, 3 days before
     * the due date, an e-mail when sent) is made; the rules list then makes a recurring rule starting
     * in 10 days and ending after 3 payments, lists both, reads 3 payments after Save and after a memo
     * edit made after its first payment, makes 3 payments in all, a month apart, and is turned off.
     */
    @Test
    public void makesListsAndTurnsOffAutomaticPaymentRules() throws Exception {
        Bank.Payee power = demo.payees.get(0);
        server.bank().enrollEBills(demo, power);
        Activity options = openPayee(openBillPay(host), "City Power & Light");
        runUntil(() -> app.support.BillPayUtils.getPaymentRulesContainer() != null);
        View automatic = options.findViewById(R.id.payee_details_automatic_status_container).findViewById(R.id.image_button);
        automatic.performClick();
        Activity rule = host.proceed();
        assertEquals(BillPayAutomaticPaymentActivity.class, rule.getClass());

        Activity amount = openChoice(rule, R.id.automatic_payment_amount_row);
        tapRow(amount.findViewById(R.id.amount_actions), text(R.string.bill_pay_payment_action_pay_fixed));
        ((com.banking.bankinglibrary.components.MoneyControl) amount.findViewById(R.id.amount_money_control)).setAmount("60.00");
        back(amount);
        rule = host.proceed();
        assertTrue(texts(rule.findViewById(R.id.automatic_payment_amount_row)).contains("60.00"));
        Activity date = openChoice(rule, R.id.automatic_payment_date_row);
        tapRow(date.findViewById(R.id.bill_pay_automatic_payment_date_options), text(R.string.bill_pay_payment_date_option_prior_to_due_title));
        answer("3");
        rule = host.proceed();
        Activity email = openChoice(rule, R.id.automatic_payment_email_row);
        android.view.ViewGroup checks = email.findViewById(R.id.bill_pay_automatic_payment_email_options);
        for (int i = 0; i < checks.getChildCount(); i++) {
            if (texts(checks.getChildAt(i)).contains(text(R.string.bill_pay_automatic_payment_email_when_sent))) {
                checks.getChildAt(i).performClick();
            }
        }
        back(email);
        rule = host.proceed();
        rule.findViewById(R.id.automatic_payment_save_button).performClick();
        assertEquals(BillPayPayeeOptionsActivity.class, host.proceed().getClass());
        Bank.PaymentRule made = demo.rules.get(0);
        assertEquals("AUTOMATIC", made.type);
        assertEquals("PAY_FIXED", made.action);
        assertEquals(new java.math.BigDecimal("60.00"), made.amount);
        assertEquals(3, made.daysBeforeDueDate);
        assertTrue(made.sentAlert);

        // The rule screen read the payee's rules again before it closed; the options open them as a list now.
        runUntil(() -> app.support.BillPayUtils.getPaymentRulesContainer().getPaymentRules().size() == 1);
        automatic.performClick();
        Activity rules = host.proceed();
        assertEquals(ScheduledAutomaticPaymentActivity.class, rules.getClass());
        ListView list = rules.findViewById(R.id.automatic_payment_list);
        assertEquals(1, list.getCount());
        android.widget.ImageView newRule = rules.findViewById(R.id.new_automatic_payment_btn);
        assertNotNull(newRule.getDrawable());
        AppHost.tap(newRule);
        rule = host.proceed();
        ((com.banking.bankinglibrary.components.MoneyControl) rule.findViewById(R.id.automatic_payment_amount_entry)).setAmount("30.00");
        LocalDate start = server.bank().today.plusDays(10);
        rule.findViewById(R.id.automatic_payment_start_date_row).performClick();
        idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Activity end = openChoice(rule, R.id.automatic_payment_end_row);
        tapRow(end.findViewById(R.id.bill_pay_automatic_payment_end_options), text(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments));
        answer("3");
        rule = host.proceed();
        rule.findViewById(R.id.automatic_payment_save_button).performClick();
        assertEquals(ScheduledAutomaticPaymentActivity.class, host.proceed().getClass());
        runUntil(() -> list.getCount() == 2);
        Bank.PaymentRule recurring = demo.rules.get(1);
        assertEquals("RECURRING", recurring.type);
        assertEquals(new java.math.BigDecimal("30.00"), recurring.amount);
        assertEquals(start, recurring.startDate);
        Bank.Payment first = demo.payments.get(demo.payments.size() - 1);
        assertEquals(recurring, first.rule);
        assertEquals(start, first.date);

        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Ends after 3 payments"));
        // The memo is edited a week after the rule's first payment.
        server.bank().today = start.plusWeeks(1);
        server.bank().runDue(demo);
        tapShownRow(list, "30.00");
        rule = host.proceed();
        assertTrue(texts(rule.findViewById(R.id.automatic_payment_end_row)).contains("After 3 payments"));
        type(rule, R.id.automatic_payment_memo, "Rent");
        android.widget.ListAdapter saved = list.getAdapter();
        View save = rule.findViewById(R.id.automatic_payment_save_button);
        save.requestRectangleOnScreen(new android.graphics.Rect(0, 0, save.getWidth(), save.getHeight()), true);
        idle();
        AppHost.tap(save);
        assertEquals(ScheduledAutomaticPaymentActivity.class, host.proceed().getClass());
        runUntil(() -> list.getAdapter() != saved);
        assertEquals("Rent", recurring.memo);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Ends after 3 payments"));
        for (int month = 0; month < 5; month++) {
            server.bank().today = server.bank().today.plusMonths(1);
            server.bank().runDue(demo);
        }
        // The payment the edit replaced stays on the rule's next date, not the edit's day.
        assertEquals(java.util.List.of("PROCESSED " + start, "PROCESSED " + start.plusMonths(1), "PROCESSED " + start.plusMonths(2)),
                demo.payments.stream().filter(paid -> paid.rule == recurring && !"CANCELLED".equals(paid.status)).map(paid -> paid.status + " " + paid.date).toList());

        list.getAdapter().getView(1, null, list).findViewById(R.id.auto_pay_turn_off).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> list.getCount() == 1);
        assertEquals(java.util.List.of(made), demo.rules);
    }

    /** A rule's e-mail screen heads its choices with the address the bill-pay alerts go to. */
    @Test
    public void automaticPaymentEmailScreenShowsTheMembersEmailAddress() throws Exception {
        server.bank().enrollEBills(demo, demo.payees.get(0));
        Activity options = openPayee(openBillPay(host), "City Power & Light");
        runUntil(() -> app.support.BillPayUtils.getPaymentRulesContainer() != null);
        options.findViewById(R.id.payee_details_automatic_status_container).findViewById(R.id.image_button).performClick();
        Activity email = openChoice(host.proceed(), R.id.automatic_payment_email_row);
        assertEquals(demo.email, ((android.widget.TextView) email.findViewById(R.id.bill_pay_automatic_payment_email)).getText().toString());
    }

    /** The bank's Payrailz item opens the Payrailz bill-pay site in its web view, signed in by the SSO headers. */
    @Test
    public void payrailzItemOpensItsSignedPage() throws Exception {
        com.banking.bankinglibrary.navigation.NavigationManager menu = com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE;
        menu.navigateToItem(openBillPay(host), menu.findItemById("PAYRAILZ"), false, false, false);
        Activity sso = host.proceed();
        assertEquals(SSOBrowserActivity.class, sso.getClass());
        android.webkit.WebView page = fragment((FragmentActivity) sso, com.banking.bankinglibrary.sso.payrailz.PayrailzWebviewFragment.class).getWebView();
        java.net.HttpURLConnection site = (java.net.HttpURLConnection) new java.net.URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        shadowOf(page).getLastAdditionalHttpHeaders().forEach(site::setRequestProperty);
        assertEquals(200, site.getResponseCode());
        assertTrue(new String(site.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("City Power & Light"));
    }
}
