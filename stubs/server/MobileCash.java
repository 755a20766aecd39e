/*
 * Stand-in for the bank's servers: the mobile-cash (cardless ATM) service at the app's
 * mobile_cash_base_url. A member enrols checking accounts for the device the app names
 * (institutionUserId), then asks for an order: a one-time access code bound to that account, good
 * for a short time, that an ATM takes in place of a card. A new order cancels the open one.
 * Calls are signed as the app's single sign-on calls are (HMAC-SHA1 over the sign-on signature
 * path); errors are {"code", "message"}, with MCX_10021 for an unknown customer and MCX_10022 for
 * an unknown account.
 */
package server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MobileCash {
    static final String BASE = "/mobilecash";
    /** How long an access code is good for, in seconds. */
    static final int CODE_SECONDS = 30 * 60;
    /** The largest cash withdrawal, in dollars. */
    static final int MAXIMUM = 500;

    /** An enrolled account: one of the member's checking accounts, for one device. */
    static final class Enrolment {
        final String id;
        final String device;
        final Bank.Account account;

        Enrolment(String id, String device, Bank.Account account) {
            this.id = id;
            this.device = device;
            this.account = account;
        }
    }

    static final class Order {
        final String id;
        final String type;
        final Enrolment enrolment;
        final String accessCode;
        final Instant expires;
        String status = "OPEN";

        Order(String id, String type, Enrolment enrolment, String accessCode, Instant expires) {
            this.id = id;
            this.type = type;
            this.enrolment = enrolment;
            this.accessCode = accessCode;
            this.expires = expires;
        }
    }

    private final Bank bank;
    private final Gateway gateway;
    final Map<Bank.User, List<Enrolment>> enrolments = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    private int next = 1;

    MobileCash(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
    }

    /** The mobile-cash part of the secure configuration (1022): on, with the largest withdrawal. */
    static Map<String, Object> configuration() {
        return Json.object("enabled", true, "withdrawalAmount", Json.object("maximum", MAXIMUM));
    }

    static void error(Call call, BadRequest error) {
        call.json(Json.object("code", error.code, "message", error.getMessage()));
        call.status = error.status;
    }

    void register(BankServer server) {
        server.route("POST", BASE + "/users/*/accounts", this::enrol, MobileCash::error);
        server.route("GET", BASE + "/users/*/accounts", this::enrolled, MobileCash::error);
        server.route("POST", BASE + "/users/*/accounts/eligibility", this::eligibility, MobileCash::error);
        server.route("POST", BASE + "/orders", this::order, MobileCash::error);
        server.route("GET", BASE + "/users/*/orders", this::orders, MobileCash::error);
    }

    /**
     * The member behind a call signed for single sign-on: the signature covers a GET of the
     * sign-on signature path (/sso/signature/{fiid}/{customer}) with the session's secrets.
     */
    Bank.User user(Call call) {
        Map<String, String> oauth = OAuthCheck.params(call.header("Authorization"));
        Bank.Session session = oauth.get("oauth_token") == null ? null : bank.sessions.get(oauth.get("oauth_token"));
        if (session == null || !session.open || !session.device.consumerKey.equals(oauth.get("oauth_consumer_key"))) {
            throw new BadRequest(401, "MCX_10001", "APP_ERROR", "no open session for this token");
        }
        BadRequest mismatch = null;
        for (String fiid : new String[]{bank.fiid, RestApi.zeroPrefixed(bank.fiid)}) {
            for (String customer : new String[]{session.user.fiCustomerId, session.user.userId}) {
                try {
                    OAuthCheck.verify(new Call("GET", "/sso/signature/" + fiid + "/" + customer, null,
                            Collections.<String, List<String>>emptyMap(), "", ""), oauth,
                            session.device.consumerSecret, session.tokenSecret, false);
                    return session.user;
                } catch (BadRequest wrong) {
                    mismatch = wrong;
                }
            }
        }
        throw new BadRequest(401, "MCX_10001", "APP_ERROR", mismatch.getMessage());
    }

    static String customerId(Bank.User user) {
        return "MC-" + user.userId;
    }

    Map<String, Object> account(Bank.User user, Enrolment enrolment) {
        return Json.object("mobileCashAccountId", enrolment.id, "institutionId", user.fiCustomerId,
                "institutionUserId", enrolment.device, "mobileCashCustomerId", customerId(user),
                "accountType", enrolment.account.type, "accountNumber", enrolment.account.number,
                "maskedAccountNumber", enrolment.account.masked(), "mobileCashAccountStatus", "ENABLED");
    }

    /** A checking account of the member's, by its number. */
    Bank.Account checking(Bank.User user, String number) {
        for (Bank.Account account : user.accounts) {
            if (account.number.equals(number) && "CHECKING".equals(account.type)) {
                return account;
            }
        }
        return null;
    }

    List<Enrolment> enrolments(Bank.User user, String device) {
        List<Enrolment> mine = new ArrayList<>();
        for (Enrolment enrolment : enrolments.getOrDefault(user, Collections.<Enrolment>emptyList())) {
            if (enrolment.device.equals(device)) {
                mine.add(enrolment);
            }
        }
        return mine;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Call call) {
        Object body = new com.google.gson.Gson().fromJson(call.body, Object.class);
        if (!(body instanceof List)) {
            throw new BadRequest(400, "MCX_10000", "APP_ERROR", "a list of accounts is expected");
        }
        return (List<Map<String, Object>>) body;
    }

    /** Of the accounts sent, the member's own checking accounts can be enrolled. */
    void eligibility(Call call) {
        Bank.User user = user(call);
        List<Object> eligible = new ArrayList<>();
        for (Map<String, Object> candidate : list(call)) {
            if (checking(user, RestApi.string(candidate, "accountNumber")) != null) {
                eligible.add(Json.object("accountNumber", candidate.get("accountNumber"),
                        "additionalInfo", Json.object("routingNumber", bank.routingNumber)));
            }
        }
        call.json(eligible);
    }

    /**
     * Enrols accounts for the device the path names; each must be the member's checking account. They take the place
     * of the ones the device had (the app's change of account), and the codes given for those go with them: the app
     * reads the device's open order as the code of the account it shows.
     */
    void enrol(Call call) {
        Bank.User user = user(call);
        String device = call.param(0);
        List<Object> reply = new ArrayList<>();
        List<Enrolment> sent = new ArrayList<>();
        for (Map<String, Object> entry : list(call)) {
            Bank.Account account = checking(user, RestApi.string(entry, "accountNumber"));
            if (account == null) {
                throw new BadRequest(404, "MCX_10022", "USER_ERROR", "no checking account " + entry.get("accountNumber"));
            }
            Enrolment enrolment = null;
            for (Enrolment existing : enrolments(user, device)) {
                if (existing.account == account) {
                    enrolment = existing;
                }
            }
            if (enrolment == null) {
                enrolment = new Enrolment("MCA-" + next++, device, account);
                enrolments.computeIfAbsent(user, u -> new ArrayList<>()).add(enrolment);
            }
            sent.add(enrolment);
            reply.add(account(user, enrolment));
        }
        enrolments.getOrDefault(user, Collections.<Enrolment>emptyList()).removeIf(other -> other.device.equals(device) && !sent.contains(other));
        call.json(reply);
    }

    /** A device with no enrolled account is an unknown customer (404, MCX_10021). */
    void enrolled(Call call) {
        Bank.User user = user(call);
        List<Object> reply = new ArrayList<>();
        for (Enrolment enrolment : enrolments(user, call.param(0))) {
            reply.add(account(user, enrolment));
        }
        if (reply.isEmpty()) {
            throw new BadRequest(404, "MCX_10021", "USER_ERROR", "no mobile-cash customer for " + call.param(0));
        }
        call.json(reply);
    }

    Map<String, Object> order(Bank.User user, Order order) {
        return Json.object("mobileCashOrderId", order.id, "institutionId", user.fiCustomerId,
                "institutionUserId", order.enrolment.device, "orderType", order.type,
                "mobileCashCustomerId", customerId(user), "accessCode", order.accessCode,
                "accessCodeType", "ONE_TIME_ACCESS_CODE", "accessCodeExpiryDateTime", order.expires.toString(),
                "orderStatus", order.status);
    }

    void expire() {
        for (Order order : orders) {
            if ("OPEN".equals(order.status) && Instant.now().isAfter(order.expires)) {
                order.status = "EXPIRED";
            }
        }
    }

    /**
     * A one-time access code for an account of the member's enrolled for the device the order
     * names; the device's open order is cancelled.
     */
    void order(Call call) {
        Bank.User user = user(call);
        Map<String, Object> body = Json.read(call.body);
        if (!customerId(user).equals(RestApi.string(body, "mobileCashCustomerId"))) {
            throw new BadRequest(404, "MCX_10021", "USER_ERROR", "no mobile-cash customer " + body.get("mobileCashCustomerId"));
        }
        Enrolment enrolment = null;
        for (Enrolment candidate : enrolments.getOrDefault(user, Collections.<Enrolment>emptyList())) {
            if (candidate.id.equals(RestApi.string(body, "mobileCashAccountId"))
                    && candidate.device.equals(RestApi.string(body, "institutionUserId"))) {
                enrolment = candidate;
            }
        }
        if (enrolment == null) {
            throw new BadRequest(404, "MCX_10022", "USER_ERROR", "no mobile-cash account " + body.get("mobileCashAccountId"));
        }
        expire();
        for (Order open : orders) {
            if (open.enrolment.device.equals(enrolment.device) && "OPEN".equals(open.status)) {
                open.status = "CANCELLED";
            }
        }
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        String type = body.get("orderType") == null ? "CASH_WITHDRAWAL" : String.valueOf(body.get("orderType"));
        Order order = new Order("MCO-" + next++, type, enrolment, code, Instant.now().plusSeconds(CODE_SECONDS));
        orders.add(order);
        call.json(order(user, order));
    }

    /** The device's orders in one status; none answers 404. */
    void orders(Call call) {
        Bank.User user = user(call);
        expire();
        String status = RestApi.required(call, "status");
        List<Object> reply = new ArrayList<>();
        for (Order order : orders) {
            if (order.enrolment.device.equals(call.param(0)) && order.status.equals(status)
                    && enrolments.getOrDefault(user, Collections.<Enrolment>emptyList()).contains(order.enrolment)) {
                reply.add(order(user, order));
            }
        }
        if (reply.isEmpty()) {
            throw new BadRequest(404, "MCX_10023", "USER_ERROR", "no " + status + " order for " + call.param(0));
        }
        call.json(reply);
    }
}
