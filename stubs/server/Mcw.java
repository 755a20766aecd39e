/*
 * Stand-in for the ATM cash-withdrawal service behind the app's apigee_base_url: the withdrawal the
 * user staged and confirmed at an ATM (1071, an InitiateInteraction XML with the bearer token of
 * the OAuth2 exchange 1070, which Gateway answers), which takes the cash out of the account.
 * Errors are JSON.
 */
package server;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

final class Mcw {
    private final Bank bank;
    /** Interactions already carried out; an ATM interaction pays out once. */
    private final Set<String> interactions = new HashSet<>();

    Mcw(Bank bank) {
        this.bank = bank;
    }

    void register(BankServer server) {
        server.route("POST", "/apigee/mcw/interaction", this::interaction, RestApi::jsonError);
    }

    /** 1071: pays out the staged amount at the ATM named, from one of the token's user's deposit accounts. */
    void interaction(Call call) {
        String authorization = call.header("Authorization");
        Bank.Session session = authorization == null ? null : bank.oauth2Tokens.get(authorization.replaceFirst("^Bearer ", ""));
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
