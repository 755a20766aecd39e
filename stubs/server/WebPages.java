/*
 * Stand-in for the bank's web pages that the app shows in a WebView (their URLs are in the public
 * configuration, Gateway.unsecureConfig): the forgotten-login page, the enrollment ("Sign Up") page
 * and the conversion page of a user of the former online banking. Each is an HTML form; its post
 * changes the bank and answers with a redirect to the app's own URL scheme, which the app's
 * WebViewClient reads (cma:, intuitapp:). The branch locator lists the branches and ATMs a search
 * names. Also the first-time login page (answered through the
 * app's JavaScript bridge), the terms after sign-in, and My Settings (opened with the SSO headers).
 */
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class WebPages {
    static final String CREDENTIAL_RECOVERY = "/web/credential-recovery";
    static final String REGISTRATION = "/web/registration";
    static final String ADAPTIVE_CONVERSION = "/web/adaptive-conversion";
    static final String LOCATIONS = "/web/locations";
    static final String FIRST_TIME_LOGIN = "/web/first-time-login";
    static final String TERMS = "/web/terms";
    static final String MY_SETTINGS = "/sso/mysettings";

    private final Bank bank;
    private final Gateway gateway;
    /** My Settings forms handed out, by their one-time token: the user each was opened for. */
    private final Map<String, Bank.User> forms = new java.util.HashMap<>();

    WebPages(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
    }

    /** A refused form shows the page again with the reason. */
    static void pageError(Call call, BadRequest error) {
        call.send(error.status, "text/html", BillPay.page("Sorry", "<p class=\"error\">" + error.getMessage() + "</p>"));
    }

    void register(BankServer server) {
        BankServer.ErrorWriter html = WebPages::pageError;
        server.route("GET", CREDENTIAL_RECOVERY, this::recoveryForm, html);
        server.route("POST", CREDENTIAL_RECOVERY, this::recover, html);
        server.route("GET", REGISTRATION, this::registrationForm, html);
        server.route("POST", REGISTRATION, this::enroll, html);
        server.route("POST", ADAPTIVE_CONVERSION, this::convert, html);
        server.route("GET", LOCATIONS, this::locations, html);
        server.route("GET", FIRST_TIME_LOGIN, this::firstTimeLogin, html);
        server.route("POST", FIRST_TIME_LOGIN, this::firstTimeLogin, html);
        server.route("GET", TERMS, this::terms, html);
        server.route("GET", MY_SETTINGS, this::mySettings, html);
        server.route("POST", MY_SETTINGS, this::saveSettings, html);
    }

    static String form(String action, String fields, String cancel) {
        return "<form method=\"post\" action=\"" + action + "\">" + fields + "<button type=\"submit\">Continue</button></form>"
                + "<a href=\"" + cancel + "\">Cancel</a>";
    }

    static String field(String name, String type) {
        return "<label>" + name + " <input name=\"" + name + "\" type=\"" + type + "\"></label>";
    }

    static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value.replace("\"", "&quot;") + "\">";
    }

    static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new BadRequest(400, "MISSING_FIELD", "USER_ERROR", name + " is required");
        }
        return value.trim();
    }

    static void redirect(Call call, String location) {
        call.replyHeaders.put("Location", location);
        call.empty(302);
    }

    // ---- forgotten login ----

    void recoveryForm(Call call) {
        call.send(200, "text/html", BillPay.page("Forgot login", form(CREDENTIAL_RECOVERY,
                field("loginId", "text") + field("email", "email") + field("newPassword", "password"), "cma://?response=cancel")));
    }

    /**
     * The login id and the e-mail address on file prove the user; the new password replaces the
     * old one and lifts a lock. The page hands the new credentials to the app (ForgotPasswordFragment).
     */
    void recover(Call call) {
        Map<String, String> form = BillPay.form(call);
        Bank.User user = bank.user(required(form, "loginId"));
        if (user == null || user.email == null || !user.email.equalsIgnoreCase(required(form, "email"))) {
            throw new BadRequest(400, "NOT_VERIFIED", "USER_ERROR", "the login id and e-mail address do not match our records");
        }
        bank.setPassword(user, form.get("newPassword"));
        user.locked = false;
        user.failedLogins = 0;
        redirect(call, "cma://?response=success&newUsername=" + user.loginId + "&newPassword=" + user.password);
    }

    // ---- enrollment ----

    void registrationForm(Call call) {
        call.send(200, "text/html", BillPay.page("Sign up", form(REGISTRATION, field("firstName", "text") + field("lastName", "text")
                + field("email", "email") + field("phone", "tel") + field("loginId", "text") + field("password", "password"),
                "intuitapp://showLogin")));
    }

    /**
     * Creates the online user, with the phone number as its one-time code destination; the page
     * then has the app sign in with the new credentials (RegistrationFragment's showMFA).
     */
    void enroll(Call call) throws Exception {
        Map<String, String> form = BillPay.form(call);
        String loginId = required(form, "loginId");
        if (bank.user(loginId) != null) {
            throw new BadRequest(409, "LOGIN_ID_TAKEN", "USER_ERROR", "the login id " + loginId + " is taken");
        }
        Bank.User user = bank.addUser(loginId, null, required(form, "firstName"), required(form, "lastName"));
        user.email = required(form, "email");
        Bank.Destination phone = new Bank.Destination("D" + bank.next(), "SMS", required(form, "phone"));
        phone.isDefault = true;
        user.destinations.add(phone);
        try {
            bank.setPassword(user, form.get("password"));
        } catch (BadRequest weak) {
            bank.users.remove(loginId.toLowerCase());
            throw weak;
        }
        redirect(call, "intuitapp://showMFA/" + loginId + "/" + URLEncoder.encode(user.password, StandardCharsets.UTF_8.name()));
    }

    // ---- branch locator ----

    /** The search form, and the branches and ATMs whose address, city, state or ZIP code holds the search text. */
    void locations(Call call) {
        String search = call.query.getOrDefault("search", "").trim().toLowerCase();
        StringBuilder list = new StringBuilder("<ul>");
        for (Bank.Branch branch : bank.branches) {
            String text = (branch.address + " " + branch.city + " " + branch.state + " " + branch.postalCode).toLowerCase();
            if (!search.isEmpty() && text.contains(search)) {
                list.append("<li>").append(branch.name).append(" (").append(branch.type).append("), ").append(branch.address).append(", ")
                        .append(branch.city).append(", ").append(branch.state).append(" ").append(branch.postalCode).append("</li>");
            }
        }
        call.send(200, "text/html", BillPay.page("Locations", "<form method=\"get\" action=\"" + LOCATIONS + "\">"
                + field("search", "search") + "<button type=\"submit\">Search</button></form>" + list.append("</ul>")));
    }

    // ---- legacy-user conversion ----

    /**
     * The app posts the former credentials (userid, password, appId, overrideLanguage); the page asks
     * for a new password, and its post converts the user and hands the new credentials to the app
     * (AdaptiveConversionFragment).
     */
    void convert(Call call) throws Exception {
        Map<String, String> form = BillPay.form(call);
        Bank.User user = bank.checkPassword(required(form, "userid"), required(form, "password"));
        if (!user.legacy) {
            throw new BadRequest(400, "ALREADY_CONVERTED", "USER_ERROR", "this user has already been converted");
        }
        if (form.get("newPassword") == null) {
            call.send(200, "text/html", BillPay.page("Welcome to the new online banking", form(ADAPTIVE_CONVERSION,
                    hidden("userid", user.loginId) + hidden("password", user.password) + field("newPassword", "password"),
                    "cma://usp-adaptive-conversion/timeout")));
            return;
        }
        bank.setPassword(user, form.get("newPassword"));
        user.legacy = false;
        redirect(call, "cma://usp-adaptive-conversion/success&" + URLEncoder.encode(user.loginId, StandardCharsets.UTF_8.name())
                + "&" + URLEncoder.encode(user.password, StandardCharsets.UTF_8.name()));
    }

    // ---- first-time login on the new platform ----

    /**
     * The page the app opens before each sign-in while the bank moves its former platform's users
     * (FirstTimeLoginMigrationFragment, ?username=...): a user of the former online banking gives the
     * former password and a new one and is moved; anyone else is answered at once. The answer goes to
     * the app's JavaScript bridge, Android.onFirstTimeLoginComplete.
     */
    void firstTimeLogin(Call call) throws Exception {
        Map<String, String> form = "POST".equals(call.method) ? BillPay.form(call) : call.query;
        Bank.User user = bank.user(required(form, "username"));
        if (user == null || !user.legacy) {
            call.send(200, "text/html", migrated(false, ""));
        } else if (form.get("newPassword") == null) {
            call.send(200, "text/html", BillPay.page("Welcome to the new online banking", form(FIRST_TIME_LOGIN,
                    hidden("username", user.loginId) + field("password", "password") + field("newPassword", "password"), "")));
        } else {
            bank.checkPassword(user.loginId, form.get("password"));
            bank.setPassword(user, form.get("newPassword"));
            user.legacy = false;
            call.send(200, "text/html", migrated(true, user.password));
        }
    }

    static String migrated(boolean authenticated, String password) {
        String answer = Json.write(Json.object("authenticated", authenticated, "password", password));
        return BillPay.page("Online banking", "<script>Android.onFirstTimeLoginComplete('" + answer.replace("'", "\\'") + "');</script>");
    }

    // ---- the terms a pending disclosure shows after sign-in ----

    void terms(Call call) {
        StringBuilder text = new StringBuilder();
        for (String type : bank.requiredDisclosures) {
            text.append("<h2>").append(type).append("</h2><p>By using the ").append(bank.name).append(" app you accept its ").append(type).append(" terms.</p>");
        }
        call.send(200, "text/html", BillPay.page("Terms and conditions", text.toString()));
    }

    // ---- My Settings: the user's profile, opened with the app's single sign-on headers ----

    void mySettings(Call call) {
        Bank.User user = gateway.ssoUser(call);
        String token = bank.token(8);
        forms.put(token, user);
        call.send(200, "text/html", BillPay.page("My Settings", "<p>" + user.firstName + " " + user.lastName + "</p>"
                + form(MY_SETTINGS, hidden("token", token) + "<label>email <input name=\"email\" type=\"email\" value=\""
                + (user.email == null ? "" : user.email) + "\"></label>", "")));
    }

    /** The posted profile (each form is good once): a new e-mail address on file. */
    void saveSettings(Call call) {
        Map<String, String> form = BillPay.form(call);
        Bank.User user = forms.remove(form.get("token"));
        if (user == null) {
            throw new BadRequest(401, "FORM_EXPIRED", "USER_ERROR", "the settings form has expired");
        }
        String email = required(form, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BadRequest(400, "INVALID_EMAIL", "USER_ERROR", email + " is not an e-mail address");
        }
        user.email = email;
        call.send(200, "text/html", BillPay.page("My Settings", "<p>Your e-mail address is now " + email + ".</p>"));
    }
}
