/*
 * Stand-in for the bank gateway's bill-pay service: payees (1078/1083, 1088, the add-payee
 * operation), payment history (1075), payment rules (1082, 1086, 1087), e-bills (1076, 1077,
 * 1079/1085, 1080, 1081, 1089), expedited options (1090), the bill-pay terms (1100/1101), the
 * bill-pay user (1029), business dates (1031) and data changes (1042). XML in the layout of the
 * app's bill-pay containers (<Success>...), errors as <Error>. Also the bill-pay part of the secure
 * configuration and the bank's bill-pay sign-up page (a WebView page answering cma://BPReg-...),
 * and the biller directory that the payee search reads.
 */
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

final class BillPay {
    private final Bank bank;
    private final Gateway gateway;
    static final String REGISTRATION = "/web/billpay";
    /** The Payrailz bill-pay site that the SSO menu item opens. */
    static final String PAYRAILZ = "/sso/payrailz";
    /** Sign-up forms handed out, by their one-time token: the user each was opened for. */
    private final Map<String, Bank.User> forms = new HashMap<>();

    BillPay(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
    }

    void register(BankServer server) {
        BankServer.ErrorWriter bp = Gateway::billPayError;
        server.route("GET", "/bill/pay/payee/*", this::payee, bp);
        server.route("DELETE", "/bill/pay/payee/*", this::deletePayee, bp);
        server.route("POST", "/add/new/payee", this::addPayee, bp);
        server.route("POST", "/merchant/search", this::merchants, bp);
        server.route("GET", "/payments/rules/*", this::rules, bp);
        server.route("POST", "/payments/rules/*", this::saveRule, bp);
        server.route("PUT", "/payments/rules/*", this::saveRule, bp);
        server.route("DELETE", "/payments/rule/*/*", this::deleteRule, bp);
        server.route("POST", "/get/ebills", this::bills, bp);
        server.route("PUT", "/get/ebills", this::fileBill, bp);
        server.route("GET", "/get/ebill/*", this::bill, bp);
        server.route("GET", "/view/ebill/*", this::viewBill, bp);
        server.route("GET", "/ebill/image/*", this::billImage, bp);
        server.route("DELETE", "/stop/ebill/*", this::stopBills, bp);
        server.route("POST", "/bill/pay/ebill/enrollment", this::enroll, bp);
        server.route("GET", "/bill/pay/payee/*/expedited/payment/options", this::expedited, bp);
        server.route("POST", "/billpay/documents", this::documents, bp);
        server.route("GET", "/customer/id/*/*", this::billPayUser, bp);
        server.route("GET", "/billpay/terms/*", this::terms, bp);
        server.route("POST", "/billpay/business/date", this::businessDates, bp);
        BankServer.ErrorWriter html = (call, error) -> call.send(error.status, "text/html", page("Sorry", "<p>" + error.getMessage() + "</p>"));
        server.route("GET", REGISTRATION + "/*/register", this::registrationPage, html);
        server.route("POST", REGISTRATION + "/*/register", this::registerUser, html);
        server.route("GET", "/billpay/data/change", this::dataChanges, bp);
        server.route("GET", PAYRAILZ, this::payrailzPage, html);
    }

    static Xml success(Xml content) {
        return new Xml("Success").add(content);
    }

    /** 1083: one payee. */
    void payee(Call call) {
        Bank.User user = gateway.session(call).user;
        call.xml(success(gateway.payee(user, user.payee(call.param(0)))));
    }

    /** 1078: removes a payee; its scheduled payments are cancelled. */
    void deletePayee(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Payee payee = user.payee(call.param(0));
        payee.deleted = true;
        payee.status = "DELETED";
        for (Bank.Payment payment : user.payments) {
            if (payment.payee == payee && "SCHEDULED".equals(payment.status)) {
                bank.cancelPayment(payment);
            }
        }
        changed(user, "PAYEE");
        changed(user, "PAYMENT");
        call.xml(success(gateway.payee(user, payee)));
    }

    /** The add-payee operation: a biller from the directory (merchantId) or any business by its address. */
    void addPayee(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml body = call.xml();
        String accountNumber = body.get("accountNumber");
        if (accountNumber == null || accountNumber.length() < 4) {
            throw new BadRequest(400, "INVALID_ACCOUNT_NUMBER", "USER_ERROR", "the account number with the payee is needed");
        }
        for (Bank.Payee existing : user.payees) {
            if (!existing.deleted && existing.name.equalsIgnoreCase(String.valueOf(body.get("name"))) && accountNumber.equals(existing.accountNumber)) {
                throw new BadRequest(400, "DUPLICATE_PAYEE", "USER_ERROR", "this payee is already set up");
            }
        }
        Bank.Payee payee = bank.addPayee(user, body.get("name"), accountNumber);
        payee.nickname = body.get("nickname");
        payee.address1 = body.get("address/address1");
        payee.city = body.get("address/city");
        payee.state = body.get("address/state");
        payee.postalCode = body.get("address/postalCode");
        payee.phone = body.get("phoneNumber/number");
        payee.status = "PENDING";
        payee.merchantId = body.get("merchantId");
        payee.eBillStatus = payee.merchantId == null ? "NOT_AVAILABLE" : "BILLS_AVAILABLE";
        changed(user, "PAYEE");
        String now = java.time.OffsetDateTime.now().toString();
        Xml added = new Xml("Payee").set("accountNumber", payee.accountNumber)
                .add(new Xml("address").set("address1", payee.address1).set("city", payee.city).set("state", payee.state)
                        .set("postalCode", payee.postalCode))
                .add(Xml.leaf("categoryId", "BILLS").attribute("idDomain", "BILLPAY")).set("categoryName", "Bills")
                .set("cutoffTime", "17:00").set("eBillStatus", payee.eBillStatus)
                .add(Xml.leaf("id", payee.id).attribute("idDomain", "BILLPAY")).set("leadDays", payee.leadDays)
                .add(Xml.leaf("merchantId", body.get("merchantId")).attribute("idDomain", "BILLPAY"))
                .set("metaData/createdTime", now).set("metaData/lastUpdatedTime", now).set("name", payee.name)
                .set("nickname", payee.nickname).set("payeeType", body.get("merchantId") == null ? "UNMANAGED" : "MANAGED").set("revision", payee.revision).set("status", payee.status);
        call.xml(success(added));
    }

    /**
     * The biller directory that the payee search reads: the billers (managed payees, those that
     * send e-bills) the bank's members pay, once each, whose names start with the query's merchantName.
     */
    void merchants(Call call) {
        gateway.session(call);
        String query = String.valueOf(call.xml().get("merchantName")).toLowerCase();
        Map<String, Bank.Payee> billers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Bank.User member : bank.users.values()) {
            for (Bank.Payee payee : member.payees) {
                if (!payee.deleted && !"NOT_AVAILABLE".equals(payee.eBillStatus) && payee.name.toLowerCase().startsWith(query)) {
                    billers.putIfAbsent(payee.name, payee);
                }
            }
        }
        Xml merchants = new Xml("Merchants");
        for (Bank.Payee biller : billers.values()) {
            merchants.add(new Xml("Merchant").set("globle", false).add(Xml.leaf("id", "M" + biller.id).attribute("idDomain", "BILLPAY"))
                    .set("name", biller.name));
        }
        call.xml(new Xml("MerchantList").add(merchants));
    }

    void changed(Bank.User user, String entity) {
        user.billPayChanged.put(entity, bank.today.toString());
    }

    // ---- rules ----

    Xml rule(Bank.PaymentRule rule) {
        Xml xml = new Xml("PaymentRule").set("id", rule.id).set("payeeId", rule.payee.id).set("revision", rule.revision)
                .set("accountId", rule.account.id).set("accountName", rule.account.name).set("accountNickname", rule.account.nickname)
                .set("paymentSentAlert", rule.sentAlert).set("paymentScheduledAlert", rule.scheduledAlert).set("ruleType", rule.type);
        if ("RECURRING".equals(rule.type)) {
            xml.set("recurringRule/paymentAmount/amount", Gateway.money(rule.amount)).set("recurringRule/paymentAmount/currencyCode", "USD")
                    .set("recurringRule/frequency", rule.frequency).set("recurringRule/startDate", rule.startDate.toString())
                    .set("recurringRule/endDate", rule.endDate == null ? null : rule.endDate.toString())
                    .set("recurringRule/numberOfPayments", rule.numberOfPayments < 0 ? null : String.valueOf(rule.numberOfPayments))
                    .set("recurringRule/memo", rule.memo);
        } else {
            xml.set("automaticRule/payWhenBillArrives", rule.payWhenBillArrives).set("automaticRule/daysBeforeDueDate", rule.daysBeforeDueDate)
                    .set("automaticRule/memo", rule.memo)
                    .set("automaticRule/paymentAction/action", rule.action);
            if (rule.amount != null) {
                xml.set("automaticRule/paymentAction/customizedAutomaticPayment/ruleAmount/amount", Gateway.money(rule.amount));
            }
        }
        return xml;
    }

    /** 1082: a payee's rules. */
    void rules(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Payee payee = user.payee(call.param(0));
        Xml list = new Xml("PaymentRules");
        for (Bank.PaymentRule rule : user.rules) {
            if (rule.payee == payee) {
                list.add(rule(rule));
            }
        }
        call.xml(success(list));
    }

    /** 1086: a new rule (POST) or a change to one (PUT, its id and revision). */
    void saveRule(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Payee payee = user.payee(call.param(0));
        Xml body = call.xml();
        Bank.PaymentRule rule;
        if ("PUT".equals(call.method)) {
            rule = bank.rule(user, Gateway.require(body, "id"));
            if (body.get("revision") != null && !body.get("revision").equals(String.valueOf(rule.revision))) {
                throw new BadRequest(409, "STALE_REVISION", "USER_ERROR", "rule " + rule.id + " has changed");
            }
            rule.revision++;
        } else {
            rule = new Bank.PaymentRule("U" + bank.next(), payee);
        }
        rule.account = user.account(Gateway.require(body, "accountId"));
        rule.sentAlert = "true".equals(body.get("paymentSentAlert"));
        rule.scheduledAlert = "true".equals(body.get("paymentScheduledAlert"));
        Xml recurring = body.find("recurringRule");
        if (recurring != null) {
            rule.type = "RECURRING";
            rule.amount = Bank.amount(recurring.get("paymentAmount/amount"));
            rule.frequency = recurring.get("frequency") == null ? "MONTHLY" : recurring.get("frequency").toUpperCase();
            rule.startDate = Gateway.date(Gateway.require(recurring, "startDate"));
            rule.endDate = recurring.get("endDate") == null ? null : Gateway.date(recurring.get("endDate"));
            rule.numberOfPayments = recurring.get("numberOfPayments") == null ? -1 : Integer.parseInt(recurring.get("numberOfPayments"));
            rule.memo = recurring.get("memo");
        } else {
            Xml automatic = body.find("automaticRule");
            if (automatic == null) {
                throw new BadRequest(400, "INVALID_RULE", "USER_ERROR", "a rule is recurring or automatic");
            }
            rule.type = "AUTOMATIC";
            rule.payWhenBillArrives = "true".equals(automatic.get("payWhenBillArrives"));
            rule.daysBeforeDueDate = automatic.get("daysBeforeDueDate") == null ? 0 : Integer.parseInt(automatic.get("daysBeforeDueDate"));
            rule.action = Gateway.require(automatic, "paymentAction/action");
            String fixed = automatic.get("paymentAction/customizedAutomaticPayment/ruleAmount/amount");
            rule.amount = fixed == null ? null : Bank.amount(fixed);
            rule.memo = automatic.get("memo");
        }
        bank.saveRule(user, rule);
        changed(user, "PAYMENT");
        call.xml(success(rule(rule)));
    }

    /** 1087: removes a rule and the payments it scheduled. */
    void deleteRule(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.PaymentRule rule = bank.rule(user, call.param(1));
        if (!rule.payee.id.equals(call.param(0))) {
            throw new BadRequest(404, "RULE_NOT_FOUND", "USER_ERROR", "payee " + call.param(0) + " has no rule " + rule.id);
        }
        bank.deleteRule(user, rule);
        changed(user, "PAYMENT");
        call.xml(new Xml("Success"));
    }

    // ---- e-bills ----

    Xml bill(Bank.Bill bill) {
        Xml xml = new Xml("Bill").set("id", bill.id).set("revision", bill.revision).set("payeeId", bill.payee.id)
                .set("payeeName", bill.payee.name).set("payeeNickname", bill.payee.nickname).set("status", bill.status)
                .set("dueDate", bill.dueDate.toString()).set("statementDate", bill.statementDate.toString())
                .set("recievedDate", bill.statementDate.toString())
                .set("dueAmount/amount", Gateway.money(bill.due)).set("dueAmount/currencyCode", "USD")
                .set("minDueAmount/amount", Gateway.money(bill.minimumDue)).set("minDueAmount/currencyCode", "USD")
                .set("balanceAmount/amount", Gateway.money(bill.payee.billedBalance)).set("balanceAmount/currencyCode", "USD");
        for (Bank.Payment payment : bill.payments) {
            xml.add(gateway.payment(payment).renamed("payment"));
        }
        return xml;
    }

    /** 1079 and 1085: the bills matching the query (status, payees, latest only). */
    void bills(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml filter = call.xml().find("filter");
        String status = filter == null ? null : filter.get("status");
        boolean latestOnly = filter != null && "true".equals(filter.get("latestOnly"));
        List<String> payees = new ArrayList<>();
        Xml ids = filter == null ? null : filter.find("payeeIdList");
        for (Xml id : ids == null ? new ArrayList<Xml>() : ids.all("Id")) {
            payees.add(id.text());
        }
        Xml list = new Xml("Bills");
        for (int i = user.bills.size() - 1; i >= 0; i--) {
            Bank.Bill bill = user.bills.get(i);
            boolean wanted = (status == null || status.equalsIgnoreCase(bill.status)) && (payees.isEmpty() || payees.contains(bill.payee.id));
            if (wanted && latestOnly) {
                for (int j = i + 1; j < user.bills.size(); j++) {
                    wanted &= user.bills.get(j).payee != bill.payee;
                }
            }
            if (wanted) {
                list.add(bill(bill));
            }
        }
        call.xml(success(list));
    }

    /** 1089: files a bill away as paid elsewhere (FILED_MARKED_PAID), or marks it PAID. */
    void fileBill(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml body = call.xml();
        Bank.Bill bill = bank.bill(user, Gateway.require(body, "id"));
        String status = body.get("status") == null ? "FILED_MARKED_PAID" : body.get("status").toUpperCase();
        if (!"FILED_MARKED_PAID".equals(status) && !"PAID".equals(status)) {
            throw new BadRequest(400, "INVALID_STATUS", "USER_ERROR", "a bill is filed or marked paid");
        }
        bill.status = status;
        bill.revision++;
        changed(user, "BILL");
        call.xml(new Xml("Success").add(bill(bill)));
    }

    /** 1076: one bill. */
    void bill(Call call) {
        Bank.User user = gateway.session(call).user;
        call.xml(new Xml("Success").add(bill(bank.bill(user, call.param(0)))));
    }

    /** 1080: where the bill's statement can be seen. */
    void viewBill(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Bill bill = bank.bill(user, call.param(0));
        call.xml(new Xml("Success").set("ImageUrl", call.origin + "/ebill/image/" + bill.id));
    }

    /** The statement itself: a page of text built from the bill. */
    void billImage(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Bill bill = bank.bill(user, call.param(0));
        call.send(200, "text/html", "<html><body><h1>" + bill.payee.name + "</h1><p>Statement of " + bill.statementDate
                + "</p><p>Account " + bill.payee.accountNumber + "</p><p>Amount due " + Gateway.money(bill.due) + " by " + bill.dueDate
                + "</p><p>Minimum due " + Gateway.money(bill.minimumDue) + "</p></body></html>");
    }

    /** 1081: stops a payee's e-bills. */
    void stopBills(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Payee payee = user.payee(call.param(0));
        bank.stopEBills(payee);
        changed(user, "PAYEE");
        call.xml(new Xml("Success").set("BillEnrollment/status", "COMPLETE"));
    }

    /**
     * 1077: e-bill enrolment for a payee whose biller offers e-bills. The biller first sends its
     * enrolment page (head and body tokens, shown in a WebView whose handleSubmit() hands the
     * fields to JavaScriptSubmissionHandler); answered with the billing ZIP code on file for the
     * customer, the payee is enrolled (COMPLETE) and its bill comes.
     */
    void enroll(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml body = call.xml();
        Bank.Payee payee = user.payee(Gateway.require(body, "payeeId"));
        if ("NOT_AVAILABLE".equals(payee.eBillStatus)) {
            throw new BadRequest(400, "EBILL_NOT_AVAILABLE", "USER_ERROR", payee.name + " does not send e-bills");
        }
        String answer = null;
        Xml tokens = body.find("tokens");
        for (Xml token : tokens == null ? new ArrayList<Xml>() : tokens.all("token")) {
            if ("ZIP".equals(token.get("tokenId"))) {
                Xml response = token.find("responseValue");
                answer = response == null ? null : response.get("value");
            }
        }
        Xml enrollment = new Xml("BillEnrollment").set("payeeId", payee.id).set("billingCycle", "MONTHLY");
        if (answer == null) {
            enrollment.set("sessionKey", bank.token(8)).set("status", "PENDING");
            String form = "<p>Get your <span id=\"payeeNameSpan1\"></span> bills in the app.</p>"
                    + "<label for=\"zip\">Billing ZIP code</label> <input id=\"zip\" inputmode=\"numeric\" maxlength=\"5\">"
                    + "<script>function handleSubmit(){var zip=document.getElementById('zip').value;"
                    + "if(!/^[0-9]{5}$/.test(zip)){return null;}"
                    + "JavaScriptSubmissionHandler.onSubmit(JSON.stringify([{label:'ZIP',value:zip}]));return true;}</script>";
            enrollment.add(new Xml("tokens").add(new Xml("token").set("displayLable", "<title>" + payee.name + " e-bills</title>")
                    .set("tokenId", "head")).add(new Xml("token").set("displayLable", form).set("tokenId", "body")));
        } else if (user.address != null && !user.address[3].equals(answer)) {
            throw new BadRequest(400, "EBILL_VERIFICATION_FAILED", "USER_ERROR", "the ZIP code does not match the biller's records");
        } else {
            bank.enrollEBills(user, payee);
            enrollment.set("status", "COMPLETE");
            changed(user, "PAYEE");
            changed(user, "BILL");
        }
        call.xml(new Xml("Success").add(enrollment));
    }

    /**
     * 1090: the faster ways a payment to this payee can go, and what each costs, named as the app's
     * BillPayType.PaymentDeliveryMethod (the standard way is the app's own first row).
     */
    void expedited(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Payee payee = user.payee(call.param(0));
        Xml options = new Xml("PaymentOptions");
        options.add(option(payee, Bank.Delivery.OVERNIGHT_CHECK));
        options.add(option(payee, Bank.Delivery.EXPEDITED_ELECTRONIC));
        call.xml(new Xml("Success").add(options));
    }

    Xml option(Bank.Payee payee, Bank.Delivery delivery) {
        LocalDate next = businessDay(bank.today);
        int leadDays = delivery.leadDays(payee);
        return new Xml("PaymentOption").set("cutoffTime", "17:00").set("deliveryMethod", delivery.name()).set("description", delivery.description)
                .set("expectedDeliveryDate", addBusinessDays(next, leadDays).toString()).set("feeAmount/amount", delivery.fee)
                .set("feeAmount/currencyCode", "USD").set("fundingMethod", "DEBIT").set("leadDays", leadDays)
                .set("maxAmount/amount", "10000.00").set("minAmount/amount", "1.00").set("nextPaymentDate", next.toString());
    }

    static LocalDate businessDay(LocalDate date) {
        LocalDate day = date;
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }

    static LocalDate addBusinessDays(LocalDate date, int days) {
        LocalDate day = businessDay(date);
        for (int i = 0; i < days; i++) {
            day = businessDay(day.plusDays(1));
        }
        return day;
    }

    /** The version of the bill-pay terms in force. */
    static final String TERMS_VERSION = "2026-01-01T00:00:00Z";

    /**
     * 1100 (a DocumentQuery: the bill-pay terms, agreement required until the user accepts them) and
     * 1101 (a Document: the user accepts the terms of the version shown).
     */
    void documents(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml body = call.xml();
        if ("Document".equals(body.name())) {
            if (!"BILLPAY_TERMS".equals(body.get("disclosureId"))) {
                throw new BadRequest(404, "DISCLOSURE_NOT_FOUND", "USER_ERROR", "no disclosure " + body.get("disclosureId"));
            }
            boolean current = TERMS_VERSION.equals(body.get("timestamp"));
            user.billPayTermsAccepted |= current;
            call.xml(new Xml("Success").set("DocumentResult/success", current));
            return;
        }
        String language = body.get("languageCode") == null ? "en" : body.get("languageCode");
        Xml terms = new Xml("Document").set("agreementRequired", !user.billPayTermsAccepted).set("disclosureId", "BILLPAY_TERMS")
                .set("disclosureType", "TERMS_OF_SERVICE").set("languageCode", language).set("languageLocation", body.get("languageLocation"))
                .set("legalDisclosureUrl", call.origin + "/billpay/terms/" + language).set("providerHosted", false)
                .set("timestamp", TERMS_VERSION);
        call.xml(new Xml("Success").add(new Xml("Documents").add(terms)));
    }

    /** The bill-pay terms the disclosure points at. */
    void terms(Call call) {
        call.send(200, "text/html", "<html><body><h1>" + bank.name + " bill payment terms</h1><p>Payments are sent on business days;"
                + " one scheduled before 5 pm goes out that day. A payment is refused when the account's available balance"
                + " does not cover it.</p></body></html>");
    }

    /** 1029: the user's bill-pay identity; refused until the user has signed up for bill pay and accepted its terms. */
    void billPayUser(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
        if (!user.billPayRegistered) {
            throw new BadRequest(403, "BP_REGISTRATION", "USER_ERROR", "the user has not signed up for bill pay");
        }
        if (!user.billPayTermsAccepted) {
            throw new BadRequest(403, "BP_DISCLOSURE_ACCEPTANCE_REQUIRED", "USER_ERROR", "the bill-pay terms are not accepted");
        }
        call.xml(new Xml("FICustomer").set("person/contactInfo/emailAddress", user.email)
                .set("billPayCredential/loginId", "BP" + user.userId));
    }

    /** 1031: the days a payment to the payee can be sent in the range, with when each would arrive (weekends skipped). */
    void businessDates(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml body = call.xml();
        Bank.Payee payee = body.get("payeeId") == null ? null : user.payee(body.get("payeeId"));
        LocalDate start = body.get("dateRange/startDate") == null ? bank.today : Gateway.date(body.get("dateRange/startDate"));
        LocalDate end = body.get("dateRange/endDate") == null ? start.plusDays(30) : Gateway.date(body.get("dateRange/endDate"));
        if (start.isBefore(bank.today)) {
            start = bank.today;
        }
        Xml dates = new Xml("BusinessDates");
        for (LocalDate day = businessDay(start); !day.isAfter(end); day = businessDay(day.plusDays(1))) {
            dates.add(new Xml("BusinessDate").set("paymentDate", day.toString())
                    .set("expectedDeliveryDate", addBusinessDays(day, payee == null ? 2 : payee.leadDays).toString()));
        }
        call.xml(new Xml("Success").add(dates));
    }

    /** 1042: which bill-pay lists changed since the app last asked. */
    void dataChanges(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml list = new Xml("DataChanges");
        for (String entity : new String[]{"PAYEE", "PAYMENT", "BILL"}) {
            String when = user.billPayChanged.get(entity);
            list.add(new Xml("DataChange").set("entityName", entity).set("entityModified", when).set("entityFresh", when == null));
        }
        user.billPayChanged.clear();
        call.xml(new Xml("Success").add(list));
    }

    // ---- configuration and sign-up ----

    /** The bill-pay part of the secure configuration (1022): what the bill-pay screens offer, where to sign up. */
    static Map<String, Object> configuration(Call call) {
        return Json.object("showDisclosures", true, "paymentDateModel", "SEND_ON", "requiresPayeePhoneNumber", false,
                "supportsDifferentLastPaymentAmount", false, "supportsFixedNumberOfPayments", true, "supportsMultiplePaymentRules", true,
                "supportsEditablePaymentRuleEmail", true, "supportsPaymentDateBeforeDueDate", true, "supportsPaymentDateOnDueDate", true,
                "supportsPaymentEndDate", true, "supportsExpeditedPaymentOptions", true,
                "automaticPaymentAmountTypes", Arrays.asList("FULL_BALANCE", "MINIMUM_DUE", "FIXED"),
                "registration", Json.object("url", call.origin + REGISTRATION));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** A posted HTML form's fields. */
    static Map<String, String> form(Call call) {
        Map<String, String> form = new HashMap<>();
        for (String pair : call.body == null ? new String[0] : call.body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(Call.decode(pair.substring(0, equals)), Call.decode(pair.substring(equals + 1)));
            }
        }
        return form;
    }

    /** A one-time form for the page's user (signed in through the SSO headers): a deposit account to choose, a cancel link. */
    static String signUpForm(Map<String, Bank.User> forms, Bank bank, Bank.User user, String action, String cancel) {
        String token = bank.token(8);
        forms.put(token, user);
        StringBuilder accounts = new StringBuilder();
        for (Bank.Account account : user.accounts) {
            if (!account.isLoan()) {
                accounts.append("<option value=\"").append(account.id).append("\">").append(account.name).append("</option>");
            }
        }
        return "<form method=\"post\" action=\"" + action + "\"><input type=\"hidden\" name=\"token\" value=\"" + token + "\">"
                + "<label>Pay from <select name=\"accountId\">" + accounts + "</select></label><button type=\"submit\">Sign up</button></form>"
                + "<a href=\"" + cancel + "\">Cancel</a>";
    }

    /**
     * A posted sign-up form (each is good once): with a deposit account of the user's to pay from,
     * the user is registered; the page hands the outcome to the app ({scheme}Success or {scheme}Fail).
     */
    static void signUp(Call call, Map<String, Bank.User> forms, String scheme, Consumer<Bank.User> register) {
        Map<String, String> form = form(call);
        Bank.User user = forms.remove(form.get("token"));
        if (user == null) {
            throw new BadRequest(401, "FORM_EXPIRED", "USER_ERROR", "the sign-up form has expired");
        }
        boolean registered = false;
        for (Bank.Account account : user.accounts) {
            registered |= !account.isLoan() && account.id.equals(form.get("accountId"));
        }
        if (registered) {
            register.accept(user);
        }
        call.replyHeaders.put("Location", scheme + (registered ? "Success" : "Fail"));
        call.empty(302);
    }

    /** The sign-up page BillPayRegistrationFragment opens at {registration url}/{fiid}/register with the SSO headers. */
    void registrationPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        call.send(200, "text/html", page("Sign up for bill pay", signUpForm(forms, bank, user, call.path, "cma://BPReg-Cancel")));
    }

    /** The Payrailz site's first page for the user its SSO headers sign in: the payees to pay. */
    void payrailzPage(Call call) {
        Bank.User user = gateway.ssoUser(call);
        StringBuilder payees = new StringBuilder();
        for (Bank.Payee payee : user.payees) {
            payees.append("<li>").append(payee.name).append("</li>");
        }
        call.send(200, "text/html", page("Pay bills", "<ul>" + payees + "</ul>"));
    }

    /** The posted sign-up: the user is registered for bill pay, paying from the account chosen, its terms still to accept. */
    void registerUser(Call call) {
        signUp(call, forms, "cma://BPReg-", user -> {
            user.billPayRegistered = true;
            user.billPayAccount = user.account(form(call).get("accountId"));
            user.billPayTermsAccepted = false;
        });
    }
}
