/*
 * Stand-in for the partner services behind the app's apigee_base_url: the OAuth2 token exchange
 * (1070: the session's OAuth signature over the customer's SSO signature path for a bearer token)
 * and the ATM withdrawal the user staged and confirmed at an ATM (1071, an InitiateInteraction XML
 * with that bearer token), which takes the cash out of the account. Errors are JSON.
 */
package server;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Mcw {
    private final Bank bank;
    /** Interactions already carried out; an ATM interaction pays out once. */
    private final Set<String> interactions = new HashSet<>();
    /** Bearer tokens given out, with the session each stands for. */
    private final Map<String, Bank.Session> tokens = new LinkedHashMap<>();

    Mcw(Bank bank) {
        this.bank = bank;
    }

    void register(BankServer server) {
        server.route("POST", "/apigee/apigee/oauth2", this::token, RestApi::jsonError);
        server.route("POST", "/apigee/mcw/interaction", this::interaction, RestApi::jsonError);
    }

    /** 1070: a password grant with the application's Basic credential; the body signs /sso/signature/{fiid}/{customer}. */
    void token(Call call) {
        Map<String, String> oauth = OAuthCheck.params(call.body);
        Bank.Session session = oauth.get("oauth_token") == null ? null : bank.sessions.get(oauth.get("oauth_token"));
        if (session == null || !session.open || !session.device.consumerKey.equals(oauth.get("oauth_consumer_key"))) {
            throw new BadRequest(401, "invalid_grant", "APP_ERROR", "no open session for this token");
        }
        if (!"password".equals(call.header("grant_type")) || call.header("Authorization") == null || !call.header("Authorization").startsWith("Basic ")) {
            throw new BadRequest(400, "invalid_request", "APP_ERROR", "a password grant with the application's Basic credential");
        }
        String customer = call.header("di_ficustomer");
        if (!session.user.fiCustomerId.equals(customer) || !Gateway.normalize(bank.fiid).equals(Gateway.normalize(String.valueOf(call.header("di_fiid"))))) {
            throw new BadRequest(403, "FORBIDDEN", "APP_ERROR", "the token's customer is not " + customer);
        }
        OAuthCheck.verify(oauth, session.device.consumerSecret, session.tokenSecret, "POST",
                "/sso/signature/" + call.header("di_fiid") + "/" + customer, new LinkedHashMap<String, String>());
        String token = "AT" + bank.token(16);
        tokens.put(token, session);
        call.json(Json.object("access_token", token, "refresh_token", "RT" + bank.next(), "expires_in", Bank.SESSION_IDLE_MILLIS / 1000,
                "refresh_token_expires_in", Bank.SESSION_IDLE_MILLIS / 1000, "di_ficustomer", customer, "di_fiid", bank.fiid));
    }

    /** 1071: pays out the staged amount at the ATM named, from one of the token's user's deposit accounts. */
    void interaction(Call call) {
        String authorization = call.header("Authorization");
        Bank.Session session = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (session == null || !session.open) {
            throw new BadRequest(401, "invalid_token", "APP_ERROR", "the bearer token is unknown or its session closed");
        }
        String atmId = call.header("AtmId");
        if (atmId == null || atmId.isEmpty()) {
            throw new BadRequest(400, "INVALID_WITHDRAWAL", "USER_ERROR", "no ATM named");
        }
        Xml body = call.xml();
        String interactionId = Gateway.require(body, "interactionId");
        Bank.Account account = session.user.account(Gateway.require(body, "accountId"));
        BigDecimal amount = Bank.amount(Gateway.require(body, "amount"));
        if (account.isLoan() || amount.signum() <= 0 || amount.remainder(new BigDecimal(20)).signum() != 0) {
            throw new BadRequest(400, "INVALID_WITHDRAWAL", "USER_ERROR", "the ATM pays multiples of 20 from a deposit account");
        }
        if (!interactions.add(interactionId)) {
            throw new BadRequest(409, "INTERACTION_DONE", "USER_ERROR", "interaction " + interactionId + " was already carried out");
        }
        try {
            bank.debit(account, amount, "WITHDRAWAL", "ATM withdrawal " + atmId, "1".equals(body.get("receiptCode")) ? "receipt printed" : null);
        } catch (BadRequest refused) {
            interactions.remove(interactionId);
            throw refused;
        }
        call.xml(new Xml("InteractionResult").set("interactionId", interactionId).set("status", "DISPENSED"));
    }
}
