/*
 * Stand-in for the receipts service at the app's sensibill_base_url: the integration user that the
 * institution's user (the app's device id) has with the receipts service (1097, made on first ask),
 * the token that signs that user in to the receipts screens, replacing the one held so far (1098),
 * and the log of receipts the user captured (1099). JSON in the layout of the app's receipts
 * containers.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Receipts {
    private final Bank bank;
    /** Integration users by institution user id. */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** The token each integration user holds now, by integration user id. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** The receipt ids logged, in order. */
    final List<String> logged = new ArrayList<>();

    Receipts(Bank bank) {
        this.bank = bank;
    }

    void register(BankServer server) {
        BankServer.ErrorWriter json = RestApi::jsonError;
        server.route("GET", "/sensibill/integration/users", this::user, json);
        server.route("POST", "/sensibill/integration/users/*/tokens", this::token, json);
        server.route("POST", "/sensibill/receipts/*/log", this::log, json);
    }

    /** 1097: the integration user of the institution's user, made the first time it is asked for. */
    void user(Call call) {
        String institution = call.query.get("institutionId");
        String institutionUser = call.query.get("institutionUserId");
        if (institution == null || !Gateway.normalize(institution).equals(Gateway.normalize(bank.fiid))) {
            throw new BadRequest(404, "INSTITUTION_NOT_FOUND", "APP_ERROR", "no institution " + institution);
        }
        if (institutionUser == null || institutionUser.isEmpty()) {
            throw new BadRequest(400, "INSTITUTION_USER_REQUIRED", "APP_ERROR", "institutionUserId is required");
        }
        Map<String, Object> user = users.get(institutionUser);
        if (user == null) {
            long number = bank.next();
            user = Json.object("institutionId", institution, "institutionUserId", institutionUser, "integrationId", "INT-" + bank.fiid,
                    "integrationUserExternalId", institutionUser, "integrationUserId", "IU" + number, "integrationUserInternalId", "SB" + number);
            users.put(institutionUser, user);
        }
        call.json(user);
    }

    /** 1098: a new token for the integration user; once it holds one, the token sent along, if any, must be that one. */
    void token(Call call) {
        String id = call.param(0);
        boolean known = false;
        for (Map<String, Object> user : users.values()) {
            known |= id.equals(user.get("integrationUserId"));
        }
        if (!known) {
            throw new BadRequest(404, "INTEGRATION_USER_NOT_FOUND", "APP_ERROR", "no integration user " + id);
        }
        Object old = Json.read(call.body).get("oldToken");
        if (old != null && tokens.containsKey(id) && !old.equals(tokens.get(id))) {
            throw new BadRequest(401, "INVALID_TOKEN", "APP_ERROR", "the old token is not the one this user holds");
        }
        String token = bank.token(20);
        tokens.put(id, token);
        call.json(Json.object("integrationUserId", id, "integrationUserTokenId", "T" + bank.next(), "integrationUserToken", token,
                "integrationUserTokenExternalId", "X" + bank.next()));
    }

    /** 1099: records a captured receipt's id. */
    void log(Call call) {
        logged.add(call.param(0));
        call.empty(200);
    }
}
