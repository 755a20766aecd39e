package app.credentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import server.StartedServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.data.AppSession;
import app.support.SharedPrefsHelper;
import app.vault.FingerprintVault;
import app.vault.SecureVaultFactory;
import server.AppCalls;
import server.BankServer;

/** Biometric enrolment (1058), sign-in with the device's credential (1059) and its removal (1060). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerPrintLoginManagerTest {
    private BankServer server;

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
        // The manager keeps the session it was made with; AppCalls.start() gave the app a fresh one.
        FingerPrintLoginManager.instance = null;
        AppCalls.signIn(server);
    }

    @After
    public void stopBank() {
        server.stop();
        // As logout does: the vaults this sign-in opened are closed.
        SecureVaultFactory.clearVaults();
    }

    @Test
    public void enrolledDeviceSignsInWithItsCredentialUntilItIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FingerPrintLoginManager manager = FingerPrintLoginManager.getInstance();
        List<FingerPrintState> states = new ArrayList<>();
        // What enable() sets before it hands the seed to the host's biometric prompt.
        manager.context = app;
        manager.stateListener = result -> states.add(result.getState());
        manager.mode = 1;
        manager.randomSeed = manager.generateRandomSeed();
        // The host's keystore answer to FingerPrintHelper.authenticate: the seed, encrypted under the biometric key.
        manager.onResult(new FingerPrintResult("ZW5jcnlwdGVkIHNlZWQ=", null, "aXY=", FingerPrintState.VERIFICATION_SUCCESS, null, 0));
        StartedServices.runUntil(() -> states.contains(FingerPrintState.ENROLLMENT_SUCCESS));
        assertEquals(1, server.bank().user("demo").alternateCredentials.size());

        // FingerPrintLoginFragment: once the finger is read, the biometric vault gives the credential to sign in with.
        FingerprintVault vault = SecureVaultFactory.getVault(FingerprintVault.class);
        assertTrue(vault.openVault(SharedPrefsHelper.getString(CredentialKeysKt.getBioVaultKey()), SharedPrefsHelper.getString(CredentialKeysKt.getBioUuidKey())));
        SharedPrefsHelper.putString(CredentialKeysKt.preferredLoginKey(), "fingerprint_login");
        AuthTokenAlternateInfoObj login = new AuthTokenAlternateInfoObj();
        login.setFiId(app.getString(R.string.fiid));
        login.setType(BiometricUtils.getBiometricType(app).name());
        login.setValue(vault.getValue(CredentialKeysKt.alternateCredentialKey()));
        assertEquals(AppCalls.OK, AppCalls.send(login).arg1);

        AlternateCredentialsDeleteInfoObj remove = new AlternateCredentialsDeleteInfoObj();
        remove.setFIID(app.getString(R.string.fiid));
        remove.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        remove.setmAlternateCredentialId(vault.getValue(CredentialKeysKt.getAlternateCredentialIdKey()));
        assertEquals(AppCalls.OK, AppCalls.send(remove).arg1);
        assertEquals(2008, AppCalls.send(login).arg1);
    }
}
