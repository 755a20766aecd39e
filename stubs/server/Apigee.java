/*
 * Stand-in for the bank's servers: Quick Balance behind the app's apigee_base_url. A member who
 * turns Quick Balance on trades the session for a bearer token (the gateway's password grant at
 * /apigee/apigee/oauth2) and picks the accounts to show; the device then reads those balances with
 * the token, signed in or not, and the watch reads those accounts and their transactions. Replies
 * echo the request's di_tid; errors are JSON.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Apigee {
    static final String BASE = "/apigee";

    private final Bank bank;
    /** The accounts each member shows in Quick Balance, in their order. */
    final Map<Bank.User, List<String>> shown = new HashMap<>();

    Apigee(Bank bank) {
        this.bank = bank;
    }

    void register(BankServer server) {
        server.route("GET", BASE + "/get/complete/accounts/*/*", this::accounts, RestApi::jsonError);
        server.route("PUT", BASE + "/set/sort/order/*/*", this::choose, RestApi::jsonError);
        server.route("GET", BASE + "/get/accounts/*/*", this::shownAccounts, RestApi::jsonError);
        server.route("GET", BASE + "/oauth2/base/get/transaction/details/*/*/*", this::transactions, RestApi::jsonError);
    }

    /**
     * The member a bearer token was given to, who must be the customer the path names; the token
     * stays good after the session ends (Quick Balance reads balances before sign-in).
     */
    Bank.User member(Call call) {
        String authorization = call.header("Authorization");
        Bank.Session grant = authorization == null || !authorization.startsWith("Bearer ") ? null
                : bank.oauth2Tokens.get(authorization.substring(7).trim());
        if (grant == null) {
            throw new BadRequest(401, "invalid_token", "APP_ERROR", "no such bearer token");
        }
        if (!Gateway.normalize(call.param(0)).equals(Gateway.normalize(bank.fiid)) || !grant.user.fiCustomerId.equals(call.param(1))) {
            throw new BadRequest(403, "FORBIDDEN", "APP_ERROR", "the token's customer is not " + call.param(1));
        }
        return grant.user;
    }

    /** Every account, each marked with whether the member shows it; the shown ones first, in order. */
    void accounts(Call call) {
        call.xml(accounts(member(call), false));
    }

    /** The shown accounts alone (the watch's list). */
    void shownAccounts(Call call) {
        call.xml(accounts(member(call), true));
    }

    Xml accounts(Bank.User user, boolean shownOnly) {
        List<String> chosen = shown.getOrDefault(user, new ArrayList<String>());
        List<Bank.Account> ordered = new ArrayList<>();
        for (String id : chosen) {
            ordered.add(user.account(id));
        }
        for (Bank.Account account : shownOnly ? new ArrayList<Bank.Account>() : user.accounts) {
            if (!ordered.contains(account)) {
                ordered.add(account);
            }
        }
        Xml accounts = new Xml("accounts");
        for (Bank.Account account : ordered) {
            accounts.add(new Xml("account").set("id", account.id)
                    .set("displayName", account.nickname != null ? account.nickname : account.name)
                    .set("accountNumber", account.masked()).set("currentBalance", Gateway.money(account.balance))
                    .set("availableBalance", Gateway.money(account.available())).set("accountType", account.type)
                    .set("category", account.category).set("hidden", false)
                    .set("quickBalanceEnabled", chosen.contains(account.id)));
        }
        return accounts;
    }

    /** The posted transactions of a shown account, newest first; other accounts are refused. */
    void transactions(Call call) {
        Bank.User user = member(call);
        Bank.Account account = user.account(call.param(2));
        if (!shown.getOrDefault(user, new ArrayList<String>()).contains(account.id)) {
            throw new BadRequest(403, "FORBIDDEN", "APP_ERROR", "account " + account.id + " is not shown in Quick Balance");
        }
        Xml list = new Xml("transactions");
        for (Bank.Txn txn : account.transactions) {
            boolean credit = account.isLoan() ? txn.amount.signum() < 0 : txn.amount.signum() > 0;
            list.add(new Xml("transaction").set("id", txn.id).set("number", txn.checkNumber).set("description", txn.description)
                    .set("transactionDate", txn.date).set("effectiveDate", txn.date).set("amount", Gateway.money(txn.amount.abs()))
                    .set("type", txn.kind).set("pending", false).set("credit", credit));
        }
        call.xml(list);
    }

    /** The accounts to show, in order: {"accounts": [{"id", "quickBalanceEnabled"}, ...]}. */
    @SuppressWarnings("unchecked")
    void choose(Call call) {
        Bank.User user = member(call);
        Object accounts = Json.read(call.body).get("accounts");
        if (!(accounts instanceof List)) {
            throw new BadRequest(400, "invalid_request", "APP_ERROR", "accounts is required");
        }
        List<String> chosen = new ArrayList<>();
        for (Object item : (List<Object>) accounts) {
            Map<String, Object> entry = (Map<String, Object>) item;
            Bank.Account account = user.account(RestApi.string(entry, "id"));
            if (Boolean.TRUE.equals(entry.get("quickBalanceEnabled")) && !chosen.contains(account.id)) {
                chosen.add(account.id);
            }
        }
        shown.put(user, chosen);
        call.empty(200);
    }
}
