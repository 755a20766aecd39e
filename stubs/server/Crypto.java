/*
 * Stand-in for the bank's servers: the crypto-currency service behind the REST API
 * (/v1/epoxy/crypto-currency-*, the app's NydigAPI). Members sign up, get a bitcoin account, and
 * buy or sell against one of their checking accounts: a trade is quoted first (the price of the
 * day, a 1% fee, valid for a short time) and moves money only when executed. Sales are refused
 * past the bitcoin held, purchases past the checking account's available balance.
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Crypto {
    static final String SYMBOL = "BTC";
    static final BigDecimal FEE_PERCENT = new BigDecimal("1.00");
    static final BigDecimal MIN_BUY = new BigDecimal("10.00");
    static final BigDecimal MAX_BUY = new BigDecimal("5000.00");
    /** How long a quote may be executed, in seconds. */
    static final int QUOTE_SECONDS = 60;

    /** A member's record at the crypto service. */
    static final class Member {
        final String id;
        final String accountId;
        final String created;
        BigDecimal quantity = BigDecimal.ZERO.setScale(8);
        final List<Order> orders = new ArrayList<>();

        Member(String id, String accountId, String created) {
            this.id = id;
            this.accountId = accountId;
            this.created = created;
        }
    }

    /** A quoted trade; executed once, within its time. */
    static final class Order {
        final String id;
        final String side;
        final BigDecimal quantity;
        final BigDecimal price;
        final BigDecimal subtotal;
        final BigDecimal fee;
        final BigDecimal total;
        final Instant created;
        final LocalDate date;
        String status = "PENDING";
        Bank.Account host;
        Instant executed;

        Order(String id, String side, BigDecimal quantity, BigDecimal price, BigDecimal subtotal, BigDecimal fee,
              BigDecimal total, Instant created, LocalDate date) {
            this.id = id;
            this.side = side;
            this.quantity = quantity;
            this.price = price;
            this.subtotal = subtotal;
            this.fee = fee;
            this.total = total;
            this.created = created;
            this.date = date;
        }
    }

    private final Bank bank;
    private final RestApi rest;
    final Map<Bank.User, Member> members = new LinkedHashMap<>();
    private int next = 1;

    Crypto(Bank bank, RestApi rest) {
        this.bank = bank;
        this.rest = rest;
    }

    void register(BankServer server) {
        rest.route(server, "GET", "/v1/epoxy/crypto-currency-users", this::user);
        rest.route(server, "POST", "/v1/epoxy/crypto-currency-users", this::signUp);
        rest.route(server, "GET", "/v1/epoxy/crypto-currency-configurations", this::configuration);
        rest.route(server, "GET", "/v1/epoxy/crypto-currency-accounts", this::accounts);
        rest.route(server, "GET", "/v1/epoxy/crypto-currency-ticker", this::ticker);
        rest.route(server, "GET", "/v1/epoxy/crypto-currency-transactions", this::transactions);
        rest.route(server, "GET", "/v1/epoxy/crypto-currency-transaction", this::transaction);
        rest.route(server, "POST", "/v1/epoxy/crypto-currency-orders", this::quote);
        rest.route(server, "POST", "/v1/epoxy/crypto-currency-orders/*/execute", this::execute);
    }

    static BadRequest refused(int status, int code, String message) {
        return new BadRequest(status, "NYDIG-" + code, "USER_ERROR", message);
    }

    /** The bitcoin price of a day in dollars: it drifts up over the years and swings over weeks. */
    static BigDecimal price(LocalDate day) {
        double t = day.toEpochDay();
        // The price comes only from the bank's current day through this fixed formula, so every
        // quote and ticker reply on a given day uses the same price, and it changes only when the
        // day changes; a live bitcoin market quote would move from minute to minute.
        double price = 20000 + 4.0 * (t - 18000) + 3500 * Math.sin(t / 9.0) + 1800 * Math.cos(t / 23.0);
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_EVEN);
    }

    BigDecimal price() {
        return price(bank.today);
    }

    Member member(Bank.User user) {
        Member member = members.get(user);
        if (member == null) {
            throw refused(404, 404, "the member has not signed up for crypto-currency");
        }
        return member;
    }

    Member member(Call call, String accountId, String userId) {
        Member member = member(rest.user(call));
        if ((accountId != null && !accountId.equals(member.accountId)) || (userId != null && !userId.equals(member.id))) {
            throw refused(403, 403, "the crypto-currency account is not the member's");
        }
        return member;
    }

    List<Bank.Account> checkingAccounts(Bank.User user) {
        List<Bank.Account> checking = new ArrayList<>();
        for (Bank.Account account : user.accounts) {
            if ("CHECKING".equals(account.type)) {
                checking.add(account);
            }
        }
        return checking;
    }

    static double coins(BigDecimal quantity) {
        return quantity.setScale(8, RoundingMode.HALF_EVEN).doubleValue();
    }

    Map<String, Object> account(Member member) {
        return Json.object("id", member.accountId, "created", member.created, "status", "ACTIVE",
                "balance", RestApi.number(member.quantity.multiply(price())), "quantity", coins(member.quantity),
                "assetSymbol", SYMBOL, "assetName", "Bitcoin");
    }

    /** The member's address on file at the bank; the bank's own (its first office) for receipts. */
    static Map<String, Object> address(String[] lines) {
        return lines == null ? null : Json.object("line1", lines[0], "city", lines[1], "stateProvinceRegion", lines[2],
                "zipcode", lines[3], "country", "US");
    }

    Map<String, Object> office() {
        Bank.Branch office = bank.branches.isEmpty() ? null : bank.branches.get(0);
        return office == null ? null : address(new String[]{office.address, office.city, office.state, office.postalCode});
    }

    Map<String, Object> userModel(Bank.User user, Member member) {
        List<Object> accounts = new ArrayList<>();
        accounts.add(account(member));
        String phone = user.destinations.isEmpty() ? null : user.destinations.get(0).contactInfo;
        return Json.object("id", member.id, "institutionUserId", user.userId, "institutionId", bank.fiid,
                "legalName", user.firstName + " " + user.lastName, "preferredName", user.firstName,
                "address", address(user.address), "accounts", accounts, "email", user.email, "phone", phone);
    }

    /** Members who have not signed up get 404. */
    void user(Call call) {
        Bank.User user = rest.user(call);
        call.json(userModel(user, member(user)));
    }

    /** Sign-up: the terms must be accepted, and the member needs a checking account to trade from. */
    void signUp(Call call) {
        Bank.User user = rest.user(call);
        Map<String, Object> body = Json.read(call.body);
        if (!Boolean.TRUE.equals(body.get("termsOfServiceAcceptance"))) {
            throw refused(400, 1001, "the terms of service must be accepted");
        }
        if (members.containsKey(user)) {
            throw refused(409, 1001, "the member has already signed up");
        }
        if (checkingAccounts(user).isEmpty()) {
            throw refused(422, 1001, "a checking account is needed to trade crypto-currency");
        }
        Member member = new Member("CU-" + next++, "CA-" + next++, Instant.now().toString());
        members.put(user, member);
        call.json(userModel(user, member));
    }

    /** One part of the service's settings, by src: feature, regWidget, tradeWidget, reg or trade. */
    void configuration(Call call) {
        Bank.User user = rest.user(call);
        String src = RestApi.required(call, "src");
        Map<String, Object> reply = new LinkedHashMap<>();
        switch (src) {
            case "feature":
                String terms = call.origin + "/crypto/terms";
                reply.put("featureConfigs", Json.object("fiName", bank.name, "contactInfo", bank.phone,
                        "learnMoreInfo", call.origin + "/crypto/learn-more", "taxInfo", call.origin + "/crypto/tax",
                        "sourceUrl", call.origin + "/crypto", "minBuyLimit", MIN_BUY.toPlainString(),
                        "maxBuyLimit", MAX_BUY.toPlainString(), "callInfo", bank.phone, "enableNydigSpeedBump", "true",
                        "vendorEsign", terms + "/esign", "vendorPrivacy", terms + "/privacy", "fiAgreement", terms + "/fi"));
                reply.put("agreements", Json.object("TERMS_AND_CONDITIONS", terms, "PRIVACY_POLICY", terms + "/privacy",
                        "ESIGN_CONSENT", terms + "/esign"));
                break;
            case "regWidget":
                reply.put("regWidgetConfigs", Json.object("title", "Buy and sell bitcoin at " + bank.name,
                        "signupButton", "Sign up", "successPromptHeader", "You're signed up",
                        "successPromptText", "You can now buy and sell bitcoin.", "successPromptButton", "Continue",
                        "signupFailedHeader", "Sign-up failed", "signupFailedText", "Call |callInfo] for help.",
                        "regSupportText", "Questions? Call |#callInfo].", "subtext", "Sign up in a minute.",
                        "yesLabel", "Yes", "noLabel", "No", "ageQuestion", "Are you 18 or older?",
                        "ageWarningText", "You must be 18 or older to buy and sell bitcoin.",
                        "backupWithholdingQuestion", "Are you subject to backup withholding?",
                        "backupWithholdingWarningText", "Members subject to backup withholding cannot sign up.",
                        "signupDisclaimerShort", "By signing up you accept the terms. ", "signupDisclaimerExpandLink", "More",
                        "signupDisclaimerLong", "By signing up you accept the terms of " + bank.name + " and of the bitcoin custodian.",
                        "declineButton", "No thanks", "declinePromptHeader", "Maybe later", "declinePromptText",
                        "You can sign up from the menu at any time.", "declinePromptButton", "OK"));
                break;
            case "tradeWidget":
                reply.put("tradeWidgetConfigs", Json.object("buyButtonText", "Buy", "sellButtonText", "Sell",
                        "sellAllButtonText", "Sell all", "sellAllCutOffPercentage", "90",
                        "amountExceedsPortfolioBalanceErrorText", "The amount is more than your bitcoin balance.",
                        "insufficientFundsErrorText", "The amount is more than the account's available balance.",
                        "genericSupportText", "Questions? Call |#callInfo].", "balanceHeadingText", "Your bitcoin",
                        "priceHeadingText", "Bitcoin price", "transactionsHeadingText", "Activity", "transactionReceiptsTitle", "Receipt",
                        "buyBitcoinPanelHeadingText", "Buy bitcoin", "sellBitcoinPanelHeadingText", "Sell bitcoin",
                        "nextButtonText", "Next", "fromLabelText", "From", "toLabelText", "To", "amountLabelText", "Amount",
                        "amountExceedsBalanceErrorText", "The amount is more than you can trade.",
                        "variationOptionOneDayText", "1D", "variationOptionOneWeekText", "1W", "variationOptionOneMonthText", "1M",
                        "variationOptionOneYearText", "1Y", "variationOptionFiveYearsText", "5Y",
                        "nydigModalTitle", "You are leaving " + bank.name, "nydigModalText", "Bitcoin is held by the custodian, not by the bank.",
                        "continueButtonText", "Continue", "cancelButtonText", "Cancel", "buyConfirmationText", "You bought bitcoin",
                        "sellConfirmationText", "You sold bitcoin", "goToAccountsButtonText", "Done", "tradeMoreBitcoinButtonText", "Trade more",
                        "quoteProgressBarARIALabelText", "for the seconds left:"));
                break;
            case "reg":
                reply.put("userRegConfigs", Json.object("isRegistrationEligible",
                        !members.containsKey(user) && !checkingAccounts(user).isEmpty()));
                break;
            case "trade":
                Member member = member(call, call.query.get("accountId"), null);
                List<Object> checking = new ArrayList<>();
                for (Bank.Account account : checkingAccounts(user)) {
                    checking.add(Json.object("accountId", account.id, "accountNumber", account.number,
                            "availableBalance", RestApi.number(account.available()), "ownershipType", "INDIVIDUAL",
                            "accountName", account.nickname != null ? account.nickname : account.name, "closed", false));
                }
                reply.put("userTradeConfigs", Json.object("isBuyEligible", !checking.isEmpty(),
                        "isSellEligible", true, "hasValidAddress", user.address != null,
                        "hasValidCheckingAccount", !checking.isEmpty(), "checkingAccounts", checking));
                break;
            default:
                throw refused(400, 400, "unknown configuration " + src);
        }
        call.json(reply);
    }

    void accounts(Call call) {
        Member member = member(call, RestApi.required(call, "accountId"), null);
        List<Object> results = new ArrayList<>();
        results.add(account(member));
        call.json(Json.object("results", results));
    }

    /** The price now and at the start of the lookback (DAY, WEEK, MONTH, YEAR, FIVE_YEAR). */
    void ticker(Call call) {
        rest.user(call);
        String lookback = RestApi.required(call, "lookback");
        LocalDate then;
        switch (lookback) {
            case "DAY": then = bank.today.minusDays(1); break;
            case "WEEK": then = bank.today.minusWeeks(1); break;
            case "MONTH": then = bank.today.minusMonths(1); break;
            case "YEAR": then = bank.today.minusYears(1); break;
            case "FIVE_YEAR": then = bank.today.minusYears(5); break;
            default: throw refused(400, 400, "unknown lookback " + lookback);
        }
        BigDecimal now = price();
        BigDecimal old = price(then);
        BigDecimal change = now.subtract(old).multiply(BigDecimal.valueOf(100)).divide(old, 2, RoundingMode.HALF_EVEN);
        call.json(Json.object("currentPrice", RestApi.number(now), "oldPrice", RestApi.number(old),
                "variationPercentage", change.toPlainString()));
    }

    Map<String, Object> receipt(Order order) {
        return Json.object("subtotal", RestApi.number(order.subtotal), "fee", RestApi.number(order.fee),
                "total", RestApi.number(order.total), "feesPercentage", FEE_PERCENT.doubleValue());
    }

    /** An executed trade settles the next day. */
    boolean settled(Order order) {
        return bank.today.isAfter(order.date);
    }

    void transactions(Call call) {
        Member member = member(call, RestApi.required(call, "accountId"), RestApi.required(call, "userId"));
        String from = call.query.get("fromDate");
        String to = call.query.get("toDate");
        List<Object> list = new ArrayList<>();
        for (Order order : member.orders) {
            if (order.executed == null || (!RestApi.blank(from) && order.date.isBefore(LocalDate.parse(from)))
                    || (!RestApi.blank(to) && order.date.isAfter(LocalDate.parse(to)))) {
                continue;
            }
            list.add(0, Json.object("id", order.id, "transactionId", "TX-" + order.id, "accountId", member.accountId,
                    "created", order.executed.toString(), "settled", settled(order) ? order.date.plusDays(1).toString() : null,
                    "symbol", SYMBOL, "quantity", coins(order.quantity), "amount", RestApi.number(order.total),
                    "status", settled(order) ? "settled" : "pending", "transactionType", "TRADE",
                    "side", order.side.toUpperCase(), "receipt", receipt(order)));
        }
        call.json(Json.object("transactions", list));
    }

    Map<String, Object> detail(Order order) {
        return Json.object("id", order.id, "created", order.executed.toString(),
                "settled", settled(order) ? order.date.plusDays(1).toString() : null, "symbol", SYMBOL,
                "quantity", coins(order.quantity), "price", RestApi.number(order.price), "side", order.side.toUpperCase(),
                "receipt", receipt(order), "receiptInfo", Json.object("name", bank.name, "source", order.host.masked(),
                        "address", office(), "phone", bank.phone),
                "transactionReceiptId", "TX-" + order.id);
    }

    Order order(Member member, String id) {
        for (Order order : member.orders) {
            if (order.id.equals(id) || ("TX-" + order.id).equals(id)) {
                return order;
            }
        }
        throw refused(404, 404, "no order " + id);
    }

    void transaction(Call call) {
        Order order = order(member(rest.user(call)), RestApi.required(call, "transactionId"));
        if (order.executed == null) {
            throw refused(404, 404, "order " + order.id + " was not executed");
        }
        call.json(detail(order));
    }

    static BigDecimal decimal(Object value) {
        return value == null ? null : new BigDecimal(String.valueOf(value));
    }

    /**
     * A quote: a purchase names the dollars to spend (amount), a sale the bitcoin to sell
     * (quantity) or the dollars to raise (amount). Purchases stay within the buy limits; sales
     * within the bitcoin held.
     */
    void quote(Call call) {
        Map<String, Object> body = Json.read(call.body);
        Member member = member(call, RestApi.string(body, "accountId"), RestApi.string(body, "userId"));
        String side = String.valueOf(body.get("side")).toLowerCase();
        BigDecimal amount = decimal(body.get("amount"));
        BigDecimal quantity = decimal(body.get("quantity"));
        BigDecimal price = price();
        BigDecimal subtotal;
        BigDecimal fee;
        BigDecimal total;
        if ((amount == null || amount.signum() <= 0) && (quantity == null || quantity.signum() <= 0)) {
            throw refused(400, 400, "an amount or a quantity above zero is needed");
        }
        if (side.equals("buy")) {
            if (amount == null) {
                amount = quantity.multiply(price);
            }
            subtotal = amount.setScale(2, RoundingMode.HALF_EVEN);
            if (subtotal.compareTo(MIN_BUY) < 0 || subtotal.compareTo(MAX_BUY) > 0) {
                throw refused(422, 422, "purchases run from " + MIN_BUY + " to " + MAX_BUY + " dollars");
            }
            quantity = subtotal.divide(price, 8, RoundingMode.DOWN);
            fee = subtotal.multiply(FEE_PERCENT).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_EVEN);
            total = subtotal.add(fee);
        } else if (side.equals("sell")) {
            if (quantity == null) {
                quantity = amount.divide(price, 8, RoundingMode.UP);
            }
            quantity = quantity.setScale(8, RoundingMode.HALF_EVEN);
            if (quantity.compareTo(member.quantity) > 0) {
                throw refused(422, 422, "cannot sell " + quantity.toPlainString() + " BTC; " + member.quantity.toPlainString() + " held");
            }
            total = quantity.multiply(price).setScale(2, RoundingMode.HALF_EVEN);
            fee = total.multiply(FEE_PERCENT).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_EVEN);
            subtotal = total.subtract(fee);
        } else {
            throw refused(400, 400, "unknown side " + side);
        }
        Instant now = Instant.now();
        Order order = new Order("ORD-" + next++, side, quantity, price, subtotal, fee, total, now, bank.today);
        member.orders.add(order);
        call.json(Json.object("id", order.id, "userId", member.id, "accountId", member.accountId, "side", side,
                "created", now.toString(), "expiration", now.plusSeconds(QUOTE_SECONDS).toString(),
                "timeToLive", QUOTE_SECONDS, "status", order.status, "symbol", SYMBOL, "quantity", coins(quantity),
                "price", RestApi.number(price), "receipt", receipt(order),
                "notional", Json.object("currency", "USD", "amount", RestApi.number(side.equals("buy") ? subtotal : total))));
    }

    /**
     * Executes a quote against a checking account: the amount sent must be the quote's total, the
     * quote must still be open, and the money moves (a purchase is refused past the available
     * balance, a sale past the bitcoin held).
     */
    void execute(Call call) {
        Map<String, Object> body = Json.read(call.body);
        Bank.User user = rest.user(call);
        Member member = member(call, RestApi.string(body, "accountId"), RestApi.string(body, "userId"));
        Order order = order(member, call.param(0));
        if (!"PENDING".equals(order.status)) {
            throw refused(409, 409, "order " + order.id + " is " + order.status);
        }
        if (Instant.now().isAfter(order.created.plusSeconds(QUOTE_SECONDS))) {
            order.status = "EXPIRED";
            throw refused(410, 410, "the quote has expired");
        }
        if (body.get("side") != null && !order.side.equalsIgnoreCase(String.valueOf(body.get("side")))) {
            throw refused(400, 400, "the side does not match the quote");
        }
        BigDecimal amount = decimal(body.get("amount"));
        if (amount == null || amount.setScale(2, RoundingMode.HALF_EVEN).compareTo(order.total) != 0) {
            throw refused(409, 409, "the amount does not match the quote's total " + order.total);
        }
        Bank.Account host = user.account(RestApi.string(body, "hostAccountId"));
        if (!checkingAccounts(user).contains(host)) {
            throw refused(422, 422, "trades settle to a checking account");
        }
        if (order.side.equals("buy")) {
            bank.debit(host, order.total, "DEBIT", "Bitcoin purchase " + order.quantity.toPlainString() + " BTC", null);
            member.quantity = member.quantity.add(order.quantity);
        } else {
            if (order.quantity.compareTo(member.quantity) > 0) {
                throw refused(422, 422, "cannot sell " + order.quantity.toPlainString() + " BTC; " + member.quantity.toPlainString() + " held");
            }
            member.quantity = member.quantity.subtract(order.quantity);
            bank.credit(host, order.subtotal, "CREDIT", "Bitcoin sale " + order.quantity.toPlainString() + " BTC", null);
        }
        order.host = host;
        order.executed = Instant.now();
        order.status = "EXECUTED";
        call.json(detail(order));
    }
}
