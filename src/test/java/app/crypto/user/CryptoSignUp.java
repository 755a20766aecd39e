/*
 * Test support that signs the signed-in member up for crypto through `CryptoUserController`. It
 * blocks until the success callback fires, and it fails the calling test if sign-up is refused or
 * leaves no crypto user id in the session.
 */
package app.crypto.user;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody;

import app.session.SessionState;
import server.Await;

/** Test support: the signed-in member signs up for crypto-currency as the registration screen does. */
public final class CryptoSignUp {
    private CryptoSignUp() {
    }

    public static void signUp(Context context) throws Exception {
        // A one-element array lets the anonymous listener set a flag that `Await` can poll.
        final boolean[] done = new boolean[1];
        new CryptoUserController(context).createCryptoUser(new CreateCryptoUserListener() {
            @Override
            public void onPostCreateCryptoUserSuccess() {
                done[0] = true;
            }

            @Override
            public void onPostCreateCryptoUserFailure(ErrorResponse error) {
                // The refusal is raised as an `AssertionError`, so a test set up on a failed
                // sign-up stops here.
                throw new AssertionError("sign-up refused: " + error.getMessage());
            }
        }, new CreateCryptoUserRequestBody(true, ""));
        Await.until("crypto sign-up", () -> done[0]);
        // Success is not enough on its own: the session must also hold the new crypto user's id.
        assertNotNull(SessionState.cryptoUser.getId());
    }
}
