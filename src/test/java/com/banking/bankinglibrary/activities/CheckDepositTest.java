package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.services.AlvetecImageProcessorServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/**
 * J42-J45: check deposit from the screen the RDC menu item opens (RDCGetStartedActivity): the
 * terms, a check's sides captured through the camera, processing and review screens, the deposit,
 * and the history with a deposit's images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckDepositTest {
    private BankServer server;
    private Bank.User demo;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        demo = server.bank().user("demo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen);
    }

    /** A photo of a check as the camera takes it: the paper on a darker table, its MICR line in ink. */
    private static byte[] photo() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        AlvetecImageProcessorServiceTest.photo(30, 215, 0).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    /** The deposit screen as a registered member opens it from the RDC item's screen, the amount entered. */
    private Activity depositScreen(String amount) throws Exception {
        demo.depositTermsAccepted = true;
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), RDCGetStartedActivity.class));
        assertEquals(DepositCheckActivity.class, screen.getClass());
        ((MoneyControl) screen.findViewById(R.id.check_deposit_amount_ctrl)).setAmount(amount);
        return screen;
    }

    /**
     * J44: the side's row opens the camera; its picture (the host's camera frame) goes through the
     * processing screen to the review screen, whose Use hands it back to the deposit screen.
     */
    private Activity capture(Activity deposit, int row) throws Exception {
        deposit.findViewById(row).performClick();
        Activity camera = host.proceed();
        assertEquals(CameraActivity.class, camera.getClass());
        fragment(camera, CameraFragment.class).onPictureTaken(photo());
        Activity review = host.proceed();
        assertEquals(ReviewSnapActivity.class, review.getClass());
        review.findViewById(R.id.Btn_use).performClick();
        Activity back = host.proceed();
        assertEquals(deposit.getClass(), back.getClass());
        return back;
    }

    @Test
    public void theTermsDeclinedThenAcceptedOpenTheDepositScreen() throws Exception {
        Activity terms = host.launch(new Intent(RuntimeEnvironment.getApplication(), RDCGetStartedActivity.class));
        assertEquals(RDCGetStartedActivity.class, terms.getClass());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.notregisteredlayout).getVisibility());

        terms.findViewById(R.id.Btn_decline).performClick();
        host.proceed();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(demo.depositTermsAccepted);

        terms.findViewById(R.id.Btn_accept).performClick();
        assertEquals(DepositCheckActivity.class, host.proceed().getClass());
        assertTrue(demo.depositTermsAccepted);
    }

    @Test
    public void aCheckCapturedOnBothSidesIsDepositedAndAccepted() throws Exception {
        Bank.Account checking = demo.accounts.get(0);
        BigDecimal before = checking.balance;
        Activity deposit = depositScreen("125.00");
        deposit = capture(deposit, R.id.check_deposit_front_row);
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.check_deposit_front_image_holder).getVisibility());
        deposit = capture(deposit, R.id.check_deposit_back_row);

        deposit.findViewById(R.id.check_deposit_ok_button).performClick();
        Activity confirmation = host.proceed();
        assertEquals(CheckDepositConfirmationActivity.class, confirmation.getClass());
        assertEquals(confirmation.getString(R.string.rdc_successful_deposit_header_text),
                ((TextView) confirmation.findViewById(R.id.successText)).getText().toString());
        assertEquals(1, demo.deposits.size());
        Bank.Deposit recorded = demo.deposits.get(0);
        assertEquals(new BigDecimal("125.00"), recorded.amount);
        assertTrue(recorded.front.length > 0 && recorded.back.length > 0);

        server.bank().today = server.bank().today.plusDays(1);
        server.bank().runDue(demo);
        assertEquals(before.add(new BigDecimal("125.00")), checking.balance);
    }

    @Test
    public void anAmountOverWhatMayStillBeDepositedTodayIsRefused() throws Exception {
        demo.depositTermsAccepted = true;
        server.bank().deposit(demo, demo.accounts.get(0), new BigDecimal("4900.00"), photo(), photo());
        Activity deposit = depositScreen("125.00");

        assertEquals(deposit.getString(R.string.RDC_exceed_max_amount), ShadowToast.getTextOfLatestToast());
        assertFalse(((MoneyControl) deposit.findViewById(R.id.check_deposit_amount_ctrl)).getAmountString().contains("125"));
        assertEquals(1, demo.deposits.size());
    }

    /** J45: the deposit screen's History tab lists the deposit; its detail shows the recorded images. */
    @Test
    public void theHistoryListsADepositWhoseDetailShowsItsImages() throws Exception {
        demo.depositTermsAccepted = true;
        server.bank().deposit(demo, demo.accounts.get(0), new BigDecimal("80.00"), photo(), photo());
        Activity deposit = depositScreen("0.00");
        ((ViewPager) deposit.findViewById(R.id.check_deposit_view_pager)).setCurrentItem(1);
        host.proceed();
        android.widget.ListView list = deposit.findViewById(R.id.list_check_history);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Activity detail = host.proceed();
        assertEquals(RDCHistoryDetailActivity.class, detail.getClass());
        assertTrue(((TextView) detail.findViewById(R.id.rdc_deposit_status_value)).getText().length() > 0);
        assertTrue(server.log().toString(), server.log().toString().contains("/rdc/get/rdc/check/image/"));
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.Img_checkImage)).getDrawable() != null);
    }
}
