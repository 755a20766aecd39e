package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.activities.CameraActivity;
import com.alvetec.rdcframework.activities.CameraInstructionActivity;
import com.alvetec.rdcframework.activities.DepositFragment;
import com.alvetec.rdcframework.activities.DepositHistoryActivity;
import com.alvetec.rdcframework.activities.DepositSubmitActivity;
import com.alvetec.rdcframework.activities.RegistrationActivity;
import com.alvetec.rdcframework.network.DeviceHost;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.services.AlvetecImageProcessorServiceTest;
import com.banking.bankinglibrary.utils.RDCWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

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
 * J46: a check deposited through the deposit framework's own screens, from the screen the RDC item
 * opens with the Alvetec vendor (RDCCheckDepositActivity): the account, the terms, both sides through
 * the camera and its instructions, the amount, the submit screen and the history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlvetecDepositTest {
    private BankServer server;
    private Bank.User demo;
    private SSLSocketFactory deviceSockets;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        DeviceHost.install();
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        demo = server.bank().user("demo");
        // The device trusts the bank's certificate authority and has a camera the app may use.
        deviceSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(DepositServer.trustingSockets());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        RDCWrapper.getInstance().cleanup();
    }

    @After
    public void stop() throws Exception {
        Await.until("idle queue", () -> NetworkQueue.Companion.getInstance().getPendingCount() == 0);
        HttpsURLConnection.setDefaultSSLSocketFactory(deviceSockets);
        RDCWrapper.getInstance().cleanup();
        server.stop();
        DeviceHost.uninstall();
    }

    /** A check as the camera takes it; its back signed in the endorsement area. */
    private static byte[] photo(boolean back) {
        Bitmap check = AlvetecImageProcessorServiceTest.photo(30, 215, 0).copy(Bitmap.Config.ARGB_8888, true);
        if (back) {
            new Canvas(check).drawRect(400, 250, 1300, 262, new Paint());
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        check.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    /** The deposit screen from the RDC item's screen, the first account chosen. */
    private Activity depositScreen() throws Exception {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), RDCCheckDepositActivity.class));
        assertEquals(RDCCheckDepositActivity.class, screen.getClass());
        ((Spinner) screen.findViewById(R.id.pickerAccount)).setSelection(1);
        return host.proceed();
    }

    /** One side: the camera's instructions, then the host's frame of the check as the camera hands it on. */
    private CameraActivity capture(Activity instructions, boolean back) throws Exception {
        assertEquals(CameraInstructionActivity.class, instructions.getClass());
        instructions.findViewById(R.id.buttonContinue).performClick();
        CameraActivity camera = (CameraActivity) host.proceed();
        camera.getMCameraPreview().getPictureListener().onPictureData(photo(back));
        camera.onRegistrationSuccess();
        return camera;
    }

    /** Both sides of a check from the deposit screen's Take photos, and its amount. */
    private Activity check(Activity deposit, String amount) throws Exception {
        deposit.findViewById(R.id.buttonTakePhotos).performClick();
        // The pictures are processed on an executor of their own: the front's preview, then the back accepted.
        CameraActivity camera = capture(host.proceed(), false);
        Await.until("the front's preview", () -> camera.findViewById(R.id.buttonAcceptPreview).hasOnClickListeners());
        host.proceed();
        camera.findViewById(R.id.buttonAcceptPreview).performClick();
        CameraActivity back = capture(host.proceed(), true);
        Await.until("the back accepted", back::isFinishing);
        deposit = host.proceed();
        assertEquals(RDCCheckDepositActivity.class, deposit.getClass());
        EditText field = deposit.findViewById(R.id.editAmount);
        field.setText(amount);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.proceed();
        deposit.findViewById(R.id.buttonSubmit).performClick();
        return host.proceed();
    }

    private static String row(Activity screen, int list, int row, int label) {
        RecyclerView rows = screen.findViewById(list);
        return ((TextView) rows.getChildAt(row).findViewById(label)).getText().toString();
    }

    @Test
    public void aCheckDepositedThroughTheFrameworksScreensIsCreditedAndListed() throws Exception {
        Bank.Account checking = demo.accounts.get(0);
        BigDecimal before = checking.balance;
        Activity terms = depositScreen();
        assertEquals(RegistrationActivity.class, terms.getClass());
        terms.findViewById(R.id.rdc_accept_agreement).performClick();
        Activity deposit = host.proceed();
        assertTrue(demo.depositTermsAccepted);

        check(deposit, "125.00");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity submitted = host.proceed();
        assertEquals(DepositSubmitActivity.class, submitted.getClass());
        assertEquals(submitted.getString(R.string.rdc_disposition_accepted), row(submitted, R.id.listDepositSubmit, 0, R.id.textLabel));
        assertEquals(1, demo.deposits.size());
        assertEquals(new BigDecimal("125.00"), demo.deposits.get(0).amount);

        submitted.findViewById(R.id.button).performClick();
        deposit = host.proceed();
        DepositFragment framework = (DepositFragment) ((FragmentActivity) deposit).getSupportFragmentManager()
                .findFragmentByTag("RDCAlvetecCheckDepositFragment");
        framework.onOptionsItemSelected(new RoboMenuItem(1101));
        Activity history = host.proceed();
        assertEquals(DepositHistoryActivity.class, history.getClass());
        assertTrue(row(history, R.id.listDeposits, 0, R.id.textLabel).startsWith(history.getString(R.string.rdc_disposition_accepted)));

        server.bank().today = server.bank().today.plusDays(1);
        server.bank().runDue(demo);
        assertEquals(before.add(new BigDecimal("125.00")), checking.balance);
    }
}
