/*
 * Assembles OAuth 1.0 Authorization header values. Each public method fills a sorted map with the
 * protocol parameters from baseParams plus its own. sign then computes the signature and writes
 * every map entry, followed by oauth_signature, into one header string. HMAC-SHA1 signs a base
 * string made from the method, the normalized URL and all parameters, keyed by the consumer and
 * token secrets. PLAINTEXT sends that key itself as the signature.
 */
package app.oauth;

import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds OAuth 1.0 Authorization headers (RFC 5849): HMAC-signed requests for a session's token,
 * and the xAuth credential exchanges that first obtain the consumer key and the token.
 */
public final class OAuthUtil {
    public static final String HMAC_SHA1 = "HMAC-SHA1";
    public static final String PLAINTEXT = "PLAINTEXT";

    /** Request method codes, as BaseRequestCreator numbers them; any other code is a GET. */
    private static final int METHOD_POST = 1;
    private static final int METHOD_DELETE = 3;
    private static final int METHOD_PUT = 4;

    private static final SecureRandom RANDOM = new SecureRandom();

    private OAuthUtil() {
    }

    /** The signature method the credential exchange signs with. */
    public static String selectSignatureMethod() {
        return HMAC_SHA1;
    }

    /** Signs a request with the consumer key and the session's token and token secret. */
    public static String signHmacRequest(String consumerKey, String consumerSecret, String token,
                                         String tokenSecret, String url, int methodType) {
        // A null or empty token leaves oauth_token out of both the header and the base string. The
        // token secret still goes into the signing key.
        Map<String, String> params = baseParams(consumerKey, HMAC_SHA1);
        if (token != null && !token.isEmpty()) {
            params.put("oauth_token", token);
        }
        return sign(params, consumerSecret, tokenSecret, HMAC_SHA1, url, methodType);
    }

    /** xAuth exchange of the user's name and password for a token, signed with the consumer key. */
    public static String signCredentialsRequest(String userName, String password, String fiid, String consumerKey,
                                                String consumerSecret, String signatureMethod, String url,
                                                int methodType) {
        // These x_auth values are put without checks. A null one reaches encode and is written as
        // an empty value.
        Map<String, String> params = baseParams(consumerKey, signatureMethod);
        params.put("x_auth_mode", "client_auth");
        params.put("x_auth_username", userName);
        params.put("x_auth_password", password);
        params.put("x_auth_fiid", fiid);
        return sign(params, consumerSecret, null, signatureMethod, url, methodType);
    }

    /**
     * First exchange, before any consumer key exists: the credentials, and the one-time passcode
     * when there is one, go out with a PLAINTEXT signature over empty secrets.
     */
    public static String signPlaintextRequest(String userName, String password, String totpTokenId,
                                              String oneTimePasscode, String fiid, String url) {
        // A null consumer key leaves oauth_consumer_key out of the map, so the header carries
        // none.
        Map<String, String> params = baseParams(null, PLAINTEXT);
        params.put("x_auth_mode", "client_auth");
        params.put("x_auth_username", userName);
        params.put("x_auth_password", password);
        params.put("x_auth_fiid", fiid);
        if (totpTokenId != null && !totpTokenId.isEmpty()) {
            params.put("x_auth_totp_token_id", totpTokenId);
        }
        if (oneTimePasscode != null && !oneTimePasscode.isEmpty()) {
            params.put("x_auth_otp", oneTimePasscode);
        }
        // The method code only feeds a base string, and the PLAINTEXT path never builds one.
        return sign(params, null, null, PLAINTEXT, url, METHOD_POST);
    }

    private static Map<String, String> baseParams(String consumerKey, String signatureMethod) {
        // A TreeMap keeps names sorted, so the header lists oauth_consumer_key before oauth_nonce
        // and puts the x_auth_* names last.
        Map<String, String> params = new TreeMap<>();
        if (consumerKey != null) {
            params.put("oauth_consumer_key", consumerKey);
        }
        byte[] nonce = new byte[16];
        RANDOM.nextBytes(nonce);
        // Sixteen random bytes give a 22-character nonce. URL_SAFE with no padding limits it to
        // letters, digits, "-" and "_", which encode leaves unchanged.
        params.put("oauth_nonce", Base64.encodeToString(nonce, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING));
        params.put("oauth_signature_method", signatureMethod);
        // Seconds, not milliseconds: 12,345 ms gives 12.
        params.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000L));
        params.put("oauth_version", "1.0");
        return params;
    }

    private static String sign(Map<String, String> params, String consumerSecret, String tokenSecret,
                               String signatureMethod, String url, int methodType) {
        // Each secret is encoded, and a null one adds nothing. So consumer secret "c s" with no
        // token secret gives the key "c%20s&".
        String key = encode(consumerSecret) + "&" + encode(tokenSecret);
        String signature;
        if (PLAINTEXT.equals(signatureMethod)) {
            // The key is percent-encoded again when the header is written, so "c%20s&" goes out as
            // "c%2520s%26".
            signature = key;
        } else {
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                // The digest covers the method, the normalized URL and every parameter, so a
                // change in any of them changes the signature.
                byte[] digest = mac.doFinal(baseString(params, url, methodType).getBytes(StandardCharsets.UTF_8));
                // A 20-byte SHA-1 digest yields 28 Base64 characters ending in "=", which the
                // header writes as "%3D".
                signature = Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (GeneralSecurityException ex) {
                throw new IllegalStateException(ex);
            }
        }
        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each entry, the x_auth values included, is written as name="value" with both parts
            // encoded and followed by ", ". That trailing separator lets oauth_signature be
            // appended last.
            header.append(encode(param.getKey())).append("=\"").append(encode(param.getValue())).append("\", ");
        }
        return header.append("oauth_signature=\"").append(encode(signature)).append('"').toString();
    }

    /** Method, URL without query, and every OAuth and query parameter sorted by name then value. */
    private static String baseString(Map<String, String> params, String url, int methodType) {
        Uri uri = Uri.parse(url);
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            pairs.add(encode(param.getKey()) + "=" + encode(param.getValue()));
        }
        // Uri decodes the query values and they are encoded again here. A repeated name adds one
        // pair per value, so ?a=1&a=2 contributes both a=1 and a=2.
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                pairs.add(encode(name) + "=" + encode(value));
            }
        }
        // Sorting the encoded name=value strings orders pairs by name, so a=2 comes before b=1.
        Collections.sort(pairs);
        StringBuilder normalized = new StringBuilder();
        for (String pair : pairs) {
            if (normalized.length() > 0) normalized.append('&');
            normalized.append(pair);
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.US);
        int port = uri.getPort();
        boolean defaultPort = port == -1 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        String origin = scheme.isEmpty() ? "" : scheme + "://" + host + (defaultPort ? "" : ":" + port);
        String baseUrl = origin + (uri.getEncodedPath() == null ? "" : uri.getEncodedPath());
        // The URL and the parameter string are encoded once more before joining, so their own "&"
        // and "=" become %26 and %3D.
        return methodName(methodType) + "&" + encode(baseUrl) + "&" + encode(normalized.toString());
    }

    private static String methodName(int methodType) {
        switch (methodType) {
            case METHOD_POST:
                return "POST";
            case METHOD_DELETE:
                return "DELETE";
            case METHOD_PUT:
                return "PUT";
            default:
                return "GET";
        }
    }

    /** RFC 3986 percent-encoding; null encodes as empty. */
    private static String encode(String value) {
        if (value == null) return "";
        try {
            // URLEncoder does form encoding, and these replacements convert its output to RFC 3986
            // form. For example, "a b*~" becomes "a+b*%7E" and then "a%20b%2A~".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
