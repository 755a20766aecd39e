/*
 * Stand-in for the bank gateway's person-to-person payment service (request codes 1032-1043,
 * 1053, 1054, 1056 and the high-risk out-of-band check 1048/1049, of held payments and of business
 * payments awaiting approval), at the app's p2p_*_url paths
 * under base_url or under p2p_simulator_base_url. XML in and out, in the layout of the app's P2P
 * beans and containers (<Success><ResponseCollection>...). Also the P2P part of the secure
 * configuration and the sign-up page (a WebView page answering cma://P2PReg-...).
 */
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.OffsetTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

final class P2P {
    private final Bank bank;
    private final Gateway gateway;
    static final String REGISTRATION = "/web/p2p/register";
    /** Sign-up forms handed out, by their one-time token: the user each was opened for. */
    private final Map<String, Bank.User> forms = new HashMap<>();

    P2P(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
    }

    void register(BankServer server) {
        BankServer.ErrorWriter gw = Gateway::statusError;
        for (String base : new String[]{"", "/p2psim"}) {
            server.route("GET", base + "/p2p/user/*/*", this::user, gw);
            server.route("GET", base + "/p2p/fi/*", this::institution, gw);
            server.route("GET", base + "/p2p/accounts/*/*", this::accounts, gw);
            server.route("GET", base + "/p2p/contacts/*/*/*/*/*", this::contacts, gw);
            server.route("POST", base + "/p2p/contact/post/*/*", this::saveContact, gw);
            server.route("PUT", base + "/p2p/contact/post/*/*", this::saveContact, gw);
            server.route("GET", base + "/p2p/payments/*/*/*/*/*", this::payments, gw);
            server.route("POST", base + "/p2p/add/payment/*/*", this::send, gw);
            server.route("POST", base + "/p2p/payment/fee/*/*", this::fee, gw);
            server.route("POST", base + "/p2p/payment/cancel/*/*", this::cancel, gw);
            server.route("GET", base + "/p2p/datachanges/*/*", this::dataChanges, gw);
            server.route("POST", base + "/p2p/oob/continue/payment/*/*", this::continuePayment, gw);
            server.route("POST", base + "/p2p/oob/fail/payment/*/*", this::failPayment, gw);
        }
        server.route("POST", "/highrisk/transaction/init/oob/v5/*/*", this::initCheck, gw);
        server.route("POST", "/highrisk/transaction/verify/oob/v5/*/*", this::verifyCheck, gw);
        BankServer.ErrorWriter html = (call, error) -> call.send(error.status, "text/html", BillPay.page("Sorry", "<p>" + error.getMessage() + "</p>"));
        server.route("GET", REGISTRATION, this::registrationPage, html);
        server.route("POST", REGISTRATION, this::registerUser, html);
    }

    private static Xml success(Xml content) {
        return new Xml("Success").add(content);
    }

    private static Xml collection(String wrapper) {
        return new Xml(wrapper);
    }

    /** 1032 and 1056: the user's P2P enrolment (UNREGISTERED until signed up; the agreement still to accept) and what waits for the user. */
    void user(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        int onHold = 0;
        for (Bank.P2PPayment payment : user.p2pPayments) {
            onHold += "ON_HOLD".equals(payment.status) ? 1 : 0;
        }
        call.xml(success(new Xml("P2PUser").set("id", user.fiCustomerId).set("firstName", user.firstName)
                .set("lastName", user.lastName).set("sessionId", gateway.session(call).token).set("status", user.p2pStatus)
                .set("userAction/onHoldTxnCount", onHold).set("userAction/incomingPaymentCount", 0)
                // The app adds up all eight counts; this bank has no gift cards, requests, invoices, recurring holds or unverified addresses.
                .set("userAction/incomingGiftCardCount", 0).set("userAction/inboundRtpCount", 0).set("userAction/inboundInvoiceCount", 0)
                .set("userAction/onHoldRecurringTxnCount", 0).set("userAction/unverifiedEmailCount", 0).set("userAction/unverifiedPhoneCount", 0)
                .set("userRegistrationStatus", user.p2pAgreementAccepted ? null : "AGREEMENT_NOT_ACCEPTED")));
    }

    /** The P2P part of the secure configuration (1022): the feature on, the sign-up page. */
    static Map<String, Object> configuration(Call call) {
        return Json.object("enabled", true, "registration", Json.object("url", call.origin + REGISTRATION));
    }

    /** The sign-up page P2PRegistrationFragment opens with the SSO headers (newUser=false: the agreement alone). */
    void registrationPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        call.send(200, "text/html", BillPay.page("Sign up to pay people", "<p>By signing up you accept the service agreement.</p>"
                + BillPay.signUpForm(forms, bank, user, REGISTRATION, "cma://P2PReg-Cancel")));
    }

    /** The posted sign-up: the user is enrolled (an enrolled user accepts the agreement alone). */
    void registerUser(Call call) {
        BillPay.signUp(call, forms, "cma://P2PReg-", user -> {
            user.p2pStatus = "UNREGISTERED".equals(user.p2pStatus) ? "ACTIVE" : user.p2pStatus;
            user.p2pAgreementAccepted = true;
        });
    }

    /** 1033: the institution's P2P limits. */
    void institution(Call call) {
        if (!Gateway.normalize(call.param(0)).equals(Gateway.normalize(bank.fiid))) {
            throw new BadRequest(404, "FI_NOT_FOUND", "APP_ERROR", "no institution " + call.param(0));
        }
        call.xml(success(new Xml("P2PFinancialInstitution").set("id", bank.fiid).set("name", bank.name).set("ifsFiId", bank.fiid)
                .set("url", bank.website).set("phoneNumber", bank.phone)
                .set("sharedSecretThresholdAmount/currencyCode", "USD").set("sharedSecretThresholdAmount/amount", Gateway.money(Bank.P2P_CHECK_THRESHOLD))
                .set("minTransferAmount/currencyCode", "USD").set("minTransferAmount/amount", Gateway.money(Bank.P2P_MINIMUM))
                .set("maxNoOfContacts", 50).set("maxNoOfActiveContacts", 50).set("supportsExpeditedPayment", true)
                .set("cutOffTime", "17:00")));
    }

    /** 1034: the accounts P2P payments may come from (deposit accounts). */
    void accounts(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        Xml list = collection("ResponseCollection");
        for (Bank.Account account : user.accounts) {
            if (!account.isLoan()) {
                list.add(account(account, account == user.accounts.get(0)));
            }
        }
        call.xml(success(list));
    }

    static Xml account(Bank.Account account, boolean isDefault) {
        return new Xml("P2PAccount").set("id", account.id).set("name", account.name).set("nickname", account.nicknameOrName())
                .set("status", "ACTIVE").set("default", isDefault).set("displayAccountNumber", account.masked())
                .set("accountType", "SAVINGS".equals(account.type) ? "SAVINGS" : "CHECKING")
                .set("availableBalance/currencyCode", "USD").set("availableBalance/amount", Gateway.money(account.available()))
                .set("transferSpeedOption", "STANDARD").set("transferSpeedOption", "NEXT_DAY");
    }

    /** 1035: the user's contacts, a page at a time (offset, limit). */
    void contacts(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        int offset = number(call.param(2), 0);
        int limit = number(call.param(3), Integer.MAX_VALUE);
        Xml list = collection("ResponseCollection");
        int index = 0;
        for (Bank.Contact contact : user.contacts) {
            if ("DELETED".equals(contact.status)) {
                continue;
            }
            if (index >= offset && index < offset + limit) {
                list.add(contact(user, contact));
            }
            index++;
        }
        call.xml(success(list));
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    Xml contact(Bank.User user, Bank.Contact contact) {
        Xml xml = new Xml("P2PContact").set("id", contact.id).set("firstName", contact.firstName).set("lastName", contact.lastName)
                .set("fullName", contact.fullName())
                .set("status", contact.status);
        if (contact.email != null) {
            xml.add(new Xml("P2PEmailToken").set("id", contact.id + "-E").set("contactId", contact.id).set("status", "ACTIVE")
                    .set("default", true).set("email", contact.email).set("type", "PRIMARY"));
        }
        if (contact.phone != null) {
            xml.add(new Xml("P2PPhoneToken").set("id", contact.id + "-P").set("contactId", contact.id).set("status", "ACTIVE")
                    .set("default", contact.email == null).set("phoneNumber", contact.phone).set("type", "MOBILE"));
        }
        Bank.P2PPayment last = null;
        for (Bank.P2PPayment payment : user.p2pPayments) {
            if (payment.contact == contact && !"CANCELLED".equals(payment.status) && !"FAILED".equals(payment.status)) {
                last = payment;
            }
        }
        if (last != null) {
            xml.set("lastPaidAmount/currencyCode", "USD").set("lastPaidAmount/amount", Gateway.money(last.amount));
        }
        return xml;
    }

    /** 1039 (POST, a new contact) and 1040 (PUT, a change, or status DELETED to remove it). */
    void saveContact(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        Xml body = call.xml();
        Xml email = body.find("P2PEmailToken");
        Xml phone = body.find("P2PPhoneToken");
        Bank.Contact contact;
        if ("POST".equals(call.method)) {
            contact = bank.addContact(user, body.get("firstName"), body.get("lastName"),
                    email == null ? null : email.get("email"), phone == null ? null : phone.get("phoneNumber"));
        } else {
            contact = bank.contact(user, Gateway.require(body, "id"));
            if (body.get("firstName") != null) {
                contact.firstName = body.get("firstName");
            }
            if (body.get("lastName") != null) {
                contact.lastName = body.get("lastName");
            }
            if (email != null && email.get("email") != null) {
                contact.email = email.get("email");
            }
            if (phone != null && phone.get("phoneNumber") != null) {
                contact.phone = phone.get("phoneNumber");
            }
            if ("DELETED".equals(body.get("status")) || "true".equals(body.get("deleted"))) {
                contact.status = "DELETED";
            }
        }
        user.p2pChanged.add("CONTACT");
        call.xml(success(contact(user, contact)));
    }

    /** 1036: sent payments, newest first, a page at a time. */
    void payments(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        int offset = number(call.param(2), 0);
        int limit = number(call.param(3), Integer.MAX_VALUE);
        Xml list = collection("ResponseCollection");
        for (int i = user.p2pPayments.size() - 1 - offset, shown = 0; i >= 0 && shown < limit; i--, shown++) {
            list.add(payment(user, user.p2pPayments.get(i)));
        }
        call.xml(new Xml("Success").set("lastUpdatedDate", date(bank.today) + OffsetTime.now().format(DateTimeFormatter.ofPattern(" HH:mm:ss Z"))).add(list));
    }

    Xml payment(Bank.User user, Bank.P2PPayment payment) {
        Xml xml = new Xml("P2PPayment").set("id", payment.id).set("providerId", "P" + payment.id).add(account(payment.account, false).renamed("fromAccount"))
                .set("amount/currencyCode", "USD").set("amount/amount", Gateway.money(payment.amount))
                .set("messageText", payment.memo).set("paymentFee/currencyCode", "USD").set("paymentFee/amount", Gateway.money(payment.fee))
                .set("sendDate", date(payment.sendDate)).set("deliveryDate", date(payment.deliveryDate))
                .set("status", payment.status).set("transferSpeed", payment.speed).set("paymentType", "SENDER")
                .set("cancelable", "PENDING".equals(payment.status) || "ON_HOLD".equals(payment.status)).set("editable", false)
                .set("senderName", user.firstName + " " + user.lastName)
                .set("sentToEmailToken", payment.contact.email).set("sentToPhoneToken", payment.contact.phone)
                .set("sentToContact", payment.contact.fullName()).set("secondFactorToken", payment.holdToken)
                .set("transactionType", "IMMEDIATE");
        if (payment.holdToken != null) {
            xml.set("mitigationChannel", "MOBILE");
        }
        return xml;
    }

    /** A payment's dates as the app reads them, month first (MM-dd-yyyy). */
    static String date(LocalDate date) {
        return Gateway.slashed(date).replace('/', '-');
    }

    /** The contact a payment body names by its e-mail or phone token ("contact-E", "contact-P") or by contact id. */
    Bank.Contact payee(Bank.User user, Xml body) {
        String token = body.get("emailToken/id") != null ? body.get("emailToken/id") : body.get("phoneToken/id");
        if (token == null) {
            token = Gateway.require(body, "sentToContact");
        }
        return bank.contact(user, token.replaceAll("-[EP]$", ""));
    }

    /** 1037: sends a payment; above the check threshold it is held (ON_HOLD, with the token of the check). */
    void send(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        Xml body = call.xml();
        Bank.P2PPayment payment = bank.sendP2P(user, payee(user, body), user.account(Gateway.require(body, "fromAccount/id")),
                Bank.amount(body.get("amount/amount")), body.get("transferSpeed"), body.get("messageText"));
        user.p2pChanged.add("PAYMENT");
        user.p2pChanged.add("ACCOUNT");
        call.xml(success(payment(user, payment)));
    }

    /** 1038: what a payment would cost from the account named, nothing sent. */
    void fee(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        Xml body = call.xml();
        BigDecimal amount = Bank.amount(body.get("amount/amount"));
        Bank.Account from = user.account(Gateway.require(body, "fromAccount/id"));
        String speed = body.get("transferSpeed") == null ? "STANDARD" : body.get("transferSpeed");
        call.xml(success(new Xml("P2PPayment").add(account(from, false).renamed("fromAccount"))
                .set("amount/currencyCode", "USD").set("amount/amount", Gateway.money(amount))
                .set("paymentFee/currencyCode", "USD").set("paymentFee/amount", Gateway.money(Bank.p2pFee(speed)))
                .set("transferSpeed", speed).set("deliveryDate", date(bank.today.plusDays("NEXT_DAY".equals(speed) ? 1 : 3)))));
    }

    /** 1041: cancels a payment not yet delivered (its money comes back). */
    void cancel(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        Bank.P2PPayment payment = bank.p2pPayment(user, Gateway.require(call.xml(), "id"));
        bank.cancelP2P(payment);
        user.p2pChanged.add("PAYMENT");
        user.p2pChanged.add("ACCOUNT");
        call.xml(success(payment(user, payment)));
    }

    /** 1043: which P2P lists changed since the app last asked. */
    void dataChanges(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        Xml list = collection("ResponseCollection");
        for (String entity : new String[]{"CONTACT", "PAYMENT", "ACCOUNT"}) {
            list.add(new Xml("P2PDataChange").set("entityName", entity).set("entityFresh", !user.p2pChanged.contains(entity)));
        }
        user.p2pChanged.clear();
        call.xml(success(list));
    }

    /** 1048: starts the out-of-band check of a held payment or of a company's payment its approver decides: a code goes to the user's default destination. */
    void initCheck(Call call) {
        Bank.User user = gateway.session(call).user;
        String transaction = checked(user, call.param(1));
        Bank.Destination destination = null;
        Xml chosen = call.xml().find("chosenDestination");
        if (chosen != null && chosen.get("id") != null) {
            destination = user.destination(chosen.get("id"));
        }
        for (Bank.Destination candidate : user.destinations) {
            if (destination == null && candidate.isDefault) {
                destination = candidate;
            }
        }
        if (destination == null) {
            throw new BadRequest(400, "AUTH_10077", "USER_ERROR", "no destination to send the check to");
        }
        Bank.Challenge challenge = bank.challenge(user);
        challenge.purpose = transaction;
        bank.sendCode(challenge, destination);
        call.replyHeaders.put("intuit_ifs_statehandle", challenge.stateHandle);
        call.xml(new Xml("AuthToken").set("mfaInfo/mfaStatus", "INITIATED").set("mfaInfo/invalidAttempts", 0));
    }

    /** The transaction a check is for: a payment awaiting the approval of a company the user runs (Business, 2022), else a held payment. */
    String checked(Bank.User user, String id) {
        for (Business.Company company : bank.companies) {
            for (Business.Approval approval : Business.pending(company)) {
                if (company.admin == user && approval.id.equals(id)) {
                    return id;
                }
            }
        }
        return held(user, id).id;
    }

    /** The held payment the app names in the check's calls: it sends the payment's id as the transaction's. */
    Bank.P2PPayment held(Bank.User user, String id) {
        for (Bank.P2PPayment payment : user.p2pPayments) {
            if (id.equals(payment.id) && "ON_HOLD".equals(payment.status)) {
                return payment;
            }
        }
        throw new BadRequest(404, "TRANSACTION_NOT_FOUND", "USER_ERROR", "no held payment " + id);
    }

    /** 1049: polls the check: ACCEPTED once the user has answered on the device, EXCEEDED after the bank's limit of wrong codes, INITIATED until then. */
    void verifyCheck(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Challenge challenge = bank.challenge(call.header("intuit_ifs_statehandle"));
        if (challenge.user != user || !call.param(1).equals(challenge.purpose)) {
            throw new BadRequest(401, "AUTH_10024", "USER_ERROR", "the state handle is not for this transaction");
        }
        call.xml(new Xml("AuthToken").set("mfaInfo/mfaStatus", challenge.passed ? "ACCEPTED" : challenge.attempts >= Bank.MAX_CODE_ATTEMPTS ? "EXCEEDED" : "INITIATED")
                .set("mfaInfo/invalidAttempts", challenge.attempts));
    }

    /** 1053: a held payment whose check passed goes out (header di_p2p_oob_auth: 'token="..." state="..."'). */
    void continuePayment(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        String proof = call.header("di_p2p_oob_auth");
        String token = proof == null ? null : proof.replaceAll(".*token=\"([^\"]*)\".*", "$1");
        String state = proof == null ? null : proof.replaceAll(".*state=\"([^\"]*)\".*", "$1");
        Bank.P2PPayment payment = held(user, token == null ? "" : token);
        Bank.Challenge challenge = bank.challenge(state);
        if (challenge.user != user || !payment.id.equals(challenge.purpose) || !challenge.passed) {
            throw new BadRequest(401, "OOB_NOT_CONFIRMED", "USER_ERROR", "the payment's check has not passed");
        }
        bank.challenges.remove(challenge.stateHandle);
        bank.release(payment);
        user.p2pChanged.add("PAYMENT");
        user.p2pChanged.add("ACCOUNT");
        call.xml(success(payment(user, payment)));
    }

    /** 1054: a held payment whose check failed is dropped. */
    void failPayment(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        Xml body = call.xml();
        Bank.P2PPayment payment = bank.p2pPayment(user, Gateway.require(body, "id"));
        if (!"ON_HOLD".equals(payment.status)) {
            throw new BadRequest(409, "PAYMENT_NOT_HELD", "USER_ERROR", "payment " + payment.id + " is " + payment.status);
        }
        payment.status = "FAILED";
        payment.holdToken = null;
        user.p2pChanged.add("PAYMENT");
        call.xml(success(payment(user, payment)));
    }
}
