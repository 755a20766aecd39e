/*
 * Stand-in for the bank's servers: the alert-subscription service (MAIS) and the notification
 * service's destinations (NS), in the XML of the app's Simple XML beans, at the paths of the app's
 * *_notification_* resources. Members subscribe to alerts on their accounts (low or high balance,
 * large withdrawals or deposits, cleared checks, ...); the alert history holds what those
 * subscriptions caught in the account's activity since they were made. Destinations are where the
 * alerts go (a device's push token, an e-mail address); the notification settings page (the menu's
 * CommHub item) lists them.
 */
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Alerts {
    /** The alerts offered: id, display name. */
    static final String[][] EVENT_TYPES = {
            {"LOWBAL", "Low balance"}, {"HIGHBAL", "High balance"}, {"PERBAL", "Daily balance"},
            {"LRGWDRWL", "Large withdrawal"}, {"LRGDPST", "Large deposit"}, {"CHECKCLR", "Check cleared"},
            {"PAYDUE", "Payment due"}, {"SCHTRNSFR", "Scheduled transfer"}};

    /** The secure configuration's alerts (1022): those the app offers on each category of account. */
    static Map<String, Object> configuration() {
        return Json.object("alertsByAccountCategory", Json.object("DEPOSIT", java.util.Arrays.asList("LOWBAL", "HIGHBAL", "LRGWDRWL", "LRGDPST"),
                "LOAN", java.util.Collections.singletonList("PAYDUE")));
    }

    static final class Subscription {
        final String id;
        Xml xml;
        final String created;
        final LocalDate since;

        Subscription(String id, Xml xml, String created, LocalDate since) {
            this.id = id;
            this.xml = xml;
            this.created = created;
            this.since = since;
        }

        String eventType() {
            return xml.get("eventTypeId");
        }

        /** A value of the event conditions (ACCOUNT, THRESHOLD). */
        String condition(String key) {
            for (Xml entry : xml.every("entry")) {
                if (key.equals(entry.get("key"))) {
                    return entry.get("value");
                }
            }
            return null;
        }
    }

    static final class Destination {
        final String id;
        String nickname;
        String contactInfo;
        String deviceType;
        String protocol;
        String platform;
        final String enrolled;
        boolean activated = true;
        boolean isDefault;

        Destination(String id, String enrolled) {
            this.id = id;
            this.enrolled = enrolled;
        }
    }

    private final Bank bank;
    private final Gateway gateway;
    final Map<Bank.User, List<Subscription>> subscriptions = new LinkedHashMap<>();
    final Map<Bank.User, List<Destination>> destinations = new LinkedHashMap<>();
    private int next = 1;

    Alerts(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
    }

    void register(BankServer server) {
        BankServer.ErrorWriter status = Gateway::statusError;
        server.route("GET", "/get/notification/event/types/*", this::eventTypes, status);
        server.route("GET", "/get/notification/subscriptions/*/*", this::list, status);
        server.route("POST", "/add/notification/subscription/*/*", this::subscribe, status);
        server.route("PUT", "/add/notification/subscription/*/*", this::subscribe, status);
        server.route("DELETE", "/remove/notification/subscription/*/*/*", this::unsubscribe, status);
        server.route("GET", "/get/notification/message/history/*/*/*", this::history, status);
        server.route("GET", "/get/notification/destinations/*/*", this::destinations, status);
        server.route("POST", "/add/notification/destination/*/*", this::addDestination, status);
        server.route("PUT", "/update/notification/destination/*/*", this::updateDestinations, status);
        server.route("DELETE", "/delete/notification/destination/*/*/*", this::deleteDestination, status);
        server.route("GET", "/sso/commhub", this::commHubPage, WebPages::pageError);
    }

    /** The member the path names (institution, customer), who must be the session's. */
    Bank.User member(Call call) {
        String fiid = call.param(0);
        if (!fiid.equals(bank.fiid) && !fiid.equals(RestApi.zeroPrefixed(bank.fiid))) {
            throw new BadRequest(404, "FI_NOT_FOUND", "APP_ERROR", "no institution " + fiid);
        }
        return gateway.owner(call, call.params.size() > 1 ? call.param(1) : null);
    }

    static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString();
    }

    void eventTypes(Call call) {
        member(call);
        Xml list = new Xml("MessageEventTypes");
        for (String[] type : EVENT_TYPES) {
            list.add(new Xml("messageEventType").set("id", type[0]).set("name", type[0]).set("displayName", type[1])
                    .set("description", type[1] + " alert").set("provider", "MAIS").set("status", "ACTIVE")
                    .set("fiEnabled", "true").set("fiId", RestApi.zeroPrefixed(bank.fiid)).set("scope", "ACCOUNT"));
        }
        call.xml(list);
    }

    List<Subscription> subscriptions(Bank.User user) {
        return subscriptions.computeIfAbsent(user, u -> new ArrayList<>());
    }

    Xml render(Subscription subscription, String root) {
        return subscription.xml.renamed(root);
    }

    void list(Call call) {
        Bank.User user = member(call);
        Xml list = new Xml("Subscriptions");
        for (Subscription subscription : subscriptions(user)) {
            list.add(render(subscription, "subscription"));
        }
        call.xml(list);
    }

    static boolean known(String eventType) {
        for (String[] type : EVENT_TYPES) {
            if (type[0].equals(eventType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * POST subscribes, PUT changes a subscription (by its id). The alert must be one offered, on
     * one of the member's accounts, with a threshold where it takes one.
     */
    void subscribe(Call call) {
        Bank.User user = member(call);
        Xml body = call.xml();
        String eventType = body.get("eventTypeId");
        if (!known(eventType)) {
            throw new BadRequest(400, "INVALID_EVENT_TYPE", "USER_ERROR", "no alert " + eventType);
        }
        Subscription probe = new Subscription(null, body, null, null);
        String account = probe.condition("ACCOUNT");
        if (account != null) {
            user.account(account);
        }
        String threshold = probe.condition("THRESHOLD");
        if (threshold != null) {
            Bank.amount(threshold);
        }
        Subscription subscription;
        if ("PUT".equals(call.method)) {
            subscription = find(user, body.get("id"));
            subscription.xml = body;
        } else {
            subscription = new Subscription("S" + next++, body, now(), bank.today);
            subscriptions(user).add(subscription);
        }
        body.put("id", subscription.id).put("fiCustomerId", user.fiCustomerId).put("status", "A")
                .put("createdDateTime", subscription.created);
        if ("PUT".equals(call.method)) {
            body.put("updateDateTime", now());
        }
        call.xml(render(subscription, "Subscription"));
    }

    Subscription find(Bank.User user, String id) {
        for (Subscription subscription : subscriptions(user)) {
            if (subscription.id.equals(id)) {
                return subscription;
            }
        }
        throw new BadRequest(404, "SUBSCRIPTION_NOT_FOUND", "USER_ERROR", "no subscription " + id);
    }

    void unsubscribe(Call call) {
        Bank.User user = member(call);
        subscriptions(user).remove(find(user, call.param(2)));
        call.empty(204);
    }

    /**
     * What the member's subscriptions caught, newest first, since the date the path names: a
     * balance past its threshold now (or every day, for the daily balance), and the withdrawals,
     * deposits and checks posted since the subscription was made.
     */
    void history(Call call) {
        Bank.User user = member(call);
        LocalDate from = null;
        String filter = call.param(2);
        if (!RestApi.blank(filter) && filter.length() >= 10) {
            from = LocalDate.parse(filter.substring(0, 10));
        }
        Xml messages = new Xml("messages");
        for (Subscription subscription : subscriptions(user)) {
            String accountId = subscription.condition("ACCOUNT");
            if (accountId == null) {
                continue;
            }
            Bank.Account account = user.account(accountId);
            String threshold = subscription.condition("THRESHOLD");
            BigDecimal limit = threshold == null ? null : new BigDecimal(threshold.replace(",", ""));
            String type = subscription.eventType();
            if (("LOWBAL".equals(type) && limit != null && account.available().compareTo(limit) < 0)
                    || ("HIGHBAL".equals(type) && limit != null && account.available().compareTo(limit) > 0)
                    || "PERBAL".equals(type)) {
                messages.add(message(subscription.id + "-" + bank.today, type, account, null, bank.today));
            }
            for (Bank.Txn txn : account.transactions) {
                if (txn.date.isBefore(subscription.since) || (from != null && txn.date.isBefore(from))) {
                    continue;
                }
                boolean caught = ("LRGWDRWL".equals(type) && limit != null && txn.amount.signum() < 0 && txn.amount.abs().compareTo(limit) >= 0)
                        || ("LRGDPST".equals(type) && limit != null && txn.amount.signum() > 0 && txn.amount.compareTo(limit) >= 0)
                        || ("CHECKCLR".equals(type) && txn.checkNumber != null);
                if (caught) {
                    messages.add(message(subscription.id + "-" + txn.id, type, account, txn, txn.date));
                }
            }
        }
        call.xml(messages);
    }

    Xml message(String id, String type, Bank.Account account, Bank.Txn txn, LocalDate date) {
        Map<String, Object> data = Json.object("accountNickName", account.nicknameOrName(),
                "displayAccountNumber", account.masked(), "balance", Gateway.money(account.available()));
        if (txn != null) {
            data.put("transactions", java.util.Collections.singletonList(Json.object("description", txn.description,
                    "value", Gateway.money(txn.amount.abs()))));
            data.put("checkId", txn.checkNumber);
        }
        String value = Json.write(Json.object("alertType", type, "data", data));
        return new Xml("message").set("id", id).set("value", value).set("unread", "true")
                .set("fiId", RestApi.zeroPrefixed(bank.fiid)).set("sentDateTime", date + "T09:00:00Z");
    }

    // ---- destinations (NS) ----

    List<Destination> destinations(Bank.User user) {
        return destinations.computeIfAbsent(user, u -> new ArrayList<>());
    }

    static Xml xml(Destination destination) {
        return new Xml("destination").set("id", destination.id).set("nickname", destination.nickname)
                .set("contactInfo", destination.contactInfo).set("devicetype", destination.deviceType)
                .set("protocol", destination.protocol).set("platform", destination.platform)
                .set("enrolledDateTime", destination.enrolled).set("activated", destination.activated)
                .set("default", destination.isDefault);
    }

    Xml list(Bank.User user) {
        Xml list = new Xml("Destinations");
        for (Destination destination : destinations(user)) {
            list.add(xml(destination));
        }
        return list;
    }

    /**
     * The notification settings page, for the member its SSO headers sign in: the destinations on file,
     * which the page hands the app's bridge (Android) to drop a push destination the bank no longer
     * has, and the button that makes this device one.
     */
    void commHubPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        StringBuilder list = new StringBuilder("<ul>");
        List<String> ids = new ArrayList<>();
        for (Destination destination : destinations(user)) {
            list.append("<li>").append(destination.protocol).append(": ").append(destination.nickname != null ? destination.nickname
                    : destination.contactInfo).append(destination.activated ? "" : " (off)").append("</li>");
            ids.add("'" + destination.id + "'");
        }
        call.send(200, "text/html", BillPay.page("Notification settings", list + "</ul><button onclick=\"Android.registerPushDestination()\">"
                + "Send alerts to this device</button><script>Android.syncDestinations([" + String.join(",", ids) + "]);</script>"));
    }

    /** The destinations on file; none is an empty reply (the app's list needs at least one entry). */
    void destinations(Call call) {
        Bank.User user = member(call);
        if (destinations(user).isEmpty()) {
            call.empty(200);
        } else {
            call.xml(list(user));
        }
    }

    /** Adds the destinations sent; a contact already on file is the same destination. */
    void addDestination(Call call) {
        Bank.User user = member(call);
        for (Xml sent : call.xml().every("destination")) {
            String contact = sent.get("contactInfo");
            String protocol = sent.get("protocol");
            if (RestApi.blank(contact) || RestApi.blank(protocol)) {
                throw new BadRequest(400, "INVALID_DESTINATION", "USER_ERROR", "a destination needs its contact and protocol");
            }
            Destination destination = null;
            for (Destination existing : destinations(user)) {
                if (existing.contactInfo.equals(contact) && existing.protocol.equals(protocol)) {
                    destination = existing;
                }
            }
            if (destination == null) {
                destination = new Destination("N" + next++, now());
                destination.isDefault = destinations(user).isEmpty();
                destinations(user).add(destination);
            }
            destination.contactInfo = contact;
            destination.protocol = protocol;
            destination.nickname = sent.get("nickname");
            destination.deviceType = sent.get("devicetype");
            destination.platform = sent.get("platform");
            destination.activated = true;
        }
        call.xml(list(user));
    }

    /** Changes destinations on file (by id): contact, nickname, whether active and the default. */
    void updateDestinations(Call call) {
        Bank.User user = member(call);
        for (Xml sent : call.xml().every("destination")) {
            Destination destination = destination(user, sent.get("id"));
            if (sent.get("contactInfo") != null) {
                destination.contactInfo = sent.get("contactInfo");
            }
            if (sent.get("nickname") != null) {
                destination.nickname = sent.get("nickname");
            }
            if (sent.get("activated") != null) {
                destination.activated = Boolean.parseBoolean(sent.get("activated"));
            }
            if ("true".equals(sent.get("default"))) {
                for (Destination other : destinations(user)) {
                    other.isDefault = other == destination;
                }
            }
        }
        call.xml(list(user));
    }

    Destination destination(Bank.User user, String id) {
        for (Destination destination : destinations(user)) {
            if (destination.id.equals(id)) {
                return destination;
            }
        }
        throw new BadRequest(404, "DESTINATION_NOT_FOUND", "USER_ERROR", "no destination " + id);
    }

    /** Removes a destination; when it was the default, the first one left becomes the default. */
    void deleteDestination(Call call) {
        Bank.User user = member(call);
        Destination destination = destination(user, call.param(2));
        destinations(user).remove(destination);
        if (destination.isDefault && !destinations(user).isEmpty()) {
            destinations(user).get(0).isDefault = true;
        }
        call.empty(204);
    }
}
