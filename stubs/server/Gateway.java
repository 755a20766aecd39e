/*
 * Stand-in for the bank gateway: the request codes of the app's RequestFactory, at the paths of the
 * app's *_url resources (base_url is http://127.0.0.1:8080). Bodies are the XML that the app's
 * request beans serialize; replies are the XML that its Simple XML containers read (gateway errors
 * as <Status><errorInfo>, bill-pay errors as <Error>), the OAuth token exchanges answer in the
 * form-encoded text their parsers read, and the configuration is JSON.
 */
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Gateway {
    static final String XML = "application/xml";

    private final Bank bank;
    /** The REST API, which keeps the member's account preferences (hidden accounts, their order). */
    RestApi rest;

    Gateway(Bank bank) {
        this.bank = bank;
    }

    /** Gateway errors: <Status><statusMessage/><errorInfo><errorCode/><errorMessage/><errorType/></errorInfo></Status>. */
    static void statusError(Call call, BadRequest error) {
        Xml status = new Xml("Status").set("statusMessage", error.getMessage());
        status.add(new Xml("errorInfo").set("errorCode", error.code).set("errorMessage", error.getMessage()).set("errorType", error.type));
        call.send(error.status, XML, status.toString());
    }

    /** Bill-pay errors: <Error><ErrorCode/><ErrorMessage/></Error>. */
    static void billPayError(Call call, BadRequest error) {
        call.send(error.status, XML, new Xml("Error").set("ErrorCode", error.code).set("ErrorMessage", error.getMessage()).toString());
    }

    void register(BankServer server) {
        BankServer.ErrorWriter gw = Gateway::statusError;
        BankServer.ErrorWriter bp = Gateway::billPayError;

        // 1023: the configuration the splash screen waits for.
        server.route("GET", "/unsecure/config/v3/*/*", this::unsecureConfig, gw);
        server.route("GET", "/epoxy/unsecure/config/and/login/page", this::unsecureConfig, gw);
        server.route("GET", "/images/login/*", this::loginImage, gw);
        // 1025, 1027, 1026, 1028, 1013, 1006: sign-in, MFA, sign-out.
        server.route("POST", "/retrieve/auth/token/v5/*", this::authToken, gw);
        server.route("POST", "/retrieve/init/oob/v5/*", this::initiateOob, gw);
        server.route("POST", "/client/credential/*", this::clientCredential, gw);
        server.route("POST", "/retrieve/access/token/*", this::accessToken, gw);
        server.route("DELETE", "/retrieve/access/token/*", this::logout, gw);
        server.route("GET", "/get/oob/destinations/*/*", this::destinations, gw);
        // 1057, 1058/1114, 1060: password change and alternate (biometric) credentials.
        server.route("POST", "/auth/change/pin/password/*", this::changePassword, gw);
        server.route("POST", "/alternate/credentials/*/*", this::alternateCredentials, gw);
        server.route("DELETE", "/alternate/credentials/delete/*/*/*", this::deleteAlternateCredential, gw);
        // 1018, 1046, 1022, 1044/1095/1096: what the login service loads after the token.
        server.route("GET", "/regdd/text/*/*", this::appSettings, gw);
        server.route("GET", "/get/ficustomer/*/*", this::fiCustomer, gw);
        server.route("GET", "/secure/config/v3/*/*", this::secureConfig, gw);
        server.route("GET", "/secure/config/epoxy", this::secureConfig, gw);
        server.route("GET", "/messages/detail/get/account/promotions/*/*/**", this::messages, gw);
        server.route("GET", "/messages/detail/get/logout/promotions/*/*/*", this::messages, gw);
        server.route("PUT", "/promotion/optout/*/*/*", this::optOut, gw);
        // 1050, 1092, 1074: disclosures.
        server.route("PUT", "/update/ficustomer/disclosure/*/*/*", this::acceptCustomerDisclosure, gw);
        server.route("PUT", "/update/disclosure/*/*", this::updateDisclosure, gw);
        server.route("PUT", "/update/esign/disclosure/*/*", this::updateDisclosure, gw);
        server.route("POST", "/update/esign/disclosure/*/*", this::updateDisclosure, gw);
        // 1094: the app's event log; 1070: the OAuth2 token of a partner service (mobile cash, ATM).
        server.route("POST", "/global/logging/*/*", this::logEvent, gw);
        server.route("POST", "/apigee/apigee/oauth2", this::oauth2Token, gw);
        // 1004: branches and ATMs near a place.
        server.route("GET", "/location/detail/*", this::locations, gw);
        // 1002, 1073, 1003: accounts and history.
        server.route("GET", "/accounts/detail/*/*", this::accounts, gw);
        server.route("GET", "/transaction/history/*/*/*", this::history, gw);
        // 1005, 1045, 1065, 1067, 1068, 1069: transfers.
        server.route("POST", "/transfer/money/*/*", this::transfer, gw);
        server.route("GET", "/get/scheduled/transfers/*/*", this::scheduledTransfers, gw);
        server.route("DELETE", "/delete/scheduled/transfers/*/*/*", this::deleteScheduledTransfer, gw);
        server.route("POST", "/srt/create/subscription/*/*", this::submitSubscription, gw);
        server.route("PUT", "/srt/create/subscription/*/*", this::submitSubscription, gw);
        // 1061-1064, 1066: transfers to other members.
        server.route("GET", "/intra/fi/recipients/*/*", this::recipients, gw);
        server.route("GET", "/intra/fi/recipient/*/*/*", this::recipient, gw);
        server.route("DELETE", "/intra/fi/recipient/*/*/*", this::deleteRecipient, gw);
        server.route("POST", "/intra/fi/transfer/money/*/*/*", this::memberTransfer, gw);
        server.route("GET", ADD_RECIPIENT, this::addRecipientPage, WebPages::pageError);
        server.route("POST", ADD_RECIPIENT, this::addRecipient, WebPages::pageError);
        // 1007, 1008, 1009, 1019, 1093, 1091, 1011: bill pay.
        server.route("GET", "/funding/accounts", this::fundingAccounts, bp);
        server.route("POST", "/payees", this::payees, bp);
        server.route("PUT", "/payees", this::updatePayee, bp);
        server.route("POST", "/get/scheduled/bill", this::scheduledBills, bp);
        server.route("POST", "/scheduled/bill/payment", this::schedulePayment, bp);
        server.route("PUT", "/scheduled/bill/payment", this::editPayment, bp);
        server.route("GET", "/get/payment/*", this::getPayment, bp);
        server.route("DELETE", "/cancel/payment/*", this::cancelPayment, bp);
    }

    // ---- event log ----

    /** 1094: one <event> (eventId, featureName, success, message, ...) recorded for the signed-in customer. */
    void logEvent(Call call) {
        Bank.User user = owner(call, call.param(1));
        Xml event = call.xml();
        bank.eventLog.add(new String[]{user.fiCustomerId, require(event, "featureName"), require(event, "eventId"),
                require(event, "success"), event.get("message")});
        call.empty(200);
    }

    /**
     * 1070: the session exchanged for an OAuth2 token (password grant): the body is the session's
     * OAuth signature over the SSO signature URL of the customer, the headers name the customer.
     */
    void oauth2Token(Call call) {
        Map<String, String> oauth = OAuthCheck.params(call.body);
        Bank.Session session = oauth.get("oauth_token") == null ? null : bank.sessions.get(oauth.get("oauth_token"));
        if (session == null || !session.open || !session.device.consumerKey.equals(oauth.get("oauth_consumer_key"))) {
            throw new BadRequest(401, "invalid_grant", "APP_ERROR", "no open session for this token");
        }
        if (!"password".equals(call.header("grant_type")) || call.header("Authorization") == null || !call.header("Authorization").startsWith("Basic ")) {
            throw new BadRequest(400, "invalid_request", "APP_ERROR", "a password grant with the application's Basic credential");
        }
        String customer = call.header("di_ficustomer");
        if (!session.user.fiCustomerId.equals(customer) || !normalize(bank.fiid).equals(normalize(String.valueOf(call.header("di_fiid"))))) {
            throw new BadRequest(403, "FORBIDDEN", "APP_ERROR", "the token's customer is not " + customer);
        }
        OAuthCheck.verify(oauth, session.device.consumerSecret, session.tokenSecret, "POST",
                "/sso/signature/" + call.header("di_fiid") + "/" + customer, new java.util.LinkedHashMap<String, String>());
        String token = "AT" + java.util.UUID.randomUUID().toString().replace("-", "");
        bank.oauth2Tokens.put(token, session);
        call.json(Json.object("access_token", token, "refresh_token", "RT" + bank.next(), "expires_in", Bank.SESSION_IDLE_MILLIS / 1000,
                "refresh_token_expires_in", Bank.SESSION_IDLE_MILLIS / 1000, "di_ficustomer", customer, "di_fiid", bank.fiid));
    }

    // ---- configuration ----

    void unsecureConfig(Call call) {
        boolean epoxy = call.path.startsWith("/epoxy/");
        String fiid = epoxy ? call.header("institutionId") : call.param(0);
        if (!"OAuth".equals(call.header("Authorization"))) {
            throw new BadRequest(401, "UNAUTHORIZED", "APP_ERROR", "the configuration is asked for with Authorization: OAuth");
        }
        if (fiid == null || !normalize(fiid).equals(normalize(bank.fiid))) {
            throw new BadRequest(404, "FI_NOT_FOUND", "APP_ERROR", "no institution " + fiid);
        }
        Map<String, Object> retail = Json.object(
                "fi", Json.object(
                        "messageOfTheDay", bank.name + " is open " + bank.today.getDayOfWeek().toString().toLowerCase() + " until 5 pm",
                        "website", Json.object("url", bank.website),
                        // The bank's web pages (WebPages): forgotten login, enrollment, legacy-user conversion.
                        "credentialRecovery", Json.object("enabled", true, "url", call.origin + WebPages.CREDENTIAL_RECOVERY),
                        "mobileRegistration", Json.object("url", call.origin + WebPages.REGISTRATION),
                        "adaptiveConversion", Json.object("url", call.origin + WebPages.ADAPTIVE_CONVERSION),
                        // Sign-in: the message for a wrong password, and the terms page that a pending disclosure shows.
                        "errorCodeMessages", Json.object("INVALID_LOGIN_CREDENTIALS", Json.object("en", "The login ID or password you entered is not correct.")),
                        "secondaryDisclosure", Json.object("url", call.origin + WebPages.TERMS),
                        "apx", Json.object("authentication", Json.object("enabled", false, "totp", Json.object("enabled", false))),
                        // What the login screen shows on a rooted device (the app refuses to sign in there).
                        "security", Json.object("compromisedDeviceWarningLabel", Json.object("en", bank.name + " cannot be used on a rooted device")),
                        // Quick Balance (Apigee), and its home-screen widget.
                        "quickBalance", Json.object("enabled", true, "widget", Json.object("enabled", true)),
                        // The prompt to rate the app after sign-ins, transfers, bill payments and deposits (AppRater).
                        "appRatings", Json.object("enabled", true),
                        "locations", Json.object("wave2", Json.object("client", Json.object("enabled", bank.wave2Client)))),
                // The app stores it installs from; another installer is reported (LoginActivity.checkInstallerSource).
                "unauthorizedInstallationDetection", Json.object("enabled", true, "allowedInstallers", java.util.Collections.singletonList("com.android.vending")),
                "login", Json.object(
                        "image", Json.object("url", call.origin + "/images/login/" + bank.fiid + ".png"),
                        // The branch locator's page (WebPages), opened from the login screen.
                        "locations", Json.object("url", call.origin + WebPages.LOCATIONS)),
                "firstTimeSplashPage", Json.object("enabled", bank.firstTimeSplashPage),
                // Demo mode for its own user id, answered from the app's demo responses (the other users stay on the bank).
                "demo", Json.object("enabled", true, "userIdPattern", "guest"),
                // Business (TIN) sessions move money over the REST API (RestApi).
                "epoxyForBma", Json.object("enabled", true),
                // The bank's first-time login page (WebPages), while the bank moves its former platform's users over (Bank.firstTimeLoginMigration).
                "firstTimeLoginMigrationUrl", Json.object("enabled", bank.firstTimeLoginMigration, "url", call.origin + WebPages.FIRST_TIME_LOGIN),
                // The deposit screens' vendor (alvetec with its new UI: the deposit framework's screens).
                "rdc", Json.object("vendorName", bank.rdcVendor, "newAlvetecUIEnabled", "alvetec".equals(bank.rdcVendor)));
        call.json(epoxy ? Json.object("retail", retail) : retail);
    }

    /** The login screen's picture the configuration points at: the bank's brand colour, fading to white. */
    void loginImage(Call call) throws java.io.IOException {
        if (!call.param(0).equals(bank.fiid + ".png")) {
            throw new BadRequest(404, "NOT_FOUND", "APP_ERROR", "no image " + call.param(0));
        }
        int width = 640;
        int height = 240;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int shade = 255 * y / height;
                int r = ((bank.brandColor >> 16) & 0xff) + ((255 - ((bank.brandColor >> 16) & 0xff)) * shade / 255);
                int g = ((bank.brandColor >> 8) & 0xff) + ((255 - ((bank.brandColor >> 8) & 0xff)) * shade / 255);
                int b = (bank.brandColor & 0xff) + ((255 - (bank.brandColor & 0xff)) * shade / 255);
                image.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        call.status = 200;
        call.contentType = "image/png";
        call.reply = png.toByteArray();
    }

    static String normalize(String fiid) {
        // The app writes DI1382 as 01382 in paths (Utils.normalizeDiPrefix).
        return fiid.toUpperCase().startsWith("DI") ? fiid.substring(2) : fiid.startsWith("0") ? fiid.substring(1) : fiid;
    }

    // ---- sign-in ----

    /**
     * 1025: the user's name and password (and the device's key, once it has one). A device that has
     * not passed MFA gets the MFA challenge (<AuthToken><mfaInfo>, with the state handle in a header);
     * a trusted one is sent on to the client credential exchange (ERRORCODE_NOMFA).
     */
    void authToken(Call call) {
        Xml body = call.xml();
        if (body.find("alternateCredential") != null) {
            // 1059: the device's fingerprint or face credential instead of the password.
            Xml alternate = body.find("alternateCredential");
            Bank.Session session = bank.signInAlternate(bank.device(call.header("di_consumerkey")), alternate.get("type"), alternate.get("value"));
            tokenReply(call, session, session.user.lastLogin);
            return;
        }
        Bank.User user = bank.checkPassword(body.get("loginId"), body.get("password"));
        if (body.get("loginId").trim().equalsIgnoreCase(user.businessLoginId) && !Business.fromBusinessApp(call)) {
            throw new BadRequest(401, "AUTH_10083", "USER_ERROR", "a business login signs in to business banking");
        }
        if (user.mustChangePassword) {
            throw new BadRequest(401, "AUTH_10020", "USER_ERROR", "the password must be changed");
        }
        if (user.legacy) {
            throw new BadRequest(401, "AUTH_10076", "USER_ERROR", "a user of the former online banking converts on the bank's page first");
        }
        if (bank.trusted(user, body.get("activationKey"))) {
            throw new BadRequest(401, "ERRORCODE_NOMFA", "APP_ERROR", "no MFA needed on this device");
        }
        Bank.Challenge challenge = bank.challenge(user);
        call.replyHeaders.put("intuit_ifs_statehandle", challenge.stateHandle);
        call.xml(authTokenReply(user, "SECONDARY_AUTHENTICATION_REQUIRED", 0));
    }

    Xml authTokenReply(Bank.User user, String status, int invalidAttempts) {
        Xml mfa = new Xml("mfaInfo").set("mfaType", "SECONDARY_AUTHENTICATION").set("mfaStatus", status)
                .set("invalidAttempts", invalidAttempts).set("isFirstTimeOOBUser", user.destinations.isEmpty())
                .set("isTotpPromptEnabled", false);
        for (Bank.Destination destination : user.destinations) {
            mfa.add(destination(destination));
        }
        return new Xml("AuthToken").add(mfa);
    }

    static Xml destination(Bank.Destination destination) {
        return new Xml("availableDestinations").set("contactInfo", destination.contactInfo).set("id", destination.id)
                .set("protocol", destination.protocol).set("default", destination.isDefault)
                .set("activated", destination.activated).set("telephoneCountryCode", "1");
    }

    /** 1027 and 1026: sends a one-time code to a chosen destination, or to new ones the user adds. */
    void initiateOob(Call call) {
        Bank.Challenge challenge = bank.challenge(call.header("intuit_ifs_statehandle"));
        Xml body = call.xml();
        Bank.Destination target;
        Xml chosen = body.find("chosenDestination");
        if (chosen != null) {
            target = challenge.user.destination(chosen.get("id") != null ? chosen.get("id") : chosen.get("contactInfo"));
        } else {
            target = null;
            Xml mfaInfo = body.find("mfaInfo");
            for (Xml added : mfaInfo == null ? new ArrayList<Xml>() : mfaInfo.all("availableDestinations")) {
                String contact = added.get("contactInfo");
                String protocol = added.get("protocol") == null ? "SMS" : added.get("protocol").toUpperCase();
                if (contact == null) {
                    throw new BadRequest(400, "INVALID_DESTINATION", "USER_ERROR", "a destination needs a number");
                }
                Bank.Destination destination = new Bank.Destination("D" + bank.next(), protocol, contact);
                challenge.user.destinations.add(destination);
                target = destination;
            }
            if (target == null) {
                throw new BadRequest(400, "INVALID_DESTINATION", "USER_ERROR", "no destination chosen");
            }
        }
        if (!target.activated) {
            throw new BadRequest(400, "INVALID_DESTINATION", "USER_ERROR", "destination " + target.id + " is not active");
        }
        bank.sendCode(challenge, target);
        call.replyHeaders.put("intuit_ifs_statehandle", challenge.stateHandle);
        call.xml(authTokenReply(challenge.user, "INITIATED", 0));
    }

    /** 1047: the user's out-of-band destinations, for a signed-in session (the customer with its destinations). */
    void destinations(Call call) {
        Bank.User user = session(call).user;
        Xml customer = new Xml("FICustomer").set("id", user.fiCustomerId).set("fiId", bank.fiid);
        Xml destinations = new Xml("destinations");
        for (Bank.Destination destination : user.destinations) {
            destinations.add(destination(destination).renamed("destination"));
        }
        call.xml(customer.add(destinations));
    }

    /**
     * 1028: the name, password and (after a challenge) the one-time code, signed PLAINTEXT; answers
     * the device's consumer key and secret as "OAuth oauth_consumer_key=...&oauth_consumer_secret=...".
     */
    void clientCredential(Call call) {
        Map<String, String> oauth = OAuthCheck.params(call.header("Authorization"));
        OAuthCheck.verify(call, oauth, null, null);
        // After a challenge the app sends only the state handle and the code: the user is the challenge's.
        Bank.User user = "".equals(oauth.getOrDefault("x_auth_username", "")) && call.header("intuit_ifs_statehandle") != null
                ? bank.challenge(call.header("intuit_ifs_statehandle")).user
                : bank.checkPassword(oauth.get("x_auth_username"), oauth.get("x_auth_password"));
        if (user.mfa) {
            Bank.Challenge challenge = bank.challenge(call.header("intuit_ifs_statehandle"));
            if (challenge.user != user) {
                throw new BadRequest(401, "AUTH_10024", "USER_ERROR", "the state handle belongs to another user");
            }
            if (!challenge.passed && challenge.code != null && oauth.get("x_auth_otp") == null) {
                // The app's poll while the user answers the text (Bank.answer): still pending.
                throw new BadRequest(401, "MFA_PENDING", "USER_ERROR", "{\"mfaStatus\":\"INITIATED\",\"attempts\":" + challenge.attempts + "}");
            }
            if (!challenge.passed) {
                bank.verifyCode(challenge, oauth.get("x_auth_otp"));
            }
            bank.challenges.remove(challenge.stateHandle);
        }
        Bank.Device device = bank.issueDevice(user);
        call.send(200, "text/plain", "OAuth oauth_consumer_key=" + device.consumerKey + "&oauth_consumer_secret=" + device.consumerSecret);
    }

    /**
     * 1013: the name and password signed HMAC-SHA1 with the device's consumer secret; opens a session
     * and answers its token as "OAuth oauth_token=...&oauth_token_secret=...&oauth_token_expiry=...&xoauth_subjects=[...]".
     */
    void accessToken(Call call) {
        Map<String, String> oauth = OAuthCheck.params(call.header("Authorization"));
        Bank.Device device = bank.device(oauth.get("oauth_consumer_key"));
        if (device == null) {
            throw new BadRequest(401, "AUTH_10081", "APP_ERROR", "unknown consumer key");
        }
        OAuthCheck.verify(call, oauth, device.consumerSecret, null);
        // Right after MFA the app signs with the new consumer key alone: the device names the user.
        Bank.User user = "".equals(oauth.getOrDefault("x_auth_username", "")) ? device.user
                : bank.checkPassword(oauth.get("x_auth_username"), oauth.get("x_auth_password"));
        if (device.user != user) {
            throw new BadRequest(401, "AUTH_10082", "APP_ERROR", "the device belongs to another user");
        }
        String lastLogin = user.lastLogin;
        tokenReply(call, bank.openSession(device), lastLogin);
    }

    /** A session's token as the token parsers read it, with the previous sign-in's date. */
    void tokenReply(Call call, Bank.Session session, String lastLogin) {
        if (lastLogin != null) {
            call.replyHeaders.put("last_login_date", lastLogin);
        }
        bank.runDue(session.user);
        call.send(200, "text/plain", "OAuth oauth_token=" + session.token + "&oauth_token_secret=" + session.tokenSecret
                + "&oauth_token_expiry=" + Bank.SESSION_IDLE_MILLIS / 1000 + "&xoauth_subjects=[ficustomerId='" + session.user.fiCustomerId + "',authId='"
                + session.device.consumerKey + "',userId='" + session.user.userId + "']");
    }

    /** 1057: a password change (the old one and the new one), for the user the state handle or the credential names. */
    void changePassword(Call call) {
        Xml body = call.xml();
        Bank.User user = bank.user(body.get("loginId"));
        if (user == null) {
            throw new BadRequest(401, "AUTH_10000", "APP_ERROR", "user not found");
        }
        bank.changePassword(user, body.get("oldPassword"), body.get("password"));
        call.empty(200);
    }

    /** 1058 and 1114: enrols this device's alternate credential when the body has one; answers the user's credentials. */
    void alternateCredentials(Call call) {
        Bank.Session session = session(call);
        Bank.User user = owner(call, call.param(1));
        Xml credential = call.xml().find("alternateCredential");
        // The app names the credential (type, device, consumer key); the bank issues its value, answered this once.
        String issued = credential == null ? null : credential.get("value") != null ? credential.get("value") : bank.token(24);
        Bank.AlternateCredential enrolled = credential == null ? null : bank.enrollAlternate(user, session.device,
                credential.get("type") == null ? "ANDROID_FINGERPRINT" : credential.get("type"), issued);
        Xml list = new Xml("AlternateCredentials").set("fiId", bank.fiid);
        for (Bank.AlternateCredential existing : user.alternateCredentials) {
            list.add(new Xml("alternateCredential").set("id", existing.id).set("alias", existing.type.toLowerCase().replace('_', ' '))
                    .set("consumerKey", existing.device.consumerKey).set("creationDateTime", existing.created)
                    .set("lastUsedDateTime", existing.lastUsed).set("type", existing.type).set("requestChannel", "MOBILE_APP")
                    .set("value", existing == enrolled ? issued : null));
        }
        call.xml(list);
    }

    /** 1060: removes one alternate credential. */
    void deleteAlternateCredential(Call call) {
        Bank.User user = owner(call, call.param(1));
        if (!user.alternateCredentials.removeIf(credential -> credential.id.equals(call.param(2)))) {
            throw new BadRequest(404, "AUTH_10081", "APP_ERROR", "no alternate credential " + call.param(2));
        }
        call.empty(200);
    }

    /** 1006: closes the session the call is signed with. */
    void logout(Call call) {
        Bank.Session session = session(call);
        session.open = false;
        bank.sessions.remove(session.token);
        call.empty(200);
    }

    /** The open session a gateway call is signed with (HMAC-SHA1 with the consumer and token secrets). */
    Bank.Session session(Call call) {
        return session(call, true);
    }

    Bank.Session session(Call call, boolean signedQuery) {
        Map<String, String> oauth = OAuthCheck.params(call.header("Authorization"));
        Bank.Session session = oauth.get("oauth_token") == null ? null : bank.sessions.get(oauth.get("oauth_token"));
        if (session == null || !session.open || !session.device.consumerKey.equals(oauth.get("oauth_consumer_key"))) {
            throw new BadRequest(401, "SESSION_EXPIRED", "APP_ERROR", "no open session for this token");
        }
        OAuthCheck.verify(call, oauth, session.device.consumerSecret, session.tokenSecret, signedQuery);
        long now = System.currentTimeMillis();
        if (now - session.lastUsed > Bank.SESSION_IDLE_MILLIS) {
            session.open = false;
            bank.sessions.remove(session.token);
            throw new BadRequest(401, "SESSION_EXPIRED", "APP_ERROR", "the session was idle too long");
        }
        session.lastUsed = now;
        bank.runDue(session.user);
        return session;
    }

    /**
     * The user of a bank page the app opens with its single sign-on headers (RequestHeaders.getSsoHeaders):
     * the session's signature (GET) over the SSO signature URL of the fiid and customer the headers name.
     */
    Bank.User ssoUser(Call call) {
        Map<String, String> oauth = OAuthCheck.params(call.header("Authorization"));
        Bank.Session session = oauth.get("oauth_token") == null ? null : bank.sessions.get(oauth.get("oauth_token"));
        // The business app (Utils.buildIntuitHeaders) names its device (the auth id) as guid and signs the customer's path as a POST.
        boolean business = session != null && session.device.consumerKey.equals(call.header("guid")) && session.device.consumerKey.equals(call.header("intuit_authid"));
        if (session == null || !session.open || !session.device.consumerKey.equals(oauth.get("oauth_consumer_key"))
                || !(business || session.user.fiCustomerId.equals(call.header("guid")))) {
            throw new BadRequest(401, "SESSION_EXPIRED", "APP_ERROR", "no open session signed this page's request");
        }
        OAuthCheck.verify(oauth, session.device.consumerSecret, session.tokenSecret, business ? "POST" : "GET",
                "/sso/signature/" + call.header("diid") + "/" + session.user.fiCustomerId, new java.util.LinkedHashMap<String, String>());
        return session.user;
    }

    /** The session's user, who must be the one the path names (by customer or user id). */
    Bank.User owner(Call call, String pathId) {
        Bank.User user = session(call).user;
        if (pathId != null && !pathId.equals(user.fiCustomerId) && !pathId.equals(user.userId)) {
            throw new BadRequest(403, "FORBIDDEN", "APP_ERROR", "the session's user is not " + pathId);
        }
        return user;
    }

    // ---- after the token ----

    /** 1018: the institution's settings (Reg DD text, check imaging, source-fund checks). */
    void appSettings(Call call) {
        owner(call, call.param(1));
        call.xml(new Xml("FinancialInstitution").set("fiSettings/checkImageInfo/checkImagingEnabled", "true")
                .set("fiSettings/checkImageInfo/checkImagingFormat", "PNG")
                .set("fiSettings/checkImageInfo/checkImagingDaysToExpire", "90")
                .set("fiSettings/transferVerifySourceFunds", "true").set("fiSettings/displayRegDD", "true")
                .set("fiSettings/regDDText", "Federal regulations limit transfers from savings to " + MAX_SAVINGS_TRANSFERS + " a month."));
    }

    static final int MAX_SAVINGS_TRANSFERS = 6;

    /** 1046: the signed-in customer. */
    void fiCustomer(Call call) {
        Bank.User user = owner(call, call.param(1));
        call.xml(new Xml("FICustomer").set("diCustomerType", "RETAIL").set("userType", "PRIMARY")
                .set("name", user.firstName + " " + user.lastName).set("institutionUserId", user.userId)
                .set("person/contactInfo/emailAddress", user.email)
                .set("person/personName/firstName", user.firstName).set("person/personName/lastName", user.lastName)
                .set("segment/segmentId", "RETAIL")
                .set("channelInfos/channelInfo/userStatus/needsToAcceptDisclosure", !bank.pendingDisclosures(user).isEmpty())
                .set("channelInfos/channelInfo/userStatus/needsToAcceptSecondaryDisclosure", false)
                .add(disclosures(user)));
    }

    Xml disclosures(Bank.User user) {
        Xml list = new Xml("disclosures");
        List<String> types = new ArrayList<>(bank.requiredDisclosures);
        for (String accepted : user.acceptedDisclosures.keySet()) {
            if (!types.contains(accepted)) {
                types.add(accepted);
            }
        }
        for (String type : types) {
            String accepted = user.acceptedDisclosures.get(type);
            list.add(new Xml("disclosure").set("type", type).set("status", accepted == null ? "PENDING" : "ACCEPTED")
                    .set("fiId", bank.fiid).set("disclosureId", type).set("productUserGuid", user.fiCustomerId)
                    .set("acceptedDateTime", accepted));
        }
        return list;
    }

    /** 1050: the customer accepts (acceptDisclosure) or rejects the pending disclosures, or accepts the one the path names. */
    void acceptCustomerDisclosure(Call call) {
        Bank.User user = owner(call, call.param(1));
        if ("acceptDisclosure".equals(call.param(2))) {
            for (String type : bank.pendingDisclosures(user)) {
                bank.acceptDisclosure(user, type);
            }
        } else if (!"rejectDisclosure".equals(call.param(2))) {
            bank.acceptDisclosure(user, call.param(2));
        }
        call.xml(new Xml("FICustomer").add(disclosures(user)));
    }

    /** 1092 and 1074: the disclosures in the body are recorded as accepted (status Y) or declined (N). */
    void updateDisclosure(Call call) {
        Bank.User user = owner(call, call.param(1));
        Xml body = call.xml();
        List<Xml> items = new ArrayList<>();
        if ("Disclosure".equalsIgnoreCase(body.name())) {
            items.add(body);
        }
        items.addAll(body.every("disclosure"));
        if (items.isEmpty()) {
            throw new BadRequest(400, "INVALID_DISCLOSURE", "USER_ERROR", "no disclosure in the body");
        }
        for (Xml item : items) {
            // The app sends the answer as Y or N (ACCEPTED, or none, also accepts).
            String status = item.get("status");
            String type = item.get("type") != null ? item.get("type") : item.get("disclosureId");
            if (status == null || "ACCEPTED".equalsIgnoreCase(status) || "Y".equalsIgnoreCase(status)) {
                bank.acceptDisclosure(user, type);
            } else if (type != null) {
                user.acceptedDisclosures.remove(type.trim().toUpperCase());
            }
        }
        call.xml(disclosures(user).renamed("Disclosures"));
    }


    /** 1022: the user's feature configuration (JSON), with the menu built from what the user can use. */
    void secureConfig(Call call) {
        Bank.Session session = session(call);
        Bank.User user = session.user;
        List<Object> items = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        List<String> more = new ArrayList<>();
        String[][] features = {{"Accounts", "STANDARD"}, {"Transfers", "STANDARD"}, {"BillPay", "STANDARD"}, {"P2P", "STANDARD"},
                {"Messages", "STANDARD"}, {"Settings", "STANDARD"}};
        int transferable = 0;
        for (Bank.Account account : user.accounts) {
            transferable += account.isLoan() ? 0 : 1;
        }
        for (int i = 0; i < features.length; i++) {
            String feature = features[i][0];
            boolean offered = !("Transfers".equals(feature) && user.accounts.size() < 2)
                    && !(("BillPay".equals(feature) || "P2P".equals(feature)) && transferable == 0);
            if (!offered) {
                continue;
            }
            // Where the bank makes the newer home page Accounts' page, the item the app looks up by the id Accounts says so.
            boolean homePage = bank.homePage && "Accounts".equals(feature);
            String id = homePage ? feature : String.valueOf(i + 1);
            items.add(Json.object("id", id, "featureId", feature, "type", features[i][1], "pageType", homePage ? "HOME_PAGE" : null));
            (tabs.size() < 4 ? tabs : more).add(id);
        }
        // The Zelle items and Mobile Cash, the marketing feed (Offers), under More.
        for (String feature : new String[]{"JackHenryZelle", "PridaliaZelle", "MobileCash", "MarketingFeed"}) {
            items.add(Json.object("id", feature, "featureId", feature, "type", "STANDARD"));
            more.add(feature);
        }
        // Check deposit, on every user with a deposit account.
        items.add(Json.object("id", "7", "featureId", "RDC", "type", "STANDARD"));
        (tabs.size() < 4 ? tabs : more).add("7");
        // The Payrailz bill-pay site, an SSO item of the More page
        items.add(Json.object("id", "34", "featureId", "PAYRAILZ", "type", "SSO", "url", call.origin + BillPay.PAYRAILZ, "label", RestApi.label("Pay bills online"), "sdks", java.util.Collections.singletonList(Json.object("id", "Payrailz"))));
        more.add("34");
        // A menu group (Messages and Settings) on More's quick action bar, which opens it in LandingPageActivity
        items.add(Json.object("id", "50", "type", "MENU_GROUP", "label", RestApi.label("Inbox and settings"), "itemIds", java.util.Arrays.asList("5", "6")));
        // A company's admin approves its payments, manages its users and opens its payment and Positive Pay pages.
        Business.menu(call, bank, user, items, more);
        // The partner pages and features (Features.menuItems), under More.
        for (Map<String, Object> item : Features.menuItems(call)) {
            items.add(item);
            more.add((String) item.get("id"));
        }
        items.add(Json.object("id", "99", "featureId", "More", "type", "PAGE", "widgetIds", java.util.Arrays.asList("1", "2")));
        tabs.add("99");
        Map<String, Object> navigation = Json.object("tabBarItemIds", tabs, "items", items,
                "widgets", java.util.Arrays.asList(Json.object("id", "1", "type", "NAVIGATION_LIST",
                        "columnCount", "ONE_COLUMN", "iconPosition", "ITEM", "itemIds", more),
                        Json.object("id", "2", "type", "QUICK_ACTION_BAR", "itemIds", java.util.Collections.singletonList("50"))));
        call.json(Json.object("mobileAccessEnabled", true, "touchIdAuthenticationEnabled", true, "fiBaseUrl", call.origin,
                "crossTinTransferEnabled", false, "navigation", navigation, "profileStatus", profileStatuses(call, user),
                "fiVipTokenEnabled", true,
                "userSupportOptionsEnabled", true,
                "apigee", Json.object("applicationToken", RestApi.applicationToken(bank)),
                "billPay", BillPay.configuration(call), "p2p", P2P.configuration(call),
                "transfer", transferConfiguration(call),
                // The accounts in the order the member set (RestApi's account preferences).
                "accounts", Json.object("order", ids(rest.ordered(user))),
                "jhapaycenter", Zelle.jackHenry(bank),
                "pridaliaZelle", Zelle.pridalia(call, bank),
                "mobileCash", MobileCash.configuration(),
                "rdc", RemoteDeposit.configuration(),
                "alerts", Alerts.configuration(),
                // Sign-out: the cross-sell offers; My Settings: the profile page in Settings.
                "crossSell", Json.object("enabled", true),
                // The login screen's picture, which the login service keeps for the next login screen (LoginService.loadBrandingImage), as 1023 has it.
                "login", Json.object("image", Json.object("url", call.origin + "/images/login/" + bank.fiid + ".png")),
                "settings", Json.object("mySettings", Json.object("enabled", true, "url", call.origin + WebPages.MY_SETTINGS))));
    }

    /** Transfers: scheduled and recurring ones at the frequencies the bank runs, and transfers to other members, added on a page of the bank's. */
    static Map<String, Object> transferConfiguration(Call call) {
        return Json.object("scheduledRecurringTransfers", Json.object("enabled", true,
                        "frequencies", java.util.Arrays.asList("daily", "weekly", "biweekly", "every4weeks", "every8weeks", "monthly", "twicemonthly")),
                "intraFI", Json.object("enabled", true, "addRecipients", Json.object("url", call.origin + ADD_RECIPIENT)));
    }

    /**
     * What the user must settle after signing in: the e-sign consent while ESIGNACT is required and not
     * accepted (its terms at a content URL), an e-mail address while the bank has none (entered on an SSO page).
     */
    List<Object> profileStatuses(Call call, Bank.User user) {
        List<Object> statuses = new ArrayList<>();
        boolean esignPending = bank.pendingDisclosures(user).contains("ESIGNACT");
        statuses.add(Json.object("type", "ESIGN", "status", Json.object("valid", !esignPending, "reason", esignPending ? "ESIGN_REQUIRED" : ""),
                "remedies", java.util.Collections.singletonList(Json.object("type", "CONTENT_URL", "url", call.origin + "/disclosures/esign"))));
        statuses.add(Json.object("type", "EMAIL", "status", Json.object("valid", user.email != null, "reason", user.email == null ? "EMAIL_REQUIRED" : ""),
                "remedies", java.util.Collections.singletonList(Json.object("type", "STANDALONE_SSO", "url", call.origin + "/sso/email"))));
        return statuses;
    }

    /** 1044 and 1096: the user's messages for the places asked for (account cards, or sign-out). */
    void messages(Call call) {
        Bank.User user = owner(call, call.param(1));
        boolean logout = call.path.startsWith("/messages/detail/get/logout/");
        call.xml(messageList(user, logout ? java.util.Collections.singletonList(call.param(2))
                : java.util.Arrays.asList(call.param(2).split("/"))));
    }

    /** The messages placed at the asked locations: sign-out ones at MOBILE_LOGOUT, the others over the account places in turn. */
    Xml messageList(Bank.User user, List<String> locations) {
        Xml list = new Xml("Messages");
        List<String> accountPlaces = new ArrayList<>(locations);
        accountPlaces.remove("MOBILE_LOGOUT");
        int rank = 0;
        for (Bank.Message message : user.messages) {
            boolean forLogout = "LOGOUT".equals(message.placement);
            if (message.optedOut || (forLogout ? !locations.contains("MOBILE_LOGOUT") : accountPlaces.isEmpty())) {
                continue;
            }
            String location = forLogout ? "MOBILE_LOGOUT" : accountPlaces.get(rank % accountPlaces.size());
            list.add(new Xml("message").set("id", message.id).set("renderType", "HTML")
                    .set("value", "<h3>" + message.subject + "</h3><p>" + message.body + "</p>")
                    .set("messageLocation", location).set("rank", ++rank).set("fiid", bank.fiid).set("endUser", user.fiCustomerId));
        }
        return list;
    }

    /** 1095: the user opts out of one message; the rest are answered. */
    void optOut(Call call) {
        Bank.User user = owner(call, call.param(1));
        for (Bank.Message message : user.messages) {
            if (message.id.equals(call.param(2))) {
                message.optedOut = true;
                call.xml(messageList(user, java.util.Arrays.asList("MOBILE_ACCOUNT_TOP_1", "MOBILE_ACCOUNT_TOP_2",
                        "MOBILE_ACCOUNT_TOP_3", "MOBILE_ACCOUNT_CARD")));
                return;
            }
        }
        throw new BadRequest(404, "MESSAGE_NOT_FOUND", "USER_ERROR", "no message " + call.param(2));
    }

    /**
     * 1004: the bank's branches and ATMs nearest first, from a point (latitude, longitude) or for a
     * search text (city, postal code or street), no session needed.
     */
    void locations(Call call) {
        String search = call.query.get("search");
        boolean near = call.query.containsKey("latitude") && call.query.containsKey("longitude");
        double lat = 0;
        double lon = 0;
        if (near) {
            try {
                lat = Double.parseDouble(call.query.get("latitude"));
                lon = Double.parseDouble(call.query.get("longitude"));
            } catch (NumberFormatException e) {
                throw new BadRequest(400, "INVALID_LOCATION", "USER_ERROR", "latitude and longitude are numbers");
            }
        }
        List<Bank.Branch> found = new ArrayList<>();
        for (Bank.Branch branch : bank.branches) {
            String text = (branch.address + " " + branch.city + " " + branch.state + " " + branch.postalCode).toLowerCase();
            if (near || search == null || text.contains(search.toLowerCase().trim())) {
                found.add(branch);
            }
        }
        if (!near && !found.isEmpty()) {
            lat = found.get(0).latitude;
            lon = found.get(0).longitude;
        }
        final double fromLat = lat;
        final double fromLon = lon;
        found.sort((a, b) -> Double.compare(a.milesFrom(fromLat, fromLon), b.milesFrom(fromLat, fromLon)));
        Xml list = new Xml("Locations").set("startLatitude", String.valueOf(lat)).set("startLongitude", String.valueOf(lon));
        for (Bank.Branch branch : found) {
            Xml location = new Xml("location").set("locationType", branch.type).set("addressLine", branch.address)
                    .set("locationName", branch.name).set("cityName", branch.city).set("stateCode", branch.state)
                    .set("postalCode", branch.postalCode).set("countryCode", "US")
                    .set("distance", String.format(java.util.Locale.US, "%.1f", branch.milesFrom(lat, lon))).set("distanceUnit", "MILES")
                    .set("latitude", String.valueOf(branch.latitude)).set("longitude", String.valueOf(branch.longitude))
                    .set("phone", "BRANCH".equals(branch.type) ? bank.phone : null);
            location.set("services/service", "ATM".equals(branch.type) ? "CASH_WITHDRAWAL" : "TELLER");
            if ("BRANCH".equals(branch.type)) {
                for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday"}) {
                    location.set("operationTimes/lobby/daysHours/" + day, "9:00 AM - 5:00 PM");
                }
                location.set("operationTimes/lobby/daysHours/saturday", "9:00 AM - 12:00 PM");
            }
            list.add(location);
        }
        call.xml(list);
    }

    // ---- accounts ----

    void accounts(Call call) {
        Bank.User user = session(call).user;
        Xml accounts = new Xml("Accounts");
        for (Bank.Account account : accountsOf(call, call.param(1))) {
            accounts.add(account(user, account));
        }
        call.xml(accounts);
    }

    /**
     * The accounts a path id names: the session user's own, or those of a company profile (TIN) the user serves, which a call
     * made in the company's profile (the business app's headers with the user's role there) names by di_bb_companyid.
     */
    List<Bank.Account> accountsOf(Call call, String pathId) {
        List<Bank.Account> company = Business.profileAccounts(bank, session(call).user, pathId);
        for (Business.Company named : bank.companies) {
            if (company == null && call.header("intuit_ifs_usertype") != null && named.id.equals(call.header("di_bb_companyid"))
                    && Business.serves(named, session(call).user)) {
                company = named.accounts;
            }
        }
        return company != null ? company : owner(call, pathId).accounts;
    }

    Xml account(Bank.User user, Bank.Account account) {
        Xml xml = new Xml("account").set("id", account.id);
        xml.add(new Xml("displayFlag").set("summary", true).set("transferTo", true)
                .set("transferFrom", !account.isLoan() || account.creditLimit != null).set("isHistoryEnabled", true));
        xml.set("description", account.name).set("displayAccountNumber", account.masked())
                .set("primaryHolderName", user.firstName + " " + user.lastName)
                .set("category", account.category).set("accountType", account.type).set("nickName", account.nicknameOrName())
                .set("accountStatus", "OPEN").set("routingNumber", bank.routingNumber)
                .set("displayRoutingNumber", bank.routingNumber)
                .set("accountNumber/displayValue", account.masked()).set("accountNumber/hostValue", account.number)
                .set("fiAccountType/type", account.type).set("fiAccountType/description", account.name)
                .set("balance/currentBalance/amount", money(account.balance))
                .set("balance/availableBalance/amount", money(account.available()))
                .set("enabled", true);
        RestApi.Preference preference = rest.preferences.get(account);
        xml.set("accountHidden", preference != null && !preference.visible);
        if (account.creditLimit != null) {
            xml.set("lineOfCreditLimit/amount", money(account.creditLimit));
        }
        if ("DEPOSIT".equals(account.category)) {
            // A deposit account's debit card, which the ATM withdrawal pays out on
            xml.set("accountNumber/plasticCardValue", account.masked());
        }
        return xml;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_EVEN).toPlainString();
    }

    void history(Call call) {
        Bank.Account account = null;
        for (Bank.Account candidate : accountsOf(call, call.param(1))) {
            account = candidate.id.equals(call.param(2)) ? candidate : account;
        }
        if (account == null) {
            throw new BadRequest(404, "ACCOUNT_NOT_FOUND", "USER_ERROR", "no account " + call.param(2));
        }
        LocalDate start = call.query.containsKey("startDate") ? date(call.query.get("startDate")) : null;
        LocalDate end = call.query.containsKey("endDate") ? date(call.query.get("endDate")) : null;
        Xml history = new Xml("AccountTransactions").set("accountId", account.id).set("sortOrder", "DESCENDING");
        history.set("range/startDate", start == null ? null : start.toString());
        for (Bank.Txn txn : account.transactions) {
            if ((start != null && txn.date.isBefore(start)) || (end != null && txn.date.isAfter(end))) {
                continue;
            }
            boolean credit = account.isLoan() ? txn.amount.signum() < 0 : txn.amount.signum() > 0;
            history.add(new Xml("accountTransaction").set("accountId", account.id)
                    .set("amount/amount", money(txn.amount.abs())).set("amount/currencyCode", "USD")
                    .set("memo", txn.memo).set("description", txn.description).set("displayDescription", txn.description)
                    .set("pending", false).set("checkNumberStr", txn.checkNumber)
                    .set("checkImageIdentifier", AccountImages.checkImageId(txn)).set("depositSlipIdentifier", AccountImages.depositSlipId(txn))
                    .set("transactionDate", txn.date.toString()).set("creditTransaction", credit).set("transactionType", txn.kind)
                    .set("ledgerBalance/amount", money(txn.runningBalance)));
        }
        call.xml(history);
    }

    /** Dates as the app writes them: yyyy-MM-dd (a time after it is ignored) or MM/dd/yyyy. */
    static LocalDate date(String text) {
        try {
            if (text.length() >= 10 && text.charAt(2) == '/') {
                return LocalDate.of(Integer.parseInt(text.substring(6, 10)), Integer.parseInt(text.substring(0, 2)), Integer.parseInt(text.substring(3, 5)));
            }
            return LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            throw new BadRequest(400, "INVALID_DATE", "USER_ERROR", "not a date: " + text);
        }
    }

    // ---- transfers ----

    /**
     * 1005/1045/1065: moves money now between two of the user's accounts; refused past the available balance.
     * A TEST_* transfer type is the check before the user confirms: it checks the transfer and answers the fee, moving nothing.
     */
    void transfer(Call call) {
        Bank.User user = owner(call, call.param(1));
        Xml body = call.xml();
        Bank.Account from = user.account(require(body, "fromAccountId"));
        Bank.Account to = user.account(require(body, "toAccountId"));
        BigDecimal amount = Bank.amount(body.get("amount/amount") != null ? body.get("amount/amount") : body.get("amount"));
        boolean check = String.valueOf(body.get("transferType")).startsWith("TEST_");
        Xml reply = new Xml("Transfer").set("id", check ? bank.checkTransfer(from, to, amount) : bank.transfer(from, to, amount, body.get("transferMemo")))
                .set("transferStatus", check ? "VALIDATED" : "COMPLETED");
        reply.set("regE", "Transferred " + money(amount) + " from " + from.masked() + " to " + to.masked()
                + ". Available balance now " + money(from.available()) + ".");
        if (to.isLoan()) {
            reply.set("toAcctPayOffAmount/amount", money(to.balance.max(BigDecimal.ZERO)));
        }
        reply.set("transferFee/amount", "0.00");
        call.xml(reply);
    }

    static String require(Xml body, String name) {
        String value = body.get(name);
        if (value == null) {
            throw new BadRequest(400, "MISSING_" + name.toUpperCase(), "APP_ERROR", name + " is required");
        }
        return value;
    }

    /** Reads a <map><entry><key/><value/></entry>...</map> into key, value pairs. */
    static Map<String, String> entries(Xml holder) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        Xml list = holder == null ? null : holder.find("map");
        if (list != null) {
            for (Xml entry : list.all("entry")) {
                map.put(entry.get("key"), entry.get("value"));
            }
        }
        return map;
    }

    static Xml map(String name, Map<String, String> values) {
        Xml list = new Xml("map");
        for (Map.Entry<String, String> value : values.entrySet()) {
            if (value.getValue() != null) {
                list.add(new Xml("entry").set("key", value.getKey()).set("value", value.getValue()));
            }
        }
        return new Xml(name).add(list);
    }

    /** 1068: creates (POST) or changes (PUT, with the subscription's id) a scheduled or recurring transfer. */
    void submitSubscription(Call call) {
        Bank.User user = owner(call, call.param(1));
        Xml body = call.xml();
        Map<String, String> conditions = entries(body.find("subscriptionEventConditionsMap"));
        Map<String, String> transfer = new java.util.LinkedHashMap<>();
        Xml actions = body.find("subscriptionActions");
        for (Xml action : actions == null ? new ArrayList<Xml>() : actions.all("subscriptionAction")) {
            if ("TRNSFR".equals(action.get("name"))) {
                transfer = entries(action.find("subscriptionActionAttributesMap"));
            }
        }
        String id = "PUT".equals(call.method) ? require(body, "id") : null;
        if (transfer.get("FROMACCT") == null || transfer.get("TOACCT") == null) {
            throw new BadRequest(400, "MISSING_ACCOUNT", "USER_ERROR", "a transfer subscription needs FROMACCT and TOACCT");
        }
        String lifeType = conditions.get("LIFETYPE");
        int runs = "NUMBEROFEXECUTIONS".equals(lifeType) ? Integer.parseInt(conditions.get("NUMBEROFEXECUTIONS")) : 0;
        LocalDate end = "ENDDATE".equals(lifeType) ? date(conditions.get("ENDDATE")) : null;
        Bank.ScheduledTransfer scheduled = bank.schedule(user, id, user.account(transfer.get("FROMACCT")), user.account(transfer.get("TOACCT")),
                Bank.amount(transfer.get("TXNAMOUNT")), conditions.get("STARTDATE") == null ? bank.today : date(conditions.get("STARTDATE")),
                conditions.get("FREQUENCY"), runs, end, days(conditions.get("DAYSOFMONTH")),
                weekday(conditions.get("DAYOFWEEK")), transfer.get("MEMO"));
        call.xml(subscription(user, scheduled, "Subscription"));
    }

    /** The app's day of the week, "1" (Monday) to "7" (Sunday), or null without one. */
    static java.time.DayOfWeek weekday(String day) {
        return day == null ? null : java.time.DayOfWeek.of(Integer.parseInt(day));
    }

    static List<Integer> days(String list) {
        List<Integer> days = new ArrayList<>();
        if (list != null) {
            for (String day : list.split(",")) {
                String digits = day.replaceAll("[^0-9]", "");
                if (!digits.isEmpty()) {
                    days.add(Integer.parseInt(digits));
                }
            }
        }
        return days;
    }

    /** A transfer subscription as the gateway writes it, its status as a one-letter code (A: active, C: cancelled or completed, F: failed). */
    Xml subscription(Bank.User user, Bank.ScheduledTransfer transfer, String element) {
        Map<String, String> transferAttributes = new java.util.LinkedHashMap<>();
        transferAttributes.put("FROMACCT", transfer.from.id);
        transferAttributes.put("TOACCT", transfer.to.id);
        transferAttributes.put("TRNSFRTYPE", "TRANSFER");
        transferAttributes.put("PAYMENTOPTIONTYPE", "DEFAULT");
        transferAttributes.put("TXNAMOUNT", money(transfer.amount));
        transferAttributes.put("MEMO", transfer.memo);
        Map<String, String> conditions = new java.util.LinkedHashMap<>();
        conditions.put("FREQUENCY", transfer.frequency);
        conditions.put("STARTDATE", slashed(transfer.startDate));
        conditions.put("LIFETYPE", transfer.remaining > 0 && !"ONETIME".equals(transfer.frequency) ? "NUMBEROFEXECUTIONS"
                : transfer.endDate != null ? "ENDDATE" : "NOENDDATE");
        conditions.put("NUMBEROFEXECUTIONS", transfer.remaining > 0 && !"ONETIME".equals(transfer.frequency) ? String.valueOf(transfer.remaining) : null);
        conditions.put("ENDDATE", transfer.endDate == null ? null : slashed(transfer.endDate));
        StringBuilder days = new StringBuilder();
        for (int day : transfer.daysOfMonth) {
            days.append(days.length() > 0 ? "," : "").append(day);
        }
        conditions.put("DAYSOFMONTH", days.length() == 0 ? null : days.toString());
        conditions.put("DAYOFWEEK", transfer.dayOfWeek == null ? null : String.valueOf(transfer.dayOfWeek.getValue()));
        Xml actions = new Xml("subscriptionActions")
                .add(new Xml("subscriptionAction").set("name", "TRNSFR").add(map("subscriptionActionAttributesMap", transferAttributes)));
        return new Xml(element).add(actions).set("id", transfer.id).set("fiId", bank.fiid).set("fiCustomerId", user.fiCustomerId)
                .set("eventTypeId", "SCHEDULED_TRANSFER").add(map("subscriptionEventConditionsMap", conditions))
                .set("status", transfer.status.substring(0, 1)).set("createdDateTime", transfer.created)
                .set("fulfillment/endDate", transfer.endDate == null ? null : transfer.endDate.toString())
                .set("fulfillment/nextDate", "ACTIVE".equals(transfer.status) ? transfer.nextDate.toString() : null)
                .set("fulfillment/remainingRuns", transfer.remaining < 0 ? null : String.valueOf(transfer.remaining))
                .set("updateDateTime", transfer.updated);
    }

    static String slashed(LocalDate date) {
        return String.format("%02d/%02d/%04d", date.getMonthValue(), date.getDayOfMonth(), date.getYear());
    }

    /** 1067: the user's active scheduled and recurring transfers. */
    void scheduledTransfers(Call call) {
        Bank.User user = owner(call, call.param(1));
        Xml list = new Xml("Subscriptions");
        for (Bank.ScheduledTransfer transfer : user.scheduledTransfers) {
            if ("ACTIVE".equals(transfer.status)) {
                list.add(subscription(user, transfer, "subscription"));
            }
        }
        call.xml(list);
    }

    /** 1069: cancels one. */
    void deleteScheduledTransfer(Call call) {
        Bank.User user = owner(call, call.param(1));
        bank.cancel(bank.scheduledTransfer(user, call.param(2)));
        call.empty(200);
    }

    // ---- other members ----

    Xml recipient(Bank.Recipient recipient) {
        return new Xml("recipient").set("customerId", recipient.member.fiCustomerId).set("accountId", recipient.account.number)
                .set("accountType", recipient.account.type).set("txPasscode", recipient.passcode).set("id", recipient.id)
                .set("emailAddress", recipient.email).set("nickName", recipient.nickname);
    }

    void recipients(Call call) {
        Bank.User user = owner(call, call.param(1));
        Xml list = new Xml("Recipients");
        for (Bank.Recipient recipient : user.recipients) {
            list.add(recipient(recipient));
        }
        call.xml(list);
    }

    void recipient(Call call) {
        Bank.User user = owner(call, call.param(1));
        call.xml(recipient(bank.recipient(user, call.param(2))));
    }

    void deleteRecipient(Call call) {
        Bank.User user = owner(call, call.param(1));
        Bank.Recipient recipient = bank.recipient(user, call.param(2));
        user.recipients.remove(recipient);
        call.xml(recipient(recipient));
    }

    /** The bank's page that adds another member as a recipient (the transfer configuration's intraFI addRecipients url). */
    static final String ADD_RECIPIENT = "/web/add-recipient";
    /** Add-recipient forms handed out, by their one-time token: the user each was opened for. */
    private final Map<String, Bank.User> recipientForms = new java.util.HashMap<>();

    /** Opened with the app's single sign-on headers (AddIntraFIRecipientFragment): the member's account number, last name and a nickname. */
    void addRecipientPage(Call call) {
        Bank.User user = ssoUser(call);
        String token = bank.token(8);
        recipientForms.put(token, user);
        call.send(200, "text/html", BillPay.page("Add a recipient", WebPages.form(ADD_RECIPIENT, WebPages.hidden("token", token)
                + WebPages.field("accountNumber", "text") + WebPages.field("lastName", "text") + WebPages.field("nickname", "text"),
                "cma://addRecipient?success=false")));
    }

    /** The posted form: the member whose account and last name match becomes the user's recipient; the page hands its id to the app. */
    void addRecipient(Call call) {
        Map<String, String> form = BillPay.form(call);
        Bank.User user = recipientForms.remove(form.get("token"));
        if (user == null) {
            throw new BadRequest(401, "FORM_EXPIRED", "USER_ERROR", "the form has expired");
        }
        String number = WebPages.required(form, "accountNumber");
        for (Bank.User member : bank.users.values()) {
            for (Bank.Account account : member.accounts) {
                if (account.number.equals(number) && member.lastName.equalsIgnoreCase(WebPages.required(form, "lastName"))) {
                    WebPages.redirect(call, "cma://addRecipient?success=true&id=" + bank.addRecipient(user, member, account, form.get("nickname")).id);
                    return;
                }
            }
        }
        throw new BadRequest(404, "MEMBER_NOT_FOUND", "USER_ERROR", "no member's account matches");
    }

    /** 1064/1066: money to another member's account, now; the fee check (TEST_LUCKY_TRANSFER, 1066) moves nothing. */
    void memberTransfer(Call call) {
        Bank.User user = owner(call, call.param(1));
        Xml body = call.xml();
        Bank.Recipient recipient = bank.recipient(user, call.param(2));
        Bank.Account from = user.account(require(body, "fromAccountId"));
        BigDecimal amount = Bank.amount(body.get("amount/amount") != null ? body.get("amount/amount") : body.get("amount"));
        boolean check = String.valueOf(body.get("transferType")).startsWith("TEST_");
        Xml reply = new Xml("Transfer").set("id", check ? bank.checkTransfer(from, recipient.account, amount)
                        : bank.transferToMember(user, from, recipient, amount, body.get("transferMemo")))
                .set("transferStatus", check ? "VALIDATED" : "COMPLETED")
                .set("regE", "Sent " + money(amount) + " from " + from.masked() + " to " + recipient.nickname + ".")
                .set("transferFee/amount", "0.00");
        call.xml(reply);
    }

    // ---- bill pay ----

    void fundingAccounts(Call call) {
        Bank.User user = session(call).user;
        Xml accounts = new Xml("Accounts");
        for (Bank.Account account : user.accounts) {
            if (account.isLoan()) {
                continue;
            }
            accounts.add(new Xml("Account").set("id", account.id).set("accountNumber", account.masked()).set("status", "APPROVED")
                    .set("bankAccountType", account.type).set("name", account.name).set("nickname", account.nicknameOrName())
                    .set("default", account == (user.billPayAccount != null ? user.billPayAccount : user.accounts.get(0)))
                    .set("balance/availableBalance/amount", money(account.available()))
                    .set("balance/currentBalance/amount", money(account.balance)));
        }
        call.xml(new Xml("Success").add(accounts));
    }

    void payees(Call call) {
        Bank.User user = session(call).user;
        Xml payees = new Xml("Payees");
        for (Bank.Payee payee : user.payees) {
            if (!payee.deleted) {
                payees.add(payee(user, payee));
            }
        }
        call.xml(new Xml("Success").add(payees));
    }

    Xml payee(Bank.User user, Bank.Payee payee) {
        Xml xml = new Xml("Payee").set("id", payee.id).set("revision", payee.revision).set("name", payee.name)
                .set("nickname", payee.nickname).set("accountNumber", payee.accountNumber)
                .set("address/address1", payee.address1).set("address/city", payee.city).set("address/state", payee.state)
                .set("address/postalCode", payee.postalCode).set("phoneNumber/number", payee.phone).set("status", payee.status).set("leadDays", payee.leadDays)
                .set("payeeType", "NOT_AVAILABLE".equals(payee.eBillStatus) ? "UNMANAGED" : "MANAGED").set("defaultDeliveryMethod", "STANDARD_ELECTRONIC").set("eBillStatus", payee.eBillStatus);
        Bank.Payment last = bank.lastPaid(user, payee);
        if (last != null) {
            xml.set("lastPaidAmount/amount", money(last.amount)).set("lastPaidAmount/currencyCode", "USD")
                    .set("lastPaidDate", last.date.toString());
        }
        return xml;
    }

    /** 1088: a payee's new name, nickname, account number, address or phone; the revision must be the current one. Answered with the payee, as 1083. */
    void updatePayee(Call call) {
        Bank.User user = session(call).user;
        Xml body = call.xml();
        Bank.Payee payee = user.payee(require(body, "id"));
        if (body.get("revision") != null && !body.get("revision").equals(String.valueOf(payee.revision))) {
            throw new BadRequest(409, "STALE_REVISION", "USER_ERROR", "payee " + payee.id + " has changed since revision " + body.get("revision"));
        }
        if (body.get("name") != null) {
            payee.name = body.get("name");
        }
        if (body.get("nickname") != null) {
            payee.nickname = body.get("nickname");
        }
        if (body.get("accountNumber") != null) {
            payee.accountNumber = body.get("accountNumber");
        }
        if (body.get("address/address1") != null) {
            payee.address1 = body.get("address/address1");
            payee.city = body.get("address/city");
            payee.state = body.get("address/state");
            payee.postalCode = body.get("address/postalCode");
        }
        if (body.find("phoneNumber") != null) {
            payee.phone = body.get("phoneNumber/number");
        }
        payee.revision++;
        call.xml(new Xml("Success").add(payee(user, payee)));
    }

    /** 1009 and 1075: the user's bill payments, or only those to the payees and in the states the query's filter lists. */
    void scheduledBills(Call call) {
        Bank.User user = session(call).user;
        List<String> payees = new ArrayList<>();
        Xml query = call.xml();
        Xml list = query.find("payeeIdList");
        for (Xml id : list == null ? new ArrayList<Xml>() : list.all("Id")) {
            payees.add(id.text());
        }
        List<String> states = new ArrayList<>();
        for (Xml status : query.every("status")) {
            states.add(status.text());
        }
        Xml payments = new Xml("Payments");
        for (Bank.Payment payment : user.payments) {
            if ((payees.isEmpty() || payees.contains(payment.payee.id)) && (states.isEmpty() || states.contains(payment.status))) {
                payments.add(payment(payment));
            }
        }
        call.xml(new Xml("Success").add(payments));
    }

    Xml payment(Bank.Payment payment) {
        Xml xml = new Xml("Payment").set("revision", payment.revision).set("accountId", payment.account.id)
                .set("accountNickname", payment.account.nicknameOrName())
                .set("id", payment.id).set("leadDays", payment.payee.leadDays).set("payeeId", payment.payee.id)
                .set("payeeName", payment.payee.name).set("payeeNickname", payment.payee.nickname)
                .set("status", payment.status).set("date", payment.date.toString())
                .set("confirmationNumber", payment.confirmation).set("payeeAccountNumber", payment.payee.accountNumber)
                .set("expectedDeliveryDate", BillPay.addBusinessDays(payment.date, payment.delivery.leadDays(payment.payee)).toString())
                .set("deliveryMethod", payment.delivery.name()).set("memo", payment.memo)
                .set("amount/amount", money(payment.amount)).set("amount/currencyCode", "USD");
        payment.checkAddress.forEach(xml::set);
        return xml;
    }

    /** 1019: schedules a bill payment the way the app asks (standard, or a faster way for its fee, an overnight check to the address sent); one dated today is paid at once and refused past the balance. */
    void schedulePayment(Call call) {
        Bank.User user = session(call).user;
        Xml body = call.xml();
        Bank.Payee payee = user.payee(require(body, "payeeId"));
        Bank.Account account = user.account(require(body, "accountId"));
        BigDecimal amount = Bank.amount(body.get("amount/amount") != null ? body.get("amount/amount") : body.get("amount"));
        LocalDate date = body.get("date") == null ? bank.today : date(body.get("date"));
        String method = body.get("deliveryMethod");
        Bank.Payment payment = bank.schedulePayment(user, payee, account, amount, date, body.get("memo"),
                method == null ? Bank.Delivery.STANDARD_ELECTRONIC : Bank.Delivery.valueOf(method));
        for (String field : new String[]{"address/address1", "address/address2", "address/city", "address/state", "address/postalCode", "phoneNumber/number"}) {
            if (body.get(field) != null) {
                payment.checkAddress.put(field, body.get(field));
            }
        }
        call.xml(new Xml("Success").add(payment(payment)));
    }

    /** 1093: a scheduled payment's new amount, date, account or memo; the revision must be the current one. */
    void editPayment(Call call) {
        Bank.User user = session(call).user;
        Xml body = call.xml();
        Bank.Payment payment = user.payment(require(body, "id"));
        if (!"SCHEDULED".equals(payment.status)) {
            throw new BadRequest(409, "PAYMENT_NOT_EDITABLE", "USER_ERROR", "payment " + payment.id + " is " + payment.status);
        }
        if (body.get("revision") != null && !body.get("revision").equals(String.valueOf(payment.revision))) {
            throw new BadRequest(409, "STALE_REVISION", "USER_ERROR", "payment " + payment.id + " has changed since revision " + body.get("revision"));
        }
        if (body.get("accountId") != null) {
            payment.account = user.account(body.get("accountId"));
        }
        String amount = body.get("amount/amount") != null ? body.get("amount/amount") : body.get("amount");
        if (amount != null) {
            payment.amount = Bank.amount(amount);
        }
        if (body.get("date") != null) {
            LocalDate date = date(body.get("date"));
            if (date.isBefore(bank.today)) {
                throw new BadRequest(400, "INVALID_DATE", "USER_ERROR", "date " + date + " is in the past");
            }
            payment.date = date;
        }
        if (body.get("memo") != null) {
            payment.memo = body.get("memo");
        }
        payment.revision++;
        bank.runDue(user);
        call.xml(new Xml("Success").add(payment(payment)));
    }

    void getPayment(Call call) {
        Bank.User user = session(call).user;
        call.xml(new Xml("Success").add(payment(user.payment(call.param(0)))));
    }

    void cancelPayment(Call call) {
        Bank.User user = session(call).user;
        bank.cancelPayment(user.payment(call.param(0)));
        call.empty(200);
    }

    static List<String> ids(List<Bank.Account> accounts) {
        List<String> ids = new ArrayList<>();
        for (Bank.Account account : accounts) {
            ids.add(account.id);
        }
        return ids;
    }
}
