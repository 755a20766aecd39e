/*
 * Stand-in for the bank's servers: the bank gateway (the request codes of RequestFactory, XML
 * through Simple XML), the bank's REST API and the partner services the app calls. One HTTP
 * server on a loopback port (the JDK's com.sun.net.httpserver) in front of an in-memory bank; each
 * reply is computed from the bank's state and the request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public final class BankServer {
    /** The port the app's base_url resource names. */
    public static final int DEFAULT_PORT = 8080;

    /** Answers one routed call; fills in the call's reply. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    /** Turns a refusal into the error body of its family. */
    public interface ErrorWriter {
        void write(Call call, BadRequest error);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final ErrorWriter errors;

        Route(String method, String pattern, Handler handler, ErrorWriter errors) {
            this.method = method;
            this.segments = pattern.split("/", -1);
            this.handler = handler;
            this.errors = errors;
        }

        /** The wildcard values when the path matches; a trailing "**" takes the rest of the path. */
        List<String> match(String path) {
            String[] parts = path.split("/", -1);
            List<String> values = new ArrayList<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].equals("**")) {
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < parts.length; j++) {
                        rest.append(j > i ? "/" : "").append(parts[j]);
                    }
                    values.add(rest.toString());
                    return values;
                }
                if (i >= parts.length) {
                    return null;
                }
                if (segments[i].equals("*")) {
                    values.add(Call.decode(parts[i]));
                } else if (!segments[i].equals(parts[i])) {
                    return null;
                }
            }
            return parts.length == segments.length ? values : null;
        }
    }

    private final Bank bank;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    /** The deposit framework's HTTPS side (DepositServer), on a port of its own. */
    private HttpServer https;
    private final DepositServer depositServer;
    /** The marketing cloud's HTTPS side (MarketingCloud), at the SDK's host where this machine resolves it. */
    private HttpServer marketing;
    private final MarketingCloud marketingCloud = new MarketingCloud();

    public BankServer(Bank bank) {
        this.bank = bank;
        Gateway gateway = new Gateway(bank);
        gateway.register(this);
        new P2P(bank, gateway).register(this);
        new BillPay(bank, gateway).register(this);
        RestApi rest = new RestApi(bank, gateway);
        rest.register(this);
        new Crypto(bank, rest).register(this);
        new Features(bank, rest, gateway).register(this);
        new MobileCash(bank, gateway).register(this);
        new Alerts(bank, gateway).register(this);
        new Apigee(bank).register(this);
        RemoteDeposit remoteDeposit = new RemoteDeposit(bank, gateway);
        remoteDeposit.register(this);
        depositServer = new DepositServer(bank, remoteDeposit);
        depositServer.register(this);
        new AccountImages(gateway).register(this);
        new Business(bank, gateway).register(this);
        new Zelle(bank, gateway).register(this);
        new Receipts(bank).register(this);
        new Mcw(bank).register(this);
        new WebPages(bank, gateway).register(this);
        marketingCloud.register(this);
    }

    public Bank bank() {
        return bank;
    }

    public DepositServer depositServer() {
        return depositServer;
    }

    public MarketingCloud marketingCloud() {
        return marketingCloud;
    }

    /** The request lines answered so far, with their status ("GET /path -> 200"). */
    public List<String> log() {
        return log;
    }

    public void route(String method, String pattern, Handler handler, ErrorWriter errors) {
        routes.add(new Route(method, pattern, handler, errors));
    }

    /** Starts on 127.0.0.1 at the given port (0 takes a free one); returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "bank-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        http.start();
        https = DepositServer.listen(null, this::serve);
        InetSocketAddress cloud = MarketingCloud.address();
        marketing = cloud == null ? null : DepositServer.listen(cloud, exchange -> serve(exchange, marketingCloud.log));
        return http.getAddress().getPort();
    }

    /**
     * The stand-in as the app finds it: a demo bank for the institution the app names (its fiid
     * resource), on the port of the app's base_url resource (8080 when it names none); while another
     * process holds that port, waits for it (up to five minutes).
     */
    public static BankServer startFor(String baseUrl, String fiid) throws IOException {
        int port = java.net.URI.create(baseUrl).getPort();
        BankServer server = new BankServer(Bank.demo(fiid));
        // The port is fixed by the app's resources: while another run on this machine holds it, wait.
        long end = System.currentTimeMillis() + 300_000;
        while (true) {
            try {
                server.start(port < 0 ? DEFAULT_PORT : port);
                return server;
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException stop) {
                    throw busy;
                }
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The HTTPS origin on the host a call came to. */
    String secureOrigin(Call call) {
        return "https://" + java.net.URI.create(call.origin).getHost() + ":" + https.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
            for (HttpServer secure : new HttpServer[]{https, marketing}) {
                if (secure != null) {
                    secure.stop(0);
                    ((java.util.concurrent.ExecutorService) secure.getExecutor()).shutdownNow();
                }
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        serve(exchange, log);
    }

    private void serve(HttpExchange exchange, List<String> log) throws IOException {
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String host = exchange.getRequestHeaders().getFirst("Host");
            // Empty path segments are merged, as web servers do by default.
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/"),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body,
                    (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                            + (host != null ? host : "127.0.0.1:" + port()));
            call.raw = raw;
            dispatch(call);
            log.add(call.method + " " + call.path + " -> " + call.status);
            // The gateway's clients match each reply to its request by the transaction id they sent.
            for (String echoed : new String[]{"intuit_tid", "transactionId", "di_tid"}) {
                if (call.header(echoed) != null) {
                    exchange.getResponseHeaders().set(echoed, call.header(echoed));
                }
            }
            for (java.util.Map.Entry<String, String> header : call.replyHeaders.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            if (call.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", call.contentType);
            }
            byte[] reply = call.reply == null ? new byte[0] : call.reply;
            exchange.sendResponseHeaders(call.status, reply.length == 0 ? -1 : reply.length);
            if (reply.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** Routes one call and fills in its reply (also used without the HTTP layer). */
    public Call dispatch(Call call) {
        boolean pathKnown = false;
        for (Route route : routes) {
            List<String> values = route.match(call.path);
            if (values == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(call.method)) {
                continue;
            }
            call.params = values;
            try {
                synchronized (bank) {
                    route.handler.handle(call);
                }
            } catch (BadRequest refused) {
                route.errors.write(call, refused);
            } catch (Exception failure) {
                route.errors.write(call, new BadRequest(500, "INTERNAL_ERROR", "APP_ERROR", String.valueOf(failure)));
            }
            return call;
        }
        return call.send(pathKnown ? 405 : 404, "text/plain", (pathKnown ? "method not allowed: " : "no such resource: ") + call.path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
