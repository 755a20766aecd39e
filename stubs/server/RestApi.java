/*
 * Stand-in for the bank's REST API (/v1/epoxy, the app's BankingApi, and /v3/fis/{fiid}/config):
 * JSON computed from the in-memory bank, in the field names of the app's core response models.
 * Calls are signed like the gateway's (HMAC-SHA1 over base_url plus the path); errors are
 * {"code", "message", "localizedMessage"}.
 */
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class RestApi {
    private final Bank bank;
    private final Gateway gateway;
    /** The longest nickname the institution takes. */
    static final int NICKNAME_MAX = 20;

    /** A member's choices for one account: shown or hidden, favourite, place in the list. */
    static final class Preference {
        boolean visible = true;
        boolean favorite;
        int sortOrder;
    }

    final Map<Bank.Account, Preference> preferences = new java.util.HashMap<>();

    RestApi(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
        gateway.rest = this;
    }

    static void jsonError(Call call, BadRequest error) {
        call.json(Json.object("code", error.code, "message", error.getMessage(), "localizedMessage", error.getMessage()));
        call.status = error.status;
    }

    void register(BankServer server) {
        route(server, "GET", "/v1/epoxy/accounts", this::accounts);
        route(server, "GET", "/v1/epoxy/history/transactions", this::history);
        route(server, "POST", "/v1/epoxy/transfers", this::transfer);
        route(server, "POST", "/v1/epoxy/transfers/fee", this::fee);
        route(server, "GET", "/v1/epoxy/transfers/scheduledTransfers", this::scheduled);
        route(server, "POST", "/v1/epoxy/transfers/scheduledTransfers", this::schedule);
        route(server, "PUT", "/v1/epoxy/transfers/scheduledTransfers", this::schedule);
        route(server, "DELETE", "/v1/epoxy/transfers/scheduledTransfers", this::unschedule);
        route(server, "GET", "/v1/epoxy/recipients", this::recipients);
        route(server, "GET", "/v1/epoxy/recipient", this::recipient);
        route(server, "DELETE", "/v1/epoxy/recipient", this::deleteRecipient);
        route(server, "GET", "/v3/fis/*/config", this::preLoginConfig);
        route(server, "GET", "/v1/epoxy/user-account-preferences", this::preferences);
        route(server, "GET", "/v1/epoxy/user-account-preferences-config", this::preferencesConfig);
        route(server, "PUT", "/v1/epoxy/user-account-preferences", this::updatePreferences);
    }

    /**
     * Routes one REST call. The app takes a reply as valid only when it says so (is_Valid_Response):
     * the server says so when the request carried its transaction id.
     */
    void route(BankServer server, String method, String pattern, BankServer.Handler handler) {
        server.route(method, pattern, call -> {
            handler.handle(call);
            call.replyHeaders.put("is_Valid_Response", String.valueOf(!blank(call.header("intuit_tid"))));
        }, RestApi::jsonError);
    }

    Bank.User user(Call call) {
        return gateway.session(call, false).user;
    }

    static double number(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_EVEN).doubleValue();
    }

    static Map<String, Object> label(String english) {
        return Json.object("en_US", english);
    }

    /**
     * The accounts as feature cards: the member's own, or to the business app (Business.fromBusinessApp)
     * those of the companies the user serves; external accounts are held elsewhere, so that list stays empty.
     */
    void accounts(Call call) {
        Bank.User user = user(call);
        List<Object> cards = new ArrayList<>();
        List<Object> favorites = new ArrayList<>();
        boolean onlyExternal = "false".equals(call.query.get("internal"));
        List<Bank.Account> listed = Business.fromBusinessApp(call) ? Business.servedAccounts(bank, user) : ordered(user);
        for (Bank.Account account : onlyExternal ? new ArrayList<Bank.Account>() : listed) {
            if (!preference(user, account).visible) {
                continue;
            }
            Map<String, Object> details = Json.object("description", account.name, "displayAccountNumber", account.masked(),
                    "primaryHolderName", user.firstName + " " + user.lastName, "category", account.category,
                    "accountType", account.type, "nickname", account.nicknameOrName(), "accountStatus", "OPEN",
                    "routingNumber", bank.routingNumber, "displayRoutingNumber", bank.routingNumber,
                    "accountNumber", Json.object("hostValue", account.number, "displayValue", account.masked()),
                    "fiAccountTypeObject", Json.object("type", account.type, "description", account.name),
                    "balance", number(account.balance), "availableBalance", number(account.available()),
                    "displayFlag", Json.object("summary", true, "transferFrom", !account.isLoan() || account.creditLimit != null,
                            "transferTo", true, "isHistoryEnabled", true));
            List<Object> attributes = new ArrayList<>();
            attributes.add(Json.object("label", label("Available balance"), "value", Gateway.money(account.available()), "isCurrency", true));
            attributes.add(Json.object("label", label("Current balance"), "value", Gateway.money(account.balance), "isCurrency", true));
            boolean favorite = preference(user, account).favorite;
            (favorite ? favorites : cards).add(Json.object("id", account.id, "details", details, "attributes", attributes, "favorite", favorite));
        }
        call.json(Json.object("groupingVisible", false, "favorites", favorites, "otherAccounts", cards,
                "externalAccounts", new ArrayList<>(), "primaryUser", true));
    }

    void history(Call call) {
        Bank.User user = user(call);
        Bank.Account account = account(user, call.query.get("locationId"), required(call, "accountId"));
        LocalDate start = blank(call.query.get("dateRangeStart")) ? null : Gateway.date(call.query.get("dateRangeStart"));
        LocalDate end = blank(call.query.get("dateRangeEnd")) ? null : Gateway.date(call.query.get("dateRangeEnd"));
        List<Object> items = new ArrayList<>();
        for (Bank.Txn txn : account.transactions) {
            if ((start != null && txn.date.isBefore(start)) || (end != null && txn.date.isAfter(end))) {
                continue;
            }
            boolean credit = account.isLoan() ? txn.amount.signum() < 0 : txn.amount.signum() > 0;
            items.add(Json.object("acctId", account.id, "amount", number(txn.amount.abs()), "checkNumber", txn.checkNumber,
                    "creditTransaction", credit, "description", txn.description, "displayDescription", txn.description,
                    "pending", false, "transactionDate", txn.date.toString(), "transactionType", txn.kind,
                    "ledgerBalance", number(txn.runningBalance), "cleanDescription", txn.description));
        }
        call.json(Json.object("accountId", account.id,
                "range", Json.object("startDate", start == null ? null : start.toString(), "endDate", end == null ? null : end.toString()),
                "sortOrder", "DESCENDING", "transactionHistoryResponse", items, "transactionsCount", items.size()));
    }

    /** The application credential the institution's apps send to Apigee (Basic), one per institution. */
    static String applicationToken(Bank bank) {
        return java.util.Base64.getEncoder().encodeToString(("mobile-" + bank.fiid + ":" + bank.routingNumber).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The institution id as the app writes it in paths it signs ("DI1382" as "01382"). */
    static String zeroPrefixed(String fiid) {
        return fiid.startsWith("DI") ? "0" + fiid.substring(2) : fiid;
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String required(Call call, String name) {
        String value = call.query.get(name);
        if (blank(value)) {
            throw new BadRequest(400, "MISSING_" + name.toUpperCase(), "APP_ERROR", name + " is required");
        }
        return value;
    }

    static String string(Map<String, Object> body, String name) {
        Object value = body.get(name);
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !name.equals("amount")) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : String.valueOf(value);
    }

    /** A transfer now: to one of the user's accounts (to), or to another member (recipientId). */
    void transfer(Call call) {
        move(call, true);
    }

    /** What a transfer would cost and leave, nothing moved. */
    void fee(Call call) {
        if ("meltatec".equals(call.query.get("redirect"))) {
            meltaTec(call);
            return;
        }
        move(call, false);
    }

    /**
     * The app's MeltaTec post on the fee path (PostMeltaTecActionCommand, ?redirect=meltatec): a report
     * of the screen the signed-in user is on (action) or a policy check before a guarded step (policy).
     * The stand-in sees no behaviour signals, so the session scores 0 and every step is allowed.
     */
    void meltaTec(Call call) {
        user(call);
        Map<String, Object> body = Json.read(call.body);
        call.json(Json.object("customerSessionId", body.get("customerSessionId"), "score", 0, "policyAction", "ALLOW"));
    }

    void move(Call call, boolean execute) {
        Bank.User user = user(call);
        Map<String, Object> body = Json.read(call.body);
        Bank.Account from = account(user, string(body, "fromLocationId"), string(body, "from"));
        BigDecimal amount = Bank.amount(string(body, "amount"));
        String memo = string(body, "memo");
        String recipientId = string(body, "recipientId");
        Bank.Account to;
        String regE;
        if (!blank(recipientId)) {
            Bank.Recipient recipient = bank.recipient(user, recipientId);
            to = recipient.account;
            if (execute) {
                bank.transferToMember(user, from, recipient, amount, memo);
            }
            regE = "Sent " + Gateway.money(amount) + " to " + recipient.nickname + ".";
        } else {
            to = account(user, string(body, "toLocationId"), string(body, "to"));
            if ("true".equals(string(body, "payoff")) && to.isLoan()) {
                amount = to.balance;
            }
            if (execute) {
                bank.transfer(from, to, amount, memo);
            } else if (amount.compareTo(from.available()) > 0) {
                throw new BadRequest(422, "INSUFFICIENT_FUNDS", "USER_ERROR", "amount " + amount + " exceeds the available balance " + from.available());
            }
            regE = "Transferred " + Gateway.money(amount) + " from " + from.masked() + " to " + to.masked() + ".";
        }
        boolean ownTarget = blank(recipientId);
        Map<String, Object> response = Json.object("fromAccountAvailableBalance", Gateway.money(from.available()),
                "fromAccountBalance", Gateway.money(from.balance), "fromAccountId", from.id, "regE", regE,
                "toAccountAvailableBalance", ownTarget ? Gateway.money(to.available()) : null,
                "toAccountBalance", ownTarget ? number(to.balance) : null, "toAccountId", to.id,
                "toAcctPayOffAmount", ownTarget && to.isLoan() ? Gateway.money(to.balance.max(BigDecimal.ZERO)) : null,
                "transferFee", 0.0, "transferStatus", execute ? "COMPLETED" : "QUOTED",
                "fiCustomerId", user.fiCustomerId, "fiId", bank.fiid, "success", true);
        call.json(Json.object("transferResponse", response));
    }

    /** One of the user's own accounts, or (business banking) of the company profile the location id names. */
    Bank.Account account(Bank.User user, String locationId, String id) {
        List<Bank.Account> company = blank(locationId) ? null : Business.profileAccounts(bank, user, locationId);
        for (Bank.Account account : company == null ? Collections.<Bank.Account>emptyList() : company) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return user.account(id);
    }

    Map<String, Object> subscription(Bank.User user, Bank.ScheduledTransfer transfer) {
        List<Object> attributes = new ArrayList<>();
        String[][] pairs = {{"FROMACCT", transfer.from.id}, {"TOACCT", transfer.to.id}, {"TRNSFRTYPE", "TRANSFER"},
                {"PAYMENTOPTIONTYPE", "DEFAULT"}, {"TXNAMOUNT", Gateway.money(transfer.amount)}, {"MEMO", transfer.memo}};
        for (String[] pair : pairs) {
            if (pair[1] != null) {
                attributes.add(Json.object("key", pair[0], "value", pair[1]));
            }
        }
        List<Object> conditions = new ArrayList<>();
        conditions.add(Json.object("key", "FREQUENCY", "value", transfer.frequency));
        conditions.add(Json.object("key", "STARTDATE", "value", Gateway.slashed(transfer.startDate)));
        String lifeType = transfer.remaining > 0 && !"ONETIME".equals(transfer.frequency) ? "NUMBEROFEXECUTIONS"
                : transfer.endDate != null ? "ENDDATE" : "NOENDDATE";
        conditions.add(Json.object("key", "LIFETYPE", "value", lifeType));
        if ("NUMBEROFEXECUTIONS".equals(lifeType)) {
            conditions.add(Json.object("key", "NUMBEROFEXECUTIONS", "value", String.valueOf(transfer.remaining)));
        } else if ("ENDDATE".equals(lifeType)) {
            conditions.add(Json.object("key", "ENDDATE", "value", Gateway.slashed(transfer.endDate)));
        }
        return Json.object("createdDateTime", transfer.created, "eventTypeId", "SCHEDULED_TRANSFER", "fiCustomerId", user.fiCustomerId,
                "fiId", bank.fiid, "fulfillment", Json.object("endDate", transfer.endDate == null ? null : transfer.endDate.toString(),
                        "nextDate", "ACTIVE".equals(transfer.status) ? transfer.nextDate.toString() : null,
                        "remainingRuns", transfer.remaining < 0 ? null : String.valueOf(transfer.remaining)),
                "id", transfer.id, "status", transfer.status,
                "subscriptionActions", Collections.singletonList(Json.object("name", "TRNSFR", "subscriptionActionAttributes", attributes)),
                "subscriptionEventConditions", conditions, "updateDateTime", transfer.updated);
    }

    void scheduled(Call call) {
        Bank.User user = user(call);
        List<Object> list = new ArrayList<>();
        for (Bank.ScheduledTransfer transfer : user.scheduledTransfers) {
            if ("ACTIVE".equals(transfer.status)) {
                list.add(subscription(user, transfer));
            }
        }
        call.json(Json.object("subscriptions", list, "success", true));
    }

    /** POST creates a scheduled or recurring transfer, PUT (with subscriptionId) changes one. */
    void schedule(Call call) {
        Bank.User user = user(call);
        Map<String, Object> body = Json.read(call.body);
        String id = "PUT".equals(call.method) ? string(body, "subscriptionId") : null;
        if ("PUT".equals(call.method) && blank(id)) {
            throw new BadRequest(400, "MISSING_SUBSCRIPTIONID", "APP_ERROR", "subscriptionId is required");
        }
        String lifeType = string(body, "lifeType") != null ? string(body, "lifeType") : string(body, "lifetype");
        String start = string(body, "startDate") != null ? string(body, "startDate") : string(body, "startdate");
        String runs = string(body, "numberOfExecutions");
        List<Integer> days = new ArrayList<>();
        for (String day : new String[]{string(body, "firstDay"), string(body, "secondDay")}) {
            days.addAll(Gateway.days(day));
        }
        Bank.ScheduledTransfer transfer = bank.schedule(user, id, user.account(string(body, "from")), user.account(string(body, "to")),
                Bank.amount(string(body, "amount")), start == null ? bank.today : Gateway.date(start), string(body, "frequency"),
                "NUMBEROFEXECUTIONS".equals(lifeType) && runs != null ? Integer.parseInt(runs) : 0,
                "ENDDATE".equals(lifeType) && string(body, "endDate") != null ? Gateway.date(string(body, "endDate")) : null,
                days, Gateway.weekday(string(body, "dayOfWeek")), string(body, "memo"));
        call.json(Json.object("subscriptions", Collections.singletonList(subscription(user, transfer)), "success", true));
    }

    void unschedule(Call call) {
        Bank.User user = user(call);
        bank.cancel(bank.scheduledTransfer(user, required(call, "subscriptionId")));
        call.empty(200);
    }

    Map<String, Object> recipient(Bank.User user, Bank.Recipient recipient) {
        return Json.object("accountType", recipient.account.type, "id", recipient.id, "nickName", recipient.nickname,
                "passCode", recipient.passcode, "accountId", recipient.account.number, "customerId", recipient.member.fiCustomerId,
                "fiCustomerId", user.fiCustomerId, "fiId", bank.fiid, "email", recipient.email);
    }

    void recipients(Call call) {
        Bank.User user = user(call);
        List<Object> list = new ArrayList<>();
        for (Bank.Recipient recipient : user.recipients) {
            list.add(recipient(user, recipient));
        }
        call.json(Json.object("recipientsResponse", list));
    }

    void recipient(Call call) {
        Bank.User user = user(call);
        call.json(recipient(user, bank.recipient(user, required(call, "recipientId"))));
    }

    /** Removes a recipient; the nickname and last name sent with it must match the one on file. */
    void deleteRecipient(Call call) {
        Bank.User user = user(call);
        Bank.Recipient recipient = bank.recipient(user, required(call, "recipientId"));
        String lastName = call.query.get("recipientLastname");
        if (!blank(lastName) && !lastName.equalsIgnoreCase(recipient.member.lastName)) {
            throw new BadRequest(400, "RECIPIENT_MISMATCH", "USER_ERROR", "the last name does not match the recipient");
        }
        user.recipients.remove(recipient);
        call.json(Json.object("responseId", recipient.id));
    }

    /** The institution's pre-login settings. */
    void preLoginConfig(Call call) {
        if (!Gateway.normalize(call.param(0)).equals(Gateway.normalize(bank.fiid))) {
            throw new BadRequest(404, "FI_NOT_FOUND", "APP_ERROR", "no institution " + call.param(0));
        }
        call.json(Json.object("fi", Json.object("secondaryDisclosure", Json.object("enabled", false, "url", call.origin + "/billpay/terms/en"),
                "appRatings", Json.object("enabled", true)), "demo", Json.object("enabled", false)));
    }

    Preference preference(Bank.User user, Bank.Account account) {
        Preference preference = preferences.get(account);
        if (preference == null) {
            preference = new Preference();
            preference.sortOrder = user.accounts.indexOf(account) + 1;
            preferences.put(account, preference);
        }
        return preference;
    }

    /** The member's accounts in the order they chose. */
    List<Bank.Account> ordered(Bank.User user) {
        List<Bank.Account> accounts = new ArrayList<>(user.accounts);
        accounts.sort((a, b) -> Integer.compare(preference(user, a).sortOrder, preference(user, b).sortOrder));
        return accounts;
    }

    void preferences(Call call) {
        Bank.User user = user(call);
        List<Object> list = new ArrayList<>();
        for (Bank.Account account : ordered(user)) {
            Preference preference = preference(user, account);
            list.add(Json.object("id", account.id, "hostAccountID", account.id, "description", account.name,
                    "nickname", account.nickname, "isVisible", preference.visible, "isFavorite", preference.favorite,
                    "sortOrder", preference.sortOrder, "accountNumber", account.masked(), "ownershipType", "INDIVIDUAL",
                    "primaryHolderId", user.userId, "primaryHolderName", user.firstName + " " + user.lastName,
                    "displayPrimaryMemberNumber", account.masked()));
        }
        call.json(Json.object("institutionUserId", user.userId, "institutionId", bank.fiid, "institutionUserType", "RETAIL",
                "accountPreferences", list));
    }

    void preferencesConfig(Call call) {
        user(call);
        call.json(Json.object("configs", Json.object("nicknamesMaxLength", String.valueOf(NICKNAME_MAX), "language", "en_US",
                "fiId", bank.fiid, "nicknamesEnabled", true, "hideAccountsEnabled", true, "jointNicknamesEnabled", false,
                "maskMemberNumberForJointAcct", true, "removeMemberNumberForJointAcct", false,
                "localization", Json.object("accountPreferencesPageTitle", "Account preferences",
                        "accountPreferencesNicknameLabel", "Nickname", "accountPreferencesHideLabel", "Hide",
                        "accountPreferencesNicknameError", "Nicknames are at most " + NICKNAME_MAX + " characters."))));
    }

    /**
     * One PUT changes nicknames, visibility, favourites or the order, each entry naming the account
     * by id; nicknames are at most NICKNAME_MAX characters, and an empty one drops the nickname.
     */
    @SuppressWarnings("unchecked")
    void updatePreferences(Call call) {
        Bank.User user = user(call);
        Object entries = Json.read(call.body).get("accountPreferences");
        if (!(entries instanceof List)) {
            throw new BadRequest(400, "PREF-400", "APP_ERROR", "accountPreferences is required");
        }
        for (Object item : (List<Object>) entries) {
            Map<String, Object> entry = (Map<String, Object>) item;
            Bank.Account account = user.account(string(entry, "id"));
            String nickname = string(entry, "nickname");
            if (nickname != null && nickname.trim().length() > NICKNAME_MAX) {
                throw new BadRequest(400, "PREF-400", "USER_ERROR", "nicknames are at most " + NICKNAME_MAX + " characters");
            }
        }
        for (Object item : (List<Object>) entries) {
            Map<String, Object> entry = (Map<String, Object>) item;
            Bank.Account account = user.account(string(entry, "id"));
            Preference preference = preference(user, account);
            if (entry.containsKey("nickname")) {
                String nickname = string(entry, "nickname");
                account.nickname = blank(nickname) ? null : nickname.trim();
            }
            if (entry.get("isVisible") instanceof Boolean) {
                preference.visible = (Boolean) entry.get("isVisible");
            }
            if (entry.get("isFavorite") instanceof Boolean) {
                preference.favorite = (Boolean) entry.get("isFavorite");
            }
            if (entry.get("sortOrder") instanceof Number) {
                preference.sortOrder = ((Number) entry.get("sortOrder")).intValue();
            }
        }
        call.json(Json.object());
    }
}
