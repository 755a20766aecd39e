/*
 * Stand-in for the deposit framework's own deposit server (com.alvetec.rdcframework's NetworkQueue
 * and its operations), which the app reaches at the serverUrl of the remote-deposit profile (2025):
 * multipart form posts, each signed with the profile's session fields and MAC, answered in the XML
 * the operations' SAX handlers read. Registration and its terms, deposits with their items and
 * images, the commit (recorded in the bank as check deposits, within the day's limit), deleting an
 * open deposit or one held for review, the history and its reports. The framework talks HTTPS
 * only, so the stand-in also listens with TLS on a loopback port of its own.
 */
package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class DepositServer {
    /** The path under which the profile hands the server to the framework. */
    static final String ROOT = "/rdc/framework";
    private static final String OPEN = "Open";
    private static final String ACCEPTED = "Accepted";
    private static final String HELD = "Held for Review";
    private static final String DELETED = "Deleted";

    /** One check of a deposit, as the framework numbers it. */
    static final class Item {
        BigDecimal amount;
        byte[] front;
        byte[] back;
    }

    /** A deposit the framework opened; committed, its checks are the bank's deposits. */
    static final class Deposit {
        final long id;
        final Bank.User user;
        final Bank.Account account;
        final Map<Long, Item> items = new TreeMap<>();
        final List<Bank.Deposit> recorded = new ArrayList<>();
        String status = OPEN;
        String memo;
        BigDecimal amount = BigDecimal.ZERO;
        long committedAt;

        Deposit(long id, Bank.User user, Bank.Account account) {
            this.id = id;
            this.user = user;
            this.account = account;
        }
    }

    /** The signed fields of a call, checked: whose deposit account it is. */
    private static final class Caller {
        Bank.User user;
        Bank.Account account;
        Map<String, String> form;
    }

    private final Bank bank;
    private final RemoteDeposit profile;
    private final Map<Long, Deposit> deposits = new LinkedHashMap<>();
    /** The report files handed out, by name. */
    private final Map<String, Deposit> reports = new HashMap<>();

    DepositServer(Bank bank, RemoteDeposit profile) {
        this.bank = bank;
        this.profile = profile;
    }

    void register(BankServer server) {
        BankServer.ErrorWriter form = (call, error) -> refusal(call, error, false);
        BankServer.ErrorWriter item = (call, error) -> refusal(call, error, true);
        server.route("POST", ROOT + "/registration/query", call -> registration(call, false, false), form);
        server.route("POST", ROOT + "/registration/eua", call -> registration(call, true, false), form);
        server.route("POST", ROOT + "/registration/accept", call -> registration(call, false, true), form);
        server.route("POST", ROOT + "/deposit/init", this::init, form);
        server.route("POST", ROOT + "/deposit/item/update", this::updateItem, item);
        server.route("POST", ROOT + "/deposit/item/delete", this::deleteItem, item);
        server.route("POST", ROOT + "/deposit/commit", this::commit, form);
        server.route("POST", ROOT + "/deposit/delete", this::delete, item);
        server.route("POST", ROOT + "/history/query", this::history, form);
        server.route("POST", ROOT + "/review/delete", this::deleteHeld, form);
        server.route("POST", ROOT + "/report/*", this::report, form);
        server.route("GET", ROOT + "/report/file/*", this::reportFile, form);
    }

    /**
     * A refusal as the operations read it: the element the check failed in with the reason (and
     * Error, which the report and review operations read). The item and delete operations count an
     * InputValidation element as done, so there an input fault is a PreProcessing one.
     */
    private static void refusal(Call call, BadRequest error, boolean itemCall) {
        String element = error.code.matches("LoginValidation|InputValidation|PreProcessing|SystemError") ? error.code : "SystemError";
        if (itemCall && element.equals("InputValidation")) {
            element = "PreProcessing";
        }
        Xml reply = new Xml("Result").set(element, error.getMessage());
        if (!itemCall) {
            reply.set("Error", error.getMessage());
        }
        call.xml(reply);
    }

    private static BadRequest refused(String element, String message) {
        return new BadRequest(200, element, "USER_ERROR", message);
    }

    /**
     * The fields every call carries: the MAC over requestor, session, timestamp, routing, member
     * and account must be the one the profile handed out, the session still open, and the account
     * one of the member's deposit accounts.
     */
    private Caller caller(Call call, boolean mustBeRegistered) {
        Caller caller = new Caller();
        caller.form = form(call);
        Map<String, String> f = caller.form;
        String fields = f.get("requestor") + "|" + f.get("session") + "|" + f.get("timestamp") + "|" + f.get("routing") + "|"
                + f.get("member") + "|" + f.get("account");
        if (f.get("MAC") == null || !f.get("MAC").equals(profile.mac(fields))) {
            throw refused("LoginValidation", "Invalid MAC");
        }
        for (Bank.Session session : bank.sessions.values()) {
            if (session.open && session.token.substring(3, 15).equals(f.get("session")) && session.user.userId.equals(f.get("member"))) {
                caller.user = session.user;
            }
        }
        if (caller.user == null) {
            throw refused("LoginValidation", "Session expired");
        }
        for (Bank.Account account : caller.user.accounts) {
            if (account.number.equals(f.get("account")) && !account.isLoan()) {
                caller.account = account;
            }
        }
        if (caller.account == null) {
            throw refused("InputValidation", "Checks are deposited into the member's deposit accounts");
        }
        if (mustBeRegistered && !caller.user.depositTermsAccepted) {
            throw refused("LoginValidation", "User Not Registered");
        }
        bank.runDue(caller.user);
        return caller;
    }

    /** The caller's deposit that the deposit_id field names. */
    private Deposit deposit(Caller caller, String element) {
        Deposit deposit = deposits.get(Long.parseLong(caller.form.getOrDefault("deposit_id", "0")));
        if (deposit == null || deposit.user != caller.user) {
            throw refused(element, "No deposit " + caller.form.get("deposit_id"));
        }
        return deposit;
    }

    /** What the server holds of an open deposit's check: "front back 125.00" as far as it has them. */
    public String item(long depositId, long itemId) {
        synchronized (bank) {
            Deposit deposit = deposits.get(depositId);
            Item item = deposit == null ? null : deposit.items.get(itemId);
            return item == null ? "" : (item.front != null ? "front " : "") + (item.back != null ? "back " : "")
                    + (item.amount != null ? Gateway.money(item.amount) : "");
        }
    }

    /** Registration query, the terms (EUA) or accepting them: the member's status and limits. */
    void registration(Call call, boolean terms, boolean accept) {
        Caller caller = caller(call, false);
        if (accept) {
            caller.user.depositTermsAccepted = true;
        }
        int held = 0;
        for (Deposit deposit : deposits.values()) {
            held += deposit.user == caller.user && HELD.equals(deposit.status) ? 1 : 0;
        }
        Xml reply = new Xml("Registration").set("InputValidation", "OK")
                .set("UserValidation/LoginValidation", caller.user.depositTermsAccepted ? "OK" : "User Not Registered")
                .set("DepositLimit", Gateway.money(bank.depositRoom(caller.user))).set("SubmittedDeposits", held)
                .set("Settings/Enable_Memo", true).set("Settings/Allow_Deposits_Over_Limit", false);
        if (terms) {
            reply.set("EUAContents", Base64.getEncoder().encodeToString(RemoteDeposit.terms().getBytes(StandardCharsets.UTF_8)));
        }
        call.xml(reply);
    }

    /** Opens a deposit (deposit_id 0) or reports an open one with its items. */
    void init(Call call) {
        Caller caller = caller(call, true);
        Deposit deposit;
        if ("0".equals(caller.form.get("deposit_id"))) {
            deposit = new Deposit(bank.next(), caller.user, caller.account);
            deposits.put(deposit.id, deposit);
        } else {
            deposit = deposit(caller, "InputValidation");
        }
        Xml items = new Xml("Items");
        for (Map.Entry<Long, Item> entry : deposit.items.entrySet()) {
            Item item = entry.getValue();
            items.add(new Xml("Item").set("Item_ID", entry.getKey()).set("Amount", item.amount == null ? "0.00" : Gateway.money(item.amount))
                    .set("hasFrontImage", item.front == null ? 0 : 1).set("hasBackImage", item.back == null ? 0 : 1));
        }
        call.xml(new Xml("Deposit").set("LoginValidation", "OK").set("InputValidation", stillOpen(deposit)).set("Deposit_ID", deposit.id).add(items));
    }

    private static String stillOpen(Deposit deposit) {
        if (!OPEN.equals(deposit.status)) {
            throw refused("InputValidation", "Deposit " + deposit.id + " was already submitted");
        }
        return "OK";
    }

    /** An item's amount and images (multipart files front_image and back_image). */
    void updateItem(Call call) {
        Caller caller = caller(call, true);
        Deposit deposit = deposit(caller, "PreProcessing");
        stillOpen(deposit);
        Map<String, byte[]> files = new HashMap<>();
        multipart(call, null, files);
        Item item = deposit.items.computeIfAbsent(Long.parseLong(caller.form.get("item_id")), id -> new Item());
        if (caller.form.containsKey("amount")) {
            item.amount = new BigDecimal(caller.form.get("amount")).setScale(2, java.math.RoundingMode.HALF_EVEN);
        }
        for (String side : new String[]{"front_image", "back_image"}) {
            byte[] image = files.get(side);
            if (image != null && !RemoteDeposit.isPicture(image)) {
                throw refused("PreProcessing", "The " + side.replace('_', ' ') + " is not a JPEG, PNG or TIFF picture");
            }
        }
        item.front = files.getOrDefault("front_image", item.front);
        item.back = files.getOrDefault("back_image", item.back);
        call.xml(new Xml("Result").set("Success", "OK"));
    }

    void deleteItem(Call call) {
        Caller caller = caller(call, true);
        Deposit deposit = deposit(caller, "PreProcessing");
        stillOpen(deposit);
        deposit.items.remove(Long.parseLong(caller.form.get("item_id")));
        call.xml(new Xml("Result").set("Success", "OK"));
    }

    /**
     * Submits an open deposit: every check with both images and an amount, the amount their sum,
     * within what may still be deposited today. Each check is recorded as the bank's deposit (credited
     * the next day); a deposit larger than the account's available balance is held for review.
     */
    void commit(Call call) {
        Caller caller = caller(call, true);
        Deposit deposit = deposit(caller, "InputValidation");
        stillOpen(deposit);
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<Long, Item> entry : deposit.items.entrySet()) {
            Item item = entry.getValue();
            if (item.front == null || item.back == null || item.amount == null || item.amount.signum() <= 0) {
                throw refused("InputValidation", "Check " + entry.getKey() + " needs both images and an amount");
            }
            total = total.add(item.amount);
        }
        if (deposit.items.isEmpty() || total.compareTo(Bank.amount(caller.form.get("amount"))) != 0) {
            throw refused("InputValidation", "The amount " + caller.form.get("amount") + " is not the sum of the checks");
        }
        if (total.compareTo(bank.depositRoom(caller.user)) > 0) {
            throw refused("InputValidation", "This deposit of " + Gateway.money(total) + " is over what may still be deposited today ("
                    + Gateway.money(bank.depositRoom(caller.user)) + ")");
        }
        boolean held = total.compareTo(deposit.account.available()) > 0;
        for (Item item : deposit.items.values()) {
            Bank.Deposit recorded = bank.deposit(caller.user, deposit.account, item.amount, item.front, item.back);
            if (held) {
                recorded.status = "HELD";
            }
            deposit.recorded.add(recorded);
        }
        deposit.status = held ? HELD : ACCEPTED;
        deposit.amount = total;
        deposit.memo = caller.form.get("memo");
        deposit.committedAt = System.currentTimeMillis() / 1000;
        call.xml(new Xml("Commit").set("LoginValidation", "OK").set("InputValidation", "OK").set("DepositID", deposit.id)
                .set("DepositDisposition", deposit.status).set("DepositDispositionMessage", held
                        ? "Your deposit of " + Gateway.money(total) + " is held for review."
                        : "Your deposit of " + Gateway.money(total) + " to " + deposit.account.masked() + " is accepted; funds available "
                        + BillPay.addBusinessDays(bank.today, 1) + "."));
    }

    /** Drops an open deposit with its items. */
    void delete(Call call) {
        Caller caller = caller(call, true);
        Deposit deposit = deposit(caller, "PreProcessing");
        if (!OPEN.equals(deposit.status)) {
            throw refused("PreProcessing", "Deposit " + deposit.id + " was already submitted");
        }
        deposits.remove(deposit.id);
        call.xml(new Xml("Result").set("Success", "OK"));
    }

    /** The member's submitted deposits, newest first. */
    void history(Call call) {
        Caller caller = caller(call, false);
        List<Deposit> list = new ArrayList<>(deposits.values());
        java.util.Collections.reverse(list);
        Xml reply = new Xml("History");
        for (Deposit deposit : list) {
            if (deposit.user == caller.user && !OPEN.equals(deposit.status)) {
                reply.add(new Xml("Deposit").set("Deposit_ID", deposit.id).set("Deposit_Status", deposit.status)
                        .set("Account_Number", deposit.account.masked()).set("Items", deposit.items.size())
                        .set("Amount", Gateway.money(deposit.amount)).set("Release_Timestamp_UTC", deposit.committedAt)
                        .set("Memo", deposit.memo));
            }
        }
        call.xml(reply);
    }

    /** Deletes a deposit held for review: its checks are taken back from the bank, never credited. */
    void deleteHeld(Call call) {
        Caller caller = caller(call, false);
        Deposit deposit = deposit(caller, "InputValidation");
        if (!HELD.equals(deposit.status)) {
            throw refused("InputValidation", "Only a deposit held for review may be deleted");
        }
        caller.user.deposits.removeAll(deposit.recorded);
        deposit.status = DELETED;
        call.xml(new Xml("Result").set("Deleted", deposit.id));
    }

    /** The link to a deposit's report: history (accepted), review (held) or deleted. */
    void report(Call call) {
        Caller caller = caller(call, false);
        Deposit deposit = deposit(caller, "InputValidation");
        String kind = call.param(0);
        String status = "history".equals(kind) ? ACCEPTED : "review".equals(kind) ? HELD : "deleted".equals(kind) ? DELETED : null;
        if (!deposit.status.equals(status)) {
            throw refused("InputValidation", "Deposit " + deposit.id + " has no " + kind + " report");
        }
        String name = "RDC_" + deposit.id + "_" + bank.token(6) + ".pdf";
        reports.put(name, deposit);
        call.xml(new Xml("Report").set("URL", call.origin + ROOT + "/report/file/" + name));
    }

    /** The report itself: a one-page PDF listing the deposit and its checks. */
    void reportFile(Call call) {
        Deposit deposit = reports.get(call.param(0));
        if (deposit == null) {
            throw new BadRequest(404, "SystemError", "USER_ERROR", "no report " + call.param(0));
        }
        List<String> lines = new ArrayList<>();
        lines.add(bank.name + " - mobile deposit " + deposit.id + " (" + deposit.status + ")");
        lines.add("Account " + deposit.account.masked() + ", " + Gateway.money(deposit.amount) + ", "
                + LocalDate.ofEpochDay(deposit.committedAt / 86400));
        for (Map.Entry<Long, Item> entry : deposit.items.entrySet()) {
            lines.add("Check " + entry.getKey() + ": " + Gateway.money(entry.getValue().amount));
        }
        call.send(200, "application/pdf", null).reply = pdf(lines);
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The text fields of a multipart form post. */
    private static Map<String, String> form(Call call) {
        Map<String, String> fields = new HashMap<>();
        multipart(call, fields, null);
        return fields;
    }

    /** Splits a multipart/form-data body into its text fields and its files (raw bytes). */
    private static void multipart(Call call, Map<String, String> fields, Map<String, byte[]> files) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || call.raw == null) {
            throw refused("InputValidation", "Expected a multipart form");
        }
        // ISO-8859-1 maps each byte to one char, so the file parts keep their bytes.
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(at + 9).trim(), -1)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            boolean file = part.substring(0, split).contains("filename=\"");
            if (file && files != null) {
                files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            } else if (!file && fields != null) {
                fields.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- TLS ----

    private static KeyStore keys;

    /** The stand-ins' key and self-signed certificate for 127.0.0.1, localhost and the marketing cloud's host, made once a run with the JDK's keytool. */
    private static synchronized KeyStore keys() throws IOException {
        if (keys == null) {
            File dir = Files.createTempDirectory("deposit-tls").toFile();
            File store = new File(dir, "server.p12");
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                    "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:" + MarketingCloud.HOST, "-validity", "30", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "standin").redirectErrorStream(true).start();
            try {
                process.getInputStream().readAllBytes();
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore loaded = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    loaded.load(in, "standin".toCharArray());
                }
                keys = loaded;
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            } finally {
                store.delete();
                dir.delete();
            }
        }
        return keys;
    }

    /** An HTTPS listener at the address (a free loopback port when null), answered by the same handler as the plain one. */
    static HttpsServer listen(InetSocketAddress address, HttpHandler handler) throws IOException {
        try {
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys(), "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(address != null ? address : new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "deposit-server");
                thread.setDaemon(true);
                return thread;
            }));
            https.createContext("/", handler);
            https.start();
            return https;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Sockets that trust the stand-in's certificate, for a client that stands in for a device
     * trusting the bank's certificate authority.
     */
    public static SSLSocketFactory trustingSockets() throws Exception {
        TrustManagerFactory managers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        managers.init(trusted());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, managers.getTrustManagers(), null);
        return tls.getSocketFactory();
    }

    private static KeyStore trusted() throws Exception {
        KeyStore trusted = KeyStore.getInstance("JKS");
        trusted.load(null, null);
        trusted.setCertificateEntry("server", keys().getCertificate("server"));
        return trusted;
    }

    private static String trustStore;

    /** A trust store file holding the stand-ins' certificate, for a device's own certificate store that trusts them. */
    public static synchronized String trustStore() throws Exception {
        if (trustStore == null) {
            File file = File.createTempFile("stand-in-ca", ".jks");
            file.deleteOnExit();
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                trusted().store(out, "standin".toCharArray());
            }
            trustStore = file.getPath();
        }
        return trustStore;
    }
}
