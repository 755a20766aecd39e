/*
 * Stand-in for the bank gateway's bill-pay service: payees (1078/1083, 1088, the add-payee
 * operation), payment history (1075), payment rules (1082, 1086, 1087), e-bills (1076, 1077,
 * 1079/1085, 1080, 1081, 1089), expedited options (1090), the bill-pay terms (1100/1101), the
 * bill-pay user (1029), business dates (1031) and data changes (1042). XML in the layout of the
 * app's bill-pay containers (<Success>...), errors as <Error>.
 */
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class BillPay {
    private final Bank bank;
    private final Gateway gateway;

    BillPay(Bank bank, Gateway gateway) {
        this.bank = bank;
        this.gateway = gateway;
    }

    void register(BankServer server) {
        BankServer.ErrorWriter bp = Gateway::billPayError;
        server.route("GET", "/bill/pay/payee/*", this::payee, bp);
        server.route("DELETE", "/bill/pay/payee/*", this::deletePayee, bp);
        server.route("POST", "/add/new/payee", this::addPayee, bp);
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
        server.route("GET", "/billpay/data/change", this::dataChanges, bp);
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
                .set("nickname", payee.nickname).set("payeeType", "BUSINESS").set("revision", payee.revision).set("status", payee.status);
        call.xml(success(added));
    }

    void changed(Bank.User user, String entity) {
        user.billPayChanged.put(entity, bank.today.toString());
    }

    // ---- rules ----

    Xml rule(Bank.PaymentRule rule) {
        Xml xml = new Xml("PaymentRule").set("id", rule.id).set("payeeId", rule.payee.id).set("revision", rule.revision)
                .set("accountId", rule.account.id).set("accountName", rule.account.name).set("accountNickname", rule.account.nickname)
                .set("paymentSentAlert", false).set("paymentScheduledAlert", false).set("ruleType", rule.type);
        if ("RECURRING".equals(rule.type)) {
            xml.set("recurringRule/paymentAmount/amount", Gateway.money(rule.amount)).set("recurringRule/paymentAmount/currencyCode", "USD")
                    .set("recurringRule/frequency", rule.frequency).set("recurringRule/startDate", rule.startDate.toString())
                    .set("recurringRule/endDate", rule.endDate == null ? null : rule.endDate.toString())
                    .set("recurringRule/numberOfPayments", rule.remaining < 0 ? null : String.valueOf(rule.remaining))
                    .set("recurringRule/memo", rule.memo);
        } else {
            xml.set("automaticRule/payWhenBillArrives", rule.payWhenBillArrives).set("automaticRule/daysBeforeDueDate", rule.daysBeforeDueDate)
                    .set("automaticRule/memo", rule.memo)
                    .set("automaticRule/paymentAction/action", rule.amount == null ? "AMOUNT_DUE" : "FIXED_AMOUNT");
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
        Xml recurring = body.find("recurringRule");
        if (recurring != null) {
            rule.type = "RECURRING";
            rule.amount = Bank.amount(recurring.get("paymentAmount/amount"));
            rule.frequency = recurring.get("frequency") == null ? "MONTHLY" : recurring.get("frequency").toUpperCase();
            rule.startDate = Gateway.date(Gateway.require(recurring, "startDate"));
            rule.endDate = recurring.get("endDate") == null ? null : Gateway.date(recurring.get("endDate"));
            rule.remaining = recurring.get("numberOfPayments") == null ? -1 : Integer.parseInt(recurring.get("numberOfPayments"));
            rule.memo = recurring.get("memo");
        } else {
            Xml automatic = body.find("automaticRule");
            if (automatic == null) {
                throw new BadRequest(400, "INVALID_RULE", "USER_ERROR", "a rule is recurring or automatic");
            }
            rule.type = "AUTOMATIC";
            rule.payWhenBillArrives = "true".equals(automatic.get("payWhenBillArrives"));
            rule.daysBeforeDueDate = automatic.get("daysBeforeDueDate") == null ? 0 : Integer.parseInt(automatic.get("daysBeforeDueDate"));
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

    /** 1089: files a bill away unpaid (status FILED), or marks it paid elsewhere (PAID). */
    void fileBill(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml body = call.xml();
        Bank.Bill bill = bank.bill(user, Gateway.require(body, "id"));
        String status = body.get("status") == null ? "FILED" : body.get("status").toUpperCase();
        if (!"FILED".equals(status) && !"PAID".equals(status)) {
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
        call.xml(new Xml("Success").set("BillEnrollment/status", payee.eBillStatus));
    }

    /**
     * 1077: e-bill enrolment for a payee. The biller asks for the account's postal code first
     * (a token to answer); with it answered and matching, the payee is enrolled and its bill comes.
     */
    void enroll(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml body = call.xml();
        Bank.Payee payee = user.payee(Gateway.require(body, "payeeId"));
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
            Xml token = new Xml("token").set("displayLable", "Billing ZIP code").set("displayType", "TEXT")
                    .set("responseRequired", true).set("tokenId", "ZIP");
            enrollment.add(new Xml("tokens").add(token));
        } else if (payee.postalCode != null && !payee.postalCode.equals(answer)) {
            throw new BadRequest(400, "EBILL_VERIFICATION_FAILED", "USER_ERROR", "the ZIP code does not match the biller's records");
        } else {
            bank.enrollEBills(user, payee);
            enrollment.set("status", payee.eBillStatus);
            changed(user, "PAYEE");
            changed(user, "BILL");
        }
        call.xml(new Xml("Success").add(enrollment));
    }

    /** 1090: how fast a payment to this payee can go, and what each way costs. */
    void expedited(Call call) {
        Bank.User user = gateway.session(call).user;
        Bank.Payee payee = user.payee(call.param(0));
        Xml options = new Xml("PaymentOptions");
        options.add(option("STANDARD", "Standard delivery", payee.leadDays, "0.00"));
        options.add(option("OVERNIGHT_CHECK", "Overnight check", 1, "14.95"));
        options.add(option("ELECTRONIC_SAME_DAY", "Same-day electronic", 0, "9.95"));
        call.xml(new Xml("Success").add(options));
    }

    Xml option(String method, String description, int leadDays, String fee) {
        LocalDate next = businessDay(bank.today);
        return new Xml("PaymentOption").set("cutoffTime", "17:00").set("deliveryMethod", method).set("description", description)
                .set("expectedDeliveryDate", addBusinessDays(next, leadDays).toString()).set("feeAmount/amount", fee)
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

    /** 1100 (a DocumentQuery: the terms to accept) and 1101 (a Document: the user accepts them). */
    void documents(Call call) {
        Bank.User user = gateway.session(call).user;
        Xml body = call.xml();
        if ("Document".equals(body.name())) {
            if (!"BILLPAY_TERMS".equals(body.get("disclosureId"))) {
                throw new BadRequest(404, "DISCLOSURE_NOT_FOUND", "USER_ERROR", "no disclosure " + body.get("disclosureId"));
            }
            user.billPayTermsAccepted = true;
            call.xml(new Xml("Success").set("DocumentResult/success", true));
            return;
        }
        call.xml(new Xml("Disclosure").set("type", "BILLPAY").set("status", user.billPayTermsAccepted ? "ACCEPTED" : "PENDING")
                .set("url", call.origin + "/billpay/terms/" + (body.get("languageCode") == null ? "en" : body.get("languageCode")))
                .set("fiId", bank.fiid).set("disclosureId", "BILLPAY_TERMS").set("productUserGuid", user.fiCustomerId));
    }

    /** The bill-pay terms the disclosure points at. */
    void terms(Call call) {
        call.send(200, "text/html", "<html><body><h1>" + bank.name + " bill payment terms</h1><p>Payments are sent on business days;"
                + " one scheduled before 5 pm goes out that day. A payment is refused when the account's available balance"
                + " does not cover it.</p></body></html>");
    }

    /** 1029: the user's bill-pay identity. */
    void billPayUser(Call call) {
        Bank.User user = gateway.owner(call, call.param(1));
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
}
