/*
 * Stand-in for the bank's servers: the gateway's check of OAuth 1.0 Authorization headers
 * (RFC 5849): PLAINTEXT for the first credential exchange, HMAC-SHA1 over the method, the URL and
 * the sorted parameters for the rest.
 */
package server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OAuthCheck {
    private OAuthCheck() {
    }

    /** The parameters of an "OAuth a="x", b="y"" header, decoded; empty for a bare "OAuth". */
    public static Map<String, String> params(String authorization) {
        Map<String, String> params = new LinkedHashMap<>();
        if (authorization == null || !authorization.trim().startsWith("OAuth")) {
            return params;
        }
        for (String part : authorization.trim().substring(5).split(",")) {
            int equals = part.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String value = part.substring(equals + 1).trim();
            if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                value = value.substring(1, value.length() - 1);
            }
            params.put(decode(part.substring(0, equals).trim()), decode(value));
        }
        return params;
    }

    /** Checks the signature with the two secrets (null for none); refuses the call when it does not match. */
    public static void verify(Call call, Map<String, String> params, String consumerSecret, String tokenSecret) {
        verify(call, params, consumerSecret, tokenSecret, true);
    }

    /**
     * The same, for clients that sign the path alone (the REST API's clients sign base_url plus the
     * encoded path, without the query).
     */
    public static void verify(Call call, Map<String, String> params, String consumerSecret, String tokenSecret, boolean signedQuery) {
        String origin = call.origin.toLowerCase();
        if (origin.endsWith(":80")) {
            origin = origin.substring(0, origin.length() - 3);
        }
        verify(params, consumerSecret, tokenSecret, call.method, origin + call.path, signedQuery ? call.query : new LinkedHashMap<String, String>());
    }

    /** The same over a given method and URL (a token exchange carries a signature over another URL in its body). */
    public static void verify(Map<String, String> params, String consumerSecret, String tokenSecret, String method, String url,
            Map<String, String> query) {
        String key = encode(consumerSecret) + "&" + encode(tokenSecret);
        String signatureMethod = params.get("oauth_signature_method");
        String expected;
        if ("PLAINTEXT".equals(signatureMethod)) {
            expected = key;
        } else if ("HMAC-SHA1".equals(signatureMethod)) {
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                expected = Base64.getEncoder().encodeToString(mac.doFinal(baseString(params, method, url, query).getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            throw new BadRequest(401, "AUTH_10002", "APP_ERROR", "unsupported signature method " + signatureMethod);
        }
        String given = params.get("oauth_signature");
        if (given == null || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8))) {
            throw new BadRequest(401, "INVALID_SIGNATURE", "APP_ERROR", "the request's signature does not match");
        }
    }

    static String baseString(Map<String, String> params, String method, String url, Map<String, String> query) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("oauth_signature")) {
                pairs.add(encode(param.getKey()) + "=" + encode(param.getValue()));
            }
        }
        for (Map.Entry<String, String> param : query.entrySet()) {
            pairs.add(encode(param.getKey()) + "=" + encode(param.getValue()));
        }
        Collections.sort(pairs);
        return method + "&" + encode(url) + "&" + encode(String.join("&", pairs));
    }

    static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
