package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWQRCodeReaderFragment;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.support.SharedPrefsHelper;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/** From home's Messages and its new-feature card, an amount staged on the Mobile Cash Withdrawal screen (a preset chosen, then another typed) from the account chosen there is paid out at the ATM whose QR code the phone captured. */
@RunWith(RobolectricTestRunner.class)
public class MCWActivityTest {
    private BankServer server;
    private final AppHost host = new AppHost();
    private Object playServices;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        server.bank().user("demo").mfa = false;
        // The app was updated to this version on the phone (it holds the earlier one's): what the bank offers since shows as new in Messages.
        SharedPrefsHelper.putString("CMA_APP_VERSION", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The phone's Google Play services, which the device here lacks: present and up to date.
        playServices = AppHost.givePlayServices();
        // The user's fingers on the screen: the window is in touch mode, as a phone's is once touched.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void stop() throws Exception {
        AppHost.setPlayServices(playServices);
        try {
            host.closeAll();
        } finally {
            server.stop();
        }
    }

    /** The user taps the control where the screen lays it out. */
    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(String.valueOf(view), view.isEnabled());
        AppHost.tap(view);
    }

    @Test
    public void aTypedAmountIsPaidOutFromTheChosenAccountAtTheScannedAtm() throws Exception {
        Bank.Account checking = server.bank().user("demo").accounts.get(0);
        Bank.Account savings = server.bank().user("demo").accounts.get(1);
        BigDecimal before = savings.balance;
        BigDecimal checkingBefore = checking.balance;
        Activity home = HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "demo");
        home.findViewById(R.id.notification_badge_layout).performClick();
        Activity messages = host.proceed();
        assertEquals(MessagesActivity.class, messages.getClass());
        ListView cards = messages.findViewById(R.id.listNotificationList);
        int card = 0;
        while (!messages.getString(R.string.notification_center_mcw_title).equals(((BaseMessage) cards.getItemAtPosition(card)).getNotificationCategory())) {
            card++;
        }
        cards.performItemClick(cards.getAdapter().getView(card, null, cards), card, card);
        Activity screen = host.proceed();
        assertEquals(MCWActivity.class, screen.getClass());
        click(screen, R.id.dollar40);
        host.proceed();
        // The chosen amount reads on its highlight.
        TextView forty = screen.findViewById(R.id.dollar40);
        assertTrue(ColorUtils.calculateContrast(forty.getCurrentTextColor(), ((GradientDrawable) forty.getBackground().getCurrent()).getColor().getDefaultColor()) >= 4.5);
        // Another amount, typed into the field under its label and taken with the keyboard's Done.
        TextView label = screen.findViewById(R.id.mcw_other_amt);
        assertTrue(AppHost.onScreen(label));
        assertEquals(screen.getString(R.string.mcw_other_amount_label), label.getText().toString());
        click(screen, R.id.mcw_amnt_row);
        EditText other = screen.findViewById(R.id.mcw_amnt_edit);
        assertTrue(AppHost.onScreen(other) && other.hasFocus());
        other.setText("120");
        other.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The account row offers the eligible accounts: the second one, savings, is chosen.
        click(screen, R.id.account_selector);
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        accounts.performItemClick(accounts.getAdapter().getView(1, null, accounts), 1, 1);
        assertEquals(savings.name, ((TextView) screen.findViewById(R.id.account_name_top_line)).getText().toString());
        click(screen, R.id.mobile_cash_continue);
        host.proceed();
        click(screen, R.id.mobile_cash_begin);
        Activity setup = host.proceed();
        assertEquals(MCWQRSetupActivity.class, setup.getClass());
        // The staged account, which the user never named, by its own name.
        assertEquals(setup.getString(R.string.mcw_withdraw_account_title, savings.name, savings.masked()),
                ((TextView) setup.findViewById(R.id.account_name)).getText().toString());
        // Under the scan control, the receipt switch with its word.
        Switch receipt = setup.findViewById(R.id.receipt_switch);
        assertTrue(AppHost.onScreen(receipt));
        assertEquals(setup.getString(R.string.mcw_print_receipt), receipt.getText().toString());
        click(setup, R.id.scan_qr_foreground);
        FragmentActivity capture = (FragmentActivity) host.proceed();
        assertEquals(MCWQRCodeCaptureActivity.class, capture.getClass());

        // The camera's part: the reader's detector finds the ATM's code in a frame.
        Barcode atmCode = new Barcode();
        atmCode.rawValue = "https://atm.example/withdraw?interactionId=INT-1&atmId=ATM-7";
        SparseArray<Barcode> found = new SparseArray<>();
        found.put(0, atmCode);
        MCWQRCodeReaderFragment reader = (MCWQRCodeReaderFragment) capture.getSupportFragmentManager().findFragmentById(R.id.fragment_qrcode_reader);
        reader.new BarcodeDetectionProcessor().receiveDetections(new Detector.Detections<>(found, new Frame.Metadata(), true));
        assertEquals(MCWServiceActivity.class, host.proceed().getClass());

        assertTrue(server.log().toString(), host.runUntil(() -> savings.balance.compareTo(before) < 0));
        assertEquals(before.subtract(new BigDecimal("120.00")), savings.balance);
        assertEquals(checkingBefore, checking.balance);
        // The result: the withdrawal is under way at the ATM, and Log Out, which asks to confirm the logout, is there to tap.
        Activity result = host.current();
        assertTrue(host.runUntil(() -> AppHost.onScreen(result.findViewById(R.id.mobile_cash_logout))));
        assertTrue(AppHost.onScreen(result.findViewById(R.id.waiting_text)));
        assertEquals(result.getString(R.string.logout_keyword), ((TextView) result.findViewById(R.id.mobile_cash_logout)).getText().toString());
        click(result, R.id.mobile_cash_logout);
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals(result.getString(R.string.AlertTitle_Confirmation), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }
}
