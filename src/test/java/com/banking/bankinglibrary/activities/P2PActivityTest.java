package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.banking.AppHost;
import com.banking.NativeGraphics;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PActivitiesFragment;
import com.banking.bankinglibrary.activities.fragment.P2PContactEditFragment;
import com.banking.bankinglibrary.activities.fragment.P2PContactListFragment;
import com.banking.bankinglibrary.activities.fragment.P2PErrorFragment;
import com.banking.bankinglibrary.activities.fragment.P2PFragment;
import com.banking.bankinglibrary.activities.fragment.P2PPaymentDetailFragment;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.activities.fragment.SharedSecretFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import p2p.contacts.ContactLinker;
import server.AppCalls;
import server.Bank;
import server.BankServer;

/** The signed-in member pays a contact from Pay People, a new one added through its form, and adds to contacts' numbers and addresses; a large payment waits for the texted code, and is dropped after the bank's limit of wrong codes; a pending payment is cancelled from its detail. */
@RunWith(RobolectricTestRunner.class)
// Text measured as on a phone: the legacy graphics' taller lines push the payment detail's last rows off its screen.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
public class P2PActivityTest {
    private BankServer server;
    private final AppHost host = new AppHost();
    private Activity screen;
    private Bank.User demo;

    @Before
    public void openPayPeople() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        demo = server.bank().user("demo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(NoContacts.class, ContactsContract.AUTHORITY);
        screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), P2PActivity.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The phone's contacts provider, which the device has and Robolectric lacks: this phone holds none. */
    public static final class NoContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new MatrixCursor(projection == null ? new String[0] : projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** What the pay tab shows now. */
    private Fragment payTab() {
        P2PFragment p2p = ((P2PActivity) screen).getFragment();
        return p2p.getChildFragmentManager().findFragmentByTag(p2p.tabHost.getCurrentTabTag());
    }

    private void until(String what, BooleanSupplier done) throws Exception {
        assertTrue(what + ": the pay tab shows " + payTab() + "; " + server.log(), host.runUntil(done));
    }

    /** Searches the pay tab (its field hinted) for the contact and taps its row as the list lays it out: the send-money form opens. */
    private P2PSendMoneyFragment chooseContact(String name) throws Exception {
        EditText who = screen.findViewById(R.id.Edt_Who);
        assertEquals(screen.getString(R.string.p2p_contact_search_hint), String.valueOf(who.getHint()));
        who.setText(name);
        ListView contacts = screen.findViewById(R.id.p2pContactList);
        until("contact " + name, () -> contacts.getChildCount() > 0 && AppHost.onScreen(contacts.getChildAt(0)));
        contacts.performItemClick(contacts.getChildAt(0), contacts.getFirstVisiblePosition(), 0);
        return sendMoneyForm("send-money form");
    }

    /** The pay tab's send-money form, laid out with its Send button on the screen. */
    private P2PSendMoneyFragment sendMoneyForm(String what) throws Exception {
        until(what, () -> payTab() instanceof P2PSendMoneyFragment && AppHost.onScreen(((P2PSendMoneyFragment) payTab()).sendButton));
        return (P2PSendMoneyFragment) payTab();
    }

    /** No contact matches the e-mail address searched for: the new-contact form, with its words, takes the name and adds the contact. */
    private P2PSendMoneyFragment addContact(String email, String firstName, String lastName) throws Exception {
        ((EditText) screen.findViewById(R.id.Edt_Who)).setText(email);
        EditText first = screen.findViewById(R.id.Edt_Firstname);
        until("new-contact form", () -> AppHost.onScreen(screen.findViewById(R.id.p2p_cancel_contact_button)));
        int[][] words = {{R.id.Edt_Firstname, R.string.p2p_new_contact_first_name}, {R.id.Edt_Lastname, R.string.p2p_new_contact_last_name},
                {R.id.mismatch_text, R.string.p2p_new_contact_mismatch}, {R.id.p2p_add_contact_button, R.string.p2p_add_contact},
                {R.id.p2p_cancel_contact_button, R.string.p2p_cancel_contact}};
        for (int[] word : words) {
            TextView view = screen.findViewById(word[0]);
            assertTrue(AppHost.onScreen(view));
            assertEquals(screen.getString(word[1]), String.valueOf(view instanceof EditText ? view.getHint() : view.getText()));
        }
        first.setText(firstName);
        ((EditText) screen.findViewById(R.id.Edt_Lastname)).setText(lastName);
        AppHost.tap(screen.findViewById(R.id.p2p_add_contact_button));
        return sendMoneyForm("send-money form");
    }

    /** Types the amount and closes the keyboard (the fees are asked for). */
    private static void enterAmount(P2PSendMoneyFragment form, String amount) {
        AppHost.tap(form.amountRow);
        form.amountControl.setAmount(amount);
        form.amountControl.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Taps the form's row and, in the dialog it opens (its Cancel readable on its fill), the choice at that position as laid out. */
    private void choose(View row, int position) throws Exception {
        AppHost.tap(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.list);
        until("choices", () -> choices.getChildCount() > position && AppHost.onScreen(choices.getChildAt(position)));
        Button cancel = dialog.findViewById(R.id.cancel);
        assertTrue(ColorUtils.calculateContrast(cancel.getCurrentTextColor(), cancel.getBackgroundTintList().getColorForState(cancel.getDrawableState(), 0)) >= 4.5);
        choices.performItemClick(choices.getChildAt(position), position, position);
    }

    /** Taps Send once the fees are in; the confirmation shows the amount and the fee, which are returned, and its Confirm is tapped. */
    private String[] sendAndConfirm(P2PSendMoneyFragment form) throws Exception {
        until("fees", () -> !form.getFeeAmount(form.selectedSpeed).isEmpty());
        assertEquals(screen.getString(R.string.p2p_send_money_send_button), form.sendButton.getText().toString());
        AppHost.tap(form.sendButton);
        Dialog confirm = ShadowDialog.getLatestDialog();
        View confirmButton = confirm.findViewById(R.id.p2p_confirm_popup_confirm_btn);
        until("confirmation", () -> AppHost.onScreen(confirmButton));
        TextView amount = confirm.findViewById(R.id.p2p_confirm_amount);
        TextView fee = confirm.findViewById(R.id.p2p_confirm_fee);
        assertTrue(AppHost.onScreen(amount) && AppHost.onScreen(fee));
        String[] shown = {amount.getText().toString(), fee.getText().toString()};
        AppHost.tap(confirmButton);
        return shown;
    }

    /**
     * On a contact's screen: Edit, the add link and the popup's choice, each with its word and tapped where laid out; each entry
     * typed into the new row and submitted (Submit is the Edit button's word in edit mode), an entry before the last one refused
     * on the phone, flagged on its field. The last goes to the bank and the send-money form opens.
     */
    private void addToContact(int choice, String... entries) throws Exception {
        until("contact screen", () -> payTab() instanceof P2PContactEditFragment && AppHost.onScreen(payTab().requireView().findViewById(R.id.p2p_edit_contact_button)));
        View contact = payTab().requireView();
        Button edit = contact.findViewById(R.id.p2p_edit_contact_button);
        assertEquals(screen.getString(R.string.p2p_edit), edit.getText().toString());
        AppHost.tap(edit);
        TextView add = contact.findViewById(R.id.p2p_add_token);
        Button cancel = contact.findViewById(R.id.p2p_cancel_button);
        until("edit mode", () -> AppHost.onScreen(add) && AppHost.onScreen(cancel));
        assertEquals(screen.getString(R.string.ActionSheetButton_Cancel), cancel.getText().toString());
        assertEquals(screen.getString(R.string.p2p_add_token_link), add.getText().toString());
        AppHost.tap(add);
        TextView option = ShadowDialog.getLatestDialog().findViewById(choice);
        until("add-token choices", () -> AppHost.onScreen(option));
        assertTrue(option.getText().length() > 0);
        AppHost.tap(option);
        TableLayout rows = contact.findViewById(R.id.p2p_token_selector);
        for (int i = 0; i < entries.length; i++) {
            until("the new entry's field", () -> AppHost.onScreen(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.p2p_contact_info)));
            EditText field = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.p2p_contact_info);
            assertEquals(i > 0, field.getCompoundDrawables()[2] != null);
            field.setText(entries[i]);
            AppHost.tap(edit);
        }
        sendMoneyForm("send-money form after " + entries[entries.length - 1]);
    }

    /** The numbers and addresses the contact's screen lists, each laid out on the screen. */
    private String entries() {
        TableLayout rows = payTab().requireView().findViewById(R.id.p2p_token_selector);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView entry = rows.getChildAt(i).findViewById(R.id.p2p_contact_info);
            assertTrue(AppHost.onScreen(entry));
            shown.append(' ').append(entry.getText());
        }
        return shown.toString().trim();
    }

    /** The back key; the pay tab shows the screen it goes back to, opened (resumed). */
    private void back(Class<?> to) throws Exception {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until("back to " + to, () -> to.isInstance(payTab()) && payTab().isResumed());
    }

    @Test
    public void addsAMobileNumberToOneContactAndAnEmailAddressToAnother() throws Exception {
        // Sam, known by e-mail: the list row's edit arrow, laid out with a size, opens Sam's screen.
        Bank.Contact sam = demo.contacts.get(0);
        ((EditText) screen.findViewById(R.id.Edt_Who)).setText("Sam");
        ListView contacts = screen.findViewById(R.id.p2pContactList);
        until("Sam's edit arrow", () -> contacts.getChildCount() > 0 && AppHost.onScreen(contacts.getChildAt(0).findViewById(R.id.edit_arrow_btn)));
        AppHost.tap(contacts.getChildAt(0).findViewById(R.id.edit_arrow_btn));
        // A number too short is refused on the phone, then the whole one goes to the bank.
        addToContact(R.id.popup_phone, "555010", "5550107788");
        assertEquals("5550107788", sam.phone);
        // In the same visit, the back key leaves the send form, then Sam's screen, for the contact list.
        back(P2PContactEditFragment.class);
        back(P2PContactListFragment.class);
        until("Sam's search again", () -> sam.email.equals(((EditText) screen.findViewById(R.id.Edt_Who)).getText().toString()));

        // A new contact known by a mobile number: the send form's contact row opens its screen, which lists Lee's number
        // alone (not Sam's), in view mode and after Edit; Cancel leaves edit mode.
        P2PSendMoneyFragment form = addContact("5550109911", "Lee", "Park");
        Bank.Contact lee = demo.contacts.get(demo.contacts.size() - 1);
        assertEquals("Lee 5550109911 null", lee.firstName + " " + lee.phone + " " + lee.email);
        AppHost.tap(form.contactRow);
        until("Lee's screen", () -> payTab() instanceof P2PContactEditFragment && AppHost.onScreen(payTab().requireView().findViewById(R.id.p2p_edit_contact_button)));
        assertEquals("(555) 010-9911", entries());
        AppHost.tap(payTab().requireView().findViewById(R.id.p2p_edit_contact_button));
        until("Lee's Cancel", () -> AppHost.onScreen(payTab().requireView().findViewById(R.id.p2p_cancel_button)));
        assertEquals("(555) 010-9911", entries());
        AppHost.tap(payTab().requireView().findViewById(R.id.p2p_cancel_button));
        assertEquals(screen.getString(R.string.p2p_edit), ((Button) payTab().requireView().findViewById(R.id.p2p_edit_contact_button)).getText().toString());
        addToContact(R.id.popup_email, "lee.park@example.com");
        assertEquals("lee.park@example.com 5550109911", lee.email + " " + lee.phone);
        assertEquals("sam.lee@example.com 5550107788", sam.email + " " + sam.phone);
    }

    @Test
    public void paysANewContactButNotLessThanTheSmallestPayment() throws Exception {
        // Pay People's tabs, laid out above the form: each label readable on its fill.
        TabWidget tabs = screen.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView label = (TextView) ((LinearLayout) tabs.getChildTabViewAt(i)).getChildAt(0);
            assertTrue(AppHost.onScreen(label));
            int fill = ((GradientDrawable) tabs.getChildTabViewAt(i).getBackground().getCurrent()).getColor().getDefaultColor();
            assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), fill) >= 4.5);
        }
        Bank.Account savings = demo.accounts.get(1);
        BigDecimal before = savings.available();
        P2PSendMoneyFragment form = addContact("pat.kim@example.com", "Pat", "Kim");
        Bank.Contact pat = demo.contacts.get(demo.contacts.size() - 1);
        assertEquals("Pat Kim pat.kim@example.com", pat.firstName + " " + pat.lastName + " " + pat.email);

        enterAmount(form, "0.50");
        AppHost.tap(form.sendButton);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.p2p_sendMoney_minimum_amount_msg_flagged, "$1.00"),
                form.minimumAmountMessage.getText().toString());

        enterAmount(form, "25.00");
        // From savings, the next business day.
        choose(form.fromAccountRow, 1);
        until("savings' fees", () -> !form.getFeeAmount(P2PTransferSpeedEnum.NEXT_DAY).isEmpty());
        choose(form.deliverRow, 1);
        String[] confirmed = sendAndConfirm(form);
        until("payment sent", () -> payTab() instanceof P2PSendMoneyDetailsFragment);
        assertEquals(1, demo.p2pPayments.size());
        Bank.P2PPayment sent = demo.p2pPayments.get(0);
        assertEquals("PENDING", sent.status);
        assertEquals(pat, sent.contact);
        assertEquals(savings, sent.account);
        assertEquals("NEXT_DAY", sent.speed);
        assertEquals(0, new BigDecimal("25.00").compareTo(sent.amount));
        assertEquals(0, before.subtract(sent.amount).subtract(sent.fee).compareTo(savings.available()));
        // The confirmation showed the amount and the fee that went out.
        NumberFormat dollars = NumberFormat.getCurrencyInstance(Locale.US);
        assertEquals(dollars.format(sent.amount), confirmed[0]);
        assertEquals(dollars.format(sent.fee), confirmed[1]);
        assertEquals("P" + sent.id, ((TextView) screen.findViewById(R.id.ts_confirmation_number)).getText().toString());

        // View activity: the sent payment's row, as laid out among those pending, names the contact and the day it went out.
        screen.findViewById(R.id.Btn_ViewActivities).performClick();
        View row = newestPayment();
        assertEquals("-$25.00", ((TextView) row.findViewById(R.id.payment_amount)).getText().toString());
        assertEquals(screen.getString(R.string.p2p_activities_payment_to_someone, "Pat Kim"), ((TextView) row.findViewById(R.id.payment_subject)).getText().toString());
        assertEquals(sent.sendDate.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), ((TextView) row.findViewById(R.id.payment_date)).getText().toString());
        // Above the rows, the day the bank last updated the list.
        TextView lastUpdate = payTab().getView().findViewById(R.id.activities_last_update);
        assertTrue(lastUpdate.isShown() && lastUpdate.getHeight() > 0);
        assertTrue(lastUpdate.getText().toString(), lastUpdate.getText().toString().startsWith(
                screen.getString(R.string.p2p_activities_last_update_label, DateFormat.getDateInstance(DateFormat.MEDIUM).format(java.sql.Date.valueOf(server.bank().today)))));
        // Its detail names the contact too.
        View detail = open(row);
        assertEquals("Pat Kim", ((TextView) detail.findViewById(R.id.ts_to_account)).getText().toString());
        // Its amount and status, each on a row of its own.
        int[] rows = {R.id.ts_amount, R.id.ts_payment_status};
        String[] texts = {"25.00", screen.getString(R.string.p2p_status_pending)};
        for (int i = 0; i < rows.length; i++) {
            TextView value = detail.findViewById(rows[i]);
            assertTrue(value.isShown() && value.getHeight() > 0);
            assertEquals(texts[i], value.getText().toString());
        }
        // A pending payment can be cancelled: its button says so, and tapped where laid out cancels it at the bank.
        Button cancel = detail.findViewById(R.id.Btn_CancelPayment);
        assertEquals(screen.getString(R.string.p2p_payment_detail_button_cancel), cancel.getText().toString());
        AppHost.tap(cancel);
        until("payment cancelled", () -> "CANCELLED".equals(sent.status));
        assertEquals(0, before.compareTo(savings.available()));
    }

    /** The Activities list's newest payment row, laid out on the screen. */
    private View newestPayment() throws Exception {
        until("activity rows", () -> payTab() instanceof P2PActivitiesFragment && ((P2PActivitiesFragment) payTab()).paymentsList.findViewById(R.id.payment_amount) != null);
        ListView activity = ((P2PActivitiesFragment) payTab()).paymentsList;
        int position = 0;
        while (activity.getChildAt(position).findViewById(R.id.payment_amount) == null) {
            position++;
        }
        View row = activity.getChildAt(position);
        assertTrue(AppHost.onScreen(row));
        return row;
    }

    /** Taps the payment's row: its detail, which names the contact. */
    private View open(View row) throws Exception {
        ListView activity = (ListView) row.getParent();
        activity.performItemClick(row, activity.getPositionForView(row), 0);
        until("payment detail", () -> payTab() instanceof P2PPaymentDetailFragment && AppHost.onScreen(screen.findViewById(R.id.ts_to_account)));
        return payTab().requireView();
    }

    /** Sends Sam $1,500: the bank holds it for its check, and on the check screen Text me is tapped where laid out; the held payment. */
    private Bank.P2PPayment sendAHeldPaymentAndAskForTheText() throws Exception {
        BigDecimal before = demo.accounts.get(0).available();
        P2PSendMoneyFragment form = chooseContact("Sam");
        enterAmount(form, "1500.00");
        // Sam is known by e-mail alone: above the check threshold the app asks for a phone number of Sam's.
        until("shared secret", () -> payTab() instanceof SharedSecretFragment);
        SharedSecretFragment secret = (SharedSecretFragment) payTab();
        secret.newPhoneNumber.setText("5550107788");
        until("number formatted", () -> secret.newPhoneNumber.getText().toString().equals("(555) 010-7788"));
        secret.submitButton.performClick();
        P2PSendMoneyFragment again = sendMoneyForm("send-money form again");
        // The first tap asks for the fees of the payment with the number.
        AppHost.tap(again.sendButton);
        sendAndConfirm(again);
        until("check screen", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Bank.P2PPayment held = demo.p2pPayments.get(0);
        assertEquals("ON_HOLD", held.status);
        assertEquals(before, demo.accounts.get(0).available());

        // The check: a code is texted to the member's number on file, which the member answers on the phone.
        Activity check = host.proceed();
        assertEquals(P2POOBActivity.class, check.getClass());
        AppHost.tap(((LinearLayout) check.findViewById(R.id.number_row_layout)).getChildAt(0).findViewById(R.id.btn_txtme));
        assertEquals(P2POOBPollingActivity.class, host.proceed().getClass());
        return held;
    }

    /** A phone contact whose name is only blanks is passed over; the one before it is still linked by name. */
    @Test
    public void linksThePhonesContactsPastOneWithABlankName() {
        MatrixCursor phone = new MatrixCursor(ContactLinker.CONTACT_PROJECTION);
        phone.addRow(new Object[]{1, "Sam Lee", "sam-key", null, "Sam Lee"});
        phone.addRow(new Object[]{2, " ", "blank-key", null, " "});
        ContactLinker linker = ((P2PActivity) screen).getFragmentModel();
        linker.storeEntries(linker.readContacts(phone));
        assertEquals("sam-key", linker.byName.get("sam lee").getLocalLookup());
    }

    @Test
    public void aLargePaymentGoesOutOnceTheTextedCodeIsConfirmed() throws Exception {
        BigDecimal before = demo.accounts.get(0).available();
        Bank.P2PPayment held = sendAHeldPaymentAndAskForTheText();
        String[] sms = server.bank().outbox.get(server.bank().outbox.size() - 1);
        assertTrue(server.bank().answer(sms[0], sms[1].replaceAll("\\D", "")));
        // The polling screen sees the check pass and hands the result back to Pay People, which sends the payment.
        for (int i = 0; i < 4 && host.current() != screen; i++) {
            host.proceed();
        }
        until("payment sent", () -> payTab() instanceof P2PSendMoneyDetailsFragment);
        assertEquals("PENDING", held.status);
        assertEquals(0, before.subtract(held.amount).subtract(held.fee).compareTo(demo.accounts.get(0).available()));
    }

    @Test
    public void aHeldPaymentIsDroppedAfterTheBanksLimitOfWrongCodes() throws Exception {
        BigDecimal before = demo.accounts.get(0).available();
        Bank.P2PPayment held = sendAHeldPaymentAndAskForTheText();
        String[] sms = server.bank().outbox.get(server.bank().outbox.size() - 1);
        String wrong = sms[1].endsWith("000000") ? "111111" : "000000";
        for (int i = 0; i < Bank.MAX_CODE_ATTEMPTS; i++) {
            assertFalse(server.bank().answer(sms[0], wrong));
        }
        // The polling screen hears the bank's EXCEEDED and hands the result back to Pay People, which drops the payment.
        for (int i = 0; i < 4 && host.current() != screen; i++) {
            host.proceed();
        }
        until("error page", () -> payTab() instanceof P2PErrorFragment && AppHost.onScreen(payTab().requireView().findViewById(R.id.Btn_GotoSummary)));
        assertEquals("FAILED", held.status);
        assertEquals(before, demo.accounts.get(0).available());
        // The page says so, with its buttons' words, each on the screen.
        int[][] words = {{R.id.p2p_detailText, R.string.p2p_error_title}, {R.id.hold_instructions, R.string.p2p_error_hold_instructions},
                {R.id.Btn_ViewActivities, R.string.p2p_view_activities}, {R.id.Btn_GotoSummary, R.string.mfa_go_to_account}};
        for (int[] word : words) {
            TextView view = payTab().requireView().findViewById(word[0]);
            assertTrue(AppHost.onScreen(view));
            assertEquals(screen.getString(word[1]), view.getText().toString());
        }
        // Pay People opened again, its Activities tab tapped where laid out: the failed payment's detail offers no Cancel payment.
        screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), P2PActivity.class));
        AppHost.tap(((TabWidget) screen.findViewById(android.R.id.tabs)).getChildTabViewAt(1));
        assertFalse(AppHost.onScreen(open(newestPayment()).findViewById(R.id.Btn_CancelPayment)));
    }
}
