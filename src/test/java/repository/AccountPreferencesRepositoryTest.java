/*
 * Sends a nickname update through AccountPreferencesRepository to the test server, with the test
 * itself registered as the listener. Every listener callback writes either the updated flag or the
 * error field, and the wait ends when either one is set. The test then checks that the error is
 * set and that the bank's own account record has no nickname.
 */
package repository;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.banking.core.models.response.ErrorResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.settings.accounts.AccountNicknameModel;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.RestApplication;

/** A nickname past the institution's length limit is refused through the account-preferences screen's repository. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class AccountPreferencesRepositoryTest implements PreferencesLoadListener, PreferenceUpdateListener {
    private BankServer server;
    private AccountPreferencesRepository repository;
    private Bank.Account savings;
    /**
     * These fields are filled only by the listener callbacks below, which the repository calls
     * when its requests finish.
     */
    private List<AccountNicknameModel> loaded;
    private boolean updated;
    private ErrorResponse error;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        repository = new AccountPreferencesRepository(RuntimeEnvironment.getApplication());
        // The second account of the server's in-memory demo user; its nickname field shows whether
        // the bank accepted a change.
        savings = server.bank().user("demo").accounts.get(1);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void await() throws Exception {
        // Either outcome ends the wait, so the assertions that follow decide whether the refusal
        // happened.
        Await.until("update", () -> updated || error != null);
    }

    @Test
    public void nicknamePastTheLengthLimitIsRefused() throws Exception {
        // The nickname is 37 characters long, well past the twenty in its own wording.
        repository.updateNickname(this, savings.id, "A nickname far past twenty characters");
        await();
        assertNotNull(error);
        // A null nickname on the server's record shows the refused value was never stored.
        assertNull(savings.nickname);
    }

    @Override
    public void onPreferencesLoaded(List<AccountNicknameModel> preferenceList) {
        loaded = preferenceList;
    }

    @Override
    public void onPreferencesLoadFailure(ErrorResponse failure) {
        // Several failure callbacks share this one field, so a failure from any of them ends the
        // wait.
        error = failure;
    }

    @Override
    public void onUpdateSuccess() {
        updated = true;
    }

    @Override
    public void onUpdateFailure(ErrorResponse failure) {
        error = failure;
    }

    @Override
    public void onVisibilityUpdateSuccess() {
        updated = true;
    }

    @Override
    public void onSortOrderUpdateFailure(ErrorResponse failure) {
        error = failure;
    }
}
