/*
 * Stand-in for the bank's check-deposit (RDC) server: registration and its terms (1014/1015),
 * the front image's check (1016), the deposit with both images (1017), the deposit history (1051)
 * and the recorded images (1052), at the app's rdc_*_url paths. XML as the app's RDC containers
 * read it; errors as the gateway's <Status>. Also the user's profile for the deposit framework
 * (2025, JSON): the accounts checks may go to, each with the MAC the deposit server checks it by.
 */
package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class RemoteDeposit {
    private final Bank bank;
    private final Gateway gateway;
    /** The front image of each user's check in progress (1016), until the deposit (1017) takes it. */
    private final Map<String, byte[]> pendingFronts = new java.util.HashMap<>();
    /** The key the deposit server checks each account's MAC with. */
    private final String macKey;
    /** The server it answers on, whose HTTPS side the profile names for the deposit framework. */
    private BankServer server;

    RemoteDeposit(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
        this.macKey = bank.token(16);
    }

    void register(BankServer server) {
        this.server = server;
        BankServer.ErrorWriter gw = Gateway::statusError;
        server.route("GET", "/rdc/registration/*/*", this::registration, gw);
        server.route("PUT", "/rdc/registration/*/*", this::acceptTerms, gw);
        server.route("POST", "/rdc/image/process/*/*/*", this::front, gw);
        server.route("PUT", "/rdc/image/process/*/*/*", this::deposit, gw);
        server.route("GET", "/rdc/get/rdc/check/history/*/*", this::history, gw);
        server.route("GET", "/rdc/get/rdc/check/image/*/*/*", this::images, gw);
        server.route("GET", "/rdc/remote/deposits/*/*", this::profile, RestApi::jsonError);
    }

    /** The check-deposit section of the secure configuration (1022): the endorsement the capture screens ask for. */
    static Map<String, Object> configuration() {
        return Json.object("endorsementInstructions", Json.object("en", "Sign the back and write \"For mobile deposit only\""),
                "depositHistory", Json.object("shutOffSwitch", false));
    }

    /** 1014: whether the user may deposit, the terms when not yet accepted, the accounts and the limits. */
    void registration(Call call) {
        Bank.Session session = gateway.session(call);
        Bank.User user = session.user;
        Xml registration = new Xml("Registration").set("registrationStatus", user.depositTermsAccepted ? "OK" : "NOT_REGISTERED");
        if (!user.depositTermsAccepted) {
            registration.set("messageXHTML", terms());
        }
        registration.set("depositLimitAmount/amount", Gateway.money(bank.depositRoom(user))).set("depositLimitAmount/currencyCode", "USD");
        Xml accounts = new Xml("accounts");
        for (Bank.Account account : user.accounts) {
            if (!account.isLoan()) {
                accounts.add(gateway.account(user, account).set("accountNumber/rdcAccountValue", account.number));
            }
        }
        registration.add(accounts).set("rdcSessionId", session.token.substring(3, 15))
                .set("acceptableImageProperties/compressionQuality", "80").set("acceptableImageProperties/imageFormat", "JPEG")
                .set("acceptableImageProperties/imageMaxPixelWidth", "1600").set("acceptableImageProperties/library", "MISNAP");
        call.xml(registration);
    }

    /** The deposit terms the user accepts (1014, and the deposit framework's EUA). */
    static String terms() {
        return "<p>Deposits by phone of up to " + Gateway.money(Bank.DEPOSIT_DAILY_LIMIT)
                + " a day are credited the next business day. Keep each check for 30 days.</p>";
    }

    /** 1015: the user accepts the terms. */
    void acceptTerms(Call call) {
        Bank.User user = gateway.session(call).user;
        user.depositTermsAccepted = true;
        call.xml(new Xml("Registration").set("registrationStatus", "OK")
                .set("depositLimitAmount/amount", Gateway.money(bank.depositRoom(user))).set("depositLimitAmount/currencyCode", "USD"));
    }

    /** The base64 image of a body element, which must be a JPEG, PNG or TIFF picture. */
    static byte[] image(Xml body, String name, boolean required) {
        String text = body.get(name);
        if (text == null) {
            if (required) {
                throw new BadRequest(400, "RDC_IMAGE_MISSING", "USER_ERROR", "the image is missing");
            }
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new BadRequest(400, "RDC_IMAGE_UNREADABLE", "USER_ERROR", "the image is not base64");
        }
        if (!isPicture(bytes)) {
            throw new BadRequest(400, "RDC_IMAGE_UNREADABLE", "USER_ERROR", "the image is not a JPEG, PNG or TIFF picture");
        }
        return bytes;
    }

    /** Whether the bytes are a JPEG, PNG or TIFF picture. */
    static boolean isPicture(byte[] bytes) {
        boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        boolean png = bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        boolean tiff = bytes.length > 4 && ((bytes[0] == 'I' && bytes[1] == 'I') || (bytes[0] == 'M' && bytes[1] == 'M'));
        return jpeg || png || tiff;
    }

    /** 1016: checks the front image and the amount against the account and the day's limit. */
    void front(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Account account = user.account(call.param(2));
        Xml body = call.xml();
        pendingFronts.put(user.userId, image(body, "image", true));
        BigDecimal amount = Bank.amount(body.get("amount/amount") != null ? body.get("amount/amount") : body.get("amount"));
        Xml reply = new Xml("CheckImage").set("showBackImage", true).set("registrationStatus", user.depositTermsAccepted ? "REGISTERED" : "NOT_REGISTERED");
        if (account.isLoan() || amount.compareTo(bank.depositRoom(user)) > 0) {
            reply.set("depositStatus", "REJECTED").set("depositStatusMessage", account.isLoan()
                    ? "Checks are deposited into deposit accounts." : "This check is over what may still be deposited today (" + Gateway.money(bank.depositRoom(user)) + ").");
        } else {
            reply.set("id", "F" + bank.next()).set("depositStatus", "FRONT_ACCEPTED");
        }
        call.xml(reply);
    }

    /**
     * 1017: both images and the amount. With rdc_do_upload true the deposit is recorded (credited the
     * next day); with only the evaluation asked for, the check is judged and nothing is recorded.
     */
    void deposit(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Account account = user.account(call.param(2));
        Xml body = call.xml();
        // The back goes with the deposit; the front with it, or else with the check before (1016).
        byte[] back = image(body, "image", true);
        byte[] front = image(body, "additionalImage", false);
        if (front == null) {
            front = pendingFronts.get(user.userId);
        }
        if (front == null) {
            throw new BadRequest(400, "RDC_IMAGE_MISSING", "USER_ERROR", "the front image is missing");
        }
        BigDecimal amount = Bank.amount(body.get("amount/amount") != null ? body.get("amount/amount") : body.get("amount"));
        Xml reply = new Xml("CheckImage").set("showBackImage", false).set("registrationStatus", "REGISTERED");
        if (!"true".equalsIgnoreCase(call.header("rdc_do_upload"))) {
            reply.set("depositStatus", amount.compareTo(bank.depositRoom(user)) > 0 ? "REJECTED" : "EVALUATED");
            call.xml(reply);
            return;
        }
        Bank.Deposit deposit = bank.deposit(user, account, amount, front, back);
        pendingFronts.remove(user.userId);
        call.xml(reply.set("id", deposit.id).set("confirmationNumber", deposit.confirmation).set("depositStatus", "ACCEPTED")
                .set("depositStatusMessage", "Deposit of " + Gateway.money(amount) + " to " + account.masked() + " received; funds available "
                        + BillPay.addBusinessDays(bank.today, 1) + "."));
    }

    /** 1051: the user's deposits, newest first. */
    void history(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml list = new Xml("RemoteDepositTransactions");
        for (int i = user.deposits.size() - 1; i >= 0; i--) {
            Bank.Deposit deposit = user.deposits.get(i);
            list.add(new Xml("transaction").set("accountDescription", deposit.account.name).set("channelType", "MOBILE")
                    .set("currentAmount/amount", Gateway.money(deposit.amount)).set("currentAmount/currencyCode", "USD")
                    .set("displayAccountNumber", deposit.account.masked()).set("fiCustomerId", user.fiCustomerId).set("fiId", bank.fiid)
                    .set("hasImage", true).set("id", deposit.id).set("numberOfChecks", 1).set("reference", deposit.confirmation)
                    .set("status", deposit.status).set("statusChangeDate", deposit.statusDate.toString())
                    .set("transactionDate", deposit.submitted.toString()).set("submittedAmount/amount", Gateway.money(deposit.amount)).set("submittedAmount/currencyCode", "USD"));
        }
        call.xml(list);
    }

    /** 1052: the images recorded with a deposit. */
    void images(Call call) {
        Bank.User user = gateway.session(call).user;
        for (Bank.Deposit deposit : user.deposits) {
            if (deposit.id.equals(call.param(2))) {
                call.xml(new Xml("CheckImages").set("checkImage/image", Base64.getEncoder().encodeToString(deposit.front))
                        .set("checkImage/backimage", Base64.getEncoder().encodeToString(deposit.back)));
                return;
            }
        }
        throw new BadRequest(404, "DEPOSIT_NOT_FOUND", "USER_ERROR", "no deposit " + call.param(2));
    }

    /**
     * 2025: the product user's deposit profile (the session's user when none is named): who deposits,
     * the deposit accounts (type 1 checking, 2 savings) each with its MAC over the session fields and
     * the account, and those fields.
     */
    void profile(Call call) {
        if (!Gateway.normalize(call.param(0)).equals(Gateway.normalize(bank.fiid))) {
            throw new BadRequest(404, "FI_NOT_FOUND", "APP_ERROR", "no institution " + call.param(0));
        }
        Bank.Session session = gateway.session(call);
        // A retail session chooses no tax id, and RDCCheckDepositFragment names no product user ("null").
        Bank.User user = gateway.owner(call, "null".equals(call.param(1)) ? null : call.param(1));
        String requestor = "MOBILE-" + bank.fiid;
        String rdcSession = session.token.substring(3, 15);
        String timestamp = String.valueOf(System.currentTimeMillis());
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Bank.Account account : user.accounts) {
            if (!account.isLoan()) {
                String fields = requestor + "|" + rdcSession + "|" + timestamp + "|" + bank.routingNumber + "|" + user.userId + "|" + account.number;
                accounts.add(Json.object("number", account.number, "name", account.nicknameOrName(),
                        "type", "SAVINGS".equals(account.type) ? "2" : "1", "balance", RestApi.number(account.available()),
                        "profile", "RETAIL", "hmac", mac(fields)));
            }
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        String[][] info = {{"serverUrl", server.secureOrigin(call) + DepositServer.ROOT}, {"deviceId", session.device.consumerKey},
                {"requestor", requestor}, {"session", rdcSession}, {"routing", bank.routingNumber}, {"timestamp", timestamp}};
        for (String[] entry : info) {
            entries.add(Json.object("key", entry[0], "value", entry[1]));
        }
        call.json(Json.object("userName", user.loginId, "memberNumber", user.userId, "fullName", user.firstName + " " + user.lastName,
                "userEmail", user.email, "accounts", accounts, "additionalInfo", Json.object("entry", entries)));
    }

    String mac(String fields) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(macKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(fields.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
