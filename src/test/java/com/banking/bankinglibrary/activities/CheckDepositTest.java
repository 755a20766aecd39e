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
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import com.alvetec.rdcframework.activities.DepositSubmitActivity;
import com.alvetec.rdcframework.activities.RegistrationActivity;
import com.alvetec.rdcframework.network.DeviceHost;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.banking.AppHost;
import com.banking.NativeGraphics;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.services.AlvetecImageProcessorServiceTest;
import com.banking.bankinglibrary.utils.RDCWrapper;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.DepositServer;

/**
 * Check deposit from the screen the RDC menu item opens (RDCGetStartedActivity) and from
 * the launch (More's deposit row): the terms, the account picker, a check's sides captured through the
 * camera, processing and review screens, the deposit, and the history with a deposit's images; a deposit through the deposit framework's screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
public class CheckDepositTest {
    private BankServer server;
    private Bank.User demo;
    private final AppHost host = new AppHost();
    /** The device's sockets while a test trusts the deposit framework's server. */
    private SSLSocketFactory deviceSockets;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        demo = server.bank().user("demo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() throws Exception {
        if (deviceSockets != null) {
            Await.until("idle queue", () -> NetworkQueue.Companion.getInstance().getPendingCount() == 0);
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceSockets);
            RDCWrapper.getInstance().cleanup();
            DeviceHost.uninstall();
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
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

    /** A photo of a check as the camera takes it: the paper on a darker table, its MICR line in ink; its back signed in the endorsement area. */
    private static byte[] photo(boolean back) {
        Bitmap check = AlvetecImageProcessorServiceTest.photo(30, 215, 0).copy(Bitmap.Config.ARGB_8888, true);
        if (back) {
            new Canvas(check).drawRect(400, 250, 1300, 262, new Paint());
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        check.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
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

    /** The deposit page as the member opens it from the launch: sign-in, More, the deposit row (a phone with a camera). */
    private Activity depositPageFromTheLaunch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Activity home = HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "demo");
        HomeTest.tap(home, "More");
        return depositRow(host.proceed());
    }

    /** More's deposit row, tapped: the deposit page. */
    private Activity depositRow(Activity more) throws Exception {
        AppHost.tap(HomeTest.row(more.findViewById(R.id.more_recycler_view), Utils.getStringOrNull(R.string.navigation_depositcheck)));
        Activity deposit = host.proceed();
        assertEquals(DepositCheckActivity.class, deposit.getClass());
        return deposit;
    }

    /**
     * The side's row opens the camera, whose header (on the back the endorsement hint) reads on its
     * bar, beside its mode switch and info button; its picture (the host's camera frame) goes through the
     * processing screen to the review screen, whose Use hands it back to the deposit screen.
     */
    private Activity capture(Activity screen, int row, boolean back) throws Exception {
        AppHost.tap(screen.findViewById(row));
        Activity camera = host.proceed();
        assertEquals(CameraActivity.class, camera.getClass());
        TextView header = camera.findViewById(back ? R.id.check_back_deposit_text : R.id.rdc_check_side_header);
        assertTrue(AppHost.onScreen(header) && header.length() > 0 && AppHost.onScreen(camera.findViewById(R.id.rdc_camera_mode))
                && AppHost.onScreen(camera.findViewById(R.id.rdc_info_button)));
        assertTrue(ColorUtils.calculateContrast(header.getCurrentTextColor(),
                ((ColorDrawable) camera.findViewById(R.id.rdc_top_toolbar).getBackground()).getColor()) >= 4.5);
        // The info button's help (the front's tips, the back's endorsement) reads on its dialog and closes by its worded button.
        AppHost.tap(camera.findViewById(R.id.rdc_info_button));
        host.proceed();
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        TextView tip = help.findViewById(back ? R.id.mobile_deposit_text : R.id.misnap_tutorial_text);
        TextView ok = help.findViewById(back ? R.id.btn_got_it : R.id.misnap_tutorial_ok_btn);
        assertTrue(AppHost.onScreen(tip) && tip.length() > 0 && AppHost.onScreen(ok) && ok.length() > 0);
        assertTrue(ColorUtils.calculateContrast(tip.getCurrentTextColor(), drawn(tip, 1, 1)) >= 4.5);
        AppHost.tap(ok);
        host.proceed();
        assertFalse(help.isShowing());
        fragment(camera, CameraFragment.class).onPictureTaken(photo(back));
        Activity review = host.proceed();
        assertEquals(ReviewSnapActivity.class, review.getClass());
        AppHost.tap(review.findViewById(R.id.Btn_use));
        Activity shown = host.proceed();
        assertEquals(DepositCheckActivity.class, shown.getClass());
        return shown;
    }

    /** A front taken too dark: the error's View image shows the review with the frame taken and its Retake Picture. */
    private Activity tooDarkFront(Activity deposit) throws Exception {
        AppHost.tap(deposit.findViewById(R.id.check_deposit_front_row));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        AlvetecImageProcessorServiceTest.photo(5, 40, 0).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        fragment(host.proceed(), CameraFragment.class).onPictureTaken(jpeg.toByteArray());
        Activity review = host.proceed();
        AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        host.proceed();
        android.widget.ImageView picture = review.findViewById(R.id.Img_reviewImage);
        assertTrue(AppHost.onScreen(review.findViewById(R.id.Txt_warning)) && AppHost.onScreen(review.findViewById(R.id.Btn_retake_prime)));
        assertTrue(AppHost.onScreen(picture) && picture.getHeight() > 100 && picture.getDrawable() != null);
        return review;
    }

    /** The colour drawn in its window at that point of the view, one its text leaves: the fill the text lies on. */
    private static int drawn(View view, int x, int y) {
        View root = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return drawn.getPixel(at[0] + x, at[1] + y);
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

    /**
     * From the launch: on the deposit page the member picks the account in the picker, types the
     * amount, takes the front (too dark, then retaken) and the back and taps OK, for two checks; a third over what may still be
     * deposited today is refused as typed.
     */
    @Test
    public void twoChecksDepositedFromTheLaunchAndOneOverTheLimitRefused() throws Exception {
        demo.depositTermsAccepted = true;
        Bank.Account checking = demo.accounts.get(0);
        BigDecimal before = checking.balance;
        Activity deposit = depositPageFromTheLaunch();
        for (String amount : new String[] {"427.90", "1835.25"}) {
            AppHost.tap(deposit.findViewById(R.id.check_deposit_to_row));
            host.proceed();
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            android.widget.ListView accounts = picker.findViewById(R.id.list);
            assertTrue(AppHost.onScreen(picker.findViewById(R.id.title)) && AppHost.onScreen(picker.findViewById(R.id.cancel)));
            assertTrue(AppHost.onScreen(accounts.getChildAt(0)));
            accounts.performItemClick(accounts.getChildAt(0), 0, 0);
            assertFalse(picker.isShowing());
            AppHost.tap(deposit.findViewById(R.id.check_deposit_amount_row));
            ((MoneyControl) deposit.findViewById(R.id.check_deposit_amount_ctrl)).setAmount(amount);
            assertTrue(AppHost.onScreen(deposit.findViewById(R.id.check_deposit_max_limit)));
            deposit = capture(tooDarkFront(deposit), R.id.Btn_retake_prime, false);
            assertTrue(AppHost.onScreen(deposit.findViewById(R.id.check_deposit_front_image_holder)));
            deposit = capture(deposit, R.id.check_deposit_back_row, true);
            AppHost.tap(deposit.findViewById(R.id.check_deposit_ok_button));
            Activity confirmation = host.proceed();
            assertEquals(CheckDepositConfirmationActivity.class, confirmation.getClass());
            assertEquals(confirmation.getString(R.string.rdc_successful_deposit_header_text),
                    ((TextView) confirmation.findViewById(R.id.successText)).getText().toString());
            assertEquals(new BigDecimal(amount), demo.deposits.get(demo.deposits.size() - 1).amount);
            AppHost.tap(confirmation.findViewById(R.id.Btn_depositOther));
            deposit = depositRow(host.proceed());
        }
        assertEquals(2, demo.deposits.size());
        MoneyControl amount = deposit.findViewById(R.id.check_deposit_amount_ctrl);
        amount.setAmount("2800.00");
        assertEquals(deposit.getString(R.string.RDC_exceed_max_amount), ShadowToast.getTextOfLatestToast());
        assertFalse(amount.getAmountString().contains("2800"));

        server.bank().today = server.bank().today.plusDays(1);
        server.bank().runDue(demo);
        assertEquals(before.add(new BigDecimal("2263.15")), checking.balance);
    }

    /** The deposit screen's History tab lists the deposit; its detail shows it with its images, and its image opens the full image. */
    @Test
    public void theHistoryListsADepositWhoseDetailShowsItsImages() throws Exception {
        demo.depositTermsAccepted = true;
        server.bank().deposit(demo, demo.accounts.get(0), new BigDecimal("80.00"), photo(false), photo(false));
        Activity deposit = depositScreen("0.00");
        AppHost.tap(((TabLayout) deposit.findViewById(R.id.common_tab_layout)).getTabAt(1).view);
        host.proceed();
        // The pager slides to the tab's page as the window's frames are drawn, which Robolectric's are not: one frame drawn.
        deposit.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(411, 891, Bitmap.Config.ARGB_8888)));
        android.widget.ListView list = deposit.findViewById(R.id.list_check_history);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppHost.onScreen(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);

        Activity detail = host.proceed();
        assertEquals(RDCHistoryDetailActivity.class, detail.getClass());
        assertTrue(server.log().toString(), server.log().toString().contains("/rdc/get/rdc/check/image/"));
        // The check's image, Front and Back with their words, the account, amount and status: on the screen.
        for (int id : new int[] {R.id.Img_checkImage, R.id.rdc_front_button, R.id.rdc_back_button, R.id.rdc_deposit_date_value,
                R.id.rdc_deposit_account_value, R.id.rdc_deposit_amount_value, R.id.rdc_deposit_status_value}) {
            assertTrue(detail.getResources().getResourceEntryName(id), AppHost.onScreen(detail.findViewById(id)));
        }
        assertEquals(detail.getString(R.string.rdc_back_label), ((TextView) detail.findViewById(R.id.rdc_back_button)).getText().toString());
        for (int id : new int[] {R.id.rdc_front_button, R.id.rdc_back_button}) {
            TextView side = detail.findViewById(id);
            assertTrue(ColorUtils.calculateContrast(side.getCurrentTextColor(), drawn(side, 4, side.getHeight() / 2)) >= 4.5);
        }
        assertEquals("$80.00", ((TextView) detail.findViewById(R.id.rdc_deposit_amount_value)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.rdc_deposit_date_value)).getText().toString()
                .startsWith(server.bank().today.format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"))));
        assertTrue(((TextView) detail.findViewById(R.id.rdc_deposit_account_value)).length() > 0
                && ((TextView) detail.findViewById(R.id.rdc_deposit_status_value)).length() > 0);
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.Img_checkImage)).getDrawable() != null);
        // Back shows the back's image; the image opens the full image on that side, where Front turns it over.
        AppHost.tap(detail.findViewById(R.id.rdc_back_button));
        assertTrue(detail.findViewById(R.id.rdc_front_button).isEnabled() && !detail.findViewById(R.id.rdc_back_button).isEnabled());
        AppHost.tap(detail.findViewById(R.id.Img_checkImage));
        Activity full = host.proceed();
        assertEquals(RDCHistoryDetailFullImageActivity.class, full.getClass());
        android.widget.ImageView image = full.findViewById(R.id.Img_checkImage_detail);
        TextView front = full.findViewById(R.id.rdc_front_button);
        assertTrue(AppHost.onScreen(image) && image.getDrawable() != null && AppHost.onScreen(full.findViewById(R.id.rdc_back_button)));
        assertEquals(full.getString(R.string.rdc_front_label), front.getText().toString());
        assertTrue(front.isEnabled());
        AppHost.tap(front);
        assertFalse(front.isEnabled());
    }

    /** The framework's camera for one side: its instructions, then the host's frame of the check as the camera hands it on. */
    private com.alvetec.rdcframework.activities.CameraActivity frameworkCapture(Activity instructions, boolean back) throws Exception {
        assertEquals(com.alvetec.rdcframework.activities.CameraInstructionActivity.class, instructions.getClass());
        // CONTINUE's words read on its fill.
        android.widget.Button go = instructions.findViewById(R.id.buttonContinue);
        assertTrue(ColorUtils.calculateContrast(go.getCurrentTextColor(), go.getBackgroundTintList().getColorForState(go.getDrawableState(), 0)) >= 4.5);
        AppHost.tap(go);
        com.alvetec.rdcframework.activities.CameraActivity camera = (com.alvetec.rdcframework.activities.CameraActivity) host.proceed();
        camera.getMCameraPreview().getPictureListener().onPictureData(photo(back));
        camera.onRegistrationSuccess();
        return camera;
    }

    /** The bar's Close action shows on the bar: its icon's middle (drawn) against the bar's colour. */
    private static void closeShownOnTheBar(Activity screen) {
        androidx.appcompat.widget.Toolbar bar = screen.findViewById(R.id.toolbar);
        View menu = bar.getChildAt(bar.getChildCount() - 1);
        View close = ((ViewGroup) menu).getChildAt(0);
        assertTrue(AppHost.onScreen(close));
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        int icon = drawn.getPixel(menu.getLeft() + close.getLeft() + close.getWidth() / 2, menu.getTop() + close.getTop() + close.getHeight() / 2);
        assertTrue(ColorUtils.calculateContrast(icon, ((ColorDrawable) bar.getBackground()).getColor()) >= 3);
    }

    /**
     * A check on the framework's deposit screen: both sides through the camera, the amount,
     * Submit and its confirmation; the submit screen that this opens.
     */
    private Activity frameworkDeposit(Activity deposit, String amount) throws Exception {
        deposit.findViewById(R.id.buttonTakePhotos).performClick();
        com.alvetec.rdcframework.activities.CameraActivity camera = frameworkCapture(host.proceed(), false);
        // The pictures are processed on an executor of their own: the front's preview, accepted.
        assertTrue("the front's preview", host.runUntil(() -> camera.findViewById(R.id.buttonAcceptPreview).hasOnClickListeners()));
        camera.findViewById(R.id.buttonAcceptPreview).performClick();
        // The camera turns to the back, whose instructions open once its overlay has faded in (800 ms): Robolectric
        // moves a view animation one 16 ms frame each time the host runs the looper, so that takes 50 host steps.
        assertTrue("the back's instructions", host.runUntil(() -> shadowOf(camera).peekNextStartedActivity() != null));
        frameworkCapture(host.proceed(), true);
        assertTrue("the back accepted", host.runUntil(camera::isFinishing));
        deposit = host.proceed();
        EditText amountEdit = deposit.findViewById(R.id.editAmount);
        amountEdit.setText(amount);
        amountEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.proceed();
        deposit.findViewById(R.id.buttonSubmit).performClick();
        host.proceed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity submitted = host.proceed();
        assertEquals(DepositSubmitActivity.class, submitted.getClass());
        return submitted;
    }

    /**
     * With the deposit framework as the bank's vendor, the menu's RDC item opens its deposit
     * screen (RDCCheckDepositActivity): the account, the terms, both sides through the camera, the
     * amount and the submit screen, which shows the deposit accepted; the bank records the check.
     * Closed, the submit screen leaves a new deposit, through which a second check is deposited;
     * turned sideways, the submit screen keeps its outcome.
     */
    @Test
    public void aCheckDepositedThroughTheFrameworksScreensIsAccepted() throws Exception {
        server.bank().rdcVendor = "alvetec";
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        NavigationManager.INSTANCE.clearCaches();
        // The device trusts the framework server's certificate and has a camera.
        DeviceHost.install();
        deviceSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(DepositServer.trustingSockets());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        RDCWrapper.getInstance().cleanup();
        // A spinner tells its listener of a new selection only, as on the device (Robolectric's own
        // tells it of every setSelection: the account row's refresh would ask for the registration anew each time).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");

        IFSActivityController messages = (IFSActivityController) host.launch(new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class));
        NavigationManager.INSTANCE.navigateToItem(messages, NavigationManager.INSTANCE.findItemById("RDC"));
        Activity deposit = host.proceed();
        assertEquals(RDCCheckDepositActivity.class, deposit.getClass());
        ((Spinner) deposit.findViewById(R.id.pickerAccount)).setSelection(1);
        Activity terms = host.proceed();
        assertEquals(RegistrationActivity.class, terms.getClass());
        closeShownOnTheBar(terms);
        terms.findViewById(R.id.rdc_accept_agreement).performClick();
        deposit = host.proceed();
        assertTrue(demo.depositTermsAccepted);
        // The account's row reads the day's limit as a label and the amount.
        TextView limit = deposit.findViewById(R.id.labelDepositLimit);
        assertTrue(limit.isShown());
        assertEquals("Deposit limit $5,000.00", limit.getText().toString());

        Activity submitted = frameworkDeposit(deposit, "125.00");
        RecyclerView rows = submitted.findViewById(R.id.listDepositSubmit);
        closeShownOnTheBar(submitted);
        assertEquals(submitted.getString(R.string.rdc_disposition_accepted), ((TextView) rows.getChildAt(0).findViewById(R.id.textLabel)).getText().toString());
        assertEquals(1, demo.deposits.size());
        Bank.Deposit recorded = demo.deposits.get(0);
        assertEquals(new BigDecimal("125.00"), recorded.amount);
        assertTrue(recorded.front.length > 0 && recorded.back.length > 0);

        // Closed, the submit screen leaves a new deposit on the deposit screen: a second check goes the same way.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.button).performClick();
        deposit = host.proceed();
        assertEquals(RDCCheckDepositActivity.class, deposit.getClass());
        submitted = frameworkDeposit(deposit, "40.00");
        rows = submitted.findViewById(R.id.listDepositSubmit);
        assertEquals(submitted.getString(R.string.rdc_disposition_accepted), ((TextView) rows.getChildAt(0).findViewById(R.id.textLabel)).getText().toString());
        assertEquals(2, demo.deposits.size());
        assertEquals(new BigDecimal("40.00"), demo.deposits.get(1).amount);

        // Turned sideways, the submit screen keeps the deposit's outcome and sends it no second time.
        submitted = host.turn("+land");
        RecyclerView turned = submitted.findViewById(R.id.listDepositSubmit);
        host.runUntil(() -> turned.getAdapter().getItemCount() == 4);
        assertEquals(2, server.log().stream().filter(call -> call.contains("/deposit/commit")).count());
        assertEquals(submitted.getString(R.string.rdc_disposition_accepted), ((TextView) turned.getChildAt(0).findViewById(R.id.textLabel)).getText().toString());
    }
}
