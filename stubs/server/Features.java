/*
 * Stand-in for the bank's servers: the feature settings of the REST API (/v1/epoxy/configurations:
 * the live-chat (Glia) sites and the home page's widgets), the card-controls sessions
 * (/v1/epoxy/ondot/sessions) the card hub opens the card server with, the partner features'
 * menu items of the user's configuration (1022) and the card wallet page one of them opens.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Features {
    private final Bank bank;
    private final RestApi rest;
    private final Gateway gateway;
    /** The institution's live-chat site and API key, made once per bank. */
    private final String gliaSite = UUID.randomUUID().toString();
    private final String gliaKeyId = UUID.randomUUID().toString();
    private final String gliaKeySecret;
    /** Card-server tokens handed out, by the session they were issued to. */
    final Map<String, String> cardTokens = new LinkedHashMap<>();

    Features(Bank bank, RestApi rest, Gateway gateway) {
        this.bank = bank;
        this.rest = rest;
        this.gateway = gateway;
        this.gliaKeySecret = bank.token(32);
    }

    void register(BankServer server) {
        rest.route(server, "GET", "/v1/epoxy/configurations", this::configurations);
        rest.route(server, "GET", "/v1/epoxy/ondot/sessions", this::cardSessions);
        server.route("GET", "/sso/cards/wallet", this::walletPage, WebPages::pageError);
    }

    /** The live-chat settings (featureAppCode=GLIA) or a page's layout (filter=PAGE, pageType). */
    void configurations(Call call) {
        Bank.User user = user(call);
        if ("GLIA".equals(call.query.get("featureAppCode"))) {
            Map<String, Object> reply = new LinkedHashMap<>();
            for (String channel : new String[]{"chat", "voice", "video"}) {
                reply.put(channel, Json.object("siteId", gliaSite, "siteApiKeySecret", gliaKeySecret,
                        "siteApiKeyID", gliaKeyId, "queueId", bank.fiid + "-" + channel));
            }
            call.json(reply);
            return;
        }
        if (!"PAGE".equals(call.query.get("filter")) || !"HOME_PAGE".equals(call.query.get("pageType"))) {
            throw new BadRequest(404, "CONFIG-404", "APP_ERROR", "no configuration for " + call.query);
        }
        call.json(homePage(user));
    }

    /**
     * The menu items of the partner features (1022): the card pages with their wallet bridges, the
     * notification settings page (CommHub), video banking (PopIO), the card hub, chat, receipts and
     * crypto-currency.
     */
    static List<Map<String, Object>> menuItems(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        String[][] pages = {{"CardWallet", "/sso/cards/wallet", "EntrustCardMgmt", "Cards in your wallet"},
                {"CardPush", "/sso/cards/push", "Ciphertext", "Add a card to your wallet"}, {"CardVisa", "/sso/cards/visa", "VisaProvision", "Visa cards"},
                {"Notifications", "/sso/commhub", "CommHub", "Notification settings"}, {"VideoBanking", "/sso/video", "PopIO", "Video banking"}};
        for (String[] page : pages) {
            items.add(Json.object("id", String.valueOf(60 + items.size()), "featureId", page[0], "type", "SSO", "url", call.origin + page[1],
                    "label", RestApi.label(page[3]), "sdks", java.util.Collections.singletonList(Json.object("id", page[2]))));
        }
        for (String feature : new String[]{"Ondot", "GliaChat", "Receipts", "Nydig"}) {
            items.add(Json.object("id", String.valueOf(60 + items.size()), "featureId", feature, "type", "STANDARD"));
        }
        return items;
    }

    /** The home page shows the widgets of what the member holds. */
    Map<String, Object> homePage(Bank.User user) {
        List<Object> widgets = new ArrayList<>();
        widgets.add(widget("ACCOUNTS", "Accounts"));
        if (user.accounts.size() > 1) {
            widgets.add(widget("TRANSFERS", "Transfers"));
        }
        if (!user.payees.isEmpty()) {
            widgets.add(widget("BILL_PAY", "Bill pay"));
        }
        if (!user.messages.isEmpty()) {
            widgets.add(widget("MESSAGES", "Messages"));
        }
        List<Object> actions = new ArrayList<>();
        actions.add(Json.object("actionType", "NAVIGATION", "label", RestApi.label("Messages"), "featureId", "MESSAGES",
                "hideToolBar", false));
        actions.add(Json.object("actionType", "NAVIGATION", "label", RestApi.label("Settings"), "featureId", "SETTINGS",
                "hideToolBar", false));
        return Json.object("id", "HOME-" + user.userId, "name", "Home", "type", "HOME_PAGE",
                "experienceId", bank.fiid + "-retail", "header", Json.object("iconPath", "/images/" + bank.fiid + "/logo.png",
                        "actions", actions), "widgets", widgets);
    }

    static Map<String, Object> widget(String type, String name) {
        return Json.object("id", type.toLowerCase(), "name", name, "widgetType", type);
    }

    /** The session's user: a session the gateway no longer knows gets "Token is invalid/expired", on which the app signs out. */
    Bank.User user(Call call) {
        try {
            return rest.user(call);
        } catch (BadRequest expired) {
            throw new BadRequest(401, "EPOXY-401", "APP_ERROR", "Token is invalid/expired");
        }
    }

    /** The card server's tokens for this session and one sign-on payload per card the member holds. */
    void cardSessions(Call call) {
        Bank.User user = user(call);
        String session = OAuthCheck.params(call.header("Authorization")).get("oauth_token");
        String appToken = cardTokens.get(session);
        if (appToken == null) {
            appToken = bank.token(24);
            cardTokens.put(session, appToken);
        }
        List<Object> cards = new ArrayList<>();
        for (Bank.Account account : user.accounts) {
            if (hasCard(account)) {
                cards.add(Json.object("subscriberReferenceId", user.userId + "-" + account.id,
                        "ssoPayload", appToken + "." + account.id));
            }
        }
        call.json(Json.object("fiToken", bank.fiid, "appToken", appToken, "domain", call.origin + "/fiserver",
                "responseDataList", cards));
    }

    /** A credit card account, or a checking account with its debit card. */
    static boolean hasCard(Bank.Account account) {
        return "CREDIT_CARD_LOAN".equals(account.type) || "CHECKING".equals(account.type);
    }

    /**
     * The menu's Cards in your wallet page (EntrustCardMgmt), for the member its SSO headers sign in:
     * each card, which the page adds to the phone's wallet through the app's bridge (Android).
     */
    void walletPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        StringBuilder cards = new StringBuilder("<ul>");
        for (Bank.Account account : user.accounts) {
            if (hasCard(account)) {
                cards.append("<li>").append(account.nicknameOrName()).append(" ").append(account.masked())
                        .append(" <button onclick=\"Android.pushCard('").append(account.masked().substring(1))
                        .append("', 'GooglePay')\">Add to Google Pay</button></li>");
            }
        }
        call.send(200, "text/html", BillPay.page("Cards in your wallet", cards + "</ul><script>Android.initialize();</script>"));
    }
}
