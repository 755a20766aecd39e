package com.banking.bankinglibrary.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BankingBaseFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.AppSession;
import app.support.CipherUtils;
import app.support.LoginUtils;
import app.vault.SecureVaultFactory;
import server.AppCalls;
import server.StartedServices;
import server.BankServer;
import listeners.ErrorHandler;

/** The login service after the token, the typed MFA code, the device kept trusted, and the lock after wrong passwords (the screens: SignInScreensTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {
    private static final String PASSWORD = "Passw0rd!";

    private BankServer server;
    private final Intent host = new Intent();
    /** What the login service told the screen that started it. */
    private final List<String> told = new ArrayList<>();
    private String user;

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
        user = CipherUtils.encryptWithDefaultKey("demo");
        AppSession.getInstance().registerListener(BankingBaseFragment.appStartTime, new Screen());
    }

    @After
    public void stopBank() throws Exception {
        // The requests the sign-in chained (the customer's, then its accounts) are answered before the bank stops, not
        // delivered into the next test's start.
        StartedServices.runUntil(() -> AppSession.getInstance().listeners.keySet().stream().allMatch(key -> key == BankingBaseFragment.appStartTime));
        server.stop();
        // As logout does: the vaults this sign-in opened are closed.
        SecureVaultFactory.clearVaults();
    }

    /** A trusted device's password login gets the token, then the customer, configuration and accounts. */
    @Test
    public void passwordLoginSignsInAndLoadsAccounts() throws Exception {
        signInWithPassword(() -> told.contains("proceedAfterLogin"));
        run(new Intent().putExtra("KEY_GET_ACCOUNT", true), () -> AppCalls.container(AccountDetailsDataContainer.class) != null);

        assertEquals(server.bank().user("demo").accounts.size(), AppCalls.container(AccountDetailsDataContainer.class).getList().size());
    }

    /** Business user: after the token the service loads the business customer, approvals, tax-id profiles and accounts. */
    @Test
    public void businessLoginLoadsProfilesAndAccounts() throws Exception {
        AppSession.getInstance().setTinEnabled(true);
        signInWithPassword(() -> AppCalls.container(AccountDetailsDataContainer.class) != null);

        assertTrue(told.contains("onLoginSuccess"));
        assertNotEquals(null, AppSession.getInstance().getBusinessCustomer());
        assertNotEquals(null, AppSession.getInstance().getTinAccounts().getDefaultTINAccount());
    }

    /** The challenge names the phone, the bank texts a code, a wrong code is refused and the right one signs in. */
    @Test
    public void mfaChallengeThenCodeSignsIn() throws Exception {
        String code = challengeCode();

        assertEquals(2008, AppCalls.send(passcode(code.equals("000000") ? "999999" : "000000")).arg1);
        assertEquals(app().getString(R.string.invalid_code_error_code), error(1028).getErrorCode());
        assertEquals(1, ((ClientCredentialDataContainer) error(1028)).getAttemptCount());
        assertEquals(AppCalls.OK, AppCalls.send(passcode(code)).arg1);

        run(new Intent(), () -> told.contains("onLoginSuccess"));
        assertNotEquals(null, AppSession.getInstance().getCustomerGuid());
    }

    /** A device that passed MFA stays trusted: signed out and in again (the name encrypted anew), it is not challenged. */
    @Test
    public void mfaIsAskedOncePerDevice() throws Exception {
        assertEquals(AppCalls.OK, AppCalls.send(passcode(challengeCode())).arg1);
        run(new Intent(), () -> told.contains("onLoginSuccess"));
        start(LogoutService.class, new Intent(), () -> AppSession.getInstance().getCustomerGuid() == null);

        String again = CipherUtils.encryptWithDefaultKey("demo");
        assertEquals(2008, AppCalls.send(LoginUtils.buildAuthTokenInfo(app(), host, again, PASSWORD)).arg1);
        assertEquals(app().getString(R.string.errorcode_nomfa), error(1025).getErrorCode());
        assertTrue(LoginUtils.restoreLogin(host, again, PASSWORD));
    }

    /** Three wrong passwords lock the user: the third answer is the lock, and then even the right password is refused. */
    @Test
    public void threeWrongPasswordsLock() throws Exception {
        for (int i = 0; i < 3; i++) {
            assertEquals(2008, AppCalls.send(LoginUtils.buildAuthTokenInfo(app(), host, user, "wrong" + i)).arg1);
        }
        assertEquals(app().getString(R.string.multiple_invalid_login_attempts), error(1025).getErrorCode());
        assertEquals(2008, AppCalls.send(LoginUtils.buildAuthTokenInfo(app(), host, user, PASSWORD)).arg1);
        assertEquals(app().getString(R.string.multiple_invalid_login_attempts), error(1025).getErrorCode());
    }

    /** As LoginFragment signs in on a trusted device: 1025 answers "no MFA", the login vault, 1028, then LoginService with the name and password. */
    private void signInWithPassword(BooleanSupplier done) throws Exception {
        server.bank().user("demo").mfa = false;
        assertEquals(2008, AppCalls.send(LoginUtils.buildAuthTokenInfo(app(), host, user, PASSWORD)).arg1);
        assertEquals(app().getString(R.string.errorcode_nomfa), error(1025).getErrorCode());
        assertTrue(LoginUtils.restoreLogin(host, user, PASSWORD));
        ClientCredentialInfoObj credentials = new ClientCredentialInfoObj();
        credentials.setUserName("demo");
        credentials.setPassword(PASSWORD);
        assertEquals(AppCalls.OK, AppCalls.send(credentials).arg1);
        run(new Intent().putExtra("username", "demo").putExtra("password", PASSWORD), done);
    }

    /** As LoginFragment meets the challenge: 1025 asks for MFA, the login vault, the code texted to the phone. */
    private String challengeCode() throws Exception {
        assertEquals(AppCalls.OK, AppCalls.send(LoginUtils.buildAuthTokenInfo(app(), host, user, PASSWORD)).arg1);
        MFADataContainer mfa = AppCalls.container(MFADataContainer.class);
        assertEquals("SECONDARY_AUTHENTICATION_REQUIRED", mfa.getMFAStatus());
        assertTrue(LoginUtils.restoreLogin(host, user, PASSWORD));

        ContactInfo phone = mfa.getSmsMap().values().iterator().next();
        InitOOBwithDestInfoObj oob = new InitOOBwithDestInfoObj();
        oob.setChannelType("SMS");
        oob.setIdType(phone.getIDType());
        oob.setContactInfo(phone.getContactInfo());
        assertEquals(AppCalls.OK, AppCalls.send(oob).arg1);
        String[] text = server.bank().outbox.get(server.bank().outbox.size() - 1);
        return text[1].replaceAll("\\D", "");
    }

    private static ClientCredentialInfoObj passcode(String code) {
        ClientCredentialInfoObj credentials = new ClientCredentialInfoObj();
        credentials.setOneTimePasscode(code);
        return credentials;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ErrorDataContainer error(int requestType) {
        return AppSession.getInstance().getError(requestType);
    }

    private void run(Intent intent, BooleanSupplier done) throws Exception {
        start(LoginService.class, intent, done);
    }

    /** Starts a service as the app does, then the services it starts in turn, until done. */
    private static void start(Class<? extends Service> type, Intent intent, BooleanSupplier done) throws Exception {
        app().startService(intent.setClass(app(), type));
        StartedServices.runUntil(done);
    }

    /** The screen that starts the login: on success it asks for the customer, as BankingBaseFragment does. */
    private class Screen implements NetworkEventListener, ErrorHandler {
        @Override
        public void handleMessage(Message message) {
            told.add("message " + message.arg1);
        }

        @Override
        public void onLoginSuccess() {
            told.add("onLoginSuccess");
            if (!AppSession.getInstance().isTinEnabled()) {
                app().startService(new Intent(app(), LoginService.class).putExtra("KEY_GET_FI_CUSTOMER", true));
            }
        }

        @Override
        public void proceedAfterLogin() {
            told.add("proceedAfterLogin");
        }

        @Override
        public void restartLoginIfNeeded() {
            told.add("restartLoginIfNeeded");
        }

        @Override
        public boolean handleErrorContainer(ErrorDataContainer error) {
            told.add("error " + (error == null ? null : error.getErrorCode()));
            return true;
        }

        @Override
        public void handleNetworkMessage(Message message) {
            told.add("message " + message.arg1);
        }
    }
}
