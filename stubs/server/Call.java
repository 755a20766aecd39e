/*
 * Stand-in for the bank's servers: one request as the server received it, and its reply.
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Call {
    public final String method;
    /** The path without the query. */
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Header names without case. */
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final String body;
    /** The body's bytes as sent (a multipart form's files are binary). */
    public byte[] raw;
    /** The values that stood in the route's wildcards, in order. */
    public List<String> params;
    /** The scheme, host and port the request was sent to, as a client signs them. */
    public final String origin;

    /** Reply. */
    public int status = 200;
    public String contentType;
    public byte[] reply;
    public final Map<String, String> replyHeaders = new LinkedHashMap<>();

    public Call(String method, String path, String rawQuery, Map<String, List<String>> requestHeaders, String body, String origin) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.origin = origin;
        for (Map.Entry<String, List<String>> header : requestHeaders.entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        pairs(rawQuery, query);
    }

    /** Adds the name=value pairs of a query or form-encoded text (decoded) to the map. */
    static Map<String, String> pairs(String raw, Map<String, String> into) {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                into.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        return into;
    }

    /** The fields of a form post (application/x-www-form-urlencoded), as a page's form sends them. */
    public Map<String, String> form() {
        return pairs(body, new LinkedHashMap<String, String>());
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public String param(int i) {
        return params.get(i);
    }

    public String header(String name) {
        return headers.get(name);
    }

    public Xml xml() {
        return Xml.parse(body);
    }

    public Call send(int status, String contentType, String text) {
        this.status = status;
        this.contentType = contentType;
        this.reply = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    public Call xml(Xml document) {
        return send(200, "application/xml", document.toString());
    }

    public Call json(Object json) {
        return send(200, "application/json", Json.write(json));
    }

    public Call empty(int status) {
        return send(status, null, null);
    }
}
