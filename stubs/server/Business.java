/*
 * Stand-in for the bank gateway's business banking requests (JSON): the user's tax-id profiles
 * (1104) and what each lets the user do (1105), the business customer (1103), and payment
 * approvals: the count (2012), the list (2021) and approving or declining one (2022), which moves
 * the money from the company's account or drops the payment; and the company's users, whom the
 * admin lists (2018), holds and releases (2020/2019), unlocks (2016), gives a one-time access code
 * (2017) or a new password sent to one of their destinations (2015); whether approvers must use a
 * token (2023), and an approver's one-time code (2024), read from a hardware token or sent by text; an action
 * the company puts under that check is done only with the short-lived token the code earns, after the payment's
 * out-of-band check (P2P's 1048/1049) passed, or with the approver's fingerprint credential. The admin's menu
 * items lead there, and to the company's payment and Positive Pay pages (opened with the SSO headers).
 */
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Business {
    /** A company the bank serves, with its own tax-id profile, accounts and payments awaiting approval. */
    static final class Company {
        final String id;
        final String name;
        /** The profile id the app passes where it would pass the user's own. */
        final String productUserGuid;
        final Bank.User admin;
        final List<Bank.Account> accounts = new ArrayList<>();
        final List<Approval> approvals = new ArrayList<>();
        /** The company's other users (bank users who sign in for it), and those the admin put on hold. */
        final List<Bank.User> users = new ArrayList<>();
        final java.util.Set<Bank.User> held = new java.util.HashSet<>();
        /** The approval actions that need an out-of-band check ("payments_approve", ...). */
        String oobActions = "payments_approve,payments_decline,users_approve";
        /** Whether approvers must confirm with a hardware (VIP) token. */
        boolean tokenEnforced = true;

        Company(String id, String name, String productUserGuid, Bank.User admin) {
            this.id = id;
            this.name = name;
            this.productUserGuid = productUserGuid;
            this.admin = admin;
        }
    }

    /** A payment a company user entered that an approver must release. */
    static final class Approval {
        final String id;
        final String type;
        final String payee;
        final BigDecimal amount;
        final Bank.Account from;
        final String date;
        /** PENDING, APPROVED or REJECTED. */
        String status = "PENDING";

        Approval(String id, String type, String payee, BigDecimal amount, Bank.Account from, String date) {
            this.id = id;
            this.type = type;
            this.payee = payee;
            this.amount = amount;
            this.from = from;
            this.date = date;
        }
    }

    private final Bank bank;
    private final Gateway gateway;
    /** The approver's code check in progress (2024), by user. */
    private final Map<Bank.User, Bank.Challenge> checks = new java.util.HashMap<>();
    /** The short-lived tokens that accepted codes earned (2024), each good for one checked action (2022). */
    private final Map<Bank.User, java.util.Set<String>> approverTokens = new java.util.HashMap<>();

    Business(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
    }

    /** Opens a company for a user, with one business checking account. */
    static Company open(Bank bank, Bank.User admin, String name, String opening) {
        Company company = new Company("C" + bank.next(), name, "PU" + bank.next(), admin);
        openAccount(bank, company, "CHECKING", name + " Operating", opening);
        bank.companies.add(company);
        return company;
    }

    /** Opens another deposit account of the company, with its opening deposit. */
    static Bank.Account openAccount(Bank bank, Company company, String type, String name, String opening) {
        String id = String.valueOf(bank.next());
        Bank.Account account = new Bank.Account(id, "50" + id + "9", type, "DEPOSIT");
        account.name = name;
        bank.post(account, bank.today.minusDays(30), "DEPOSIT", "Opening deposit", new BigDecimal(opening), null, null);
        company.accounts.add(account);
        return account;
    }

    /** The accounts of the company profile with this id that the user serves; null when the id names none. */
    static List<Bank.Account> profileAccounts(Bank bank, Bank.User user, String productUserGuid) {
        for (Company company : bank.companies) {
            if (company.productUserGuid.equals(productUserGuid) && serves(company, user)) {
                return company.accounts;
            }
        }
        return null;
    }

    /** True when the user serves the company: its admin or one of its users. */
    static boolean serves(Company company, Bank.User user) {
        return company.admin == user || company.users.contains(user);
    }

    /** True when the call comes from the business app (its app id). */
    static boolean fromBusinessApp(Call call) {
        return "AndroidBizBankingApp".equals(call.header("intuit_appid"));
    }

    /** The accounts of every company the user serves, in the bank's order (the business app's home: RestApi.accounts). */
    static List<Bank.Account> servedAccounts(Bank bank, Bank.User user) {
        List<Bank.Account> accounts = new ArrayList<>();
        for (Company company : bank.companies) {
            if (serves(company, user)) {
                accounts.addAll(company.accounts);
            }
        }
        return accounts;
    }

    void register(BankServer server) {
        BankServer.ErrorWriter gw = Gateway::statusError;
        server.route("GET", "/tin/accounts/*/*", this::profiles, gw);
        server.route("GET", "/tin/account/entitlements/*/*", this::entitlements, gw);
        server.route("GET", "/business/accounts/*/*", this::customer, gw);
        server.route("GET", "/approval/count/*/*", this::count, gw);
        server.route("GET", "/payment/approval/*/*", this::approvals, gw);
        server.route("PUT", "/approval/decline/*/*/*/*/*/approval/channel/**", this::decide, gw);
        server.route("GET", "/token/enforcement/*/*", this::tokenEnforcement, gw);
        server.route("POST", "/verify/oob/*", this::verifyCode, gw);
        server.route("GET", "/user/access/*/*", this::users, gw);
        server.route("POST", "/user/access/code/*/*/*", this::accessCode, gw);
        server.route("PUT", "/user/access/hold/*/*/*", call -> hold(call, true), gw);
        server.route("PUT", "/user/access/unhold/*/*/*", call -> hold(call, false), gw);
        server.route("POST", "/user/access/unlock/*/*/*", this::unlock, gw);
        server.route("PUT", "/user/access/reset/password/*/*/*/*", this::resetPassword, gw);
        server.route("GET", PAGES + "*", this::page, WebPages::pageError);
    }

    static final String PAGES = "/web/business/";
    /** The admin's menu items: approvals and users (screens of the app), then the company's web pages. */
    private static final String[] FEATURES = {"BMA.Approvals", "BMA.UserAccess", "BMA.BBPayment", "BMA.ManageACHPositivePay",
            "BMA.ManageCheckPositivePay", "BMA.DecisionACHPositivePay", "BMA.DecisionCheckPositivePay"};

    /** 1022: the business app's menu items: transfers, and for a user who administers a company its items. */
    static void menu(Call call, Bank bank, Bank.User user, List<Object> items, List<String> more) {
        if (!fromBusinessApp(call)) {
            return;
        }
        // The business app's transfers (in a business session the Transfers tab opens only with this item, Utils.isTransfersEnabled).
        items.add(Json.object("id", "Transfers.UI", "featureId", "Transfers.UI", "type", "STANDARD"));
        if (bank.companies.stream().noneMatch(company -> company.admin == user)) {
            return;
        }
        for (int i = 0; i < FEATURES.length; i++) {
            String id = String.valueOf(81 + i);
            items.add(i < 2 ? Json.object("id", id, "featureId", FEATURES[i], "type", "STANDARD")
                    : Json.object("id", id, "featureId", FEATURES[i], "type", "STANDARD", "url", call.origin + PAGES + FEATURES[i]));
            more.add(id);
        }
    }

    /** A company page (business payments, Positive Pay) for its admin, signed in through the SSO headers: its accounts and what awaits a decision. */
    void page(Call call) {
        Bank.User user = gateway.ssoUser(call);
        StringBuilder body = new StringBuilder();
        for (Company company : companies(user)) {
            body.append("<h2>").append(company.name).append("</h2><ul>");
            for (Bank.Account account : company.accounts) {
                body.append("<li>").append(account.name).append(" ").append(account.masked()).append(": ").append(Gateway.money(account.balance)).append("</li>");
            }
            body.append("</ul><p>").append(call.param(0).contains("PositivePay") ? "No exceptions await a decision" : pending(company).size() + " payments await approval").append("</p>");
        }
        call.send(200, "text/html", BillPay.page(call.param(0).substring(4), body.toString()));
    }

    private List<Company> companies(Bank.User user) {
        List<Company> mine = new ArrayList<>();
        for (Company company : bank.companies) {
            if (company.admin == user) {
                mine.add(company);
            }
        }
        return mine;
    }

    /** The user of the session, where the path names the user (profile requests) or the device (authId). */
    private Bank.User user(Call call, String pathId) {
        Bank.Session session = gateway.session(call);
        if (!pathId.equals(session.device.consumerKey)) {
            return gateway.owner(call, pathId);
        }
        return session.user;
    }

    /** 1104: the user's own (retail) profile, then one per company. */
    void profiles(Call call) {
        Bank.User user = user(call, call.param(1));
        List<Object> locations = new ArrayList<>();
        List<Company> companies = companies(user);
        locations.add(Json.object("locationName", user.firstName + " " + user.lastName, "productUserGuid", user.fiCustomerId,
                "defaultLocation", companies.isEmpty(), "active", true, "retailTin", true, "enableRetailTinTransfers", true));
        for (Company company : companies) {
            locations.add(Json.object("locationName", company.name, "productUserGuid", company.productUserGuid,
                    "defaultLocation", company == companies.get(0), "active", true, "retailTin", false, "enableRetailTinTransfers", true));
        }
        call.json(Json.object("entitledLocations", locations));
    }

    /** 1105: what the user may do on each company account: view, transfer, and deposit checks (the RDC page). */
    void entitlements(Call call) {
        Bank.User user = user(call, call.param(1));
        List<Object> entitlements = new ArrayList<>();
        for (Company company : companies(user)) {
            for (Bank.Account account : company.accounts) {
                for (String[] grant : new String[][]{{"view", "/accounts"}, {"transfer", "/transfers"}, {"sso", "/rdc/$accountId/manage"}}) {
                    entitlements.add(Json.object("accountId", Json.object("value", account.id),
                            "action", Json.object("id", Json.object("value", grant[0])),
                            "resource", Json.object("description", grant[1], "productUserGuid", Json.object("value", company.productUserGuid))));
                }
            }
        }
        call.json(Json.object("entitlements", entitlements));
    }

    private Company company(Call call) {
        List<Company> companies = companies(user(call, call.param(1)));
        if (companies.isEmpty()) {
            throw new BadRequest(404, "NOT_BUSINESS_CUSTOMER", "USER_ERROR", "the user serves no company");
        }
        return companies.get(0);
    }

    /** 1103: the user as the company's customer. */
    void customer(Call call) {
        Company company = company(call);
        Bank.User user = company.admin;
        call.json(Json.object("id", user.userId, "companyId", company.id, "authId", call.param(1), "role", "ADMIN",
                "approvalStatus", "ACTIVE", "person", user.firstName + " " + user.lastName, "isCredentialSent", "false",
                "fiid", Json.object("value", bank.fiid)));
    }

    /** The company's payments still awaiting approval. */
    static List<Approval> pending(Company company) {
        List<Approval> pending = new ArrayList<>();
        for (Approval approval : company.approvals) {
            if ("PENDING".equals(approval.status)) {
                pending.add(approval);
            }
        }
        return pending;
    }

    /** 2012: how many payments await approval. */
    void count(Call call) {
        Company company = company(call);
        call.json(Json.object("approvalsTotalCount", String.valueOf(pending(company).size()), "oobEnabledActions", company.oobActions));
    }

    /** 2021: the payments awaiting approval, each described by a JSON text of its own. */
    void approvals(Call call) {
        Company company = company(call);
        List<Object> approvals = new ArrayList<>();
        for (Approval approval : pending(company)) {
            String description = Json.write(Json.object("name", approval.payee, "date", approval.date, "type", approval.type,
                    "amount", approval.amount.doubleValue(), "recurring", false, "achFileCredits", 0, "achFileDebits", 0));
            approvals.add(Json.object("approvalItemId", approval.id, "approvalType", approval.type, "description", description));
        }
        call.json(Json.object("approvals", approvals, "oobEnabledActions", company.oobActions, "modifyDeliveryDateEnabled", true));
    }

    /**
     * 2022: /approval/decline/{fiid}/{authId}/{item}/{APPROVED|REJECTED}/{type}/approval/channel/{channel}[/delivery/date/{date}].
     * Approving sends the payment from the company's account (refused past its balance); rejecting drops it.
     */
    void decide(Call call) {
        Company company = company(call);
        Approval approval = null;
        for (Approval candidate : pending(company)) {
            if (candidate.id.equals(call.param(2)) && candidate.type.equalsIgnoreCase(call.param(4))) {
                approval = candidate;
            }
        }
        if (approval == null) {
            call.json(Json.object("success", false, "errorCode", "PAYMENTS-APP001", "errorMessage", "no pending approval " + call.param(2)));
            return;
        }
        // An action the company checks out of band waits for the approver's short-lived token (di_vip_token), a passed check of the payment (1048/1049) or the approver's fingerprint.
        String action = "payments_" + ("APPROVED".equals(call.param(3)) ? "approve" : "decline");
        if (java.util.Arrays.asList(company.oobActions.split(",")).contains(action)
                && !approverTokens.getOrDefault(gateway.session(call).user, new java.util.HashSet<String>()).remove(call.header("di_vip_token"))
                && !checkPassed(call, approval) && !byBiometric(call)) {
            call.json(Json.object("success", false, "oobCached", false, "guid", approval.id));
            return;
        }
        if ("APPROVED".equals(call.param(3))) {
            try {
                bank.debit(approval.from, approval.amount, "PAYMENT", approval.type.replace('_', ' ') + " to " + approval.payee, null);
            } catch (BadRequest refused) {
                call.json(Json.object("success", false, "errorCode", "PAYMENTS-APP002", "errorMessage", refused.getMessage()));
                return;
            }
            approval.status = "APPROVED";
        } else if ("REJECTED".equals(call.param(3))) {
            approval.status = "REJECTED";
        } else {
            throw new BadRequest(400, "INVALID_ACTION", "USER_ERROR", "the action is APPROVED or REJECTED, not " + call.param(3));
        }
        Map<String, Object> reply = Json.object("success", true, "oobCached", false, "guid", approval.id);
        call.json(reply);
    }

    /** The approver's passed out-of-band check of this payment, named by the state handle and transaction the app sends (di_oob_statehandle, di_oob_tid); good once. */
    private boolean checkPassed(Call call, Approval approval) {
        Bank.Challenge challenge = bank.challenges.get(String.valueOf(call.header("di_oob_statehandle")));
        if (challenge == null || !challenge.passed || challenge.user != gateway.session(call).user
                || !approval.id.equals(challenge.purpose) || !approval.id.equals(call.header("di_oob_tid"))) {
            return false;
        }
        bank.challenges.remove(challenge.stateHandle);
        return true;
    }

    /** The approver's fingerprint or face credential of this device (di_oob_consumerkey, di_oob_altcredentials), as the check screen's fingerprint sends it. */
    private boolean byBiometric(Call call) {
        Bank.Session session = gateway.session(call);
        String value = call.header("di_oob_altcredentials");
        for (Bank.AlternateCredential credential : session.user.alternateCredentials) {
            if (value != null && credential.device == session.device && session.device.consumerKey.equals(call.header("di_oob_consumerkey"))
                    && credential.digest.equals(Bank.digest(value))) {
                return true;
            }
        }
        return false;
    }

    /** 2023: whether the company makes its approvers confirm with a token. */
    void tokenEnforcement(Call call) {
        Bank.User user = gateway.session(call).user;
        for (Company company : companies(user)) {
            if (company.id.equals(call.param(1))) {
                call.json(Json.object("vipTokenEnabled", company.tokenEnforced, "companyId", company.id, "companyName", company.name,
                        "segmentId", "SMALL_BUSINESS"));
                return;
            }
        }
        throw new BadRequest(404, "COMPANY_NOT_FOUND", "USER_ERROR", "the user serves no company " + call.param(1));
    }

    /**
     * 2024: an approver's one-time code: without a code, one is sent to the chosen destination
     * (INITIATED); with it, the code is checked and a short-lived MFA token comes back (status OK, as
     * SecurityCodeFragment reads it).
     */
    void verifyCode(Call call) {
        Bank.Session session = gateway.session(call);
        Xml body = call.xml();
        if (!session.device.consumerKey.equals(body.get("authInfo/authId"))) {
            throw new BadRequest(403, "FORBIDDEN", "APP_ERROR", "the auth id is not this device's");
        }
        String code = body.get("mfaInfo/oneTimePasscode");
        String chosen = body.get("mfaInfo/chosenDestination/id");
        Bank.Destination token = code == null || chosen == null ? null : session.user.destination(chosen);
        Xml mfa = new Xml("mfaInfo");
        if (token != null && "TOKEN".equals(token.protocol)) {
            // The code the approver's hardware token shows; once used, the token shows the next one.
            if (!code.equals(token.tokenCode)) {
                throw wrongCode("INVALID_CODE");
            }
            token.tokenCode = String.format("%06d", new java.util.Random().nextInt(1000000));
            mfa.set("mfaStatus", "OK").set("invalidAttempts", 0).set("shortLivedMfaToken", approverToken(session.user));
        } else if (code == null) {
            Bank.Challenge challenge = bank.challenge(session.user);
            challenge.purpose = "APPROVAL";
            bank.sendCode(challenge, session.user.destination(Gateway.require(body, "mfaInfo/chosenDestination/id")));
            checks.put(session.user, challenge);
            call.replyHeaders.put("intuit_ifs_statehandle", challenge.stateHandle);
            mfa.set("mfaStatus", "INITIATED").set("invalidAttempts", 0);
        } else {
            Bank.Challenge challenge = checks.get(session.user);
            if (challenge == null) {
                throw new BadRequest(401, "MFA_CODE_NOT_SENT", "USER_ERROR", "no code has been sent");
            }
            try {
                bank.verifyCode(challenge, code);
            } catch (BadRequest refused) {
                throw wrongCode(refused.code);
            }
            checks.remove(session.user);
            call.replyHeaders.put("intuit_ifs_statehandle", challenge.stateHandle);
            mfa.set("mfaStatus", "OK").set("invalidAttempts", challenge.attempts).set("shortLivedMfaToken", approverToken(session.user));
        }
        call.xml(new Xml("AuthToken").add(mfa));
    }

    /**
     * A wrong approver code: a user error whose message the code screen shows, the approver trying again
     * (the app takes a 401 whose code it has no message for as a lost session and signs the user out).
     */
    private static BadRequest wrongCode(String code) {
        return new BadRequest(400, code, "USER_ERROR", "MULTIPLE_ATTEMPTS".equals(code)
                ? "Too many wrong codes. Ask for a new code." : "The code you entered is not correct.");
    }

    private String approverToken(Bank.User user) {
        String token = "slt-" + bank.next();
        approverTokens.computeIfAbsent(user, key -> new java.util.HashSet<String>()).add(token);
        return token;
    }

    // ---- the company's users ----

    private Bank.User member(Company company, String userId) {
        for (Bank.User user : company.users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        throw new BadRequest(404, "USER_NOT_FOUND", "USER_ERROR", "no user " + userId + " in company " + company.id);
    }

    private String status(Company company, Bank.User user) {
        return company.held.contains(user) ? "On Hold" : user.locked ? "Locked" : "Active";
    }

    /** 2018: the company's users with their state and destinations. */
    void users(Call call) {
        Company company = company(call);
        List<Object> users = new ArrayList<>();
        for (Bank.User user : company.users) {
            List<Object> destinations = new ArrayList<>();
            for (Bank.Destination destination : user.destinations) {
                destinations.add(Json.object("id", Json.object("value", destination.id), "contactInfo", destination.contactInfo,
                        "protocol", destination.protocol, "activated", destination.activated));
            }
            users.add(Json.object("userId", user.userId, "firstName", user.firstName, "lastName", user.lastName,
                    "status", status(company, user), "access", !company.held.contains(user), "admin", false, "pending", false,
                    "locked", user.locked, "disabled", company.held.contains(user), "destinations", Json.object("destination", destinations)));
        }
        call.json(Json.object("landingPageInfo", users));
    }

    /** 2020 and 2019: a user put on hold cannot sign in until released. */
    void hold(Call call, boolean hold) {
        Company company = company(call);
        Bank.User user = member(company, call.param(2));
        if (hold) {
            company.held.add(user);
            for (Bank.Session session : bank.sessions.values()) {
                if (session.user == user) {
                    session.open = false;
                }
            }
        } else {
            company.held.remove(user);
        }
        call.empty(200);
    }

    /** 2016: a user locked out by wrong passwords may sign in again. */
    void unlock(Call call) {
        Bank.User user = member(company(call), call.param(2));
        user.locked = false;
        user.failedLogins = 0;
        call.empty(200);
    }

    /** 2017: a one-time access code for the user, valid ten minutes. */
    void accessCode(Call call) {
        Bank.User user = member(company(call), call.param(2));
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        bank.outbox.add(new String[]{user.loginId, "Access code " + code});
        call.json(Json.object("otp", code, "otpAge", "600"));
    }

    /** 2015: a new temporary password, sent to one of the user's destinations. */
    void resetPassword(Call call) {
        Bank.User user = member(company(call), call.param(2));
        Bank.Destination destination = null;
        for (Bank.Destination candidate : user.destinations) {
            if (candidate.id.equals(call.param(3))) {
                destination = candidate;
            }
        }
        if (destination == null) {
            throw new BadRequest(404, "DESTINATION_NOT_FOUND", "USER_ERROR", "no destination " + call.param(3) + " for user " + user.userId);
        }
        user.password = "Tmp" + String.format("%06d", new java.util.Random().nextInt(1000000)) + "!";
        bank.outbox.add(new String[]{destination.contactInfo, "Your temporary password is " + user.password});
        call.json(Json.object("resetSuccessful", true));
    }
}
