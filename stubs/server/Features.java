/*
 * Stand-in for the bank's servers: the feature settings of the REST API (/v1/epoxy/configurations:
 * the live-chat (Glia) sites and the home page's widgets), the card-controls sessions
 * (/v1/epoxy/ondot/sessions) the card hub opens the card server with, the partner features'
 * menu items of the user's configuration (1022) and the card and video banking pages they open.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Features {
    /** Where a page tells the member how the app's bridge answered. */
    private static final String STATUS = "<p id=\"status\"></p><script>function show(text) { document.getElementById('status').textContent = text; }</script>";
    private final Bank bank;
    private final RestApi rest;
    private final Gateway gateway;
    /** The institution's live-chat site and API key, made once per bank. */
    private final String gliaSite = UUID.randomUUID().toString();
    private final String gliaKeyId = UUID.randomUUID().toString();
    private final String gliaKeySecret;
    /** The institution's app registered with Visa, and the key it shares with Visa for the cards it pushes, made once per bank. */
    private final String visaAppId = UUID.randomUUID().toString();
    private final SecretKeySpec visaKey;
    /** Card-server tokens handed out, by the session they were issued to. */
    final Map<String, String> cardTokens = new LinkedHashMap<>();

    Features(Bank bank, RestApi rest, Gateway gateway) {
        this.bank = bank;
        this.rest = rest;
        this.gateway = gateway;
        this.gliaKeySecret = bank.token(32);
        this.visaKey = new SecretKeySpec(bank.token(16).getBytes(StandardCharsets.US_ASCII), "AES");
    }

    void register(BankServer server) {
        rest.route(server, "GET", "/v1/epoxy/configurations", this::configurations);
        rest.route(server, "GET", "/v1/epoxy/ondot/sessions", this::cardSessions);
        server.route("GET", "/sso/cards/wallet", this::walletPage, WebPages::pageError);
        server.route("GET", "/sso/cards/push", this::pushPage, WebPages::pageError);
        server.route("GET", "/sso/cards/visa", this::visaPage, WebPages::pageError);
        server.route("GET", "/sso/video", this::videoPage, WebPages::pageError);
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

    /** The member's cards, each with the page's button for it. */
    static String cardList(Bank.User user, Function<Bank.Account, String> button) {
        StringBuilder cards = new StringBuilder("<ul>");
        for (Bank.Account account : user.accounts) {
            if (hasCard(account)) {
                cards.append("<li>").append(account.nicknameOrName()).append(" ").append(account.masked()).append(" ").append(button.apply(account)).append("</li>");
            }
        }
        return cards + "</ul>";
    }

    /**
     * The menu's Cards in your wallet page (EntrustCardMgmt), for the member its SSO headers sign in:
     * each card, which the page adds to the phone's wallet through the app's bridge (Android). The page shows the bridge's
     * answers on its status line: the phone's wallets (initializationComplete) and why a card was refused (error).
     */
    void walletPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        String cards = cardList(user, account -> "<button onclick=\"Android.pushCard('" + account.masked().substring(1) + "', 'GooglePay')\">Add to Google Pay</button>");
        call.send(200, "text/html", BillPay.page("Cards in your wallet", cards + STATUS + "<script>"
                + "function initializationComplete(json) { show(JSON.parse(json).length ? 'Choose a card' : 'There is no wallet on this phone'); }"
                + "function error(json) { show(JSON.parse(json).description); }"
                + "Android.initialize();</script>"));
    }

    /**
     * The menu's Add a card to your wallet page (Ciphertext): each card's button opens the wallet app through the app's
     * bridge (IssueDirectPushJs), which calls the page back (addToWalletComplete) once the wallet hands back.
     */
    void pushPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        String cards = cardList(user, account -> "<button onclick=\"IssueDirectPushJs.addToWallet() || show('Google Wallet is not on this phone')\">Add to Google Wallet</button>");
        call.send(200, "text/html", BillPay.page("Add a card to your wallet", cards + STATUS
                + "<script>function addToWalletComplete() { show('Your card is in your wallet'); }</script>"));
    }

    /**
     * The menu's Visa cards page (VisaProvision): the page starts the Visa SDK through the app's bridge (Android) with the
     * bank's app id; each card's button asks it for the wallets that take the card (its number and holder sealed for Visa)
     * and pushes the card to the first.
     */
    void visaPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        String cards = cardList(user, account -> "<button onclick=\"provision('" + sealed(user, account) + "')\">Add to Google Pay</button>");
        call.send(200, "text/html", BillPay.page("Visa cards", cards + STATUS + "<script>"
                + "function provision(payload) { Android.getSupportedWallets(JSON.stringify({encryptedPayload: payload})); }"
                + "function initializationSuccess(json) { show('Choose a card'); }"
                + "function supportedWalletSuccess(json) { var wallet = JSON.parse(json).wallets[0];"
                + " Android.startCardProvisioning(JSON.stringify({walletCode: wallet.code, walletName: wallet.description})); }"
                + "function cardProvisioningSuccess(json) { show('Your card is in your wallet'); }"
                + "function processError(json) { show(JSON.parse(json).description); }"
                + "Android.initialize(JSON.stringify({appId: '" + visaAppId + "', environment: 'Sandbox'}));</script>"));
    }

    /** The card's number and holder sealed for Visa (AES-GCM under the key the bank shares with it): the card's encrypted payload. */
    String sealed(Bank.User user, Bank.Account account) {
        try {
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, visaKey);
            byte[] sealed = aes.doFinal(Json.write(Json.object("accountNumber", account.number, "name", user.firstName + " " + user.lastName))
                    .getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(aes.getIV()) + "." + Base64.getEncoder().encodeToString(sealed);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The menu's Video banking page (PopIO), for the member it greets: it loads the video service's settings through the app's
     * bridge (Android), then lists the service's groups of bankers, each with its button to start a call with them.
     */
    void videoPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        call.send(200, "text/html", BillPay.page("Video banking", "<p>Talk to us face to face, " + user.firstName + " " + user.lastName
                + ".</p><div id=\"groups\"></div>" + STATUS + "<script>"
                + "function loadFTConfigSuccess(json) { Android.getAvailableGroups(); }"
                + "function loadFTConfigFailure(json) { show(JSON.parse(json).errorMessage); }"
                + "function receiveAvailableGroups(json) { var groups = JSON.parse(json), buttons = '';"
                + " for (var id in groups) buttons += '<button onclick=\"Android.startVideoCall(\\'' + id + '\\')\">' + (groups[id].name || id) + '</button>';"
                + " document.getElementById('groups').innerHTML = buttons; }"
                + "Android.loadFTConfig();</script>"));
    }
}
