/*
 * Stand-in for the gateway's Zelle token service (1113): the signed-in user's token that opens the
 * Zelle experience, at the app's zelle_token_url. The caller names the institution and the customer
 * in the path and repeats its session token in x-authorization; the token is tied to the user, the
 * device and the action it was asked for. JSON in the layout of the app's ZelleTokenDataContainer.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Zelle {
    private final Bank bank;
    private final Gateway gateway;
    /** Tokens given out, with whom and what each is for ("user device action"). */
    final Map<String, String> tokens = new LinkedHashMap<>();

    Zelle(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
    }

    /** The Jack Henry Zelle part of the secure configuration (1022): the institution and partner the SDK opens for. */
    static Map<String, Object> jackHenry(Bank bank) {
        return Json.object("environmentId", "PROD", "fiId", bank.fiid, "pId", bank.fiid + "-MOBILE", "activity", "send");
    }

    /** The Fiserv (Pridalia) Zelle part of the secure configuration (1022): the web SDK's site and the institution. */
    static Map<String, Object> pridalia(Call call, Bank bank) {
        return Json.object("baseURL", call.origin + "/zelle/dps", "institutionId", bank.fiid, "product", "ZELLE",
                "applicationName", bank.name);
    }

    void register(BankServer server) {
        server.route("GET", "/zelle/token/*/*", this::token, RestApi::jsonError);
    }

    void token(Call call) {
        if (!Gateway.normalize(call.param(0)).equals(Gateway.normalize(bank.fiid))) {
            throw new BadRequest(404, "ZELLE_10004", "APP_ERROR", "no institution " + call.param(0));
        }
        Bank.User user = gateway.owner(call, call.param(1));
        Bank.Session session = gateway.session(call);
        if (!session.token.equals(call.header("x-authorization"))) {
            throw new BadRequest(401, "ZELLE_10001", "APP_ERROR", "x-authorization is not the session's token");
        }
        String token = bank.token(24);
        tokens.put(token, user.userId + " " + call.query.get("deviceId") + " " + call.query.get("actionId"));
        call.json(Json.object("token", token));
    }
}
