/*
 * Stand-in for the ATM cash-withdrawal service behind the app's apigee_base_url: the token
 * exchange that gives the app a bearer token for one ATM (1070, the session's OAuth signature
 * over the app's sso_signature_url in the body) and the withdrawal the user staged and confirmed
 * at that ATM (1071, an InitiateInteraction XML with the bearer token), which takes the cash out
 * of the account. Errors are JSON.
 */
package server;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Mcw {
    /** Seconds a bearer token lasts. */
    static final int TOKEN_SECONDS = 300;

    private final Bank bank;
    /** Bearer tokens given out: the user and the ATM each is for. */
    private final Map<String, Grant> grants = new HashMap<>();
    /** Interactions already carried out; an ATM interaction pays out once. */
    private final Set<String> interactions = new HashSet<>();

    private static final class Grant {
        final Bank.User user;
        final String atmId;
        final long expires;

        Grant(Bank.User user, String atmId, long expires) {
            this.user = user;
            this.atmId = atmId;
            this.expires = expires;
        }
    }

    Mcw(Bank bank) {
        this.bank = bank;
    }

    void register(BankServer server) {
        BankServer.ErrorWriter json = RestApi::jsonError;
        server.route("POST", "/apigee/oauth2", this::token, json);
        server.route("POST", "/apigee/mcw/interaction", this::interaction, json);
    }

    /** 1070: the body is the session's signature over /sso/signature/{fiid}/{customer}; the reply a bearer token for the ATM. */
    void token(Call call) {
        if (!"password".equals(call.header("grant_type")) || call.header("Authorization") == null
                || !call.header("Authorization").startsWith("Basic ")) {
            throw new BadRequest(401, "invalid_client", "APP_ERROR", "the application's credentials are missing");
        }
        String atmId = call.header("AtmId");
        if (atmId == null || atmId.isEmpty()) {
            throw new BadRequest(400, "invalid_request", "USER_ERROR", "no ATM named");
        }
        Map<String, String> oauth = OAuthCheck.params(call.body);
        Bank.Session session = oauth.get("oauth_token") == null ? null : bank.sessions.get(oauth.get("oauth_token"));
        if (session == null || !session.open || !session.device.consumerKey.equals(oauth.get("oauth_consumer_key"))) {
            throw new BadRequest(401, "invalid_grant", "APP_ERROR", "no open session for this token");
        }
        String customer = call.header("di_ficustomer");
        Call signed = new Call("POST", "/sso/signature/" + bank.fiid + "/" + customer, null,
                Collections.<String, List<String>>emptyMap(), "", "://");
        OAuthCheck.verify(signed, oauth, session.device.consumerSecret, session.tokenSecret, false);
        if (!session.user.fiCustomerId.equals(customer) && !session.user.userId.equals(customer)) {
            throw new BadRequest(403, "invalid_grant", "APP_ERROR", "the session's user is not " + customer);
        }
        String token = bank.token(16);
        grants.put(token, new Grant(session.user, atmId, System.currentTimeMillis() + TOKEN_SECONDS * 1000L));
        call.json(Json.object("access_token", token, "refresh_token", bank.token(16), "expires_in", TOKEN_SECONDS,
                "refresh_token_expires_in", TOKEN_SECONDS, "di_ficustomer", customer, "di_fiid", bank.fiid));
    }

    /** 1071: pays out the staged amount at the ATM the token is for, from one of the user's deposit accounts. */
    void interaction(Call call) {
        String authorization = call.header("Authorization");
        Grant grant = authorization == null ? null : grants.get(authorization.replaceFirst("^Bearer ", ""));
        if (grant == null || grant.expires < System.currentTimeMillis()) {
            throw new BadRequest(401, "invalid_token", "APP_ERROR", "the bearer token is unknown or expired");
        }
        if (!grant.atmId.equals(call.header("AtmId"))) {
            throw new BadRequest(401, "invalid_token", "APP_ERROR", "the token is for another ATM");
        }
        Xml body = call.xml();
        String interactionId = Gateway.require(body, "interactionId");
        Bank.Account account = grant.user.account(Gateway.require(body, "accountId"));
        BigDecimal amount = Bank.amount(Gateway.require(body, "amount"));
        if (account.isLoan() || amount.signum() <= 0 || amount.remainder(new BigDecimal(20)).signum() != 0) {
            throw new BadRequest(400, "INVALID_WITHDRAWAL", "USER_ERROR", "the ATM pays multiples of 20 from a deposit account");
        }
        if (!interactions.add(interactionId)) {
            throw new BadRequest(409, "INTERACTION_DONE", "USER_ERROR", "interaction " + interactionId + " was already carried out");
        }
        try {
            bank.debit(account, amount, "WITHDRAWAL", "ATM withdrawal " + grant.atmId, "1".equals(body.get("receiptCode")) ? "receipt printed" : null);
        } catch (BadRequest refused) {
            interactions.remove(interactionId);
            throw refused;
        }
        grants.remove(authorization.replaceFirst("^Bearer ", ""));
        call.xml(new Xml("InteractionResult").set("interactionId", interactionId).set("status", "DISPENSED"));
    }
}
