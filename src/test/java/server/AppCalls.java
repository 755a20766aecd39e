package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.data.AppSession;
import app.support.AppPreferences;
import app.support.CipherUtils;
import app.support.ConfigCache;
import app.support.LoginUtils;
import app.support.SharedPrefsHelper;
import app.vault.SecureVaultFactory;

/**
 * Test support: starts the server stand-in where the app's resources point, sends one app request
 * the way the app's services do (LoginService.sendRequest), and signs the demo user in.
 */
public final class AppCalls {
    /** The result code the app's handlers return on success (arg1 of the listener's message). */
    public static final int OK = 2002;

    private AppCalls() {
    }

    /**
     * A fresh demo bank on the app's base_url, and a fresh app session (as in a new process: no
     * session, the vault database closed and its vaults shut); stop() it in @After.
     */
    public static BankServer start() throws Exception {
        AppSession.instance = null;
        SecureVaultDatabase.close2();
        SecureVaultFactory.clearVaults();
        Context app = RuntimeEnvironment.getApplication();
        Utils.setAppContext(app);
        // The settings files as a new process opens them (IFSApplication.onCreate, ConfigCache's statics).
        SharedPrefsHelper.init();
        ConfigCache.regDDPreferences = new AppPreferences("regDDPreferenceFile");
        ConfigCache.unSecuredPreferences = new AppPreferences("unSecuredPreferenceFile");
        ConfigCache.secureConfigPreferences = new AppPreferences("secureconfigfile");
        return BankServer.startFor(app.getString(R.string.base_url), app.getString(R.string.fiid));
    }

    /**
     * Stores the request in the session, registers a listener under its id, starts NetworkService
     * with that id and runs the main looper until the listener gets its message (arg1: the result
     * code, arg2: the request type).
     */
    public static Message send(BaseInfoObj info) throws Exception {
        final Message[] answer = new Message[1];
        AppSession session = AppSession.getInstance();
        session.setAccountType(info.getRequestType());
        session.addBaseInfo(info, info.getRequestId());
        session.registerListener(info.getRequestId(), msg -> answer[0] = Message.obtain(msg));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkService.class)
                .putExtra("requestId", info.getRequestId());
        Robolectric.buildService(NetworkService.class, intent).create().get().onStart(intent, 1);
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer to request " + info.getRequestType(), answer[0]);
        return answer[0];
    }

    /** The container the app's parser stored in the session. */
    public static <T extends BaseDataContainer> T container(Class<T> type) {
        return type.cast(AppSession.getInstance().getDataContainer(type.getName()));
    }

    /**
     * Signs the demo user in as the app does once the device is past MFA: auth token (1025), the
     * login vault, client credential (1028) with the name and password, then the access token
     * (1013). The demo user's MFA is turned off first (the MFA steps are the login tests').
     */
    public static void signIn(BankServer server) throws Exception {
        server.bank().user("demo").mfa = false;
        // LoginFragment: the auth token (1025) first; answered "no MFA", performLogin makes (or
        // opens) the login vault for the name and password, then asks for the client credential.
        String name = CipherUtils.encryptWithDefaultKey("demo");
        Message auth = send(LoginUtils.buildAuthTokenInfo(RuntimeEnvironment.getApplication(), new Intent(), name, "Passw0rd!"));
        assertEquals("1025 answered " + auth.arg1 + " after " + server.log(), 2008, auth.arg1);
        assertEquals(Utils.getStringOrNull(R.string.errorcode_nomfa), AppSession.getInstance().getError(auth.arg2).getErrorCode());
        assertTrue(LoginUtils.restoreLogin(new Intent(), name, "Passw0rd!"));
        ClientCredentialInfoObj credentials = new ClientCredentialInfoObj();
        credentials.setUserName("demo");
        credentials.setPassword("Passw0rd!");
        assertEquals(OK, send(credentials).arg1);
        AccessTokenInfoObj token = new AccessTokenInfoObj();
        token.setUserName("demo");
        token.setPassword("Passw0rd!");
        assertEquals(OK, send(token).arg1);
        AppSession.getInstance().setLoggedIn(true);
    }

    /** The accounts of the bank's first company (business banking). */
    public static java.util.List<Bank.Account> companyAccounts(BankServer server) {
        return server.bank().companies.get(0).accounts;
    }

    /**
     * Signed in as the splash screen and the login service leave the session: the public configuration (1023), the
     * sign-in, the secure configuration (1022) and the user's accounts (1002) loaded.
     */
    public static void signInWithAccounts(BankServer server) throws Exception {
        assertEquals(OK, send(new UnSecureConfigInfoObj()).arg1);
        signIn(server);
        assertEquals(OK, send(new SecureConfigObj()).arg1);
        AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
        accounts.setFIID(Utils.getStringOrNull(R.string.fiid));
        accounts.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        assertEquals(OK, send(accounts).arg1);
    }
}
